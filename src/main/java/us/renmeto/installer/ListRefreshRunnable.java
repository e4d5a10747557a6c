/*
 * Run on the UI thread, it replaces the adapter's whole list with the rows read from the cache
 * database. setItems also drops the filter snapshot, so the next search copies this list.
 */
package us.renmeto.installer;

import java.util.List;

import us.renmeto.model.AppInfo;

/* Runnable class to update the apps list */
final class ListRefreshRunnable implements Runnable{
    final AppListFragment fragment;
    List<AppInfo> items;

    public ListRefreshRunnable(AppListFragment fragment,List<AppInfo> list){
            this.fragment = fragment;
            this.items = list;
    }

    @Override
    public void run() {
            fragment.adapter.setItems(items);
            fragment.adapter.notifyDataSetChanged();
    }

}
