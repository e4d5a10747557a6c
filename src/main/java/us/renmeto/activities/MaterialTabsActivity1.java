/*
 * Hosts a ViewPager whose pages are shown as tabs in a TabLayout, alongside a navigation drawer,
 * and keeps their colors in step with the theme settings. onCreate styles the pager and tab layout
 * and registers for shared-preference changes and for the "theme_color_changed" broadcast, and
 * onDestroy removes both. Callers build the content in order: setupAdapter, then addTab for each
 * page, then setupViewPager, with setupDrawer once the drawer fragment is in the layout. Theme
 * changes either recolor in place through refreshTheme or rebuild the activity.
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
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import us.renmeto.R;
import us.renmeto.adapters.TabPagerAdapter;
import us.renmeto.listeners.ColorChangeListener;
import us.renmeto.utils.StorageUtils;
import us.renmeto.prefs.PreferenceUtils2;
import us.renmeto.fragments.NavigationDrawerFragment;

public class MaterialTabsActivity1 extends BaseActivity implements
			OnSharedPreferenceChangeListener,
			NavigationDrawerFragment.NavigationDrawerCallbacks{
		private ViewPager viewPager;
		private TabLayout tabLayout;
		
		private NavigationDrawerFragment drawerFragment;
		private TabPagerAdapter pagerAdapter;
		
		private ColorChangeListener pageListener;
		private ThemeColorReceiver themeReceiver = new ThemeColorReceiver();
		@Override
		protected void onCreate(final Bundle savedInstanceState) {
			// PreferenceUtils2 is initialised and the theme calls run before super.onCreate and
			// setContentView, so their effects are in place when the layout is inflated.
			PreferenceUtils2.init(this);
			applyTheme(this);
			applyThemeColor();
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_material_tabs_drawer);
		
			setupToolbar();
			
			PreferenceUtils2.getPreferences()
					.registerOnSharedPreferenceChangeListener(this);
			
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
			viewPager = (ViewPager) findViewById(R.id.viewpager);
			tabLayout = (TabLayout) findViewById(R.id.tab_layout);
			// Fixed mode with fill gravity spreads the tabs evenly across the full width instead
			// of scrolling.
			tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
			tabLayout.setTabMode(TabLayout.MODE_FIXED);
			
			if (isLightTheme())
                viewPager.setBackgroundResource(R.color.background_light);
        	else
        		viewPager.setBackgroundResource(R.color.background_dark);
			applyTabColors();
			
			
			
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
	
		public final boolean isDrawerOpen() {
			// Returns false until setupDrawer has found the drawer fragment.
			return (drawerFragment != null) && drawerFragment.isDrawerOpen();
		}
		
		public final void setupAdapter(ColorChangeListener pageChangeListener){
			// Replaces any earlier adapter and its tabs; addTab and setupViewPager both
			// dereference pagerAdapter, so this must be called before either.
			pagerAdapter = new TabPagerAdapter(this);
			this.pageListener = pageChangeListener;
		}
		public final void setupViewPager(){
			viewPager.setAdapter(pagerAdapter);
			// Opens on the last tab: with three tabs added, getCount() is 3 and item 2 is
			// selected; with no tabs the current item is left alone.
			if (pagerAdapter.getCount() > 0)
				viewPager.setCurrentItem(pagerAdapter.getCount() - 1);
			
			// Runs after setAdapter so the TabLayout builds its tabs from the adapter just
			// attached.
			tabLayout.setupWithViewPager(viewPager);
		}
		
		public final void setupDrawer( final int[] icons, String[] titles){
			DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
	
			// The drawer fragment is looked up from the inflated layout, and setUp gets the same
			// container id plus the icon and title arrays as passed in.
			drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager()
					.findFragmentById(R.id.fragment_drawer);
			drawerFragment.setUp(R.id.fragment_drawer, drawer,
					icons, titles);
		}
		
		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
				String key) {
		
			if (key.equalsIgnoreCase("tinted_navigation_bar"))
				applyNavigationBarTint();
			else if (key.equalsIgnoreCase("tinted_status_bar"))
				applyStatusBarTint();
			else if (key.equalsIgnoreCase("solid_action_bar")) {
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
	
		public final void addTab(Class<?> fragmentClass, final String title) {
			pagerAdapter.addTab(fragmentClass, title);
		}
	
		/**
		 * Text colors are passed as normal then selected. The tinted and light cases share the
		 * light-theme text colors, while the dark case uses dark-theme text with a light selected
		 * color; the background follows the tint first, then the theme.
		 */
		private void applyTabColors() {
			if (tabLayout != null) {
				if (PreferenceUtils2.isTintEnabled()) {
					tabLayout.setBackgroundColor(PreferenceUtils2
							.getTintColor(this));
					tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_text_light), ContextCompat.getColor(this, R.color.color_dark));
				} else if (isLightTheme()) {
					tabLayout.setBackgroundResource(R.drawable.tab_background_light);
					tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_text_light), ContextCompat.getColor(this, R.color.color_dark));
				} else {
					tabLayout.setBackgroundResource(R.drawable.tab_background_dark);
					tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.tab_text_dark), ContextCompat.getColor(this, R.color.color_light));
				}
			}
		}
	
		// Picks up the accent color chosen on the settings screen.
		private final class ThemeColorReceiver extends BroadcastReceiver {
			@Override
			public final void onReceive(final Context context, final Intent intent) {
				final String action = intent.getAction();
				if ("theme_color_changed".equals(action)) {
					// Color.GREEN is used when the broadcast carries no "color" extra.
					accentColor = intent.getIntExtra("color", Color.GREEN);
					refreshTheme();
				}
			}
		}
	
		public final void refreshTheme() {
			// Recolors the bars from applyThemeColor's result and restyles the tabs, then sends
			// REFRESH_APP to other receivers.
			applyBarColors(applyThemeColor());
			applyTabColors();
			
			Intent intent = new Intent("REFRESH_APP");
			intent.putExtra("pkgname", "");
			sendBroadcast(intent);
		}
		
	
		@Override
		public void onNavigationDrawerItemSelected(int position) {
			// pageListener is set only through setupAdapter; before that, drawer selections are
			// dropped.
			if (pageListener != null)
				pageListener.onPositionChanged(position);
		}
	
}
