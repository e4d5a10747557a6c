// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

/** The size of an ad. Only a marker here: no ad is ever drawn. */
public final class AppLovinAdSize {

    public static final AppLovinAdSize BANNER = new AppLovinAdSize();
}
