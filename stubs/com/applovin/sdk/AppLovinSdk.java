// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

import android.content.Context;

/** Entry point of the SDK. Its ad service never loads an ad. */
public final class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();

    private final AppLovinAdService adService = new AppLovinAdService();

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}
