package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alvinor.apkinstaller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import us.talrolor.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	ListView drawer() {
		return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_drawer).getView();
	}

	@Test
	public void startShowsDrawerAndBothTabs() {
		assertEquals(6, drawer().getAdapter().getCount());
		assertEquals("Settings", drawer().getAdapter().getItem(2));
		TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_layout);
		assertEquals(2, tabs.getTabCount());
		assertEquals("Restore", tabs.getTabAt(0).getText());
		assertEquals("Uninstall", tabs.getTabAt(1).getText());
	}

	@Test
	public void drawerAndMenuOpenTheirScreens() {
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
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		assertTrue(activity.isFinishing());
	}
}
