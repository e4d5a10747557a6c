/*
 * Starts any activity named by the "activity" system property in Robolectric, waits for its
 * background work, then prints the visible view tree as an indented outline. The nested classes
 * are shadows that MainTest also uses: three leave the framework tab classes running as they are,
 * and one makes the SDK-sandbox check answer no. mountStorage gives the device mounted external
 * storage with fixed block counts before the screen starts.
 */
package com.alvinor.apkinstaller;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Starts a screen of the app as a user would and prints what it shows:
 * mvn -q test -Dtest=StartApp [-Dactivity=com.alvinor.apkinstaller.Backup]
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {StartApp.FrameworkTabHost.class, StartApp.FrameworkTabSpec.class,
		StartApp.FrameworkTabActivity.class, StartApp.NoSdkSandbox.class})
public class StartApp {
	/** No @Implementation: the framework's own TabHost, TabSpec and TabActivity run, so Main's tab shows. */
	@Implements(TabHost.class)
	public static class FrameworkTabHost extends ShadowViewGroup {
	}

	// As with FrameworkTabHost, having no @Implementation lets the real TabSpec code run.
	@Implements(TabHost.TabSpec.class)
	public static class FrameworkTabSpec {
	}

	// The real TabActivity code runs, so getTabHost and its LocalActivityManager behave as on a
	// device.
	@Implements(TabActivity.class)
	public static class FrameworkTabActivity extends ShadowActivity {
	}

	/** The device's part when LocalActivityManager starts a tab's activity: it is no SDK sandbox activity. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Returning false makes every tab intent take the ordinary activity launch path.
			return false;
		}
	}

	/** The device's external storage: mounted, 1000 blocks with 250 free. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Arguments are path, total blocks, free blocks and available blocks, giving 1000 total
		// with 250 free and 250 available.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 250, 250);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		mountStorage();
		// With no -Dactivity, the main activity of the us.renmeto.installer package is started.
		String name = System.getProperty("activity", "us.renmeto.installer.MainActivity");
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
		// Twenty rounds of 100 ms, about two seconds in all, give background threads time to post
		// their results, and each idle runs what they posted.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== " + name + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	// Visits the tree depth first, adding two spaces of indent per level. Adapter views are
	// expanded through their adapter rather than their current children.
	static void print(View view, String indent) {
		// A hidden view is skipped along with its whole subtree.
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		try {
			// Views without an id have getId() at or below zero. Ids created at runtime can still
			// miss in the resources, and the try block swallows that case.
			if (view.getId() > 0)
				id = " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException ignored) {
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Only views that carry an id or text, or that are adapter views, get a line, so plain
		// layout wrappers stay silent while their children are still visited.
		if (!id.isEmpty() || !text.isEmpty() || view instanceof AdapterView)
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
		// Each adapter row is built fresh with a null convertView and printed under an index
		// prefix, so row 0 of a top-level list reads "  0: ".
		if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) view;
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				print(list.getAdapter().getView(i, null, (ViewGroup) view), indent + "  " + i + ": ");
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
		}
	}
}
