package us.renmeto.installer;

import android.content.DialogInterface;

/**
 * Only dismisses the scan path warning dialog.
 */
final class WarningDismissListener implements DialogInterface.OnClickListener {

    final AppListFragment2 fragment;

    WarningDismissListener(AppListFragment2 main1) {
        fragment = main1;
    }

    @Override
    public final void onClick(DialogInterface dialogintercace, int j) {
        dialogintercace.dismiss();
    }

}
