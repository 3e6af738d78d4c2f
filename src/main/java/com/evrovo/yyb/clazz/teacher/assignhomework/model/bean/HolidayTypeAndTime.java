/*
 * Holds an int holiday type, begin and end date strings, and an activity id and url, and its
 * getters and setters store values unchanged. writeToParcel writes the int first and then the four
 * strings, and the Parcel constructor reads them back in the same order.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HolidayTypeAndTime implements Parcelable {

    /**
     * Starts at 0 on a new instance, and no range is enforced, so any int is stored and parceled
     * as is.
     */
    private int holidayType;

    /**
     * The dates are kept as plain strings; nothing here parses them or checks that beginDate comes
     * before endDate.
     */
    private String beginDate;

    private String endDate;

    private String teActivityId;

    private String teActivityUrl;

    public HolidayTypeAndTime() {

    }

    public int getHolidayType() {
        return holidayType;
    }

    public void setHolidayType(int holidayType) {
        this.holidayType = holidayType;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTeActivityId() {
        return teActivityId;
    }

    public void setTeActivityId(String teActivityId) {
        this.teActivityId = teActivityId;
    }

    public String getTeActivityUrl() {
        return teActivityUrl;
    }

    public void setTeActivityUrl(String teActivityUrl) {
        this.teActivityUrl = teActivityUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.holidayType);
        dest.writeString(this.beginDate);
        dest.writeString(this.endDate);
        dest.writeString(this.teActivityId);
        dest.writeString(this.teActivityUrl);
    }

    /**
     * The order must match writeToParcel exactly: holidayType, beginDate, endDate, teActivityId,
     * teActivityUrl.
     */
    protected HolidayTypeAndTime(Parcel in) {
        this.holidayType = in.readInt();
        this.beginDate = in.readString();
        this.endDate = in.readString();
        this.teActivityId = in.readString();
        this.teActivityUrl = in.readString();
    }

    public static final Creator<HolidayTypeAndTime> CREATOR = new Creator<HolidayTypeAndTime>() {
        @Override
        public HolidayTypeAndTime createFromParcel(Parcel source) {
            return new HolidayTypeAndTime(source);
        }

        @Override
        public HolidayTypeAndTime[] newArray(int size) {
            return new HolidayTypeAndTime[size];
        }
    };
}
