/*
 * Parcelable wrapper around a ZybKfItem that adds an item type, a checked flag and a
 * from-teacher-self flag. The list adapter switches on the type and keeps the checked flag in step
 * with its checkbox.
 */
package com.evrovo.yyb.main.holidayhomework.publichomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.main.holidayhomework.bean.ZybKfItem;

public class PublicHomeworkListItem implements Parcelable{

    public PublicHomeworkListItem() {

    }

    public PublicHomeworkListItem(Parcel in) {
        itemType = in.readInt();
        // Booleans travel as one byte each, 1 for true and 0 for false, matching writeToParcel.
        isChecked = in.readByte() == 1;
        isFromTeacherSelf = in.readByte() == 1;
        // ZybKfItem's class loader is passed so the nested Parcelable can be rebuilt; it is read
        // last because it is written last.
        item = in.readParcelable(ZybKfItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must mirror the Parcel constructor: type, checked, from-teacher-self, item.
        dest.writeInt(itemType);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeByte((byte) (isFromTeacherSelf ? 1 : 0));
        dest.writeParcelable(item, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PublicHomeworkListItem> CREATOR = new Creator<PublicHomeworkListItem>() {
        @Override
        public PublicHomeworkListItem createFromParcel(Parcel in) {
            return new PublicHomeworkListItem(in);
        }

        @Override
        public PublicHomeworkListItem[] newArray(int size) {
            return new PublicHomeworkListItem[size];
        }
    };

    public ZybKfItem getItem() {
        return item;
    }

    public int getItemType() {
        return itemType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isFromTeacherSelf() {
        return isFromTeacherSelf;
    }

    /**
     * Setters return this so calls can be chained.
     */
    public PublicHomeworkListItem setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public PublicHomeworkListItem setFromTeacherSelf(boolean fromTeacherSelf) {
        isFromTeacherSelf = fromTeacherSelf;
        return this;
    }

    public PublicHomeworkListItem setItem(ZybKfItem item) {
        this.item = item;
        return this;
    }

    public PublicHomeworkListItem setItemType(int itemType) {
        this.itemType = itemType;
        return this;
    }

    private int itemType;
    private boolean isChecked;
    private boolean isFromTeacherSelf;
    private ZybKfItem item;
}
