// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

/** A loaded ad. None is ever handed out. */
public interface AppLovinAd {
}
