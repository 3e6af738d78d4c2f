/*
 * Carries one best dubbing-show work of a picture book (id, book read id, score, dubbing answers
 * and dubbing date) and passes it between components as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 有声书配音秀最佳作品
 */
public class PictureBookBestWorkInfo implements Parcelable {
    /**
     * id : 9e85f7cb8f374b94af55a6a6cb3fcf68
     * bookreadId : 852017c1614c4521884e1bf7029f177f
     * score : 93.0
     * dubbingAnswers : 配音音频地址
     * dubbingDate : 1534236783073
     */
    private String mId;
    private String mBookreadId;
    /**
     * A float score, parceled with writeFloat/readFloat.
     */
    private float mScore;
    private String mDubbingAnswers;
    /**
     * Stored as a long and parceled with writeLong/readLong, so the full value is kept.
     */
    private long mDubbingDate;

    /**
     * Leaves strings null and numbers 0 for the setters to fill.
     */
    public PictureBookBestWorkInfo(){}

    /**
     * Reads id, bookread id, score, dubbing answers and date in writeToParcel order; changing only
     * one side scrambles the fields.
     */
    protected PictureBookBestWorkInfo(Parcel in) {
        mId = in.readString();
        mBookreadId = in.readString();
        mScore = in.readFloat();
        mDubbingAnswers = in.readString();
        mDubbingDate = in.readLong();
    }

    public static final Creator<PictureBookBestWorkInfo> CREATOR = new Creator<PictureBookBestWorkInfo>() {
        @Override
        public PictureBookBestWorkInfo createFromParcel(Parcel in) {
            return new PictureBookBestWorkInfo(in);
        }

        @Override
        public PictureBookBestWorkInfo[] newArray(int size) {
            return new PictureBookBestWorkInfo[size];
        }
    };

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getBookreadId() {
        return mBookreadId;
    }

    public void setBookreadId(String bookreadId) {
        mBookreadId = bookreadId;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public String getDubbingAnswers() {
        return mDubbingAnswers;
    }

    public void setDubbingAnswers(String dubbingAnswers) {
        mDubbingAnswers = dubbingAnswers;
    }

    public long getDubbingDate() {
        return mDubbingDate;
    }

    public void setDubbingDate(long dubbingDate) {
        mDubbingDate = dubbingDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBookreadId);
        dest.writeFloat(mScore);
        dest.writeString(mDubbingAnswers);
        dest.writeLong(mDubbingDate);
    }

}
