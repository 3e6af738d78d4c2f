/*
 * Holds one row of an instructor ranking and moves it through Parcels as two strings then four
 * ints, read back in the same order by the Parcel constructor. CREATOR rebuilds objects and arrays
 * for Android. Its fields and layout match RankingsBean field for field, but the two are separate
 * types with separate CREATORs.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指导老师排行的一行：参赛班级数、指导学生数、总分、名次。
 */
public class InstructorListBean implements Parcelable {

    private String name;
    private String userPhoto;
    private int clazzNum;
    /**
     * Counts the students guided, while clazzNum counts classes.
     */
    private int num;
    private int score;
    private int ranking;

    public InstructorListBean() {
    }

    protected InstructorListBean(Parcel in) {
        name = in.readString();
        userPhoto = in.readString();
        // The four int reads follow the two strings in the order clazzNum, num, score, ranking.
        // All four are ints, so reordering them would raise no error and would silently swap
        // values.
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

    public static final Creator<InstructorListBean> CREATOR = new Creator<InstructorListBean>() {
        @Override
        public InstructorListBean createFromParcel(Parcel in) {
            return new InstructorListBean(in);
        }

        @Override
        public InstructorListBean[] newArray(int size) {
            return new InstructorListBean[size];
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
