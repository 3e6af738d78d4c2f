/*
 * Parcelable value object for one settings row, holding an id, a row kind, a display name and a
 * value. Each setter returns this, so a row can be built in one chained expression. writeToParcel
 * and the Parcel constructor must keep the same field order (id, view type, name, value), or
 * restored rows end up with shifted fields.
 */
package com.evrovo.yyb.me;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingItem implements Parcelable {

    private String id;//对应ID
    /**
     * SettingItemType defines matching row-kind values: 0, 1, -1 and -2.
     */
    private int itemViewType;//对应是列表段，列表分割， item 或 按钮
    private String name;//名称
    private String value;//值

    public SettingItem setId(String id) {
        this.id = id;
        return this;
    }

    public SettingItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public SettingItem setName(String name) {
        this.name = name;
        return this;
    }

    public SettingItem setValue(String value) {
        this.value = value;
        return this;
    }

    public String getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public SettingItem() {
    }

    protected SettingItem(Parcel in) {
        this.id = in.readString();
        this.itemViewType = in.readInt();
        this.name = in.readString();
        this.value = in.readString();
    }

    /**
     * The platform uses CREATOR to rebuild single rows and row arrays from a Parcel.
     */
    public static final Parcelable.Creator<SettingItem> CREATOR = new Parcelable.Creator<SettingItem>() {
        @Override
        public SettingItem createFromParcel(Parcel source) {
            return new SettingItem(source);
        }

        @Override
        public SettingItem[] newArray(int size) {
            return new SettingItem[size];
        }
    };
}
