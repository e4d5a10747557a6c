package us.renmeto.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.renmeto.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
public class RestoreTabTest {
	File root;

	@Before
	public void apks() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = Environment.getExternalStorageDirectory();
		Apks.make(new File(root, "apks"), "com.example.one", "First App", 3, "1.3");
		Apks.make(new File(root, "apks/sub"), "com.example.two", "Second App", 7, "2.0");
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	static List<AppInfo> rows(AppListFragment2 fragment) {
		ListView list = (ListView) fragment.getView().findViewById(com.alvinor.apkinstaller.R.id.appslist);
		List<AppInfo> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof AppInfo)
				rows.add((AppInfo) list.getAdapter().getItem(i));
		return rows;
	}

	@Test
	public void scanListsTheApkFiles() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		AppListFragment2 fragment = null;
		for (Object f : activity.getSupportFragmentManager().getFragments())
			if (f instanceof AppListFragment2) fragment = (AppListFragment2) f;
		List<AppInfo> rows = rows(fragment);
		assertEquals(2, rows.size());
		assertEquals("First App", rows.get(0).getName());
		assertEquals("1.3", rows.get(0).getVersionName());
		assertTrue(rows.get(1).getPath().endsWith("apks/sub/Second_App.apk"));
	}
}
