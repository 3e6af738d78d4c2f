/*
 * Describes one user's ranking entry and may hold a list of further entries of its own type, so
 * one object can head a whole ranking. Parceling is recursive: writeTypedList calls writeToParcel
 * on each child, and that child then writes its own list. Reading nests through CREATOR the same
 * way. Duration and percentage are kept as strings exactly as given, with no parsing.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 泛听音频排名对象
 */

public class PanListenUserRankingInfo implements Parcelable {

    /**
     * userId : //用户id
     * userName : //用户名
     * userImage : //用户头像
     * listenDuration : 0
     * percentage : 50.0%
     * userScore : 2
     * audioRankList :
     */

    private String userId;
    private String userName;
    private String userImage;
    /**
     * Both this field and percentage are stored as text, and nothing in this class converts or
     * checks them.
     */
    private String listenDuration;
    private String percentage;
    private int userScore;
    /**
     * Entries of the same type, so the structure can nest to any depth and the parcel grows with
     * the whole tree. A cycle, such as an entry placed in its own list, would never finish
     * writing.
     */
    private List<PanListenUserRankingInfo> audioRankList;

    public PanListenUserRankingInfo() {
    }

    public List<PanListenUserRankingInfo> getAudioRankList() {
        return audioRankList;
    }

    public String getListenDuration() {
        return listenDuration;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setAudioRankList(List<PanListenUserRankingInfo> audioRankList) {
        this.audioRankList = audioRankList;
    }

    public void setListenDuration(String listenDuration) {
        this.listenDuration = listenDuration;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userImage);
        dest.writeString(this.listenDuration);
        dest.writeString(this.percentage);
        dest.writeInt(this.userScore);
        // The children are written last, so each child's fields and its own children follow this
        // entry's score in the parcel.
        dest.writeTypedList(this.audioRankList);
    }

    public void readFromParcel(Parcel source) {
        this.userId = source.readString();
        this.userName = source.readString();
        this.userImage = source.readString();
        this.listenDuration = source.readString();
        this.percentage = source.readString();
        this.userScore = source.readInt();
        // createTypedArrayList calls CREATOR for each child. That runs the Parcel constructor,
        // which reads the grandchildren before returning.
        this.audioRankList = source.createTypedArrayList(PanListenUserRankingInfo.CREATOR);
    }

    protected PanListenUserRankingInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userImage = in.readString();
        this.listenDuration = in.readString();
        this.percentage = in.readString();
        this.userScore = in.readInt();
        this.audioRankList = in.createTypedArrayList(PanListenUserRankingInfo.CREATOR);
    }

    public static final Parcelable.Creator<PanListenUserRankingInfo> CREATOR = new Parcelable.Creator<PanListenUserRankingInfo>() {
        @Override
        public PanListenUserRankingInfo createFromParcel(Parcel source) {
            return new PanListenUserRankingInfo(source);
        }

        @Override
        public PanListenUserRankingInfo[] newArray(int size) {
            return new PanListenUserRankingInfo[size];
        }
    };
}
