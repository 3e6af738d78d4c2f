/*
 * Parcelable carrier for tab state: a holiday subject, a week-tab subject and two viewing-status
 * values, all Strings. The parcel constructor reads the four strings in the same order that
 * writeToParcel writes them, and the two must stay matched when a field is added or moved.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PracticeTabSwitchInfo implements Parcelable {

    private String mHolidaySubject;   //假期科目
    private String mTabWeekSubject;   //TAB科目类型

    /**
     * Both view statuses are held as Strings, not booleans, so callers compare text values; this
     * class gives those values no meaning of its own.
     */
    private String weekSeeStatus; //本周是否可以查看
    private String monthSeeStatus; //本月是否可以查看

    public void setHolidaySubject(String holidaySubject) {
        mHolidaySubject = holidaySubject;
    }

    public void setTabWeekSubject(String subject) {
        mTabWeekSubject = subject;
    }

    public void setWeekSeeStatus(String weekSeeStatus) {
        this.weekSeeStatus = weekSeeStatus;
    }

    public void setMonthSeeStatus(String monthSeeStatus) {
        this.monthSeeStatus = monthSeeStatus;
    }

    public String getHolidaySubject() {
        return mHolidaySubject;
    }

    public String getTabWeekSubject() {
        return mTabWeekSubject;
    }

    public String getWeekSeeStatus() {
        return weekSeeStatus;
    }

    public String getMonthSeeStatus() {
        return monthSeeStatus;
    }

    public static final Creator<PracticeTabSwitchInfo> CREATOR = new Creator<PracticeTabSwitchInfo>() {
        @Override
        public PracticeTabSwitchInfo createFromParcel(Parcel in) {
            return new PracticeTabSwitchInfo(in);
        }

        @Override
        public PracticeTabSwitchInfo[] newArray(int size) {
            return new PracticeTabSwitchInfo[size];
        }
    };

    public PracticeTabSwitchInfo() {

    }

    /**
     * The read order is mHolidaySubject, mTabWeekSubject, weekSeeStatus, monthSeeStatus. Because
     * all four are Strings, swapping two of them would still read without error but would silently
     * exchange their values.
     */
    protected PracticeTabSwitchInfo(Parcel in) {
        this.mHolidaySubject = in.readString();
        this.mTabWeekSubject = in.readString();
        this.weekSeeStatus = in.readString();
        this.monthSeeStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mHolidaySubject);
        dest.writeString(this.mTabWeekSubject);
        dest.writeString(this.weekSeeStatus);
        dest.writeString(this.monthSeeStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the four fields holds a file descriptor.
        return 0;
    }
}
