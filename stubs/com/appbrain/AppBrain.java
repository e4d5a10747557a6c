// Stand-in for the AppBrain SDK, which is not served here: ads never show.
package com.appbrain;

import android.content.Context;

/** Entry point of the SDK. Nothing is initialised and no ad is shown. */
public final class AppBrain {

    private static final Ads ADS = new Ads();

    public static void init(Context context) {
    }

    public static Ads getAds() {
        return ADS;
    }

    /** The ad side of the SDK. */
    public static final class Ads {

        /** Shows nothing; returns false to say no interstitial was shown. */
        public boolean showInterstitial(Context context) {
            return false;
        }
    }
}
