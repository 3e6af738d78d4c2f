/*
 * Parcelable holder for one textbook analysis page image, so it can travel in Intents or Bundles.
 * writeToParcel and the Parcel constructor must touch fields in the same order; a new field goes
 * into both at matching positions.
 */
package com.evrovo.yyb.main.book.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 教材解析item
 */
public class BookAnalysisItem implements Parcelable {

    private String pageImage1;

    public String getPageImage1() {
        return pageImage1;
    }

    public void setPageImage1(String pageImage1) {
        this.pageImage1 = pageImage1;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageImage1);
    }

    public BookAnalysisItem() {
    }

    protected BookAnalysisItem(Parcel in) {
        // Reads back the string written in writeToParcel; a null value survives the round trip.
        this.pageImage1 = in.readString();
    }

    public static final Parcelable.Creator<BookAnalysisItem> CREATOR = new Parcelable.Creator<BookAnalysisItem>() {
        @Override
        public BookAnalysisItem createFromParcel(Parcel source) {
            return new BookAnalysisItem(source);
        }

        @Override
        public BookAnalysisItem[] newArray(int size) {
            return new BookAnalysisItem[size];
        }
    };
}
