/*
 * Holds one sentence's strings (id, text, pattern, translated text, audio path and appreciation)
 * plus a list of related AiTExampleInfo entries, and carries them through an Android Parcel. The
 * six strings are written first and the list last. The protected constructor reads them back in
 * the same order, and CREATOR calls that constructor. With the empty constructor and setters,
 * every field stays null until set.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description:对话信息
 */
public class AiTSentencesInfo implements Parcelable {

    /**
     * The id is kept as a String here, unlike the int ids in AiTSceneTaskInfo.
     */
    private String mId;

    private String mText;

    private String mPattern;

    private String mTransText;

    private String mAudioPath;

    private String mAppreciation;

    /**
     * The elements must be Parcelable, as writeTypedList requires; a null list is written as a
     * marker and read back as null.
     */
    private List<AiTExampleInfo> mRelates;

    public AiTSentencesInfo() {
    }


    public String getAppreciation() {
        return mAppreciation;
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    public String getId() {
        return mId;
    }

    public String getPattern() {
        return mPattern;
    }

    public List<AiTExampleInfo> getRelates() {
        return mRelates;
    }

    public String getText() {
        return mText;
    }

    public String getTransText() {
        return mTransText;
    }

    public void setAppreciation(String appreciation) {
        this.mAppreciation = appreciation;
    }

    public void setAudioPath(String audioPath) {
        this.mAudioPath = audioPath;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setPattern(String pattern) {
        this.mPattern = pattern;
    }

    public void setRelates(List<AiTExampleInfo> relates) {
        this.mRelates = relates;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTransText(String transText) {
        this.mTransText = transText;
    }

    public static final Creator<AiTSentencesInfo> CREATOR = new Creator<AiTSentencesInfo>() {
        @Override
        public AiTSentencesInfo createFromParcel(Parcel in) {
            return new AiTSentencesInfo(in);
        }

        @Override
        public AiTSentencesInfo[] newArray(int size) {
            return new AiTSentencesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mText);
        dest.writeString(this.mPattern);
        dest.writeString(this.mTransText);
        dest.writeString(this.mAudioPath);
        dest.writeString(this.mAppreciation);
        // writeTypedList writes a count followed by each element's own writeToParcel output. It
        // therefore pairs with createTypedArrayList and the element type's CREATOR in the
        // constructor, not with a generic list read.
        dest.writeTypedList(this.mRelates);
    }

    protected AiTSentencesInfo(Parcel in) {
        this.mId = in.readString();
        this.mText = in.readString();
        this.mPattern = in.readString();
        this.mTransText = in.readString();
        this.mAudioPath = in.readString();
        this.mAppreciation = in.readString();
        this.mRelates = in.createTypedArrayList(AiTExampleInfo.CREATOR);
    }
}
