/*
 * Carries one course module shown on the discover page: picture, id, name, three tip lines, a
 * purchase marker, type and type name, start and end times, video and playback references, price
 * and payment mode. DiscoverHomeInfo nests a list of these and rebuilds it through CREATOR, and
 * DiscoverModel also parses them straight from JSON. Every field is a String except the two long
 * times. The Parcel format writes the fields in an order that differs from the declaration order.
 */
package com.evrovo.yyb.main.discover.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 模块信息
 */
public class DiscoverModuleInfo implements Parcelable {

    private  String mImage; // 图
    private  String mId; // ID
    private  String mName; // 名字
    private  String mOneTip; // 第一行
    private  String mTwoTip; // 第二行
    private  String mThreeTip; // 第三行
    /**
     * Kept as text rather than a boolean, so callers compare strings to learn the purchase state.
     */
    private  String mHavPurchase; // 是否已购
    private  String mType; // 课程类型
    private  String mTypeName; // 类型名称
    /**
     * Start and end are raw longs with no unit stated here; they default to 0 when unset.
     */
    private long mStartDate; // 开始时间
    private long mEndDate; // 结束时间
    private  String mVideo; // 课程视频
    /**
     * Each video and each playback reference has its own id field, and all four travel through the
     * Parcel.
     */
    private  String mVideoId; // 课程视频
    private  String mPlaybackVideo; // 回看
    private  String mPlaybackVideoId; // 回看
    /**
     * Price is text, so any arithmetic on it needs parsing first.
     */
    private  String mPrice; // 价格
    private  String mPayMode; // 支付方式


    // ================================================
    // 提供对外的 get/set
    // ================================================
    public String getImage() {
        return mImage;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getOneTip() {
        return mOneTip;
    }

    public void setOneTip(String oneTip) {
        this.mOneTip = oneTip;
    }

    public String getTwoTip() {
        return mTwoTip;
    }

    public void setTwoTip(String twoTip) {
        this.mTwoTip = twoTip;
    }

    public String getThreeTip() {
        return mThreeTip;
    }

    public void setThreeTip(String threeTip) {
        this.mThreeTip = threeTip;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public long getEndDate() {
        return mEndDate;
    }

    public void setEndDate(long endDate) {
        this.mEndDate = endDate;
    }


    public String getVideo() {
        return mVideo;
    }

    public void setVideo(String video) {
        this.mVideo = video;
    }

    public String getHavPurchase() {
        return mHavPurchase;
    }

    public void setHavPurchase(String havPurchase) {
        this.mHavPurchase = havPurchase;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public String getTypeName() {
        return mTypeName;
    }

    public void setTypeName(String typeName) {
        this.mTypeName = typeName;
    }

    public String getVideoId() {
        return mVideoId;
    }

    public void setVideoId(String videoId) {
        this.mVideoId = videoId;
    }

    public String getPlaybackVideoId() {
        return mPlaybackVideoId;
    }

    public void setPlaybackVideoId(String playbackVideoId) {
        this.mPlaybackVideoId = playbackVideoId;
    }

    public String getPrice() {
        return mPrice;
    }

    public void setPrice(String price) {
        this.mPrice = price;
    }

    public String getPayMode() {
        return mPayMode;
    }

    public void setPayMode(String payMode) {
        this.mPayMode = payMode;
    }

    public String getPlaybackVideo() {
        return mPlaybackVideo;
    }

    public void setPlaybackVideo(String playbackVideo) {
        this.mPlaybackVideo = playbackVideo;
    }

    // ================================================
    // Parcelable 序列化的实现
    // ================================================

    public static final Creator<DiscoverModuleInfo> CREATOR = new Creator<DiscoverModuleInfo>() {

        @Override
        public DiscoverModuleInfo createFromParcel(Parcel in) {
            return new DiscoverModuleInfo(in);
        }

        @Override
        public DiscoverModuleInfo[] newArray(int size) {
            return new DiscoverModuleInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, name, image, the three tips, purchase, type, type name, the two
        // longs, the four video fields, price, then pay mode; the Parcel constructor must read in
        // this same sequence.
        dest.writeString(this.mId);
        dest.writeString(this.mName);
        dest.writeString(this.mImage);
        dest.writeString(this.mOneTip);
        dest.writeString(this.mTwoTip);
        dest.writeString(this.mThreeTip);
        dest.writeString(this.mHavPurchase);
        dest.writeString(this.mType);
        dest.writeString(this.mTypeName);
        // The two times go out as 8-byte longs between strings; changing their type on one side
        // only shifts every later read.
        dest.writeLong(this.mStartDate);
        dest.writeLong(this.mEndDate);
        dest.writeString(this.mVideo);
        dest.writeString(this.mVideoId);
        dest.writeString(this.mPlaybackVideo);
        dest.writeString(this.mPlaybackVideoId);
        dest.writeString(this.mPrice);
        dest.writeString(this.mPayMode);
    }

    /**
     * The public no-argument constructor leaves every String null and both times 0, giving JSON
     * parsing an empty object to fill.
     */
    public DiscoverModuleInfo() {
    }

    /**
     * Mirrors writeToParcel field by field; a field added to one method but not the other corrupts
     * every value read after it.
     */
    protected DiscoverModuleInfo(Parcel in) {
        this.mId = in.readString();
        this.mName = in.readString();
        this.mImage = in.readString();
        this.mOneTip = in.readString();
        this.mTwoTip = in.readString();
        this.mThreeTip = in.readString();
        this.mHavPurchase = in.readString();
        this.mType = in.readString();
        this.mTypeName = in.readString();
        this.mStartDate = in.readLong();
        this.mEndDate = in.readLong();
        this.mVideo = in.readString();
        this.mVideoId = in.readString();
        this.mPlaybackVideo = in.readString();
        this.mPlaybackVideoId = in.readString();
        this.mPrice = in.readString();
        this.mPayMode = in.readString();
    }
}
