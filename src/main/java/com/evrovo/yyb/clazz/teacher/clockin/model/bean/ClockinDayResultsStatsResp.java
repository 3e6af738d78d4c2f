/*
 * Parcelable page of daily results: page number, page size, previous and next page numbers, and
 * the entries as ClockinDayResultsStatsInfo. The five values are written and read in one fixed
 * order, pageNum, pageSize, list, prePage, nextPage, and both sides must change together. No
 * paging value is computed here; each one is kept as received.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinDayResultsStatsResp implements Parcelable {

    private int mPageNum;
    private int mPageSize;
    /**
     * The entries for this page, parceled as a typed list through
     * ClockinDayResultsStatsInfo.CREATOR.
     */
    private List<ClockinDayResultsStatsInfo> mList;
    private int mPrePage;
    private int mNextPage;

    public ClockinDayResultsStatsResp(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getPageNum());
        dest.writeInt(getPageSize());
        // Each entry is flattened with its own writeToParcel, including its nested answer list.
        dest.writeTypedList(getList());
        dest.writeInt(getPrePage());
        dest.writeInt(getNextPage());
    }

    protected ClockinDayResultsStatsResp(Parcel in){
        setPageNum(in.readInt());
        setPageSize(in.readInt());
        // mList is still null when the constructor runs, so a fresh list is always created before
        // readTypedList fills it.
        if (mList==null) mList=new ArrayList<>();
        in.readTypedList(mList,ClockinDayResultsStatsInfo.CREATOR);
        setPrePage(in.readInt());
        setNextPage(in.readInt());
    }

    public static final Creator<ClockinDayResultsStatsResp> CREATOR=new Creator<ClockinDayResultsStatsResp>() {
        @Override
        public ClockinDayResultsStatsResp createFromParcel(Parcel source) {
            return new ClockinDayResultsStatsResp(source);
        }

        @Override
        public ClockinDayResultsStatsResp[] newArray(int size) {
            return new ClockinDayResultsStatsResp[size];
        }
    };

    /**
     * Returns the live list, not a copy.
     */
    public List<ClockinDayResultsStatsInfo> getList() {
        return mList;
    }

    public int getNextPage() {
        return mNextPage;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getPrePage() {
        return mPrePage;
    }

    public void setList(List<ClockinDayResultsStatsInfo> list) {
        mList = list;
    }

    public void setNextPage(int nextPage) {
        mNextPage = nextPage;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setPrePage(int prePage) {
        mPrePage = prePage;
    }
}
