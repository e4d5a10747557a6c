/*
 * Appends one scanned app to the fragment's list adapter. The background loader posts one of these
 * to the UI thread for each app it builds.
 */
package us.renmeto.installer;

import us.renmeto.model.AppInfo;

/* Runnable class to update the apps list */
final class AddItemRunnable implements Runnable{
    final AppListFragment fragment;

    AppInfo app;

    public AddItemRunnable(AppListFragment fragment,AppInfo app){
            this.fragment = fragment;
            this.app=app;
    }

    @Override
    public void run() {
            fragment.adapter.addItem(app);
    }

}
