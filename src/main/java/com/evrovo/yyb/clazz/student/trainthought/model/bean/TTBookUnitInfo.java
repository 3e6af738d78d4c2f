/*
 * Unit bean with an id and a name, parcelable so it can be nested in TTBookGradeInfo's unit list.
 * Both strings are written and read in the order id, name.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TTBookUnitInfo  implements Parcelable {

    private String mUnitId;
    private String mUnitName;

    /**
     * Same reads as the constructor, for refilling an instance; it must stay in step with
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        mUnitId = source.readString();
        mUnitName = source.readString();
    }

    protected TTBookUnitInfo(Parcel in) {
        mUnitId = in.readString();
        mUnitName = in.readString();
    }

    public static final Creator<TTBookUnitInfo> CREATOR = new Creator<TTBookUnitInfo>() {
        @Override
        public TTBookUnitInfo createFromParcel(Parcel in) {
            return new TTBookUnitInfo(in);
        }

        @Override
        public TTBookUnitInfo[] newArray(int size) {
            return new TTBookUnitInfo[size];
        }
    };

    public TTBookUnitInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id goes first; swapping these two lines without changing both readers would exchange
        // id and name on the other side.
        dest.writeString(mUnitId);
        dest.writeString(mUnitName);
    }

    public String getUnitId() {
        return mUnitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setUnitName(String unitName) {
        mUnitName = unitName;
    }
}
