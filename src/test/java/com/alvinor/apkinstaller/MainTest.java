/*
 * Checks that the legacy tab screen, Main, hosts a single "INSTALLER" tab and that this tab runs
 * the Restore activity over APK files found on the storage. The test runs under the same shadows
 * as StartApp, so the framework's own TabHost builds the tab. Restore's window becomes the tab's
 * content, and its list shows the two scanned apps in order.
 */
package com.alvinor.apkinstaller;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import us.renmeto.installer.InstallerCache;
import us.renmeto.installer.RestoreTabTest;
import us.renmeto.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
		StartApp.FrameworkTabActivity.class, StartApp.NoSdkSandbox.class})
public class MainTest {
	@Test
	public void installerTabHostsRestoresListOfTheApkFiles() throws Exception {
		// The APKs and the scan-path preference must exist before Main is built, because the
		// restore tab scans during setup.
		RestoreTabTest.scanPathWithApks();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// The scan posts its results back to the main looper, so the rows are read only after
		// settling.
		RestoreTabTest.settle();
		TabHost host = main.getTabHost();
		assertEquals(1, host.getTabWidget().getTabCount());
		assertEquals("tab1", host.getCurrentTabTag());
		View tab = host.getTabWidget().getChildTabViewAt(0);
		assertEquals("INSTALLER", ((TextView) tab.findViewById(R.id.tabLabel)).getText().toString());
		assertEquals(View.VISIBLE, tab.findViewById(R.id.tabSelectedDivider).getVisibility());
		// LocalActivityManager keys each tab's activity by its tag, so "tab1" returns the activity
		// that the tab started.
		Restore restore = (Restore) main.getLocalActivityManager().getActivity("tab1");
		assertEquals(restore.getWindow().getDecorView(), host.getTabContentView().getChildAt(0));
		List<String> names = new ArrayList<>();
		for (AppInfo app : RestoreTabTest.rows(restore.getSupportFragmentManager().findFragmentById(R.id.container)))
			names.add(app.getName());
		assertEquals(List.of("First App", "Second App"), names);
		// The scan opened the installer cache's database, and closing it ends the test the same
		// way RestoreTabTest's @After does.
		InstallerCache.getInstance(restore).closeDatabase();
	}
}
