/*
 * Holds one user's recording entry (its audio link, like and listen counts, score, dubbingId
 * string, and the poster's name and photo) and carries it between components as a Parcelable.
 * setMp3Url passes its input through Common.getOssUrl and setPuserPhoto through
 * Common.getUserImgUrl before storing, while the other setters store values as given. The Parcel
 * constructor assigns fields directly, so links restored from a parcel are not converted again.
 */
package com.evrovo.yyb.activies.anniversary.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class AnniversaryRecordItem implements Parcelable {

    private String id;
    private String createDate;
    private String updateDate;
    private String disable;
    private String userId;
    private String mp3Url;
    /**
     * Counts and score are plain ints defaulting to 0; no setter checks for negative values.
     */
    private int likeCount;
    private int listenCount;
    private String dubbingId;
    private int score;
    private String puserName;
    private String puserPhoto;

    /**
     * getMp3Url returns the value after Common.getOssUrl, not the raw argument passed here.
     */
    public void setMp3Url(String mp3Url){
        this.mp3Url = Common.getOssUrl(mp3Url);
    }

    /**
     * Uses Common.getUserImgUrl, a different helper from the one applied to the audio link, so the
     * photo field holds that helper's result.
     */
    public void setPuserPhoto(String puserPhoto){
        this.puserPhoto = Common.getUserImgUrl(puserPhoto);
    }


    /**
     * Leaves every field null or 0 until setters are called.
     */
    public AnniversaryRecordItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDisable() {
        return disable;
    }

    public String getDubbingId() {
        return dubbingId;
    }

    public String getId() {
        return id;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getListenCount() {
        return listenCount;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public String getPuserName() {
        return puserName;
    }

    public String getPuserPhoto() {
        return puserPhoto;
    }

    public int getScore() {
        return score;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDisable(String disable) {
        this.disable = disable;
    }

    public void setDubbingId(String dubbingId) {
        this.dubbingId = dubbingId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setListenCount(int listenCount) {
        this.listenCount = listenCount;
    }

    public void setPuserName(String puserName) {
        this.puserName = puserName;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Field order here must match the Parcel constructor read for read; ints and strings are
     * interleaved, so a misplaced line would shift both types and values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.disable);
        dest.writeString(this.userId);
        dest.writeString(this.mp3Url);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.listenCount);
        dest.writeString(this.dubbingId);
        dest.writeInt(this.score);
        dest.writeString(this.puserName);
        dest.writeString(this.puserPhoto);
    }

    /**
     * Reads in the order writeToParcel wrote, bypassing the converting setters.
     */
    protected AnniversaryRecordItem(Parcel in) {
        this.id = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.disable = in.readString();
        this.userId = in.readString();
        this.mp3Url = in.readString();
        this.likeCount = in.readInt();
        this.listenCount = in.readInt();
        this.dubbingId = in.readString();
        this.score = in.readInt();
        this.puserName = in.readString();
        this.puserPhoto = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray makes an empty typed array.
     */
    public static final Parcelable.Creator<AnniversaryRecordItem> CREATOR = new Parcelable.Creator<AnniversaryRecordItem>() {
        @Override
        public AnniversaryRecordItem createFromParcel(Parcel source) {
            return new AnniversaryRecordItem(source);
        }

        @Override
        public AnniversaryRecordItem[] newArray(int size) {
            return new AnniversaryRecordItem[size];
        }
    };
}
