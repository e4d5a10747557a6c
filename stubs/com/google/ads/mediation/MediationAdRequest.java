// Stand-in for the legacy Google AdMob mediation SDK, which is not served here: ads never load.
package com.google.ads.mediation;

/** The request mediation passes to a custom event. It carries nothing here. */
public final class MediationAdRequest {
}
