/*
 * Carries one points award as three strings (a type, a value and a name) and lets Android pass it
 * between components as a Parcelable. writeToParcel, the Parcel constructor and readFromParcel all
 * handle the fields in the same order: type, value, name.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointReadAddPointsInfo implements Parcelable {

    public static final Parcelable.Creator<PointReadAddPointsInfo> CREATOR = new Parcelable.Creator<PointReadAddPointsInfo>() {
        @Override
        public PointReadAddPointsInfo createFromParcel(Parcel source) {
            return new PointReadAddPointsInfo(source);
        }

        @Override
        public PointReadAddPointsInfo[] newArray(int size) {
            return new PointReadAddPointsInfo[size];
        }
    };

    public PointReadAddPointsInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is the parcel layout. The constructor and readFromParcel must
        // read type, value and name in this same sequence, or each field receives another field's
        // string.
        dest.writeString(this.mPointType);
        dest.writeString(this.mPoint);
        dest.writeString(this.mPointName);
    }

    /**
     * Overwrites this existing instance from the parcel's current position, which must hold data
     * laid out by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mPointType = source.readString();
        this.mPoint = source.readString();
        this.mPointName = source.readString();
    }

    protected PointReadAddPointsInfo(Parcel in) {
        this.mPointType = in.readString();
        this.mPoint = in.readString();
        this.mPointName = in.readString();
    }

    /** 加分类型  */
    private String mPointType;

    public String getPoint() {
        return mPoint;
    }

    public void setPoint(String point) {
        mPoint = point;
    }

    /** 加分分值  */
    private String mPoint;

    private String mPointName;

    public String getPointName() {
        return mPointName;
    }

    public void setPointName(String pointName) {
        mPointName = pointName;
    }


    public String getPointType() {
        return mPointType;
    }

    public void setPointType(String pointType) {
        mPointType = pointType;
    }

}
