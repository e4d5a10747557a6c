/*
 * Singleton cache of app icons keyed by APK path or package name. displayImage picks the source by
 * mode: 0 looks up an installed package, and any other value reads the APK file at the key. A
 * cached icon is shown at once; otherwise one is read unless paused and cached when found. When no
 * icon is available, the package manager's default activity icon is shown. Failed reads are not
 * cached, so they are tried again on the next display.
 */
package us.renmeto.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * App icons for the lists, kept in memory by key: from an APK file's path (mode 1) or from an
 * installed package's name (mode 0). While paused (a fling), only icons already read are shown.
 */
public final class ImageLoader {
	private static ImageLoader instance;
	private final PackageManager pm;
	/**
	 * Entries are only added, never removed, for as long as the singleton lives.
	 */
	private final Map<String, Drawable> icons = new HashMap<>();
	/**
	 * Starts in APK-file mode.
	 */
	private int mode = 1;
	private boolean paused;

	private ImageLoader(Context context) {
		// Holds the application context's package manager, so the singleton keeps no activity
		// alive.
		pm = context.getApplicationContext().getPackageManager();
	}

	/**
	 * The context of the first call is the only one used; later contexts are ignored.
	 */
	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null)
			instance = new ImageLoader(context);
		return instance;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Writes the same field as setMode.
	 */
	public void setLoadMode(int mode) {
		this.mode = mode;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Writes the same pause flag as setPaused.
	 */
	public void setPauseDiskCache(boolean paused) {
		this.paused = paused;
	}

	public void displayImage(String key, ImageView view) {
		if (mode == 0)
			show(key, view, false);
		else
			loadIcon(key, view);
	}

	/** Icon of the APK file at path. */
	public void loadIcon(String path, ImageView view) {
		show(path, view, true);
	}

	private void show(String key, ImageView view, boolean isPath) {
		Drawable icon = icons.get(key);
		// A null key or a paused loader skips reading and falls through to the default icon.
		if (icon == null && !paused && key != null) {
			icon = isPath ? readApkIcon(key) : readPackageIcon(key);
			if (icon != null)
				icons.put(key, icon);
		}
		if (icon != null)
			view.setImageDrawable(icon);
		else
			view.setImageDrawable(pm.getDefaultActivityIcon());
	}

	private Drawable readPackageIcon(String packageName) {
		try {
			return pm.getApplicationIcon(packageName);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private Drawable readApkIcon(String path) {
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null)
			return null;
		ApplicationInfo app = info.applicationInfo;
		// loadIcon reads the archive's resources from these paths, so they are pointed at the APK
		// file itself.
		app.sourceDir = path;
		app.publicSourceDir = path;
		return app.loadIcon(pm);
	}
}
