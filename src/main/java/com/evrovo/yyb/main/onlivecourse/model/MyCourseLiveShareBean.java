/*
 * Wraps the list of live-course share entries that LivePresenter.newQueryCourseLivePage delivers
 * as one item. The class is Parcelable and writes and reads only that single list.
 */
package com.evrovo.yyb.main.onlivecourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyCourseLiveShareBean implements Parcelable {

    private List<LiveCourseBean.CourseLiveShareVoListBean> courseLiveShareList;

    protected MyCourseLiveShareBean(Parcel in) {
        // Rebuilds each entry through CourseLiveShareVoListBean.CREATOR. A list that was null when
        // written reads back as null.
        courseLiveShareList = in.createTypedArrayList(LiveCourseBean.CourseLiveShareVoListBean.CREATOR);
    }



    public static final Creator<MyCourseLiveShareBean> CREATOR = new Creator<MyCourseLiveShareBean>() {
        @Override
        public MyCourseLiveShareBean createFromParcel(Parcel in) {
            return new MyCourseLiveShareBean(in);
        }

        @Override
        public MyCourseLiveShareBean[] newArray(int size) {
            return new MyCourseLiveShareBean[size];
        }
    };



    public List<LiveCourseBean.CourseLiveShareVoListBean> getCourseLiveShareList() {
        return courseLiveShareList;
    }

    public void setCourseLiveShareList(List<LiveCourseBean.CourseLiveShareVoListBean> courseLiveShareList) {
        this.courseLiveShareList = courseLiveShareList;
    }


    public MyCourseLiveShareBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The only value written, matching the single read in the constructor.
        dest.writeTypedList(courseLiveShareList);

    }


}
