/*
 * Holds one page of holiday PracticeInfo entries with its page number, page size and flags for
 * previous and next pages, and it can be passed as a Parcelable. writeToParcel writes the number,
 * the size, the typed list and then the two flags as ints. The Parcel constructor reads them back
 * in that same order, using PracticeInfo.CREATOR to rebuild each list element.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 假期练习的信息数据
 *
 */

public class HolidayPracticeResp implements Parcelable {

    private boolean mHasNextPage;
    private boolean mHasPreviousPage;
    private List<PracticeInfo> mList;
    private int mPageNum;
    private int mPageSize;


    public HolidayPracticeResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Order is number, size, list, previous flag, next flag; the constructor below has to
        // match it exactly.
        dest.writeInt(this.mPageNum);
        dest.writeInt(this.mPageSize);
        // writeTypedList records a null list as a marker that createTypedArrayList turns back into
        // null, so an unset list survives the round trip.
        dest.writeTypedList(this.mList);
        // Booleans travel as 1 or 0.
        dest.writeInt(this.mHasPreviousPage ? 1 : 0);
        dest.writeInt(this.mHasNextPage ? 1 : 0);
    }

    protected HolidayPracticeResp(Parcel in) {
        this.mPageNum = in.readInt();
        this.mPageSize = in.readInt();
        this.mList = in.createTypedArrayList(PracticeInfo.CREATOR);
        // Only 1 reads back as true; any other int becomes false.
        this.mHasPreviousPage = in.readInt() == 1;
        this.mHasNextPage = in.readInt() == 1;
    }

    public static final Parcelable.Creator<HolidayPracticeResp> CREATOR = new Parcelable.Creator<HolidayPracticeResp>() {
        @Override
        public HolidayPracticeResp createFromParcel(Parcel source) {
            return new HolidayPracticeResp(source);
        }

        @Override
        public HolidayPracticeResp[] newArray(int size) {
            return new HolidayPracticeResp[size];
        }
    };


    public List<PracticeInfo> getList() {
        return mList;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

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

    public void setList(List<PracticeInfo> mList) {
        this.mList = mList;
    }

    public void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }
}
