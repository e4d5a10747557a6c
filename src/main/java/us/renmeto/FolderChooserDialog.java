/*
 * Lets the user browse to a folder, starting at the scan path. Each show call opens a list dialog
 * for the current folder: a ".." row when the folder has a parent, then its subfolders in sorted
 * order. Tapping a row makes that entry the current folder and calls show again, so every step
 * opens a fresh dialog. Choose passes the folder then shown to the activity.
 */
package us.renmeto;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.talrolor.PreferenceUtils;

/**
 * Browses folders from the scan path: ".." goes up, a folder goes in, Choose hands the shown
 * folder to the activity's FolderCallback.
 */
public final class FolderChooserDialog {
	public interface FolderCallback {
		void onFolderSelected(File path);
	}

	public static final class Builder {
		private final AppCompatActivity activity;
		private File folder;

		/**
		 * The intersection bound makes the caller pass an activity that implements FolderCallback,
		 * so the cast in the Choose handler holds.
		 */
		public <A extends AppCompatActivity & FolderCallback> Builder(A activity) {
			this.activity = activity;
			folder = new File(PreferenceUtils.getScanPath());
		}

		public AlertDialog show() {
			final List<File> entries = new ArrayList<>();
			final List<String> names = new ArrayList<>();
			// The root has no parent, so it gets no ".." row.
			if (folder.getParentFile() != null) {
				entries.add(folder.getParentFile());
				names.add("..");
			}
			File[] files = folder.listFiles();
			// listFiles returns null for a folder that can't be read; then only ".." is offered.
			if (files != null) {
				// File ordering compares path names, so on Android upper-case names sort before
				// lower-case ones.
				Arrays.sort(files);
				for (File file : files)
					if (file.isDirectory()) {
						entries.add(file);
						names.add(file.getName());
					}
			}
			return new AlertDialog.Builder(activity)
					.setTitle(folder.getAbsolutePath())
					.setItems(names.toArray(new String[0]), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// entries and names are filled in the same order, so which indexes
							// both lists.
							folder = entries.get(which);
							show();
						}
					})
					.setPositiveButton("Choose", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((FolderCallback) activity).onFolderSelected(folder);
						}
					})
					.setNegativeButton(R.string.cancel, null)
					.show();
		}
	}
}
