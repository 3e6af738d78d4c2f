/*
 * Parcelable holder of a total rate kept as a string and a finished count, with plain getters and
 * setters.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.model;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeworkCompeteItem implements Parcelable {

    private String totalTfRate;
    private int finishedCount;

    /**
     * Reads in the same order writeToParcel writes, string then int; changing one order without
     * the other mixes up the fields.
     */
    protected HomeworkCompeteItem(Parcel in) {
        totalTfRate = in.readString();
        finishedCount = in.readInt();
    }

    public static final Creator<HomeworkCompeteItem> CREATOR = new Creator<HomeworkCompeteItem>() {
        @Override
        public HomeworkCompeteItem createFromParcel(Parcel in) {
            return new HomeworkCompeteItem(in);
        }

        @Override
        public HomeworkCompeteItem[] newArray(int size) {
            return new HomeworkCompeteItem[size];
        }
    };

    /**
     * Leaves totalTfRate null and finishedCount zero until the setters run.
     */
    public HomeworkCompeteItem() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(totalTfRate);
        dest.writeInt(finishedCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public String getTotalTfRate() {
        return totalTfRate;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public void setTotalTfRate(String totalTfRate) {
        this.totalTfRate = totalTfRate;
    }
}
