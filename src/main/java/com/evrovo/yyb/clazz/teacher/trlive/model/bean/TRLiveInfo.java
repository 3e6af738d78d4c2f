/*
 * Describes one entry of the live list, and carries it between Android components through a
 * Parcel. An entry holds its schedule, enrollment window, status and counter values, certificate
 * settings, live flow addresses and Im account values. writeToParcel emits forty fields in a fixed
 * mix of Strings, longs and ints. The Parcel constructor used by CREATOR and readFromParcel read
 * them back in exactly that order. Apart from this, the class only stores values through unchecked
 * getters and setters, so Strings may be null and numbers 0 when unset.
 */
package com.evrovo.yyb.clazz.teacher.trlive.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 直播列表 -- 每个单一直播的实体类
 */
public class TRLiveInfo implements Parcelable {


    /**
     * Fields are declared in the same order as the Parcel sequences below; a field added here must
     * be added at the same position in writeToParcel, readFromParcel and the Parcel constructor.
     */
    private String mId;
    private String mLiveType;
    /**
     * Held as a String while isCreditCert below is an int; each field is parceled with the call
     * matching its type, so changing a type means changing that call in all three sequences.
     */
    private String isEnroll;
    private String mBackgroundImage;
    private String mColumnImage;
    private String mMasterImage;
    private String mSpeaker;
    private String mLiveFlowAddress;
    private String mIosLiveFlowAddress;
    private String mTitle;
    /**
     * These four times, plus mCreateDate and mUpdateDate, are longs and travel as 8-byte values;
     * unset ones stay 0.
     */
    private long mStartTime;
    private long mEndTime;
    private long mEnrollStartTime;
    private long mEnrollEndTime;
    /**
     * An int here, whereas TRLiveCertInfo stores a field of the same name as a String, so copying
     * the value between the two classes needs an explicit conversion.
     */
    private int isCreditCert;
    /**
     * With the four ints after it, this forms a block of five consecutive writeInt/readInt calls;
     * reordering any one of them silently swaps values rather than failing, since all five have
     * the same type.
     */
    private int mStatus;
    private int mEnrollStatus;
    private int mSort;
    private int mWatchCount;
    private long mCreateDate;
    private long mUpdateDate;
    private String mLiveSeriesId;
    private String mResourcesOssPath;
    /**
     * An int placed between String fields in the Parcel; its readInt must stay at the same
     * position or the following Strings are read from misaligned bytes.
     */
    private int mDelFlag;
    private String mLiveContent;
    private int mCertCondition;
    private int mClassHours;
    private String mRewardMechanism;
    private String mCertSealImage;
    private String mGroupId;
    /**
     * These flag-like values are Strings, not booleans, and are parceled with
     * writeString/readString like any other text.
     */
    private String mIsSpoken;
    private String mIsPlaying;
    private String mTopMessage;
    private String mScheme;
    private int mWelfareCount;
    private String mImUserId;
    private String mIsUserEnroll;
    private String mIsUserSpoken;
    private String mImAppId;
    private String mImPassword;

    /**
     * Leaves every String null and every number 0; values come from the setters or from a Parcel.
     */
    public TRLiveInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel keeps values by position only, so this sequence is the contract for both
        // readers. Suppose a new String were written just before mStartTime but not added to the
        // readers: readLong for mStartTime would then consume that String's bytes, and every field
        // after it would shift. writeString accepts null, which readString returns as null. The
        // flags argument is not used.
        dest.writeString(this.mId);
        dest.writeString(this.mLiveType);
        dest.writeString(this.isEnroll);
        dest.writeString(this.mBackgroundImage);
        dest.writeString(this.mColumnImage);
        dest.writeString(this.mMasterImage);
        dest.writeString(this.mSpeaker);
        dest.writeString(this.mLiveFlowAddress);
        dest.writeString(this.mIosLiveFlowAddress);
        dest.writeString(this.mTitle);
        // Four longs, five ints, then two more longs; the type of each write must match the read
        // at the same position, not just the order of fields.
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mEndTime);
        dest.writeLong(this.mEnrollStartTime);
        dest.writeLong(this.mEnrollEndTime);
        dest.writeInt(this.isCreditCert);
        dest.writeInt(this.mStatus);
        dest.writeInt(this.mEnrollStatus);
        dest.writeInt(this.mSort);
        dest.writeInt(this.mWatchCount);
        dest.writeLong(this.mCreateDate);
        dest.writeLong(this.mUpdateDate);
        dest.writeString(this.mLiveSeriesId);
        dest.writeString(this.mResourcesOssPath);
        dest.writeInt(this.mDelFlag);
        dest.writeString(this.mLiveContent);
        dest.writeInt(this.mCertCondition);
        dest.writeInt(this.mClassHours);
        dest.writeString(this.mRewardMechanism);
        dest.writeString(this.mCertSealImage);
        dest.writeString(this.mGroupId);
        dest.writeString(this.mIsSpoken);
        dest.writeString(this.mIsPlaying);
        dest.writeString(this.mTopMessage);
        dest.writeString(this.mScheme);
        dest.writeInt(this.mWelfareCount);
        dest.writeString(this.mImUserId);
        dest.writeString(this.mIsUserEnroll);
        dest.writeString(this.mIsUserSpoken);
        dest.writeString(this.mImAppId);
        // Last value written; both readers also end with it, so data written to the same Parcel
        // after this object begins directly after this String.
        dest.writeString(this.mImPassword);
    }

    /**
     * Overwrites all forty fields of an existing instance with the same reads as the Parcel
     * constructor. The Parcel's read position must already be at the start of data produced by
     * writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mLiveType = source.readString();
        this.isEnroll = source.readString();
        this.mBackgroundImage = source.readString();
        this.mColumnImage = source.readString();
        this.mMasterImage = source.readString();
        this.mSpeaker = source.readString();
        this.mLiveFlowAddress = source.readString();
        this.mIosLiveFlowAddress = source.readString();
        this.mTitle = source.readString();
        this.mStartTime = source.readLong();
        this.mEndTime = source.readLong();
        this.mEnrollStartTime = source.readLong();
        this.mEnrollEndTime = source.readLong();
        this.isCreditCert = source.readInt();
        this.mStatus = source.readInt();
        this.mEnrollStatus = source.readInt();
        this.mSort = source.readInt();
        this.mWatchCount = source.readInt();
        this.mCreateDate = source.readLong();
        this.mUpdateDate = source.readLong();
        this.mLiveSeriesId = source.readString();
        this.mResourcesOssPath = source.readString();
        this.mDelFlag = source.readInt();
        this.mLiveContent = source.readString();
        this.mCertCondition = source.readInt();
        this.mClassHours = source.readInt();
        this.mRewardMechanism = source.readString();
        this.mCertSealImage = source.readString();
        this.mGroupId = source.readString();
        this.mIsSpoken = source.readString();
        this.mIsPlaying = source.readString();
        this.mTopMessage = source.readString();
        this.mScheme = source.readString();
        this.mWelfareCount = source.readInt();
        this.mImUserId = source.readString();
        this.mIsUserEnroll = source.readString();
        this.mIsUserSpoken = source.readString();
        this.mImAppId = source.readString();
        this.mImPassword = source.readString();
    }

    /**
     * CREATOR calls this to build a new instance from a Parcel. Protected, so code outside the
     * package and outside subclasses goes through CREATOR instead.
     */
    protected TRLiveInfo(Parcel in) {
        this.mId = in.readString();
        this.mLiveType = in.readString();
        this.isEnroll = in.readString();
        this.mBackgroundImage = in.readString();
        this.mColumnImage = in.readString();
        this.mMasterImage = in.readString();
        this.mSpeaker = in.readString();
        this.mLiveFlowAddress = in.readString();
        this.mIosLiveFlowAddress = in.readString();
        this.mTitle = in.readString();
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mEnrollStartTime = in.readLong();
        this.mEnrollEndTime = in.readLong();
        this.isCreditCert = in.readInt();
        this.mStatus = in.readInt();
        this.mEnrollStatus = in.readInt();
        this.mSort = in.readInt();
        this.mWatchCount = in.readInt();
        this.mCreateDate = in.readLong();
        this.mUpdateDate = in.readLong();
        this.mLiveSeriesId = in.readString();
        this.mResourcesOssPath = in.readString();
        this.mDelFlag = in.readInt();
        this.mLiveContent = in.readString();
        this.mCertCondition = in.readInt();
        this.mClassHours = in.readInt();
        this.mRewardMechanism = in.readString();
        this.mCertSealImage = in.readString();
        this.mGroupId = in.readString();
        this.mIsSpoken = in.readString();
        this.mIsPlaying = in.readString();
        this.mTopMessage = in.readString();
        this.mScheme = in.readString();
        this.mWelfareCount = in.readInt();
        this.mImUserId = in.readString();
        this.mIsUserEnroll = in.readString();
        this.mIsUserSpoken = in.readString();
        this.mImAppId = in.readString();
        this.mImPassword = in.readString();
    }

    /**
     * Creator here is Parcelable.Creator, reachable by its short name because the class implements
     * Parcelable. Android looks up this public static field by name to unparcel a TRLiveInfo,
     * including inside Bundles and lists.
     */
    public static final Creator<TRLiveInfo> CREATOR = new Creator<TRLiveInfo>() {
        @Override
        public TRLiveInfo createFromParcel(Parcel source) {
            return new TRLiveInfo(source);
        }

        @Override
        public TRLiveInfo[] newArray(int size) {
            // Returns an array of the requested size holding only nulls, for the framework to fill
            // when it unparcels arrays.
            return new TRLiveInfo[size];
        }
    };

    /**
     * Returns mRewardMechanism, the value stored by setRewardMechanism; callers must use this
     * exact method name.
     */
    public String geRewardMechanism() {
        return mRewardMechanism;
    }

    public String getBackgroundImage() {
        return mBackgroundImage;
    }

    public int getCertCondition() {
        return mCertCondition;
    }

    public String getCertSealImage() {
        return mCertSealImage;
    }

    public int getClassHours() {
        return mClassHours;
    }

    public String getColumnImage() {
        return mColumnImage;
    }

    public long getCreateDate() {
        return mCreateDate;
    }

    public int getDelFlag() {
        return mDelFlag;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getEnrollEndTime() {
        return mEnrollEndTime;
    }

    public long getEnrollStartTime() {
        return mEnrollStartTime;
    }

    public int getEnrollStatus() {
        return mEnrollStatus;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public String getId() {
        return mId;
    }

    public String getImAppId() {
        return mImAppId;
    }

    public String getImPassword() {
        return mImPassword;
    }

    public String getImUserId() {
        return mImUserId;
    }

    public String getIosLiveFlowAddress() {
        return mIosLiveFlowAddress;
    }

    /**
     * Returns the raw int as parceled; the class attaches no meaning to particular values.
     */
    public int getIsCreditCert() {
        return isCreditCert;
    }

    /**
     * Returns the stored String unchanged, not a boolean; null when never set.
     */
    public String getIsEnroll() {
        return isEnroll;
    }

    public String getIsPlaying() {
        return mIsPlaying;
    }

    public String getIsSpoken() {
        return mIsSpoken;
    }

    public String getIsUserEnroll() {
        return mIsUserEnroll;
    }

    public String getIsUserSpoken() {
        return mIsUserSpoken;
    }

    public String getLiveContent() {
        return mLiveContent;
    }

    public String getLiveFlowAddress() {
        return mLiveFlowAddress;
    }

    public String getLiveSeriesId() {
        return mLiveSeriesId;
    }

    public String getLiveType() {
        return mLiveType;
    }

    public String getMasterImage() {
        return mMasterImage;
    }

    public String getResourcesOssPath() {
        return mResourcesOssPath;
    }

    public String getScheme() {
        return mScheme;
    }

    public int getSort() {
        return mSort;
    }

    public String getSpeaker() {
        return mSpeaker;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTopMessage() {
        return mTopMessage;
    }

    public long getUpdateDate() {
        return mUpdateDate;
    }

    public int getWatchCount() {
        return mWatchCount;
    }

    public int getWelfareCount() {
        return mWelfareCount;
    }

    /**
     * Setters store the argument as given, with no null, range or consistency check, and update no
     * other field.
     */
    public void setBackgroundImage(String backgroundImage) {
        mBackgroundImage = backgroundImage;
    }

    public void setCertCondition(int certCondition) {
        mCertCondition = certCondition;
    }

    public void setCertSealImage(String certSealImage) {
        mCertSealImage = certSealImage;
    }

    public void setClassHours(int classHours) {
        mClassHours = classHours;
    }

    public void setColumnImage(String columnImage) {
        mColumnImage = columnImage;
    }

    public void setCreateDate(long createDate) {
        mCreateDate = createDate;
    }

    public void setDelFlag(int delFlag) {
        mDelFlag = delFlag;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setEnrollEndTime(long enrollEndTime) {
        mEnrollEndTime = enrollEndTime;
    }

    public void setEnrollStartTime(long enrollStartTime) {
        mEnrollStartTime = enrollStartTime;
    }

    public void setEnrollStatus(int enrollStatus) {
        mEnrollStatus = enrollStatus;
    }

    public void setGroupId(String groupId) {
        mGroupId = groupId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImAppId(String imAppId) {
        mImAppId = imAppId;
    }

    public void setImPassword(String imPassword) {
        mImPassword = imPassword;
    }

    public void setImUserId(String imUserId) {
        mImUserId = imUserId;
    }

    public void setIosLiveFlowAddress(String iosLiveFlowAddress) {
        mIosLiveFlowAddress = iosLiveFlowAddress;
    }

    /**
     * Takes an int to match the field's type here; the same-named setter in TRLiveCertInfo takes a
     * String.
     */
    public void setIsCreditCert(int isCreditCert) {
        this.isCreditCert = isCreditCert;
    }

    public void setIsEnroll(String isEnroll) {
        this.isEnroll = isEnroll;
    }

    public void setIsPlaying(String isPlaying) {
        mIsPlaying = isPlaying;
    }

    public void setIsSpoken(String isSpoken) {
        mIsSpoken = isSpoken;
    }

    public void setIsUserEnroll(String isUserEnroll) {
        mIsUserEnroll = isUserEnroll;
    }

    public void setIsUserSpoken(String isUserSpoken) {
        mIsUserSpoken = isUserSpoken;
    }

    public void setLiveContent(String liveContent) {
        mLiveContent = liveContent;
    }

    public void setLiveFlowAddress(String liveFlowAddress) {
        mLiveFlowAddress = liveFlowAddress;
    }

    public void setLiveSeriesId(String liveSeriesId) {
        mLiveSeriesId = liveSeriesId;
    }

    public void setLiveType(String liveType) {
        mLiveType = liveType;
    }

    public void setMasterImage(String masterImage) {
        mMasterImage = masterImage;
    }

    public void setResourcesOssPath(String resourcesOssPath) {
        mResourcesOssPath = resourcesOssPath;
    }

    public void setRewardMechanism(String rewardMechanism) {
        mRewardMechanism = rewardMechanism;
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setSpeaker(String speaker) {
        mSpeaker = speaker;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTopMessage(String topMessage) {
        mTopMessage = topMessage;
    }

    public void setUpdateDate(long updateDate) {
        mUpdateDate = updateDate;
    }

    public void setWatchCount(int watchCount) {
        mWatchCount = watchCount;
    }

    public void setWelfareCount(int welfareCount) {
        mWelfareCount = welfareCount;
    }

    /**
     * Returning 0 tells the framework the parceled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
