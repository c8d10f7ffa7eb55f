/*
 * Opens the local SQLite database. The first time the file is opened, it creates the star table
 * from Database.CREATE_FAV_TABLE. When DATABASE_VERSION is raised above the stored version, the
 * table is dropped and recreated empty.
 */
package co.galrorel.siptv.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local database that holds the star table.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "siptv.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(Database.CREATE_FAV_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every starred row is lost on an upgrade, because no data is carried over into the new
        // table.
        db.execSQL("DROP TABLE IF EXISTS " + Database.FAV_TABLE_NAME);
        onCreate(db);
    }
}
