/*
 * Describes one section of a course, including its position, study time and a list of
 * TCPhonicsQuestionTypeInfo entries, and passes it between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order. The nested list is
 * written element by element and rebuilt through the element type's own CREATOR, so that class's
 * parcel code must stay consistent as well. The other members are getters and setters with no
 * checks.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Description:自然拼读课程环节实体类
 */
public class TCPhonicsCourseSectionInfo implements Parcelable {

    /**
     * id
     */
    private String mId;
    /**
     * 关联id
     */
    private String mGmId;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * 翻译
     */
    private String mTranslate;
    /**
     * 环节类型
     */
    private int mType;
    /**
     * 环节图片
     */
    private String mImageUrl;
    /**
     * 顺序
     */
    private int mSort;
    /**
     * 学习时间
     */
    private int mStudyTime;
    /**
     * 拓展信息
     */
    private List<TCPhonicsQuestionTypeInfo> mExtendObj;

    /**
     * Leaves Strings and the list null and the ints zero.
     */
    public TCPhonicsCourseSectionInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mGmId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mTranslate);
        dest.writeInt(this.mType);
        dest.writeString(this.mImageUrl);
        dest.writeInt(this.mSort);
        dest.writeInt(this.mStudyTime);
        dest.writeTypedList(this.mExtendObj);
    }

    protected TCPhonicsCourseSectionInfo(Parcel in) {
        this.mId = in.readString();
        this.mGmId = in.readString();
        this.mTitle = in.readString();
        this.mTranslate = in.readString();
        this.mType = in.readInt();
        this.mImageUrl = in.readString();
        this.mSort = in.readInt();
        this.mStudyTime = in.readInt();
        // createTypedArrayList returns null when -1 was written, so a null list stays null, while
        // an empty list comes back as a new empty ArrayList.
        this.mExtendObj = in.createTypedArrayList(TCPhonicsQuestionTypeInfo.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel readers to rebuild an instance; newArray returns an array of nulls of the
     * given size.
     */
    public static final Creator<TCPhonicsCourseSectionInfo> CREATOR = new Creator<TCPhonicsCourseSectionInfo>() {
        @Override
        public TCPhonicsCourseSectionInfo createFromParcel(Parcel source) {
            return new TCPhonicsCourseSectionInfo(source);
        }

        @Override
        public TCPhonicsCourseSectionInfo[] newArray(int size) {
            return new TCPhonicsCourseSectionInfo[size];
        }
    };

    /**
     * Returns the stored list itself, so any change made through it also changes this object.
     */
    public List<TCPhonicsQuestionTypeInfo> getExtendObj() {
        return mExtendObj;
    }

    public String getGmId() {
        return mGmId;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getSort() {
        return mSort;
    }

    public int getStudyTime() {
        return mStudyTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public int getType() {
        return mType;
    }

    /**
     * Keeps a reference to the caller's list without copying it.
     */
    public void setExtendObj(List<TCPhonicsQuestionTypeInfo> extendObj) {
        mExtendObj = extendObj;
    }

    public void setGmId(String gmId) {
        mGmId = gmId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Accepts any int; sort and study time are not range-checked.
     */
    public void setSort(int sort) {
        mSort = sort;
    }

    public void setStudyTime(int studyTime) {
        mStudyTime = studyTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public void setType(int type) {
        mType = type;
    }
}
