/*
 * Holds ten int counters, the week, highfy, dcdy, weak and month ones each paired with a second
 * counter, and moves them through Parcels. writeToParcel writes all ten in declaration order and
 * the Parcel constructor reads them in the same order. MHWHomeReportResp embeds an instance
 * through writeParcelable. The accessors are listed alphabetically, which isn't the parcel order.
 */
package com.evrovo.yyb.clazz.student.homework2.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MHWHomeReportWeekMonthInfo implements Parcelable {

    public static final Creator<MHWHomeReportWeekMonthInfo> CREATOR = new Creator<MHWHomeReportWeekMonthInfo>() {
        @Override
        public MHWHomeReportWeekMonthInfo createFromParcel(Parcel in) {
            return new MHWHomeReportWeekMonthInfo(in);
        }

        @Override
        public MHWHomeReportWeekMonthInfo[] newArray(int size) {
            return new MHWHomeReportWeekMonthInfo[size];
        }
    };
    /**
     * None of the ten ints has a range check, so whatever the sender set, negative values
     * included, arrives unchanged.
     */
    private int weekNum;
    private int weekCkNum;
    private int highfyNum;
    private int highfyFinishNum;
    private int dcdyNum;
    private int dcdyFinshNum;
    private int weakNum;
    private int weakFinshNum;
    private int monthNum;
    private int monthCkNum;

    public MHWHomeReportWeekMonthInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.weekNum);
        dest.writeInt(this.weekCkNum);
        dest.writeInt(this.highfyNum);
        dest.writeInt(this.highfyFinishNum);
        dest.writeInt(this.dcdyNum);
        dest.writeInt(this.dcdyFinshNum);
        dest.writeInt(this.weakNum);
        dest.writeInt(this.weakFinshNum);
        dest.writeInt(this.monthNum);
        dest.writeInt(this.monthCkNum);
    }

    /**
     * Reads the ten ints in writeToParcel's order, weekNum first and monthCkNum last. It is
     * reached through CREATOR, including when MHWHomeReportResp calls readParcelable.
     */
    protected MHWHomeReportWeekMonthInfo(Parcel in) {
        this.weekNum = in.readInt();
        this.weekCkNum = in.readInt();
        this.highfyNum = in.readInt();
        this.highfyFinishNum = in.readInt();
        this.dcdyNum = in.readInt();
        this.dcdyFinshNum = in.readInt();
        this.weakNum = in.readInt();
        this.weakFinshNum = in.readInt();
        this.monthNum = in.readInt();
        this.monthCkNum = in.readInt();
    }

    public int getDcdyFinshNum() {
        return dcdyFinshNum;
    }

    public int getDcdyNum() {
        return dcdyNum;
    }

    public int getHighfyFinishNum() {
        return highfyFinishNum;
    }

    public int getHighfyNum() {
        return highfyNum;
    }

    public int getMonthCkNum() {
        return monthCkNum;
    }

    public int getMonthNum() {
        return monthNum;
    }

    public int getWeakFinshNum() {
        return weakFinshNum;
    }

    public int getWeakNum() {
        return weakNum;
    }

    public int getWeekCkNum() {
        return weekCkNum;
    }

    public int getWeekNum() {
        return weekNum;
    }

    public void setDcdyFinshNum(int dcdyFinshNum) {
        this.dcdyFinshNum = dcdyFinshNum;
    }

    public void setDcdyNum(int dcdyNum) {
        this.dcdyNum = dcdyNum;
    }

    public void setHighfyFinishNum(int highfyFinishNum) {
        this.highfyFinishNum = highfyFinishNum;
    }

    public void setHighfyNum(int highfyNum) {
        this.highfyNum = highfyNum;
    }

    public void setMonthCkNum(int monthCkNum) {
        this.monthCkNum = monthCkNum;
    }

    public void setMonthNum(int monthNum) {
        this.monthNum = monthNum;
    }

    public void setWeakFinshNum(int weakFinshNum) {
        this.weakFinshNum = weakFinshNum;
    }

    public void setWeakNum(int weakNum) {
        this.weakNum = weakNum;
    }

    public void setWeekCkNum(int weekCkNum) {
        this.weekCkNum = weekCkNum;
    }

    public void setWeekNum(int weekNum) {
        this.weekNum = weekNum;
    }
}
