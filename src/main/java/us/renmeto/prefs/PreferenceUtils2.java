package us.renmeto.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;

/**
 * Theme settings in the default SharedPreferences: the keys are the ones ThemeFragment's
 * preferences write and MaterialTabsActivity1 listens for.
 */
public final class PreferenceUtils2 extends BasePreferences {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
	}

	public static SharedPreferences getPreferences() {
		return preferences;
	}

	/** 1 is light, 0 is dark. */
	public static int getBaseTheme() {
		return preferences.getInt("base_theme", 1);
	}

	public static void setBaseTheme(int mode) {
		preferences.edit().putInt("base_theme", mode).commit();
	}

	public static int getAccentColor() {
		return preferences.getInt("theme_color", Color.RED);
	}

	public static void setAccentColor(int color) {
		preferences.edit().putInt("theme_color", color).commit();
	}

	public static int getThemeColor(Context context) {
		if (preferences == null)
			init(context);
		return getAccentColor();
	}

	public static boolean isTintedStatusBar() {
		return preferences.getBoolean("tinted_status_bar", false);
	}

	public static boolean isTintedNavigationBar() {
		return preferences.getBoolean("tinted_navigation_bar", false);
	}

	public static boolean isSolidActionBar() {
		return preferences.getBoolean("solid_action_bar", true);
	}

	/** The tabs take the accent colour along with a solid action bar. */
	public static boolean isTintEnabled() {
		return isSolidActionBar();
	}

	public static int getTintColor(Context context) {
		return getThemeColor(context);
	}
}
