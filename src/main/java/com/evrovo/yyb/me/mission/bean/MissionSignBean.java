/*
 * Holds one sign-in date and whether it is selected, and can be passed through an Android Parcel.
 * writeToParcel and the Parcel constructor must handle the fields in the same order (date, then
 * selected), or values land in the wrong fields.
 */
package com.evrovo.yyb.me.mission.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *  签到日期
 */

public class MissionSignBean implements Parcelable{
    private String date;
    private boolean selected;

    public static final Creator<MissionSignBean> CREATOR = new Creator<MissionSignBean>() {
        @Override
        public MissionSignBean createFromParcel(Parcel in) {
            return new MissionSignBean(in);
        }

        @Override
        public MissionSignBean[] newArray(int size) {
            return new MissionSignBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        // The boolean travels as a single byte, 1 for true and 0 for false, and the constructor
        // below turns any non-zero byte back into true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public MissionSignBean() {
    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    protected MissionSignBean(Parcel in) {
        this.date = in.readString();
        this.selected = in.readByte() != 0;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
