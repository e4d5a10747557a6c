/*
 * When Yes is pressed on the uninstall confirmation, this starts the system uninstall screen once
 * for each selected app in the adapter's currently shown list, in list order. With no adapter it
 * does nothing.
 */
package us.renmeto.installer;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

import us.renmeto.model.AppInfo;

final class UninstallConfirmListener implements  DialogInterface.OnClickListener {
    final AppListFragment fragment;

    UninstallConfirmListener(AppListFragment fragment) {
            this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
            if(fragment.adapter != null){
                    // getCount is the size of the same list that getItems returns, so every index
                    // in the loop is in range.
                    int count = fragment.adapter.getCount();
                    List<AppInfo> list = fragment.adapter.getItems();
                    for(int i=0; i<count; i++){
                            if(list.get(i).isSelected()){
                                    Intent intent = new Intent(Intent.ACTION_DELETE);
                                    intent.setData(Uri.parse("package:"+(list.get(i)).getPackageName()));
                                    fragment.startActivity(intent);
                            }
                    }
            }
    }

}
