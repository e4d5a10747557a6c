package us.renmeto.loaders;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

import us.renmeto.model.AppInfo;

/**
 * A simple BroadcastReceiver subclass that notifies its ContentLoader
 * through the refreshContent method whenever it receives a locale change
 * broadcast.
 */
public class SystemLocaleObserver extends BroadcastReceiver {

    /**
     * The loader that is notified when a broadcast is received.
     */
    private ContentLoader<List<AppInfo>> loader;

    public SystemLocaleObserver(ContentLoader<List<AppInfo>> loader) {
        this.loader = loader;
    }

    /**
     * Every broadcast delivered here triggers a reload of the loader's content, whatever the
     * intent action carries.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ADP_SystemLocaleObserver", "+++ The observer has detected a locale change! Notifying Loader... +++");
        loader.refreshContent();
    }

}
