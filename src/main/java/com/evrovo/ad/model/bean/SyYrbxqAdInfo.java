/*
 * Holds sixteen string fields that describe one ad entry, and lets it be passed between Android
 * components as a Parcelable. writeToParcel writes every field in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order. The getters and
 * setters only read and write the fields, with no checks, so any field may be null.
 */
package com.evrovo.ad.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SyYrbxqAdInfo implements Parcelable {

    /**
     * 跳转类型
     */
    private String mJumpType;

    private String mParamSet;

    private String mPeAttractLabel;

    /**
     * 广告类型
     */
    private String mAdvType;

    private String mPeOrganize;

    /**
     * 分享类型
     */
    private String mShareType;

    /**
     * 广告内容
     */
    private String mContent;

    private String mPeAttractWriting;

    /**
     * 跳转地址(原生跳转)
     */
    private String mAndroidLinkUrl;

    private String mPeType;

    private String mPeContent;

    private String mPeHonorific;

    private String mPeBn;

    private String mPeImg;

    /**
     * 跳转地址(H5跳转)
     */
    private String mH5LinkUrl;

    /**
     * 分享地址
     */
    private String mShareUrl;

    /**
     * Fields are written by position with no tags, so this order must match the read order in the
     * Parcel constructor exactly. A new field has to go in at the same index in both places. The
     * flags argument is ignored. Parcel.writeString accepts null, so unset fields come back as
     * null after a round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mJumpType);
        dest.writeString(this.mParamSet);
        dest.writeString(this.mPeAttractLabel);
        dest.writeString(this.mAdvType);
        dest.writeString(this.mPeOrganize);
        dest.writeString(this.mShareType);
        dest.writeString(this.mContent);
        dest.writeString(this.mPeAttractWriting);
        dest.writeString(this.mAndroidLinkUrl);
        dest.writeString(this.mPeType);
        dest.writeString(this.mPeContent);
        dest.writeString(this.mPeHonorific);
        dest.writeString(this.mPeBn);
        dest.writeString(this.mPeImg);
        dest.writeString(this.mH5LinkUrl);
        dest.writeString(this.mShareUrl);
    }

    /**
     * Leaves every field null; callers then fill it through the setters.
     */
    public SyYrbxqAdInfo() {
    }

    /**
     * Reads must follow writeToParcel one for one. If two reads were swapped, for example the last
     * two, the share URL would land in the H5 link field and the H5 link in the share URL, with no
     * error raised.
     */
    protected SyYrbxqAdInfo(Parcel in) {
        this.mJumpType = in.readString();
        this.mParamSet = in.readString();
        this.mPeAttractLabel = in.readString();
        this.mAdvType = in.readString();
        this.mPeOrganize = in.readString();
        this.mShareType = in.readString();
        this.mContent = in.readString();
        this.mPeAttractWriting = in.readString();
        this.mAndroidLinkUrl = in.readString();
        this.mPeType = in.readString();
        this.mPeContent = in.readString();
        this.mPeHonorific = in.readString();
        this.mPeBn = in.readString();
        this.mPeImg = in.readString();
        this.mH5LinkUrl = in.readString();
        this.mShareUrl = in.readString();
    }

    /**
     * Android's Parcelable machinery looks this field up by name to rebuild instances, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<SyYrbxqAdInfo> CREATOR = new Creator<SyYrbxqAdInfo>() {
        @Override
        public SyYrbxqAdInfo createFromParcel(Parcel source) {
            return new SyYrbxqAdInfo(source);
        }

        @Override
        public SyYrbxqAdInfo[] newArray(int size) {
            return new SyYrbxqAdInfo[size];
        }
    };

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This accessor and the ones after it do plain reads and writes of the matching field, with no
     * copying, trimming or null checks.
     */
    public String getJumpType() {
        return mJumpType;
    }

    public void setJumpType(String jumpType) {
        mJumpType = jumpType;
    }

    public String getParamSet() {
        return mParamSet;
    }

    public void setParamSet(String paramSet) {
        mParamSet = paramSet;
    }

    public String getPeAttractLabel() {
        return mPeAttractLabel;
    }

    public void setPeAttractLabel(String peAttractLabel) {
        mPeAttractLabel = peAttractLabel;
    }

    public String getAdvType() {
        return mAdvType;
    }

    public void setAdvType(String advType) {
        mAdvType = advType;
    }

    public String getPeOrganize() {
        return mPeOrganize;
    }

    public void setPeOrganize(String peOrganize) {
        mPeOrganize = peOrganize;
    }

    public String getShareType() {
        return mShareType;
    }

    public void setShareType(String shareType) {
        mShareType = shareType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getPeAttractWriting() {
        return mPeAttractWriting;
    }

    public void setPeAttractWriting(String peAttractWriting) {
        mPeAttractWriting = peAttractWriting;
    }

    public String getAndroidLinkUrl() {
        return mAndroidLinkUrl;
    }

    public void setAndroidLinkUrl(String androidLinkUrl) {
        mAndroidLinkUrl = androidLinkUrl;
    }

    public String getPeType() {
        return mPeType;
    }

    public void setPeType(String peType) {
        mPeType = peType;
    }

    public String getPeContent() {
        return mPeContent;
    }

    public void setPeContent(String peContent) {
        mPeContent = peContent;
    }

    public String getPeHonorific() {
        return mPeHonorific;
    }

    public void setPeHonorific(String peHonorific) {
        mPeHonorific = peHonorific;
    }

    public String getPeBn() {
        return mPeBn;
    }

    public void setPeBn(String peBn) {
        mPeBn = peBn;
    }

    public String getPeImg() {
        return mPeImg;
    }

    public void setPeImg(String peImg) {
        mPeImg = peImg;
    }

    public String getH5LinkUrl() {
        return mH5LinkUrl;
    }

    public void setH5LinkUrl(String h5LinkUrl) {
        mH5LinkUrl = h5LinkUrl;
    }

    public String getShareUrl() {
        return mShareUrl;
    }

    public void setShareUrl(String shareUrl) {
        mShareUrl = shareUrl;
    }
}
