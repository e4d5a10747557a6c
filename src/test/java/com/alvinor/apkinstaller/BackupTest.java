/*
 * Runs Backup under Robolectric against three installed packages, one of them a system app. It
 * checks that the list leaves out the system app, that the backup button needs a checked app, that
 * the context menu starts the right intents, and that search changes which app a row position
 * refers to. It ends by checking that destroying the screen leaves no receiver registered.
 */
package com.alvinor.apkinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;

import us.renmeto.installer.RestoreTabTest;
import us.renmeto.installer.UninstallTabTest;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * A proxy MenuItem: getItemId returns id, and any other call returns a context-menu info for
	 * position, so onContextItemSelected can be called as if that row had been long-pressed.
	 */
	static MenuItem contextItem(final int id, final int position) {
		return (MenuItem) Proxy.newProxyInstance(MenuItem.class.getClassLoader(), new Class<?>[] {MenuItem.class},
				(proxy, method, args) -> method.getName().equals("getItemId") ? id
						: new AdapterView.AdapterContextMenuInfo(null, position, 0));
	}

	@Test
	public void backupListsAppsAndActsOnThem() throws Exception {
		UninstallTabTest.install("com.example.alpha", "Alpha", 0);
		UninstallTabTest.install("com.example.core", "System Core", ApplicationInfo.FLAG_SYSTEM);
		UninstallTabTest.install("com.example.beta", "Beta", 0);
		ActivityController<Backup> screen = Robolectric.buildActivity(Backup.class).setup();
		Backup backup = screen.get();
		// A package goes away while the first load still runs.
		backup.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
		RestoreTabTest.settle();
		ListView list = (ListView) backup.findViewById(R.id.appslist);
		int alpha = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			AppInfo app = (AppInfo) list.getAdapter().getItem(i);
			// System Core carries FLAG_SYSTEM, so it must not appear in the list.
			assertFalse(app.getName().equals("System Core"));
			// Alpha's row is found by name, because the test doesn't assume an order for the rows.
			if (app.getName().equals("Alpha")) alpha = i;
		}
		assertTrue(alpha >= 0);
		backup.findViewById(R.id.bkp).performClick();
		// With no app checked, the backup button only shows this toast.
		assertEquals("select app first!", ShadowToast.getTextOfLatestToast());
		((AppInfo) list.getAdapter().getItem(alpha)).setChecked(true);
		backup.findViewById(R.id.bkp).performClick();
		// With Alpha checked, backup starts an activity whose data is Alpha's package URI.
		assertEquals("package:com.example.alpha", shadowOf(backup).getNextStartedActivity().getDataString());
		backup.onContextItemSelected(contextItem(R.string.view, alpha));
		assertEquals("market://details?id=com.example.alpha", shadowOf(backup).getNextStartedActivity().getDataString());
		// Details starts an activity with the package URI as well.
		backup.onContextItemSelected(contextItem(R.string.details, alpha));
		Intent details = shadowOf(backup).getNextStartedActivity();
		assertEquals("package:com.example.alpha", details.getDataString());
		// Long-pressing the first row that the search leaves acts on that app.
		((EditText) backup.findViewById(R.id.inputsearch)).setText("Be");
		RestoreTabTest.settle();
		// Position 0 now refers to the filtered list, where only Beta matches "Be", so the menu
		// must act on Beta rather than on whatever was first before the search.
		backup.onContextItemSelected(contextItem(R.string.view, 0));
		assertEquals("market://details?id=com.example.beta", shadowOf(backup).getNextStartedActivity().getDataString());
		screen.pause().stop().destroy();
		// Checks that destroying Backup left none of its receivers registered.
		UninstallTabTest.noReceiverLeft(Backup.class);
	}
}
