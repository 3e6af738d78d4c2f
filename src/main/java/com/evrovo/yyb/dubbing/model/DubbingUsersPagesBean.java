/*
 * Paging envelope for the dubbing users list, filled by fastjson from the reply's "pages" object.
 * DubbingModel reads only total, pages and list from it. The class also implements Parcelable:
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores no field names.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DubbingUsersPagesBean implements Parcelable {

    private int pageNum;
    private int pageSize;
    private int size;
    private int startRow;
    private int endRow;
    private int total;
    private int pages;
    private int prePage;
    private int nextPage;
    private int lastPage;
    /**
     * Like isLastPage, it is set through an overloaded setter. setFirstPage(boolean) writes this
     * flag, while setFirstPage(int) writes the firstPage number.
     */
    private boolean isFirstPage;
    private boolean isLastPage;
    private boolean hasPreviousPage;
    private boolean hasNextPage;
    private int navigatePages;
    private int navigateFirstPage;
    private int navigateLastPage;
    private int firstPage;
    /**
     * Holds this page's users; DubbingModel passes it to the listener as the user list.
     */
    private List<KanTuPeiYinUserItem> list;

    public DubbingUsersPagesBean() {
    }

    /**
     * The reads mirror writeToParcel exactly, including lastPage being read after navigateLastPage
     * rather than in declaration order. Moving a read without moving its matching write would
     * shift every later value into the wrong field.
     */
    protected DubbingUsersPagesBean(Parcel in) {
        pageNum = in.readInt();
        pageSize = in.readInt();
        size = in.readInt();
        startRow = in.readInt();
        endRow = in.readInt();
        total = in.readInt();
        pages = in.readInt();
        prePage = in.readInt();
        nextPage = in.readInt();
        // A boolean is stored as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        isFirstPage = in.readByte() != 0;
        isLastPage = in.readByte() != 0;
        hasPreviousPage = in.readByte() != 0;
        hasNextPage = in.readByte() != 0;
        navigatePages = in.readInt();
        navigateFirstPage = in.readInt();
        navigateLastPage = in.readInt();
        lastPage = in.readInt();
        firstPage = in.readInt();
        // The list is rebuilt as an ArrayList. The item class's loader is used so its elements can
        // be read back.
        list = in.readArrayList(KanTuPeiYinUserItem.class.getClassLoader());
    }

    /**
     * Required by Parcelable to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<DubbingUsersPagesBean> CREATOR = new Creator<DubbingUsersPagesBean>() {
        @Override
        public DubbingUsersPagesBean createFromParcel(Parcel in) {
            return new DubbingUsersPagesBean(in);
        }

        @Override
        public DubbingUsersPagesBean[] newArray(int size) {
            return new DubbingUsersPagesBean[size];
        }
    };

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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public int getEndRow() {
        return endRow;
    }

    public void setEndRow(int endRow) {
        this.endRow = endRow;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public int getFirstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
    }

    public int getPrePage() {
        return prePage;
    }

    public void setPrePage(int prePage) {
        this.prePage = prePage;
    }

    public int getNextPage() {
        return nextPage;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public int getLastPage() {
        return lastPage;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public boolean isFirstPage() {
        return isFirstPage;
    }

    /**
     * Overload of the int setter above. This one sets the isFirstPage flag, not the firstPage
     * number.
     */
    public void setFirstPage(boolean firstPage) {
        isFirstPage = firstPage;
    }

    public boolean isLastPage() {
        return isLastPage;
    }

    /**
     * Overload of the int setter. This one sets the isLastPage flag, not the lastPage number.
     */
    public void setLastPage(boolean lastPage) {
        isLastPage = lastPage;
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

    public int getNavigatePages() {
        return navigatePages;
    }

    public void setNavigatePages(int navigatePages) {
        this.navigatePages = navigatePages;
    }

    public int getNavigateFirstPage() {
        return navigateFirstPage;
    }

    public void setNavigateFirstPage(int navigateFirstPage) {
        this.navigateFirstPage = navigateFirstPage;
    }

    public int getNavigateLastPage() {
        return navigateLastPage;
    }

    public void setNavigateLastPage(int navigateLastPage) {
        this.navigateLastPage = navigateLastPage;
    }

    public List<KanTuPeiYinUserItem> getList() {
        return list;
    }

    public void setList(List<KanTuPeiYinUserItem> list) {
        this.list = list;
    }


    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pageNum);
        dest.writeInt(pageSize);
        dest.writeInt(size);
        dest.writeInt(startRow);
        dest.writeInt(endRow);
        dest.writeInt(total);
        dest.writeInt(pages);
        dest.writeInt(prePage);
        dest.writeInt(nextPage);
        dest.writeByte((byte) (isFirstPage ? 1 : 0));
        dest.writeByte((byte) (isLastPage ? 1 : 0));
        dest.writeByte((byte) (hasPreviousPage ? 1 : 0));
        dest.writeByte((byte) (hasNextPage ? 1 : 0));
        dest.writeInt(navigatePages);
        dest.writeInt(navigateFirstPage);
        dest.writeInt(navigateLastPage);
        dest.writeInt(lastPage);
        dest.writeInt(firstPage);
        // writeList writes each element with its type, and the constructor's readArrayList reads
        // them back in the same order.
        dest.writeList(list);
    }
}
