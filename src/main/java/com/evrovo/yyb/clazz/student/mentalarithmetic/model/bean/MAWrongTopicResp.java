/*
 * One page of wrong-question date groups with paging values: page count, page number and page
 * size. The list is written first and the three ints after it. The Parcel constructor and
 * readFromParcel both read in that order.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description 错题集合列表
 */

public class MAWrongTopicResp implements Parcelable {

    /**
     * Elements are MAWrongTopicDateInfo groups; a null list passes through the parcel and comes
     * back as null.
     */
    private List<MAWrongTopicDateInfo> mMentalRecordVoList;
    /**
     * The paging ints are stored as given; nothing here checks that the page number stays within
     * the page count.
     */
    private int mPages;
    private int mPageNum;
    private int mPageSize;

    public MAWrongTopicResp() {
    }

    protected MAWrongTopicResp(Parcel in) {
        // Each group, and through it each inner entry, is rebuilt by its own CREATOR, so the
        // nested field orders must also match.
        mMentalRecordVoList = in.createTypedArrayList(MAWrongTopicDateInfo.CREATOR);
        mPages = in.readInt();
        mPageNum = in.readInt();
        mPageSize = in.readInt();
    }

    public static final Creator<MAWrongTopicResp> CREATOR = new Creator<MAWrongTopicResp>() {
        @Override
        public MAWrongTopicResp createFromParcel(Parcel in) {
            return new MAWrongTopicResp(in);
        }

        @Override
        public MAWrongTopicResp[] newArray(int size) {
            return new MAWrongTopicResp[size];
        }
    };

    public List<MAWrongTopicDateInfo> getMentalRecordVoList() {
        return mMentalRecordVoList;
    }

    public void setMentalRecordVoList(List<MAWrongTopicDateInfo> mentalRecordVoList) {
        mMentalRecordVoList = mentalRecordVoList;
    }

    public int getPages() {
        return mPages;
    }

    public void setPages(int pages) {
        mPages = pages;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested lists are written depth-first: each group writes its date and its own entry list
        // before the next group starts.
        dest.writeTypedList(mMentalRecordVoList);
        dest.writeInt(mPages);
        dest.writeInt(mPageNum);
        dest.writeInt(mPageSize);
    }

    /**
     * Same order as the Parcel constructor; replaces the current list and the paging values.
     */
    public void readFromParcel(Parcel in){
        mMentalRecordVoList = in.createTypedArrayList(MAWrongTopicDateInfo.CREATOR);
        mPages = in.readInt();
        mPageNum = in.readInt();
        mPageSize = in.readInt();
    }

}
