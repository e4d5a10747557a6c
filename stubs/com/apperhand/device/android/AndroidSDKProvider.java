// Stand-in for the Apperhand SDK, which is not served here: it does nothing.
package com.apperhand.device.android;

import android.content.Context;

/** Entry point of the SDK. */
public final class AndroidSDKProvider {

    /** Does nothing. */
    public static void initSDK(Context context) {
    }
}
