/*
 * Holds a class id and a class name and passes them between Android components as a Parcelable.
 * writeToParcel, the Parcel constructor and readFromParcel all handle the two strings in the same
 * order, id then name. Any added field must go into all three at the same position, or reads will
 * pick up the wrong values.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级活动-班级信息实体
 */
public class AssignClazzActivityClazzInfo implements Parcelable {

    private String mClazzId;
    private String mClazzName;

    public AssignClazzActivityClazzInfo() {

    }

    public AssignClazzActivityClazzInfo(String mClazzId, String mClazzName) {
        this.mClazzId = mClazzId;
        this.mClazzName = mClazzName;
    }

    /**
     * CREATOR rebuilds an instance through the protected Parcel constructor; newArray only
     * allocates an array of the given size filled with nulls.
     */
    public static final Creator<AssignClazzActivityClazzInfo> CREATOR = new Creator<AssignClazzActivityClazzInfo>() {
        @Override
        public AssignClazzActivityClazzInfo createFromParcel(Parcel source) {
            return new AssignClazzActivityClazzInfo(source);
        }

        @Override
        public AssignClazzActivityClazzInfo[] newArray(int size) {
            return new AssignClazzActivityClazzInfo[size];
        }
    };

    protected AssignClazzActivityClazzInfo(Parcel in) {
        this.mClazzId = in.readString();
        this.mClazzName = in.readString();
    }

    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(this.mClazzId);
        parcel.writeString(this.mClazzName);
    }

    /**
     * Overwrites both fields starting at the parcel's current read position, so the parcel must be
     * positioned at data that writeToParcel wrote for this type.
     */
    public void readFromParcel(Parcel source) {
        this.mClazzId = source.readString();
        this.mClazzName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public String getClazzName() {
        return mClazzName;
    }

    public void setClazzId(String mClazzId) {
        this.mClazzId = mClazzId;
    }

    public void setClazzName(String mClazzName) {
        this.mClazzName = mClazzName;
    }
}
