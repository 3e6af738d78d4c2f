/*
 * Holds one course period for display, together with a title, an int type, the course id,
 * commodity id and course name, and a play flag. Setters return this, so a bean can be built in
 * one chained expression. The title, type, period and three course strings are written to a Parcel
 * in a fixed order, and the Parcel constructor reads them back in that same order.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LiveCourseForeShowBean implements Parcelable {
    private String courseTitle;

    /**
     * A plain int, and nothing in this class restricts its values.
     */
    private int type;

    /**
     * The nested period bean, parceled with writeParcelable, so it may be null.
     */
    private LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowBean;

    private String courseId;
    private String commodityId;
    private String courseName;
    private boolean isPlay;


    public boolean isPlay() {
        return isPlay;
    }

    /**
     * Backs isPlay() and returns this for chaining.
     */
    public LiveCourseForeShowBean setPlay(boolean play) {
        isPlay = play;
        return this;
    }

    public String getCourseName() {
        return courseName;
    }

    public LiveCourseForeShowBean setCourseName(String courseName) {
        this.courseName = courseName;
        return this;
    }

    public String getCourseId() {
        return courseId;
    }

    public LiveCourseForeShowBean setCourseId(String courseId) {
        this.courseId = courseId;
        return this;
    }

    public String getCommodityId() {
        return commodityId;
    }

    public LiveCourseForeShowBean setCommodityId(String commodityId) {
        this.commodityId = commodityId;
        return this;
    }

    public LiveCourseForeShowBean() {
    }

    public int getType() {
        return type;
    }

    public LiveCourseForeShowBean setType(int type) {
        this.type = type;
        return this;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public LiveCourseForeShowBean setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
        return this;
    }

    public LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean getForeshowBean() {
        return foreshowBean;
    }

    public LiveCourseForeShowBean setForeshowBean(LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean foreshowBean) {
        this.foreshowBean = foreshowBean;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the constructor: title, type, period, course id, commodity id,
        // course name.
        dest.writeString(this.courseTitle);
        dest.writeInt(this.type);
        dest.writeParcelable(this.foreshowBean, flags);
        dest.writeString(this.courseId);
        dest.writeString(this.commodityId);
        dest.writeString(this.courseName);
    }

    protected LiveCourseForeShowBean(Parcel in) {
        this.courseTitle = in.readString();
        this.type = in.readInt();
        // The period's own class loader lets readParcelable resolve the class name written for it.
        // A null written here is read back as null.
        this.foreshowBean = in.readParcelable(LiveCourseBean.CourseLiveForeshowListBean.CourseLivePeriodForeshowListBean.class.getClassLoader());
        this.courseId = in.readString();
        this.commodityId = in.readString();
        this.courseName = in.readString();
    }

    public static final Creator<LiveCourseForeShowBean> CREATOR = new Creator<LiveCourseForeShowBean>() {
        @Override
        public LiveCourseForeShowBean createFromParcel(Parcel source) {
            return new LiveCourseForeShowBean(source);
        }

        @Override
        public LiveCourseForeShowBean[] newArray(int size) {
            return new LiveCourseForeShowBean[size];
        }
    };
}
