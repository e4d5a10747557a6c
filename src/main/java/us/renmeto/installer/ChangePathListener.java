/*
 * Dialog button handler that opens SettingsActivity from the fragment's activity so the scan path
 * can be edited, then cancels the dialog.
 */
package us.renmeto.installer;

import android.content.DialogInterface;
import android.content.Intent;

final class ChangePathListener implements android.content.DialogInterface.OnClickListener {
    final AppListFragment2 fragment;

    ChangePathListener(AppListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(new Intent(fragment.activity, SettingsActivity.class));
        dialog.cancel();

    }
}
