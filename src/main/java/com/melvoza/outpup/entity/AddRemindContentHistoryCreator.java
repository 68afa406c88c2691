/*
 * Parcelable.Creator for AddRemindContentHistory: createFromParcel passes the parcel to the
 * entity's protected Parcel constructor, and newArray builds a typed array of the requested size.
 */
package com.melvoza.outpup.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class AddRemindContentHistoryCreator implements Parcelable.Creator<AddRemindContentHistory> {

    @Override
    public AddRemindContentHistory createFromParcel(Parcel source) {
        return new AddRemindContentHistory(source);
    }

    @Override
    public AddRemindContentHistory[] newArray(int size) {
        return new AddRemindContentHistory[size];
    }
}
