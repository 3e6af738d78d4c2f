/*
 * Holds one page of MHWHomeworkReportInfo entries plus paging data: page number, page size,
 * previous/next flags and a total. The Parcel constructor reads pageNum, pageSize, the two flags,
 * total and then the list, exactly mirroring writeToParcel. Each list element is written and
 * rebuilt by MHWHomeworkReportInfo's own parcel code through its CREATOR.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//班级作业报告中的列表的Resp
public class MHWHomeworkReportResp implements Parcelable {
    public static final Parcelable.Creator<MHWHomeworkReportResp> CREATOR = new Parcelable.Creator<MHWHomeworkReportResp>() {
        @Override
        public MHWHomeworkReportResp createFromParcel(Parcel source) {
            return new MHWHomeworkReportResp(source);
        }

        @Override
        public MHWHomeworkReportResp[] newArray(int size) {
            return new MHWHomeworkReportResp[size];
        }
    };

    private int pageNum;
    private int pageSize;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private int total;
    private List<MHWHomeworkReportInfo> list;

    public MHWHomeworkReportResp() {
    }

    protected MHWHomeworkReportResp(Parcel in) {
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        // Each flag travels as a single byte: true is written as 1 and any nonzero byte reads back
        // as true.
        this.hasPreviousPage = in.readByte() != 0;
        this.hasNextPage = in.readByte() != 0;
        this.total = in.readInt();
        // Reads the element count written by writeTypedList and rebuilds each element with
        // MHWHomeworkReportInfo.CREATOR; a list written as null comes back as null, not as an
        // empty list.
        this.list = in.createTypedArrayList(MHWHomeworkReportInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeByte(this.hasPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        // Writes the size and then each element's own fields without a class name, so the reader
        // must use the matching CREATOR.
        dest.writeTypedList(this.list);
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<MHWHomeworkReportInfo> getList() {
        // Returns the held list itself, so a caller that changes it changes this object's
        // contents.
        return list;
    }

    public void setList(List<MHWHomeworkReportInfo> list) {
        this.list = list;
    }
}
