/*
 * Holds two strings, mContent and mFinish, and makes them Parcelable by writing content then
 * finish and reading them back in that order.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AiTDialogueInfo implements Parcelable {

    private String mContent;
    private String mFinish;

    /**
     * Both fields stay null until set.
     */
    public AiTDialogueInfo() {

    }

    /**
     * Must read in the same order as writeToParcel, or content and finish come back swapped.
     */
    protected AiTDialogueInfo(Parcel in) {
        mContent = in.readString();
        mFinish = in.readString();
    }

    public static final Creator<AiTDialogueInfo> CREATOR = new Creator<AiTDialogueInfo>() {
        @Override
        public AiTDialogueInfo createFromParcel(Parcel in) {
            return new AiTDialogueInfo(in);
        }

        @Override
        public AiTDialogueInfo[] newArray(int size) {
            return new AiTDialogueInfo[size];
        }
    };

    public String getContent() {
        return mContent;
    }

    public String getFinish() {
        return mFinish;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setFinish(String finish) {
        mFinish = finish;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mContent);
        dest.writeString(mFinish);
    }
}
