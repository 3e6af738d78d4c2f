/*
 * Three strings, exist, value and clazzId, that can be passed through an Android Parcel. They are
 * held as strings with no parsing or checks. writeToParcel and the Parcel constructor must keep
 * the same field order. Null strings survive the round trip because writeString and readString
 * carry null.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzSerialInfo implements Parcelable {
    private String exist;
    private String value;
    private String clazzId;

    public ClazzSerialInfo(){}

    public String getClazzId() {
        return clazzId;
    }

    public String getExist() {
        return exist;
    }

    public String getValue() {
        return value;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setExist(String exist) {
        this.exist = exist;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order exist, value, clazzId; the constructor below reads them back in
        // that order, and because all three are strings a mismatch would swap values silently
        // instead of failing.
        dest.writeString(this.exist);
        dest.writeString(this.value);
        dest.writeString(this.clazzId);
    }

    /**
     * Reads back in the same order writeToParcel used.
     */
    protected ClazzSerialInfo(Parcel in) {
        this.exist = in.readString();
        this.value = in.readString();
        this.clazzId = in.readString();
    }

    public static final Parcelable.Creator<ClazzSerialInfo> CREATOR = new Parcelable.Creator<ClazzSerialInfo>() {
        @Override
        public ClazzSerialInfo createFromParcel(Parcel source) {
            return new ClazzSerialInfo(source);
        }

        @Override
        public ClazzSerialInfo[] newArray(int size) {
            return new ClazzSerialInfo[size];
        }
    };
}
