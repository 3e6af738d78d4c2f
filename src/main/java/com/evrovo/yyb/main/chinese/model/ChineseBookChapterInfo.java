/*
 * Holds a chapter's id, name and free flag and moves them across Android Parcels: the two strings
 * first, then the flag as a single byte.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseBookChapterInfo implements Parcelable {
    private String mId;
    private String mName;
    /**
     * Getter is isFree() and setter is setFree, so the field and its getter share one name.
     */
    private boolean isFree;

    public ChineseBookChapterInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mName);
        // A Parcel has no boolean write here, so the flag goes out as a byte: true becomes 1 and
        // false becomes 0.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        // Any non-zero byte reads as true: 1 gives true, 0 gives false.
        this.isFree = in.readByte() != 0;
    }
    /**
     * Same three reads as readFromParcel, in the order writeToParcel used; called by CREATOR.
     */
    protected ChineseBookChapterInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.isFree = in.readByte() != 0;
    }

    public static final Creator<ChineseBookChapterInfo> CREATOR = new Creator<ChineseBookChapterInfo>() {
        @Override
        public ChineseBookChapterInfo createFromParcel(Parcel in) {
            return new ChineseBookChapterInfo(in);
        }

        @Override
        public ChineseBookChapterInfo[] newArray(int size) {
            return new ChineseBookChapterInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }
}
