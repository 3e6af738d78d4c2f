/*
 * Holds a student name, two count pairs, mrCount with mrFinishCount and kfCount with
 * kfFinishCount, and an average rate kept as a string, and passes them between Android components
 * as a Parcelable.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 假期作业报告中一个学生的完成情况
 */
public class CheckHolidayHomeoworkReportItem implements Parcelable {

    private String studentName;
    /**
     * All four counts default to 0 on a new instance and are stored as given.
     */
    private int mrCount;
    private int mrFinishCount;
    private int kfCount;
    private int kfFinishCount;
    /**
     * avgTfRate is kept as the string it was set to and is not computed here from the counts.
     */
    private String avgTfRate;

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getMrCount() {
        return mrCount;
    }

    public void setMrCount(int mrCount) {
        this.mrCount = mrCount;
    }

    public int getMrFinishCount() {
        return mrFinishCount;
    }

    public void setMrFinishCount(int mrFinishCount) {
        this.mrFinishCount = mrFinishCount;
    }

    public int getKfCount() {
        return kfCount;
    }

    public void setKfCount(int kfCount) {
        this.kfCount = kfCount;
    }

    public int getKfFinishCount() {
        return kfFinishCount;
    }

    public void setKfFinishCount(int kfFinishCount) {
        this.kfFinishCount = kfFinishCount;
    }

    public String getAvgTfRate() {
        return avgTfRate;
    }

    public void setAvgTfRate(String avgTfRate) {
        this.avgTfRate = avgTfRate;
    }

    public CheckHolidayHomeoworkReportItem() {
    }

    /**
     * Reads the name, then the counts in the order mr, mr finished, kf, kf finished, then the
     * rate; writeToParcel must keep this same order or the counts land in the wrong fields.
     */
    protected CheckHolidayHomeoworkReportItem(Parcel in) {
        studentName = in.readString();
        mrCount = in.readInt();
        mrFinishCount = in.readInt();
        kfCount = in.readInt();
        kfFinishCount = in.readInt();
        avgTfRate = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentName);
        dest.writeInt(mrCount);
        dest.writeInt(mrFinishCount);
        dest.writeInt(kfCount);
        dest.writeInt(kfFinishCount);
        dest.writeString(avgTfRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CheckHolidayHomeoworkReportItem> CREATOR = new Creator<CheckHolidayHomeoworkReportItem>() {
        @Override
        public CheckHolidayHomeoworkReportItem createFromParcel(Parcel in) {
            return new CheckHolidayHomeoworkReportItem(in);
        }

        @Override
        public CheckHolidayHomeoworkReportItem[] newArray(int size) {
            return new CheckHolidayHomeoworkReportItem[size];
        }
    };
}
