// Stand-in for the AppLovin SDK, which is not served here: ads never load.
package com.applovin.adview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** An empty ad view. It never shows an ad, so it is never clicked. */
public class AppLovinAdView extends FrameLayout {

    public AppLovinAdView(Context context) {
        super(context);
    }

    public AppLovinAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize adSize, Context context) {
        super(context);
    }

    /** Ignored: with no ad shown there is nothing to click. */
    public void setAdClickListener(AppLovinAdClickListener listener) {
    }

    /** Does nothing: the view stays empty. */
    public void renderAd(AppLovinAd ad) {
    }
}
