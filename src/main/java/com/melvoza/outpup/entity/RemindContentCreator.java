/*
 * Parcelable.Creator for RemindContent: createFromParcel calls the protected Parcel constructor,
 * and newArray returns a typed array of the requested size.
 */
package com.melvoza.outpup.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class RemindContentCreator implements Parcelable.Creator<RemindContent> {

    @Override
    public RemindContent createFromParcel(Parcel source) {
        return new RemindContent(source);
    }

    @Override
    public RemindContent[] newArray(int size) {
        return new RemindContent[size];
    }
}
