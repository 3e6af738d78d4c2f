/*
 * Describes one content module as an id, a module configuration name and five int counts, and
 * makes it transportable as a Parcelable. PointReadExtraInfo nests it as its recite entry through
 * writeParcelable and readParcelable, so any change to this parcel layout also reaches that class.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PointReadContentListInfo implements Parcelable{

    private String mId;
    private String mModuleConfigName;
    /**
     * All five counts start at 0 on a freshly constructed instance, and nothing bounds them. A
     * negative or zero value is stored and parceled unchanged.
     */
    private int mPageNum;
    private int mSzcNum;
    private int mGdbsNum;
    private int mCourseNum;
    private int mQuestionNum;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getModuleConfigName() {
        return mModuleConfigName;
    }

    public void setModuleConfigName(String moduleConfigName) {
        this.mModuleConfigName = moduleConfigName;
    }

    public int getPageNum() {
        return mPageNum;
    }

    public void setPageNum(int pageNum) {
        this.mPageNum = pageNum;
    }

    public int getSzcNum() {
        return mSzcNum;
    }

    public void setSzcNum(int szcNum) {
        this.mSzcNum = szcNum;
    }

    public int getGdbsNum() {
        return mGdbsNum;
    }

    public void setGdbsNum(int gdbsNum) {
        this.mGdbsNum = gdbsNum;
    }

    public int getCourseNum() {
        return mCourseNum;
    }

    public void setCourseNum(int courseNum) {
        this.mCourseNum = courseNum;
    }

    public int getQuestionNum() {
        return mQuestionNum;
    }

    public void setQuestionNum(int questionNum) {
        this.mQuestionNum = questionNum;
    }


    public static final Parcelable.Creator<PointReadContentListInfo> CREATOR = new Parcelable.Creator<PointReadContentListInfo>() {
        @Override
        public PointReadContentListInfo createFromParcel(Parcel source) {
            return new PointReadContentListInfo(source);
        }

        @Override
        public PointReadContentListInfo[] newArray(int size) {
            return new PointReadContentListInfo[size];
        }
    };

    public PointReadContentListInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two strings come first, then the five ints in declaration order. A reader that swaps
        // two int reads gets no error, only misplaced counts, because every int slot has the same
        // size.
        dest.writeString(this.mId);
        dest.writeString(this.mModuleConfigName);
        dest.writeInt(this.mPageNum);
        dest.writeInt(this.mSzcNum);
        dest.writeInt(this.mGdbsNum);
        dest.writeInt(this.mCourseNum);
        dest.writeInt(this.mQuestionNum);
    }

    /**
     * Refills this instance in place, reading fields in exactly the sequence writeToParcel
     * produced them.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mModuleConfigName = source.readString();
        this.mPageNum = source.readInt();
        this.mSzcNum = source.readInt();
        this.mGdbsNum = source.readInt();
        this.mCourseNum = source.readInt();
        this.mQuestionNum = source.readInt();
    }

    /**
     * Used by CREATOR.createFromParcel, and mirrors readFromParcel field for field.
     */
    protected PointReadContentListInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleConfigName = in.readString();
        this.mPageNum = in.readInt();
        this.mSzcNum = in.readInt();
        this.mGdbsNum = in.readInt();
        this.mCourseNum = in.readInt();
        this.mQuestionNum = in.readInt();
    }
}
