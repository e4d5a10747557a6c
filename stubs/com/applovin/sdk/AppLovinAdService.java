// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads. Every load fails. */
public final class AppLovinAdService {

    /** Error code handed to listeners when a load fails: no ad is available. */
    private static final int NO_FILL = 204;

    AppLovinAdService() {
    }

    /** Reports a failure to the listener, posted on the main thread. */
    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.failedToReceiveAd(NO_FILL);
            }
        });
    }
}
