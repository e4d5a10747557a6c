// Stand-in for the Batch SDK, which is not served here: no offer is ever redeemed.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

/** Entry point of the SDK. The lifecycle calls do nothing. */
public final class Batch {

    public static void setConfig(Config config) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Offers and promo codes. Every code is refused. */
    public static final class Unlock {

        /** Stores nothing: no automatic offer ever arrives. */
        public static void setUnlockListener(BatchUnlockListener listener) {
        }

        /** Refuses the code at once, on the calling thread. */
        public static void redeemCode(String code, BatchCodeListener listener) {
            listener.onRedeemCodeFailed(code, FailReason.NETWORK_ERROR, new CodeErrorInfo());
        }
    }
}
