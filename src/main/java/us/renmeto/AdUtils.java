/*
 * Reports whether the active network is connected; a missing connectivity service or no active
 * network counts as offline.
 */
package us.renmeto;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Ads are asked for only with a network connection. */
public final class AdUtils {
	public static boolean shouldShowAds(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}
}
