// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** An empty ad view. It never shows an ad, so it is never clicked. */
public class AppLovinAdView extends FrameLayout {

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, Context context) {
        super(context);
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    public void renderAd(AppLovinAd ad) {
    }
}
