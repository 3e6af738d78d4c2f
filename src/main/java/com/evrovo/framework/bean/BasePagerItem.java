/*
 * Tracks paging for list requests: a page size (default 20), a one-based page index, and a total
 * count with its derived page count. setTotal derives totalPage through Utils.getTotalPage, and
 * hasMore compares the index against it. setNextPageIndex, stepBackFrom and initPageIndex move the
 * index. The four ints are parcelled in a fixed order.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.utils.Utils;

public class BasePagerItem implements Parcelable {

    private int pageSize = 20; // 每页显示条数
    private int pageIndex = 1; // 当前第几页
    private int total; // 总条数
    private int totalPage; // 总的页数

    public void setPageIndex(int pageIndex) {
        // Clamps zero and negatives to 1, so setPageIndex(0) leaves the index at 1.
        this.pageIndex = pageIndex <= 0 ? 1: pageIndex;
    }

    public boolean hasMore(){
        // Recomputes totalPage lazily when it is 0 but a total is known, for instance after
        // setTotalPage(0). With a total of 0 it stays 0, and hasMore returns false.
        if(getTotalPage() == 0 && total != 0){
            setTotalPage(Utils.getTotalPage(total,pageSize));
        }
        return pageIndex < getTotalPage();
    }

    public void setNextPageIndex(){
        // Increments the index without checking it against totalPage or hasMore.
        pageIndex ++;
    }

    /**
     * Steps back from a page whose load-more request failed, so a retry asks for it again. The
     * first page, or an index that has moved since that request, is left as it is.
     */
    public void stepBackFrom(int failedPageIndex){
        if (failedPageIndex > 1 && pageIndex == failedPageIndex) {
            pageIndex = failedPageIndex - 1;
        }
    }

    public void initPageIndex(){
        pageIndex = 1;
    }

    public void setTotal(int total) {
        this.total = total;
        // Uses the pageSize in effect at this moment. A later setPageSize leaves totalPage stale
        // until setTotal runs again, so the size should be set first.
        setTotalPage(Utils.getTotalPage(total, pageSize));
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pageSize);
        dest.writeInt(this.pageIndex);
        dest.writeInt(this.total);
        dest.writeInt(this.totalPage);
    }

    public BasePagerItem() {
    }

    protected BasePagerItem(Parcel in) {
        this.pageSize = in.readInt();
        this.pageIndex = in.readInt();
        this.total = in.readInt();
        this.totalPage = in.readInt();
    }

    public static final Parcelable.Creator<BasePagerItem> CREATOR = new Parcelable.Creator<BasePagerItem>() {
        @Override
        public BasePagerItem createFromParcel(Parcel source) {
            return new BasePagerItem(source);
        }

        @Override
        public BasePagerItem[] newArray(int size) {
            return new BasePagerItem[size];
        }
    };

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getTotal() {
        return total;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }
}
