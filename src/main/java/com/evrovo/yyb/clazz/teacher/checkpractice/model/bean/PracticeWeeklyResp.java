/*
 * Holds one page of PracticeWeeklyInfo entries together with paging data and a list of unviewed
 * ids, and is Parcelable so a whole page can pass between components. The booleans are parcelled
 * as ints 1 or 0. The entry list goes through PracticeWeeklyInfo.CREATOR and that class's
 * writeToParcel, so any change to that class's parcel layout affects this one too.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 查看练习周月报返回信息
 */
 public class PracticeWeeklyResp implements Parcelable {

    /**
     * Page number, page size and both has-page flags are stored as given; none of them is computed
     * from the size of mList.
     */
    private int mPageNum;
    private int mPageSize;
    private List<PracticeWeeklyInfo> mList;
    private boolean mHasPreviousPage;
    private boolean mHasNextPage;

    /**
     * Ids are kept as Strings; nothing here checks them against the ids of the entries in mList.
     */
    private List<String> mUnviewedIdList;

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public List<PracticeWeeklyInfo> getList() {
        return mList;
    }

    public void setList(List<PracticeWeeklyInfo> mList) {
        this.mList = mList;
    }

    public boolean isHasPreviousPage() {
        return mHasPreviousPage;
    }

    public void setHasPreviousPage(boolean mHasPreviousPage) {
        this.mHasPreviousPage = mHasPreviousPage;
    }

    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public void setHasNextPage(boolean mHasNextPage) {
        this.mHasNextPage = mHasNextPage;
    }

    public List<String> getUnviewedIdList() {
        return mUnviewedIdList;
    }

    public void setUnviewedIdList(List<String> mUnviewedIdList) {
        this.mUnviewedIdList = mUnviewedIdList;
    }

    public static final Creator<PracticeWeeklyResp> CREATOR = new Creator<PracticeWeeklyResp>() {
        @Override
        public PracticeWeeklyResp createFromParcel(Parcel in) {
            return new PracticeWeeklyResp(in);
        }

        @Override
        public PracticeWeeklyResp[] newArray(int size) {
            return new PracticeWeeklyResp[size];
        }
    };

    public PracticeWeeklyResp() {

    }

    protected PracticeWeeklyResp(Parcel in) {
        this.mPageNum = in.readInt();
        this.mPageSize = in.readInt();
        // createTypedArrayList calls PracticeWeeklyInfo.CREATOR for each element that
        // writeTypedList wrote; a list written as null comes back as null, not as an empty list.
        this.mList = in.createTypedArrayList(PracticeWeeklyInfo.CREATOR);
        // Any int other than 1 reads as false, so only 1 means true; writeToParcel writes exactly
        // 1 or 0 to match.
        this.mHasPreviousPage = in.readInt()==1;
        this.mHasNextPage = in.readInt()==1;

        // Pairs with writeStringList at the end of writeToParcel; a null list is read back as
        // null.
        this.mUnviewedIdList = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mPageNum);
        dest.writeInt(this.mPageSize);
        // writeTypedList writes each element through its own writeToParcel, so the entries' layout
        // is embedded at this position in the stream.
        dest.writeTypedList(this.mList);
        dest.writeInt(this.mHasPreviousPage?1:0);
        dest.writeInt(this.mHasNextPage?1:0);
        dest.writeStringList(this.mUnviewedIdList);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
