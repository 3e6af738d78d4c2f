/*
 * Holds one sentence page of a picture book together with the learner's evaluation data (score,
 * SpeechResult and recording path) and flattens it to a Parcel. getReadText and getXfText use the
 * read-text status flag to choose which text to show or evaluate, falling back to mContent.
 * getReadText2 and getXfText2 return the stored values unchanged. The parcel constructor must read
 * all fourteen fields in the order writeToParcel writes them, including the nested list and the
 * SpeechResult Parcelable.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.speech.model.SpeechResult;

import java.util.List;

/**
 * 描述: 绘本阅读的单句部分的实体Bean
 */

public class TCPhonicsReadSentenceInfo implements Parcelable {

    private String mId;//单句ID
    private int mNum;//单句顺序序号
    private String mImageUrl;//单句图片地址
    private String mContent;//单句内容
    private String mTranslate;//单句翻译
    private String mMp3Url;//单句MP3地址
    private String mReadTextStatus;//文本阅读状态，"1" 时使用阅读文本
    private String mReadText;//发音文本
    private String mXfText;//讯飞评测文本
    private int mReadTime;//录音时长
    private List<TCPhonicsReadVisualWordInfo> mPageSetList;//单句常见字列表
    /**
     * Primitive float, 0 until a score is set. It is parceled with writeFloat and readFloat.
     */
    private float mScore;//讯飞评测后的总得分
    private SpeechResult mSpeechResult;//讯飞评测结果
    /**
     * Stored as a plain string. Nothing here checks that the path exists.
     */
    private String mPlaybackPath;//录音路径

    //阅读状态为"1"且发音文本不为空时使用发音文本，否则使用原始文本
    public String getReadText() {

        // "1".equals is null-safe, so a missing status selects mContent. For example, status "1"
        // with read text "dog" gives "dog", while status "0" or read text "" gives the content.
        if (!TextUtils.isEmpty(mReadText) && "1".equals(getReadTextStatus())) {
            return mReadText;
        }

        return mContent;
    }

    //阅读状态为"1"且讯飞评测文本不为空时使用讯飞评测文本，否则使用原始文本
    public String getXfText() {

        // Same rule as getReadText but applied to the evaluation text. mReadText plays no part
        // here, so one sentence can have different read and evaluation texts.
        if (!TextUtils.isEmpty(mXfText) && "1".equals(getReadTextStatus())) {
            return mXfText;
        }

        return mContent;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getNum() {
        return mNum;
    }

    public void setNum(int num) {
        mNum = num;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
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

    public String getMp3Url() {
        return mMp3Url;
    }

    public void setMp3Url(String mp3Url) {
        mMp3Url = mp3Url;
    }

    public String getReadTextStatus() {
        return mReadTextStatus;
    }

    public void setReadTextStatus(String readTextStatus) {
        mReadTextStatus = readTextStatus;
    }

    /**
     * Returns the raw stored read text, without the status check and content fallback of
     * getReadText.
     */
    public String getReadText2() {
        return mReadText;
    }

    public void setReadText(String readText) {
        mReadText = readText;
    }

    /**
     * Returns the raw stored evaluation text, without the status check and content fallback of
     * getXfText.
     */
    public String getXfText2() {
        return mXfText;
    }

    public void setXfText(String xfText) {
        mXfText = xfText;
    }

    public int getReadTime() {
        return mReadTime;
    }

    public void setReadTime(int readTime) {
        mReadTime = readTime;
    }

    public List<TCPhonicsReadVisualWordInfo> getPageSetList() {
        return mPageSetList;
    }

    public void setPageSetList(List<TCPhonicsReadVisualWordInfo> pageSetList) {
        mPageSetList = pageSetList;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public SpeechResult getSpeechResult() {
        return mSpeechResult;
    }

    public void setSpeechResult(SpeechResult speechResult) {
        mSpeechResult = speechResult;
    }

    public String getPlaybackPath() {
        return mPlaybackPath;
    }

    public void setPlaybackPath(String playbackPath) {
        mPlaybackPath = playbackPath;
    }

    public TCPhonicsReadSentenceInfo(){}

    protected TCPhonicsReadSentenceInfo(Parcel in) {
        mId = in.readString();
        mNum = in.readInt();
        mImageUrl = in.readString();
        mContent = in.readString();
        mTranslate = in.readString();
        mMp3Url = in.readString();
        mReadTextStatus = in.readString();
        mReadText = in.readString();
        mXfText = in.readString();
        mReadTime = in.readInt();
        // A null list written by writeTypedList comes back null.
        mPageSetList = in.createTypedArrayList(TCPhonicsReadVisualWordInfo.CREATOR);
        mScore = in.readFloat();
        // SpeechResult's own class loader is needed to rebuild it. A null result comes back null.
        mSpeechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        mPlaybackPath = in.readString();
    }

    public static final Creator<TCPhonicsReadSentenceInfo> CREATOR = new Creator<TCPhonicsReadSentenceInfo>() {
        @Override
        public TCPhonicsReadSentenceInfo createFromParcel(Parcel in) {
            return new TCPhonicsReadSentenceInfo(in);
        }

        @Override
        public TCPhonicsReadSentenceInfo[] newArray(int size) {
            return new TCPhonicsReadSentenceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order, matching the parcel constructor. A new field must
     * be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mNum);
        dest.writeString(mImageUrl);
        dest.writeString(mContent);
        dest.writeString(mTranslate);
        dest.writeString(mMp3Url);
        dest.writeString(mReadTextStatus);
        dest.writeString(mReadText);
        dest.writeString(mXfText);
        dest.writeInt(mReadTime);
        dest.writeTypedList(mPageSetList);
        dest.writeFloat(mScore);
        // flags is forwarded so the nested SpeechResult is written under the same write flags.
        dest.writeParcelable(mSpeechResult, flags);
        dest.writeString(mPlaybackPath);
    }
}
