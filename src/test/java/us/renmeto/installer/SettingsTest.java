/*
 * Opens SettingsActivity the way the user does, from MainActivity's menu, then calls preference
 * click listeners directly and checks the results. The tests cover the folder chooser that sets
 * the scan path and feeds the restore tab's rescan, a colour pick that reaches MainActivity's
 * toolbar and survives a recreate, and the about, share, mail and excluded-path entries. open()
 * must run before click(), and @After closes the caches through the main screen.
 */
package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.preference.Preference;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alvinor.apkinstaller.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import us.renmeto.fragments.ThemeFragment;
import us.renmeto.prefs.PreferenceUtils2;
import us.talrolor.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	/**
	 * Both controllers are kept so a test can recreate a screen or read the instance it currently
	 * holds.
	 */
	ActivityController<MainActivity> mainScreen;
	MainActivity main;
	ActivityController<SettingsActivity> settingsScreen;
	SettingsActivity settings;

	/** Settings as the user opens it: from the main screen's menu. */
	void open() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
		main = mainScreen.get();
		shadowOf(main).clickMenuItem(R.id.setting);
		// SettingsActivity is built from the intent the menu click started, so it gets exactly
		// what real navigation would send.
		settingsScreen = Robolectric.buildActivity(SettingsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		settings = settingsScreen.get();
		RestoreTabTest.settle();
	}

	@After
	public void closeCaches() {
		InstallerCache.getInstance(main).closeDatabase();
		InstalledAppCache.getInstance(main).closeDatabase();
	}

	/** Clicks the preference as the screen does: through the listener the fragment set on it. */
	void click(String key) throws Exception {
		Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.container);
		Preference preference = ((com.github.machinarius.preferencefragment.PreferenceFragment) fragment).findPreference(key);
		// Calls the listener the fragment attached, without routing through the list view. settle
		// then lets any dialog or fragment change appear.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		RestoreTabTest.settle();
	}

	@Test
	public void scanPathComesFromTheFolderChooser() throws Exception {
		// A fresh storage root holds apks/sub/First_App.apk and other/Second_App.apk, so choosing
		// "apks" keeps only the first.
		File root = Files.createTempDirectory("storage").toFile();
		Apks.make(new File(root, "apks/sub"), "com.example.one", "First App", 3, "1.3");
		Apks.make(new File(root, "other"), "com.example.two", "Second App", 7, "2.0");
		open();
		// The chooser opens at the current scan path, so setting it to the root first makes its
		// subfolders the chooser's rows.
		PreferenceUtils.setScanPath(root.getPath());
		click("scanpath");
		ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Row 1 of the chooser is "apks". Clicking it moves into that folder, and the positive
		// button confirms the choice.
		assertEquals("apks", folders.getAdapter().getItem(1));
		folders.performItemClick(null, 1, 1);
		RestoreTabTest.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		RestoreTabTest.settle();
		// The chosen folder is stored and also shown as the preference summary.
		assertEquals(new File(root, "apks").getPath(), PreferenceUtils.getScanPath());
		Fragment fragment = settings.getSupportFragmentManager().findFragmentById(R.id.container);
		assertEquals(new File(root, "apks").getPath(),
				((com.github.machinarius.preferencefragment.PreferenceFragment) fragment).findPreference("scanpath").getSummary());
		// The restore tab rescans from the new path, and only apks/sub/First_App.apk lies under
		// it, so one row remains.
		for (Object tab : main.getSupportFragmentManager().getFragments())
			if (tab instanceof AppListFragment2) {
				((AppListFragment2) tab).onOptionsItemSelected(new RoboMenuItem(R.id.reload));
				RestoreTabTest.settle();
				assertEquals(1, RestoreTabTest.rows((AppListFragment2) tab).size());
				assertEquals("First App", RestoreTabTest.rows((AppListFragment2) tab).get(0).getName());
			}
		// A layout type reads back as it was stored.
		new PreferenceUtils(settings).setSdcardLayout(String.valueOf(PreferenceUtils.GRID));
		RestoreTabTest.settle();
		assertTrue(PreferenceUtils.isGridLayout(PreferenceUtils.SDCARD_LAYOUT));
		assertFalse(PreferenceUtils.isSimpleLayout(PreferenceUtils.SDCARD_LAYOUT));
	}

	@Test
	public void pickedColourReachesMainActivityBars() throws Exception {
		open();
		click("theme");
		assertEquals("Theme", settings.getTitle());
		click("base_theme");
		// Child 1 of the dialog's custom view holds the swatches. Swatch 6 stores the accent
		// 0xFF4CAF50.
		ViewGroup swatches = (ViewGroup) ((ViewGroup) ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView()).getChildAt(1);
		swatches.getChildAt(6).performClick();
		RestoreTabTest.settle();
		assertEquals(0xFF4CAF50, PreferenceUtils2.getAccentColor());
		// The theme screen stores solid_action_bar's default, so MainActivity was recreated.
		assertEquals(0xFF4CAF50, ((ColorDrawable) mainScreen.get().findViewById(R.id.toolbar).getBackground()).getColor());
		// Turning the device keeps the theme page, and back still leads to the settings list.
		settings = settingsScreen.recreate().get();
		assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
		settings.onBackPressed();
		RestoreTabTest.settle();
		assertFalse(settings.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ThemeFragment);
		assertEquals("Settings", settings.getTitle());
	}

	@Test
	public void aboutSharingAndExcludedPaths() throws Exception {
		open();
		click("rec");
		// The "rec" entry starts a chooser whose inner share text holds the app's market link, and
		// "free" does the same with a mail intent to the developer address.
		Intent rec = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(rec.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.alvinor.apkinstaller"));
		click("free");
		Intent mail = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("developer@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		click("excluded_path");
		assertEquals(ExcludedPathActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		// "open source" is reached from the about screen and shows a dialog whose custom view is a
		// WebView.
		click("about");
		click("open source");
		assertTrue(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView() instanceof WebView);

		// Excluded paths are stored as one string in which every entry ends with a comma.
		RuntimeEnvironment.getApplication().getSharedPreferences("ignore", 0).edit().putString("ignoreall", "/a/b,/c/a/b,").commit();
		ExcludedPathActivity excluded = Robolectric.buildActivity(ExcludedPathActivity.class).setup().get();
		ListView list = (ListView) excluded.findViewById(R.id.appslist);
		assertEquals(2, list.getAdapter().getCount());
		// Removing row 0 drops "/a/b," and keeps "/c/a/b,", even though it contains "/a/b", so
		// removal matches whole entries.
		list.performItemClick(null, 0, 0);
		assertEquals("/c/a/b,", excluded.getSharedPreferences("ignore", 0).getString("ignoreall", null));
		assertEquals(1, list.getAdapter().getCount());
	}
}
