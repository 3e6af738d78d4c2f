/*
 * Groups a list of MARecordInfo under one long creation date and parcels them as a long followed
 * by a typed list. Both readers rebuild the list through MARecordInfo.CREATOR, so each record's
 * field order is part of this object's parcel form.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 按日期分组的口算记录Bean
 */
public class MARecordDateInfo implements Parcelable {

    /** 创建日期 */
    private long mCreateDate;
    /** 章节信息Vo集合 */
    private List<MARecordInfo> mChapterInfoVoList;

    public MARecordDateInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mCreateDate);
        // A null list is written as a negative size and read back as null, not as an empty list.
        dest.writeTypedList(this.mChapterInfoVoList);
    }

    public void readFromParcel(Parcel source) {
        this.mCreateDate = source.readLong();
        this.mChapterInfoVoList = source.createTypedArrayList(MARecordInfo.CREATOR);
    }

    protected MARecordDateInfo(Parcel in) {
        this.mCreateDate = in.readLong();
        this.mChapterInfoVoList = in.createTypedArrayList(MARecordInfo.CREATOR);
    }

    public static final Parcelable.Creator<MARecordDateInfo> CREATOR = new Parcelable.Creator<MARecordDateInfo>() {
        @Override
        public MARecordDateInfo createFromParcel(Parcel source) {
            return new MARecordDateInfo(source);
        }

        @Override
        public MARecordDateInfo[] newArray(int size) {
            return new MARecordDateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns the held list, so callers edit this object's contents directly.
     */
    public List<MARecordInfo> getChapterInfoVoList() {
        return mChapterInfoVoList;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setChapterInfoVoList(List<MARecordInfo> chapterInfoVoList) {
        mChapterInfoVoList = chapterInfoVoList;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }
}
