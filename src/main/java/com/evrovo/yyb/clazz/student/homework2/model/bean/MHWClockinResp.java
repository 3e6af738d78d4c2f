/*
 * Wraps one page of check-in tasks, with its paging flags, and makes the whole page Parcelable.
 * writeToParcel writes the page number and size, then the two flags as bytes, then the list, each
 * of whose elements MHWClockinInfo.writeToParcel writes. The Parcel constructor reads them back in
 * that order and rebuilds each element with MHWClockinInfo.CREATOR, so the two classes' formats
 * must stay in step.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 作用：打卡任务列表接口返回内容信息
 */
public class MHWClockinResp implements Parcelable {

    public static final Creator<MHWClockinResp> CREATOR = new Creator<MHWClockinResp>() {
        @Override
        public MHWClockinResp createFromParcel(Parcel in) {
            return new MHWClockinResp(in);
        }

        @Override
        public MHWClockinResp[] newArray(int size) {
            return new MHWClockinResp[size];
        }
    };
    private int pageNum;
    private int pageSize;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private List<MHWClockinInfo> list;

    public MHWClockinResp() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        // Each boolean goes in as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        // A null list is written with a length of -1, and createTypedArrayList turns that back
        // into null rather than an empty list, so callers of getList must still check for null.
        dest.writeTypedList(this.list);
    }

    protected MHWClockinResp(Parcel in) {
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        this.hasPreviousPage = in.readByte() != 0;
        this.hasNextPage = in.readByte() != 0;
        // Returns a new ArrayList whose elements are each built by MHWClockinInfo's Parcel
        // constructor.
        this.list = in.createTypedArrayList(MHWClockinInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isHasPreviousPage() {
        return hasPreviousPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.hasPreviousPage = hasPreviousPage;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public List<MHWClockinInfo> getList() {
        return list;
    }

    public void setList(List<MHWClockinInfo> list) {
        this.list = list;
    }
}
