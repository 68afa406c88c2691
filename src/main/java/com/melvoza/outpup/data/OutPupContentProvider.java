/*
 * Exposes three SQLite tables, WifiInfo, RemindContent and AddRemindContentHistory, through
 * content URIs under one authority. A static UriMatcher turns each URI into either a whole-table
 * code or a single-row code (the table path plus a numeric id), and every operation switches on
 * that code. A URI that a method has no case for falls through: query returns null, insert writes
 * nothing, and delete and update return 0. All database access goes through the one
 * OutPupDatabaseHelper created in onCreate. Writes call notifyChange on the content resolver, and
 * query cursors register for notifications on their URI, so observers of those URIs are told about
 * changes.
 */
package com.melvoza.outpup.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.melvoza.outpup.util.TimeUtils;

public class OutPupContentProvider extends ContentProvider {

    /**
     * Public URIs for the three tables; appending /<id> gives the single-row form matched in the
     * static block.
     */
    public static final Uri wifiInfoUri = Uri.parse("content://com.melvoza.outpup.data.OutPupContentProvider/WifiInfo");
    public static final Uri remindContentUri = Uri.parse("content://com.melvoza.outpup.data.OutPupContentProvider/RemindContent");
    public static final Uri addRemindContentHistoryUri = Uri.parse("content://com.melvoza.outpup.data.OutPupContentProvider/AddRemindContentHistory");

    /**
     * Matcher codes come in pairs: the plain table path means the whole table, and table/# means
     * one row id.
     */
    private static final int wifiInfos = 1;
    private static final int wifiInfo = 2;

    private static final int remindContents = 3;
    private static final int remindContent = 4;

    private static final int addRemindContentHistories = 5;
    private static final int addRemindContentHistory = 6;

    private static final UriMatcher uriMatcher;
    /**
     * Set in onCreate; every CRUD method below assumes it is non-null.
     */
    OutPupDatabaseHelper dbHelper;

    static {
        // NO_MATCH is returned for any URI not registered here, and no switch in this class has a
        // case for it.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "WifiInfo", wifiInfos);
        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "WifiInfo/#", wifiInfo);
        
        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "RemindContent", remindContents);
        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "RemindContent/#", remindContent);

        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "AddRemindContentHistory", addRemindContentHistories);
        uriMatcher.addURI("com.melvoza.outpup.data.OutPupContentProvider", "AddRemindContentHistory/#", addRemindContentHistory);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new OutPupDatabaseHelper(getContext());
        return true;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        // Runs all inserts in one transaction so they commit together; an exception from any
        // insert skips setTransactionSuccessful, and endTransaction then rolls the batch back.
        // SQLiteOpenHelper returns the same cached database object each time, so the
        // getWritableDatabase call inside insert joins this transaction.
        dbHelper.getWritableDatabase().beginTransaction();
        try {
            for (ContentValues value : values)
                insert(uri, value);
            dbHelper.getWritableDatabase().setTransactionSuccessful();
        } finally {
            dbHelper.getWritableDatabase().endTransaction();
        }
        // Returns the number of inputs, not the number of rows written: a duplicate history row
        // that insert swallows still counts, so three values with one duplicate return 3.
        return values.length;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case wifiInfos:
                qb.setTables("WifiInfo");
                cursor = qb.query(dbHelper.getReadableDatabase(), projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case wifiInfo:
                // The long id from the URI is narrowed to int; for a single WifiInfo row the
                // caller's selection and sortOrder are ignored.
                int wifiInfoId = (int) ContentUris.parseId(uri);
                qb.setTables("WifiInfo");
                cursor = qb.query(dbHelper.getReadableDatabase(),
                        projection, WifiInfoColumns._ID + "=?",
                        new String[]{String.valueOf(wifiInfoId)}, null, null,
                        null);
                break;
            case remindContents:
                qb.setTables("RemindContent");
                cursor = qb.query(dbHelper.getReadableDatabase(), projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
            case remindContent:
                // Unlike WifiInfo/#, RemindContent/# is matched against INFO_ID rather than _ID,
                // so RemindContent/7 returns every row whose info_id is 7, in the caller's
                // sortOrder.
                int remindContentId = (int) ContentUris.parseId(uri);
                qb.setTables("RemindContent");
                cursor = qb.query(dbHelper.getReadableDatabase(),
                        projection, RemindContentColumns.INFO_ID + "=?",
                        new String[]{String.valueOf(remindContentId)}, null, null,
                        sortOrder);
                break;
            // Only the whole history table can be queried; AddRemindContentHistory/# has no case
            // and yields a null cursor.
            case addRemindContentHistories:
                qb.setTables("AddRemindContentHistory");
                cursor = qb.query(dbHelper.getReadableDatabase(), projection,
                        selection, selectionArgs, null, null, sortOrder);
                break;
        }
        // Lets whoever holds this cursor be told when notifyChange fires for this URI.
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // TODO: Implement this to handle requests for the MIME type of the data
        // at the given URI.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long newId = 0;
        switch (uriMatcher.match(uri)) {
            case wifiInfos:
                // The id is removed so SQLite assigns a fresh one; AUTOINCREMENT on WifiInfo also
                // keeps ids of deleted rows from being reused.
                if (values.containsKey(WifiInfoColumns._ID))
                    values.remove(WifiInfoColumns._ID);
                // SQLiteDatabase.insert returns -1 instead of throwing when it fails, so a failed
                // WifiInfo or RemindContent insert yields a URI ending in /-1.
                newId = db.insert("WifiInfo", null, values);
                break;
            case remindContents:
                if (values.containsKey(RemindContentColumns._ID))
                    values.remove(RemindContentColumns._ID);
                newId = db.insert("RemindContent", null, values);
                break;
            case addRemindContentHistories:
                if (values.containsKey(AddRemindContentHistoryColumns._ID))
                    values.remove(AddRemindContentHistoryColumns._ID);
                try {
                    // insertOrThrow makes a clash on the UNIQUE content column surface as an
                    // SQLException; it is caught here, newId stays 0, and the returned URI ends in
                    // /0.
                    newId = db.insertOrThrow("AddRemindContentHistory", null, values);
                } catch (SQLException e) {
                    if (e.getMessage().contains("unique")) {
                        //sqlite库中的这个异常代表有重复的数据
                    }
                }
                break;
        }
        // Single-row URIs such as WifiInfo/3 have no insert case, so nothing is written, /0 is
        // appended to the URI, and the change notification is still sent.
        Uri insertUri = ContentUris.withAppendedId(uri, newId);
        getContext().getContentResolver().notifyChange(insertUri, null);
        return insertUri;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String id = "";
        // Only four URI shapes can delete rows, and RemindContent/# deletes by _ID here even
        // though query reads the same URI shape as an INFO_ID. Any other URI deletes nothing and
        // sends no notification.
        switch (uriMatcher.match(uri)) {
            case wifiInfo:
                id = String.valueOf(ContentUris.parseId(uri));
                count = db.delete("WifiInfo", WifiInfoColumns._ID + "=?",
                        new String[]{id});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case remindContents:
                // A null selection deletes every RemindContent row, because SQLiteDatabase.delete
                // treats it as having no WHERE clause.
                count = db.delete("RemindContent", selection,
                        selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case remindContent:
                id = String.valueOf(ContentUris.parseId(uri));
                count = db.delete("RemindContent", RemindContentColumns._ID + "=?",
                        new String[]{id});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case addRemindContentHistory:
                id = String.valueOf(ContentUris.parseId(uri));
                count = db.delete("AddRemindContentHistory", AddRemindContentHistoryColumns._ID + "=?",
                        new String[]{id});
                getContext().getContentResolver().notifyChange(uri, null);
                break;
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Callers must pass a single-row URI: the id is parsed before the match, so for a
        // whole-table URI such as WifiInfo, whose last segment is not a number,
        // ContentUris.parseId throws before any case is tried.
        int id = (int) ContentUris.parseId(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case wifiInfo:
                // Timestamps supplied by the caller are dropped, so create_time cannot change
                // through update, and modify_time is then set from TimeUtils.now().
                if (values.containsKey(WifiInfoColumns._CREATE_TIME))
                    values.remove(WifiInfoColumns._CREATE_TIME);
                if (values.containsKey(WifiInfoColumns._MODIFY_TIME))
                    values.remove(WifiInfoColumns._MODIFY_TIME);
                values.put(WifiInfoColumns._MODIFY_TIME, TimeUtils.now());
                count = db.update("WifiInfo", values, WifiInfoColumns._ID
                        + "=" + id, selectionArgs);
                // Observers are notified on the whole WifiInfo table URI, while a history update
                // notifies the single-row URI it was given.
                uri = wifiInfoUri;
                break;
            // RemindContent URIs have no update case and return 0.
            case addRemindContentHistory:
                if (values.containsKey(AddRemindContentHistoryColumns._CREATE_TIME))
                    values.remove(AddRemindContentHistoryColumns._CREATE_TIME);
                if (values.containsKey(AddRemindContentHistoryColumns._MODIFY_TIME))
                    values.remove(AddRemindContentHistoryColumns._MODIFY_TIME);
                values.put(AddRemindContentHistoryColumns._MODIFY_TIME, TimeUtils.now());
                count = db.update("AddRemindContentHistory", values, AddRemindContentHistoryColumns._ID
                        + "=" + id, selectionArgs);
                break;
        }
        // No notification is sent when nothing changed; an id with no matching row gives a count
        // of 0.
        if (count > 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

}
