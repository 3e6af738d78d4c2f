/*
 * Holds a user id with a read time and a read month, all plain strings, and lets the three travel
 * between Android components as a Parcelable. The setters store values unchanged, and nothing
 * checks the time or month formats.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LadderReadUserSignBean implements Parcelable {

    private String userId;
    private String readTime;
    private String readMonth;

    public LadderReadUserSignBean() {
    }

    public String getReadMonth() {
        return readMonth;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setReadMonth(String readMonth) {
        this.readMonth = readMonth;
    }

    public void setReadTime(String readTime) {
        this.readTime = readTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes userId, readTime, then readMonth. The Parcel constructor reads them back in this same
     * order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.readTime);
        dest.writeString(this.readMonth);
    }

    protected LadderReadUserSignBean(Parcel in) {
        this.userId = in.readString();
        this.readTime = in.readString();
        this.readMonth = in.readString();
    }

    /**
     * Android finds this factory by the name CREATOR to rebuild instances and allocate arrays.
     */
    public static final Creator<LadderReadUserSignBean> CREATOR = new Creator<LadderReadUserSignBean>() {
        @Override
        public LadderReadUserSignBean createFromParcel(Parcel source) {
            return new LadderReadUserSignBean(source);
        }

        @Override
        public LadderReadUserSignBean[] newArray(int size) {
            return new LadderReadUserSignBean[size];
        }
    };
}
