/*
 * Holds one scoring setting (an id, a type string and an integer point value) so it can be passed
 * through an Android Parcel. writeToParcel, the Parcel constructor and readFromParcel all use the
 * same field order: id, type, point.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分数配置info
 *
 */
public class PointReadPointsConfigInfo implements Parcelable {

    private String id;
    private String type;
    /**
     * This is a plain int, so a value that was never set reads back as 0 rather than null.
     */
    private int point;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.type);
        dest.writeInt(this.point);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.type = source.readString();
        this.point = source.readInt();
    }

    public PointReadPointsConfigInfo() {
    }

    /**
     * Reached through CREATOR. Reads must follow writeToParcel's order exactly, because a Parcel
     * carries no field names and one swapped read would shift every later value.
     */
    protected PointReadPointsConfigInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readString();
        this.point = in.readInt();
    }

    public static final Parcelable.Creator<PointReadPointsConfigInfo> CREATOR = new Parcelable.Creator<PointReadPointsConfigInfo>() {
        @Override
        public PointReadPointsConfigInfo createFromParcel(Parcel source) {
            return new PointReadPointsConfigInfo(source);
        }

        @Override
        public PointReadPointsConfigInfo[] newArray(int size) {
            return new PointReadPointsConfigInfo[size];
        }
    };
}
