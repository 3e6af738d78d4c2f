/*
 * Parcelable row model pairing an int view type with optional payloads: a
 * DubbingUserActivityListItem, a DubbingStatisticsInfoItem, tips text, a tips resource int, a like
 * flag and a rank. Unset objects stay null and unset ints stay 0. Every setter except setLike
 * returns this, so a row can be built in one chain.
 */
package com.evrovo.activities.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbing.model.bean.DubbingStatisticsInfoItem;
import com.evrovo.activities.dubbing.model.bean.DubbingUserActivityListItem;

public class DubbingListItem implements Parcelable {
    private int itemViewType;
    public int getTipsRes() {
        return tipsRes;
    }
    public String getTipsText() {
        return tipsText;
    }
    private String tipsText;
    /**
     * tipsText may be null; writeString and readString carry a null through unchanged.
     */
    private int tipsRes;
    private boolean isLike;

    public boolean isLike() {
        return isLike;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be chained.
     */
    public void setLike(boolean like) {
        isLike = like;
    }

    private DubbingUserActivityListItem item;//用户作品
    private DubbingStatisticsInfoItem myItem;//我的榜单
    private int rank;

    public DubbingListItem() {
    }

    /**
     * Reads in the same order writeToParcel writes: view type, item, myItem, like byte, tipsText,
     * tipsRes, rank. Changing one side alone shifts every later field.
     */
    protected DubbingListItem(Parcel in) {
        itemViewType = in.readInt();
        // The class loader lets readParcelable find each nested CREATOR, and a null written by
        // writeParcelable is read back as null.
        item = in.readParcelable(DubbingUserActivityListItem.class.getClassLoader());
        myItem = in.readParcelable(DubbingStatisticsInfoItem.class.getClassLoader());
        isLike = in.readByte() != 0;
        tipsText = in.readString();
        tipsRes = in.readInt();
        rank = in.readInt();
    }

    public static final Creator<DubbingListItem> CREATOR = new Creator<DubbingListItem>() {
        @Override
        public DubbingListItem createFromParcel(Parcel in) {
            return new DubbingListItem(in);
        }

        @Override
        public DubbingListItem[] newArray(int size) {
            return new DubbingListItem[size];
        }
    };

    public DubbingStatisticsInfoItem getMyItem() {
        return myItem;
    }

    public DubbingListItem setMyItem(DubbingStatisticsInfoItem myItem) {
        this.myItem = myItem;
        return this;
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

    public int getRank() {
        return rank;
    }

    public DubbingListItem setRank(int rank) {
        this.rank = rank;
        return this;
    }

    public DubbingListItem setTipsRes(int tipsRes) {
        this.tipsRes = tipsRes;
        return this;
    }

    public DubbingListItem setTipsText(String tipsText) {
        this.tipsText = tipsText;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(itemViewType);
        dest.writeParcelable(item, flags);
        dest.writeParcelable(myItem, flags);
        // The flag is one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeString(tipsText);
        dest.writeInt(tipsRes);
        dest.writeInt(rank);
    }
}
