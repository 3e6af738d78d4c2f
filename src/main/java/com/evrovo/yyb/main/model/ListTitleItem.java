/*
 * Holds the data for one tagged title row and lets it travel between Android components as a
 * Parcelable. The row data is an id, a left icon given as a drawable resource or an image URL, a
 * title, right-hand text and its colour, flags, a type and ids. Most setters return the item
 * itself, so a row can be built in one chained expression. writeToParcel, the Parcel constructor
 * and CREATOR copy a subset of the fields in a fixed order.
 */
package com.evrovo.yyb.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.R;

/**
 * 标签标题的item
 */
public class ListTitleItem implements Parcelable {
    private int id;
    /**
     * Starts as the bundled left-title drawable, so a row that never calls setLeftImage still
     * shows an icon; an item rebuilt from a Parcel takes whatever int was written instead.
     */
    private int leftImage = R.drawable.icon_left_title;
    private String leftImageUrl;
    private String title;
    private String rightText;
    /**
     * rightTextColor, isNew and seriesShareId are not written to the parcel, so a copy rebuilt
     * from a Parcel holds 0, false and null in them.
     */
    private int rightTextColor;
    private boolean isNew = false;
    private boolean isShowFree = false;
    private String type;
    private boolean isShowParentCheck = false;
    private String mTitleId;
    private String seriesShareId;
    private int mTagType;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order and types here are the parcel format: the Parcel constructor reads the same
        // ten values in the same sequence, so adding or moving a field means changing both places
        // together, or every later read shifts.
        dest.writeInt(this.id);
        dest.writeInt(this.leftImage);
        dest.writeString(this.title);
        dest.writeString(this.rightText);
        // Booleans go out as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.isShowFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowParentCheck ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.leftImageUrl);
        dest.writeString(this.mTitleId);
        dest.writeInt(this.mTagType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ListTitleItem() {
    }

    protected ListTitleItem(Parcel in) {
        this.id = in.readInt();
        this.leftImage = in.readInt();
        this.title = in.readString();
        this.rightText = in.readString();
        this.isShowFree = in.readByte() != 0;
        this.isShowParentCheck = in.readByte() != 0;
        this.type = in.readString();
        this.leftImageUrl = in.readString();
        this.mTitleId = in.readString();
        this.mTagType = in.readInt();
    }

    /**
     * Android uses this to rebuild single items and arrays of them from a Parcel; a single item is
     * built by the protected constructor.
     */
    public static final Parcelable.Creator<ListTitleItem> CREATOR = new Parcelable.Creator<ListTitleItem>() {
        @Override
        public ListTitleItem createFromParcel(Parcel source) {
            return new ListTitleItem(source);
        }

        @Override
        public ListTitleItem[] newArray(int size) {
            return new ListTitleItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public ListTitleItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getLeftImage() {
        return leftImage;
    }

    public ListTitleItem setLeftImage(int leftImage) {
        this.leftImage = leftImage;
        return this;
    }

    public String getLeftImageUrl() {
        return leftImageUrl;
    }

    /**
     * Unlike most setters here this returns nothing, so it cannot sit inside a setter chain.
     */
    public void setLeftImageUrl(String leftImageUrl) {
        this.leftImageUrl = leftImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public ListTitleItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public ListTitleItem setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public boolean isShowFree() {
        return isShowFree;
    }

    public ListTitleItem setShowFree(boolean showFree) {
        isShowFree = showFree;
        return this;
    }

    public boolean isNew() {
        return isNew;
    }

    public ListTitleItem setNew(boolean aNew) {
        isNew = aNew;
        return this;
    }

    public String getType() {
        return type;
    }

    public ListTitleItem setType(String type) {
        this.type = type;
        return this;
    }

    public int getRightTextColor() {
        return rightTextColor;
    }

    public ListTitleItem setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        return this;
    }

    public boolean isShowParentCheck() {
        return isShowParentCheck;
    }

    public ListTitleItem setShowParentCheck(boolean showParentCheck) {
        isShowParentCheck = showParentCheck;
        return this;
    }

    public String getTitleId() {
        return mTitleId;
    }

    public ListTitleItem setTitleId(String titleId) {
        this.mTitleId = titleId;
        return this;
    }

    public String getSeriesShareId() {
        return seriesShareId;
    }

    public ListTitleItem setSeriesShareId(String seriesShareId) {
        this.seriesShareId = seriesShareId;
        return this;
    }

    public int getTagType() {
        return mTagType;
    }

    public ListTitleItem setTagType(int tagType) {
        this.mTagType = tagType;
        return this;
    }
}
