/*
 * Hosts a screen, applies the saved theme when it is created, and keeps the theme live afterwards.
 * It listens to preference changes and to a "theme_color_changed" broadcast, then either reapplies
 * the bar tints or restarts itself. onCreate registers both the preference listener and the
 * receiver, and onDestroy unregisters both, so the two must stay paired. Back presses and drawer
 * color picks go through an optional NavigationDrawerFragment and ColorChangeListener that
 * subclasses assign.
 */
package us.renmeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;

import us.renmeto.R;
import us.renmeto.fragments.NavigationDrawerFragment;
import us.renmeto.listeners.ColorChangeListener;
import us.renmeto.prefs.PreferenceUtils2;
import us.renmeto.utils.StorageUtils;

public class MaterialActivity extends BaseActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, NavigationDrawerFragment.Callbacks {

	protected ActionBar actionBar;

	/**
	 * Not assigned here; every use checks it for null.
	 */
	protected NavigationDrawerFragment drawerFragment;
	private ThemeChangeReceiver themeReceiver = new ThemeChangeReceiver();
	protected ColorChangeListener colorChangeListener;

	/**
	 * Order matters here. Theme and accent are applied before super.onCreate so inflation uses
	 * them. applyBarColors runs after setupToolbar so the support action bar exists. actionBar is
	 * used without a null check, so the layout must supply the toolbar.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		PreferenceUtils2.init(this);
		applyTheme(this);
		applyThemeColor();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_activity_screen);
		setupToolbar();
		(PreferenceUtils2.getPreferences()).registerOnSharedPreferenceChangeListener(this);
		actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		applyBarColors(accentColor);
		IntentFilter filter = new IntentFilter("theme_color_changed");
		registerReceiver(themeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(themeReceiver);
		PreferenceUtils2.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences,
	                                      String key) {
		// Keys are compared case-insensitively. Tint changes are applied in place.
		// solid_action_bar and base_theme change the theme itself, so the activity is recreated;
		// when canRecreate is false, it finishes and restarts with its own intent.
		if (key.equalsIgnoreCase("tinted_navigation_bar")) {
			applyNavigationBarTint();
		} else if (key.equalsIgnoreCase("tinted_status_bar")) {
			applyStatusBarTint();
		} else if (key.equalsIgnoreCase("solid_action_bar")) {
			if (StorageUtils.canRecreate())
				recreate();
			else {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		} else if (key.equalsIgnoreCase("base_theme")) {
			// Updated before the restart so the static mode is already current for any reader.
			themeMode = PreferenceUtils2.getBaseTheme();
			if (StorageUtils.canRecreate())
				recreate();
			else {
				Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
	}

	/**
	 * Refresh the current theme colors
	 */
	public final void refreshTheme() {
		// Reloads the accent from preferences and recolors the bars. It then redraws the drawer
		// rows so they pick up the new static color, and broadcasts REFRESH_APP with an empty
		// package name.
		int color = applyThemeColor();
		applyBarColors(color);
		if (drawerFragment != null) {
			if (drawerFragment.adapter != null) {
				drawerFragment.adapter.notifyDataSetChanged();
			}
		}
		Intent intent = new Intent("REFRESH_APP");
		intent.putExtra("pkgname", "");
		sendBroadcast(intent);
	}

	@Override
	public void onBackPressed() {
		// An open drawer takes the back press by closing. Only when there is no drawer, or it is
		// closed, does the activity handle back normally.
		final boolean isDrawerOpen = drawerFragment != null && drawerFragment.isDrawerOpen();
		if (isDrawerOpen) {
			if (drawerFragment != null)
				drawerFragment.closeDrawer();
		} else {
			super.onBackPressed();
		}
	}

	private final class ThemeChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The color extra falls back to red when absent.
			if ("theme_color_changed".equals(intent.getAction())) {
				accentColor = intent.getIntExtra("color",
						Color.RED);
				refreshTheme();
			}
		}

	}

	/**
	 * Forwards the drawer's color pick; it is dropped when no listener is set.
	 */
	@Override
	public final void onDrawerItemSelected(int color) {
		if (colorChangeListener != null)
			colorChangeListener.onColorChanged(color);

	}
}
