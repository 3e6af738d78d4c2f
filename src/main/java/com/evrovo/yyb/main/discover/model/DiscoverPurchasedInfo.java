/*
 * Describes one purchased course returned by queryDiscoverPurchaseInfo. It holds ids for the
 * course, the training camp and a second manage record, plus a type, title, theme name, small
 * image, a qrtype value and start and end times. It can pass between Android components as a
 * Parcelable, with CREATOR rebuilding it through the Parcel constructor. The Parcel layout puts
 * the eight strings first and the two long times last, in an order unlike the field declarations.
 */
package com.evrovo.yyb.main.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已购课程
 */

public class DiscoverPurchasedInfo implements Parcelable {
    private  String mManageId;// 课程id
    private  String mType;// 类型
    /**
     * Times are raw longs with no unit stated here, and an unset value is 0.
     */
    private long mStartTime; // 开始时间
    private long mEndTime; // 结束时间
    private  String mTitle; // 标题
    private  String mTrainingCampId;
    private  String mGmManageId;
    private  String mThemeName; //主题名称
    private  String mImageMiniUrl;
    private  String mQrtype;

    // ================================================
    // 提供对外的 get/set
    // ================================================
    public String getManageId() {
        return mManageId;
    }

    public void setManageId(String manageId) {
        mManageId = manageId;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTrainingCampId() {
        return mTrainingCampId;
    }

    public void setTrainingCampId(String trainingCampId) {
        mTrainingCampId = trainingCampId;
    }

    public String getGmManageId() {
        return mGmManageId;
    }

    public void setGmManageId(String gmManageId) {
        mGmManageId = gmManageId;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public void setThemeName(String themeName) {
        mThemeName = themeName;
    }

    public String getImageMiniUrl() {
        return mImageMiniUrl;
    }

    public void setImageMiniUrl(String imageMiniUrl) {
        mImageMiniUrl = imageMiniUrl;
    }

    public String getQrtype() {
        return mQrtype;
    }

    public void setQrtype(String qrtype) {
        mQrtype = qrtype;
    }

    // ================================================
    // Parcelable 序列化的实现
    // ================================================

    public static final Creator<DiscoverPurchasedInfo> CREATOR = new Creator<DiscoverPurchasedInfo>() {

        @Override
        public DiscoverPurchasedInfo createFromParcel(Parcel in) {
            return new DiscoverPurchasedInfo(in);
        }

        @Override
        public DiscoverPurchasedInfo[] newArray(int size) {
            return new DiscoverPurchasedInfo[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are among the fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Starts with mTrainingCampId, not with mManageId as declared; the Parcel constructor
        // relies on exactly this order.
        dest.writeString(this.mTrainingCampId);
        dest.writeString(this.mManageId);
        dest.writeString(this.mGmManageId);
        dest.writeString(this.mThemeName);
        dest.writeString(this.mTitle);
        dest.writeString(this.mImageMiniUrl);
        dest.writeString(this.mQrtype);
        dest.writeString(this.mType);
        // Both longs come after all eight strings; moving them would desynchronize every read that
        // follows.
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mEndTime);
    }

    /**
     * The no-argument constructor serves JSON parsing and callers that build an instance by hand;
     * all fields start null or 0.
     */
    public DiscoverPurchasedInfo() {
    }

    /**
     * Reads the same ten values in the order they were written; a mismatch silently puts one
     * string's value into another field.
     */
    protected DiscoverPurchasedInfo(Parcel in) {
        this.mTrainingCampId = in.readString();
        this.mManageId = in.readString();
        this.mGmManageId = in.readString();
        this.mThemeName = in.readString();
        this.mTitle = in.readString();
        this.mImageMiniUrl = in.readString();
        this.mQrtype = in.readString();
        this.mType = in.readString();
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
    }
}
