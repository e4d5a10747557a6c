// Stand-in for the legacy Google AdMob SDK, which is not served here: ads never load.
package com.google.ads;

/** Receives ad events from an {@link Ad}. */
public interface AdListener {

    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

    void onPresentScreen(Ad ad);

    void onDismissScreen(Ad ad);

    void onLeaveApplication(Ad ad);
}
