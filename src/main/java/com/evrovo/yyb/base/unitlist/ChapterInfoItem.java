/*
 * Holds one chapter's display data (id, name, icon resources and width, position) plus an
 * arbitrary payload object, and can be written to a Parcel. BaseUnitListActivity copies the name
 * and icons into a type 4 UnitInfoItem row. When that row is tapped, it passes the item itself to
 * onClickChapterItem.
 */
package com.evrovo.yyb.base.unitlist;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterInfoItem implements Parcelable {

    //文本
    private String mId;
    private String mName;

    //布局参数
    private int mLeftIconResId;
    private int mLeftIconWidth;
    private int mRightIconResId;

    //位置
    private int mPosition;

    //自定义对象
    private Object mChapterInfoObj;

    public ChapterInfoItem() {

    }

    /**
     * The name parameter comes after the left icon values, unlike the field order; the payload
     * stays null.
     */
    public ChapterInfoItem(String id, int leftIconResId, int leftIconWidth, String name, int rightIconResId, int position) {
        this.mId = id;
        this.mLeftIconResId = leftIconResId;
        this.mLeftIconWidth = leftIconWidth;
        this.mName = name;
        this.mRightIconResId = rightIconResId;
        this.mPosition = position;
    }

    /**
     * The order written here must match readFromParcel and the Parcel constructor exactly, or
     * values land in the wrong fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeInt(this.mLeftIconResId);
        dest.writeInt(this.mLeftIconWidth);
        dest.writeInt(this.mRightIconResId);
        dest.writeInt(this.mPosition);
        // The payload must be null or a Parcelable, otherwise this cast throws ClassCastException.
        dest.writeParcelable((Parcelable) this.mChapterInfoObj, flags);
    }

    /**
     * Refills an existing instance, reading fields in the same order writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mName = source.readString();
        this.mLeftIconResId = source.readInt();
        this.mLeftIconWidth = source.readInt();
        this.mRightIconResId = source.readInt();
        this.mPosition = source.readInt();
        this.mChapterInfoObj = source.readParcelable(ChapterInfoItem.class.getClassLoader());
    }

    protected ChapterInfoItem(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mLeftIconResId = in.readInt();
        this.mLeftIconWidth = in.readInt();
        this.mRightIconResId = in.readInt();
        this.mPosition = in.readInt();
        this.mChapterInfoObj = in.readParcelable(ChapterInfoItem.class.getClassLoader());
    }

    /**
     * Parcel unmarshals this type through CREATOR, which calls the protected Parcel constructor;
     * this includes the chapter lists nested inside UnitInfoItem.
     */
    public static final Parcelable.Creator<ChapterInfoItem> CREATOR = new Parcelable.Creator<ChapterInfoItem>() {
        @Override
        public ChapterInfoItem createFromParcel(Parcel source) {
            return new ChapterInfoItem(source);
        }

        @Override
        public ChapterInfoItem[] newArray(int size) {
            return new ChapterInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Object getChapterInfoObj() {
        return mChapterInfoObj;
    }

    public String getId() {
        return mId;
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

    public int getPosition() {
        return mPosition;
    }

    public int getRightIconResId() {
        return mRightIconResId;
    }

    public void setChapterInfoObj(Object chapterInfoObj) {
        mChapterInfoObj = chapterInfoObj;
    }

    public void setId(String id) {
        mId = id;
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
