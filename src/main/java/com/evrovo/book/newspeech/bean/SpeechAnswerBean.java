/*
 * Holds one spoken-answer item (text, translation, score, audio links and related strings) and
 * passes it between Android components as a Parcel. writeToParcel, the Parcel constructor behind
 * CREATOR and readFromParcel all use the same fixed order of fifteen fields, so adding or moving a
 * field means changing all three together. getSoundText and getXfText fall back to the plain text
 * field when their own value is empty, while the "2" variants return the stored value unchanged.
 */
package com.evrovo.book.newspeech.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 口语答案Bean
 */
public class SpeechAnswerBean implements Parcelable{

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<SpeechAnswerBean> CREATOR = new Creator<SpeechAnswerBean>() {
        @Override
        public SpeechAnswerBean createFromParcel(Parcel in) {
            return new SpeechAnswerBean(in);
        }

        @Override
        public SpeechAnswerBean[] newArray(int size) {
            return new SpeechAnswerBean[size];
        }
    };

    private String content;
    private String translate;
    private int score;
    private int sort;
    private int waitTimes;
    private String mp3Url;
    private String userMp3;
    private String text;
    private String mSoundText;
    private String mXfText;
    private String id;
    private String type;
    private String problemWord;
    private String phoneme;
    private String mRequestId;

    public SpeechAnswerBean() {

    }

    /**
     * Integer division by 1000 truncates, so 2500 is stored as 2 and 999 as 0. getWaitTimes and
     * the parcel both carry the divided value, so reading it back never divides a second time.
     */
    public void setWaitTimes(int waitTimes) {
        this.waitTimes = waitTimes / 1000;
    }

    /**
     * Returns mSoundText unless it is null or empty, and text otherwise. With mSoundText "" and
     * text "hello" the result is "hello"; it is still null when both are unset.
     */
    public String getSoundText() {
        return (!TextUtils.isEmpty(mSoundText)) ? mSoundText : text;
    }

    /**
     * Uses the same fallback as getSoundText but checks mXfText, so after setXfText("") this
     * returns text.
     */
    public String getXfText() {
        return (!TextUtils.isEmpty(mXfText)) ? mXfText : text;
    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This write order is the layout. A reader that takes the fields in any other order puts
     * values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(translate);
        dest.writeInt(score);
        dest.writeInt(sort);
        dest.writeInt(waitTimes);
        dest.writeString(mp3Url);
        dest.writeString(userMp3);
        dest.writeString(text);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(problemWord);
        dest.writeString(phoneme);
        dest.writeString(mRequestId);
    }

    /**
     * Refills an existing instance in writeToParcel order. It repeats the constructor below, so
     * both must change whenever the layout does.
     */
    public void readFromParcel(Parcel source) {
        this.content=source.readString();
        this.translate=source.readString();
        this.score=source.readInt();
        this.sort=source.readInt();
        this.waitTimes=source.readInt();
        this.mp3Url=source.readString();
        this.userMp3=source.readString();
        this.text=source.readString();
        this.mSoundText=source.readString();
        this.mXfText=source.readString();
        this.id=source.readString();
        this.type=source.readString();
        this.problemWord=source.readString();
        this.phoneme=source.readString();
        this.mRequestId=source.readString();
    }

    /**
     * Reached through CREATOR. It copies waitTimes as stored, bypassing the division in
     * setWaitTimes.
     */
    protected SpeechAnswerBean(Parcel in) {
        this.content=in.readString();
        this.translate=in.readString();
        this.score=in.readInt();
        this.sort=in.readInt();
        this.waitTimes=in.readInt();
        this.mp3Url=in.readString();
        this.userMp3=in.readString();
        this.text=in.readString();
        this.mSoundText=in.readString();
        this.mXfText=in.readString();
        this.id=in.readString();
        this.type=in.readString();
        this.problemWord=in.readString();
        this.phoneme=in.readString();
        this.mRequestId=in.readString();
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getPhoneme() {
        return phoneme;
    }

    public String getProblemWord() {
        return problemWord;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Returns mSoundText without the fallback to text that getSoundText applies.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    public String getUserMp3() {
        return userMp3;
    }

    public int getWaitTimes() {
        return waitTimes;
    }

    /**
     * Returns mXfText without the fallback to text that getXfText applies.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public void setPhoneme(String phoneme) {
        this.phoneme = phoneme;
    }

    public void setProblemWord(String problemWord) {
        this.problemWord = problemWord;
    }

    public void setRequestId(String requestId) {
        this.mRequestId = requestId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSoundText(String soundText) {
        this.mSoundText = soundText;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserMp3(String userMp3) {
        this.userMp3 = userMp3;
    }

    public void setXfText(String xfText) {
        this.mXfText = xfText;
    }
}
