/*
 * Holds a book module's id and name as a Parcelable. writeToParcel writes id then name, and the
 * Parcel constructor reads them back in the same order, so the two methods must change together.
 */
package com.evrovo.framework.bean.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课本的模块
 */
public class BookModelItem implements Parcelable {

    private String id;
    private String name;

    public BookModelItem() {
    }

    /**
     * Reads id before name, matching writeToParcel. A value written as null reads back as null.
     */
    protected BookModelItem(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookModelItem> CREATOR = new Creator<BookModelItem>() {
        @Override
        public BookModelItem createFromParcel(Parcel in) {
            return new BookModelItem(in);
        }

        @Override
        public BookModelItem[] newArray(int size) {
            return new BookModelItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
