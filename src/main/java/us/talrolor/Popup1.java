/*
 * Counts calls in the popup1 preferences and reports when a popup is due, and always returns false
 * once dontshowagain is true. The very first call stores the first-launch time, and with count 1
 * and minLaunches 1 it returns true.
 */
package us.talrolor;

import android.content.Context;
import android.content.SharedPreferences;

public class Popup1 {

	private static int minLaunches = 1; // Min number of launches
	private static int minDays = 0;

	public static boolean app_launched(Context context) {

		SharedPreferences prefs = context.getSharedPreferences("popup1", Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontshowagain", false)) {
			return false;
		}
		

		SharedPreferences.Editor editor = prefs.edit();
		long launch_count = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launch_count);

		Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);

		if (date_firstLaunch.longValue() == 0) {
			date_firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", date_firstLaunch);
		}

		else {
			// From here on minLaunches is 3 for the rest of the process. A true result resets the
			// count to 0, so true comes again on the third call after it.
			minDays = 0;
			minLaunches = 3;
		}

		if (launch_count >= minLaunches && System.currentTimeMillis() >= date_firstLaunch + (minDays * 24 * 60 * 60 * 1000)) {

			editor.putLong("launch_count", 0);
			editor.commit();
			return true;

		}

		editor.commit();
		return false;
	}

}
