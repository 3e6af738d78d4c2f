/*
 * Holds one answer to a dubbing question: the text answer, the choice answer and the correctness
 * flag, all as strings. It can be sent through a Parcel, with the four strings written and read
 * back in the same fixed order.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 对答复答案bean
 */

public class AnswersBean implements Parcelable {

    private String dubbingId;
    private String content; //文本答案
    private String score; //单选答案
    private String result; //回答对错 0错 1对

    public AnswersBean() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other would shift values into the wrong fields.
     */
    protected AnswersBean(Parcel in) {
        dubbingId = in.readString();
        content = in.readString();
        score = in.readString();
        result = in.readString();
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AnswersBean> CREATOR = new Creator<AnswersBean>() {
        @Override
        public AnswersBean createFromParcel(Parcel in) {
            return new AnswersBean(in);
        }

        @Override
        public AnswersBean[] newArray(int size) {
            return new AnswersBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(dubbingId);
        parcel.writeString(content);
        parcel.writeString(score);
        parcel.writeString(result);
    }

    @Override
    public int describeContents() {
        // A value of 0 means the contents hold no file descriptors.
        return 0;
    }

    public String getContent() {
        return content;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getResult() {
        return result;
    }

    public String getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
