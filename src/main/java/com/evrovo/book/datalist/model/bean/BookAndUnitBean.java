/*
 * Holds a book and unit selection, five strings plus the int selectPos, as a Parcelable. Every
 * setter returns this, so a value can be built in one chain, for example new
 * BookAndUnitBean().setBookId(a).setUnitId(b).setSelectPos(2). writeToParcel writes the five
 * strings then selectPos, and the protected Parcel constructor behind CREATOR reads them in that
 * same order.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BookAndUnitBean implements Parcelable {

    private String unitId;
    private String unitName;
    private String bookId;
    private String bookName;
    private String version;
    /**
     * Defaults to 0 on a new bean, since no constructor here sets it.
     */
    private int selectPos;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getVersion() {
        return version;
    }

    public BookAndUnitBean setUnitId(String unitId) {
        this.unitId = unitId;
        return this;
    }

    public BookAndUnitBean setUnitName(String unitName) {
        this.unitName = unitName;
        return this;
    }

    public BookAndUnitBean setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public BookAndUnitBean setBookName(String bookName) {
        this.bookName = bookName;
        return this;
    }

    public BookAndUnitBean setVersion(String version) {
        this.version = version;
        return this;
    }

    public int getSelectPos() { return selectPos; }

    public BookAndUnitBean setSelectPos(int selectPos) {
        this.selectPos = selectPos;
        return this;
    }

    public BookAndUnitBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
        dest.writeString(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.version);
        dest.writeInt(this.selectPos);
    }

    /**
     * Reads unitId, unitName, bookId, bookName and version, then selectPos with readInt; the write
     * side must keep this order.
     */
    protected BookAndUnitBean(Parcel in) {
        this.unitId = in.readString();
        this.unitName = in.readString();
        this.bookId = in.readString();
        this.bookName = in.readString();
        this.version = in.readString();
        this.selectPos = in.readInt();
    }

    public static final Creator<BookAndUnitBean> CREATOR = new Creator<BookAndUnitBean>() {
        @Override
        public BookAndUnitBean createFromParcel(Parcel source) {
            return new BookAndUnitBean(source);
        }

        @Override
        public BookAndUnitBean[] newArray(int size) {
            return new BookAndUnitBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
