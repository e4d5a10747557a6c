/*
 * Keeps a second SQLite cache of app entries, in installercache.db with a table named app1, using
 * the same columns and shared-instance handling as the installed-app cache. getInstance picks the
 * directory from the storage setting only when it creates the instance. loadAppInfos opens the
 * database for writing, reads all rows sorted by name inside a transaction, and deletes rows whose
 * file no longer exists. It has no exception handling, so any failure during the load reaches the
 * caller.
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

public final class InstallerCache extends SQLiteOpenHelper {
    /**
     * Created lazily by getInstance and cleared by closeDatabase, so the next getInstance opens a
     * new helper.
     */
    private static InstallerCache instance;
    private static final String databasePath = Environment
            .getExternalStorageDirectory()
            + File.separator
            + "installercache.db";
    private String path = databasePath;
    private Context context;

    private InstallerCache(Context context, String path) {
        // The absolute path makes the helper open the file at that location, and version 2 picks
        // between onCreate and onUpgrade.
        super(context, path, null, DATABASE_VERSION);
        this.context = context;
        this.path = path;
    }

    public static InstallerCache getInstance(Context context) {

        String dbpath;
        if (!StorageUtils.useExternalStorage()) {
            dbpath = PreferenceUtils.getScanPath() + File.separator + "installercache.db";
        }else{
            dbpath = Environment.getExternalStorageDirectory().toString() + File.separator + "installercache.db";
        }
        // dbpath is ignored once an instance exists, so a later change to the storage setting has
        // no effect until closeDatabase runs.
        if (instance == null)
            instance = new InstallerCache(context.getApplicationContext(), dbpath);
        return instance;
    }

    public final String getPath() {
        return path;
    }

    /**
     * Closes and clears the shared instance whichever object it is called on.
     */
    public final synchronized void closeDatabase() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    // Database Version
    private static final int DATABASE_VERSION = 2;

    //Database Table
    private static final String TABLE_APP = "app1";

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

        // package_name is the only column that rejects null, and the numeric values are stored as
        // TEXT.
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
                + KEY_NUM_DATE + " TEXT,"
                + KEY_SELECTED + " TEXT);";
        db.execSQL(createTable);
    }

    /**
     * A change of version discards every cached row instead of migrating it.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_APP);

        // Create tables again
        onCreate(db);
    }

    /**
     * Returns true only when the file existed on entry, and then the shared instance is closed and
     * cleared.
     */
    public final boolean deleteDatabaseFile(Context context) {
        File database = new File(path);
        boolean deleted = false;
        if (database.exists()) {
            context.deleteDatabase(path);
            closeDatabase();
            deleted = true;
        }

        return deleted;
    }

    // Entries whose file no longer exists are removed from the table
    public final List<AppInfo> loadAppInfos() {


        // Positions in this array are what the loop uses to read each value, so the order must
        // match the setters.
        String[] columns = new String[]{KEY_NAME, KEY_PACKAGE_NAME, KEY_CODE_NAME, KEY_VERSION_NAME, KEY_PATH_NAME,
                KEY_NUM_SIZE, KEY_STRING_SIZE, KEY_STRING_DATE, KEY_NUM_DATE, KEY_SELECTED};

        SQLiteDatabase sqLiteDatabase = getWritableDatabase();
        // Stale-row deletes belong to this transaction and take effect only if it is marked
        // successful before it ends.
        sqLiteDatabase.beginTransaction();
        Cursor cursor;
        cursor = sqLiteDatabase.query(TABLE_APP, columns, null, null,
                null, null, KEY_NAME);

        File file;
        List<AppInfo> list = new ArrayList<AppInfo>();
        // With no rows the cursor starts past the end and an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {

            AppInfo app = new AppInfo();
            app.setName(cursor.getString(cursor.getColumnIndex(columns[0])));
            app.setPackageName(cursor.getString(cursor.getColumnIndex(columns[1])));
            app.setVersionCode(cursor.getInt(cursor.getColumnIndex(columns[2])));
            app.setVersionName(cursor.getString(cursor.getColumnIndex(columns[3])));
            app.setPath(cursor.getString(cursor.getColumnIndex(columns[4])));
            app.setSize(cursor.getDouble(cursor.getColumnIndex(columns[5])));
            app.setFormattedSize(cursor.getString(cursor.getColumnIndex(columns[6])));
            app.setFormattedDate(cursor.getString(cursor.getColumnIndex(columns[7])));
            app.setDate(cursor.getLong(cursor.getColumnIndex(columns[8])));
            // A stored 1 marks the entry selected, and null, which reads as 0, or any other value
            // does not.
            if (cursor.getInt(cursor.getColumnIndex(columns[9])) == 1)
                app.setSelected(true);
            else
                app.setSelected(false);

            file = new File(app.getPath());
            if (file.exists())
                    list.add(app);
                else
                    sqLiteDatabase.delete(TABLE_APP, "dir=?", new String[]{app.getPath()});


                        cursor.moveToNext();
        }

        // These steps run only after the loop finishes, and an earlier exception propagates before
        // the cursor is closed or the transaction ended.
        cursor.close();

        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
        return list;
        }

    }
