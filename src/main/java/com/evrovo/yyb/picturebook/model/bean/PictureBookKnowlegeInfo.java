/*
 * Holds one word entry tied to a picture book and one of its resources, with its translation,
 * audio reference, sort position and release state, and lets it cross Android component boundaries
 * as a Parcel. writeToParcel writes the nine fields in a fixed order, and both the protected
 * constructor behind CREATOR and readFromParcel read them back in that same order. The accessors
 * do no checking, so any String may be null.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绘本知识掌握情况
 */
public class PictureBookKnowlegeInfo implements Parcelable {

    private String mId;
    private String mBookReadId;//	绘本id
    private String mBookReadResourceId;//	绘本资源id
    private String mWordId;//	单词id
    private String mName;//	单词
    private String mTranslateName;//	汉语翻译
    private String mAudioFile;//	语音文件
    private int mSort;//	排列序号
    private String mReleaseState;//	 发布状态


    /**
     * Leaves every String null and mSort zero until the setters fill them.
     */
    public PictureBookKnowlegeInfo() {
    }


    /**
     * This order is the wire format. The only int, mSort, sits between mAudioFile and
     * mReleaseState, so retyping it or moving it in just one of the three methods would make
     * mReleaseState decode from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mBookReadId);
        dest.writeString(this.mBookReadResourceId);
        dest.writeString(this.mWordId);
        dest.writeString(this.mName);
        dest.writeString(this.mTranslateName);
        dest.writeString(this.mAudioFile);
        dest.writeInt(this.mSort);
        dest.writeString(this.mReleaseState);
    }

    /**
     * Refills this existing object. It expects the Parcel to be positioned where this class's
     * writeToParcel began writing.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mBookReadId = source.readString();
        this.mBookReadResourceId = source.readString();
        this.mWordId = source.readString();
        this.mName = source.readString();
        this.mTranslateName = source.readString();
        this.mAudioFile = source.readString();
        this.mSort = source.readInt();
        this.mReleaseState = source.readString();
    }

    /**
     * CREATOR builds new instances through this constructor; its order must stay identical to
     * readFromParcel and writeToParcel.
     */
    protected PictureBookKnowlegeInfo(Parcel in) {
        this.mId = in.readString();
        this.mBookReadId = in.readString();
        this.mBookReadResourceId = in.readString();
        this.mWordId = in.readString();
        this.mName = in.readString();
        this.mTranslateName = in.readString();
        this.mAudioFile = in.readString();
        this.mSort = in.readInt();
        this.mReleaseState = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework finds this field by name when it rebuilds
     * instances from a Parcel.
     */
    public static final Creator<PictureBookKnowlegeInfo> CREATOR = new Creator<PictureBookKnowlegeInfo>() {
        @Override
        public PictureBookKnowlegeInfo createFromParcel(Parcel source) {
            return new PictureBookKnowlegeInfo(source);
        }

        @Override
        public PictureBookKnowlegeInfo[] newArray(int size) {
            return new PictureBookKnowlegeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    public String getAudioFile() {
        return mAudioFile;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public String getBookReadResourceId() {
        return mBookReadResourceId;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public int getSort() {
        return mSort;
    }

    public String getTranslateName() {
        return mTranslateName;
    }

    public String getWordId() {
        return mWordId;
    }

    public void setAudioFile(String audioFile) {
        mAudioFile = audioFile;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public void setBookReadResourceId(String bookReadResourceId) {
        mBookReadResourceId = bookReadResourceId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setReleaseState(String releaseState) {
        mReleaseState = releaseState;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setTranslateName(String translateName) {
        mTranslateName = translateName;
    }

    public void setWordId(String wordId) {
        mWordId = wordId;
    }
}
