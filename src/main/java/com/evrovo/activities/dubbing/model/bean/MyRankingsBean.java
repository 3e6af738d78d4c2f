/*
 * Holds one entry of a ranking list and lets Android pass it through a Parcel. The entry has ids,
 * vote and score counts, a rank, display names, a photo, dates and two yes/no flags. writeToParcel
 * and the Parcel constructor, reached via CREATOR, handle the fourteen fields in one fixed order.
 * Booleans travel as single bytes because Parcel is driven here with writeByte and readByte.
 * setUserPhoto is the only setter that transforms its input, through Common.getUserImgUrl.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class MyRankingsBean implements Parcelable {
    private String id;//主键
    private int voteNum;//投票数
    private int machineScore;//机器分
    private String name;//名称
    private int score;//分数
    private String userPhoto;//用户头像
    private String competitionNum;//参赛编号
    private int ranking;//排名
    private String createDate;//创建时间
    /**
     * Because the field name already starts with is, its accessors are isLikes() and setLikes(),
     * not isIsLikes() or setIsLikes().
     */
    private boolean isLikes;//是否点赞  true 已经点赞 false 未点赞
    private boolean buyAudioCheck;//是否购买专辑
    private int userLikes;//每个用户是否收花
    private String userName;//用户名
    private String updateDate;//修改时间

    /**
     * Reads in the same order writeToParcel writes. Any field added there must be read here at the
     * same position.
     */
    protected MyRankingsBean(Parcel in) {
        this.id = in.readString();
        this.voteNum = in.readInt();
        this.machineScore = in.readInt();
        this.name = in.readString();
        this.score = in.readInt();
        this.userPhoto = in.readString();
        this.competitionNum = in.readString();
        this.ranking = in.readInt();
        this.createDate = in.readString();
        // Any nonzero byte restores true, so only a byte of 0 gives false.
        this.isLikes = in.readByte() != 0;
        this.buyAudioCheck = in.readByte() != 0;
        this.userLikes = in.readInt();
        this.userName = in.readString();
        this.updateDate = in.readString();
    }

    public static final Creator<MyRankingsBean> CREATOR = new Creator<MyRankingsBean>() {
        @Override
        public MyRankingsBean createFromParcel(Parcel in) {
            return new MyRankingsBean(in);
        }

        @Override
        public MyRankingsBean[] newArray(int size) {
            return new MyRankingsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.voteNum);
        dest.writeInt(this.machineScore);
        dest.writeString(this.name);
        dest.writeInt(this.score);
        dest.writeString(this.userPhoto);
        dest.writeString(this.competitionNum);
        dest.writeInt(this.ranking);
        dest.writeString(this.createDate);
        // true is written as byte 1 and false as byte 0, which the constructor's != 0 test turns
        // back into the same boolean.
        dest.writeByte(this.isLikes ? (byte) 1 : (byte) 0);
        dest.writeByte(this.buyAudioCheck ? (byte) 1 : (byte) 0);
        dest.writeInt(this.userLikes);
        dest.writeString(this.userName);
        dest.writeString(this.updateDate);
    }

    /**
     * Leaves strings null, ints 0 and both flags false until the setters run.
     */
    public MyRankingsBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public String getName() {
        return name;
    }

    public int getRanking() {
        return ranking;
    }

    public int getScore() {
        return score;
    }

    public String getUpdateDate() {
        return updateDate;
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

    public int getVoteNum() {
        return voteNum;
    }

    public boolean isBuyAudioCheck() {
        return buyAudioCheck;
    }

    public boolean isLikes() {
        return isLikes;
    }

    public void setBuyAudioCheck(boolean buyAudioCheck) {
        this.buyAudioCheck = buyAudioCheck;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    public void setMachineScore(int machineScore) {
        this.machineScore = machineScore;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserLikes(int userLikes) {
        this.userLikes = userLikes;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Stores the photo through Common.getUserImgUrl, so getUserPhoto returns the converted value.
     * The Parcel constructor assigns userPhoto directly, which keeps an already converted value
     * from being converted again.
     */
    public void setUserPhoto(String url) {
        this.userPhoto = Common.getUserImgUrl(url);
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }
}
