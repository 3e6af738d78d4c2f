/*
 * Holds the teacher's own ranking line and passes it through Parcels as two strings then four
 * ints, read back in the same order by the Parcel constructor, with CREATOR rebuilding objects.
 * Its fields and layout repeat InstructorListBean exactly, so a change to one does not carry over
 * to the other.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 老师本人的指导老师排名。
 */
public class RankingsBean implements Parcelable {

    private String name;
    private String userPhoto;
    private int clazzNum;
    private int num;
    private int score;
    /**
     * An int that defaults to 0 when never set, so here 0 cannot be told apart from an unset
     * value.
     */
    private int ranking;

    public RankingsBean() {
    }

    protected RankingsBean(Parcel in) {
        name = in.readString();
        userPhoto = in.readString();
        // clazzNum, num, score and ranking are all ints. Their read order must match
        // writeToParcel, because a swap would raise no error and would silently exchange values.
        clazzNum = in.readInt();
        num = in.readInt();
        score = in.readInt();
        ranking = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userPhoto);
        dest.writeInt(clazzNum);
        dest.writeInt(num);
        dest.writeInt(score);
        dest.writeInt(ranking);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RankingsBean> CREATOR = new Creator<RankingsBean>() {
        @Override
        public RankingsBean createFromParcel(Parcel in) {
            return new RankingsBean(in);
        }

        @Override
        public RankingsBean[] newArray(int size) {
            return new RankingsBean[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        this.userPhoto = userPhoto;
    }

    public int getClazzNum() {
        return clazzNum;
    }

    public void setClazzNum(int clazzNum) {
        this.clazzNum = clazzNum;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
