/*
 * Wraps either a unit or a chapter as one row of a flat list, tagged by a view-type constant, so
 * units and their chapters can sit in one sequence. The unit constructor sets type 1 and the unit
 * only. The chapter constructor sets type 2, the chapter and the free flag, and the other payload
 * stays null. All four fields, nulls included, pass through the parcel in one fixed order.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description 口算课时单元合并
 */

public class MAUnitItem implements Parcelable {

    /**
     * Values returned by getItemViewType; the no-argument constructor leaves the type at 0, which
     * matches neither.
     */
    public static final int VIEW_TYPE_UNIT = 1;
    public static final int VIEW_TYPE_CHAPTER = 2;

    private int mItemViewType;
    private MAUnitInfo mUnitInfo;
    private MAChapterInfo mChapterInfo;
    /**
     * Set only by the chapter constructor or setFree; unit rows keep false.
     */
    private boolean isFree;

    public MAUnitItem() {
    }

    public MAUnitItem(MAUnitInfo unitInfo) {
        mItemViewType = VIEW_TYPE_UNIT;
        mUnitInfo = unitInfo;
    }

    public MAUnitItem(MAChapterInfo chapterInfo, boolean isFree) {
        mItemViewType = VIEW_TYPE_CHAPTER;
        mChapterInfo = chapterInfo;
        this.isFree = isFree;
    }

    protected MAUnitItem(Parcel in) {
        mItemViewType = in.readInt();
        // readParcelable returns null where null was written, so a unit row gets back a null
        // chapter and a chapter row a null unit.
        mUnitInfo = in.readParcelable(MAUnitInfo.class.getClassLoader());
        mChapterInfo = in.readParcelable(MAChapterInfo.class.getClassLoader());
        // The flag travels as a byte, 1 for true and 0 for false; any non-zero byte reads as true.
        isFree = in.readByte() != 0;
    }

    public static final Creator<MAUnitItem> CREATOR = new Creator<MAUnitItem>() {
        @Override
        public MAUnitItem createFromParcel(Parcel in) {
            return new MAUnitItem(in);
        }

        @Override
        public MAUnitItem[] newArray(int size) {
            return new MAUnitItem[size];
        }
    };

    public int getItemViewType() {
        return mItemViewType;
    }

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
    }

    public MAUnitInfo getUnitInfo() {
        return mUnitInfo;
    }

    public void setUnitInfo(MAUnitInfo unitInfo) {
        mUnitInfo = unitInfo;
    }

    public MAChapterInfo getChapterInfo() {
        return mChapterInfo;
    }

    public void setChapterInfo(MAChapterInfo chapterInfo) {
        mChapterInfo = chapterInfo;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mItemViewType);
        // Both payloads are written even when one is null, so the reader's positions stay fixed
        // whatever the view type.
        dest.writeParcelable(mUnitInfo, flags);
        dest.writeParcelable(mChapterInfo, flags);
        dest.writeByte((byte) (isFree ? 1 : 0));
    }

    /**
     * Refills an existing item in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in){
        mItemViewType = in.readInt();
        mUnitInfo = in.readParcelable(MAUnitInfo.class.getClassLoader());
        mChapterInfo = in.readParcelable(MAChapterInfo.class.getClassLoader());
        isFree = in.readByte() != 0;
    }

}
