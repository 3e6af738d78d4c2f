/*
 * Wraps one DubbingUserItem with an int id and an int view type for a list row. It is Parcelable,
 * writing id, then view type, then the nested item, and reading them back in that order. Its
 * setters return the object so calls can be chained.
 */
package com.evrovo.activities.dubbingshow.entryactivity.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DubbingUserListItem implements Parcelable {
    private int id;
    private int itemViewType;
    private DubbingUserItem item;

    public DubbingUserListItem() {
    }

    protected DubbingUserListItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        // The nested item is read with DubbingUserItem's class loader so its CREATOR can be found;
        // a null item written by writeParcelable reads back as null.
        this.item = in.readParcelable(DubbingUserItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must stay id, view type, item to match the Parcel constructor.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.item, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DubbingUserListItem> CREATOR = new Parcelable.Creator<DubbingUserListItem>() {
        @Override
        public DubbingUserListItem createFromParcel(Parcel source) {
            return new DubbingUserListItem(source);
        }

        @Override
        public DubbingUserListItem[] newArray(int size) {
            return new DubbingUserListItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public DubbingUserItem getItem() {
        return item;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public DubbingUserListItem setId(int id) {
        this.id = id;
        return this;
    }

    public DubbingUserListItem setItem(DubbingUserItem item) {
        this.item = item;
        return this;
    }

    public DubbingUserListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }
}
