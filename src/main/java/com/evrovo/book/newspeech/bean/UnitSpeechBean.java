/*
 * Holds one speech item's data (text, audio link, timing and score values) and lets Android pass
 * it between components as a Parcelable. writeToParcel, the Parcel constructor used by CREATOR,
 * and readFromParcel all handle the same fourteen fields in one fixed order: id, content, the two
 * text overrides, synType, translate, voiceUrl, upperName, letterName, four ints, then
 * evaluationPath. A field added or moved must be changed in all three together, or every later
 * read picks up the wrong value. getSoundText and getXfText fall back to content when their own
 * text is empty, while getSoundText2 and getXfText2 return the stored value as it is.
 */
package com.evrovo.book.newspeech.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class UnitSpeechBean implements Parcelable {
    private int audioTimes;//播放音频的次数
    private String content;
    private String evaluationPath;
    private String id;
    private String letterName;
    private int score;//即评的分数
    private int sort;
    private String mSoundText;   // 合成音需要的text
    private String mXfText; //讯飞音需要的text
    private String synType;
    private String translate;
    private String upperName;
    private String voiceUrl;
    private int waitTimes;//等待时间

    public UnitSpeechBean() {
    }

    /**
     * Returns mSoundText unless it is null or empty, else content; e.g. mSoundText "" with content
     * "apple" gives "apple". The result is still null when both are null.
     */
    public String getSoundText() {
        return !TextUtils.isEmpty(mSoundText) ? mSoundText : content;
    }

    /**
     * Same fallback as getSoundText but for mXfText, so a bean with only content set returns that
     * content from both getters.
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : content;
    }

    /**
     * The write order here is the parcel format; the Parcel constructor and readFromParcel must
     * read the same types in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.synType);
        dest.writeString(this.translate);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.upperName);
        dest.writeString(this.letterName);
        // The four ints sit between letterName and evaluationPath; swapping a writeString with a
        // writeInt would shift every read after it.
        dest.writeInt(this.waitTimes);
        dest.writeInt(this.audioTimes);
        dest.writeInt(this.score);
        dest.writeInt(this.sort);
        dest.writeString(this.evaluationPath);
    }

    /**
     * Refills an existing instance in writeToParcel's order; CREATOR does not call it and uses the
     * Parcel constructor instead.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.content = source.readString();
        this.mSoundText = source.readString();
        this.mXfText = source.readString();
        this.synType = source.readString();
        this.translate = source.readString();
        this.voiceUrl = source.readString();
        this.upperName = source.readString();
        this.letterName = source.readString();
        this.waitTimes = source.readInt();
        this.audioTimes = source.readInt();
        this.score = source.readInt();
        this.sort = source.readInt();
        this.evaluationPath = source.readString();
    }

    /**
     * Only CREATOR calls this; it repeats readFromParcel's read order, so the two must be kept in
     * step.
     */
    protected UnitSpeechBean(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.synType = in.readString();
        this.translate = in.readString();
        this.voiceUrl = in.readString();
        this.upperName = in.readString();
        this.letterName = in.readString();
        this.waitTimes = in.readInt();
        this.audioTimes = in.readInt();
        this.score = in.readInt();
        this.sort = in.readInt();
        this.evaluationPath = in.readString();
    }

    public static final Parcelable.Creator<UnitSpeechBean> CREATOR = new Parcelable.Creator<UnitSpeechBean>() {
        @Override
        public UnitSpeechBean createFromParcel(Parcel source) {
            return new UnitSpeechBean(source);
        }

        @Override
        public UnitSpeechBean[] newArray(int size) {
            return new UnitSpeechBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no field holds a file descriptor.
        return 0;
    }

    public int getAudioTimes() {
        return audioTimes;
    }

    public String getContent() {
        return content;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public String getId() {
        return id;
    }

    public String getLetterName() {
        return letterName;
    }

    public int getScore() {
        return score;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Raw mSoundText without the content fallback, so it may be null or empty.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public String getSynType() {
        return synType;
    }

    public String getTranslate() {
        return translate;
    }

    public String getUpperName() {
        return upperName;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public int getWaitTimes() {
        return waitTimes;
    }

    /**
     * Raw mXfText without the content fallback, so it may be null or empty.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setAudioTimes(int audioTimes) {
        this.audioTimes = audioTimes;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLetterName(String letterName) {
        this.letterName = letterName;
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

    public void setSynType(String synType) {
        this.synType = synType;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setUpperName(String upperName) {
        this.upperName = upperName;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public void setWaitTimes(int waitTimes) {
        this.waitTimes = waitTimes;
    }

    public void setXfText(String xfText) {
        this.mXfText = xfText;
    }

}
