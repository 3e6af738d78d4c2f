/*
 * Describes one row of a sectioned honor list: an int row kind, an optional single detail item, an
 * optional list of detail items, flags for showing score, no-score and completion time, and a
 * background resource id. The fluent setters return this, so a row can be built in one chained
 * expression. The setm-prefixed accessors reach the same two detail fields without chaining. The
 * row is Parcelable and nests its detail items through their own CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HonorListItem implements Parcelable {

    private int itemType;
    // 头部数据
    private HonorListDetailItem mHonorListDetailItem;
    private boolean showScore;
    private boolean noScore;
    private boolean showCompleteTime;
    // 列表数据
    private List<HonorListDetailItem> mHonorListDetailItems;

    // 头部背景
    private int bgResource;

    public int getBgResource() {
        return bgResource;
    }

    public void setBgResource(int bgResource) {
        this.bgResource = bgResource;
    }

    public boolean isShowCompleteTime() {
        return showCompleteTime;
    }

    /**
     * Like the other fluent setters, this returns this so several settings can be chained on a new
     * row.
     */
    public HonorListItem setShowCompleteTime(boolean showCompleteTime) {
        this.showCompleteTime = showCompleteTime;
        return this;
    }

    public boolean isNoScore() {
        return noScore;
    }

    public HonorListItem setNoScore(boolean noScore) {
        this.noScore = noScore;
        return this;
    }

    public boolean isShowScore() {
        return showScore;
    }

    public HonorListItem setShowScore(boolean showScore) {
        this.showScore = showScore;
        return this;
    }

    public int getItemType() {
        return itemType;
    }

    public HonorListItem setItemType(int itemType) {
        this.itemType = itemType;
       return this;
    }

    public HonorListDetailItem getHonorListDetailItem() {
        return mHonorListDetailItem;
    }

    public HonorListItem setHonorListDetailItem(HonorListDetailItem honorListDetailItem) {
        mHonorListDetailItem = honorListDetailItem;
        return this;
    }

    public List<HonorListDetailItem> getHonorListDetailItems() {
        return mHonorListDetailItems;
    }

    public HonorListItem setHonorListDetailItems(List<HonorListDetailItem> honorListDetailItems) {
        mHonorListDetailItems = honorListDetailItems;
        return this;
    }

    /**
     * This pair shares storage with getHonorListDetailItem and setHonorListDetailItem, so both
     * pairs always see the same value.
     */
    public HonorListDetailItem getmHonorListDetailItem() {
        return mHonorListDetailItem;
    }

    public void setmHonorListDetailItem(HonorListDetailItem mHonorListDetailItem) {
        this.mHonorListDetailItem = mHonorListDetailItem;
    }

    /**
     * This pair aliases the list field used by the fluent list accessors.
     */
    public List<HonorListDetailItem> getmHonorListDetailItems() {
        return mHonorListDetailItems;
    }

    public void setmHonorListDetailItems(List<HonorListDetailItem> mHonorListDetailItems) {
        this.mHonorListDetailItems = mHonorListDetailItems;
    }

    public HonorListItem() {
    }

    /**
     * The list is written before the single item, the reverse of their declaration order, and the
     * constructor reads in this same order. A null list is written as a marker that
     * createTypedArrayList turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemType);
        dest.writeTypedList(this.mHonorListDetailItems);
        dest.writeParcelable(this.mHonorListDetailItem, flags);
        dest.writeByte(this.showScore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.noScore ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCompleteTime ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bgResource);
    }

    protected HonorListItem(Parcel in) {
        this.itemType = in.readInt();
        // The list is rebuilt through HonorListDetailItem.CREATOR, while the single item is
        // rebuilt with that class's loader.
        this.mHonorListDetailItems = in.createTypedArrayList(HonorListDetailItem.CREATOR);
        this.mHonorListDetailItem = in.readParcelable(HonorListDetailItem.class.getClassLoader());
        this.showScore = in.readByte() != 0;
        this.noScore = in.readByte() != 0;
        this.showCompleteTime = in.readByte() != 0;
        this.bgResource = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HonorListItem> CREATOR = new Creator<HonorListItem>() {
        @Override
        public HonorListItem createFromParcel(Parcel source) {
            return new HonorListItem(source);
        }

        @Override
        public HonorListItem[] newArray(int size) {
            return new HonorListItem[size];
        }
    };
}
