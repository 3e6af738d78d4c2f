/*
 * Holds one drag-question row: an id, the adapter view type (a DragQuestionItemType value) and a
 * type string. It is Parcelable so rows can pass between Android components, and its setters
 * return this so a row can be built in one chain.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DragQuestionItem implements Parcelable {
    private int id;
    /**
     * DragQuestionAdapter reads this to choose the row layout. The default of 0 is
     * CAN_MOVE_PICTURE.
     */
    private int itemViewType;
    private String type;

    public DragQuestionItem() {
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getType() {
        return type;
    }

    public DragQuestionItem setId(int id) {
        this.id = id;
        return this;
    }

    public DragQuestionItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public DragQuestionItem setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, itemViewType, then type. The Parcel constructor must read in this
        // same order, or fields come back scrambled.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.type);
    }

    protected DragQuestionItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.type = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild items and arrays from a Parcel.
     */
    public static final Creator<DragQuestionItem> CREATOR = new Creator<DragQuestionItem>() {
        @Override
        public DragQuestionItem createFromParcel(Parcel source) {
            return new DragQuestionItem(source);
        }

        @Override
        public DragQuestionItem[] newArray(int size) {
            return new DragQuestionItem[size];
        }
    };
}
