/*
 * Shows a tab screen with a single tab whose content is the Restore activity and whose indicator
 * is a custom inflated view with a label and a divider that marks the selected tab. onCreate
 * starts two ad/SDK libraries, builds the tab and selects it. Leaving the screen shows an
 * interstitial ad and then finishes. onTabChanged hides every tab's divider and then shows the
 * divider of the tab that was picked.
 */
package com.alvinor.apkinstaller;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.appbrain.AppBrain;
import com.apperhand.device.android.AndroidSDKProvider;

public class Main extends TabActivity implements
		TabHost.OnTabChangeListener
{
	private View tabView;
	private TextView tabLabel;
	private TextView tabDivider;

	/**
	 * Static and assigned in onCreate, so it is only valid once an instance has been created.
	 */
	private static LayoutInflater layoutInflater;

	/**
	 * Fills the width, wraps the height and gives each indicator the same weight of 0.5.
	 */
	private static final LinearLayout.LayoutParams tabLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 0.5F);

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		AppBrain.init(this);
		AndroidSDKProvider.initSDK(this) ;
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setContentView(R.layout.main1);
		TabHost tabHost = getTabHost();
		tabHost.setOnTabChangedListener(this);

		// Passing false means the view is not attached here; the tab host attaches it when the
		// spec's indicator is added.
		tabView = layoutInflater.inflate(R.layout.tab1,
				getTabWidget(), false);
		tabView.setLayoutParams(tabLayoutParams);
		tabLabel = ((TextView) tabView.findViewById(R.id.tabLabel));
		tabLabel.setText("INSTALLER");
		tabDivider = ((TextView) tabView.findViewById(R.id.tabSelectedDivider));
		// The only tab starts selected, so its divider is shown before any tab-change callback
		// fires.
		tabDivider.setVisibility(View.VISIBLE);
		Intent intent;

		intent = new Intent().setClass(this, Restore.class);
		tabHost.addTab(tabHost
				.newTabSpec("tab1").setIndicator(tabView)
				.setContent(intent));

		tabHost.setCurrentTab(0);

	}

	public void onDestroy()
	{
		Log.e("dt", "destroy called");
		super.onDestroy();

	}

	public void onBackPressed()
	{
		// The ad is requested first, then finish() closes the screen.
		AppBrain.getAds().showInterstitial(this);
		finish();

	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Platforms before API 5 do not dispatch onBackPressed themselves
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
		{
			// Repeat count 0 reacts to the first key-down only, not to a held key.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
				onBackPressed();

			}
		}
		// Still delegates, so the default key handling runs as well.
		return super.onKeyDown(keyCode, event);

	}

	public void onTabChanged(String tabId)
	{
		for (int tabIndex = 0; tabIndex < getTabWidget()
				.getChildCount(); tabIndex++)
		{
			// Reuses the tabView field, so after the loop it refers to the last tab's view.
			tabView = getTabWidget().getChildAt(tabIndex);
			tabView.findViewById(R.id.tabSelectedDivider).setVisibility(View.GONE);

		}
		View selectedTab = null;
		// Only "tab1" is mapped; it is the child at index 0.
		if (tabId.equals("tab1"))
			selectedTab = getTabWidget().getChildAt(0);

		selectedTab.findViewById(R.id.tabSelectedDivider).setVisibility(
				View.VISIBLE);

	}

}
