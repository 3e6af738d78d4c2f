/*
 * Holds one course's display text, image and video details, counts, and the open-camp, purchase
 * and progress state, and carries it between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor work as a pair: both must move the nineteen fields in one identical
 * order, because a Parcel stores only values and no field names. CREATOR calls that constructor
 * when the system rebuilds the object. Everything else is plain get and set access with no checks,
 * so any String may be null and any number zero until a caller sets it.
 */
package com.evrovo.yyb.trainingcamp.phonics.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Description:自然拼读课程实体类
 */
public class TCPhonicsCourseInfo implements Parcelable {

    /**
     * Fields are written and read in declaration order, so a new field must go in at the same
     * position in both writeToParcel and the Parcel constructor.
     */
    private String mId;
    private String mPeriodNo;
    private String mHeadTitle;
    private String mTitle;
    private String mImageUrl;
    private String mVideoUrl;
    private String mVideoTime;
    private String mVideoQrCode;
    private String mVideoImage;
    private String mTranslatedText;
    private String mContent;
    /**
     * The only long field; it needs writeLong and readLong as a pair, or every later field is read
     * from the wrong offset.
     */
    private long mClassTime;
    private int mWordNum;
    /**
     * Unlike isOpenCamp and isPurchased, this flag is a String, so it travels through writeString
     * and may come back null.
     */
    private String mIsFree;
    private String mType;
    private String mCourseType;
    /**
     * These two booleans are carried as one byte each rather than through a boolean writer.
     */
    private boolean isOpenCamp;
    private boolean isPurchased;
    private int mLearningProgress;

    /**
     * Leaves every String null and every number and flag zero or false, for callers that fill the
     * object through setters.
     */
    public TCPhonicsCourseInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mPeriodNo);
        dest.writeString(this.mHeadTitle);
        dest.writeString(this.mTitle);
        dest.writeString(this.mImageUrl);
        dest.writeString(this.mVideoUrl);
        dest.writeString(this.mVideoTime);
        dest.writeString(this.mVideoQrCode);
        dest.writeString(this.mVideoImage);
        dest.writeString(this.mTranslatedText);
        dest.writeString(this.mContent);
        dest.writeLong(this.mClassTime);
        dest.writeInt(this.mWordNum);
        dest.writeString(this.mIsFree);
        dest.writeString(this.mType);
        dest.writeString(this.mCourseType);
        // true is written as 1 and false as 0.
        dest.writeByte(this.isOpenCamp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPurchased ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mLearningProgress);
    }

    /**
     * Must read in exactly the order writeToParcel wrote; a mismatch shifts later values into the
     * wrong fields instead of restoring them.
     */
    protected TCPhonicsCourseInfo(Parcel in) {
        this.mId = in.readString();
        this.mPeriodNo = in.readString();
        this.mHeadTitle = in.readString();
        this.mTitle = in.readString();
        this.mImageUrl = in.readString();
        this.mVideoUrl = in.readString();
        this.mVideoTime = in.readString();
        this.mVideoQrCode = in.readString();
        this.mVideoImage = in.readString();
        this.mTranslatedText = in.readString();
        this.mContent = in.readString();
        this.mClassTime = in.readLong();
        this.mWordNum = in.readInt();
        this.mIsFree = in.readString();
        this.mType = in.readString();
        this.mCourseType = in.readString();
        // Any non-zero byte reads as true, so 1 gives true and 0 gives false.
        this.isOpenCamp = in.readByte() != 0;
        this.isPurchased = in.readByte() != 0;
        this.mLearningProgress = in.readInt();
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The system looks up this public static final field by the name CREATOR to rebuild instances
     * from a Parcel.
     */
    public static final Creator<TCPhonicsCourseInfo> CREATOR = new Creator<TCPhonicsCourseInfo>() {
        @Override
        public TCPhonicsCourseInfo createFromParcel(Parcel source) {
            return new TCPhonicsCourseInfo(source);
        }

        @Override
        public TCPhonicsCourseInfo[] newArray(int size) {
            return new TCPhonicsCourseInfo[size];
        }
    };

    /**
     * Getters return the stored values as they are, with no defaults.
     */
    public long getClassTime() {
        return mClassTime;
    }

    public String getContent() {
        return mContent;
    }

    public String getCourseType() {
        return mCourseType;
    }

    public String getHeadTitle() {
        return mHeadTitle;
    }

    public String getId() {
        return mId;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getIsFree() {
        return mIsFree;
    }

    public int getLearningProgress() {
        return mLearningProgress;
    }

    public String getPeriodNo() {
        return mPeriodNo;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTranslatedText() {
        return mTranslatedText;
    }

    public String getType() {
        return mType;
    }

    public String getVideoImage() {
        return mVideoImage;
    }

    public String getVideoQrCode() {
        return mVideoQrCode;
    }

    public String getVideoTime() {
        return mVideoTime;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public int getWordNum() {
        return mWordNum;
    }

    public boolean isOpenCamp() {
        return isOpenCamp;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    /**
     * Setters assign without validation; for example, setLearningProgress(150) stores 150 because
     * no range is enforced.
     */
    public void setClassTime(long classTime) {
        mClassTime = classTime;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setCourseType(String courseType) {
        mCourseType = courseType;
    }

    public void setHeadTitle(String headTitle) {
        mHeadTitle = headTitle;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public void setIsFree(String isFree) {
        mIsFree = isFree;
    }

    public void setLearningProgress(int learningProgress) {
        mLearningProgress = learningProgress;
    }

    public void setOpenCamp(boolean openCamp) {
        isOpenCamp = openCamp;
    }

    public void setPeriodNo(String periodNo) {
        mPeriodNo = periodNo;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTranslatedText(String translatedText) {
        mTranslatedText = translatedText;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVideoImage(String videoImage) {
        mVideoImage = videoImage;
    }

    public void setVideoQrCode(String videoQrCode) {
        mVideoQrCode = videoQrCode;
    }

    public void setVideoTime(String videoTime) {
        mVideoTime = videoTime;
    }

    public void setVideoUrl(String videoUrl) {
        mVideoUrl = videoUrl;
    }

    public void setWordNum(int wordNum) {
        mWordNum = wordNum;
    }
}
