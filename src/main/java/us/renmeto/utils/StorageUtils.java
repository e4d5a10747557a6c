package us.renmeto.utils;

import android.os.Build;
import android.os.Environment;

/** Platform and storage checks. */
public final class StorageUtils {
	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/** Devices before API 14 with a menu key hide the overflow button. */
	public static boolean isMenuKeyHackNeeded() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	public static boolean canRecreate() {
		return isRecreatable();
	}

	public static boolean isRecreatable() {
		return hasHoneycomb();
	}

	/** Translucent status bar from KitKat on. */
	public static boolean supportsStatusBarTint() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	public static boolean supportsNavigationBarColor() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
	}

	public static boolean useExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Several external storage volumes from KitKat on. Callers run executeOnExecutor under it, so
	 * it implies Honeycomb.
	 */
	public static boolean hasMultipleStorage() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
