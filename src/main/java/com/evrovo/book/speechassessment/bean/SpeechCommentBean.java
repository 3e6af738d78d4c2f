/*
 * Holds a comment's text, audio reference and id, and implements Parcelable so it can be handed
 * between Android components.
 */
package com.evrovo.book.speechassessment.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechCommentBean implements Parcelable {
    private String content;
    private String audio;
    private String id;

    public SpeechCommentBean() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing one side without the
     * other shifts every later value.
     */
    protected SpeechCommentBean(Parcel in) {
        content = in.readString();
        audio = in.readString();
        id = in.readString();
    }

    /**
     * Lets Android rebuild single instances and typed arrays when unparcelling.
     */
    public static final Creator<SpeechCommentBean> CREATOR = new Creator<SpeechCommentBean>() {
        @Override
        public SpeechCommentBean createFromParcel(Parcel in) {
            return new SpeechCommentBean(in);
        }

        @Override
        public SpeechCommentBean[] newArray(int size) {
            return new SpeechCommentBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay content, audio, id to match the parcel constructor, and null strings
        // come back as null.
        dest.writeString(content);
        dest.writeString(audio);
        dest.writeString(id);
    }

    public String getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
