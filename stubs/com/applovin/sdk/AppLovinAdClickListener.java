// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

/** Told when a shown ad is clicked. */
public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
