/*
 * Holds one entry of a ranking list: user id, name, photo, a creation time as a long, a score kept
 * as text, a result JSON string, an mp3 link and a sort value. It is parcelled field by field in
 * declaration order, and the Parcel constructor and readFromParcel read the same sequence.
 * PointReadTextDetailsInfo nests lists of it through CREATOR.
 */
package com.evrovo.yyb.chinese.pointread.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 背诵排名info
 *
 */
public class PointReadRankingInfo implements Parcelable {

    private String userId;
    private String userName;
    private String userPhoto;
    /**
     * Held as a long, so it is written with writeLong; its unit is not set by this class.
     */
    private long createDate;
    /**
     * Kept as a String rather than a number, so any parsing or formatting of the score happens
     * outside this class, and null is possible.
     */
    private String score;
    /**
     * Held as raw text; this class never parses it.
     */
    private String resultJson;
    private String mp3Url;
    /**
     * A separate int that is not derived from score; it reads 0 when unset.
     */
    private int sort;

    public PointReadRankingInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getResultJson() {
        return resultJson;
    }

    public void setResultJson(String resultJson) {
        this.resultJson = resultJson;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public void setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        // The reader must call readLong at this same position. Reading it as an int or string
        // would misalign every field after it.
        dest.writeLong(this.createDate);
        dest.writeString(this.score);
        dest.writeString(this.resultJson);
        dest.writeString(this.mp3Url);
        dest.writeInt(this.sort);
    }

    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.userName = source.readString();
        this.userPhoto = source.readString();
        this.createDate = source.readLong();
        this.score = source.readString();
        this.resultJson = source.readString();
        this.mp3Url = source.readString();
        this.sort = source.readInt();
    }

    protected PointReadRankingInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.createDate = in.readLong();
        this.score = in.readString();
        this.resultJson = in.readString();
        this.mp3Url = in.readString();
        this.sort = in.readInt();
    }

    /**
     * This is the factory that PointReadTextDetailsInfo passes to createTypedArrayList to rebuild
     * each ranking entry.
     */
    public static final Parcelable.Creator<PointReadRankingInfo> CREATOR = new Parcelable.Creator<PointReadRankingInfo>() {
        @Override
        public PointReadRankingInfo createFromParcel(Parcel source) {
            return new PointReadRankingInfo(source);
        }

        @Override
        public PointReadRankingInfo[] newArray(int size) {
            return new PointReadRankingInfo[size];
        }
    };
}
