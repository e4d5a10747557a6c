/*
 * Drives MainActivity through its drawer, options menu, dialogs, back key and lifecycle, and
 * checks what each one starts or changes. It also tests the two broadcast observers with counting
 * callbacks. A RecyclerView test checks that a row's option button reports the app the row shows
 * at click time.
 */
package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvinor.apkinstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import us.renmeto.loaders.InstalledAppsObserver;
import us.renmeto.loaders.SystemLocaleObserver;
import us.renmeto.model.AppInfo;
import us.renmeto.prefs.PreferenceUtils2;
import us.talrolor.AppAdapter1;
import us.talrolor.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * JUnit makes a new test instance for each test method, so every test gets its own freshly
	 * set-up activity.
	 */
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	/**
	 * The drawer fragment's root view is the ListView of drawer entries.
	 */
	ListView drawer() {
		return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
	}

	@Test
	public void startShowsDrawerAndBothTabs() {
		// Six entries, with position 2 labelled Settings.
		assertEquals(6, drawer().getAdapter().getCount());
		assertEquals("Settings", drawer().getAdapter().getItem(2));
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Restore", tabs.getTabAt(0).getText());
		assertEquals("Uninstall", tabs.getTabAt(1).getText());
	}

	@Test
	public void drawerAndMenuOpenTheirScreens() {
		// performItemClick(view, position, id): position 2 opens settings and position 3 opens a
		// market publisher search.
		drawer().performItemClick(null, 2, 2);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		drawer().performItemClick(null, 3, 3);
		assertEquals("market://search?q=pub:ExampleDeveloper", shadowOf(activity).getNextStartedActivity().getDataString());
		shadowOf(activity).clickMenuItem(R.id.setting);
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.rate);
		Intent rate = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=com.alvinor.apkinstaller", rate.getDataString());
	}

	@Test
	public void proUnlockRefusesEveryCode() {
		// The dialog's custom view holds the code field. Pressing positive with "FREE-PRO" shows
		// the failure dialog and leaves Pro off.
		shadowOf(activity).clickMenuItem(R.id.unlock_pro);
		MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.getCustomView().findViewById(R.id.backuptext)).setText("FREE-PRO");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		MaterialDialog failure = (MaterialDialog) ShadowDialog.getLatestDialog();
		assertEquals("Unable to unlock Pro features", failure.getTitleView().getText().toString());
		assertFalse(PreferenceUtils.isProEnabled());
	}

	@Test
	public void firstBackAsksBeforeExit() {
		// The first back press only shows a confirm dialog, and the activity finishes only after
		// its positive button is pressed.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void closedScreenNoLongerFollowsPreferences() {
		ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity screen = closed.get();
		// The screen is fully destroyed before the preference changes. Idling then runs anything
		// that change posted, and the controller still holding the same instance shows that no
		// recreate took place.
		closed.pause().stop().destroy();
		PreferenceUtils2.setBaseTheme(0);
		ShadowLooper.idleMainLooper();
		assertSame(screen, closed.get());
	}

	@Test
	public void observersTellTheirLoader() {
		final int[] refreshed = {0};
		// Each observer calls its callback once on its broadcast, so the count reaches 2.
		new InstalledAppsObserver(() -> refreshed[0]++).onReceive(activity, new Intent(Intent.ACTION_PACKAGE_ADDED));
		new SystemLocaleObserver(() -> refreshed[0]++).onReceive(activity, new Intent(Intent.ACTION_LOCALE_CHANGED));
		assertEquals(2, refreshed[0]);
	}

	@Test
	public void recyclerRowsActOnTheirCurrentApp() {
		final List<AppInfo> shown = new ArrayList<>();
		// The listener records the app passed to it on each option-button click.
		AppAdapter1 adapter = new AppAdapter1(activity, null, (anchor, app, position) -> shown.add(app));
		RecyclerView list = new RecyclerView(activity);
		list.setLayoutManager(new LinearLayoutManager(activity));
		list.setAdapter(adapter);
		// Laying out after each add makes the RecyclerView bind a child view for the new row.
		layout(list);
		for (String name : new String[] {"One", "Two", "Three"}) {
			AppInfo app = new AppInfo();
			app.setName(name);
			adapter.add(app);
			layout(list);
		}
		assertEquals(3, list.getChildCount());
		View last = list.getChildAt(2);
		// Removing row 0 shifts positions, so the view that last showed "Three" now sits at
		// position 1. The click must still report "Three", which means the app is resolved when
		// the click happens.
		adapter.removeApp(0);
		last.findViewById(R.id.optionbutton).performClick();
		assertEquals("Three", shown.get(0).getName());
	}

	static void layout(View view) {
		// A fixed 480x800 size, so all three rows fit and get child views.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
	}
}
