/*
 * Carries a prize code between components as a Parcelable with one string field.
 */
package com.evrovo.yyb.activies.anniversary.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 周年庆中奖记录: the prize code the user copies.
 */
public class LuckRecordItem implements Parcelable {

    private String code;

    public LuckRecordItem() {
    }

    protected LuckRecordItem(Parcel in) {
        // Reads the single field written by writeToParcel; both sides must keep the same order if
        // fields are added.
        code = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this by the field name CREATOR when it unparcels the object.
     */
    public static final Creator<LuckRecordItem> CREATOR = new Creator<LuckRecordItem>() {
        @Override
        public LuckRecordItem createFromParcel(Parcel in) {
            return new LuckRecordItem(in);
        }

        @Override
        public LuckRecordItem[] newArray(int size) {
            return new LuckRecordItem[size];
        }
    };

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
