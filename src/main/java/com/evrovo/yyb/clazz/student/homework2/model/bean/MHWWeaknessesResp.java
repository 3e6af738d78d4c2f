/*
 * Holds one page of MHWWeaknessesInfo items together with paging data: page number, page size,
 * previous/next flags and a total. The Parcel constructor reads pageNum, pageSize, both flags,
 * total and then the list, exactly mirroring writeToParcel. Each element's own fields are
 * parcelled by MHWWeaknessesInfo through its CREATOR.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

//查漏补缺的响应信息
public class MHWWeaknessesResp implements Parcelable {
    public static final Parcelable.Creator<MHWWeaknessesResp> CREATOR = new Parcelable.Creator<MHWWeaknessesResp>() {
        @Override
        public MHWWeaknessesResp createFromParcel(Parcel source) {
            return new MHWWeaknessesResp(source);
        }

        @Override
        public MHWWeaknessesResp[] newArray(int size) {
            return new MHWWeaknessesResp[size];
        }
    };
    private int pageNum;
    private int pageSize;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private int total;
    private List<MHWWeaknessesInfo> list;

    public MHWWeaknessesResp() {
    }

    protected MHWWeaknessesResp(Parcel in) {
        this.pageNum = in.readInt();
        this.pageSize = in.readInt();
        // Each flag is carried as one byte, 1 for true and 0 for false; any nonzero byte reads
        // back as true.
        this.hasPreviousPage = in.readByte() != 0;
        this.hasNextPage = in.readByte() != 0;
        this.total = in.readInt();
        // Reads the count written by writeTypedList and rebuilds each element with
        // MHWWeaknessesInfo.CREATOR; a list written as null reads back as null, not as an empty
        // list.
        this.list = in.createTypedArrayList(MHWWeaknessesInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        // 0 means no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.pageSize);
        dest.writeByte(this.hasPreviousPage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        dest.writeInt(this.total);
        // Writes the list size and then each element without its class name, so the reading side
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

    public List<MHWWeaknessesInfo> getList() {
        // Returns the held list itself, so changes made by the caller show up in this object.
        return list;
    }

    public void setList(List<MHWWeaknessesInfo> list) {
        this.list = list;
    }
}
