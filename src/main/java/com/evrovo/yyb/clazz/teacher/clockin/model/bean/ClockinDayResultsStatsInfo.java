/*
 * Parcelable record of one user's clock-in result for a day: profile data, completion time, title,
 * answers in mDetail, and media strings. writeToParcel and the Parcel constructor handle eleven
 * values in one fixed order. The answer list sits in the middle as a typed list of
 * ClockinQuestionInfo, so adding, removing or reordering any field must be done in both places.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ClockinDayResultsStatsInfo implements Parcelable {

    /**
     * Stored as an int count or flag, as received.
     */
    private int mLiked;
    private String mCreateDate;//完成时间
    private String mTitle;//标题
    private String mNickName;//昵称
    private String mPhoto;//用户头像
    private List<ClockinQuestionInfo> mDetail;//作答信息
    /**
     * An int flag rather than a boolean, kept as the raw value.
     */
    private int mToday;//是否为本天
    private String mVedios;//视频
    private String mAudios;//音频
    private String mImages;//图片
    private String mUserId;//用户ID

    /**
     * Leaves every field at its default, including a null mDetail.
     */
    public ClockinDayResultsStatsInfo(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getLiked());
        dest.writeString(getCreateDate());
        dest.writeString(getTitle());
        dest.writeString(getNickName());
        dest.writeString(getPhoto());
        // Written as a typed list, so each ClockinQuestionInfo must itself be Parcelable. The read
        // side uses its CREATOR.
        dest.writeTypedList(getDetail());
        dest.writeInt(getToday());
        dest.writeString(getVedios());
        dest.writeString(getAudios());
        dest.writeString(getImages());
        dest.writeString(getUserId());
    }

    protected ClockinDayResultsStatsInfo(Parcel in){
        setLiked(in.readInt());
        setCreateDate(in.readString());
        setTitle(in.readString());
        setNickName(in.readString());
        setPhoto(in.readString());
        // mDetail has no initializer and is still null here, so a new list is always created.
        // readTypedList fills an existing list and cannot accept null.
        if (mDetail==null) mDetail=new ArrayList<>();
        // Must stay between the photo and today reads to match the write order.
        in.readTypedList(mDetail,ClockinQuestionInfo.CREATOR);
        setToday(in.readInt());
        setVedios(in.readString());
        setAudios(in.readString());
        setImages(in.readString());
        setUserId(in.readString());
    }

    public static final Creator<ClockinDayResultsStatsInfo> CREATOR=new Creator<ClockinDayResultsStatsInfo>() {
        @Override
        public ClockinDayResultsStatsInfo createFromParcel(Parcel source) {
            return new ClockinDayResultsStatsInfo(source);
        }

        @Override
        public ClockinDayResultsStatsInfo[] newArray(int size) {
            return new ClockinDayResultsStatsInfo[size];
        }
    };

    public String getAudios() {
        return mAudios;
    }

    public String getCreateDate() {
        return mCreateDate;
    }

    /**
     * Returns the stored list itself, so changes made by a caller affect this object.
     */
    public List<ClockinQuestionInfo> getDetail() {
        return mDetail;
    }

    public String getImages() {
        return mImages;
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

    public String getTitle() {
        return mTitle;
    }

    public int getToday() {
        return mToday;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getVedios() {
        return mVedios;
    }

    public void setAudios(String audios) {
        mAudios = audios;
    }

    public void setCreateDate(String createDate) {
        mCreateDate = createDate;
    }

    /**
     * Stores the given reference, not a copy.
     */
    public void setDetail(List<ClockinQuestionInfo> detail) {
        mDetail = detail;
    }

    public void setImages(String images) {
        mImages = images;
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

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setToday(int today) {
        mToday = today;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setVedios(String vedios) {
        mVedios = vedios;
    }
}
