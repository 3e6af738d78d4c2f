/*
 * Maps one syll element of an evaluation result. Its attributes give duration, begin and end
 * positions, content, a dp_message code, the syllable score, serr_msg text and syll_accent, and
 * its inline phone children become a list of IflytekPhoneInfo. Simple XML fills it when parsing,
 * and the Parcel constructor and writeToParcel copy the fields in one shared order. That order
 * differs from the declaration order: syll_accent is declared after the phone list but parcelled
 * before it.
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
 * 语音评测结果分析信息（音节）
 */
@Root(name = "syll", strict = false)
public class IflytekSyllableInfo implements Parcelable {
    @Attribute(name = "time_len", required = false)
    private float mTimeLen;
    @Attribute(name = "beg_pos", required = false)
    private String mBegPos;
    @Attribute(name = "end_pos", required = false)
    private String mEndPos;
    @Attribute(name = "content", required = false)
    private String mContent;
    /**
     * dp_message is kept as a bare int code; an absent attribute leaves 0, which cannot be told
     * apart from a parsed 0.
     */
    @Attribute(name = "dp_message", required = false)
    private int mDpMessage;
    @Attribute(name = "syll_score", required = false)
    private float mSyllScore;
    @Attribute(name = "serr_msg", required = false)
    private String mSerrMsg;
    /**
     * Phones sit directly inside the syll element because inline is true. The initial empty list
     * means a default-constructed syllable reports no phones instead of null.
     */
    @ElementList(inline = true, name = "phone", required = false)
    private List<IflytekPhoneInfo> mPhoneInfoList = new ArrayList<>();
    @Attribute(name = "syll_accent", required = false)
    private String mSyllAccent;

    public IflytekSyllableInfo() {
    }

    /**
     * Reads follow writeToParcel exactly: syll_accent comes before the phone list even though it
     * is declared after it. Moving a call on only one side would shift every later value.
     */
    protected IflytekSyllableInfo(Parcel in) {
        this.mTimeLen = in.readFloat();
        this.mBegPos = in.readString();
        this.mEndPos = in.readString();
        this.mContent = in.readString();
        this.mDpMessage = in.readInt();
        this.mSyllScore = in.readFloat();
        this.mSerrMsg = in.readString();
        this.mSyllAccent = in.readString();
        this.mPhoneInfoList = in.createTypedArrayList(IflytekPhoneInfo.CREATOR);
    }

    /**
     * A null argument is replaced by an empty list, so the list is non-null after this call.
     */
    public void setPhoneInfoList(List<IflytekPhoneInfo> phoneInfoList) {
        mPhoneInfoList = phoneInfoList;
        if (mPhoneInfoList == null) {
            mPhoneInfoList = new ArrayList<>();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.mTimeLen);
        dest.writeString(this.mBegPos);
        dest.writeString(this.mEndPos);
        dest.writeString(this.mContent);
        dest.writeInt(this.mDpMessage);
        dest.writeFloat(this.mSyllScore);
        dest.writeString(this.mSerrMsg);
        dest.writeString(this.mSyllAccent);
        // The phone list goes last via writeTypedList, which records its size and each element's
        // fields. This matches createTypedArrayList with IflytekPhoneInfo.CREATOR in the
        // constructor.
        dest.writeTypedList(this.mPhoneInfoList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IflytekSyllableInfo> CREATOR = new Creator<IflytekSyllableInfo>() {
        @Override
        public IflytekSyllableInfo createFromParcel(Parcel source) {
            return new IflytekSyllableInfo(source);
        }

        @Override
        public IflytekSyllableInfo[] newArray(int size) {
            return new IflytekSyllableInfo[size];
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

    public List<IflytekPhoneInfo> getPhoneInfoList() {
        return mPhoneInfoList;
    }

    public String getSerrMsg() {
        return mSerrMsg;
    }

    public String getSyllAccent() {
        return mSyllAccent;
    }

    public float getSyllScore() {
        return mSyllScore;
    }

    public float getTimeLen() {
        return mTimeLen;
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

    public void setSerrMsg(String serrMsg) {
        mSerrMsg = serrMsg;
    }

    public void setSyllAccent(String syllAccent) {
        mSyllAccent = syllAccent;
    }

    public void setSyllScore(float syllScore) {
        mSyllScore = syllScore;
    }

    public void setTimeLen(float timeLen) {
        mTimeLen = timeLen;
    }
}
