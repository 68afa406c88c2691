/*
 * Holds one row of the RemindContent table and converts it to and from a Cursor, a Parcel and
 * ContentValues, using the RemindContentColumns constants without qualification. CREATOR rebuilds
 * objects through the Parcel constructor, which must read fields in the same order that
 * writeToParcel writes them.
 */
package com.melvoza.outpup.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvoza.outpup.data.RemindContentColumns;
import com.melvoza.outpup.util.TimeUtils;

public class RemindContent implements Parcelable, RemindContentColumns {
    public int _id;
    public int info_id;
    public String content;
    /**
     * Default image name kept by the no-argument constructor; the three-argument constructor
     * overwrites it, and the Cursor and Parcel constructors replace it with the stored value,
     * which can be null.
     */
    public String image="ic_tag_default";
    public long create_time;
    public long modify_time;

    public RemindContent(){
    }

    /**
     * Leaves _id and both timestamps at 0; build fills in the times, and the provider assigns the
     * id on insert.
     */
    public RemindContent(int info_id,String content,String image) {
        this.info_id=info_id;
        this.content=content;
        this.image=image;
    }

    /**
     * Expects the cursor to be on a row whose projection includes all six columns, because each
     * one is found by name.
     */
    public RemindContent(Cursor cursor) {
        set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
        setInfo_id(cursor.getInt(cursor.getColumnIndex(INFO_ID)));
        setContent(cursor.getString(cursor.getColumnIndex(CONTENT)));
        setImage(cursor.getString(cursor.getColumnIndex(IMAGE)));
        setCreate_time(cursor.getLong(cursor.getColumnIndex(_CREATE_TIME)));
        setModify_time(cursor.getLong(cursor.getColumnIndex(_MODIFY_TIME)));
    }

    /**
     * Reads the int _id, the int info_id, content, image, and then the two longs, matching the
     * order of writeToParcel.
     */
    protected RemindContent(Parcel in) {
        set_id(in.readInt());
        setInfo_id(in.readInt());
        setContent(in.readString());
        setImage(in.readString());
        setCreate_time(in.readLong());
        setModify_time(in.readLong());
    }

    public static final Creator<RemindContent> CREATOR = new RemindContentCreator();

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public int getInfo_id() {
        return info_id;
    }

    public void setInfo_id(int info_id) {
        this.info_id = info_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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
        dest.writeInt(getInfo_id());
        dest.writeString(getContent());
        dest.writeString(getImage());
        dest.writeLong(getCreate_time());
        dest.writeLong(getModify_time());
    }

    /**
     * Both timestamps come from TimeUtils.now(), and the item's own time fields are ignored. On
     * insert the provider removes the _ID put here, so SQLite assigns the id no matter what the
     * item held.
     */
    public static ContentValues build(RemindContent item) {
        ContentValues values = new ContentValues();
        values.put(RemindContent._ID, item.get_id());
        values.put(RemindContent.INFO_ID, item.getInfo_id());
        values.put(RemindContent.CONTENT, item.getContent());
        values.put(RemindContent.IMAGE, item.getImage());
        values.put(RemindContent._CREATE_TIME, TimeUtils.now());
        values.put(RemindContent._MODIFY_TIME, TimeUtils.now());
        return values;
    }
}
