/*
 * Parcelable page of HomeworkListItem with paging counters: page number, page size, total count,
 * page count and two has-page flags. The booleans go into the parcel as ints, 1 for true and 0 for
 * false. The list is written with writeTypedList and rebuilt with HomeworkListItem.CREATOR. All
 * values are stored as set; nothing here derives pages from total and pageSize, or the flags from
 * pageNum.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.homework.bean.HomeworkListItem;

import java.util.List;

public class PageHomeworkBean implements Parcelable {
    private int pageNum;
    private int pageSize;
    private int total;
    private int pages;
    /**
     * These flags have an m prefix, but their getters and setters drop it, as in isHasNextPage.
     */
    private boolean mHasPreviousPage;
    private boolean mHasNextPage;
    private List<HomeworkListItem> list;

    public PageHomeworkBean() {
    }

    protected PageHomeworkBean(Parcel in) {
        pageNum = in.readInt();
        pageSize = in.readInt();
        total = in.readInt();
        pages = in.readInt();
        // Only the value 1 reads as true; writeToParcel only ever writes 1 or 0.
        mHasPreviousPage = in.readInt() == 1;
        mHasNextPage = in.readInt() == 1;
        list = in.createTypedArrayList(HomeworkListItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        dest.writeInt(total);
        dest.writeInt(pages);
        // The flags follow the four counters, so the int reads above must stay in the same order.
        dest.writeInt(mHasPreviousPage ? 1 : 0);
        dest.writeInt(mHasNextPage ? 1 : 0);
        // A null list is written as a count of -1 and read back as null; an empty list comes back
        // empty.
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PageHomeworkBean> CREATOR = new Creator<PageHomeworkBean>() {
        @Override
        public PageHomeworkBean createFromParcel(Parcel in) {
            return new PageHomeworkBean(in);
        }

        @Override
        public PageHomeworkBean[] newArray(int size) {
            return new PageHomeworkBean[size];
        }
    };

    public List<HomeworkListItem> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPages() {
        return pages;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored flag as set; it is not compared with pageNum and pages.
     */
    public boolean isHasNextPage() {
        return mHasNextPage;
    }

    public boolean isHasPreviousPage() {
        return mHasPreviousPage;
    }

    public void setHasNextPage(boolean hasNextPage) {
        this.mHasNextPage = hasNextPage;
    }

    public void setHasPreviousPage(boolean hasPreviousPage) {
        this.mHasPreviousPage = hasPreviousPage;
    }

    public void setList(List<HomeworkListItem> list) {
        this.list = list;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
