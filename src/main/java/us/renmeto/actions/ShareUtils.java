/*
 * Opens Play store pages through market: URIs and shares an app's APK through a send chooser.
 * Every start goes through IntentUtils.launch, so a device with no app to handle the intent shows
 * a toast instead of throwing.
 */
package us.renmeto.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

import us.renmeto.model.AppInfo;

/** Store pages and sharing of apps. */
public final class ShareUtils {
	public static void viewApp(Activity activity, String packageName) {
		// The package name is appended to the URI as it is, without escaping.
		IntentUtils.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public static void search(Activity activity, String packageName) {
		IntentUtils.launch(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + packageName)));
	}

	/** Sends the app's APK file: the scanned file, or the installed app's source. */
	public static void shareApp(Activity activity, AppInfo appInfo) {
		// Scanned APK entries carry a path; installed apps from AppListLoader carry only
		// sourceDir.
		String path = appInfo.getPath() != null ? appInfo.getPath() : appInfo.getSourceDir();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		// Sends a file: URI of the APK.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		IntentUtils.launch(activity, Intent.createChooser(intent, appInfo.getName()));
	}
}
