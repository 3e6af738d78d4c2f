/*
 * Holds one page of report summaries as a Parcelable, together with its page number, page size and
 * whether earlier or later pages exist. writeToParcel writes two ints, the ClockinReportInfoBean
 * list, then the two flags encoded as ints. The protected constructor decodes them in the same
 * order.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinReportResp implements Parcelable {
    private int mPageNum;
    private int mPageSize;
    private List<ClockinReportInfoBean> mList;
    private boolean mHasPreviousPage;
    private boolean mHasNextPage;
    
    public ClockinReportResp() {}
    
    protected ClockinReportResp(Parcel in) {
        setPageNum(in.readInt());
        setPageSize(in.readInt());
        // readTypedList fills an existing list, so the list is created first. After unparceling it
        // is never null.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        in.readTypedList(mList, ClockinReportInfoBean.CREATOR);
        // Booleans travel as ints: the writer sends 1 or 0, and the reader treats only 1 as true.
        // Any other value reads as false.
        setHasPreviousPage(in.readInt() == 1);
        setHasNextPage(in.readInt() == 1);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getPageNum());
        dest.writeInt(getPageSize());
        dest.writeTypedList(getList());
        // Encodes each flag as 1 for true and 0 for false, the form the constructor expects when
        // it compares with 1.
        dest.writeInt(isHasPreviousPage() ? 1 : 0);
        dest.writeInt(isHasNextPage() ? 1 : 0);
    }
    
    public static final Creator<ClockinReportResp> CREATOR = new Creator<ClockinReportResp>() {
        @Override
        public ClockinReportResp createFromParcel(Parcel in) {
            return new ClockinReportResp(in);
        }
        
        @Override
        public ClockinReportResp[] newArray(int size) {
            return new ClockinReportResp[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public List<ClockinReportInfoBean> getList() {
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
    
    public void setHasNextPage(boolean hasNextPage) {
        mHasNextPage = hasNextPage;
    }
    
    public void setHasPreviousPage(boolean hasPreviousPage) {
        mHasPreviousPage = hasPreviousPage;
    }
    
    public void setList(List<ClockinReportInfoBean> list) {
        mList = list;
    }
    
    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }
    
    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }
}
