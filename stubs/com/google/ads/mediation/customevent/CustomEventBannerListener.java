// Stand-in for the legacy Google AdMob mediation SDK, which is not served here: ads never load.
package com.google.ads.mediation.customevent;

import android.view.View;

/** What a {@link CustomEventBanner} reports back to mediation. */
public interface CustomEventBannerListener {

    void onReceivedAd(View view);

    void onFailedToReceiveAd();

    void onClick();

    void onPresentScreen();

    void onLeaveApplication();
}
