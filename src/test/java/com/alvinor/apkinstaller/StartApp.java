package com.alvinor.apkinstaller;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts a screen of the app as a user would and prints what it shows:
 * mvn -q test -Dtest=StartApp [-Dactivity=com.alvinor.apkinstaller.Backup]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String name = System.getProperty("activity", "us.renmeto.installer.MainActivity");
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name)).setup().get();
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
		System.out.println("== " + name + ": " + activity.getTitle());
		print(activity.getWindow().getDecorView(), "");
	}

	static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		String id = "";
		try {
			if (view.getId() > 0)
				id = " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Resources.NotFoundException ignored) {
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		if (!id.isEmpty() || !text.isEmpty() || view instanceof AdapterView)
			System.out.println(indent + view.getClass().getSimpleName() + id + text);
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
