/*
 * Holds one video entry's eight strings (ids, name, description, image and video strings, study
 * flag and type) and moves them across Android Parcels. ChineseBookChapterDetailsInfo holds a list
 * of these objects. writeToParcel, readFromParcel and the Parcel constructor used by CREATOR all
 * handle the strings in one order, so adding or moving a field must be done in all three. Any
 * field may be null.
 */
package com.evrovo.yyb.main.chinese.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChineseBookChapterVideoInfo implements Parcelable {
    private String mId;
    private String mName;
    /**
     * Spelled as it stands; getDescrption and setDescrption use the same spelling, so a rename has
     * to cover the field and both accessors.
     */
    private String mDescrption;
    private String mImage;
    private String mVideo;
    private String mStudyFlag;
    private String mChapterContentId;
    private String mType;

    public ChineseBookChapterVideoInfo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight strings are written in this fixed order, which is the whole parcel layout for
        // this class.
        dest.writeString(mId);
        dest.writeString(mName);
        dest.writeString(mDescrption);
        dest.writeString(mImage);
        dest.writeString(mVideo);
        dest.writeString(mStudyFlag);
        dest.writeString(mChapterContentId);
        dest.writeString(mType);
    }

    /**
     * Overwrites all eight fields of an existing instance, reading in the order writeToParcel
     * wrote.
     */
    public void readFromParcel(Parcel in) {
        mId = in.readString();
        mName = in.readString();
        mDescrption = in.readString();
        mImage = in.readString();
        mVideo = in.readString();
        mStudyFlag = in.readString();
        mChapterContentId = in.readString();
        mType = in.readString();
    }
    /**
     * Same reads as readFromParcel; CREATOR calls it for each element when a list is rebuilt.
     */
    protected ChineseBookChapterVideoInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mDescrption = in.readString();
        this.mImage = in.readString();
        this.mVideo = in.readString();
        this.mStudyFlag = in.readString();
        this.mChapterContentId = in.readString();
        this.mType = in.readString();
    }

    /**
     * createTypedArrayList in ChineseBookChapterDetailsInfo calls this CREATOR to rebuild every
     * element of mCourseVideoVOList.
     */
    public static final Creator<ChineseBookChapterVideoInfo> CREATOR = new Creator<ChineseBookChapterVideoInfo>() {
        @Override
        public ChineseBookChapterVideoInfo createFromParcel(Parcel in) {
            return new ChineseBookChapterVideoInfo(in);
        }

        @Override
        public ChineseBookChapterVideoInfo[] newArray(int size) {
            return new ChineseBookChapterVideoInfo[size];
        }
    };

    public String getChapterContentId() {
        return mChapterContentId;
    }

    public String getDescrption() {
        return mDescrption;
    }

    public String getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getName() {
        return mName;
    }

    public String getStudyFlag() {
        return mStudyFlag;
    }

    public String getType() {
        return mType;
    }

    public String getVideo() {
        return mVideo;
    }

    public void setChapterContentId(String chapterContentId) {
        mChapterContentId = chapterContentId;
    }

    public void setDescrption(String descrption) {
        mDescrption = descrption;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setStudyFlag(String studyFlag) {
        mStudyFlag = studyFlag;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVideo(String video) {
        mVideo = video;
    }
}
