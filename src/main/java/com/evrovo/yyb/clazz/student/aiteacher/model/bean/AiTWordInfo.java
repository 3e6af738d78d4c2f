/*
 * Holds five text fields of one word entry, from its id and text to an explanation and an audio
 * path, and passes them through a Parcel. writeToParcel and the Parcel constructor both use the
 * order id, text, type, explain, then audio path. Because all five are strings, a mismatch between
 * the two raises no error and just moves values into the wrong fields.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AI老师的单词信息
 */

public class AiTWordInfo implements Parcelable {

    private String mId;
    private String mText;
    private String mType;
    private String mExplain;
    /**
     * Like the other fields it may be null; writeString and readString keep null as null, so
     * callers get null back rather than an empty string.
     */
    private String mAudioPath;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mText);
        dest.writeString(this.mType);
        dest.writeString(this.mExplain);
        dest.writeString(this.mAudioPath);
    }

    public AiTWordInfo() {
    }

    protected AiTWordInfo(Parcel in) {
        this.mId = in.readString();
        this.mText = in.readString();
        this.mType = in.readString();
        this.mExplain = in.readString();
        this.mAudioPath = in.readString();
    }

    public static final Creator<AiTWordInfo> CREATOR = new Creator<AiTWordInfo>() {
        @Override
        public AiTWordInfo createFromParcel(Parcel source) {
            return new AiTWordInfo(source);
        }

        @Override
        public AiTWordInfo[] newArray(int size) {
            return new AiTWordInfo[size];
        }
    };

    public String getAudioPath() {
        return mAudioPath;
    }

    public String getExplain() {
        return mExplain;
    }

    public String getId() {
        return mId;
    }

    public String getText() {
        return mText;
    }

    public String getType() {
        return mType;
    }

    public void setAudioPath(String audioPath) {
        mAudioPath = audioPath;
    }

    public void setExplain(String explain) {
        mExplain = explain;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setText(String text) {
        mText = text;
    }

    public void setType(String type) {
        mType = type;
    }
}
