/*
 * Holds one saved Wi-Fi entry and its reminder items, and moves it three ways: from a provider
 * Cursor row, through a Parcel between activities, and into ContentValues for an insert or update.
 * The Parcel constructor and writeToParcel must list the same fields in the same order and types.
 * The Cursor constructor and build() leave contents out, so item rows are read and written apart,
 * keyed by info_id.
 */
package com.melvoza.outpup.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvoza.outpup.data.WifiInfoColumns;
import com.melvoza.outpup.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One WifiInfo row plus its reminder contents. The contents travel in the Parcel too, so the
 * editor receives the preset items of a new entry.
 */
public class WifiInfo implements Parcelable, WifiInfoColumns {
    /**
     * 0 until the entry is inserted; EditActivity treats any value above 0 as a saved row.
     */
    public int _id;
    public String ssid = "";
    public String remark_name;
    public long start_time;
    public long end_time;
    public boolean isSwitch;
    /**
     * Never null after construction or setContents, so callers can iterate it without a check.
     */
    public ArrayList<RemindContent> contents = new ArrayList<>();

    public WifiInfo() {
    }

    /**
     * Leaves contents as the empty list from the field initializer; a caller must load the item
     * rows itself.
     */
    public WifiInfo(Cursor cursor) {
        set_id(cursor.getInt(cursor.getColumnIndex(_ID)));
        setSsid(cursor.getString(cursor.getColumnIndex(SSID)));
        setRemark_name(cursor.getString(cursor.getColumnIndex(REMARK_NAME)));
        setStart_time(cursor.getLong(cursor.getColumnIndex(START_TIME)));
        setEnd_time(cursor.getLong(cursor.getColumnIndex(END_TIME)));
        // The flag is stored as an integer column; any nonzero value reads as true.
        setIsSwitch(cursor.getInt(cursor.getColumnIndex(ISSWITCH)) != 0);
    }

    /**
     * Field order must match writeToParcel.
     */
    protected WifiInfo(Parcel in) {
        set_id(in.readInt());
        setSsid(in.readString());
        setRemark_name(in.readString());
        setStart_time(in.readLong());
        setEnd_time(in.readLong());
        setIsSwitch(in.readInt() != 0);
        // Read last because writeToParcel writes the list last; RemindContent.CREATOR rebuilds
        // each element.
        setContents(in.createTypedArrayList(RemindContent.CREATOR));
    }

    public static final Creator<WifiInfo> CREATOR = new WifiInfoCreator();

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setIsSwitch(boolean isSwitch) {
        this.isSwitch = isSwitch;
    }

    public ArrayList<RemindContent> getContents() {
        return contents;
    }

    /**
     * Copies into a new ArrayList, so later changes to the caller's list don't reach this entry.
     * getContents, by contrast, returns the field itself, which save() edits in place.
     */
    public void setContents(List<RemindContent> contents) {
        this.contents = new ArrayList<>(contents);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(get_id());
        dest.writeString(getSsid());
        dest.writeString(getRemark_name());
        dest.writeLong(getStart_time());
        dest.writeLong(getEnd_time());
        // Written as 1 or 0 and matched by the != 0 check when reading.
        dest.writeInt(isSwitch() ? 1 : 0);
        dest.writeTypedList(getContents());
    }

    /**
     * Stamps both times with the current time; the contents are stored apart, as RemindContent
     * rows.
     */
    public static ContentValues build(WifiInfo item) {
        ContentValues values = new ContentValues();
        values.put(WifiInfo._ID, item.get_id());
        values.put(WifiInfo.SSID, item.getSsid());
        values.put(WifiInfo.REMARK_NAME, item.getRemark_name());
        values.put(WifiInfo.START_TIME, item.getStart_time());
        values.put(WifiInfo.END_TIME, item.getEnd_time());
        values.put(WifiInfo.ISSWITCH, item.isSwitch());
        values.put(WifiInfo._CREATE_TIME, TimeUtils.now());
        values.put(WifiInfo._MODIFY_TIME, TimeUtils.now());
        return values;
    }
}
