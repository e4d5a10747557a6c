/*
 * Keeps a SQLite cache of app entries in a file named installedcache.db through one shared helper
 * instance. getInstance picks the file's directory from the storage setting when it first creates
 * that instance, and later calls return the same one. loadAppInfos reads every row, sorted by
 * name, into AppInfo objects inside one transaction, and deletes rows whose recorded file is gone
 * from disk. closeDatabase and deleteDatabaseFile clear the shared instance, so the next
 * getInstance opens a new helper. A schema version change drops the table and rebuilds it empty.
 */
package us.renmeto.installer;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.talrolor.PreferenceUtils;
import us.renmeto.utils.StorageUtils;
import us.renmeto.model.AppInfo;

public final class InstalledAppCache extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and set back to null by closeDatabase.
     */
    private static InstalledAppCache instance;
    private Context context;
    private String databasePath = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "installedcache.db";
    private String path = databasePath;

    private InstalledAppCache(Context context, String path) {
        // An absolute path given as the database name opens the file at that location, and
        // DATABASE_VERSION decides whether onCreate or onUpgrade runs on first open.
        super(context, path, null, DATABASE_VERSION);
        this.context = context;
        this.path = path;
    }

    public static InstalledAppCache getInstance(Context context) {
        String dbpath;
        // With external storage off, the file sits in the scan path directory, so a scan path of
        // dir gives dir/installedcache.db.
        if (!StorageUtils.useExternalStorage()) {
            dbpath = PreferenceUtils.getScanPath() + File.separator + "installedcache.db";
        }else{
            dbpath = Environment.getExternalStorageDirectory().toString() + File.separator + "installedcache.db";
        }

        // The path is computed on every call but used only when no instance exists, so a changed
        // storage setting takes effect only after closeDatabase clears the instance.
        if (instance == null)
            instance = new InstalledAppCache(context.getApplicationContext(),dbpath);
        return instance;
    }

    /**
     * Acts on the shared instance, not on the receiver, and clears it so that getInstance builds a
     * new helper.
     */
    public final synchronized void closeDatabase() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    public final String getPath() {
        return path;
    }

    private static final int DATABASE_VERSION = 2;
    private static final String TABLE_APP = "app";

    // Table column names
    private static final String KEY_ID = "_id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_CODE_NAME = "code";
    private static final String KEY_VERSION_NAME = "ver_name";
    private static final String KEY_PATH_NAME = "dir";
    private static final String KEY_NUM_SIZE = "sizenf";
    private static final String KEY_STRING_SIZE = "sizef";
    private static final String KEY_STRING_DATE = "date";
    private static final String KEY_NUM_DATE = "datenf";
    private static final String KEY_SELECTED = "sel";

    @Override
    public final void onCreate(SQLiteDatabase db) {

        // Every data column is TEXT, numeric ones included, and package_name is the only one that
        // rejects null.
        String createTable = "CREATE TABLE " + TABLE_APP + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_NAME + " TEXT, "
                + KEY_PACKAGE_NAME + " TEXT NOT NULL,"
                + KEY_CODE_NAME + " TEXT ,"
                + KEY_VERSION_NAME + " TEXT ,"
                + KEY_PATH_NAME + " TEXT ,"
                + KEY_NUM_SIZE + " TEXT ,"
                + KEY_STRING_SIZE + " TEXT ,"
                + KEY_STRING_DATE + " TEXT ,"
                + KEY_NUM_DATE + " TEXT ,"
                + KEY_SELECTED + " TEXT);";

        db.execSQL(createTable);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns true only if the file existed on entry, and then the helper is closed and the shared
     * instance cleared.
     */
    public final boolean deleteDatabaseFile(Context context) {
        boolean deleted = false;
        File database = new File(path) ;
        if (database.exists()) {
            context.deleteDatabase(path);
            closeDatabase();
            deleted = true;
        }
        return deleted;
    }

    // Entries whose file no longer exists are removed from the table
    public final List<AppInfo> loadAppInfos() {
        List<AppInfo> list = new ArrayList<AppInfo>();
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        // Any exception is printed and swallowed, so the caller gets the entries collected before
        // the failure, possibly none; the cursor is closed and the transaction ended either way.
        try {
            // The loop reads values by position in this array, so its order must match the setter
            // calls.
            String[] columns = new String[]{KEY_NAME, KEY_PACKAGE_NAME, KEY_CODE_NAME, KEY_VERSION_NAME, KEY_PATH_NAME,
                    KEY_NUM_SIZE, KEY_STRING_SIZE, KEY_STRING_DATE, KEY_NUM_DATE, KEY_SELECTED};

            sqLiteDatabase = getReadableDatabase();
            // Stale-row deletes join this transaction and roll back unless
            // setTransactionSuccessful runs first.
            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.query(TABLE_APP, columns, null, null,
                    null, null, KEY_NAME);

            File file;
            // On an empty table the cursor is already past the end, so the loop is skipped and the
            // list stays empty.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {

                AppInfo app = new AppInfo();
                app.setName(cursor.getString(cursor.getColumnIndex(columns[0])));
                app.setPackageName(cursor.getString(cursor.getColumnIndex(columns[1])));
                // SQLite converts the stored TEXT for getInt, getDouble and getLong, and text that
                // is not numeric reads as 0.
                app.setVersionCode(cursor.getInt(cursor.getColumnIndex(columns[2])));
                app.setVersionName(cursor.getString(cursor.getColumnIndex(columns[3])));
                app.setPath(cursor.getString(cursor.getColumnIndex(columns[4])));
                app.setSize(cursor.getDouble(cursor.getColumnIndex(columns[5])));
                app.setFormattedSize(cursor.getString(cursor.getColumnIndex(columns[6])));
                app.setFormattedDate(cursor.getString(cursor.getColumnIndex(columns[7])));
                app.setDate(cursor.getLong(cursor.getColumnIndex(columns[8])));
                // Only a stored 1 marks the entry selected, and null or any other value leaves it
                // unselected.
                if (cursor.getInt(cursor.getColumnIndex(columns[9])) == 1)
                    app.setSelected(true);
                else
                    app.setSelected(false);
                // A null dir makes this throw, which ends the load with the entries gathered so
                // far and rolls back the earlier deletes.
                file = new File(app.getPath());
                if (file.exists())
                    list.add(app);
                else
                    sqLiteDatabase.delete(TABLE_APP, "dir=?", new String[]{app.getPath()});

                cursor.moveToNext();
            }
            sqLiteDatabase.setTransactionSuccessful();
        }
        catch(Exception e) {  e.printStackTrace(); }
        finally {
            if (cursor != null) cursor.close();
            // Checked so that endTransaction is skipped when the failure came before
            // beginTransaction.
            if (sqLiteDatabase != null && sqLiteDatabase.inTransaction()) sqLiteDatabase.endTransaction();
        }
        return list;
    }

}
