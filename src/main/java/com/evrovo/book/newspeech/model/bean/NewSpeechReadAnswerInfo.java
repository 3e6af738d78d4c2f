/*
 * Describes one line to be read aloud or answered in a speaking exercise, plus the evaluation of
 * the user's attempt. It holds the text in several forms, a translation, a type, a reference audio
 * URL, and the problem word with its phoneme. It also holds the scores, the user's recording, a
 * video file, a phonetic symbol and a wait time. Only two getters add logic: getSoundText and
 * getXfText fall back to mText when their own field is empty, while getSoundText2 and getXfText2
 * return the raw fields. writeToParcel, readFromParcel and the protected Parcel constructor share
 * one field order. CREATOR rebuilds instances, including those in NewSpeechPracticeResultInfo's
 * answer list.
 */
package com.evrovo.book.newspeech.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class NewSpeechReadAnswerInfo implements Parcelable {

    private String mId;
    /**
     * 朗读文本(问题 或 回复内容)
     */
    private String mText;
    private String mSoundText; //	讯飞音频用文本
    private String mXfText; //		讯飞语音用文本

    private String mContent;
    private String mTranslate;
    private String mType;

    private String mMp3Url;//		网络音频文件
    private String mProblemWord;// 		评测问题词
    private String mPhoneme; //	评测问题词音标
    private float mScore; //	该回复语音评分

    private String mUserMp3; //		用户录音文件
    private String mVideoFile;//视频音频文件
    private String mPhoneticSymbol;

    private int mWaitTimes;//等待时长
    private float mScoreNew;//总评分

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so with mSoundText = ""
     * and mText = "Hello" this returns "Hello". It can still return null or an empty string when
     * mText is that.
     */
    public String getSoundText() {
        return !TextUtils.isEmpty(mSoundText) ? mSoundText : mText;
    }

    /**
     * Same fallback as getSoundText, applied to mXfText; setXfText stores the raw value and the
     * fallback happens only on read.
     */
    public String getXfText() {
        return !TextUtils.isEmpty(mXfText) ? mXfText : mText;
    }

    public NewSpeechReadAnswerInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    /**
     * Returns mSoundText with no fallback, so it may be null or empty; this tells whether a
     * dedicated sound text was set.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public void setSoundText(String soundText) {
        mSoundText = soundText;
    }

    /**
     * Raw mXfText, without the mText fallback.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public void setMp3Url(String mp3Url) {
        mMp3Url = mp3Url;
    }

    public String getProblemWord() {
        return mProblemWord;
    }

    public void setProblemWord(String problemWord) {
        mProblemWord = problemWord;
    }

    public String getPhoneme() {
        return mPhoneme;
    }

    public void setPhoneme(String phoneme) {
        mPhoneme = phoneme;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public String getUserMp3() {
        return mUserMp3;
    }

    public void setUserMp3(String userMp3) {
        mUserMp3 = userMp3;
    }

    public String getVideoFile() {
        return mVideoFile;
    }

    public void setVideoFile(String videoFile) {
        mVideoFile = videoFile;
    }

    public String getPhoneticSymbol() {
        return mPhoneticSymbol;
    }

    public void setPhoneticSymbol(String phoneticSymbol) {
        mPhoneticSymbol = phoneticSymbol;
    }

    public int getWaitTimes() {
        return mWaitTimes;
    }

    public void setWaitTimes(int waitTimes) {
        mWaitTimes = waitTimes;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public float getScoreNew() {
        return mScoreNew;
    }

    public void setScoreNew(float scoreNew) {
        mScoreNew = scoreNew;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mText);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeString(mContent);
        dest.writeString(mTranslate);
        dest.writeString(mType);
        dest.writeString(mMp3Url);
        dest.writeString(mProblemWord);
        dest.writeString(mPhoneme);
        dest.writeFloat(mScore);
        dest.writeString(mUserMp3);
        dest.writeString(mVideoFile);
        dest.writeFloat(mScoreNew);
        dest.writeInt(mWaitTimes);
        dest.writeString(mPhoneticSymbol);
    }

    /**
     * Overwrites every field of this instance in the write order above.
     */
    public void readFromParcel(Parcel parcel) {
        mId = parcel.readString();
        mText = parcel.readString();
        mSoundText = parcel.readString();
        mXfText = parcel.readString();
        mContent = parcel.readString();
        mTranslate = parcel.readString();
        mType = parcel.readString();
        mMp3Url = parcel.readString();
        mProblemWord = parcel.readString();
        mPhoneme = parcel.readString();
        mScore = parcel.readFloat();
        mUserMp3 = parcel.readString();
        mVideoFile = parcel.readString();
        mScoreNew = parcel.readFloat();
        mWaitTimes = parcel.readInt();
        mPhoneticSymbol = parcel.readString();
    }

    /**
     * Used by CREATOR, including when NewSpeechPracticeResultInfo rebuilds its answer list with
     * createTypedArrayList.
     */
    protected NewSpeechReadAnswerInfo(Parcel in) {
        mId = in.readString();
        mText = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mContent = in.readString();
        mTranslate = in.readString();
        mType = in.readString();
        mMp3Url = in.readString();
        mProblemWord = in.readString();
        mPhoneme = in.readString();
        mScore = in.readFloat();
        mUserMp3 = in.readString();
        mVideoFile = in.readString();
        mScoreNew = in.readFloat();
        mWaitTimes = in.readInt();
        mPhoneticSymbol = in.readString();
    }

    public static final Creator<NewSpeechReadAnswerInfo> CREATOR = new Creator<NewSpeechReadAnswerInfo>() {
        @Override
        public NewSpeechReadAnswerInfo createFromParcel(Parcel in) {
            return new NewSpeechReadAnswerInfo(in);
        }

        @Override
        public NewSpeechReadAnswerInfo[] newArray(int size) {
            return new NewSpeechReadAnswerInfo[size];
        }
    };
}
