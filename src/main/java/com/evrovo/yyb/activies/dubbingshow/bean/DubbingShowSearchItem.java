/*
 * Models a search-filter entry that can also act as a group: an itemType, a title, a subTitle,
 * enabled and selected flags, and mdata, a list of child entries of the same type. Setters return
 * this for chaining. The Parcelable methods write the six fields in one order and read them back
 * in the same order. Children are rebuilt through this class's own CREATOR, so a group and all its
 * entries are passed together.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DubbingShowSearchItem implements Parcelable{

    private int itemType;
    private ArrayList<DubbingShowSearchItem> mdata;
    private String title;
    private String subTitle;
    private boolean isEnable;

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

    /**
     * Declared below its accessors; a new instance starts unselected, and the flag is parcelled
     * last, after isEnable.
     */
    private boolean isSelected;

    public DubbingShowSearchItem(){

    }

    /**
     * Returns the stored list itself, which stays null on a default-constructed instance until
     * setMdata is called.
     */
    public ArrayList<DubbingShowSearchItem> getMdata() {
        return mdata;
    }

    public DubbingShowSearchItem setMdata(ArrayList<DubbingShowSearchItem> mdata) {
        this.mdata = mdata;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public DubbingShowSearchItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public DubbingShowSearchItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public DubbingShowSearchItem setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        // writeTypedList writes a count and then calls each child's writeToParcel in turn, so
        // entries can be nested to any depth; for example, a group with two entries writes the
        // count 2 and then the six fields of each entry.
        dest.writeTypedList(this.mdata);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    protected DubbingShowSearchItem(Parcel in) {
        this.itemType = in.readInt();
        this.mdata = in.createTypedArrayList(DubbingShowSearchItem.CREATOR);
        this.title = in.readString();
        this.subTitle = in.readString();
        this.isEnable = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    public static final Creator<DubbingShowSearchItem> CREATOR = new Creator<DubbingShowSearchItem>() {
        @Override
        public DubbingShowSearchItem createFromParcel(Parcel source) {
            return new DubbingShowSearchItem(source);
        }

        @Override
        public DubbingShowSearchItem[] newArray(int size) {
            return new DubbingShowSearchItem[size];
        }
    };
}
