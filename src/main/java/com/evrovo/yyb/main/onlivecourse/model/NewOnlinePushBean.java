/*
 * Holds four strings (course id, period id, period name and a type) and makes them Parcelable so
 * they can be passed between Android components. The Parcel constructor and writeToParcel must
 * keep the same field order.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewOnlinePushBean implements Parcelable {

    private String courseId;
    private String periodId;
    private String periodName;
    private String type;

    public String getCourseId() {
        return courseId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public String getType() {
        return type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves every field null until the setters fill it in.
     */
    public NewOnlinePushBean()
    {

    }

    /**
     * Reads courseId, type, periodId, periodName. type comes second here and in writeToParcel
     * although it is declared last, so the two methods must change together.
     */
    protected NewOnlinePushBean(Parcel in) {
        courseId = in.readString();
        type = in.readString();
        periodId = in.readString();
        periodName = in.readString();
    }

    public static final Creator<NewOnlinePushBean> CREATOR = new Creator<NewOnlinePushBean>() {
        @Override
        public NewOnlinePushBean createFromParcel(Parcel in) {
            return new NewOnlinePushBean(in);
        }

        @Override
        public NewOnlinePushBean[] newArray(int size) {
            return new NewOnlinePushBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor. Writing periodId before type would put the period
        // id into type when the bean is read back.
        dest.writeString(courseId);
        dest.writeString(type);
        dest.writeString(periodId);
        dest.writeString(periodName);

    }

}
