/*
 * Holds one entry of a ranking list. It records the user (id, name, photo), the score, the like
 * count, whether the viewer has liked it, a heat value, the upload date, a string named after a
 * vocal list, and the rank number. Getters and setters only store and return values.
 * writeToParcel, readFromParcel and the protected Parcel constructor move the eleven fields
 * through an Android Parcel in one shared order, and CREATOR builds new instances from that order.
 */
package com.evrovo.book.newspeech.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NewSpeechRankingInfo implements Parcelable {


    private String mId;
    private String mUserId;//用户id
    private String mUserName;//用户名称
    private String mUserPhoto;//用户照片
    private float mScore;//成绩
    private int mLikeNum;//点赞数量
    /**
     * Kept as a String rather than a boolean, so callers compare against the text values; null or
     * any other text is stored and parceled as is.
     */
    private String mIsLike;//是否点赞 t：已赞，f：未赞
    private int mHotNum;//热度
    /**
     * Kept as text; no date parsing happens in this class.
     */
    private String mUploadDate;//上传日期
    /**
     * Although named like a list, this is a single String, written and read with writeString and
     * readString.
     */
    private String mMyVocalDTOList;//口语接口接口
    /**
     * Set from outside; this class never derives it from mScore.
     */
    private int mRankNo;//排名

    public NewSpeechRankingInfo() {
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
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

    public String getUserPhoto() {
        return mUserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        mUserPhoto = userPhoto;
    }

    public float getScore() {
        return mScore;
    }

    public void setScore(float score) {
        mScore = score;
    }

    public int getLikeNum() {
        return mLikeNum;
    }

    public void setLikeNum(int likeNum) {
        mLikeNum = likeNum;
    }

    public String getIsLike() {
        return mIsLike;
    }

    public void setIsLike(String isLike) {
        mIsLike = isLike;
    }

    public int getHotNum() {
        return mHotNum;
    }

    public void setHotNum(int hotNum) {
        mHotNum = hotNum;
    }

    public String getUploadDate() {
        return mUploadDate;
    }

    public void setUploadDate(String uploadDate) {
        mUploadDate = uploadDate;
    }

    public String getMyVocalDTOList() {
        return mMyVocalDTOList;
    }

    public void setMyVocalDTOList(String myVocalDTOList) {
        mMyVocalDTOList = myVocalDTOList;
    }

    public int getRankNo() {
        return mRankNo;
    }

    public void setRankNo(int rankNo) {
        mRankNo = rankNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mUserId);
        dest.writeString(mUserName);
        dest.writeString(mUserPhoto);
        dest.writeFloat(mScore);
        dest.writeInt(mLikeNum);
        dest.writeString(mIsLike);
        dest.writeInt(mHotNum);
        dest.writeString(mUploadDate);
        dest.writeString(mMyVocalDTOList);
        dest.writeInt(mRankNo);
    }

    /**
     * Refills this existing object in place from a Parcel written by writeToParcel.
     */
    public void readFromParcel(Parcel parcel) {
        mId = parcel.readString();
        mUserId = parcel.readString();
        mUserName = parcel.readString();
        mUserPhoto = parcel.readString();
        mScore = parcel.readFloat();
        mLikeNum = parcel.readInt();
        mIsLike = parcel.readString();
        mHotNum = parcel.readInt();
        mUploadDate = parcel.readString();
        mMyVocalDTOList = parcel.readString();
        mRankNo = parcel.readInt();
    }

    /**
     * Called by CREATOR to build a new instance from the same layout.
     */
    protected NewSpeechRankingInfo(Parcel in) {
        mId = in.readString();
        mUserId = in.readString();
        mUserName = in.readString();
        mUserPhoto = in.readString();
        mScore = in.readFloat();
        mLikeNum = in.readInt();
        mIsLike = in.readString();
        mHotNum = in.readInt();
        mUploadDate = in.readString();
        mMyVocalDTOList = in.readString();
        mRankNo = in.readInt();
    }

    public static final Creator<NewSpeechRankingInfo> CREATOR = new Creator<NewSpeechRankingInfo>() {
        @Override
        public NewSpeechRankingInfo createFromParcel(Parcel in) {
            return new NewSpeechRankingInfo(in);
        }

        @Override
        public NewSpeechRankingInfo[] newArray(int size) {
            return new NewSpeechRankingInfo[size];
        }
    };
}
