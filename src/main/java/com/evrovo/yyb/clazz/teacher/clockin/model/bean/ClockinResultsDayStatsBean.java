/*
 * Holds one page of ClockinStudentInfoBean entries as a Parcelable, with its page number, page
 * size and two integers for the previous and next page. Unlike ClockinReportResp, the neighbouring
 * pages are stored as int values rather than flags. writeToParcel writes int, int, the typed list,
 * int, int, and the protected constructor reads the same sequence. Entries are rebuilt through
 * ClockinStudentInfoBean.CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinResultsDayStatsBean implements Parcelable {
    private int mPageNum;
    private int mPageSize;
    private List<ClockinStudentInfoBean> mList;
    /**
     * Plain ints with no range check. Whatever value the sender set is carried through the parcel
     * unchanged.
     */
    private int mPrePage;
    private int mNextPage;
    
    public ClockinResultsDayStatsBean() {}
    
    protected ClockinResultsDayStatsBean(Parcel in) {
        setPageNum(in.readInt());
        setPageSize(in.readInt());
        // Created before reading because readTypedList fills the list it is given. After
        // unparceling the list is never null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        in.readTypedList(mList, ClockinStudentInfoBean.CREATOR);
        setPrePage(in.readInt());
        setNextPage(in.readInt());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getPageNum());
        dest.writeInt(getPageSize());
        // The list must stay between the page size and the previous-page int, since the
        // constructor reads it at that position.
        dest.writeTypedList(getList());
        dest.writeInt(getPrePage());
        dest.writeInt(getNextPage());
    }
    
    public static final Creator<ClockinResultsDayStatsBean> CREATOR = new Creator<ClockinResultsDayStatsBean>() {
        @Override
        public ClockinResultsDayStatsBean createFromParcel(Parcel in) {
            return new ClockinResultsDayStatsBean(in);
        }
        
        @Override
        public ClockinResultsDayStatsBean[] newArray(int size) {
            return new ClockinResultsDayStatsBean[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public List<ClockinStudentInfoBean> getList() {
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
    
    public void setList(List<ClockinStudentInfoBean> list) {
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
