/*
 * Carries a per-user summary record for a learning module as a flat Parcelable bean with plain
 * getters and setters. The record holds ids, star and checkpoint counts, study and mastery totals,
 * a ranking and a status string. Its thirteen fields are written to a Parcel in declaration order.
 * readFromParcel and the Parcel constructor both read them back in that same order, because a
 * Parcel stores no field names and any mismatch shifts every later value. Nothing is validated or
 * derived; counts are kept exactly as set.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 巧学首页信息
 */

public class EasyWordHomeInfo implements Parcelable {

    private String mId;
    private String mQiaoxueId;
    private String mClazzId;
    /**
     * The int counts default to 0 and the strings to null until they are set or read from a
     * Parcel. writeString accepts null, and readString returns it as null.
     */
    private int mStarsNum;
    private int mPassCheckpoint;
    private String mUserId;
    private int mTotalMaster;
    private int mTotalStudy;
    private int mRanking;
    private int mWordTotal;
    private int mTotalStarsNum;
    private int mTotalCheckpoint;
    private String mKtStatus;

    /**
     * Strings and ints are interleaved exactly as declared. For example, mStarsNum is the fourth
     * value, right after three strings, so inserting a field anywhere needs the same insertion in
     * both readers below.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mQiaoxueId);
        dest.writeString(this.mClazzId);
        dest.writeInt(this.mStarsNum);
        dest.writeInt(this.mPassCheckpoint);
        dest.writeString(this.mUserId);
        dest.writeInt(this.mTotalMaster);
        dest.writeInt(this.mTotalStudy);
        dest.writeInt(this.mRanking);
        dest.writeInt(this.mWordTotal);
        dest.writeInt(this.mTotalStarsNum);
        dest.writeInt(this.mTotalCheckpoint);
        dest.writeString(this.mKtStatus);
    }

    /**
     * Refills this instance from a Parcel and must stay identical in order to the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mId = source.readString();
        this.mQiaoxueId = source.readString();
        this.mClazzId = source.readString();
        this.mStarsNum = source.readInt();
        this.mPassCheckpoint = source.readInt();
        this.mUserId = source.readString();
        this.mTotalMaster = source.readInt();
        this.mTotalStudy = source.readInt();
        this.mRanking = source.readInt();
        this.mWordTotal = source.readInt();
        this.mTotalStarsNum = source.readInt();
        this.mTotalCheckpoint = source.readInt();
        this.mKtStatus = source.readString();
    }

    public EasyWordHomeInfo() {
    }

    /**
     * Called by CREATOR. Any reordering here silently assigns values to the wrong fields rather
     * than failing.
     */
    protected EasyWordHomeInfo(Parcel in) {
        this.mId = in.readString();
        this.mQiaoxueId = in.readString();
        this.mClazzId = in.readString();
        this.mStarsNum = in.readInt();
        this.mPassCheckpoint = in.readInt();
        this.mUserId = in.readString();
        this.mTotalMaster = in.readInt();
        this.mTotalStudy = in.readInt();
        this.mRanking = in.readInt();
        this.mWordTotal = in.readInt();
        this.mTotalStarsNum = in.readInt();
        this.mTotalCheckpoint = in.readInt();
        this.mKtStatus = in.readString();
    }

    /**
     * Lets Parcel-based code rebuild instances. newArray only allocates an array whose slots are
     * null.
     */
    public static final Creator<EasyWordHomeInfo> CREATOR = new Creator<EasyWordHomeInfo>() {
        @Override
        public EasyWordHomeInfo createFromParcel(Parcel source) {
            return new EasyWordHomeInfo(source);
        }

        @Override
        public EasyWordHomeInfo[] newArray(int size) {
            return new EasyWordHomeInfo[size];
        }
    };

    /**
     * Zero because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getClazzId() {
        return mClazzId;
    }

    public void setClazzId(String clazzId) {
        mClazzId = clazzId;
    }

    public String getKtStatus() {
        return mKtStatus;
    }

    public void setKtStatus(String ktStatus) {
        mKtStatus = ktStatus;
    }

    public int getPassCheckpoint() {
        return mPassCheckpoint;
    }

    public void setPassCheckpoint(int passCheckpoint) {
        mPassCheckpoint = passCheckpoint;
    }

    public String getId() {
        return mId;
    }

    public void setmId(String id) {
        mId = id;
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

    public int getStarsNum() {
        return mStarsNum;
    }

    public void setStarsNum(int starsNum) {
        mStarsNum = starsNum;
    }

    public int getTotalCheckpoint() {
        return mTotalCheckpoint;
    }

    public void setTotalCheckpoint(int totalCheckpoint) {
        mTotalCheckpoint = totalCheckpoint;
    }

    public int getTotalMaster() {
        return mTotalMaster;
    }

    public void setTotalMaster(int totalMaster) {
        mTotalMaster = totalMaster;
    }

    public int getTotalStarsNum() {
        return mTotalStarsNum;
    }

    public void setTotalStarsNum(int totalStarsNum) {
        mTotalStarsNum = totalStarsNum;
    }

    public int getTotalStudy() {
        return mTotalStudy;
    }

    public void setTotalStudy(int totalStudy) {
        mTotalStudy = totalStudy;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public int getWordTotal() {
        return mWordTotal;
    }

    public void setWordTotal(int wordTotal) {
        mWordTotal = wordTotal;
    }
}
