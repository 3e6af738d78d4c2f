/*
 * Describes one audio resource of a picture book: the server's ids, mp3 path, texts, stats type
 * and play time. Alongside these it keeps client-side recording state: cache path, record url,
 * record count, score and a nested SpeechResult. getSoundText and getXfText return their own text
 * only when stats type is "1" and that text is set, and otherwise fall back to the image text.
 * Every field goes through a Parcel in one order shared by the Parcel constructor, writeToParcel
 * and readFromParcel.
 */
package com.evrovo.yyb.picturebook.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.speech.model.SpeechResult;

/**
 * 有声书音频资源实体
 */
public class PictureBookAudioResInfo implements Parcelable {


    /**
     * id : 6daf6e56e90e494d84a9de16fa01a577
     * bookReadId : 857649e01a2a44a9be2266467a797a4a
     * bookReadResourceId : 827e69b57a1d49ba8fe46513122fc4a4
     * mp3File : 音频地址
     * translate :
     * imageText : It's lake time! Can we go on a boat trip?
     * resId : null
     * soundText : a sound text
     * xfText : a xf text
     * statsType : 1
     * radioTime : 3
     * releaseState : 1
     */
    private String mId;
    private String mBookReadId;
    private String mBookReadResourceId;
    private String mMp3File;
    private String mTranslate;
    private String mImageText;
    private String mSoundText;
    private String mXfText;
    /**
     * Compared with "1" by getSoundText and getXfText; any other value, or null, makes them return
     * mImageText.
     */
    private String mStatsType;
    private int mRadioTime;
    private String mReleaseState;
    /**
     * A nested Parcelable, written with writeParcelable and read back with SpeechResult's class
     * loader.
     */
    private SpeechResult mSpeechResult;

    /**
     * These recording fields are absent from the field list above but are still parceled, so they
     * survive passing between components.
     */
    private String mRecordCachePath;
    private String mRecordUrl;
    private int mRecordCount;
    /**
     * A float score, parceled with writeFloat/readFloat between mParagraphText and mSpeechResult.
     */
    private float mAudioScore;
    private String mParagraphText;

    /**
     * Returns mSoundText only when it is non-empty and stats type equals "1"; otherwise it returns
     * mImageText. For example, stats type "2" with sound text "abc" returns the image text, and so
     * does type "1" with an empty sound text.
     */
    public String getSoundText() {//本地TTS
        return !TextUtils.isEmpty(mSoundText) && "1".equals(getStatsType()) ? mSoundText : mImageText;
    }

    /**
     * Applies the same rule as getSoundText, but to mXfText.
     */
    public String getXfText() {//云TTS
        return !TextUtils.isEmpty(mXfText) && "1".equals(getStatsType()) ? mXfText : mImageText;
    }

    /**
     * Returns the raw value without the image-text fallback, so it may be null or empty.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public String getXfText2() {
        return mXfText;
    }

    /**
     * Reads in writeToParcel order: mParagraphText and mAudioScore come before the SpeechResult,
     * and the recording fields follow it.
     */
    protected PictureBookAudioResInfo(Parcel in) {
        mId = in.readString();
        mBookReadId = in.readString();
        mBookReadResourceId = in.readString();
        mMp3File = in.readString();
        mTranslate = in.readString();
        mImageText = in.readString();
        mSoundText = in.readString();
        mXfText = in.readString();
        mStatsType = in.readString();
        mRadioTime = in.readInt();
        mReleaseState = in.readString();
        mParagraphText = in.readString();
        mAudioScore = in.readFloat();
        // The class loader lets Parcel instantiate SpeechResult; a null written by writeParcelable
        // comes back as null.
        mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        mRecordCachePath = in.readString();
        mRecordUrl = in.readString();
        mRecordCount = in.readInt();

    }

    /**
     * Static CREATOR through which Parcel rebuilds instances.
     */
    public static final Creator<PictureBookAudioResInfo> CREATOR = new Creator<PictureBookAudioResInfo>() {
        @Override
        public PictureBookAudioResInfo createFromParcel(Parcel in) {
            return new PictureBookAudioResInfo(in);
        }

        @Override
        public PictureBookAudioResInfo[] newArray(int size) {
            return new PictureBookAudioResInfo[size];
        }
    };

    /**
     * Leaves all fields null or 0, so getSoundText returns mImageText, which is then null.
     */
    public PictureBookAudioResInfo(){}

    public String getParagraphText() {
        return mParagraphText;
    }

    public void setParagraphText(String paragraphText) {
        mParagraphText = paragraphText;
    }

    public int getRecordCount() {
        return mRecordCount;
    }

    public void setRecordCount(int recordCount) {
        mRecordCount = recordCount;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public String getRecordCachePath() {
        return mRecordCachePath;
    }

    public void setRecordCachePath(String recordCachePath) {
        mRecordCachePath = recordCachePath;
    }

    public String getRecordUrl() {
        return mRecordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        mRecordUrl = recordUrl;
    }

    public float getAudioScore() {
        return mAudioScore;
    }

    public void setAudioScore(float audioScore) {
        mAudioScore = audioScore;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getBookReadId() {
        return mBookReadId;
    }

    public void setBookReadId(String bookReadId) {
        mBookReadId = bookReadId;
    }

    public String getBookReadResourceId() {
        return mBookReadResourceId;
    }

    public void setBookReadResourceId(String bookReadResourceId) {
        mBookReadResourceId = bookReadResourceId;
    }

    public String getMp3File() {
        return mMp3File;
    }

    public void setMp3File(String mp3File) {
        mMp3File = mp3File;
    }

    public String getImageText() {
        return mImageText;
    }

    public void setImageText(String imageText) {
        mImageText = imageText;
    }

    /**
     * Stores the raw text; the stats-type check runs only in getSoundText.
     */
    public void setSoundText(String soundText) {
        mSoundText = soundText;
    }

    /**
     * Stores the raw text; the fallback applies only in getXfText.
     */
    public void setXfText(String xfText) {
        mXfText = xfText;
    }

    public String getStatsType() {
        return mStatsType;
    }

    public void setStatsType(String statsType) {
        mStatsType = statsType;
    }

    public int getRadioTime() {
        return mRadioTime;
    }

    public void setRadioTime(int radioTime) {
        mRadioTime = radioTime;
    }

    public String getReleaseState() {
        return mReleaseState;
    }

    public void setReleaseState(String releaseState) {
        mReleaseState = releaseState;
    }

    public SpeechResult getSpeechResult() {
        return mSpeechResult;
    }

    public void setSpeechResult(SpeechResult speechResult) {
        mSpeechResult = speechResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, the recording state included, in the order both readers expect.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mBookReadId);
        dest.writeString(mBookReadResourceId);
        dest.writeString(mMp3File);
        dest.writeString(mTranslate);
        dest.writeString(mImageText);
        dest.writeString(mSoundText);
        dest.writeString(mXfText);
        dest.writeString(mStatsType);
        dest.writeInt(mRadioTime);
        dest.writeString(mReleaseState);
        dest.writeString(mParagraphText);
        dest.writeFloat(mAudioScore);
        // Passes flags on so that SpeechResult writes itself with the same flags.
        dest.writeParcelable(mSpeechResult, flags);
        dest.writeString(mRecordCachePath);
        dest.writeString(mRecordUrl);
        dest.writeInt(mRecordCount);
    }


    /**
     * Refills an existing instance from the Parcel's current position, mirroring the constructor's
     * read order field by field.
     */
    public void readFromParcel(Parcel src) {
        mId = src.readString();
        mBookReadId = src.readString();
        mBookReadResourceId = src.readString();
        mMp3File = src.readString();
        mTranslate=src.readString();
        mImageText = src.readString();
        mSoundText = src.readString();
        mXfText = src.readString();
        mStatsType = src.readString();
        mRadioTime = src.readInt();
        mReleaseState = src.readString();
        mParagraphText = src.readString();
        mAudioScore=src.readFloat();
        mSpeechResult = src.readParcelable(SpeechResult.class.getClassLoader());
        mRecordCachePath=src.readString();
        mRecordUrl=src.readString();
        mRecordCount=src.readInt();
    }

}
