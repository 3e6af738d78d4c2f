/*
 * Holds one page of ranking results: a page number, a total, a next-page flag and a list of
 * DubbingRankingInfo entries. writeToParcel writes them in that order, and the Parcel constructor
 * and readFromParcel read them back in the same order. No method checks these values against each
 * other, so total 50 with an empty list, for example, is kept as given.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 *  配音排行
 */
public class DubbingRankingResp implements Parcelable {

    private int pageNum;
    private int total;
    private boolean hasNextPage;
    private List<DubbingRankingInfo> list;

    public DubbingRankingResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageNum);
        dest.writeInt(this.total);
        // The flag is stored as byte 1 or 0, and readers treat any non-zero byte as true.
        dest.writeByte(this.hasNextPage ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.list);
    }

    public void readFromParcel(Parcel source) {
        this.pageNum = source.readInt();
        this.total = source.readInt();
        this.hasNextPage = source.readByte() != 0;
        // Each entry is rebuilt through DubbingRankingInfo.CREATOR; a null list, written with a -1
        // count, comes back as null.
        this.list = source.createTypedArrayList(DubbingRankingInfo.CREATOR);
    }

    protected DubbingRankingResp(Parcel in) {
        this.pageNum = in.readInt();
        this.total = in.readInt();
        this.hasNextPage = in.readByte() != 0;
        this.list = in.createTypedArrayList(DubbingRankingInfo.CREATOR);
    }

    public static final Creator<DubbingRankingResp> CREATOR = new Creator<DubbingRankingResp>() {
        @Override
        public DubbingRankingResp createFromParcel(Parcel source) {
            return new DubbingRankingResp(source);
        }

        @Override
        public DubbingRankingResp[] newArray(int size) {
            return new DubbingRankingResp[size];
        }
    };

    public List<DubbingRankingInfo> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasNextPage() {
        return hasNextPage;
    }

    /**
     * Set independently of list and total, with no check against them.
     */
    public void setHasNextPage(boolean hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public void setList(List<DubbingRankingInfo> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
