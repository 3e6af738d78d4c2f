/*
 * Wraps one list row that can carry another user's activity entry, the current user's statistics,
 * a tip given as text or as an int resource value, a like flag and a rank. Most setters return
 * this for chaining, but setLike returns void and cannot sit inside a chain. The Parcelable
 * methods write the seven fields in a fixed order, with the two nested beans going through
 * writeParcelable, and the Parcel constructor reads them back in the same order.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.yyb.activies.dubbingshow.model.bean.DubbingUserActivityListItem;

public class DubbingListItem implements Parcelable{
    private int itemViewType;
    private DubbingUserActivityListItem item;
    private DubbingStatisticsInfoItem myItem;
    private String tipsText;
    /**
     * Stored next to tipsText; this class keeps both values and does not choose between them, so
     * the caller decides which one to use.
     */
    private int tipsRes;
    private boolean isLike;
    private int rank;

    public boolean isLike() {
        return isLike;
    }

    /**
     * Unlike the other setters, this one returns nothing, so a setter chain must end before it is
     * called.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public DubbingListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public DubbingUserActivityListItem getItem() {
        return item;
    }

    public DubbingListItem setItem(DubbingUserActivityListItem item) {
        this.item = item;
        return this;
    }

    public DubbingStatisticsInfoItem getMyItem() {
        return myItem;
    }

    public DubbingListItem setMyItem(DubbingStatisticsInfoItem myItem) {
        this.myItem = myItem;
        return this;
    }

    public String getTipsText() {
        return tipsText;
    }

    public DubbingListItem setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    public int getTipsRes() {
        return tipsRes;
    }

    public DubbingListItem setTipsRes(int tipsRes) {
        this.tipsRes = tipsRes;
        return this;
    }

    public int getRank() {
        return rank;
    }

    public DubbingListItem setRank(int rank) {
        this.rank = rank;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // writeParcelable records the bean's class name before its data, which is why the reader
        // passes a class loader that can load DubbingUserActivityListItem.
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.myItem, flags);
        // Written after both nested beans and before tipsText; the constructor reads it at exactly
        // this position.
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.tipsText);
        dest.writeInt(this.tipsRes);
        dest.writeInt(this.rank);
    }

    public DubbingListItem() {
    }

    protected DubbingListItem(Parcel in) {
        this.itemViewType = in.readInt();
        this.item = in.readParcelable(DubbingUserActivityListItem.class.getClassLoader());
        this.myItem = in.readParcelable(DubbingStatisticsInfoItem.class.getClassLoader());
        this.isLike = in.readByte() != 0;
        this.tipsText = in.readString();
        this.tipsRes = in.readInt();
        this.rank = in.readInt();
    }

    public static final Creator<DubbingListItem> CREATOR = new Creator<DubbingListItem>() {
        @Override
        public DubbingListItem createFromParcel(Parcel source) {
            return new DubbingListItem(source);
        }

        @Override
        public DubbingListItem[] newArray(int size) {
            return new DubbingListItem[size];
        }
    };
}
