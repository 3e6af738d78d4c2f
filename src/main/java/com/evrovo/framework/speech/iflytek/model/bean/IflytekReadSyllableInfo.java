/*
 * Holds the syllable-level result parsed from a "read_syllable" element: total score, position
 * text, content, time length, one sentence and one recognition result. Unlike the chapter result
 * it maps a single "sentence" element rather than a list, and a missing element leaves that field
 * null. The Parcel constructor mirrors writeToParcel, reading the scalars, then the sentence, then
 * the recognition result, and uses each nested class's loader to rebuild them.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="read_syllable",strict=false)
public class IflytekReadSyllableInfo implements Parcelable {

    @Attribute(name="total_score",required=false)
    private float mTotalScore;           //总得分

    @Attribute(name="beg_pos",required=false)
    private String mBegPos;              //音节开始时长

    @Attribute(name="end_pos",required=false)
    private String mEndPos;              //音节结束时长

    @Attribute(name="content",required=false)
    private String mContent;             //原始文本信息

    @Attribute(name="time_len",required=false)
    private float mTimeLen;              //音频时长

    /**
     * A single nested element; the list form used by the chapter result is not used here.
     */
    @Element(name="sentence",required=false)
    private IflytekSentenceInfo mSentenceInfo;      //句子

    @Element(name="rec_paper",required=false)
    private IflytekRecPaperInfo mRecPaperInfo;      //识别结果

    public IflytekReadSyllableInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Total score is written first here, before the positions, and the Parcel constructor must
        // follow the same order. Swapping it with the time length, for example, would silently
        // read each float into the other field.
        dest.writeFloat(mTotalScore);
        dest.writeString(mBegPos);
        dest.writeString(mEndPos);
        dest.writeString(mContent);
        dest.writeFloat(mTimeLen);
        // Null nested objects are written as null markers and come back as null.
        dest.writeParcelable(mSentenceInfo,flags);
        dest.writeParcelable(mRecPaperInfo,flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds from a Parcel in writeToParcel's order; the nested reads need a class loader so the
     * Parcel can find the nested Parcelable classes.
     */
    protected IflytekReadSyllableInfo(Parcel in) {
        mTotalScore = in.readFloat();
        mBegPos = in.readString();
        mEndPos = in.readString();
        mContent = in.readString();
        mTimeLen = in.readFloat();
        mSentenceInfo = in.readParcelable(IflytekSentenceInfo.class.getClassLoader());
        mRecPaperInfo = in.readParcelable(IflytekRecPaperInfo.class.getClassLoader());
    }

    public static final Creator<IflytekReadSyllableInfo> CREATOR = new Creator<IflytekReadSyllableInfo>() {
        @Override
        public IflytekReadSyllableInfo createFromParcel(Parcel in) {
            return new IflytekReadSyllableInfo(in);
        }

        @Override
        public IflytekReadSyllableInfo[] newArray(int size) {
            return new IflytekReadSyllableInfo[size];
        }
    };

    public String getBegPos() {
        return mBegPos;
    }

    public String getContent() {
        return mContent;
    }

    public String getEndPos() {
        return mEndPos;
    }

    public IflytekRecPaperInfo getRecPaperInfo() {
        return mRecPaperInfo;
    }

    public IflytekSentenceInfo getSentenceInfo() {
        return mSentenceInfo;
    }

    public float getTimeLen() {
        return mTimeLen;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    public void setBegPos(String begPos) {
        mBegPos = begPos;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setEndPos(String endPos) {
        mEndPos = endPos;
    }

    public void setRecPaperInfo(IflytekRecPaperInfo recPaperInfo) {
        mRecPaperInfo = recPaperInfo;
    }

    public void setSentenceInfo(IflytekSentenceInfo sentenceInfo) {
        mSentenceInfo = sentenceInfo;
    }

    public void setTimeLen(float timeLen) {
        mTimeLen = timeLen;
    }

    public void setTotalScore(float totalScore) {
        mTotalScore = totalScore;
    }
}
