// Stand-in for the Google Mobile Ads SDK, which is not served here: ads never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen ad that never loads: the failure is reported to the listener at most once,
 * isLoaded() is always false and show() does nothing.
 */
public final class InterstitialAd {

    private AdListener adListener;
    private boolean failureReported;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Posted, so a listener set right after loadAd still hears of the failure.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!failureReported && adListener != null) {
                    failureReported = true;
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
