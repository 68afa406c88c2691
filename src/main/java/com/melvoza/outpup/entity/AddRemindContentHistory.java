/*
 * Holds one row of the AddRemindContentHistory table and moves it between a Cursor, a Parcel and
 * ContentValues. Implementing the column interface lets the constructors use _ID, CONTENT and the
 * time columns without qualification.
 */
package com.melvoza.outpup.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvoza.outpup.data.AddRemindContentHistoryColumns;
import com.melvoza.outpup.util.TimeUtils;

public class AddRemindContentHistory implements Parcelable, AddRemindContentHistoryColumns {
    public int _id;
    public String content;
    public long create_time;
    public long modify_time;

    public AddRemindContentHistory() {
    }

    /**
     * The cursor must already be on a row and must include all four columns, since each one is
     * looked up by name with getColumnIndex.
     */
    public AddRemindContentHistory(Cursor cursor) {
        set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
        setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        setCreate_time(cursor.getLong(cursor.getColumnIndex(_CREATE_TIME)));
        setModify_time(cursor.getLong(cursor.getColumnIndex(_MODIFY_TIME)));
    }

    public AddRemindContentHistory(String content) {
        this.content = content;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other mixes up the fields.
     */
    protected AddRemindContentHistory(Parcel in) {
        set_id(in.readInt());
        setContent(in.readString());
        setCreate_time(in.readLong());
        setModify_time(in.readLong());
    }

    public static final Creator<AddRemindContentHistory> CREATOR = new AddRemindContentHistoryCreator();

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getModify_time() {
        return modify_time;
    }

    public void setModify_time(long modify_time) {
        this.modify_time = modify_time;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(get_id());
        dest.writeString(getContent());
        dest.writeLong(getCreate_time());
        dest.writeLong(getModify_time());
    }

    /**
     * Both timestamps come from TimeUtils.now(), not from the item's own fields. On insert the
     * provider removes the _ID put here, so a new item with _id 0 still gets an id assigned by the
     * database; on update the provider also removes both times and sets modify_time itself.
     */
    public static ContentValues build(AddRemindContentHistory item) {
        ContentValues values = new ContentValues();
        values.put(AddRemindContentHistory._ID, item.get_id());
        values.put(AddRemindContentHistory.CONTENT, item.getContent());
        values.put(AddRemindContentHistory._CREATE_TIME, TimeUtils.now());
        values.put(AddRemindContentHistory._MODIFY_TIME, TimeUtils.now());
        return values;
    }
}
