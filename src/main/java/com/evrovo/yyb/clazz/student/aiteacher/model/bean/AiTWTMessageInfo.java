/*
 * Holds six text fields of one message and passes them through a Parcel in a fixed order: content,
 * finish, done, relative, translate, then audio URL. mFinish and mDone are stored as strings, not
 * booleans, so their getters return text that a caller has to interpret itself. The Parcel
 * constructor must keep the same order as writeToParcel, since a swap between any two strings goes
 * unnoticed at runtime.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AI老师的消息详情
 */

public class AiTWTMessageInfo implements Parcelable {
    private String mContent;
    /**
     * Null is allowed here: writeString and readString carry null through, so an unset value stays
     * null after the round trip.
     */
    private String mFinish;
    private String mDone;
    private String mRelative;
    private String mTranslate;
    private String mAudioUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mContent);
        dest.writeString(this.mFinish);
        dest.writeString(this.mDone);
        dest.writeString(this.mRelative);
        dest.writeString(this.mTranslate);
        dest.writeString(this.mAudioUrl);
    }

    public AiTWTMessageInfo() {
    }

    /**
     * Reads the six strings back in the exact order writeToParcel wrote them. Because every field
     * is a string, a swapped pair would, for example, put the mTranslate value into mContent
     * without throwing any exception.
     */
    protected AiTWTMessageInfo(Parcel in) {
        this.mContent = in.readString();
        this.mFinish = in.readString();
        this.mDone = in.readString();
        this.mRelative = in.readString();
        this.mTranslate = in.readString();
        this.mAudioUrl = in.readString();
    }

    public static final Creator<AiTWTMessageInfo> CREATOR = new Creator<AiTWTMessageInfo>() {
        @Override
        public AiTWTMessageInfo createFromParcel(Parcel source) {
            return new AiTWTMessageInfo(source);
        }

        @Override
        public AiTWTMessageInfo[] newArray(int size) {
            return new AiTWTMessageInfo[size];
        }
    };

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public String getContent() {
        return mContent;
    }

    public String getDone() {
        return mDone;
    }

    public String getFinish() {
        return mFinish;
    }

    public String getRelative() {
        return mRelative;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setAudioUrl(String audioUrl) {
        mAudioUrl = audioUrl;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setDone(String done) {
        mDone = done;
    }

    public void setFinish(String finish) {
        mFinish = finish;
    }

    public void setRelative(String relative) {
        mRelative = relative;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }
}
