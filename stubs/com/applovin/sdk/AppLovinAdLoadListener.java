// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.sdk;

/** Told how an ad load ended. */
public interface AppLovinAdLoadListener {

    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
