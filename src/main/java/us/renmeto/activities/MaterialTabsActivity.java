/*
 * Hosts a ViewPager with a PagerSlidingTabStrip under a toolbar and keeps their colors in step
 * with the theme settings. onCreate styles the pager and strip, then registers for
 * shared-preference changes and for the "theme_color_changed" broadcast, and onDestroy removes
 * both. Bar-tint preference changes are applied in place, while action-bar or base-theme changes
 * rebuild the activity. A received accent color goes through refreshTheme, which recolors the bars
 * and tabs and broadcasts REFRESH_APP.
 */
package us.renmeto.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.astuetz.PagerSlidingTabStrip;

import us.renmeto.R;
import us.renmeto.listeners.ColorChangeListener;
import us.renmeto.utils.StorageUtils;
import us.renmeto.prefs.PreferenceUtils2;
import us.renmeto.fragments.NavigationDrawerFragment;

public class MaterialTabsActivity extends BaseActivity implements
		OnSharedPreferenceChangeListener, OnPageChangeListener,
		NavigationDrawerFragment.NavigationDrawerCallbacks{

	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	private ThemeColorReceiver themeReceiver = new ThemeColorReceiver();
	private ColorChangeListener pageListener;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// PreferenceUtils2 is initialised first, and the theme calls come before super.onCreate
		// and setContentView, so what they set is in place when the layout is inflated.
		PreferenceUtils2.init(this);
		applyTheme(this);
		applyThemeColor();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_tabs);
		setupToolbar();

		PreferenceUtils2.getPreferences()
				.registerOnSharedPreferenceChangeListener(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		viewPager = (ViewPager) findViewById(R.id.viewpager);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		tabStrip.setShouldExpand(true);
		if (isLightTheme())
			viewPager.setBackgroundResource(R.color.color_light);
		else
			viewPager.setBackgroundResource(R.color.color_dark);
		applyTabStyle();

		// accentColor is the value already held in the inherited field; the receiver registered
		// next replaces it when settings broadcast a new color.
		applyBarColors(accentColor);
		IntentFilter filter = new IntentFilter("theme_color_changed");
		registerReceiver(themeReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		// Mirrors the registrations in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(themeReceiver);
		PreferenceUtils2.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		if (key.equalsIgnoreCase("tinted_navigation_bar"))
			applyNavigationBarTint();
		else if (key.equalsIgnoreCase("tinted_status_bar"))
			applyStatusBarTint();
		else if (key.equalsIgnoreCase("solid_action_bar")) {
			// Where recreate is not used, the same launch intent is restarted after finish, so
			// either way the activity is rebuilt with the new style.
			if (StorageUtils.isRecreatable())
				recreate();
			else {
				final Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		} else if (key.equalsIgnoreCase("base_theme")) {
			// themeMode is updated from the stored base theme before the activity is rebuilt.
			themeMode = PreferenceUtils2.getBaseTheme();
			if (StorageUtils.isRecreatable())
				recreate();
			else {
				final Intent intent = getIntent();
				finish();
				startActivity(intent);
			}
		}
	}

	/**
	 * An enabled tint color wins over the light or dark background drawables, and the indicator
	 * always takes the color opposite the theme. Does nothing while tabStrip is null.
	 */
	private void applyTabStyle() {
		if (tabStrip != null) {
			if (PreferenceUtils2.isTintEnabled())
				tabStrip.setBackgroundColor(PreferenceUtils2
						.getTintColor(this));
			else if (isLightTheme())
				tabStrip.setBackgroundResource(R.drawable.tab_background_light);
			else
				tabStrip.setBackgroundResource(R.drawable.tab_background_dark);

			if (isLightTheme()) {
				tabStrip.setIndicatorColorResource(R.color.color_dark);
			} else {
				tabStrip.setIndicatorColorResource(R.color.color_light);
			}
		}
	}

	// Picks up the accent color chosen on the settings screen.
	private final class ThemeColorReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			final String action = intent.getAction();
			if ("theme_color_changed".equals(action)) {
				// Color.GREEN is used when the intent carries no "color" extra.
				accentColor = intent.getIntExtra("color", Color.GREEN);
				refreshTheme();
			}
		}
	}

	public final void refreshTheme() {
		// The bars take the value returned by applyThemeColor, not accentColor directly.
		applyBarColors(applyThemeColor());
		applyTabStyle();
		
		Intent intent = new Intent("REFRESH_APP");
		intent.putExtra("pkgname", "");
		sendBroadcast(intent);
	}
	
	@Override
	public final void onNavigationDrawerItemSelected(int position) {
		// Forwards the drawer position only when pageListener is set; otherwise the selection is
		// ignored.
		if (pageListener != null)
			pageListener.onPositionChanged(position);
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}
}
