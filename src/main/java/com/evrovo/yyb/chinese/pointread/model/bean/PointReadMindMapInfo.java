/*
 * Holds one mind-map entry, a sort number and a map path, and parcels them as an int followed by a
 * string. The code here only carries mSort and never sorts by it.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：学习单元思维导图
 */
public class PointReadMindMapInfo implements Parcelable{

    /** 排序号  */
    private int mSort;
    /** 导图地址  */
    private String mMindMapPath;

    public int getSort() {
        return mSort;
    }

    public void setSort(int sort) {
        this.mSort = sort;
    }

    public String getMindMapPath() {
        return mMindMapPath;
    }

    public void setMindMapPath(String mindMapPath) {
        this.mMindMapPath = mindMapPath;
    }

    public static final Parcelable.Creator<PointReadMindMapInfo> CREATOR = new Parcelable.Creator<PointReadMindMapInfo>() {
        @Override
        public PointReadMindMapInfo createFromParcel(Parcel source) {
            return new PointReadMindMapInfo(source);
        }

        @Override
        public PointReadMindMapInfo[] newArray(int size) {
            return new PointReadMindMapInfo[size];
        }
    };

    public PointReadMindMapInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int is written first, then the string, and readFromParcel and the Parcel constructor
        // read in that order. Swapping the two would misread both fields.
        dest.writeInt(this.mSort);
        dest.writeString(this.mMindMapPath);
    }

    /**
     * Refills this instance in place from a parcel written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mSort = source.readInt();
        this.mMindMapPath = source.readString();
    }

    protected PointReadMindMapInfo(Parcel in) {
        this.mSort = in.readInt();
        this.mMindMapPath = in.readString();
    }
}
