/*
 * Holds four String identifiers and seven int counters, moving them between Android components
 * through a Parcel. writeToParcel writes the strings first and the ints after in a fixed order.
 * CREATOR's Parcel constructor, or readFromParcel on an existing instance, reads them back by
 * position in that same order. The setters and getters only store and return values; they do no
 * checking or conversion.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EasyWordSuperKingShareInfo implements Parcelable {
    private String mId;
    private String mQiaoxueId;
    private String mClazzId;
    private String mUserId;
    /**
     * The seven int fields start at 0, so a bean that is never filled and is then parcelled reads
     * back with zeros. The four String fields read back as null instead.
     */
    private int mCheckpointNum;
    private int mStarsNum;
    private int mSvgSeconds;
    private int mTatolSeconds;
    private int mTotalMaster;
    private int mTotalStudy;
    private int mRanking;

    public EasyWordSuperKingShareInfo() {
    }

    public int getCheckpointNum() {
        return mCheckpointNum;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public String getId() {
        return mId;
    }

    public String getQiaoxueId() {
        return mQiaoxueId;
    }

    public int getRanking() {
        return mRanking;
    }

    public int getStarsNum() {
        return mStarsNum;
    }

    public int getSvgSeconds() {
        return mSvgSeconds;
    }

    public int getTatolSeconds() {
        return mTatolSeconds;
    }

    public int getTotalMaster() {
        return mTotalMaster;
    }

    public int getTotalStudy() {
        return mTotalStudy;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setCheckpointNum(int checkpointNum) {
        mCheckpointNum = checkpointNum;
    }

    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setQiaoxueId(String qiaoxueId) {
        mQiaoxueId = qiaoxueId;
    }

    public void setRanking(int ranking) {
        mRanking = ranking;
    }

    public void setStarsNum(int starsNum) {
        mStarsNum = starsNum;
    }

    public void setSvgSeconds(int svgSeconds) {
        mSvgSeconds = svgSeconds;
    }

    public void setTatolSeconds(int tatolSeconds) {
        mTatolSeconds = tatolSeconds;
    }

    public void setTotalMaster(int totalMaster) {
        mTotalMaster = totalMaster;
    }

    public void setTotalStudy(int totalStudy) {
        mTotalStudy = totalStudy;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so an unset id still takes its slot and keeps every later
        // value at its position.
        dest.writeString(this.mId);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mClazzId);
        dest.writeString(this.mUserId);
        // The seven ints follow in this order. Swapping two of them, say mStarsNum and
        // mSvgSeconds, would raise no error on read, because both are ints; it would silently
        // exchange their values.
        dest.writeInt(this.mCheckpointNum);
        dest.writeInt(this.mStarsNum);
        dest.writeInt(this.mSvgSeconds);
        dest.writeInt(this.mTatolSeconds);
        dest.writeInt(this.mTotalMaster);
        dest.writeInt(this.mTotalStudy);
        dest.writeInt(this.mRanking);
    }

    /**
     * Overwrites every field of this instance, reading four strings and then seven ints exactly as
     * writeToParcel wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mClazzId = source.readString();
        this.mUserId = source.readString();
        // The first readInt must line up with mCheckpointNum's writeInt; an extra or missing
        // string read above would shift all seven counters.
        this.mCheckpointNum = source.readInt();
        this.mStarsNum = source.readInt();
        this.mSvgSeconds = source.readInt();
        this.mTatolSeconds = source.readInt();
        this.mTotalMaster = source.readInt();
        this.mTotalStudy = source.readInt();
        this.mRanking = source.readInt();
    }

    /**
     * Duplicates readFromParcel's sequence for building a new instance through CREATOR; keep the
     * two identical.
     */
    protected EasyWordSuperKingShareInfo(Parcel in) {
        this.mId = in.readString();
        this.mQiaoxueId = in.readString();
        this.mClazzId = in.readString();
        this.mUserId = in.readString();
        this.mCheckpointNum = in.readInt();
        this.mStarsNum = in.readInt();
        this.mSvgSeconds = in.readInt();
        this.mTatolSeconds = in.readInt();
        this.mTotalMaster = in.readInt();
        this.mTotalStudy = in.readInt();
        this.mRanking = in.readInt();
    }

    /**
     * Rebuilds an EasyWordSuperKingShareInfo from a parcel by deferring to the protected
     * constructor; newArray returns an array of nulls for the framework to fill.
     */
    public static final Creator<EasyWordSuperKingShareInfo> CREATOR = new Creator<EasyWordSuperKingShareInfo>() {
        @Override
        public EasyWordSuperKingShareInfo createFromParcel(Parcel source) {
            return new EasyWordSuperKingShareInfo(source);
        }

        @Override
        public EasyWordSuperKingShareInfo[] newArray(int size) {
            return new EasyWordSuperKingShareInfo[size];
        }
    };
}
