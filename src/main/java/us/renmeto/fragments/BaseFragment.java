/*
 * Gives list tabs a storage bar. updateStorageInfo reads the volume holding the scan path (or
 * primary external storage when that path doesn't exist), then fills the total and available texts
 * and a used percentage. A subclass sets activity and the views before calling it.
 */
package us.renmeto.fragments;

import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import us.talrolor.PreferenceUtils;

/** A list tab with the storage bar of the scan path's volume: total, available and used share. */
public class BaseFragment extends Fragment {
	public AppCompatActivity activity;
	protected ProgressBar storageProgress;
	protected TextView totalText;
	protected TextView availText;

	protected boolean isStorageAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	protected void updateStorageInfo() {
		// Nothing happens until both activity and the bar are set; the two text views are not
		// checked and must be set with the bar.
		if (activity == null || storageProgress == null)
			return;
		File path = new File(PreferenceUtils.getScanPath());
		if (!path.exists())
			path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getAbsolutePath());
		long total = stat.getTotalBytes();
		long available = stat.getAvailableBytes();
		totalText.setText("Total: " + Formatter.formatFileSize(activity, total));
		availText.setText("Available: " + Formatter.formatFileSize(activity, available));
		// Used share in percent, for example total 32 GB and 8 GB available gives 24 × 100 / 32 =
		// 75. Multiplying before dividing, in long, keeps the integer division from rounding small
		// shares down to 0, and the zero check covers a volume that reports no size.
		storageProgress.setProgress(total == 0 ? 0 : (int) ((total - available) * 100 / total));
	}
}
