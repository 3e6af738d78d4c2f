/*
 * Holds one ranking entry: user ids, a name, a photo reference, a rank, the list type, praise
 * state and count, star and word totals, two further numeric values and an item type.
 * EasyWordRankingResp uses it both for each element of its ranking list and for its single
 * own-ranking entry, so this parcel layout is consumed in both places. The thirteen values are
 * written and read in declaration order by writeToParcel, readFromParcel and the Parcel
 * constructor, which must stay identical.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巧学排行
 */

public class EasyWordRankingInfo implements Parcelable {

    private String mQiaoxueId;
    private String mUserId;
    private String mUserName; //名称
    private String mPhoto; //头像
    private int mRanking;//排名
    /**
     * Kept as a String, so these codes travel as text, whereas mItemType uses int codes.
     */
    private String mType; //1 今日排行榜 2总排行榜
    /**
     * A String flag, independent of the int count in mPraise; nothing here keeps the two
     * consistent.
     */
    private String isPraise; //是否已点赞
    private int mPraise;  //点赞数
    private int mTotalStars; //总星数
    private int mTotalMaster; //总单词数
    private float mSvgRate;
    private int mSvgSeconds;
    private int mItemType; //1 巧学排行  2 活动排行

    /**
     * The order is four strings, an int, two strings, three ints, a float, then two ints. Each
     * reader must follow exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mUserId);
        dest.writeString(this.mUserName);
        dest.writeString(this.mPhoto);
        dest.writeInt(this.mRanking);
        dest.writeString(this.mType);
        dest.writeString(this.isPraise);
        dest.writeInt(this.mPraise);
        dest.writeInt(this.mTotalStars);
        dest.writeInt(this.mTotalMaster);
        dest.writeFloat(this.mSvgRate);
        dest.writeInt(this.mSvgSeconds);
        dest.writeInt(this.mItemType);
    }

    public void readFromParcel(Parcel source) {
        this.mQiaoxueId = source.readString();
        this.mUserId = source.readString();
        this.mUserName = source.readString();
        this.mPhoto = source.readString();
        this.mRanking = source.readInt();
        this.mType = source.readString();
        this.isPraise = source.readString();
        this.mPraise = source.readInt();
        this.mTotalStars = source.readInt();
        this.mTotalMaster = source.readInt();
        this.mSvgRate = source.readFloat();
        this.mSvgSeconds = source.readInt();
        this.mItemType = source.readInt();
    }

    public EasyWordRankingInfo() {
    }

    /**
     * Reached through CREATOR, both when EasyWordRankingResp rebuilds its list and when it
     * rebuilds its own-ranking entry.
     */
    protected EasyWordRankingInfo(Parcel in) {
        this.mQiaoxueId = in.readString();
        this.mUserId = in.readString();
        this.mUserName = in.readString();
        this.mPhoto = in.readString();
        this.mRanking = in.readInt();
        this.mType = in.readString();
        this.isPraise = in.readString();
        this.mPraise = in.readInt();
        this.mTotalStars = in.readInt();
        this.mTotalMaster = in.readInt();
        this.mSvgRate = in.readFloat();
        this.mSvgSeconds = in.readInt();
        this.mItemType = in.readInt();
    }

    public static final Creator<EasyWordRankingInfo> CREATOR = new Creator<EasyWordRankingInfo>() {
        @Override
        public EasyWordRankingInfo createFromParcel(Parcel source) {
            return new EasyWordRankingInfo(source);
        }

        @Override
        public EasyWordRankingInfo[] newArray(int size) {
            return new EasyWordRankingInfo[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public int getItemType() {
        return mItemType;
    }

    public void setItemType(int itemType) {
        mItemType = itemType;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public int getPraise() {
        return mPraise;
    }

    public void setPraise(int praise) {
        mPraise = praise;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public int getRanking() {
        return mRanking;
    }

    public void setRanking(int ranking) {
        mRanking = ranking;
    }

    public float getSvgRate() {
        return mSvgRate;
    }

    public void setSvgRate(float svgRate) {
        mSvgRate = svgRate;
    }

    public int getSvgSeconds() {
        return mSvgSeconds;
    }

    public void setSvgSeconds(int svgSeconds) {
        mSvgSeconds = svgSeconds;
    }

    public int getTotalMaster() {
        return mTotalMaster;
    }

    public void setTotalMaster(int totalMaster) {
        mTotalMaster = totalMaster;
    }

    public int getTotalStars() {
        return mTotalStars;
    }

    public void setTotalStars(int totalStars) {
        mTotalStars = totalStars;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}
