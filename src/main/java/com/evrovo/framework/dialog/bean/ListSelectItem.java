/*
 * Describes one selectable row in a dialog list and makes it Parcelable: type, id, centring,
 * title, right-hand text and image, checked state, value and two state strings. Most setters
 * return this, so an item can be built in one chained expression, but setIsComplete returns void
 * and ends a chain. writeToParcel and the Parcel constructor must list the ten fields in identical
 * order, since the parcel carries no field names.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ListSelectItem implements Parcelable{
    private int type;
    private String id;
    private boolean isCenter;
    private String title;
    private String rightTxt;

    /**
     * Goes through the chaining setters, so only title and value are set; type and rightImg stay
     * 0, the booleans false and the other strings null.
     */
    public ListSelectItem(String title, String value) {
        setTitle(title);
        setValue(value);
    }

    /**
     * Declared after the constructor, but fields take their default values before any constructor
     * body runs, so this placement has no effect.
     */
    private boolean isChecked;
    private int rightImg;
    private String value;
    private String isState;
    private String isComplete;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeString(this.id);
        // Booleans go out as one byte, 1 or 0.
        dest.writeByte(this.isCenter ? (byte) 1 : (byte) 0);
        dest.writeString(this.title);
        dest.writeString(this.rightTxt);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.rightImg);
        dest.writeString(this.value);
        dest.writeString(this.isState);
        dest.writeString(this.isComplete);
    }

    public ListSelectItem() {
    }

    /**
     * Reads back in exactly the writeToParcel order; a byte of any non-zero value becomes true.
     */
    protected ListSelectItem(Parcel in) {
        this.type = in.readInt();
        this.id = in.readString();
        this.isCenter = in.readByte() != 0;
        this.title = in.readString();
        this.rightTxt = in.readString();
        this.isChecked = in.readByte() != 0;
        this.rightImg = in.readInt();
        this.value = in.readString();
        this.isState = in.readString();
        this.isComplete = in.readString();
    }

    /**
     * Framework entry point for unparcelling; newArray returns an array of nulls of the requested
     * size.
     */
    public static final Parcelable.Creator<ListSelectItem> CREATOR = new Parcelable.Creator<ListSelectItem>() {
        @Override
        public ListSelectItem createFromParcel(Parcel source) {
            return new ListSelectItem(source);
        }

        @Override
        public ListSelectItem[] newArray(int size) {
            return new ListSelectItem[size];
        }
    };

    public int getType() {
        return type;
    }

    public ListSelectItem setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * No file descriptors in the flattened form, so 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public ListSelectItem setId(String id) {
        this.id = id;
        return this;
    }

    public boolean isCenter() {
        return isCenter;
    }

    public ListSelectItem setCenter(boolean center) {
        isCenter = center;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ListSelectItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getRightTxt() {
        return rightTxt;
    }

    public ListSelectItem setRightTxt(String rightTxt) {
        this.rightTxt = rightTxt;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public ListSelectItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public int getRightImg() {
        return rightImg;
    }

    public ListSelectItem setRightImg(int rightImg) {
        this.rightImg = rightImg;
        return this;
    }

    public String getValue() {
        return value;
    }

    public ListSelectItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getIsState() {
        return isState;
    }

    public ListSelectItem setIsState(String isState) {
        this.isState = isState;
        return this;
    }

    public String getIsComplete() {
        return isComplete;
    }

    /**
     * Unlike the other setters this one returns void, so it cannot be used mid-chain.
     */
    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

}
