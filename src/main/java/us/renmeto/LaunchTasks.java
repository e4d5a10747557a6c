/*
 * Adds one to the stored launch count on each run, starting from the preference default.
 */
package us.renmeto;

import android.app.Activity;

import us.talrolor.PreferenceUtils;

/** Counts the app's launches under PreferenceUtils.PREF_FIRST_LAUNCH. */
public final class LaunchTasks {
	public static void run(Activity activity) {
		int launches = PreferenceUtils.LoadPreferencesInt(PreferenceUtils.PREF_FIRST_LAUNCH, PreferenceUtils.PREF_FIRST_LAUNCH_DEFAULT);
		PreferenceUtils.SavePreferencesInt(PreferenceUtils.PREF_FIRST_LAUNCH, launches + 1);
	}
}
