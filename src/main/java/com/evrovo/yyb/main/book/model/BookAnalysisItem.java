package com.evrovo.yyb.main.book.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教材解析: a page of book analyses (pages is the page count) and its first page picture.
 */
public class BookAnalysisItem implements Parcelable {

    private int pages;
    private String pageImage1;

    public BookAnalysisItem() {
    }

    protected BookAnalysisItem(Parcel in) {
        pages = in.readInt();
        pageImage1 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pages);
        dest.writeString(pageImage1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookAnalysisItem> CREATOR = new Creator<BookAnalysisItem>() {
        @Override
        public BookAnalysisItem createFromParcel(Parcel in) {
            return new BookAnalysisItem(in);
        }

        @Override
        public BookAnalysisItem[] newArray(int size) {
            return new BookAnalysisItem[size];
        }
    };

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }

    public String getPageImage1() {
        return pageImage1;
    }

    public void setPageImage1(String pageImage1) {
        this.pageImage1 = pageImage1;
    }
}
