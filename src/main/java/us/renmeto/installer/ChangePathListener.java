package us.renmeto.installer;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Opens settings from the invalid-scan-path dialog, then cancels that dialog.
 */
final class ChangePathListener implements android.content.DialogInterface.OnClickListener {
    final AppListFragment2 fragment;

    ChangePathListener(AppListFragment2 networkentry) {
        fragment = networkentry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int arg1) {
        Intent in = new Intent(fragment.activity, SettingsActivity.class);
        fragment.startActivity(in);
        dialog.cancel();

    }
}
