/*
 * Holds the introduction data for one bound book: subject, version, grade and volume names, book
 * and resource ids, an image string, a study count, two titles and a content text. Values are set
 * one by one through setters, and the object moves between Android components as a Parcelable;
 * writeToParcel and the Parcel constructor handle the ten strings and the one int in the same
 * sequence.
 */
package com.evrovo.book.clickread.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnClickReadIntroduceInfo implements Parcelable {
    private String mSubjectName; // 科目名称
    private String mVersionName; // 版本名称
    private String mGradeName;// 年级名称
    private String mFasciculeName;// 分册名称
    private String mBookId;// 书籍id
    /**
     * Stored as a plain string with no check of its form.
     */
    private String mImage;
    /**
     * The only int field; parcelled with writeInt and readInt at the seventh position, between
     * mImage and mResourceId.
     */
    private int mStudyNum;// 学习人数
    private String mResourceId;// 绑定id
    private String mTitle;// 标题
    private String mFrontTitle; // 绑定书籍标题
    private String mContent; // 科目介绍

    /**
     * The no-argument constructor leaves every string null and mStudyNum at 0 until the setters
     * run.
     */
    public EnClickReadIntroduceInfo() {
    }

    public String getBookId() {
        return mBookId;
    }

    public void setBookId(String bookId) {
        mBookId = bookId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getFasciculeName() {
        return mFasciculeName;
    }

    public void setFasciculeName(String fasciculeName) {
        mFasciculeName = fasciculeName;
    }

    public String getFrontTitle() {
        return mFrontTitle;
    }

    public void setFrontTitle(String frontTitle) {
        mFrontTitle = frontTitle;
    }

    public String getGradeName() {
        return mGradeName;
    }

    public void setGradeName(String gradeName) {
        mGradeName = gradeName;
    }

    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        mImage = image;
    }

    public String getResourceId() {
        return mResourceId;
    }

    public void setResourceId(String resourceId) {
        mResourceId = resourceId;
    }

    public int getStudyNum() {
        return mStudyNum;
    }

    public void setStudyNum(int studyNum) {
        mStudyNum = studyNum;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public void setSubjectName(String subjectName) {
        mSubjectName = subjectName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    /**
     * No field is a file descriptor, so the content flags stay 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order; the constructor below reads them in the same
        // order, and the two lists must change together.
        dest.writeString(this.mSubjectName);
        dest.writeString(this.mVersionName);
        dest.writeString(this.mGradeName);
        dest.writeString(this.mFasciculeName);
        dest.writeString(this.mBookId);
        dest.writeString(this.mImage);
        dest.writeInt(this.mStudyNum);
        dest.writeString(this.mResourceId);
        dest.writeString(this.mTitle);
        dest.writeString(this.mFrontTitle);
        dest.writeString(this.mContent);
    }

    /**
     * Reads each value in the exact order writeToParcel wrote it; a null string written by
     * writeString reads back as null.
     */
    protected EnClickReadIntroduceInfo(Parcel in) {
        this.mSubjectName = in.readString();
        this.mVersionName = in.readString();
        this.mGradeName = in.readString();
        this.mFasciculeName = in.readString();
        this.mBookId = in.readString();
        this.mImage = in.readString();
        this.mStudyNum = in.readInt();
        this.mResourceId = in.readString();
        this.mTitle = in.readString();
        this.mFrontTitle = in.readString();
        this.mContent = in.readString();
    }

    /**
     * CREATOR is what the framework looks up to unparcel this type; newArray gives a null-filled
     * array of the requested size.
     */
    public static final Creator<EnClickReadIntroduceInfo> CREATOR = new Creator<EnClickReadIntroduceInfo>() {
        @Override
        public EnClickReadIntroduceInfo createFromParcel(Parcel source) {
            return new EnClickReadIntroduceInfo(source);
        }

        @Override
        public EnClickReadIntroduceInfo[] newArray(int size) {
            return new EnClickReadIntroduceInfo[size];
        }
    };
}
