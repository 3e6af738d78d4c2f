/*
 * Holds one entry in the dubbing show works list, with the entrant's name, photo, vote count,
 * machine score, ranking and two flags. It is Parcelable, so the parcel constructor must read
 * fields in exactly the order writeToParcel writes them. The photo setter stores a path resolved
 * through AudioPathResolver rather than the raw value.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.AudioPathResolver;

/**
 * 配音团秀模块 获取作品列表实体
 */

public class AllUserBean implements Parcelable {

    /**
     * These fields are filled through the setters, so userPhoto holds a resolved path.
     */
    private String id, competitionNum, userName, createDate, userPhoto;
    private int voteNum, machineScore;
    private boolean isLikes,buyAudioCheck;
    private int ranking;

    public boolean isBuyAudioCheck() {
        return buyAudioCheck;
    }

    public void setBuyAudioCheck(boolean buyAudioCheck) {
        this.buyAudioCheck = buyAudioCheck;
    }

    public boolean isLikes() {
        return isLikes;
    }

    public void setLikes(boolean likes) {
        isLikes = likes;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    /**
     * Used by Android to rebuild instances and arrays from a Parcel through the protected
     * constructor.
     */
    public static final Creator<AllUserBean> CREATOR = new Creator<AllUserBean>() {
        @Override
        public AllUserBean createFromParcel(Parcel in) {
            return new AllUserBean(in);
        }

        @Override
        public AllUserBean[] newArray(int size) {
            return new AllUserBean[size];
        }
    };

    public AllUserBean() {

    }

    /**
     * Reads back in the same order writeToParcel writes: id, machineScore, competitionNum,
     * voteNum, ranking, the three strings, then the two flags. Moving any read or write shifts
     * every later value.
     */
    protected AllUserBean(Parcel in) {
        id = in.readString();
        machineScore = in.readInt();
        competitionNum = in.readString();
        voteNum = in.readInt();
        ranking= in.readInt();
        userName = in.readString();
        createDate = in.readString();
        userPhoto = in.readString();
        // The booleans travel as single bytes, where any non-zero byte reads back as true.
        isLikes = in.readByte() != 0;
        buyAudioCheck= in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(machineScore);
        dest.writeString(competitionNum);
        dest.writeInt(voteNum);
        dest.writeInt(ranking);
        dest.writeString(userName);
        dest.writeString(createDate);
        dest.writeString(userPhoto);
        dest.writeByte((byte) (isLikes ? 1 : 0));
        dest.writeByte((byte) (buyAudioCheck ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getMachineScore() {
        return machineScore;
    }

    public void setMachineScore(int machineScore) {
        this.machineScore = machineScore;
    }

    public String getCompetitionNum() {
        return competitionNum;
    }

    public void setCompetitionNum(String competitionNum) {
        this.competitionNum = competitionNum;
    }

    public int getVoteNum() {
        return voteNum;
    }

    public void setVoteNum(int voteNum) {
        this.voteNum = voteNum;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        // The getter returns the resolved path, not what was passed in. The parcel constructor
        // assigns the field directly, so a value that is already resolved is not passed through
        // the resolver again.
        this.userPhoto = AudioPathResolver.resolvePhotoPath(userPhoto);
    }
}
