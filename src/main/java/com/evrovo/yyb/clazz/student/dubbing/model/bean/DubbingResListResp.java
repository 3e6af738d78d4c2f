/*
 * Holds one page of DubbingResInfo results, together with its page number, page size and previous
 * and next page flags, and carries the page through a Parcel. The constructor, writeToParcel and
 * readFromParcel share one layout: two ints, the typed list, then two flag bytes.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingResListResp implements Parcelable {

    private int mPageNum;
    private int mPageSize;
    private List<DubbingResInfo> mList;
    private boolean mHasPreviousPage;
    private boolean mHasNextPage;

    public DubbingResListResp() {
    }

    protected DubbingResListResp(Parcel in) {
        mPageNum = in.readInt();
        mPageSize = in.readInt();
        // Each element is rebuilt by DubbingResInfo.CREATOR, so that class's field order governs
        // this stretch of the Parcel, and a null list stays null.
        mList = in.createTypedArrayList(DubbingResInfo.CREATOR);
        // A boolean travels as one byte, 1 for true and 0 for false; the read compares with 0, so
        // any nonzero byte counts as true.
        mHasPreviousPage = in.readByte() != 0;
        mHasNextPage = in.readByte() != 0;
    }

    public static final Creator<DubbingResListResp> CREATOR = new Creator<DubbingResListResp>() {
        @Override
        public DubbingResListResp createFromParcel(Parcel in) {
            return new DubbingResListResp(in);
        }

        @Override
        public DubbingResListResp[] newArray(int size) {
            return new DubbingResListResp[size];
        }
    };

    public List<DubbingResInfo> getList() {
        return mList;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * Returns the flag as stored; nothing here derives it from the page number, the page size or
     * the list length.
     */
    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public boolean isHasPreviousPage() {
        return mHasPreviousPage;
    }

    public void setHasNextPage(boolean mHasNextPage) {
        this.mHasNextPage = mHasNextPage;
    }

    public void setHasPreviousPage(boolean mHasPreviousPage) {
        this.mHasPreviousPage = mHasPreviousPage;
    }

    public void setList(List<DubbingResInfo> mList) {
        this.mList = mList;
    }

    public void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mPageNum);
        dest.writeInt(mPageSize);
        dest.writeTypedList(mList);
        dest.writeByte((byte) (mHasPreviousPage ? 1 : 0));
        dest.writeByte((byte) (mHasNextPage ? 1 : 0));
    }

    /**
     * Replaces all five fields of an existing instance in the constructor's order, including a new
     * list for mList.
     */
    public void readFromParcel(Parcel in) {
        mPageNum = in.readInt();
        mPageSize = in.readInt();
        mList = in.createTypedArrayList(DubbingResInfo.CREATOR);
        mHasPreviousPage = in.readByte() != 0;
        mHasNextPage = in.readByte() != 0;
    }
}
