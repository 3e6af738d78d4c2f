/*
 * Holds one page of daily practice groups, each a PracticeGroupInfo for one date, together with
 * paging data and flags for previous and next pages. It travels as a Parcelable. writeToParcel
 * sends the page number, the page size, the list of groups and then the two flags. The Parcel
 * constructor reads them back in the same order, and PracticeGroupInfo.CREATOR rebuilds each group
 * along with its own nested practice list.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 每日练习列表
 *
 */

public class PracticeDailyResp implements Parcelable {


    private boolean mHasNextPage;
    private boolean mHasPreviousPage;
    private List<PracticeGroupInfo> mList;
    private int mPageNum;
    private int mPageSize;


    public PracticeDailyResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Same order as the holiday page: number, size, list, previous flag, next flag; the reader
        // must follow it.
        dest.writeInt(this.mPageNum);
        dest.writeInt(this.mPageSize);
        // Each group writes its own fields and its nested list in turn, so the whole tree is
        // flattened into this one parcel.
        dest.writeTypedList(this.mList);
        // Booleans go out as 1 for true and 0 for false.
        dest.writeInt(this.mHasPreviousPage ? 1 : 0);
        dest.writeInt(this.mHasNextPage ? 1 : 0);
    }

    protected PracticeDailyResp(Parcel in) {

        this.mPageNum = in.readInt();
        this.mPageSize = in.readInt();
        // This read depends on PracticeGroupInfo reading back exactly what it wrote; otherwise the
        // flags that follow would be misread.
        this.mList = in.createTypedArrayList(PracticeGroupInfo.CREATOR);
        this.mHasPreviousPage = in.readInt() == 1;
        // Any value other than 1 is read as false.
        this.mHasNextPage = in.readInt() == 1;
    }

    public static final Parcelable.Creator<PracticeDailyResp> CREATOR = new Parcelable.Creator<PracticeDailyResp>() {
        @Override
        public PracticeDailyResp createFromParcel(Parcel source) {
            return new PracticeDailyResp(source);
        }

        @Override
        public PracticeDailyResp[] newArray(int size) {
            return new PracticeDailyResp[size];
        }
    };

    public List<PracticeGroupInfo> getList() {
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

    public void setList(List<PracticeGroupInfo> mList) {
        this.mList = mList;
    }

    public void setPageNum(int mPageNum) {
        this.mPageNum = mPageNum;
    }

    public void setPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }
}
