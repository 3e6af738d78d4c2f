/*
 * Holds one class's summary row and moves it across Parcels. Fields are written as string, string,
 * int, int, string, string, int, and the Parcel constructor reads them back in that same sequence.
 * Swapping any two reads of different types would corrupt every value after them. CREATOR rebuilds
 * objects for Android, and the rest are getters and setters.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级参赛情况：报名人数、班级人数与最高排名的赛区、年级、名次。
 */
public class ClazzDubbingListBean implements Parcelable {

    private String clazzId;
    private String clazzName;
    /**
     * The three ints are primitives, so they default to 0 when a setter is never called and cannot
     * carry a missing value the way the string fields can.
     */
    private int dubbingNum;
    private int clazzNum;
    private String city;
    private String grade;
    private int ranking;

    public ClazzDubbingListBean() {
    }

    protected ClazzDubbingListBean(Parcel in) {
        clazzId = in.readString();
        clazzName = in.readString();
        dubbingNum = in.readInt();
        clazzNum = in.readInt();
        city = in.readString();
        grade = in.readString();
        // Read last, matching the final writeInt in writeToParcel.
        ranking = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel layout, and the Parcel constructor above must mirror it
        // line for line.
        dest.writeString(clazzId);
        dest.writeString(clazzName);
        dest.writeInt(dubbingNum);
        dest.writeInt(clazzNum);
        dest.writeString(city);
        dest.writeString(grade);
        dest.writeInt(ranking);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ClazzDubbingListBean> CREATOR = new Creator<ClazzDubbingListBean>() {
        @Override
        public ClazzDubbingListBean createFromParcel(Parcel in) {
            return new ClazzDubbingListBean(in);
        }

        @Override
        public ClazzDubbingListBean[] newArray(int size) {
            return new ClazzDubbingListBean[size];
        }
    };

    public String getClazzId() {
        return clazzId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public int getDubbingNum() {
        return dubbingNum;
    }

    public void setDubbingNum(int dubbingNum) {
        this.dubbingNum = dubbingNum;
    }

    public int getClazzNum() {
        return clazzNum;
    }

    public void setClazzNum(int clazzNum) {
        this.clazzNum = clazzNum;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }
}
