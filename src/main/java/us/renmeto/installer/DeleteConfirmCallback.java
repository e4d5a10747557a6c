/*
 * Confirmation callback that, on Yes, deletes every selected APK file, removes its row and then
 * refreshes the adapter.
 */
package us.renmeto.installer;

import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import us.renmeto.model.AppInfo;

final class DeleteConfirmCallback extends MaterialDialog.ButtonCallback {

    final AppListFragment2 fragment;

    DeleteConfirmCallback(AppListFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositive(MaterialDialog dialog) {
        if (fragment.adapter != null) {
            int size = fragment.adapter.getCount();
            for (int i = 0; i < size; i++) {
                AppInfo appInfo = fragment.adapter.getItem(i);
                if (appInfo.isSelected()) {
                    File apkfile = new File(appInfo.getPath());
                    if (apkfile.exists()) {
                        if (apkfile.delete()) {
                            // After a removal the next item shifts into index i, so i and size
                            // both step back. For example, with A and B selected, A is removed at
                            // 0, i becomes -1, and B is then checked at 0.
                            fragment.adapter.removeApp(i);
                            size--;
                            i--;
                        }
                    }
                }

            }
            fragment.adapter.updateOriginalValue();
            fragment.adapter.notifyDataSetChanged();
        }
    }

}
