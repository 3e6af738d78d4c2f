/*
 * Maps one word element of an evaluation result. Its attributes give duration, begin and end
 * positions, content, a dp_message code, a global index, an index and a total score, and its
 * inline syll children become a list of IflytekSyllableInfo. It sits between IflytekSentenceInfo,
 * which holds a list of words, and IflytekSyllableInfo, so parcelling a sentence recursively
 * parcels every word and syllable beneath it. Simple XML fills it when parsing, and writeToParcel
 * and the Parcel constructor share one fixed field order.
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
 * 语音评测结果分析信息（单词）
 */
@Root(name = "word", strict = false)
public class IflytekWordInfo implements Parcelable {
    @Attribute(name = "time_len", required = false)
    private float mTimeLen;
    @Attribute(name = "beg_pos", required = false)
    private String mBegPos;
    @Attribute(name = "end_pos", required = false)
    private String mEndPos;
    @Attribute(name = "content", required = false)
    private String mContent;
    /**
     * All attributes are optional, so missing numbers read as 0 and missing strings as null.
     */
    @Attribute(name = "dp_message", required = false)
    private int mDpMessage;
    /**
     * global_index and index are parsed separately and are not related to each other or to the
     * word's position in the parent list by this class.
     */
    @Attribute(name = "global_index", required = false)
    private int mGlobalIndex;
    @Attribute(name = "index", required = false)
    private int mIndex;
    @Attribute(name = "total_score", required = false)
    private float mTotalScore;
    /**
     * Syllables appear directly inside word because inline is true; the list starts empty for a
     * default-constructed word.
     */
    @ElementList(inline = true, name = "syll", required = false)
    private List<IflytekSyllableInfo> mSyllableInfoList = new ArrayList<>();

    public IflytekWordInfo() {
    }

    protected IflytekWordInfo(Parcel in) {
        this.mTimeLen = in.readFloat();
        this.mBegPos = in.readString();
        this.mEndPos = in.readString();
        this.mContent = in.readString();
        this.mDpMessage = in.readInt();
        this.mGlobalIndex = in.readInt();
        this.mIndex = in.readInt();
        this.mTotalScore = in.readFloat();
        // The syllable list is read last to match writeTypedList in writeToParcel. Each syllable
        // is rebuilt through IflytekSyllableInfo.CREATOR, which in turn reads its phones.
        this.mSyllableInfoList = in.createTypedArrayList(IflytekSyllableInfo.CREATOR);
    }

    /**
     * A null argument becomes an empty list, so getSyllableInfoList returns non-null after this
     * call.
     */
    public void setSyllableInfoList(List<IflytekSyllableInfo> syllableInfoList) {
        mSyllableInfoList = syllableInfoList;
        if (mSyllableInfoList == null) {
            mSyllableInfoList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order follows the declaration order, with global index before index. Swapping
        // these two here but not in the constructor would silently exchange their values.
        dest.writeFloat(this.mTimeLen);
        dest.writeString(this.mBegPos);
        dest.writeString(this.mEndPos);
        dest.writeString(this.mContent);
        dest.writeInt(this.mDpMessage);
        dest.writeInt(this.mGlobalIndex);
        dest.writeInt(this.mIndex);
        dest.writeFloat(this.mTotalScore);
        dest.writeTypedList(this.mSyllableInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekWordInfo> CREATOR = new Creator<IflytekWordInfo>() {
        @Override
        public IflytekWordInfo createFromParcel(Parcel source) {
            return new IflytekWordInfo(source);
        }

        @Override
        public IflytekWordInfo[] newArray(int size) {
            return new IflytekWordInfo[size];
        }
    };

    public String getBegPos() {
        return mBegPos;
    }

    public String getContent() {
        return mContent;
    }

    public int getDpMessage() {
        return mDpMessage;
    }

    public String getEndPos() {
        return mEndPos;
    }

    public int getGlobalIndex() {
        return mGlobalIndex;
    }

    public int getIndex() {
        return mIndex;
    }

    public List<IflytekSyllableInfo> getSyllableInfoList() {
        return mSyllableInfoList;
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

    public void setDpMessage(int dpMessage) {
        mDpMessage = dpMessage;
    }

    public void setEndPos(String endPos) {
        mEndPos = endPos;
    }

    public void setGlobalIndex(int globalIndex) {
        mGlobalIndex = globalIndex;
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
}
