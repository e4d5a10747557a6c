package us.renmeto.installer;

import android.content.DialogInterface;

/**
 * OK button of the storage warning dialog; it only closes it.
 */
final class InfoDismissListener implements DialogInterface.OnClickListener {
    final AppListFragment fragment;

    InfoDismissListener(AppListFragment f) {
            fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
    }

}
