/*
 * Holds one generated live-course completion certificate as a flat set of fields, and moves it
 * between Android components through a Parcel. writeToParcel emits the seventeen fields in a fixed
 * order. Both the Parcel constructor (reached through CREATOR) and readFromParcel read them back
 * in that same order, so the three sequences must change together. Apart from that, the class is
 * plain getters and setters with no checks, so any String may be null and any number 0.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播结业证书 -- 生成的直播结业证书实体类
 */
public class TRLiveCertInfo  implements Parcelable {

    /**
     * Fields are declared in the same order they are written to and read from the Parcel, which
     * makes it easy to check that a new field appears in all three sequences.
     */
    private String mLiveId;
    private String mStudentName;
    private String mTelNum;
    /**
     * Stored as a String, so it is written with writeString and read with readString; changing its
     * type means changing the matching call in all three Parcel sequences at once.
     */
    private String isCreditCert;
    /**
     * The only int among these fields; it sits fifth in the Parcel. writeInt here must pair with
     * readInt at the same position, or every later field is read from the wrong bytes.
     */
    private int mLeaDuration;
    private String mCumDurationMinute;
    /**
     * These three values travel as 8-byte longs; if never set they stay 0, because the no-argument
     * constructor assigns nothing.
     */
    private long mEnrollStartTime;
    private long mCreateDate;
    private long mUpdateDate;
    private String mCreditCertNum;
    private String mCertSealImage;
    private String mCertPrompt;
    private String mRewardMechanism;
    private String mIssuerDate;
    private String mCertificateContext;
    private String mSubjectName;
    private String mDateExplain;

    /**
     * Leaves every String null and every number 0; callers fill the fields afterwards through the
     * setters.
     */
    public TRLiveCertInfo() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values by position with no field names, so this order is the contract
        // the Parcel constructor and readFromParcel repeat exactly. writeString accepts null and
        // readString then returns null, so unset Strings survive the round trip. The flags
        // argument is not used.
        dest.writeString(this.mLiveId);
        dest.writeString(this.mStudentName);
        dest.writeString(this.mTelNum);
        dest.writeString(this.isCreditCert);
        dest.writeInt(this.mLeaDuration);
        dest.writeString(this.mCumDurationMinute);
        dest.writeLong(this.mEnrollStartTime);
        dest.writeLong(this.mCreateDate);
        dest.writeLong(this.mUpdateDate);
        dest.writeString(this.mCreditCertNum);
        dest.writeString(this.mCertSealImage);
        dest.writeString(this.mCertPrompt);
        dest.writeString(this.mRewardMechanism);
        dest.writeString(this.mIssuerDate);
        dest.writeString(this.mCertificateContext);
        dest.writeString(this.mSubjectName);
        dest.writeString(this.mDateExplain);
    }

    /**
     * Refills an existing instance, overwriting all seventeen fields with the same reads as the
     * Parcel constructor. The Parcel's read position must already be at the start of data written
     * by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mLiveId = source.readString();
        this.mStudentName = source.readString();
        this.mTelNum = source.readString();
        this.isCreditCert = source.readString();
        this.mLeaDuration = source.readInt();
        this.mCumDurationMinute = source.readString();
        this.mEnrollStartTime = source.readLong();
        this.mCreateDate = source.readLong();
        this.mUpdateDate = source.readLong();
        this.mCreditCertNum = source.readString();
        this.mCertSealImage = source.readString();
        this.mCertPrompt = source.readString();
        this.mRewardMechanism = source.readString();
        this.mIssuerDate = source.readString();
        this.mCertificateContext = source.readString();
        this.mSubjectName = source.readString();
        this.mDateExplain = source.readString();
    }

    /**
     * CREATOR calls this to build a fresh instance from a Parcel. It is protected, so code outside
     * the package and outside subclasses reaches it only through CREATOR.
     */
    protected TRLiveCertInfo(Parcel in) {
        this.mLiveId = in.readString();
        this.mStudentName = in.readString();
        this.mTelNum = in.readString();
        this.isCreditCert = in.readString();
        this.mLeaDuration = in.readInt();
        this.mCumDurationMinute = in.readString();
        this.mEnrollStartTime = in.readLong();
        this.mCreateDate = in.readLong();
        this.mUpdateDate = in.readLong();
        this.mCreditCertNum = in.readString();
        this.mCertSealImage = in.readString();
        this.mCertPrompt = in.readString();
        this.mRewardMechanism = in.readString();
        this.mIssuerDate = in.readString();
        this.mCertificateContext = in.readString();
        this.mSubjectName = in.readString();
        this.mDateExplain = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to unparcel the class; without
     * it, reading a TRLiveCertInfo back out of a Parcel or Bundle fails.
     */
    public static final Parcelable.Creator<TRLiveCertInfo> CREATOR = new Parcelable.Creator<TRLiveCertInfo>() {
        @Override
        public TRLiveCertInfo createFromParcel(Parcel source) {
            return new TRLiveCertInfo(source);
        }

        @Override
        public TRLiveCertInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls; the framework fills it
            // when it unparcels arrays of this type.
            return new TRLiveCertInfo[size];
        }
    };


    public String getCertPrompt() {
        return mCertPrompt;
    }

    public String getCertSealImage() {
        return mCertSealImage;
    }

    public String getCertificateContext() {
        return mCertificateContext;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public String getCreditCertNum() {
        return mCreditCertNum;
    }

    public String getCumDurationMinute() {
        return mCumDurationMinute;
    }

    public String getDateExplain() {
        return mDateExplain;
    }

    public long getEnrollStartTime() {
        return mEnrollStartTime;
    }

    public String getIssuerDate() {
        return mIssuerDate;
    }

    public int getLeaDuration() {
        return mLeaDuration;
    }

    public String getLiveId() {
        return mLiveId;
    }

    public String getRewardMechanism() {
        return mRewardMechanism;
    }

    public String getStudentName() {
        return mStudentName;
    }

    public String getSubjectName() {
        return mSubjectName;
    }

    public String getTelNum() {
        return mTelNum;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }
    /**
     * Returns the stored String unchanged, not a boolean, so callers compare its text themselves.
     */
    public String isCreditCert() {
        return isCreditCert;
    }

    public void setCertPrompt(String certPrompt) {
        mCertPrompt = certPrompt;
    }

    public void setCertSealImage(String certSealImage) {
        mCertSealImage = certSealImage;
    }

    public void setCertificateContext(String certificateContext) {
        mCertificateContext = certificateContext;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public void setCreditCertNum(String creditCertNum) {
        mCreditCertNum = creditCertNum;
    }

    public void setCumDurationMinute(String cumDurationMinute) {
        mCumDurationMinute = cumDurationMinute;
    }

    public void setDateExplain(String dateExplain) {
        mDateExplain = dateExplain;
    }

    public void setEnrollStartTime(long enrollStartTime) {
        mEnrollStartTime = enrollStartTime;
    }

    public void setIsCreditCert(String isCreditCert) {
        this.isCreditCert = isCreditCert;
    }

    public void setIssuerDate(String issuerDate) {
        mIssuerDate = issuerDate;
    }

    public void setLeaDuration(int leaDuration) {
        mLeaDuration = leaDuration;
    }

    public void setLiveId(String liveId) {
        mLiveId = liveId;
    }

    public void setRewardMechanism(String rewardMechanism) {
        mRewardMechanism = rewardMechanism;
    }

    public void setStudentName(String studentName) {
        mStudentName = studentName;
    }

    public void setSubjectName(String subjectName) {
        mSubjectName = subjectName;
    }

    public void setTelNum(String telNum) {
        mTelNum = telNum;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    /**
     * Returning 0 tells the framework the parceled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
