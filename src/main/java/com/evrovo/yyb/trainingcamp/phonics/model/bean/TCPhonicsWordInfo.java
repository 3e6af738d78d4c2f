/*
 * Holds one word item: its text, image and audio URLs, explanation, alternative sound and mXfText
 * texts, stats type, answer time, option and letter lists, score, a SpeechResult, a playback path
 * and a highlight word. getSoundText and getXfText return the alternative text only when the stats
 * type is "1" and that text is non-empty, and otherwise return mWordName. The raw fields are
 * reached through getSoundText2 and getXfText2. writeToParcel and the Parcel constructor share one
 * field order, and both lists are rebuilt through their element types' CREATOR fields.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.speech.model.SpeechResult;

import java.util.List;

/**
 * 单词的实体类
 */

public class TCPhonicsWordInfo implements Parcelable {

    private String mWordName;//单词文本
    private String mWordImage;
    private String mWordMp3;
    private String mSpellMp3;
    private String mExplain;//翻译
    private String mSoundText;//声音内容
    private String mXfText;//讯飞内容
    private String mStatsType;//类型
    /**
     * Stored and returned as given, with no fallback for zero or negative values.
     */
    private int mAnswerTime;//答题时间
    /**
     * Either list can be null, and a null passes through the Parcel as null.
     */
    private List<TCPhonicsQuestionOptionInfo> mQuestionOptionList;//题目选项列表
    private List<TCPhonicsQuestionLetterInfo> mLetters;//字母列表
    private float mScore;//得分

    private SpeechResult mSpeechResult;//讯飞回传的结果
    private String mPlaybackPath;//播放的内容

    /**
     * Carried through the Parcel like the other strings; this class does no highlighting itself.
     */
    private String mHighlightWord;//高亮的单词


    public TCPhonicsWordInfo() {}

    //声音使用，仅类型为"1"时使用声音内容
    public String getSoundText() {
        // Traced cases: type "1" with mSoundText "k-at" gives "k-at"; type "1" with mSoundText ""
        // gives mWordName; type "2" or a null type gives mWordName whatever mSoundText holds,
        // because "1".equals(null) is false.
        return TextUtils.isEmpty(mSoundText)||!"1".equals(getStatsType())? mWordName:mSoundText;
    }
    //讯飞使用，仅类型为"1"时使用讯飞内容
    public String getXfText() {
        // Same rule as getSoundText applied to mXfText: the alternative text is used only for type
        // "1" and a non-empty value, and otherwise the result is mWordName.
        return TextUtils.isEmpty(mXfText)||!"1".equals(getStatsType()) ?mWordName:mXfText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write sequence must match the Parcel constructor exactly, including the two typed
        // lists, or later fields would be read from the wrong bytes.
        dest.writeString(this.mWordName);
        dest.writeString(this.mWordImage);
        dest.writeString(this.mWordMp3);
        dest.writeString(this.mSpellMp3);
        dest.writeString(this.mExplain);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.mStatsType);
        dest.writeInt(this.mAnswerTime);
        // The options are written before the letters, and the constructor reads them in that same
        // order with different CREATORs.
        dest.writeTypedList(this.mQuestionOptionList);
        dest.writeTypedList(this.mLetters);
        dest.writeFloat(this.mScore);
        // flags are passed on to the nested SpeechResult, which may be null.
        dest.writeParcelable(this.mSpeechResult, flags);
        dest.writeString(this.mPlaybackPath);
        // The highlight word is the last value written, so a new field placed after it must also
        // be read after it.
        dest.writeString(this.mHighlightWord);
    }

    protected TCPhonicsWordInfo(Parcel in) {
        this.mWordName = in.readString();
        this.mWordImage = in.readString();
        this.mWordMp3 = in.readString();
        this.mSpellMp3 = in.readString();
        this.mExplain = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.mStatsType = in.readString();
        this.mAnswerTime = in.readInt();
        // Each CREATOR must match the type that writeTypedList wrote at this position.
        this.mQuestionOptionList = in.createTypedArrayList(TCPhonicsQuestionOptionInfo.CREATOR);
        this.mLetters = in.createTypedArrayList(TCPhonicsQuestionLetterInfo.CREATOR);
        this.mScore = in.readFloat();
        // Uses the SpeechResult class loader so the nested object's CREATOR can be found.
        this.mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.mPlaybackPath = in.readString();
        this.mHighlightWord = in.readString();
    }

    public static final Creator<TCPhonicsWordInfo> CREATOR = new Creator<TCPhonicsWordInfo>() {
        @Override
        public TCPhonicsWordInfo createFromParcel(Parcel source) {
            return new TCPhonicsWordInfo(source);
        }

        @Override
        public TCPhonicsWordInfo[] newArray(int size) {
            return new TCPhonicsWordInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getAnswerTime() {
        return mAnswerTime;
    }

    public String getExplain() {
        return mExplain;
    }

    public String getHighlightWord() {
        return mHighlightWord;
    }

    /**
     * Returns the stored list reference rather than a copy.
     */
    public List<TCPhonicsQuestionLetterInfo> getLetters() {
        return mLetters;
    }

    public String getPlaybackPath() {
        return mPlaybackPath;
    }

    public List<TCPhonicsQuestionOptionInfo> getQuestionOptionList() {
        return mQuestionOptionList;
    }

    public float getScore() {
        return mScore;
    }

    /**
     * Unlike getSoundText, this ignores the stats type and can return null or an empty string.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public SpeechResult getSpeechResult() {
        return mSpeechResult;
    }

    public String getSpellMp3() {
        return mSpellMp3;
    }

    public String getStatsType() {
        return mStatsType;
    }

    public String getWordImage() {
        return mWordImage;
    }

    public String getWordMp3() {
        return mWordMp3;
    }

    public String getWordName() {
        return mWordName;
    }

    /**
     * The raw mXfText, with none of the type or emptiness checks in getXfText.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setAnswerTime(int answerTime) {
        mAnswerTime = answerTime;
    }

    public void setExplain(String explain) {
        mExplain = explain;
    }

    public void setHighlightWord(String highlightWord) {
        mHighlightWord = highlightWord;
    }

    public void setLetters(List<TCPhonicsQuestionLetterInfo> letters) {
        mLetters = letters;
    }

    public void setPlaybackPath(String playbackPath) {
        mPlaybackPath = playbackPath;
    }

    public void setQuestionOptionList(List<TCPhonicsQuestionOptionInfo> questionOptionList) {
        mQuestionOptionList = questionOptionList;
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

    public void setSpellMp3(String spellMp3) {
        mSpellMp3 = spellMp3;
    }

    public void setStatsType(String statsType) {
        mStatsType = statsType;
    }

    public void setWordImage(String wordImage) {
        mWordImage = wordImage;
    }

    public void setWordMp3(String wordMp3) {
        mWordMp3 = wordMp3;
    }

    public void setWordName(String wordName) {
        mWordName = wordName;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }
}
