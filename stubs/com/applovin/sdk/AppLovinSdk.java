// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

import android.content.Context;

/** Entry point of the SDK. Its ad service never loads an ad. */
public final class AppLovinSdk {

    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
