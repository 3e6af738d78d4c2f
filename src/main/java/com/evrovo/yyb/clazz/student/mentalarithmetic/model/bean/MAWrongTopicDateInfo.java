/*
 * Groups wrong-question entries under one creation date, stored as a long, and moves the group
 * through a Parcel. Fields go out and come back in the order date, then list.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description 错题列表日期信息
 */

public class MAWrongTopicDateInfo implements Parcelable {

    private long mCreateDate;
    private List<MAWrongTopicInfo> mChapterInfoVoList;

    public MAWrongTopicDateInfo() {
    }

    protected MAWrongTopicDateInfo(Parcel in) {
        mCreateDate = in.readLong();
        // The element type is fixed by MAWrongTopicInfo.CREATOR; a null list written by
        // writeTypedList reads back as null.
        mChapterInfoVoList = in.createTypedArrayList(MAWrongTopicInfo.CREATOR);
    }

    public static final Creator<MAWrongTopicDateInfo> CREATOR = new Creator<MAWrongTopicDateInfo>() {
        @Override
        public MAWrongTopicDateInfo createFromParcel(Parcel in) {
            return new MAWrongTopicDateInfo(in);
        }

        @Override
        public MAWrongTopicDateInfo[] newArray(int size) {
            return new MAWrongTopicDateInfo[size];
        }
    };

    public long getCreateDate() {
        return mCreateDate;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public List<MAWrongTopicInfo> getChapterInfoVoList() {
        return mChapterInfoVoList;
    }

    public void setChapterInfoVoList(List<MAWrongTopicInfo> chapterInfoVoList) {
        mChapterInfoVoList = chapterInfoVoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong matches the long field; writing it as an int would shift the list read that
        // follows.
        dest.writeLong(mCreateDate);
        dest.writeTypedList(mChapterInfoVoList);
    }

    /**
     * Overwrites this group from a parcel in the constructor's order and drops the previous list
     * reference.
     */
    public void readFromParcel(Parcel in){
        mCreateDate = in.readLong();
        mChapterInfoVoList = in.createTypedArrayList(MAWrongTopicInfo.CREATOR);
    }


}
