/*
 * Carries four ints and one string across Android components as a Parcelable, writing count,
 * unitNum, tips, status and howNum in that order. Both the Parcel constructor and readFromParcel
 * read that same sequence, so a new field must go into writeToParcel and both readers at the same
 * position.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FinishDrawBean implements Parcelable {

    private int count;
    private int unitNum;
    private String tips;
    private int status;
    private int howNum;



    public FinishDrawBean() {
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHowNum() {
        return howNum;
    }

    public void setHowNum(int howNum) {
        this.howNum = howNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ints need no null marker; tips may be null and is restored as null.
        dest.writeInt(this.count);
        dest.writeInt(this.unitNum);
        dest.writeString(this.tips);
        dest.writeInt(this.status);
        dest.writeInt(this.howNum);
    }

    /**
     * Refills this existing instance instead of building a new one. The Parcel's read position
     * must be at the start of data written by writeToParcel, or every later field shifts.
     */
    public void readFromParcel(Parcel source) {
        this.count = source.readInt();
        this.unitNum = source.readInt();
        this.tips = source.readString();
        this.status = source.readInt();
        this.howNum = source.readInt();
    }

    protected FinishDrawBean(Parcel in) {
        this.count = in.readInt();
        this.unitNum = in.readInt();
        this.tips = in.readString();
        this.status = in.readInt();
        this.howNum = in.readInt();
    }

    public static final Creator<FinishDrawBean> CREATOR = new Creator<FinishDrawBean>() {
        @Override
        public FinishDrawBean createFromParcel(Parcel source) {
            return new FinishDrawBean(source);
        }

        @Override
        public FinishDrawBean[] newArray(int size) {
            return new FinishDrawBean[size];
        }
    };
}
