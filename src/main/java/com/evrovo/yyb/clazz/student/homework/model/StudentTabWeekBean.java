/*
 * Holds the int flags that decide whether the weekly and monthly report tabs are shown, whether
 * they may be viewed, and whether badge dots appear, and passes them through Parcel. The two view
 * permissions start at -1 and the other four at 0.
 */
package com.evrovo.yyb.clazz.student.homework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class StudentTabWeekBean implements Parcelable {

    private int seeStatus = -1; // 是否能查看周报
    private int monthSeeStatus = -1;  // 是否能查看月度报告
    private int tabWeekStatus;  // 周报是否显示
    private int redPoint; // 是否有小红点
    private int tabMonthStatus; // 月度报告是否显示
    private int mActivityPoint; // 本周作业报告是否有小红点

    /**
     * Keeps seeStatus and monthSeeStatus at -1, so an unset value differs from an explicit 0.
     */
    public StudentTabWeekBean() {
    }

    /**
     * Reads in the order of writeToParcel, which is not the declaration order: monthSeeStatus
     * comes fifth, after tabMonthStatus. Every value is an int, so a swapped pair would still read
     * without error but land in the wrong fields.
     */
    protected StudentTabWeekBean(Parcel in) {
        seeStatus = in.readInt();
        tabWeekStatus = in.readInt();
        redPoint = in.readInt();
        tabMonthStatus = in.readInt();
        monthSeeStatus = in.readInt();
        mActivityPoint = in.readInt();
    }

    public static final Creator<StudentTabWeekBean> CREATOR = new Creator<StudentTabWeekBean>() {
        @Override
        public StudentTabWeekBean createFromParcel(Parcel in) {
            return new StudentTabWeekBean(in);
        }

        @Override
        public StudentTabWeekBean[] newArray(int size) {
            return new StudentTabWeekBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    /**
     * This order must match the Parcel constructor exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seeStatus);
        dest.writeInt(tabWeekStatus);
        dest.writeInt(redPoint);
        dest.writeInt(tabMonthStatus);
        dest.writeInt(monthSeeStatus);
        dest.writeInt(mActivityPoint);
    }

    public int getActivityPoint() {
        return mActivityPoint;
    }

    public int getMonthSeeStatus() {
        return monthSeeStatus;
    }

    public int getRedPoint() {
        return redPoint;
    }

    public int getSeeStatus() {
        return seeStatus;
    }

    public int getTabMonthStatus() {
        return tabMonthStatus;
    }

    public int getTabWeekStatus() {
        return tabWeekStatus;
    }

    public void setActivityPoint(int activityPoint) {
        mActivityPoint = activityPoint;
    }

    public void setMonthSeeStatus(int monthSeeStatus) {
        this.monthSeeStatus = monthSeeStatus;
    }

    public void setRedPoint(int redPoint) {
        this.redPoint = redPoint;
    }

    public void setSeeStatus(int seeStatus) {
        this.seeStatus = seeStatus;
    }

    public void setTabMonthStatus(int tabMonthStatus) {
        this.tabMonthStatus = tabMonthStatus;
    }

    public void setTabWeekStatus(int tabWeekStatus) {
        this.tabWeekStatus = tabWeekStatus;
    }
}
