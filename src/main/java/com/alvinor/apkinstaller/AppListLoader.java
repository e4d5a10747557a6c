/*
 * Builds Backup's app list from the package manager. Each installed package that has application
 * info becomes an AppInfo with its label, version, APK path, file size and last-update date;
 * system apps are left out unless showSystemApps is true. Icons read during one load go into a
 * local map, and that map replaces the static icons field in a single assignment after the loop,
 * so the field is never filled piece by piece while the loop runs.
 */
package com.alvinor.apkinstaller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.format.Formatter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Reads the installed apps for Backup; their icons are kept in icons by package name. */
public final class AppListLoader {
	/**
	 * Keyed by package name and replaced as a whole by every load; icons of packages that are no
	 * longer installed drop out when the new map is assigned.
	 */
	public static Map<String, Drawable> icons = new HashMap<String, Drawable>();

	public static List<AppInfo> load(boolean showSystemApps, Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		Map<String, Drawable> loaded = new HashMap<String, Drawable>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo app = info.applicationInfo;
			// Packages without application info are always skipped; FLAG_SYSTEM packages are
			// skipped only when showSystemApps is false.
			if (app == null || (!showSystemApps && (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0))
				continue;
			AppInfo appInfo = new AppInfo();
			appInfo.setName(app.loadLabel(pm).toString());
			appInfo.setPackageName(info.packageName);
			appInfo.setVersionName(info.versionName);
			appInfo.setVersionCode(info.versionCode);
			appInfo.setSourceDir(app.sourceDir);
			// A null sourceDir gives size 0 instead of building a File from null; File.length also
			// returns 0 for a path that can't be read.
			long size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
			appInfo.setSize(size);
			appInfo.setFormattedSize(Formatter.formatFileSize(context, size));
			appInfo.setInstallTime(info.lastUpdateTime);
			// The date comes from lastUpdateTime, not the first install time, and is formatted
			// month-day-year in the device's default locale and time zone.
			appInfo.setDateText(new SimpleDateFormat("MM-dd-yyyy").format(new Date(info.lastUpdateTime)));
			loaded.put(info.packageName, app.loadIcon(pm));
			apps.add(appInfo);
		}
		// Swapped in only after every package has been read.
		icons = loaded;
		return apps;
	}
}
