/*
 * Passes a book and its unit entries between screens as a Parcelable, nesting each
 * MistakesUnitItem through that class's own CREATOR. Fields are read back in the order they are
 * written: bookId, bookName, then the list.
 */
package com.evrovo.book.mistakes.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * 错题本的一本书 (book) with its units (chepList).
 */
public class MistakesNewUnitItem implements Parcelable {

    private String bookId;
    private String bookName;
    private List<MistakesUnitItem> chepList;

    public MistakesNewUnitItem() {
    }

    protected MistakesNewUnitItem(Parcel in) {
        bookId = in.readString();
        bookName = in.readString();
        // createTypedArrayList pairs with writeTypedList, so a chepList written as null reads back
        // as null, not as an empty list.
        chepList = in.createTypedArrayList(MistakesUnitItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookName);
        // Each unit is written by MistakesUnitItem.writeToParcel, so that class's field order also
        // fixes the layout of this parcel.
        dest.writeTypedList(chepList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MistakesNewUnitItem> CREATOR = new Creator<MistakesNewUnitItem>() {
        @Override
        public MistakesNewUnitItem createFromParcel(Parcel in) {
            return new MistakesNewUnitItem(in);
        }

        @Override
        public MistakesNewUnitItem[] newArray(int size) {
            return new MistakesNewUnitItem[size];
        }
    };

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public List<MistakesUnitItem> getChepList() {
        return chepList;
    }

    public void setChepList(List<MistakesUnitItem> chepList) {
        this.chepList = chepList;
    }
}
