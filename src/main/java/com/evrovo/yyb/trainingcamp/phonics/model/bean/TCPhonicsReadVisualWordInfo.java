/*
 * Holds one picture-and-word reading item: its source text, optional alternative texts for
 * playback and for mXfText use, translation, stress point, audio URL, read time, score, a
 * SpeechResult and a playback path, plus a flip flag. getSoundText and getXfText fall back to
 * mContent when their own field is empty, while getSoundText2 and getXfText2 return the raw
 * fields. writeToParcel and the Parcel constructor must handle the fields in the same order, and
 * CREATOR uses that constructor to rebuild instances from a Parcel.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.speech.model.SpeechResult;

//看图读词
public class TCPhonicsReadVisualWordInfo implements Parcelable {

    private String mId;
    private String mType;
    private String mContent;//原始文本
    private String mSoundText;//声音文本
    private String mXfText;//讯飞文本
    private String mTranslate;//翻译
    private String mStressCon;//重音考点
    private String mMp3Url;//mp3
    /**
     * Stored as given; getReadTime replaces any value of zero or below with 5.
     */
    private int mReadTime;//朗读用时
    private float mScore;//得分


    /**
     * May stay null; writeParcelable and readParcelable carry a null through the Parcel as null.
     */
    private SpeechResult mSpeechResult;//讯飞回传的结果
    private String mPlaybackPath;//播放的内容

    /**
     * Starts false on a new instance and travels through the Parcel as a single byte.
     */
    private boolean isFlipBackView=false;

    public TCPhonicsReadVisualWordInfo() {}

    //朗读使用
    public String getSoundText() {
        // If mSoundText is null or "", the result is mContent, so mSoundText "" with mContent
        // "apple" gives "apple"; the result is still null when both fields are null.
        return TextUtils.isEmpty(mSoundText)? mContent:mSoundText;
    }
    //讯飞使用
    public String getXfText() {
        // Same fallback as getSoundText, but based on mXfText.
        return TextUtils.isEmpty(mXfText)?mContent:mXfText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field, or every value after the first mismatch is read into the wrong field.
        dest.writeString(this.mId);
        dest.writeString(this.mType);
        dest.writeString(this.mContent);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.mTranslate);
        dest.writeString(this.mStressCon);
        dest.writeString(this.mMp3Url);
        dest.writeInt(this.mReadTime);
        dest.writeFloat(this.mScore);
        dest.writeParcelable(this.mSpeechResult, flags);
        dest.writeString(this.mPlaybackPath);
        // The boolean is written as 1 or 0, and the constructor turns any nonzero byte back into
        // true.
        dest.writeByte(this.isFlipBackView ? (byte) 1 : (byte) 0);
    }

    protected TCPhonicsReadVisualWordInfo(Parcel in) {
        this.mId = in.readString();
        this.mType = in.readString();
        this.mContent = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.mTranslate = in.readString();
        this.mStressCon = in.readString();
        this.mMp3Url = in.readString();
        this.mReadTime = in.readInt();
        this.mScore = in.readFloat();
        // The SpeechResult class loader lets the Parcel find that class's CREATOR when the item is
        // rebuilt.
        this.mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.mPlaybackPath = in.readString();
        this.isFlipBackView = in.readByte() != 0;
    }

    public static final Creator<TCPhonicsReadVisualWordInfo> CREATOR = new Creator<TCPhonicsReadVisualWordInfo>() {
        @Override
        public TCPhonicsReadVisualWordInfo createFromParcel(Parcel source) {
            return new TCPhonicsReadVisualWordInfo(source);
        }

        @Override
        public TCPhonicsReadVisualWordInfo[] newArray(int size) {
            return new TCPhonicsReadVisualWordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public String getContent() {
        return mContent;
    }

    public String getId() {
        return mId;
    }

    public String getMp3Url() {
        return mMp3Url;
    }

    public String getPlaybackPath() {
        return mPlaybackPath;
    }

    public int getReadTime() {
        // Worked values: 0 or -3 give 5, and 8 gives 8, so callers never receive a non-positive
        // time.
        return mReadTime<=0?5:mReadTime;
    }

    public float getScore() {
        return mScore;
    }

    /**
     * Unlike getSoundText, this returns mSoundText with no fallback, so it can be null or empty.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public SpeechResult getSpeechResult() {
        return mSpeechResult;
    }

    public String getStressCon() {
        return mStressCon;
    }

    public String getTranslate() {
        return mTranslate;
    }

    public String getType() {
        return mType;
    }

    /**
     * Returns mXfText with no fallback, unlike getXfText.
     */
    public String getXfText2() {
        return mXfText;
    }

    public boolean isFlipBackView() {
        return isFlipBackView;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setFlipBackView(boolean flipBackView) {
        isFlipBackView = flipBackView;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMp3Url(String mp3Url) {
        mMp3Url = mp3Url;
    }

    public void setPlaybackPath(String playbackPath) {
        mPlaybackPath = playbackPath;
    }

    public void setReadTime(int readTime) {
        mReadTime = readTime;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public void setSoundText(String soundText) {
        mSoundText = soundText;
    }

    public void setSpeechResult(SpeechResult speechResult) {
        mSpeechResult = speechResult;
    }

    public void setStressCon(String stressCon) {
        mStressCon = stressCon;
    }

    public void setTranslate(String translate) {
        mTranslate = translate;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }
}
