/*
 * Holds one speech result as a Parcelable: six string ids, a float score, four int counts, then
 * six strings for answers, the tip, the tip address, the video name and file, and the font image.
 * writeToParcel writes these seventeen fields in a fixed order, and both the Parcel constructor
 * (reached through CREATOR) and readFromParcel read them back in that same order, so any field
 * change must be made in all three places. The getters and setters only read and store each field,
 * with no checks.
 */
package com.evrovo.book.newspeech.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSpeechZiPinResultInfo implements Parcelable {
    private String mId;   //ID
    private String mModuleConfigId;  //模块ID
    private String mModuleUnitConfigId;  //单元ID
    private String mOralunitId;  //口语ID
    private String mSubId;  //二级口语ID
    private String mUserId;  //用户ID
    private float mScore;  //成绩
    private int mTotal;   //所有
    private int mFineTotal;  //完美
    private int mBadTotal; //不完美
    private int mPeopleCount;  //人数
    private String mAnswers;  //分值集合
    private String mVocalTip; //提示
    private String mVocalTipUrl;  //提示地址
    private String mVideoName; //视频名称
    private String mVideoFile; //视频文件
    /**
     * Written last and read last in all three parcel methods, so a new field added after it must
     * be appended at the end of each.
     */
    private String mFontImage;
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mModuleConfigId);
        dest.writeString(this.mModuleUnitConfigId);
        dest.writeString(this.mOralunitId);
        dest.writeString(this.mSubId);
        dest.writeString(this.mUserId);
        // The only float slot sits between the six ids and the four ints; the matching readFloat
        // calls must stay in the same place.
        dest.writeFloat(this.mScore);
        dest.writeInt(this.mTotal);
        dest.writeInt(this.mFineTotal);
        dest.writeInt(this.mBadTotal);
        dest.writeInt(this.mPeopleCount);
        dest.writeString(this.mAnswers);
        dest.writeString(this.mVocalTip);
        dest.writeString(this.mVocalTipUrl);
        dest.writeString(this.mVideoName);
        dest.writeString(this.mVideoFile);
        dest.writeString(this.mFontImage);
    }
    /**
     * Refills an existing instance from a parcel in the same order as the constructor, overwriting
     * all seventeen fields, so no earlier value survives.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mModuleConfigId = source.readString();
        this.mModuleUnitConfigId = source.readString();
        this.mOralunitId = source.readString();
        this.mSubId = source.readString();
        this.mUserId = source.readString();
        this.mScore = source.readFloat();
        this.mTotal = source.readInt();
        this.mFineTotal = source.readInt();
        this.mBadTotal = source.readInt();
        this.mPeopleCount = source.readInt();
        this.mAnswers = source.readString();
        this.mVocalTip = source.readString();
        this.mVocalTipUrl = source.readString();
        this.mVideoName = source.readString();
        this.mVideoFile = source.readString();
        this.mFontImage = source.readString();
    }
    /**
     * Strings start as null and numbers as zero until the setters fill them.
     */
    public NewSpeechZiPinResultInfo() {
    }
    /**
     * Reads fields in exactly the order writeToParcel wrote them; the parcel must be positioned at
     * the start of this object's data, which CREATOR relies on.
     */
    protected NewSpeechZiPinResultInfo(Parcel in) {
        this.mId = in.readString();
        this.mModuleConfigId = in.readString();
        this.mModuleUnitConfigId = in.readString();
        this.mOralunitId = in.readString();
        this.mSubId = in.readString();
        this.mUserId = in.readString();
        this.mScore = in.readFloat();
        this.mTotal = in.readInt();
        this.mFineTotal = in.readInt();
        this.mBadTotal = in.readInt();
        this.mPeopleCount = in.readInt();
        this.mAnswers = in.readString();
        this.mVocalTip = in.readString();
        this.mVocalTipUrl = in.readString();
        this.mVideoName = in.readString();
        this.mVideoFile = in.readString();
        this.mFontImage = in.readString();
    }
    /**
     * Parcelable requires this static creator to rebuild instances, for example from a Bundle or
     * Intent extra.
     */
    public static final Creator<NewSpeechZiPinResultInfo> CREATOR = new Creator<NewSpeechZiPinResultInfo>() {
        @Override
        public NewSpeechZiPinResultInfo createFromParcel(Parcel source) {
            return new NewSpeechZiPinResultInfo(source);
        }
        @Override
        public NewSpeechZiPinResultInfo[] newArray(int size) {
            // The returned array holds only nulls; the framework fills it.
            return new NewSpeechZiPinResultInfo[size];
        }
    };
    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written into the parcel.
        return 0;
    }
    /**
     * Returns the answers string exactly as stored; this class never parses it.
     */
    public String getAnswers() {
        return mAnswers;
    }
    public int getBadTotal() {
        return mBadTotal;
    }
    public int getFineTotal() {
        return mFineTotal;
    }
    public String getFontImage() {
        return mFontImage;
    }
    public String getId() {
        return mId;
    }
    public String getModuleConfigId() {
        return mModuleConfigId;
    }
    public String getModuleUnitConfigId() {
        return mModuleUnitConfigId;
    }
    public String getOralunitId() {
        return mOralunitId;
    }
    public int getPeopleCount() {
        return mPeopleCount;
    }
    public float getScore() {
        return mScore;
    }
    public String getSubId() {
        return mSubId;
    }
    public int getTotal() {
        return mTotal;
    }
    public String getUserId() {
        return mUserId;
    }
    public String getVideoFile() {
        return mVideoFile;
    }
    public String getVideoName() {
        return mVideoName;
    }
    public String getVocalTip() {
        return mVocalTip;
    }
    public String getVocalTipUrl() {
        return mVocalTipUrl;
    }
    public void setAnswers(String mAnswers) {
        this.mAnswers = mAnswers;
    }
    public void setBadTotal(int mBadTotal) {
        this.mBadTotal = mBadTotal;
    }
    public void setFineTotal(int mFineTotal) {
        this.mFineTotal = mFineTotal;
    }
    public void setFontImage(String mFontImage) {
        this.mFontImage = mFontImage;
    }
    public void setId(String mId) {
        this.mId = mId;
    }
    public void setModuleConfigId(String mModuleConfigId) {
        this.mModuleConfigId = mModuleConfigId;
    }
    public void setModuleUnitConfigId(String mModuleUnitConfigId) {
        this.mModuleUnitConfigId = mModuleUnitConfigId;
    }
    public void setOralunitId(String mOralunitId) {
        this.mOralunitId = mOralunitId;
    }
    public void setPeopleCount(int mPeopleCount) {
        this.mPeopleCount = mPeopleCount;
    }
    /**
     * Stores the score as given, with no range check.
     */
    public void setScore(float mScore) {
        this.mScore = mScore;
    }
    public void setSubId(String mSubId) {
        this.mSubId = mSubId;
    }
    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }
    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }
    public void setVideoFile(String mVideoFile) {
        this.mVideoFile = mVideoFile;
    }
    public void setVideoName(String mVideoName) {
        this.mVideoName = mVideoName;
    }
    public void setVocalTip(String mVocalTip) {
        this.mVocalTip = mVocalTip;
    }
    public void setVocalTipUrl(String mVocalTipUrl) {
        this.mVocalTipUrl = mVocalTipUrl;
    }
}
