package us.talrolor;

import android.app.Application;
import android.text.TextUtils;

import com.batch.android.Batch;
import com.batch.android.Config;
import com.alvinor.apkinstaller.R;

public class App extends Application {

	@Override
	public void onCreate() {
		// Done before super.onCreate() so AsyncTask's static setup runs on the main thread; any
		// failure to load it is ignored.
		try { // make sure AsyncTask is loaded early
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}
		super.onCreate();

		String key = null;

		{
			try {
				key = getString(R.string.api_key);
			} catch (Exception e) {
				e.printStackTrace();
				key = "YOUR_BATCH_API_KEY";
			}
			// A resource that exists but is empty also falls back, so Config never gets an empty
			// key.
			if (TextUtils.isEmpty(key)) {
		      key = "YOUR_BATCH_API_KEY"; // use a hard-coded Batch id
			}
		}

		// Do the setup, providing the api key
		Batch.setConfig(new Config(key));
	}

}
