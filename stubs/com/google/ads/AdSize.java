// Stand-in for the legacy Google AdMob SDK, which is not served here: ads never load.
package com.google.ads;

/** The size of a banner. Only a marker here: no banner is ever drawn. */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();
}
