/*
 * Holds one row of the poetry ranking: the user's id, name and photo, their level number and name,
 * their ranking position and a seconds count. PoetryModel fills it through fastjson, which assigns
 * JSON values through the setters, and it moves between Android components as a Parcelable.
 */
package com.evrovo.yyb.main.chinese.poetry.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PoetryRankingBean implements Parcelable {

    private int costSecond;
    private String levelName;
    private int levelNum;
    private int ranking;
    private String userId;
    private String userName;
    private String userPhoto;

    public PoetryRankingBean() {

    }

    /**
     * Fields are read in the same order writeToParcel writes them: userId, userName, userPhoto,
     * costSecond, ranking, levelNum, levelName. Changing the order on one side without the other
     * shifts every later value.
     */
    protected PoetryRankingBean(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userPhoto = in.readString();
        costSecond = in.readInt();
        ranking = in.readInt();
        levelNum = in.readInt();
        levelName=in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userPhoto);
        dest.writeInt(costSecond);
        dest.writeInt(ranking);
        dest.writeInt(levelNum);
        dest.writeString(levelName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads a Parcelable back through this static CREATOR, and it delegates to the Parcel
     * constructor.
     */
    public static final Creator<PoetryRankingBean> CREATOR = new Creator<PoetryRankingBean>() {
        @Override
        public PoetryRankingBean createFromParcel(Parcel in) {
            return new PoetryRankingBean(in);
        }

        @Override
        public PoetryRankingBean[] newArray(int size) {
            return new PoetryRankingBean[size];
        }
    };

    public int getCostSecond() {
        return costSecond;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getLevelNum() {
        return levelNum;
    }

    public int getRanking() {
        return ranking;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    /**
     * The raw value is passed through Common.getOssUrl before it is stored, so JSON parsing stores
     * the converted form. Parceling reads and writes the field directly, so the conversion is not
     * applied a second time.
     */
    public void setUserPhoto(String userPhoto) {
        this.userPhoto = Common.getOssUrl(userPhoto);
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelNum(int levelNum) {
        this.levelNum = levelNum;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
