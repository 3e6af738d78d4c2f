/*
 * Holds the chapter-level result parsed from a "read_chapter" element: scores, word count,
 * rejection flag, its sentences and an optional recognition result. Simple XML maps each optional
 * attribute to a field and collects every "sentence" child into the list; because the root is
 * non-strict, unknown content is ignored. As a Parcelable it writes the scalars first, then the
 * sentence list, then the nested recognition object. The Parcel constructor reads them in that
 * same order, using IflytekSentenceInfo's CREATOR and IflytekRecPaperInfo's class loader for the
 * nested parts.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name="read_chapter",strict=false)
public class IflytekReadChapterInfo implements Parcelable {

    @Attribute(name="beg_pos",required=false)
    private String mBegPos;              //音频开始时长

    @Attribute(name="end_pos",required=false)
    private String mEndPos;              //音频结束时长

    @Attribute(name="content",required=false)
    private String mContent;             //原始文本信息

    @Attribute(name="total_score",required=false)
    private float mTotalScore;           //总得分

    @Attribute(name="except_info",required=false)
    private String mExceptInfo;          //异常信息

    /**
     * Simple XML converts this from the attribute text; when the attribute is absent the value
     * stays false.
     */
    @Attribute(name="is_rejected",required=false)
    private boolean mIsRejected;         //是否被拒绝

    @Attribute(name="word_count",required=false)
    private int mWordCount;              //单词总数

    @Attribute(name="integrity_score",required=false)
    private float mIntegrityScore;       //完整度分值

    @Attribute(name="accuracy_score",required=false)
    private float mAccuracyScore;        //准确度分值

    @Attribute(name="fluency_score",required=false)
    private float mFluencyScore;         //流畅度分值

    /**
     * With inline=true, sentence elements sit directly under read_chapter with no wrapping
     * element. The initializer gives a fresh empty list to objects built by the no-arg
     * constructor.
     */
    @ElementList(inline=true,name="sentence",required=false)
    private List<IflytekSentenceInfo> mSentenceInfoList = new ArrayList<>(); //句子

    @Element(name="rec_paper",required=false)
    private IflytekRecPaperInfo mRecPaperInfo;      //识别结果

    public IflytekReadChapterInfo(){}

    protected IflytekReadChapterInfo(Parcel in) {
        mBegPos = in.readString();
        mEndPos = in.readString();
        mContent = in.readString();
        mTotalScore = in.readFloat();
        mExceptInfo = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        mIsRejected = in.readByte() != 0;
        mWordCount = in.readInt();
        mIntegrityScore = in.readFloat();
        mAccuracyScore = in.readFloat();
        mFluencyScore = in.readFloat();
        // createTypedArrayList returns null when writeTypedList was given a null list, so after a
        // Parcel round trip this field can be null even though the initializer and setter avoid
        // it.
        mSentenceInfoList = in.createTypedArrayList(IflytekSentenceInfo.CREATOR);
        // A null recognition result written by writeParcelable reads back as null.
        mRecPaperInfo = in.readParcelable(IflytekRecPaperInfo.class.getClassLoader());
    }

    /**
     * Replaces the list and turns a null argument into a new empty list, so getSentenceInfoList
     * returns a non-null list after any call here.
     */
    public void setSentenceInfoList(List<IflytekSentenceInfo> sentenceInfoList) {
        mSentenceInfoList = sentenceInfoList;
        if (mSentenceInfoList==null){
            mSentenceInfoList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBegPos);
        dest.writeString(mEndPos);
        dest.writeString(mContent);
        dest.writeFloat(mTotalScore);
        dest.writeString(mExceptInfo);
        dest.writeByte((byte) (mIsRejected ? 1 : 0));
        dest.writeInt(mWordCount);
        dest.writeFloat(mIntegrityScore);
        dest.writeFloat(mAccuracyScore);
        dest.writeFloat(mFluencyScore);
        // Writes the list length and then each element; this must stay after the scalar fields and
        // before the nested object to match the reading constructor.
        dest.writeTypedList(mSentenceInfoList);
        dest.writeParcelable(mRecPaperInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekReadChapterInfo> CREATOR = new Creator<IflytekReadChapterInfo>() {
        @Override
        public IflytekReadChapterInfo createFromParcel(Parcel in) {
            return new IflytekReadChapterInfo(in);
        }

        @Override
        public IflytekReadChapterInfo[] newArray(int size) {
            return new IflytekReadChapterInfo[size];
        }
    };

    public float getAccuracyScore() {
        return mAccuracyScore;
    }

    public String getBegPos() {
        return mBegPos;
    }

    public String getContent() {
        return mContent;
    }

    public String getEndPos() {
        return mEndPos;
    }

    public String getExceptInfo() {
        return mExceptInfo;
    }

    public float getFluencyScore() {
        return mFluencyScore;
    }

    public float getIntegrityScore() {
        return mIntegrityScore;
    }

    public IflytekRecPaperInfo getRecPaperInfo() {
        return mRecPaperInfo;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it alter this object.
     */
    public List<IflytekSentenceInfo> getSentenceInfoList() {
        return mSentenceInfoList;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    public int getWordCount() {
        return mWordCount;
    }

    public boolean isRejected() {
        return mIsRejected;
    }

    public void setAccuracyScore(float accuracyScore) {
        mAccuracyScore = accuracyScore;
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

    public void setExceptInfo(String exceptInfo) {
        mExceptInfo = exceptInfo;
    }

    public void setFluencyScore(float fluencyScore) {
        mFluencyScore = fluencyScore;
    }

    public void setIntegrityScore(float integrityScore) {
        mIntegrityScore = integrityScore;
    }

    public void setIsRejected(boolean isRejected) {
        mIsRejected = isRejected;
    }

    public void setRecPaperInfo(IflytekRecPaperInfo recPaperInfo) {
        mRecPaperInfo = recPaperInfo;
    }

    public void setTotalScore(float totalScore) {
        mTotalScore = totalScore;
    }

    public void setWordCount(int wordCount) {
        mWordCount = wordCount;
    }
}
