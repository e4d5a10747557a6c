/*
 * Dismisses the uninstall confirmation dialog when No is pressed, leaving the current selection
 * unchanged.
 */
package us.renmeto.installer;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
    final AppListFragment fragment;

    CancelDialogListener(AppListFragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
    }

}
