/*
 * Carries one user's ranking and score figures for sharing, and moves them between Android
 * components by flattening all twelve fields into a Parcel. writeToParcel fixes the field order.
 * The Parcel constructor, which CREATOR calls, and readFromParcel read that same sequence back, so
 * the three must always change together. Setters fill an instance built with the no-arg
 * constructor and getters read it back. Nothing here checks, bounds or derives any value.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 积分/排行分享信息
 */
public class EasyWordRankingShareInfo implements Parcelable {

    /**
     * Android finds this static CREATOR field by name to rebuild instances from a Parcel.
     * createFromParcel hands the Parcel to the protected constructor, and newArray only allocates
     * an array of the requested size with every slot null.
     */
    public static final Creator<EasyWordRankingShareInfo> CREATOR = new Creator<EasyWordRankingShareInfo>() {
        @Override
        public EasyWordRankingShareInfo createFromParcel(Parcel source) {
            return new EasyWordRankingShareInfo(source);
        }

        @Override
        public EasyWordRankingShareInfo[] newArray(int size) {
            return new EasyWordRankingShareInfo[size];
        }
    };

    /**
     * 巧学id
     */
    private String mQiaoxueId;
    /**
     * 学生id
     */
    private String mUserId;
    /**
     * 用户排行
     */
    private int mRanking;
    /**
     * 类型
     */
    private String mType;
    /**
     * 赞
     */
    private int mPraise;
    /**
     * 用户总积分
     */
    private int mTotalStars;
    /**
     * 本次作业获得的积分
     */
    private int mQiaoxueTotalStars;
    /**
     * 累计掌握数量
     */
    private int mTotalMaster;
    /**
     * 本次作业小巴单词总量
     */
    private int mQiaoxueTotalWords;
    /**
     * svg 比率
     */
    private float mSvgRate;
    /**
     * svg 用时(秒)
     */
    private int mSvgSeconds;
    /**
     * 本次超过了全班多少学生
     */
    private float mBeatRate;

    /**
     * Leaves the ids and type null and every number at 0 until the setters fill them in.
     */
    public EasyWordRankingShareInfo() {
    }

    /**
     * Returning 0 declares that the Parcel holds no file descriptors, which matches the strings,
     * ints and floats that writeToParcel writes.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel stores no field names or tags, so a reader sees only positions. If two writes
     * swapped places, for example mType and mRanking, readString would consume the int slot and
     * every later field would be read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeString accepts null, so the two ids and mType may be left unset, and the readers
        // get null back for them.
        parcel.writeString(this.mQiaoxueId);
        parcel.writeString(this.mUserId);
        parcel.writeInt(this.mRanking);
        parcel.writeString(this.mType);
        parcel.writeInt(this.mPraise);
        parcel.writeInt(this.mTotalStars);
        parcel.writeInt(this.mQiaoxueTotalStars);
        parcel.writeInt(this.mTotalMaster);
        parcel.writeInt(this.mQiaoxueTotalWords);
        // mSvgRate and mBeatRate are the only floats. The readers must use readFloat at exactly
        // these two positions, the tenth and the twelfth.
        parcel.writeFloat(this.mSvgRate);
        parcel.writeInt(this.mSvgSeconds);
        parcel.writeFloat(this.mBeatRate);
    }

    /**
     * Refills an existing instance by overwriting all twelve fields in writeToParcel's order. The
     * Parcel must already be positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel source) {
        this.mQiaoxueId = source.readString();
        this.mUserId = source.readString();
        this.mRanking = source.readInt();
        this.mType = source.readString();
        this.mPraise = source.readInt();
        this.mTotalStars = source.readInt();
        this.mQiaoxueTotalStars = source.readInt();
        this.mTotalMaster = source.readInt();
        this.mQiaoxueTotalWords = source.readInt();
        this.mSvgRate = source.readFloat();
        this.mSvgSeconds = source.readInt();
        this.mBeatRate = source.readFloat();
    }

    /**
     * Called through CREATOR. It reads the same sequence as readFromParcel, so a field added to
     * writeToParcel has to be added at the same position in both readers.
     */
    protected EasyWordRankingShareInfo(Parcel source) {
        this.mQiaoxueId = source.readString();
        this.mUserId = source.readString();
        this.mRanking = source.readInt();
        this.mType = source.readString();
        this.mPraise = source.readInt();
        this.mTotalStars = source.readInt();
        this.mQiaoxueTotalStars = source.readInt();
        this.mTotalMaster = source.readInt();
        this.mQiaoxueTotalWords = source.readInt();
        this.mSvgRate = source.readFloat();
        this.mSvgSeconds = source.readInt();
        this.mBeatRate = source.readFloat();
    }

    public float getBeatRate() {
        return mBeatRate;
    }

    public int getPraise() {
        return mPraise;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public int getQiaoxueTotalStars() {
        return mQiaoxueTotalStars;
    }

    public int getQiaoxueTotalWords() {
        return mQiaoxueTotalWords;
    }

    public int getRanking() {
        return mRanking;
    }

    public float getSvgRate() {
        return mSvgRate;
    }

    public int getSvgSeconds() {
        return mSvgSeconds;
    }

    public int getTotalMaster() {
        return mTotalMaster;
    }

    public int getTotalStars() {
        return mTotalStars;
    }

    public String getType() {
        return mType;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setBeatRate(float beatRate) {
        this.mBeatRate = beatRate;
    }

    public void setPraise(int praise) {
        this.mPraise = praise;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.mQiaoxueId = qiaoxueId;
    }

    public void setQiaoxueTotalStars(int qiaoxueTotalStars) {
        this.mQiaoxueTotalStars = qiaoxueTotalStars;
    }

    public void setQiaoxueTotalWords(int qiaoxueTotalWords) {
        this.mQiaoxueTotalWords = qiaoxueTotalWords;
    }

    public void setRanking(int ranking) {
        this.mRanking = ranking;
    }

    public void setSvgRate(float svgRate) {
        this.mSvgRate = svgRate;
    }

    public void setSvgSeconds(int svgSeconds) {
        this.mSvgSeconds = svgSeconds;
    }

    public void setTotalMaster(int totalMaster) {
        this.mTotalMaster = totalMaster;
    }

    public void setTotalStars(int totalStars) {
        this.mTotalStars = totalStars;
    }

    public void setType(String type) {
        this.mType = type;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }
}
