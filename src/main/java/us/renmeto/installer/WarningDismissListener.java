/*
 * Dialog button handler that only dismisses its dialog when the scan-path warning's OK button is
 * pressed.
 */
package us.renmeto.installer;

import android.content.DialogInterface;

final class WarningDismissListener implements DialogInterface.OnClickListener {

    final AppListFragment2 fragment;

    WarningDismissListener(AppListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
