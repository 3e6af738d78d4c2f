/*
 * Holds one row of a user-info list: an id, a view type, a title and value, a head image string, a
 * value color and an enabled flag, with setters that return the same object for chaining. It can
 * travel through an Android Parcel, where writeToParcel and the Parcel constructor must handle the
 * fields in the same order for a round trip to restore them.
 */
package com.evrovo.yyb.me.user;

import android.os.Parcel;
import android.os.Parcelable;

public class UserInfoItem implements Parcelable {

    private int id;

    private int itemViewType;

    private String title;

    private String value;

    private String headImage;

    private int valueColor;

    /**
     * Defaults to true, so new rows start enabled unless setEnable(false) is called; the Parcel
     * constructor overwrites it with the stored byte.
     */
    private boolean isEnable = true;

    public int getId() {
        return id;
    }

    /**
     * Setters return this so a row can be built in one chained expression.
     */
    public UserInfoItem setId(int id) {
        this.id = id;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public UserInfoItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getValue() {
        return value;
    }

    public UserInfoItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getHeadImage() {
        return headImage;
    }

    public UserInfoItem setHeadImage(String headImage) {
        this.headImage = headImage;
        return this;
    }

    public int getValueColor() {
        return valueColor;
    }

    public UserInfoItem setValueColor(int valueColor) {
        this.valueColor = valueColor;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public UserInfoItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public UserInfoItem setEnable(boolean enable) {
        isEnable = enable;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, title, value, headImage, valueColor, itemViewType, isEnable, and the
        // Parcel constructor reads in exactly this order, so a new field must go in the same
        // position in both.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.value);
        dest.writeString(this.headImage);
        dest.writeInt(this.valueColor);
        dest.writeInt(this.itemViewType);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isEnable ? (byte) 1 : (byte) 0);
    }

    public UserInfoItem() {
    }

    protected UserInfoItem(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.value = in.readString();
        this.headImage = in.readString();
        this.valueColor = in.readInt();
        this.itemViewType = in.readInt();
        // Any nonzero byte reads back as true.
        this.isEnable = in.readByte() != 0;
    }

    public static final Creator<UserInfoItem> CREATOR = new Creator<UserInfoItem>() {
        @Override
        public UserInfoItem createFromParcel(Parcel source) {
            return new UserInfoItem(source);
        }

        @Override
        public UserInfoItem[] newArray(int size) {
            return new UserInfoItem[size];
        }
    };
}
