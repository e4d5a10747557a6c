package us.renmeto;

import android.content.Context;
import android.content.pm.PackageManager;

import us.talrolor.PreferenceUtils;

/** The pro features are on while the pro package is installed. */
public final class ProPackageChecker {
	public static void check(Context context, String proPackage) {
		try {
			context.getPackageManager().getPackageInfo(proPackage, 0);
			PreferenceUtils.setProStatus(true);
		} catch (PackageManager.NameNotFoundException e) {
			// not installed: the pro status stays as it is
		}
	}
}
