// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load.
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads: no listener is ever called and show() does nothing. */
public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
