/*
 * Holds one entry of a dubbing hot ranking and makes it Parcelable. Three image setters convert
 * their input with Common.getOssUrl before storing, while the other setters, the Parcel
 * constructor and readFromParcel store values as given. writeToParcel, the Parcel constructor and
 * readFromParcel all walk the same seventeen fields in the same order, and CREATOR builds
 * instances through the constructor.
 */
package com.evrovo.yyb.dubbing.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

/**
 * 配音热门排行信息
 */

public class DubbingHotRankingBean implements Parcelable {
    private String id; // 主键
    private String userId; // 用户id
    private String readSex; // 读物性别
    private String resourceId; // 作品id
    private String userName; // 用户名称
    private String userPhoto; // 用户头像
    /**
     * Int fields stay 0 until set or read from a Parcel.
     */
    private int ranking; // 排名
    private int voteNum; // 投票
    private String wayType; // 作品类型
    private String videoName; // 配音名称
    private String videoCove; // 视频封面
    private int videoDuration; // 视频时长
    private int userLikes; // 用户点赞数量
    private String cooperateUserName; // 合作者名称
    private String cooperateUserPhoto; // 合作者头像
    private String updateDate; // 更新时间
    private int cooperateNum; // 合作人数

    public DubbingHotRankingBean() {
    }

    /**
     * Stores the result of Common.getOssUrl, not the raw value, so getUserPhoto returns the
     * converted form.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getOssUrl(userPhoto);
    }

    /**
     * Same conversion as setUserPhoto, applied to the video cover.
     */
    public void setVideoCove(String videoCove) {
        this.videoCove = Common.getOssUrl(videoCove);
    }

    /**
     * Same conversion for the partner's photo; reading from a Parcel bypasses these setters, so a
     * value converted before writing is not converted a second time.
     */
    public void setCooperateUserPhoto(String cooperateUserPhoto) {
        this.cooperateUserPhoto = Common.getOssUrl(cooperateUserPhoto);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match both the Parcel constructor and readFromParcel; a field added in
        // one place must be added at the same position in all three.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.readSex);
        dest.writeString(this.resourceId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        dest.writeInt(this.ranking);
        dest.writeInt(this.voteNum);
        dest.writeString(this.wayType);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
        dest.writeInt(this.videoDuration);
        dest.writeInt(this.userLikes);
        dest.writeString(this.cooperateUserName);
        dest.writeString(this.cooperateUserPhoto);
        dest.writeString(this.updateDate);
        dest.writeInt(this.cooperateNum);
    }

    /**
     * Refills an existing instance from a Parcel in the same order as the constructor, overwriting
     * all seventeen fields.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.userId = source.readString();
        this.readSex = source.readString();
        this.resourceId = source.readString();
        this.userName = source.readString();
        // Assigned directly rather than through setUserPhoto, so no getOssUrl conversion runs on
        // read.
        this.userPhoto = source.readString();
        this.ranking = source.readInt();
        this.voteNum = source.readInt();
        this.wayType = source.readString();
        this.videoName = source.readString();
        this.videoCove = source.readString();
        this.videoDuration = source.readInt();
        this.userLikes = source.readInt();
        this.cooperateUserName = source.readString();
        this.cooperateUserPhoto = source.readString();
        this.updateDate = source.readString();
        this.cooperateNum = source.readInt();
    }

    /**
     * Used by CREATOR; follows the same sequence as readFromParcel.
     */
    protected DubbingHotRankingBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.readSex = in.readString();
        this.resourceId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.ranking = in.readInt();
        this.voteNum = in.readInt();
        this.wayType = in.readString();
        this.videoName = in.readString();
        this.videoCove = in.readString();
        this.videoDuration = in.readInt();
        this.userLikes = in.readInt();
        this.cooperateUserName = in.readString();
        this.cooperateUserPhoto = in.readString();
        this.updateDate = in.readString();
        this.cooperateNum = in.readInt();
    }

    /**
     * Rebuilds instances and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<DubbingHotRankingBean> CREATOR = new Creator<DubbingHotRankingBean>() {
        @Override
        public DubbingHotRankingBean createFromParcel(Parcel source) {
            return new DubbingHotRankingBean(source);
        }

        @Override
        public DubbingHotRankingBean[] newArray(int size) {
            return new DubbingHotRankingBean[size];
        }
    };

    public int getCooperateNum() {
        return cooperateNum;
    }

    public String getCooperateUserName() {
        return cooperateUserName;
    }

    /**
     * Returns whatever setCooperateUserPhoto or a Parcel read stored, so it is the converted form
     * when it was set through the setter.
     */
    public String getCooperateUserPhoto() {
        return cooperateUserPhoto;
    }

    public String getId() {
        return id;
    }

    public int getRanking() {
        return ranking;
    }

    public String getReadSex() {
        return readSex;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserId() {
        return userId;
    }

    public int getUserLikes() {
        return userLikes;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getVideoCove() {
        return videoCove;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public String getVideoName() {
        return videoName;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public String getWayType() {
        return wayType;
    }

    /**
     * The remaining setters store their values unchanged, with no URL conversion.
     */
    public void setCooperateNum(int cooperateNum) {
        this.cooperateNum = cooperateNum;
    }

    public void setCooperateUserName(String cooperateUserName) {
        this.cooperateUserName = cooperateUserName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public void setWayType(String wayType) {
        this.wayType = wayType;
    }
}
