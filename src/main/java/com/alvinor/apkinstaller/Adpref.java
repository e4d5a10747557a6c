/*
 * A preference row that adds a smart-size banner ad under its normal content and starts loading it
 * each time its view is created.
 */
package com.alvinor.apkinstaller;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Adpref extends Preference {


    public Adpref(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public Adpref(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        final View superView = super.onCreateView(parent);
        // The cast requires the preference to be hosted with an Activity as its context; any other
        // context throws ClassCastException.
        final Activity myCurrentContext = (Activity) getContext();

        // Create an ad.
        AdView adView = new AdView(myCurrentContext, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");

        // Add the ad view to your layout.
        ((LinearLayout) superView).addView(adView);

        // Start loading the ad.
        AdRequest req = new AdRequest();
        adView.loadAd(req);

        // The same root view is returned, now with the ad as its last child.
        return superView;
    }
}
