/*
 * Holds four strings that tie a book to a relation record, and implements Parcelable so instances
 * can be passed between Android components. writeToParcel and the Parcel constructor both handle
 * the fields in declaration order (id, bookId, bookName, bookRelationId), and CREATOR builds
 * instances from that stream.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookRelationBean implements Parcelable {


    private String id;
    private String bookId;
    private String bookName;
    private String bookRelationId;

    /**
     * Every field starts as null.
     */
    public BookRelationBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.bookRelationId);
    }

    /**
     * Must read the same four strings in the same order that writeToParcel writes them, or the
     * values land in the wrong fields.
     */
    protected BookRelationBean(Parcel in) {
        this.id = in.readString();
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.bookRelationId = in.readString();
    }

    public static final Parcelable.Creator<BookRelationBean> CREATOR = new Parcelable.Creator<BookRelationBean>() {
        @Override
        public BookRelationBean createFromParcel(Parcel source) {
            return new BookRelationBean(source);
        }

        @Override
        public BookRelationBean[] newArray(int size) {
            return new BookRelationBean[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookRelationId() {
        return bookRelationId;
    }

    public String getId() {
        return id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setBookRelationId(String bookRelationId) {
        this.bookRelationId = bookRelationId;
    }

    public void setId(String id) {
        this.id = id;
    }
}
