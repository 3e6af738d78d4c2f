/*
 * Holds one ranking entry with ids, user name and photo, a score, counts, two rank integers, video
 * details and the cooperate user's name and photo, all as flat values with no nested objects.
 * writeToParcel writes the 19 fields in a fixed order. The Parcel constructor, used by CREATOR,
 * and readFromParcel read them back in that order. Because reads go by position, all three
 * sequences must change together.
 */
package com.evrovo.yyb.clazz.student.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音排行榜数据实体
 */
public class DubbingRankingInfo implements Parcelable {

    private String id;
    private String resourceId;
    private String userId;
    private String userName;
    private String userPhoto;
    private long updateDate;
    /**
     * Kept as a double and parcelled with writeDouble, so fractional values such as 87.5 arrive
     * unchanged.
     */
    private double machineScore;
    private int cooperateNum;
    private int userLikes;
    private int voteNum;
    /**
     * ranking and likesRanking are both ints, so swapping their order in only one of the write and
     * read sequences would exchange the two values with no error.
     */
    private int ranking;
    private int likesRanking;
    private String readPeople;
    private int wayType;
    private String videoName;
    private String videoCove;
    private int videoDuration;
    private String cooperateUserName;
    private String cooperateUserPhoto;

    /**
     * Leaves all fields at their defaults: strings null, numbers 0.
     */
    public DubbingRankingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values travel by position. If userName and userPhoto were swapped here but not in the
        // readers, each would land in the other's field, since both are strings.
        dest.writeString(this.id);
        dest.writeString(this.resourceId);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhoto);
        // Values here mix widths: long and double fields take 8 bytes and ints take 4, so a reader
        // using the wrong width at one step would misplace every value after it.
        dest.writeLong(this.updateDate);
        dest.writeDouble(this.machineScore);
        dest.writeInt(this.cooperateNum);
        dest.writeInt(this.userLikes);
        dest.writeInt(this.voteNum);
        dest.writeInt(this.ranking);
        dest.writeInt(this.likesRanking);
        dest.writeString(this.readPeople);
        dest.writeInt(this.wayType);
        dest.writeString(this.videoName);
        dest.writeString(this.videoCove);
        dest.writeInt(this.videoDuration);
        dest.writeString(this.cooperateUserName);
        dest.writeString(this.cooperateUserPhoto);
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor; the two bodies
     * are copies and must be edited together.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.resourceId = source.readString();
        this.userId = source.readString();
        this.userName = source.readString();
        this.userPhoto = source.readString();
        this.updateDate = source.readLong();
        this.machineScore = source.readDouble();
        this.cooperateNum = source.readInt();
        this.userLikes = source.readInt();
        this.voteNum = source.readInt();
        this.ranking = source.readInt();
        this.likesRanking = source.readInt();
        this.readPeople = source.readString();
        this.wayType = source.readInt();
        this.videoName = source.readString();
        this.videoCove = source.readString();
        this.videoDuration = source.readInt();
        this.cooperateUserName = source.readString();
        this.cooperateUserPhoto = source.readString();
    }

    /**
     * Reached through CREATOR.createFromParcel; reads in exactly the order writeToParcel wrote.
     */
    protected DubbingRankingInfo(Parcel in) {
        this.id = in.readString();
        this.resourceId = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhoto = in.readString();
        this.updateDate = in.readLong();
        this.machineScore = in.readDouble();
        this.cooperateNum = in.readInt();
        this.userLikes = in.readInt();
        this.voteNum = in.readInt();
        this.ranking = in.readInt();
        this.likesRanking = in.readInt();
        this.readPeople = in.readString();
        this.wayType = in.readInt();
        this.videoName = in.readString();
        this.videoCove = in.readString();
        this.videoDuration = in.readInt();
        this.cooperateUserName = in.readString();
        this.cooperateUserPhoto = in.readString();
    }

    /**
     * The Parcelable mechanism looks up this static field to rebuild single instances and arrays.
     */
    public static final Creator<DubbingRankingInfo> CREATOR = new Creator<DubbingRankingInfo>() {
        @Override
        public DubbingRankingInfo createFromParcel(Parcel source) {
            return new DubbingRankingInfo(source);
        }

        @Override
        public DubbingRankingInfo[] newArray(int size) {
            return new DubbingRankingInfo[size];
        }
    };

    public int getCooperateNum() {
        return cooperateNum;
    }

    public String getCooperateUserName() {
        return cooperateUserName;
    }

    public String getCooperateUserPhoto() {
        return cooperateUserPhoto;
    }

    public String getId() {
        return id;
    }

    public int getLikesRanking() {
        return likesRanking;
    }

    public double getMachineScore() {
        return machineScore;
    }

    public int getRanking() {
        return ranking;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getResourceId() {
        return resourceId;
    }

    public long getUpdateDate() {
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

    public int getWayType() {
        return wayType;
    }

    public void setCooperateNum(int cooperateNum) {
        this.cooperateNum = cooperateNum;
    }

    public void setCooperateUserName(String cooperateUserName) {
        this.cooperateUserName = cooperateUserName;
    }

    public void setCooperateUserPhoto(String cooperateUserPhoto) {
        this.cooperateUserPhoto = cooperateUserPhoto;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikesRanking(int likesRanking) {
        this.likesRanking = likesRanking;
    }

    public void setMachineScore(double machineScore) {
        this.machineScore = machineScore;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setUpdateDate(long updateDate) {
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

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public void setVideoCove(String videoCove) {
        this.videoCove = videoCove;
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

    /**
     * Stored as given with no range check, and parcelled as a plain int.
     */
    public void setWayType(int wayType) {
        this.wayType = wayType;
    }
}
