// Stand-in for the AppBrain SDK (an obfuscated class the app calls by name), which is not served here: ads never show.
package com.appbrain;

import android.content.Context;

/** Obfuscated entry point the app calls directly. Every call does nothing. */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    /** Initialisation; does nothing. */
    public static void a(Context context) {
    }

    public static c_2 a() {
        return INSTANCE;
    }

    /** Would show an ad; shows nothing. */
    public void b(Context context) {
    }
}
