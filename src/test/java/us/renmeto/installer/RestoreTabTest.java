/*
 * Runs MainActivity's restore tab against two APK files built into the storage root, and covers
 * scanning, sorting, search, the cycling check-all box, install, delete, and excluding a folder
 * that then survives a rescan. It also holds the helpers that MainTest, SettingsTest and
 * UninstallTabTest share: scanPathWithApks, settle, rows and clickPopupItem. Each test calls
 * start() before touching the fragment, and @After closes both caches through that activity.
 */
package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.app.Fragment;
import android.preference.PreferenceManager;
import android.content.Intent;
import android.view.MenuItem;
import android.view.WindowManagerGlobal;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvinor.apkinstaller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.renmeto.model.AppInfo;
import us.talrolor.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class RestoreTabTest {
	/**
	 * The storage root made by scanPathWithApks, used to check files on disk after a delete.
	 */
	File root;

	/** Mounted storage, the scan path, holding apks/First_App.apk and apks/sub/Second_App.apk. */
	public static File scanPathWithApks() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File root = Environment.getExternalStorageDirectory();
		Apks.make(new File(root, "apks"), "com.example.one", "First App", 3, "1.3");
		Apks.make(new File(root, "apks/sub"), "com.example.two", "Second App", 7, "2.0");
		// Pointing the scan path at the storage root makes the scan walk apks and apks/sub. commit
		// writes at once, before any activity reads it.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(PreferenceUtils.PREF_EXTERNAL_SD_PATH, root.getPath()).commit();
		return root;
	}

	@Before
	public void apks() throws Exception {
		root = scanPathWithApks();
	}

	@After
	public void closeCaches() {
		// Both caches are reached as instances per context, and their databases are closed after
		// every test.
		InstallerCache.getInstance(activity).closeDatabase();
		InstalledAppCache.getInstance(activity).closeDatabase();
	}

	public static void settle() throws InterruptedException {
		// Thirty rounds of 50 ms, about 1.5 seconds, let background work post its results and run
		// them on the main looper.
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The app rows a tab's list shows, without its header and footer. */
	public static List<AppInfo> rows(Fragment fragment) {
		ListView list = (ListView) fragment.getView().findViewById(R.id.appslist);
		List<AppInfo> rows = new ArrayList<>();
		// Header and footer items are not AppInfo, so only app rows are kept, in list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof AppInfo)
				rows.add((AppInfo) list.getAdapter().getItem(i));
		return rows;
	}

	MainActivity activity;
	AppListFragment2 fragment;

	void start() throws Exception {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		// If several fragments match, the last one in the manager's list is kept.
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof AppListFragment2) fragment = (AppListFragment2) f;
	}

	View view(int id) {
		return fragment.getView().findViewById(id);
	}

	@Test
	public void scanListsTheApkFiles() throws Exception {
		start();
		List<AppInfo> rows = rows(fragment);
		assertEquals(2, rows.size());
		assertEquals("First App", rows.get(0).getName());
		assertEquals("1.3", rows.get(0).getVersionName());
		assertTrue(rows.get(1).getPath().endsWith("apks/sub/Second_App.apk"));
	}

	@Test
	public void sortSearchAndCheckAll() throws Exception {
		start();
		// Sorting by name puts "Second App" ahead of "First App", so this sort order is
		// descending.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.sortbynamed));
		assertEquals("Second App", rows(fragment).get(0).getName());
		// onTextChanged(text, start, before, count): typing "first" leaves one row, and clearing
		// five characters brings both back.
		fragment.onTextChanged("first", 0, 0, 5);
		settle();
		assertEquals(1, rows(fragment).size());
		fragment.onTextChanged("", 0, 5, 0);
		settle();
		// With the first row ignored, check1 cycles through three states: the first click selects
		// only rows that are not ignored, the second click selects every row, and the third clears
		// them all.
		rows(fragment).get(0).markIgnored();
		view(R.id.check1).performClick();
		assertEquals(Arrays.asList(false, true), selected());
		view(R.id.check1).performClick();
		assertEquals(Arrays.asList(true, true), selected());
		view(R.id.check1).performClick();
		assertEquals(Arrays.asList(false, false), selected());
	}

	/** Taps the row of the latest popup menu with this title. */
	static void clickPopupItem(String title) {
		// The newest view root is the most recent window, the popup menu, and its first ListView
		// holds the menu rows.
		String[] windows = WindowManagerGlobal.getInstance().getViewRootNames();
		ListView list = find(WindowManagerGlobal.getInstance().getRootView(windows[windows.length - 1]));
		// Every row whose title matches is clicked, not just the first.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (title.equals(((MenuItem) list.getAdapter().getItem(i)).getTitle().toString()))
				list.performItemClick(null, i, i);
	}

	/**
	 * Depth-first search that returns the first ListView found, or null if there is none.
	 */
	static ListView find(View view) {
		if (view instanceof ListView) return (ListView) view;
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView list = find(((android.view.ViewGroup) view).getChildAt(i));
				if (list != null) return list;
			}
		return null;
	}

	List<Boolean> selected() {
		List<Boolean> selected = new ArrayList<>();
		for (AppInfo app : rows(fragment)) selected.add(app.isSelected());
		return selected;
	}

	@Test
	public void installAndDeleteTheSelectedFiles() throws Exception {
		start();
		// With nothing selected, install only shows a toast.
		view(R.id.bkp).performClick();
		assertEquals("select app first!", ShadowToast.getTextOfLatestToast());
		rows(fragment).get(0).setSelected(true);
		view(R.id.bkp).performClick();
		// Installing the selected row starts a view intent for the APK file with the
		// package-archive MIME type.
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith("First_App.apk"));
		// Confirming the delete dialog removes the file from disk, and after settling the list has
		// one row.
		view(R.id.delete).performClick();
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		settle();
		assertFalse(new File(root, "apks/First_App.apk").exists());
		assertEquals(1, rows(fragment).size());
	}

	@Test
	public void excludedFolderStaysOutAfterRescan() throws Exception {
		start();
		// "apks" holds First App and the subfolder "sub" with Second App: both stay out.
		AppInfo first = rows(fragment).get(0);
		// The row menu is anchored to the check box view, and settle lets the popup appear before
		// its item is tapped.
		fragment.showItemMenu(view(R.id.check1), first, 0);
		settle();
		clickPopupItem("Exclude path");
		assertEquals(0, rows(fragment).size());
		// A reload rescans the storage and still shows zero rows, so the exclusion is stored and
		// not just filtered in memory.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.reload));
		settle();
		assertEquals(0, rows(fragment).size());
		fragment.showItemMenu(view(R.id.check1), first, 0);
		settle();
		clickPopupItem("Share link");
		// The started intent is a chooser, and the share intent inside it carries the market link
		// for the row's package.
		Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.example.one"));
	}
}
