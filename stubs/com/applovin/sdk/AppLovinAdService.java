// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

/** Loads ads. No load is made and the listener is never called. */
public final class AppLovinAdService {

    public void loadNextAd(AppLovinAdSize adSize, AppLovinAdLoadListener listener) {
    }
}
