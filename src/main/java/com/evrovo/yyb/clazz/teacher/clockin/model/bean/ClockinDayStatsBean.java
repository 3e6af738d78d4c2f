/*
 * Parcelable per-user entry in a day's clock-in statistics: nickname, user id, photo, a liked
 * value, completion time, and whether a reminder exists. The six values are written and read in
 * one fixed order, three strings, an int, a string and an int. The constructor must read them in
 * exactly that order, since a Parcel carries no field names.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 每日打卡统计
 */
public class ClockinDayStatsBean implements Parcelable {

    private String mNickName;//用户昵称
    private String mUserId;//用户ID
    private String mPhoto;//用户头像
    /**
     * Kept as a raw int, as received.
     */
    private int mLiked;
    private String mCreateDate;//完成任务时间
    /**
     * An int flag rather than a boolean, so callers compare it against the server's values.
     */
    private int mRemind;//是否存在提醒记录

    public ClockinDayStatsBean(){}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here, nickname, userId, photo, liked, createDate, remind, is the contract the
     * Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getNickName());
        dest.writeString(getUserId());
        dest.writeString(getPhoto());
        dest.writeInt(getLiked());
        dest.writeString(getCreateDate());
        dest.writeInt(getRemind());
    }

    /**
     * Must mirror writeToParcel exactly. Swapping two string reads would silently exchange their
     * values without any error.
     */
    protected ClockinDayStatsBean(Parcel in){
        setNickName(in.readString());
        setUserId(in.readString());
        setPhoto(in.readString());
        setLiked(in.readInt());
        setCreateDate(in.readString());
        setRemind(in.readInt());
    }

    public static final Creator<ClockinDayStatsBean> CREATOR=new Creator<ClockinDayStatsBean>() {
        @Override
        public ClockinDayStatsBean createFromParcel(Parcel source) {
            return new ClockinDayStatsBean(source);
        }

        @Override
        public ClockinDayStatsBean[] newArray(int size) {
            return new ClockinDayStatsBean[size];
        }
    };

    public String getCreateDate() {
        return mCreateDate;
    }

    public int getLiked() {
        return mLiked;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getPhoto() {
        return mPhoto;
    }

    public int getRemind() {
        return mRemind;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    public void setLiked(int liked) {
        mLiked = liked;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    public void setPhoto(String photo) {
        mPhoto = photo;
    }

    public void setRemind(int remind) {
        mRemind = remind;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }
}
