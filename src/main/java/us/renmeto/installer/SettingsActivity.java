/*
 * Settings screen: the activity shows a banner ad for users without Pro, hosts SettingsFragment,
 * and receives the folder picked in FolderChooserDialog through onFolderSelected. The fragment
 * loads the preference XML and binds each entry by key. On a tap it does one of several things: it
 * swaps a sub-page (theme, about) into the container on the back stack, opens the folder picker,
 * starts ExcludedPathActivity, sends a share or mail chooser intent, shows a more-apps dialog, or
 * broadcasts a list refresh. The activity's onBackPressed pops those sub-pages and restores the
 * settings title.
 */
package us.renmeto.installer;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.support.v4.app.FragmentManager;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.alvinor.apkinstaller.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;

import us.talrolor.PreferenceUtils;
import us.renmeto.FolderChooserDialog;
import us.renmeto.Messages;
import us.renmeto.fragments.ThemeFragment;

public class SettingsActivity extends us.renmeto.activities.SettingsActivity implements FolderChooserDialog.FolderCallback {

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		setupToolbar();
		// The banner is loaded only when the stored proversion flag is false; Pro users keep the
		// view with no ad request.
		if (!PreferenceUtils.LoadPreferencesBoolean("proversion", false)) {
			AdView adView = (AdView) this.findViewById(R.id.ad);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		refreshThemeFor(this);
		// After a rotation the fragment manager restores the page that was shown.
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new SettingsFragment()).commit();
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home: {
				onBackPressed();
				break;
			}
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Sub-pages opened from the fragment sit on the back stack; popping the last one returns to
	 * the main settings list, so the title is set back to match.
	 */
	@Override public void onBackPressed() {
		FragmentManager fragmentManager =getSupportFragmentManager();
		int backStackCount=fragmentManager.getBackStackEntryCount();
		if(backStackCount==0)
			super.onBackPressed();
		else {
			fragmentManager.popBackStack();
			if(backStackCount==1) {
				setTitle(R.string.action_settings);
			}
		}
	}

	@Override
	public final void onFolderSelected(File path) {
		// Unreadable folders are ignored, leaving the saved scan path as it was. This relies on
		// SettingsFragment.onCreate having set the static scanPathPreference, since the summary is
		// updated through it.
		if (path.canRead()) {
			PreferenceUtils.setScanPath(path.getAbsolutePath());
			SettingsFragment.scanPathPreference.setSummary(path.getAbsolutePath());
		}
	}

	public static final class SettingsFragment extends PreferenceFragment
			implements Preference.OnPreferenceClickListener {

		private AppCompatActivity activity;
		private Preference displayFullPathPreference;
		/**
		 * Static so the outer activity's onFolderSelected can update its summary without a
		 * fragment reference; it points at whichever fragment instance ran onCreate last.
		 */
		private static Preference scanPathPreference;
		private Preference themePreference;
		private Preference excludedPathPreference;
		private Preference aboutPreference;
		private Preference recommendPreference;
		private Preference morePreference;
		private Preference freePreference;
		@Override
		public final void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
			// The host must be an AppCompatActivity. The scan-path branch also casts it to this
			// SettingsActivity, which is the FolderCallback the picker reports back to.
			activity = (AppCompatActivity) getActivity();
			activity.setTitle(R.string.action_settings);
			PreferenceScreen preferenceScreen = this.getPreferenceScreen();
			recommendPreference = preferenceScreen.findPreference("rec");
			recommendPreference.setOnPreferenceClickListener(this);
			morePreference = preferenceScreen.findPreference("more");
			morePreference.setOnPreferenceClickListener(this);
			freePreference = preferenceScreen.findPreference("free");
			freePreference.setOnPreferenceClickListener(this);
			scanPathPreference = preferenceScreen.findPreference("scanpath");
			// The summary starts as the saved scan path and is replaced by onFolderSelected after
			// a new folder is chosen.
			scanPathPreference.setSummary(PreferenceUtils.getScanPath());
			scanPathPreference.setOnPreferenceClickListener(this);
			themePreference = preferenceScreen.findPreference("theme");
			themePreference.setOnPreferenceClickListener(this);
			aboutPreference = preferenceScreen.findPreference("about");
			aboutPreference.setOnPreferenceClickListener(this);
			excludedPathPreference = preferenceScreen.findPreference("excluded_path");
			excludedPathPreference.setOnPreferenceClickListener(this);
			displayFullPathPreference = preferenceScreen.findPreference("display_full_path");
			displayFullPathPreference.setOnPreferenceClickListener(this);
		}

		@Override
		public final boolean onPreferenceClick(Preference preference) {
			if (preference == themePreference) {
				// The Theme and About pages replace the settings list and go on the back stack, so
				// back returns here and onBackPressed restores the title.
				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container, new ThemeFragment())
						.addToBackStack(null)
						.commit();
			} else if (preference == scanPathPreference) {
				FolderChooserDialog.Builder builder = new FolderChooserDialog.Builder((SettingsActivity)activity);
				builder.show();
			} else if (preference == recommendPreference) {
				String appPackageName = activity.getPackageName();
				String marketLink = "https://play.google.com/store/apps/details?id=";
				String googlePlayPackageLink = "market://details?id=";
				// The text names the app by its label and gives the store web address and the
				// market URI, each followed by this package name.
				String text = String.format(
						"Recommend you download this app named "
								+ activity.getApplicationInfo()
								.loadLabel(activity.getPackageManager())
								.toString()
								+ " from link:" + marketLink + appPackageName +
								" or Google play link:" + googlePlayPackageLink + appPackageName);
				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(android.content.Intent.EXTRA_TEXT, text);

				activity.startActivity(Intent.createChooser(intent, activity.getString(Messages.ErrorMessages.recommendChooserTitle)));
			} else if (preference == morePreference) {
				SettingsActivity.showMoreAppsDialog(activity);
			} else if (preference == freePreference) {
				Intent feedbackIntent = new Intent(Intent.ACTION_SEND);
				String[] emailIds = { "developer@mail.example" };
				// The subject is "Feedback for", a space, and the app label.
				String subject = "Feedback for" + " " + activity.getApplicationInfo()
						.loadLabel(activity.getPackageManager())
						.toString();
				feedbackIntent.putExtra(Intent.EXTRA_EMAIL, emailIds);
				feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				feedbackIntent.setType("text/html");
				feedbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(Intent.createChooser(feedbackIntent, "Send mail"));
			} else if (preference == aboutPreference) {
				getActivity().getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.container, new AboutFragment())
						.addToBackStack(null)
						.commit();
			} else if (preference == excludedPathPreference) {
				getActivity().startActivity(new Intent(getActivity(), ExcludedPathActivity
						.class));
			} else if (preference == displayFullPathPreference) {
				// Sends the refresh action so a receiver can redraw its list with the new
				// full-path setting.
				activity.sendBroadcast(new Intent("installer.Restore.REFRESH_LISTVIEW"));
			}
			// Returning false leaves every click unconsumed, so the preference's own handling,
			// such as toggling a two-state entry, still runs.
			return false;
		}
	}
}
