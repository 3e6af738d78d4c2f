/*
 * Holds paging state for a list request: page size, the 1-based current page, the total item count
 * and the total page count, and can be passed through a Parcel. Callers move through pages with
 * initPageIndex and setNextPageIndex, and call hasMore to learn whether another page exists.
 */
package com.evrovo.yyb.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.framework.utils.AppUtils;

/**
 * Description:分页信息基类
 */
public class BasePagerItem implements Parcelable {

    private int pageSize = 20;
    private int pageIndex = 1;
    private int total;
    private int totalPage;

    public BasePagerItem() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing one order without the
     * other scrambles the values.
     */
    protected BasePagerItem(Parcel in) {
        pageSize = in.readInt();
        pageIndex = in.readInt();
        total = in.readInt();
        totalPage = in.readInt();
    }


    public static final Creator<BasePagerItem> CREATOR = new Creator<BasePagerItem>() {
        @Override
        public BasePagerItem createFromParcel(Parcel in) {
            return new BasePagerItem(in);
        }

        @Override
        public BasePagerItem[] newArray(int size) {
            return new BasePagerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageSize);
        dest.writeInt(pageIndex);
        dest.writeInt(total);
        dest.writeInt(totalPage);
    }

    /**
     * Computes totalPage lazily from total and pageSize while it is still 0. If calcPageCount
     * gives 3, pageIndex 1 and 2 return true and 3 returns false; with totalPage still 0 the
     * result is false, since pageIndex starts at 1.
     */
    public boolean hasMore() {
        if (this.totalPage == 0) {
            setTotalPage(AppUtils.calcPageCount(this.total, this.pageSize));
        }
        if (pageIndex < totalPage) {
            return true;
        } else {
            return false;
        }
    }

    public void initPageIndex() {
        pageIndex = 1;
    }

    public void setNextPageIndex() {
        pageIndex++;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotal() {
        return total;
    }

    /**
     * totalPage is derived from whatever pageSize is set at this moment, so set pageSize before
     * total.
     */
    public void setTotal(int total) {
        this.total = total;
        setTotalPage(AppUtils.calcPageCount(this.total, this.pageSize));
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
