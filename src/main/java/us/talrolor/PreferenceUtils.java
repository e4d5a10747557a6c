package us.talrolor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;

import us.renmeto.prefs.BasePreferences;

/**
 * Static wrappers over the default SharedPreferences. Until initPreferences or getInstance runs,
 * the Load methods return their defaults and the Save methods do nothing. isSimpleLayout and
 * isGridLayout need it set.
 */
public final class PreferenceUtils extends BasePreferences {

	public static final String PREF_FIRST_LAUNCH="firstlaunch";
	public static final int PREF_FIRST_LAUNCH_DEFAULT=0;
	public static final String PREF_EXTERNAL_SD_PATH="ext_sd_path";
	/**
	 * Both storage path defaults are read once, when the class loads.
	 */
	public static final String PREF_EXTERNAL_SD_PATH_DEFAULT=Environment.getExternalStorageDirectory().getAbsolutePath();
	public static final String PREF_DISPLAY_PATH="display_full_path";
	public static final boolean PREF_DISPLAY_PATH_DEFAULT=true;
	public static final String PREF_SD_PATH="sd_path";
	public static final String PREF_SD_PATH_DEFAULT=Environment.getExternalStorageDirectory().toString();
	public static final int LIST = 0;
	public static final int GRID = 1;
	public static final int DEFAULT_VALUE = LIST;
	public static final String MOVABLE_LAYOUT = "move_layout";
	public static final String SDCARD_LAYOUT = "sdcard_layout";
	public static final String INTERNAL_LAYOUT = "internal_layout";
	private static PreferenceUtils sInstance = null;

	private static SharedPreferences preferences;

	public static void initPreferences(Context context) {
		preferences=PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The context argument is unused. This returns null before initialisation.
	 */
	public static SharedPreferences getPreferences(Context context) {
		return preferences;
	}
	public static void SavePreferences(String key, String value)
	{
		if(preferences!=null){
			SharedPreferences.Editor editor=preferences.edit();
			editor.putString(key, value);
			editor.commit();
		}
	}

	public static boolean isProEnabled() {
		return LoadPreferencesBoolean("proversion", false);
	}

	public static void setProStatus(boolean status) {
		SavePreferencesBoolean("proversion", status);
	}

	public static void setStatus() {
		SavePreferencesBoolean("proversion",true);
	}

	public static String LoadPreferences(String key, String defaultvalue)
	{
		if(preferences!=null){
			return preferences.getString(key, defaultvalue);
		}


		return defaultvalue;


	}

	public static void SavePreferencesBoolean(String key, Boolean value)
	{
		if(preferences!=null){
			SharedPreferences.Editor editor=preferences.edit();
			editor.putBoolean(key, value);
			editor.commit();
		}
	}

	public static boolean LoadPreferencesBoolean(String key,Boolean defaultvalue)
	{
		if(preferences!=null){
			return preferences.getBoolean(key, defaultvalue);
		}
		else{
			return defaultvalue;
		}

	}
	public static void SavePreferencesInt(String key, int value)
	{
		if(preferences!=null){
			SharedPreferences.Editor editor=preferences.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}
	public static void SavePreferencesLong(String key, long value)
	{
		if(preferences!=null){
			SharedPreferences.Editor editor=preferences.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}


	public static long LoadPreferencesLong(String key,long defaultvalue)
	{
		if(preferences!=null){
			return preferences.getLong(key, defaultvalue);
		}
		else{
			return defaultvalue;
		}

	}

	public static int LoadPreferencesInt(String key, int defaultvalue)
	{
		if(preferences!=null){
			return preferences.getInt(key, defaultvalue);
		}
		else{
			return defaultvalue;
		}

	}


	/**
	 * Constructing an instance also replaces the shared static preferences.
	 */
	public PreferenceUtils(Context context) {
		super();
		preferences=PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Created once, from the application context, so the instance does not keep an activity alive.
	 */
	public static final PreferenceUtils getInstance(Context context) {
		if (sInstance == null)
		{
			sInstance = new PreferenceUtils(context.getApplicationContext());
		}
		return sInstance;
	}
	/**
	 * Set layout type
	 *
	 * @param key for a particular layout
	 * @param layouttype
	 */
	public final void setLayoutType(final String key,final String layouttype) {
		// The write runs on a worker thread, so a read made right after this call may still see
		// the old value.
		execute(false,new AsyncTask() {
			@Override
			protected final Object doInBackground(Object[] params) {
				SharedPreferences.Editor editor= preferences.edit();
				editor.putString(key,layouttype);
				// apply() is available from GINGERBREAD onwards
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
					editor.apply();
				} else {
					editor.commit();
				}
				return null;
			}
		}, null);

	}


	/**
	 * Sets layout type for movable space
	 * @param listingType
	 */
	public final void setMovableLayout(String listingType) {
		setLayoutType(MOVABLE_LAYOUT, listingType);
	}

	/**
	 * Sets layout for sdcard
	 * @param listingType
	 */
	public final void setSdcardLayout(String listingType) {
		setLayoutType(SDCARD_LAYOUT, listingType);
	}


	/**
	 * Sets layout for all internal storage
	 * @param listingType
	 */
	public final void setInternalonlyLayout(String listingType) {
		setLayoutType(INTERNAL_LAYOUT, listingType);
	}

	/**
	 * Check if layout type is LIST
	 * @param key for a particular layout
	 * @return boolean as true or false
	 */
	public static boolean isSimpleLayout(String key) {
		// A missing key counts as LIST. Any other stored value gives false. setLayoutType stores
		// the type as a string.
		String layout = preferences.getString(key, String.valueOf(DEFAULT_VALUE));
		if (layout.equals(String.valueOf(LIST))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Executes the given AsyncTask in parallel, if the Android version supports it.
	 * @param task the Task to Execute.
	 * @param params the Parameters to execute the task with.
	 */
	@SuppressLint("NewApi")
	public static <T> void execute(boolean forceSerial, AsyncTask<T, ?, ?> task, T... params) {
		// execute() runs tasks in parallel below HONEYCOMB and one at a time from HONEYCOMB on.
		// forceSerial therefore changes nothing on older versions.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
//IF Api Level < 4 then throw this exception
			throw new UnsupportedOperationException("This class can only be used on API 4 and newer.");
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && forceSerial == false) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}
	}


	/**
	 * Check if layout type is GridVIew
	 * @param key for a particular layout only
	 * @return boolean as true or false
	 */
	public static boolean isGridLayout(String key) {
		// A missing key counts as LIST, so this returns false.
		String layout = preferences.getString(key, String.valueOf(DEFAULT_VALUE));
		if (layout.equals(String.valueOf(GRID))) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean isLocVisible() {
		return LoadPreferencesBoolean(PREF_DISPLAY_PATH, PREF_DISPLAY_PATH_DEFAULT);
	}

	public static String getExternalSdPath() {
		return LoadPreferences(PREF_EXTERNAL_SD_PATH,PREF_EXTERNAL_SD_PATH_DEFAULT);
	}

	public static void setExternalSdPath(String path) {
		SavePreferences(PREF_EXTERNAL_SD_PATH,path);
	}

	/**
	 * The scan path and the external SD path are the same stored value.
	 */
	public static String getScanPath() {
		return getExternalSdPath();
	}

	public static void setScanPath(String path) {
		setExternalSdPath(path);
	}

}
