/*
 * Parcelable node for a nested list: each item has an int type, title, subtitle, enable and
 * selected flags, and an optional ArrayList of children of the same type. Children are written
 * with writeTypedList and rebuilt with createTypedArrayList and this class's CREATOR, so a whole
 * tree travels in one Parcel.
 */
package com.evrovo.activities.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DubbingShowSearchItem implements Parcelable {
    private int itemType;
    private String title;
    private String subTitle;
    private boolean isEnable;
    private boolean isSelected;
    /**
     * Stays null until set or unparceled. getMdata does not create a list, so callers must check
     * for null.
     */
    private ArrayList<DubbingShowSearchItem> mdata;

    public DubbingShowSearchItem() {
    }

    protected DubbingShowSearchItem(Parcel in) {
        itemType = in.readInt();
        // Children are read right after itemType, matching writeToParcel, and a null list written
        // by writeTypedList comes back as null.
        mdata = in.createTypedArrayList(CREATOR);
        title = in.readString();
        subTitle = in.readString();
        isEnable = in.readByte() != 0;
        isSelected = in.readByte() != 0;
    }

    public static final Creator<DubbingShowSearchItem> CREATOR = new Creator<DubbingShowSearchItem>() {
        @Override
        public DubbingShowSearchItem createFromParcel(Parcel in) {
            return new DubbingShowSearchItem(in);
        }

        @Override
        public DubbingShowSearchItem[] newArray(int size) {
            return new DubbingShowSearchItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemType);
        dest.writeTypedList(mdata);
        dest.writeString(title);
        dest.writeString(subTitle);
        // Each flag is one byte, 1 or 0, and is read back as true for any nonzero byte.
        dest.writeByte((byte) (isEnable ? 1 : 0));
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Setters return this so an item can be built in one chain.
     */
    public DubbingShowSearchItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public DubbingShowSearchItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public ArrayList<DubbingShowSearchItem> getMdata() {
        return mdata;
    }

    public DubbingShowSearchItem setMdata(ArrayList<DubbingShowSearchItem> mdata) {
        this.mdata = mdata;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public DubbingShowSearchItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public DubbingShowSearchItem setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DubbingShowSearchItem setTitle(String title) {
        this.title = title;
        return this;
    }

}
