package us.renmeto.loaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import us.renmeto.model.AppInfo;

/**
 * A simple {@link BroadcastReceiver} subclass that notifies its
 * {@link ContentLoader} through {@link ContentLoader#refreshContent()}
 * whenever it receives an application change broadcast.
 */
public class InstalledAppsObserver extends BroadcastReceiver {

    /**
     * The loader that is notified when a broadcast is received.
     */
    private ContentLoader<List<AppInfo>> loader;

    public InstalledAppsObserver(ContentLoader<List<AppInfo>> loader) {
        this.loader = loader;
    }

    /**
     * Every broadcast delivered here triggers a reload, whatever the intent action; which
     * broadcasts arrive depends on how the receiver is registered.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ADP_InstalledAppsObserver", "+++ The observer has detected an application change! Notifying Loader... +++");
        loader.refreshContent();
    }

}
