/*
 * Holds the word-level result parsed from a "read_word" element: position text, content, exception
 * info, rejection flag, total score, one sentence and one recognition result. Every mapped
 * attribute and element is optional and the root is non-strict, so absent data leaves fields at
 * null, false or 0. writeToParcel and the Parcel constructor share one field order, with the two
 * nested Parcelables last, and CREATOR uses that constructor to rebuild instances and arrays.
 */
package com.evrovo.framework.speech.iflytek.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="read_word",strict=false)
public class IflytekReadWordInfo implements Parcelable {

    @Attribute(name="beg_pos",required=false)
    private String mBegPos;              //开始时长

    @Attribute(name="end_pos",required=false)
    private String mEndPos;              //结束时长

    @Attribute(name="content",required=false)
    private String mContent;             //原始文本信息

    @Attribute(name="except_info",required=false)
    private String mExceptInfo;          //异常信息

    /**
     * Simple XML converts the attribute text to a boolean; when the attribute is absent it stays
     * false.
     */
    @Attribute(name="is_rejected",required=false)
    private boolean mIsRejected;          //是否被拒绝

    @Attribute(name="total_score",required=false)
    private float mTotalScore;           //总得分

    @Element(name="sentence",required=false)
    private IflytekSentenceInfo mSentenceInfo;      //句子内容

    @Element(name="rec_paper",required=false)
    private IflytekRecPaperInfo mRecPaperInfo;      //识别结果

    /**
     * Simple XML creates instances with this no-arg constructor before filling fields from
     * attributes and elements.
     */
    public IflytekReadWordInfo(){

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mBegPos);
        dest.writeString(mEndPos);
        dest.writeString(mContent);
        dest.writeString(mExceptInfo);
        // The flag is sent as a single byte, 1 or 0, and the reading constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (mIsRejected ? 1 : 0));
        dest.writeFloat(mTotalScore);
        dest.writeParcelable(mSentenceInfo, flags);
        dest.writeParcelable(mRecPaperInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the order writeToParcel writes them. A change to one method needs the same
     * change in the other, or every following value is read from the wrong place.
     */
    protected IflytekReadWordInfo(Parcel in) {
        mBegPos = in.readString();
        mEndPos = in.readString();
        mContent = in.readString();
        mExceptInfo = in.readString();
        mIsRejected = in.readByte() != 0;
        mTotalScore = in.readFloat();
        // The sentence is read before the recognition result because it was written first; either
        // one can be null.
        mSentenceInfo = in.readParcelable(IflytekSentenceInfo.class.getClassLoader());
        mRecPaperInfo = in.readParcelable(IflytekRecPaperInfo.class.getClassLoader());
    }

    public static final Creator<IflytekReadWordInfo> CREATOR = new Creator<IflytekReadWordInfo>() {
        @Override
        public IflytekReadWordInfo createFromParcel(Parcel in) {
            return new IflytekReadWordInfo(in);
        }

        @Override
        public IflytekReadWordInfo[] newArray(int size) {
            return new IflytekReadWordInfo[size];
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

    public String getExceptInfo() {
        return mExceptInfo;
    }

    public IflytekRecPaperInfo getRecPaperInfo() {
        return mRecPaperInfo;
    }

    public IflytekSentenceInfo getSentenceInfo() {
        return mSentenceInfo;
    }

    public float getTotalScore() {
        return mTotalScore;
    }

    public boolean isRejected() {
        return mIsRejected;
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

    public void setIsRejected(boolean isRejected) {
        mIsRejected = isRejected;
    }

    public void setRecPaperInfo(IflytekRecPaperInfo recPaperInfo) {
        mRecPaperInfo = recPaperInfo;
    }

    public void setSentenceInfo(IflytekSentenceInfo sentenceInfo) {
        mSentenceInfo = sentenceInfo;
    }

    public void setTotalScore(float totalScore) {
        mTotalScore = totalScore;
    }
}
