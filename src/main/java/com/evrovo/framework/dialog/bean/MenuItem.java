/*
 * Carries a menu entry's id, title, image resource int and a selected-state title, and makes it
 * Parcelable. Three constructors fill different subsets of these fields. The Parcel path writes
 * and reads through the getters and setters in the fixed order id, title, image, selectTitle.
 */
package com.evrovo.framework.dialog.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MenuItem implements Parcelable{
    private String mId;
    private String mTitle;
    private int image;
    private String selectTitle;
    public MenuItem() {
    }

    public MenuItem(String id, String title) {
        this.mId = id;
        this.mTitle = title;
        this.selectTitle = selectTitle;
    }

    public MenuItem(String id, String title, String select) {
        this.mId = id;
        this.mTitle = title;
        this.selectTitle = select;
    }

    /**
     * Sets no id, so getId returns null and the parcel carries a null id string.
     */
    public MenuItem(String title , int image, String select) {
        this.mTitle = title;
        this.image = image;
        this.selectTitle = select;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getImage() {
        return image;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setImage(int resId) {
        this.image = resId;
    }

    public String getSelect() {
        return selectTitle;
    }

    public void setSelect(String selectTitle) {
        this.selectTitle = selectTitle;
    }

    /**
     * The field order must match the Parcel constructor below, which reads by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getId());
        dest.writeString(this.getTitle());
        dest.writeInt(this.image);
        dest.writeString(this.selectTitle);
    }

    /**
     * Restores through the setters in write order, so a change to any setter's behaviour also
     * applies when unparcelling.
     */
    protected MenuItem(Parcel in) {
        this.setId(in.readString());
        this.setTitle(in.readString());
        this.setImage(in.readInt());
        this.setSelect(in.readString());
    }

    /**
     * 0: no file descriptors are flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };
}
