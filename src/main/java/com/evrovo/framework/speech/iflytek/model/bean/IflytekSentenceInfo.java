/*
 * Maps one sentence element of an evaluation result. Its attributes give the index, duration,
 * begin and end positions, text, total score and word count, and its inline word children become a
 * list of IflytekWordInfo. Simple XML fills it when parsing. The Parcel constructor and
 * writeToParcel copy the same fields in one shared order, with the word list last, so each word
 * and the syllables inside it are flattened through IflytekWordInfo.CREATOR.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 语音评测结果分析信息（句子）
 */
@Root(name = "sentence", strict = false)
public class IflytekSentenceInfo implements Parcelable {
    /**
     * Every attribute is optional: an absent number leaves 0 and an absent string leaves null, so
     * a score of 0 cannot be told apart from a missing one.
     */
    @Attribute(name = "index", required = false)
    private int mIndex;
    @Attribute(name = "time_len", required = false)
    private float mTimeLen;
    /**
     * Begin and end positions are kept as raw attribute text, not numbers, so a caller needing
     * arithmetic must parse them.
     */
    @Attribute(name = "beg_pos", required = false)
    private String mBegPos;
    @Attribute(name = "end_pos", required = false)
    private String mEndPos;
    @Attribute(name = "content", required = false)
    private String mContent;
    @Attribute(name = "total_score", required = false)
    private float mTotalScore;
    /**
     * word_count is stored as parsed and is not checked against the size of the word list.
     */
    @Attribute(name = "word_count", required = false)
    private int mWordCount;
    /**
     * With inline true, the word elements sit directly inside sentence without a wrapper. The list
     * starts empty, so a default-constructed sentence has no words rather than null.
     */
    @ElementList(inline = true, name = "word", required = false)
    private List<IflytekWordInfo> mWordInfoList = new ArrayList<>();

    public IflytekSentenceInfo() {
    }

    protected IflytekSentenceInfo(Parcel in) {
        this.mIndex = in.readInt();
        this.mTimeLen = in.readFloat();
        this.mBegPos = in.readString();
        this.mEndPos = in.readString();
        this.mContent = in.readString();
        this.mTotalScore = in.readFloat();
        this.mWordCount = in.readInt();
        // Must be the last read, matching writeTypedList at the end of writeToParcel; each word is
        // rebuilt with IflytekWordInfo.CREATOR.
        this.mWordInfoList = in.createTypedArrayList(IflytekWordInfo.CREATOR);
    }

    /**
     * A null argument is replaced by a new empty list, so getWordInfoList does not return null
     * right after this call.
     */
    public void setWordInfoList(List<IflytekWordInfo> wordInfoList) {
        mWordInfoList = wordInfoList;
        if (mWordInfoList == null) {
            mWordInfoList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mIndex);
        dest.writeFloat(this.mTimeLen);
        dest.writeString(this.mBegPos);
        dest.writeString(this.mEndPos);
        dest.writeString(this.mContent);
        dest.writeFloat(this.mTotalScore);
        dest.writeInt(this.mWordCount);
        dest.writeTypedList(this.mWordInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekSentenceInfo> CREATOR = new Creator<IflytekSentenceInfo>() {
        @Override
        public IflytekSentenceInfo createFromParcel(Parcel source) {
            return new IflytekSentenceInfo(source);
        }

        @Override
        public IflytekSentenceInfo[] newArray(int size) {
            return new IflytekSentenceInfo[size];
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

    public int getIndex() {
        return mIndex;
    }

    public float getTimeLen() {
        return mTimeLen;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public List<IflytekWordInfo> getWordInfoList() {
        return mWordInfoList;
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

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setTimeLen(float timeLen) {
        mTimeLen = timeLen;
    }

    public void setTotalScore(float totalScore) {
        mTotalScore = totalScore;
    }

    public void setWordCount(int wordCount) {
        mWordCount = wordCount;
    }
}
