/*
 * Carries one chapter content entry and moves it across Android Parcels: eight strings, an
 * optional nested ChineseBookChapterExpandInfo, a list of ChineseBookChapterVideoInfo entries,
 * then two ints. writeToParcel fixes the order. readFromParcel and the Parcel constructor used by
 * CREATOR mirror that order. Each nested object writes and reads itself through its own Parcelable
 * code, so a layout change in either nested class is picked up here without edits.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChineseBookChapterDetailsInfo implements Parcelable {
    private String mId;
    private String mChapterId;
    private String mChapterUnitId;
    private String mType;
    private String mCId;
    private String mCName;
    private String mCPath;
    private String mStudyFlag;
    /**
     * May be null; writeParcelable and readParcelable carry a null through the round trip
     * unchanged.
     */
    private ChineseBookChapterExpandInfo mExpand;
    private List<ChineseBookChapterVideoInfo> mCourseVideoVOList;
    /**
     * mSpanSize and mItemType are the last values in the parcel and are zero on an instance built
     * with the no-arg constructor.
     */
    private int mSpanSize;
    private int mItemType;

    public ChineseBookChapterDetailsInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mChapterId);
        dest.writeString(mChapterUnitId);
        dest.writeString(mType);
        dest.writeString(mCId);
        dest.writeString(mCName);
        dest.writeString(mCPath);
        dest.writeString(mStudyFlag);
        // writeParcelable records the object's class name before its contents so the reader can
        // find the matching CREATOR; a null mExpand is written as a null name and read back as
        // null.
        dest.writeParcelable(mExpand, flags);
        // A null list is written as a marker and comes back null, while an empty list comes back
        // empty; each element is written by ChineseBookChapterVideoInfo.writeToParcel.
        dest.writeTypedList(mCourseVideoVOList);
        dest.writeInt(mSpanSize);
        dest.writeInt(mItemType);
    }

    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mChapterId = in.readString();
        mChapterUnitId = in.readString();
        mType = in.readString();
        mCId = in.readString();
        mCName = in.readString();
        mCPath = in.readString();
        mStudyFlag = in.readString();
        // The class loader of ChineseBookChapterExpandInfo resolves the class name that
        // writeParcelable stored ahead of the object.
        mExpand = in.readParcelable(ChineseBookChapterExpandInfo.class.getClassLoader());
        mCourseVideoVOList = in.createTypedArrayList(ChineseBookChapterVideoInfo.CREATOR);
        // The two ints are read only after the list, matching writeToParcel; reading them earlier
        // would take list data as ints.
        mSpanSize = in.readInt();
        mItemType = in.readInt();
    }

    /**
     * Same reads as readFromParcel in the same order; CREATOR uses it to build new instances.
     */
    protected ChineseBookChapterDetailsInfo(Parcel in) {
        this.mId = in.readString();
        this.mChapterId = in.readString();
        this.mChapterUnitId = in.readString();
        this.mType = in.readString();
        this.mCId = in.readString();
        this.mCName = in.readString();
        this.mCPath = in.readString();
        this.mStudyFlag = in.readString();
        this.mExpand = in.readParcelable(ChineseBookChapterExpandInfo.class.getClassLoader());
        this.mCourseVideoVOList = in.createTypedArrayList(ChineseBookChapterVideoInfo.CREATOR);
        this.mSpanSize = in.readInt();
        this.mItemType = in.readInt();
    }

    public static final Creator<ChineseBookChapterDetailsInfo> CREATOR = new Creator<ChineseBookChapterDetailsInfo>() {
        @Override
        public ChineseBookChapterDetailsInfo createFromParcel(Parcel in) {
            return new ChineseBookChapterDetailsInfo(in);
        }

        @Override
        public ChineseBookChapterDetailsInfo[] newArray(int size) {
            return new ChineseBookChapterDetailsInfo[size];
        }
    };

    public String getCId() {
        return mCId;
    }

    public String getCName() {
        return mCName;
    }

    public String getCPath() {
        return mCPath;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getChapterUnitId() {
        return mChapterUnitId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public List<ChineseBookChapterVideoInfo> getCourseVideoVOList() {
        return mCourseVideoVOList;
    }

    public ChineseBookChapterExpandInfo getExpand() {
        return mExpand;
    }

    public String getId() {
        return mId;
    }

    public int getItemType() {
        return mItemType;
    }

    public int getSpanSize() {
        return mSpanSize;
    }

    public String getStudyFlag() {
        return mStudyFlag;
    }

    public String getType() {
        return mType;
    }

    public void setCId(String CId) {
        mCId = CId;
    }

    public void setCName(String CName) {
        mCName = CName;
    }

    public void setCPath(String CPath) {
        mCPath = CPath;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    public void setChapterUnitId(String chapterUnitId) {
        mChapterUnitId = chapterUnitId;
    }

    public void setCourseVideoVOList(List<ChineseBookChapterVideoInfo> courseVideoVOList) {
        mCourseVideoVOList = courseVideoVOList;
    }

    public void setExpand(ChineseBookChapterExpandInfo expand) {
        mExpand = expand;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public void setSpanSize(int spanSize) {
        mSpanSize = spanSize;
    }

    public void setStudyFlag(String studyFlag) {
        mStudyFlag = studyFlag;
    }

    public void setType(String type) {
        mType = type;
    }
}
