/*
 * Provides the app's ORMLite SQLite helper as a single shared instance and creates both model
 * tables when the database is new. The static DATABASE_PATH must be set before the constructor
 * runs, because the constructor passes it to the superclass as the database name. getInstance sets
 * it from the Context on every call, while createDBifNeed sets it only when it is null.
 * createDBifNeed creates the database file and tables when no file exists yet.
 */
package com.midatia.ezaudiocut_android.db;

import com.j256.ormlite.support.ConnectionSource;

import com.j256.ormlite.table.TableUtils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import java.io.File;
import java.sql.SQLException;

public class RMDataBaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * onUpgrade has no steps, so raising this number changes no schema.
     */
    public static final int DATABASE_VERSION = 1;
    /**
     * An absolute path under the app's database directory, passed to the superclass in place of a
     * plain name.
     */
    private static String DATABASE_PATH;
    private static final String DATABASE_NAME = "ezaudiocut.db";
    private static RMDataBaseHelper instance;

    public RMDataBaseHelper(Context context) {
        super(context, DATABASE_PATH, null, DATABASE_VERSION);
    }

    /**
     * When the file exists, this does nothing, even if its tables are missing. Otherwise it opens
     * a new file and runs the helper's one-argument onCreate on it, which leads to the table
     * creation below.
     */
    public static void createDBifNeed(Context context) {
        if (DATABASE_PATH == null) {
            DATABASE_PATH = context.getDatabasePath(DATABASE_NAME).getAbsolutePath();
        }
        File file = new File(DATABASE_PATH);
        if (!file.exists()) {
            SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
            RMDataBaseHelper helper = new RMDataBaseHelper(context);
            helper.onCreate(db);
            db.close();
        }
    }

    /**
     * Double-checked locking creates at most one helper. The Context from the first call builds
     * it, and later calls only rewrite DATABASE_PATH.
     */
    public static RMDataBaseHelper getInstance(Context ctx) {
        RMDataBaseHelper.DATABASE_PATH = ctx.getDatabasePath(RMDataBaseHelper.DATABASE_NAME).getAbsolutePath();
        if (instance == null) {
            synchronized (RMDataBaseHelper.class) {
                if (instance == null) {
                    instance = new RMDataBaseHelper(ctx);
                }
            }
        }

        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {

        try {
            // If the first table creation throws, the second is skipped and the error is only
            // printed.
            TableUtils.createTable(connectionSource, RMAudioListModel.class);
            TableUtils.createTable(connectionSource, RMClipListModel.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }
}
