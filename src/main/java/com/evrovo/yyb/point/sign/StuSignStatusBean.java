/*
 * Holds one day's sign-in status (a date string plus signed and today flags) and makes it
 * Parcelable so it can travel between Android components. writeToParcel writes the date and then
 * the two flags as single bytes. The Parcel constructor must read them back in that exact order,
 * and CREATOR uses that constructor to rebuild instances.
 */
package com.evrovo.yyb.point.sign;

import android.os.Parcel;
import android.os.Parcelable;

public class StuSignStatusBean implements Parcelable {
    private String date;
    private boolean isSign;
    private boolean isToday;

    public String getDate() {
        return date;
    }

    public boolean isSign() {
        return isSign;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        // Each boolean takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte(this.isSign ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isToday ? (byte) 1 : (byte) 0);
    }

    public StuSignStatusBean() {
    }

    /**
     * Reads must follow the write order (date, isSign, isToday), or the fields are filled from the
     * wrong bytes.
     */
    protected StuSignStatusBean(Parcel in) {
        this.date = in.readString();
        this.isSign = in.readByte() != 0;
        this.isToday = in.readByte() != 0;
    }

    public static final Creator<StuSignStatusBean> CREATOR = new Creator<StuSignStatusBean>() {
        @Override
        public StuSignStatusBean createFromParcel(Parcel source) {
            return new StuSignStatusBean(source);
        }

        @Override
        public StuSignStatusBean[] newArray(int size) {
            return new StuSignStatusBean[size];
        }
    };
}
