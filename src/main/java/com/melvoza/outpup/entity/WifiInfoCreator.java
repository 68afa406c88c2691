package com.melvoza.outpup.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Supplies WifiInfo.CREATOR, which Android uses to rebuild instances from a Parcel.
 */
final class WifiInfoCreator implements Parcelable.Creator<WifiInfo> {

    @Override
    public WifiInfo createFromParcel(Parcel source) {
        return new WifiInfo(source);
    }

    @Override
    public WifiInfo[] newArray(int size) {
        return new WifiInfo[size];
    }
}
