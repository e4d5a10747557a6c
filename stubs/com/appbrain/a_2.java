// Stand-in for the AppBrain SDK (an obfuscated class the app calls by name), which is not served here: ads never show.
package com.appbrain;

import android.content.Context;

/** Obfuscated class the app calls directly on back press. Every call does nothing. */
public final class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** Would show an ad; shows nothing. */
    public void a(Context context) {
    }
}
