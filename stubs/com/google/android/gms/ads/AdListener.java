// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load.
package com.google.android.gms.ads;

/** Receives ad events. Every method does nothing unless overridden. */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
