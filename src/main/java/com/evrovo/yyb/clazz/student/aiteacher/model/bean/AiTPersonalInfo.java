/*
 * Bundles unit and title strings, four int counters, a freeCount and two string fields so they can
 * be parcelled between Android components. The protected constructor reads back the eleven values
 * in exactly the order writeToParcel writes them, and CREATOR exposes that constructor to the
 * framework. isVip and expireTime are kept as strings exactly as supplied. The class does no
 * parsing or checks on any field.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 个人数据对象
 */
public class AiTPersonalInfo implements Parcelable {

    private String unitId;
    private String detailId;
    private String prefixTitle;
    private String title;
    private int studySpeed;
    private int starNum;
    private int starUse;
    private int starLottery;
    private String isVip;
    private int freeCount;
    private String expireTime;

    public int getStudySpeed() {
        return studySpeed;
    }

    public void setStudySpeed(int studySpeed) {
        this.studySpeed = studySpeed;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getPrefixTitle() {
        return prefixTitle;
    }

    public void setPrefixTitle(String prefixTitle) {
        this.prefixTitle = prefixTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public int getStarUse() {
        return starUse;
    }

    public void setStarUse(int starUse) {
        this.starUse = starUse;
    }

    public int getStarLottery() {
        return starLottery;
    }

    public void setStarLottery(int starLottery) {
        this.starLottery = starLottery;
    }

    public String getIsVip() {
        return isVip;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Strings start null and counters start at zero.
     */
    public AiTPersonalInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes four strings, then four ints, then a string, an int and a string. The mixed tail
        // is easy to misorder: a slip there moves freeCount into a string slot and corrupts
        // expireTime as well.
        dest.writeString(this.unitId);
        dest.writeString(this.detailId);
        dest.writeString(this.prefixTitle);
        dest.writeString(this.title);
        dest.writeInt(this.studySpeed);
        dest.writeInt(this.starNum);
        dest.writeInt(this.starUse);
        dest.writeInt(this.starLottery);
        dest.writeString(this.isVip);
        dest.writeInt(this.freeCount);
        dest.writeString(this.expireTime);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the result is zero.
        return 0;
    }

    /**
     * Reads mirror the writes line for line. A new field must go in the same position in both
     * methods, for instance appended after expireTime on each side.
     */
    protected AiTPersonalInfo(Parcel in) {
        this.unitId = in.readString();
        this.detailId = in.readString();
        this.prefixTitle = in.readString();
        this.title = in.readString();
        this.studySpeed = in.readInt();
        this.starNum = in.readInt();
        this.starUse = in.readInt();
        this.starLottery = in.readInt();
        this.isVip = in.readString();
        this.freeCount = in.readInt();
        this.expireTime = in.readString();
    }

    /**
     * Framework entry point for unparcelling single objects and allocating typed arrays.
     */
    public static final Creator<AiTPersonalInfo> CREATOR = new Creator<AiTPersonalInfo>() {
        public AiTPersonalInfo createFromParcel(Parcel source) {
            return new AiTPersonalInfo(source);
        }

        public AiTPersonalInfo[] newArray(int size) {
            return new AiTPersonalInfo[size];
        }
    };
}
