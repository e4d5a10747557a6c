// Stand-in for the legacy Google AdMob mediation SDK, which is not served here: ads never load.
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;

/** A banner source that mediation can ask for an ad. Nothing here ever asks. */
public interface CustomEventBanner {

    void requestBannerAd(CustomEventBannerListener listener, Activity activity, String label,
            String serverParameter, AdSize adSize, MediationAdRequest mediationRequest);
}
