/*
 * Carries one example sentence, with its id, text, translation and two paths, as a Parcelable so
 * it can move between Android components. The five strings are written and read in one fixed
 * order: id, content, translate, file path, image path. writeToParcel and the Parcel constructor
 * must both keep that order, because values are matched by position only.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MoorListenWordSentenceInfo implements Parcelable {

    private String mId;
    private String mContent;
    private String mTranslate;
    private String mFilePath;
    private String mImagePath;

    public String getContent() {
        return mContent;
    }

    public String getFilePath() {
        return mFilePath;
    }

    public String getId() {
        return mId;
    }

    public String getImagePath() {
        return mImagePath;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setId(String mId) {
        this.mId = mId;
    }

    public void setImagePath(String mImagePath) {
        this.mImagePath = mImagePath;
    }

    public void setTranslate(String mTranslate) {
        this.mTranslate = mTranslate;
    }

    /**
     * Every field starts as null until the setters fill it.
     */
    public MoorListenWordSentenceInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mContent);
        dest.writeString(this.mTranslate);
        dest.writeString(this.mFilePath);
        dest.writeString(this.mImagePath);
    }

    /**
     * Must read the strings in the order writeToParcel wrote them. Swapping two reads would, for
     * example, put the translation into the content field.
     */
    protected MoorListenWordSentenceInfo(Parcel in) {
        this.mId = in.readString();
        this.mContent = in.readString();
        this.mTranslate = in.readString();
        this.mFilePath = in.readString();
        this.mImagePath = in.readString();
    }

    /**
     * Parcelable requires this to rebuild instances from a Parcel. newArray returns an array of
     * nulls of the given size.
     */
    public static final Creator<MoorListenWordSentenceInfo> CREATOR = new Creator<MoorListenWordSentenceInfo>() {
        @Override
        public MoorListenWordSentenceInfo createFromParcel(Parcel source) {
            return new MoorListenWordSentenceInfo(source);
        }

        @Override
        public MoorListenWordSentenceInfo[] newArray(int size) {
            return new MoorListenWordSentenceInfo[size];
        }
    };
}
