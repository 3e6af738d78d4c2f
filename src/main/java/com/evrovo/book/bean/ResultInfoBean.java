/*
 * Holds a result flag and an int value and carries them as a Parcelable: one byte for the flag,
 * then the int.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结束返回参数实体类
 */
public class ResultInfoBean implements Parcelable {

    private boolean addPoint;
    private int addInfo;

    public ResultInfoBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.addPoint ? (byte) 1 : (byte) 0);
        dest.writeInt(this.addInfo);
    }

    /**
     * Reads the same two values as the Parcel constructor, but into an existing object; both must
     * keep the byte-then-int order that writeToParcel uses.
     */
    public void readFromParcel(Parcel in) {
        this.addPoint = in.readByte() != 0;
        this.addInfo = in.readInt();
    }

    protected ResultInfoBean(Parcel in) {
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        this.addPoint = in.readByte() != 0;
        this.addInfo = in.readInt();
    }

    /**
     * newArray returns an array of the given size with all slots null.
     */
    public static final Creator<ResultInfoBean> CREATOR = new Creator<ResultInfoBean>() {
        @Override
        public ResultInfoBean createFromParcel(Parcel source) {
            return new ResultInfoBean(source);
        }

        @Override
        public ResultInfoBean[] newArray(int size) {
            return new ResultInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isAddPoint() {
        return addPoint;
    }

    public void setAddPoint(boolean addPoint) {
        this.addPoint = addPoint;
    }

    public int getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(int addInfo) {
        this.addInfo = addInfo;
    }
}
