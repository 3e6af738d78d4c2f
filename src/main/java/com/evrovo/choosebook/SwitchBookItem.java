/*
 * A parcelable model for one row of the switch-book list. It holds the view type that picks the
 * row layout, a span size, a title, segment text and an optional book. The setters return this so
 * rows can be built in one chained expression.
 */
package com.evrovo.choosebook;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.book.BookInfoItem;

public class SwitchBookItem implements Parcelable {

    /**
     * One of the SwitchBookItemType codes; SwitchBookAdapter uses it to choose both layout and
     * binding.
     */
    private int itemViewType;


    private int spanSize;

    private String title;

    private String mSegment;

    /**
     * Null on rows that are not books. The adapter then skips the cover and title and hides the
     * tag.
     */
    private BookInfoItem bookInfoItem;

    public int getItemViewType() {
        return itemViewType;
    }

    public SwitchBookItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getSpanSize() {
        return spanSize;
    }

    public SwitchBookItem setSpanSize(int spanSize) {
        this.spanSize = spanSize;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SwitchBookItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSegment() {
        return mSegment;
    }

    public SwitchBookItem setSegment(String segment) {
        mSegment = segment;
        return this;
    }

    public BookInfoItem getBookInfoItem() {
        return bookInfoItem;
    }

    public SwitchBookItem setBookInfoItem(BookInfoItem bookInfoItem) {
        this.bookInfoItem = bookInfoItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as two ints, two strings and then the parcelable. The Parcel constructor
     * must read them in exactly this order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        dest.writeInt(this.spanSize);
        dest.writeString(this.title);
        dest.writeString(this.mSegment);
        dest.writeParcelable(this.bookInfoItem, flags);
    }

    public SwitchBookItem() {
    }

    protected SwitchBookItem(Parcel in) {
        this.itemViewType = in.readInt();
        this.spanSize = in.readInt();
        this.title = in.readString();
        this.mSegment = in.readString();
        // The BookInfoItem class loader is passed so the nested parcelable can be rebuilt into its
        // own type.
        this.bookInfoItem = in.readParcelable(BookInfoItem.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to rebuild items, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<SwitchBookItem> CREATOR = new Parcelable.Creator<SwitchBookItem>() {
        @Override
        public SwitchBookItem createFromParcel(Parcel source) {
            return new SwitchBookItem(source);
        }

        @Override
        public SwitchBookItem[] newArray(int size) {
            return new SwitchBookItem[size];
        }
    };
}
