/*
 * Creates and upgrades the OutPup.db SQLite file that the content provider reads and writes.
 * onCreate builds the three tables from the column interfaces, so those constants are the real
 * column names. onUpgrade discards everything and rebuilds the tables.
 */
package com.melvoza.outpup.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OutPupDatabaseHelper extends SQLiteOpenHelper {
    public OutPupDatabaseHelper(Context context) {
        super(context, "OutPup.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // WifiInfo uses AUTOINCREMENT, so ids of deleted rows are not handed out again; the other
        // two tables use a plain INTEGER PRIMARY KEY, which can reuse the highest deleted id.
        db.execSQL("CREATE TABLE " + "WifiInfo" + " (" + WifiInfoColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                WifiInfoColumns.SSID + " VARCHAR(90)," +
                WifiInfoColumns.REMARK_NAME + " VARCHAR(90)," +
                WifiInfoColumns.START_TIME + " BIGINT," +
                WifiInfoColumns.END_TIME + " BIGINT," +
                WifiInfoColumns.ISSWITCH + " BOOLEAN DEFAULT (0)," +
                WifiInfoColumns._CREATE_TIME + " BIGINT," +
                WifiInfoColumns._MODIFY_TIME + " BIGINT" +
                ");");
        db.execSQL("CREATE TABLE " + "RemindContent" + " (" + RemindContentColumns._ID + " INTEGER PRIMARY KEY," +
                RemindContentColumns.INFO_ID + " INTEGER," +
                RemindContentColumns.CONTENT + " TEXT," +
                RemindContentColumns.IMAGE + " VARCHAR(200)," +
                RemindContentColumns._CREATE_TIME + " BIGINT," +
                RemindContentColumns._MODIFY_TIME + " BIGINT" +
                ");");
        // The UNIQUE constraint on content is what makes the provider's insertOrThrow fail when
        // the same text is added twice.
        db.execSQL("CREATE TABLE " + "AddRemindContentHistory" + " (" + AddRemindContentHistoryColumns._ID + " INTEGER PRIMARY KEY," +
                AddRemindContentHistoryColumns.CONTENT + " TEXT UNIQUE," +
                AddRemindContentHistoryColumns._CREATE_TIME + " BIGINT," +
                AddRemindContentHistoryColumns._MODIFY_TIME + " BIGINT" +
                ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any change of version drops all three tables and their rows before recreating them, so
        // no data survives an upgrade.
        db.execSQL("drop table if exists " + "WifiInfo");
        db.execSQL("drop table if exists " + "RemindContent");
        db.execSQL("drop table if exists " + "AddRemindContentHistory");
        onCreate(db);
    }
}
