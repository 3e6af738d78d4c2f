/*
 * Holds one statistics entry (a plan time string, a status display name and an int status code)
 * and moves it across Android Parcels. writeToParcel and the Parcel constructor handle the three
 * values in the same order: string, string, then int. A change to one method must be mirrored in
 * the other.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinStatsInfo implements Parcelable {

    private String mPlanTime;
    private String mStatusName;
    private int mStatus;

    public String getPlanTime() {
        return mPlanTime;
    }

    public void setPlanTime(String planTime) {
        mPlanTime = planTime;
    }

    public String getStatusName() {
        return mStatusName;
    }

    public void setStatusName(String statusName) {
        mStatusName = statusName;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public ClockinStatsInfo() {
    }

    @Override
    public int describeContents() {
        // Zero means the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getPlanTime());
        dest.writeString(this.getStatusName());
        dest.writeInt(this.getStatus());
    }

    /**
     * Called by CREATOR, this constructor reads the values back in exactly the order writeToParcel
     * wrote them, going through the setters.
     */
    protected ClockinStatsInfo(Parcel in) {
        this.setPlanTime(in.readString());
        this.setStatusName(in.readString());
        this.setStatus(in.readInt());
    }

    public static final Parcelable.Creator<ClockinStatsInfo> CREATOR = new Parcelable.Creator<ClockinStatsInfo>() {
        @Override
        public ClockinStatsInfo createFromParcel(Parcel source) {
            return new ClockinStatsInfo(source);
        }

        @Override
        public ClockinStatsInfo[] newArray(int size) {
            return new ClockinStatsInfo[size];
        }
    };
}
