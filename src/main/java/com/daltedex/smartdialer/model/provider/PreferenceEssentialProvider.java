/*
 * Serves a single SQLite table, essential, with key and value text columns in preference.db,
 * through a ContentProvider. Every query, insert, update and delete ignores the Uri and runs
 * directly on that table with the caller's selection. Any SQLException is logged and turned into a
 * null or zero result. onCreate first moves a preference.db left in the app's files directory to
 * the database location, then builds the helper.
 */
package com.daltedex.smartdialer.model.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.utils.FileUtils;

import java.io.File;

public class PreferenceEssentialProvider extends ContentProvider {

    public static final String PREFERENCE_AUTHORITY = "com.tool.matrix_talentedme.model.provider.PreferenceEssentialProvider";

    public static final String ESSENTIAL = "essential";

    public interface PreferenceColumns {

        public static final String KEY = "key";

        public static final String VALUE = "value";
    }

    private static class PrefDatabaseHelper extends SQLiteOpenHelper {

        public PrefDatabaseHelper(Context context) {
            super(context, PREFERENCE_DB, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sql = new StringBuilder();
            // No primary key or unique constraint is declared, so inserting the same key twice
            // stores two rows; replacing a value takes an update.
            sql.append("CREATE TABLE IF NOT EXISTS ").append(ESSENTIAL).append(" (");
            sql.append(PreferenceColumns.KEY).append(" ").append("TEXT");
            sql.append(",").append(PreferenceColumns.VALUE).append(" ").append("TEXT");
            sql.append(");");
            db.execSQL(sql.toString());
        }

        @Override
        public void onUpgrade(SQLiteDatabase db,
                              int oldVersion,
                              int newVersion) {

        }
    }

    public static final String PREFERENCE_DB = "preference.db";
    private static final int DB_VERSION = 1;

    public static Uri BASE_URI = Uri.parse("content://" + PREFERENCE_AUTHORITY);

    private PrefDatabaseHelper mDBHelper;

    String currentDBPath = "//data//com.tool.matrix_talentedme//databases//preference.db";

    @Override
    public boolean onCreate() {
        File oldDBFile = new File(getContext().getFilesDir(), PREFERENCE_DB);
        if (oldDBFile.exists()) {
            // Environment.getDataDirectory() is normally /data, so this resolves under
            // /data/data/com.tool.matrix_talentedme/databases.
            File newFile = new File(Environment.getDataDirectory(), currentDBPath);
            // Deleting the old file after copying makes the exists check fail on later starts, so
            // the copy happens at most once per leftover file.
            FileUtils.copyFile(oldDBFile, newFile);
            oldDBFile.delete();
        }
        // The helper opens the database lazily on the first getReadableDatabase or
        // getWritableDatabase call, which is when onCreate creates the table; the migration above
        // has already placed the file by then.
        mDBHelper = new PrefDatabaseHelper(getContext());
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            // A null selection deletes every row; the result is the number of rows removed, or 0
            // after a logged SQLException.
            int result = db.delete(ESSENTIAL, selection, selectionArgs);
            return result;
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            long id = db.insertOrThrow(ESSENTIAL, null, values);
            // insertOrThrow returns the new rowid, so rowid 7 comes back as BASE_URI with /7
            // appended; a failed insert returns null instead of throwing.
            return ContentUris.withAppendedId(BASE_URI, id);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            SQLiteDatabase db = mDBHelper.getReadableDatabase();
            // The returned Cursor belongs to the caller, who must close it; null means the query
            // failed.
            Cursor result = db.query(ESSENTIAL, projection, selection, selectionArgs,
                    null, null, sortOrder);
            return result;
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        try {
            SQLiteDatabase db = mDBHelper.getWritableDatabase();
            return db.update(ESSENTIAL, values, selection, selectionArgs);
        } catch (SQLException e) {
            TLog.printStackTrace(e);
        }
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // The same item type is returned whatever Uri is passed.
        return ContentResolver.CURSOR_ITEM_BASE_TYPE + "/vnd.com.tool.matrix_talentedme.model.provider.PreferenceEssentialProvider.item";
    }

}
