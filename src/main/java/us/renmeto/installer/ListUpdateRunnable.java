/*
 * Replaces the fragment adapter's items with a given list and redraws it; ScanTask posts it to the
 * UI thread.
 */
package us.renmeto.installer;

import java.util.List;

final class ListUpdateRunnable implements Runnable {
    final List items;
    final AppListFragment2 fragment;

    ListUpdateRunnable(AppListFragment2 fragment, List list) {
        this.fragment = fragment;
        items = list;
    }

    @Override
    public final void run() {
        fragment.adapter.setListItems(items);
        fragment.adapter.notifyDataSetChanged();
    }
}
