/*
 * Dismisses the storage warning dialog when OK is pressed; nothing else in the fragment changes.
 */
package us.renmeto.installer;

import android.content.DialogInterface;

final class InfoDismissListener implements DialogInterface.OnClickListener {
    final AppListFragment fragment;

    InfoDismissListener(AppListFragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
    }

}
