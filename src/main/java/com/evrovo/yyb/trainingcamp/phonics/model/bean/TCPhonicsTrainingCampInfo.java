/*
 * Holds one training camp's data: titles, a code URL, start, end and now times, a currency string,
 * a sign rule, an effective time, a pay mode and a list of TCPhonicsCourseInfo entries. The class
 * only stores these values, with plain getters and setters and no checks or derived values. It is
 * Parcelable: writeToParcel and the Parcel constructor must keep one field order, and the course
 * list is rebuilt through TCPhonicsCourseInfo.CREATOR.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/***
 * 拼读训练营的实体
 */

public class TCPhonicsTrainingCampInfo implements Parcelable {

    private String mTitle;
    private String mGmTitle;
    private String mCodeUrl;
    /**
     * Together with mEndTime and mNowTime these times are raw long values, and this class never
     * compares them with each other.
     */
    private long mStartTime;
    private long mEndTime;
    private long mNowTime;
    private String mECurrency;
    private String mSignRule;
    /**
     * Another raw long with no default and no check, defaulting to 0 on a new instance.
     */
    private long mEffectiveTime;
    private String mPayMode;
    /**
     * Can be null; a null list is written as -1 and read back as null by createTypedArrayList.
     */
    private List<TCPhonicsCourseInfo> mWordGmList;

    public TCPhonicsTrainingCampInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order in the Parcel constructor, or the string and
        // long fields would shift into the wrong slots.
        dest.writeString(this.mTitle);
        dest.writeString(this.mGmTitle);
        dest.writeString(this.mCodeUrl);
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mEndTime);
        dest.writeLong(this.mNowTime);
        dest.writeString(this.mECurrency);
        dest.writeString(this.mSignRule);
        dest.writeLong(this.mEffectiveTime);
        dest.writeString(this.mPayMode);
        // The list goes last, so a field added after it must also be read after
        // createTypedArrayList.
        dest.writeTypedList(this.mWordGmList);
    }

    protected TCPhonicsTrainingCampInfo(Parcel in) {
        this.mTitle = in.readString();
        this.mGmTitle = in.readString();
        this.mCodeUrl = in.readString();
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mNowTime = in.readLong();
        this.mECurrency = in.readString();
        this.mSignRule = in.readString();
        this.mEffectiveTime = in.readLong();
        this.mPayMode = in.readString();
        // TCPhonicsCourseInfo.CREATOR rebuilds each element written by writeTypedList above.
        this.mWordGmList = in.createTypedArrayList(TCPhonicsCourseInfo.CREATOR);
    }

    public static final Creator<TCPhonicsTrainingCampInfo> CREATOR = new Creator<TCPhonicsTrainingCampInfo>() {
        @Override
        public TCPhonicsTrainingCampInfo createFromParcel(Parcel source) {
            return new TCPhonicsTrainingCampInfo(source);
        }

        @Override
        public TCPhonicsTrainingCampInfo[] newArray(int size) {
            return new TCPhonicsTrainingCampInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCodeUrl() {
        return mCodeUrl;
    }

    public String getECurrency() {
        return mECurrency;
    }

    public long getEffectiveTime() {
        return mEffectiveTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public String getGmTitle() {
        return mGmTitle;
    }

    public long getNowTime() {
        return mNowTime;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public String getSignRule() {
        return mSignRule;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Returns the stored list reference, so changes a caller makes alter this object's contents.
     */
    public List<TCPhonicsCourseInfo> getWordGmList() {
        return mWordGmList;
    }

    public void setCodeUrl(String codeUrl) {
        mCodeUrl = codeUrl;
    }

    /**
     * The parameter is named ECurrency to match the getter; it is stored unchanged.
     */
    public void setECurrency(String ECurrency) {
        mECurrency = ECurrency;
    }

    public void setEffectiveTime(long effectiveTime) {
        mEffectiveTime = effectiveTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setGmTitle(String gmTitle) {
        mGmTitle = gmTitle;
    }

    public void setNowTime(long nowTime) {
        mNowTime = nowTime;
    }

    public void setPayMode(String payMode) {
        mPayMode = payMode;
    }

    public void setSignRule(String signRule) {
        mSignRule = signRule;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setWordGmList(List<TCPhonicsCourseInfo> wordGmList) {
        mWordGmList = wordGmList;
    }
}
