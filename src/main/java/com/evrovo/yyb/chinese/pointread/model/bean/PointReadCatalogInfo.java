/*
 * Holds one catalog entry and carries it between Android components as a Parcelable. An entry has
 * ids linking it to a configuration, a parent and a unit, plus the unit name, a count and a free
 * flag. Getters and setters only store and return values, and nothing here checks mParentId or
 * mUnitId against other entries. Writing and both reading paths share one fixed field order.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointReadCatalogInfo implements Parcelable{

    private String mConfigId;
    private String mId;
    private String mParentId;
    private String mUnitId;
    private String mUnitName;
    private int mCount;
    /**
     * Unlike the other fields, this one has no m prefix; isFree() and setFree read and write it.
     */
    private boolean isFree;

    public String getConfigId() {
        return mConfigId;
    }

    public void setConfigId(String configId) {
        this.mConfigId = configId;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getParentId() {
        return mParentId;
    }

    public void setParentId(String parentId) {
        this.mParentId = parentId;
    }

    public String getUnitId() {
        return mUnitId;
    }

    public void setUnitId(String unitId) {
        this.mUnitId = unitId;
    }

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        this.mUnitName = unitName;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        this.isFree = free;
    }

    public static final Parcelable.Creator<PointReadCatalogInfo> CREATOR = new Parcelable.Creator<PointReadCatalogInfo>() {
        @Override
        public PointReadCatalogInfo createFromParcel(Parcel source) {
            return new PointReadCatalogInfo(source);
        }

        @Override
        public PointReadCatalogInfo[] newArray(int size) {
            return new PointReadCatalogInfo[size];
        }
    };

    public PointReadCatalogInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mId is written first, ahead of mConfigId, which differs from the declaration order. Both
        // reading paths follow this written order and must be changed together with it.
        dest.writeString(this.mId);
        dest.writeString(this.mConfigId);
        dest.writeString(this.mParentId);
        dest.writeString(this.mUnitId);
        dest.writeString(this.mUnitName);
        dest.writeInt(this.mCount);
        // The flag is stored as one byte, 1 for true and 0 for false. The readers treat any
        // nonzero byte as true.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this instance in place from the current parcel position, using the same order as the
     * Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mConfigId = source.readString();
        this.mParentId = source.readString();
        this.mUnitId = source.readString();
        this.mUnitName = source.readString();
        this.mCount = source.readInt();
        this.isFree = source.readByte() != 0;
    }

    protected PointReadCatalogInfo(Parcel in) {
        this.mId = in.readString();
        this.mConfigId = in.readString();
        this.mParentId = in.readString();
        this.mUnitId = in.readString();
        this.mUnitName = in.readString();
        this.mCount = in.readInt();
        this.isFree = in.readByte() != 0;
    }
}
