/*
 * Installs two user apps and one system app into Robolectric's package manager, then checks
 * MainActivity's uninstall tab. The tab lists only the user apps, drops an app when a removal
 * broadcast arrives, and starts the right delete, settings, market and launch intents from its
 * buttons and row menu. Each test runs after start() and before the @After that closes the caches.
 * noReceiverLeft is used after destroy to show that neither list tab leaves a broadcast receiver
 * registered.
 */
package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.alvinor.apkinstaller.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.renmeto.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class UninstallTabTest {
	ActivityController<MainActivity> screen;
	MainActivity activity;
	AppListFragment fragment;

	/**
	 * Every app gets version "3.1" and an empty temp file as its APK, so its source path exists on
	 * disk.
	 */
	public static void install(String packageName, String label, int flags) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "3.1";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.flags = flags;
		File apk = File.createTempFile(packageName, ".apk");
		info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	@Before
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		install("com.example.alpha", "Alpha", 0);
		install("com.example.beta", "Beta", 0);
		// FLAG_SYSTEM marks "System Core" as a system app, which the tab does not list.
		install("com.example.core", "System Core", ApplicationInfo.FLAG_SYSTEM);
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		activity = screen.get();
		RestoreTabTest.settle();
		// The uninstall tab is the AppListFragment, and the last match is kept.
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof AppListFragment) fragment = (AppListFragment) f;
	}

	@After
	public void closeCaches() {
		InstallerCache.getInstance(activity).closeDatabase();
		InstalledAppCache.getInstance(activity).closeDatabase();
	}

	ListView list() {
		return (ListView) fragment.getView().findViewById(R.id.appslist);
	}

	List<String> names() {
		List<String> names = new ArrayList<>();
		for (AppInfo app : RestoreTabTest.rows(fragment))
			names.add(app.getName());
		return names;
	}

	AppInfo app(String name) {
		// Throws if name is not listed, because indexOf returns -1.
		return RestoreTabTest.rows(fragment).get(names().indexOf(name));
	}

	View view(int id) {
		return fragment.getView().findViewById(id);
	}

	@Test
	public void listsInstalledAppsWithoutSystemOnes() throws Exception {
		assertTrue(names().contains("Alpha"));
		assertTrue(names().contains("Beta"));
		assertFalse(names().contains("System Core"));
		// Sorting by name puts "Beta" ahead of "Alpha", so the order is descending.
		fragment.onOptionsItemSelected(new RoboMenuItem(R.id.sortbynamed));
		assertEquals("Beta", names().get(0));
		// The package-removed broadcast names Beta in its package: URI, and the tab's receiver
		// drops that row after settling.
		activity.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
		RestoreTabTest.settle();
		assertFalse(names().contains("Beta"));
		// The list lays out again with the row gone.
		list().layout(0, 0, 480, 800);
		// The list's count equals the number of app rows after the removal.
		assertEquals(names().size(), list().getCount());
		// A cache row that cannot be read ends the read without leaving its transaction open.
		ContentValues row = new ContentValues();
		// A row holding only a package name is one that loadAppInfos cannot read.
		row.put("package_name", "com.example.gone");
		InstalledAppCache.getInstance(activity).getWritableDatabase().insert("app", null, row);
		InstalledAppCache.getInstance(activity).loadAppInfos();
		assertFalse(InstalledAppCache.getInstance(activity).getWritableDatabase().inTransaction());
	}

	@Test
	public void uninstallSelectedAndTheRowMenu() throws Exception {
		// With nothing selected, uninstall only shows a toast. With Alpha selected, it starts
		// ACTION_DELETE for Alpha's package.
		view(R.id.bkp).performClick();
		assertEquals("select app first!", ShadowToast.getTextOfLatestToast());
		app("Alpha").setSelected(true);
		view(R.id.bkp).performClick();
		Intent delete = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.alpha", delete.getDataString());
		// The delete button asks first, and confirming starts another ACTION_DELETE for the
		// selected app.
		view(R.id.delete).performClick();
		((AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		RestoreTabTest.settle();
		assertEquals("package:com.example.alpha", shadowOf(activity).getNextStartedActivity().getDataString());

		// The row view is recycled from another row before its menu opens.
		int row = names().indexOf("Beta");
		// Whichever row is not Beta's supplies the view that is passed as convertView for Beta's
		// row.
		View recycled = list().getAdapter().getView(row == 0 ? 1 : 0, null, list());
		// The option button on the reused view must act on Beta, not on the row the view was built
		// for.
		list().getAdapter().getView(row, recycled, list()).findViewById(R.id.optionbutton).performClick();
		RestoreTabTest.settle();
		RestoreTabTest.clickPopupItem("App details");
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
		assertEquals("package:com.example.beta", details.getDataString());
		// The listener is called directly with string resource ids as item ids: view opens Beta's
		// market page, and launch starts an intent whose action is Beta's package name.
		new PopupMenuListener(fragment, app("Beta")).onMenuItemClick(new RoboMenuItem(R.string.view));
		assertEquals("market://details?id=com.example.beta", shadowOf(activity).getNextStartedActivity().getDataString());
		new PopupMenuListener(fragment, app("Beta")).onMenuItemClick(new RoboMenuItem(R.string.launch));
		assertEquals("com.example.beta", shadowOf(activity).getNextStartedActivity().getAction());
	}

	/** No registered receiver's class is owner or nested in it. */
	public static void noReceiverLeft(Class<?> owner) {
		// The prefix match also covers nested classes, whose names add "$...", and any class whose
		// name begins with owner's name.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.broadcastReceiver;
			assertFalse(receiver.getClass().getName(), receiver.getClass().getName().startsWith(owner.getName()));
		}
	}

	@Test
	public void bothTabsLeaveNoReceiverBehind() throws Exception {
		// REFRESH_APP is delivered before the screen closes, so the receivers involved are in use
		// when the destroy happens.
		activity.sendBroadcast(new Intent("REFRESH_APP"));
		RestoreTabTest.settle();
		screen.pause().stop().destroy();
		// Both tabs' receivers, AppListFragment$* and AppListFragment2$*, start with this name.
		noReceiverLeft(AppListFragment.class);
	}
}
