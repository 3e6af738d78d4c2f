/*
 * One row of the unit list, covering three kinds of row. Wrapper rows hold only a view type and
 * position, chapter rows carry a ChapterInfoItem, and unit rows carry the chapter list that is
 * inserted when they expand. BaseUnitListActivity toggles isExpanded and reads the view type, free
 * flag and chapter data to decide what a tap does. The whole item, including nested
 * ChapterInfoItems, can be written to and read back from a Parcel.
 */
package com.evrovo.yyb.base.unitlist;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UnitInfoItem implements Parcelable {

    //文本
    private String mId;
    private String mName;

    //布局参数
    private int mLeftIconResId;
    private int mLeftIconWidth;
    private int mRightIconResId;

    //状态
    //是否免费
    private boolean isFree;

    //是否展开
    private boolean isExpanded;

    //位置
    private int mPosition;

    //view类型
    private int mItemViewType;

    //章节列表
    private List<ChapterInfoItem> mChapterInfoList;

    /**
     * Set only on chapter rows; it is the object the activity passes to onClickChapterItem when
     * such a row is tapped.
     */
    private ChapterInfoItem mChapterInfo;

    public UnitInfoItem() {

    }

    /**
     * Wrapper row with only view type and position set; onRefreshView uses it for the type 1 and
     * type 5 rows around each unit, copying the unit's position.
     */
    public UnitInfoItem(int itemViewType, int position) {
        this.mItemViewType = itemViewType;
        this.mPosition = position;
    }

    /**
     * Chapter row: position is the chapter's index within its unit, while id, free flag and
     * chapter list stay unset, so isFree is false.
     */
    public UnitInfoItem(String name, int leftIconResId, int leftIconWidth, int rightIconResId, int position, int itemViewType, ChapterInfoItem chapterInfo) {
        this.mName = name;
        this.mLeftIconResId = leftIconResId;
        this.mLeftIconWidth = leftIconWidth;
        this.mRightIconResId = rightIconResId;
        this.mPosition = position;
        this.mItemViewType = itemViewType;
        this.mChapterInfo = chapterInfo;
    }

    /**
     * Unit row carrying its chapter list; the left icon width is not a parameter and stays 0. A
     * null or empty chapter list leaves the unit unable to expand.
     */
    public UnitInfoItem(String id, String name, int leftIconResId, int rightIconResId, boolean isFree, int position, int itemViewType, List<ChapterInfoItem> chapterInfoItemList) {
        this.mId = id;
        this.mName = name;
        this.mLeftIconResId = leftIconResId;
        this.mRightIconResId = rightIconResId;
        this.isFree = isFree;
        this.mPosition = position;
        this.mItemViewType = itemViewType;
        this.mChapterInfoList = chapterInfoItemList;
    }

    /**
     * The write order must match readFromParcel and the Parcel constructor; each boolean is stored
     * as one byte, 1 or 0, and any non-zero byte reads back as true.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeInt(this.mLeftIconResId);
        dest.writeInt(this.mLeftIconWidth);
        dest.writeString(this.mName);
        dest.writeInt(this.mRightIconResId);
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isExpanded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mPosition);
        dest.writeInt(this.mItemViewType);
        // writeTypedList and createTypedArrayList return a null chapter list as null and an empty
        // list as an empty ArrayList.
        dest.writeTypedList(this.mChapterInfoList);
        dest.writeParcelable(this.mChapterInfo, flags);
    }

    /**
     * Refills an existing instance, reading fields in the same order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mLeftIconResId = source.readInt();
        this.mLeftIconWidth = source.readInt();
        this.mName = source.readString();
        this.mRightIconResId = source.readInt();
        this.isFree = source.readByte() != 0;
        this.isExpanded = source.readByte() != 0;
        this.mPosition = source.readInt();
        this.mItemViewType = source.readInt();
        this.mChapterInfoList = source.createTypedArrayList(ChapterInfoItem.CREATOR);
        this.mChapterInfo = source.readParcelable(ChapterInfoItem.class.getClassLoader());
    }

    protected UnitInfoItem(Parcel in) {
        this.mId = in.readString();
        this.mLeftIconResId = in.readInt();
        this.mLeftIconWidth = in.readInt();
        this.mName = in.readString();
        this.mRightIconResId = in.readInt();
        this.isFree = in.readByte() != 0;
        this.isExpanded = in.readByte() != 0;
        this.mPosition = in.readInt();
        this.mItemViewType = in.readInt();
        this.mChapterInfoList = in.createTypedArrayList(ChapterInfoItem.CREATOR);
        this.mChapterInfo = in.readParcelable(ChapterInfoItem.class.getClassLoader());
    }

    /**
     * Rebuilds items through the protected Parcel constructor, so nested chapters come back
     * through ChapterInfoItem.CREATOR.
     */
    public static final Parcelable.Creator<UnitInfoItem> CREATOR = new Parcelable.Creator<UnitInfoItem>() {
        @Override
        public UnitInfoItem createFromParcel(Parcel source) {
            return new UnitInfoItem(source);
        }

        @Override
        public UnitInfoItem[] newArray(int size) {
            return new UnitInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public ChapterInfoItem getChapterInfo() {
        return mChapterInfo;
    }

    public List<ChapterInfoItem> getChapterInfoList() {
        return mChapterInfoList;
    }

    public String getId() {
        return mId;
    }

    public int getItemViewType() {
        return mItemViewType;
    }

    public int getLeftIconResId() {
        return mLeftIconResId;
    }

    public int getLeftIconWidth() {
        return mLeftIconWidth;
    }

    public String getName() {
        return mName;
    }

    /**
     * For units built by onRefreshView this is the running index across all loaded pages; for
     * chapter rows it is the index within the unit.
     */
    public int getPosition() {
        return mPosition;
    }

    public int getRightIconResId() {
        return mRightIconResId;
    }

    /**
     * collapsingClick sets this on the one unit whose chapter rows are shown and clears it when
     * that unit collapses.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setChapterInfo(ChapterInfoItem chapterInfo) {
        mChapterInfo = chapterInfo;
    }

    public void setChapterInfoList(List<ChapterInfoItem> chapterInfoList) {
        mChapterInfoList = chapterInfoList;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setItemViewType(int itemViewType) {
        mItemViewType = itemViewType;
    }

    public void setLeftIconResId(int leftIconResId) {
        mLeftIconResId = leftIconResId;
    }

    public void setLeftIconWidth(int leftIconWidth) {
        mLeftIconWidth = leftIconWidth;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public void setRightIconResId(int rightIconResId) {
        mRightIconResId = rightIconResId;
    }
}
