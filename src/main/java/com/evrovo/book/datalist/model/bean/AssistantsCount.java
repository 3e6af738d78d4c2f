/*
 * Carries three integer counts and one video id string, with getters and setters, as a Parcelable.
 * writeToParcel puts the three ints first and the string last, and the protected Parcel
 * constructor, used by CREATOR, reads them back in that order. The no-argument constructor leaves
 * the counts at 0 and the id null.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AssistantsCount implements Parcelable {

    private int answerCount;
    private int listenCount;
    private int videoFreeCount;
    /**
     * Stored with an m prefix, while its getter and setter are named getBookAnswerVideoId and
     * setBookAnswerVideoId.
     */
    private String mBookAnswerVideoId;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.answerCount);
        dest.writeInt(this.listenCount);
        dest.writeInt(this.videoFreeCount);
        dest.writeString(this.mBookAnswerVideoId);
    }

    public AssistantsCount() {
    }

    /**
     * Calls readInt three times before readString; changing the write order without this would mix
     * the counts and the id.
     */
    protected AssistantsCount(Parcel in) {
        this.answerCount = in.readInt();
        this.listenCount = in.readInt();
        this.videoFreeCount = in.readInt();
        this.mBookAnswerVideoId = in.readString();
    }

    public static final Creator<AssistantsCount> CREATOR = new Creator<AssistantsCount>() {
        @Override
        public AssistantsCount createFromParcel(Parcel source) {
            return new AssistantsCount(source);
        }

        @Override
        public AssistantsCount[] newArray(int size) {
            return new AssistantsCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public String getBookAnswerVideoId() {
        return mBookAnswerVideoId;
    }

    public int getListenCount() {
        return listenCount;
    }

    public int getVideoFreeCount() {
        return videoFreeCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public void setBookAnswerVideoId(String bookAnswerVideoId) {
        mBookAnswerVideoId = bookAnswerVideoId;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public void setVideoFreeCount(int videoFreeCount) {
        this.videoFreeCount = videoFreeCount;
    }
}
