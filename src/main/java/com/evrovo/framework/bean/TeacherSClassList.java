/*
 * Pairs two lists of ClazzInfoBean, managed and joined, in one Parcelable value. Both lists are
 * written with writeTypedList and rebuilt with createTypedArrayList using ClazzInfoBean.CREATOR,
 * managed first, so the read order must match the write order.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TeacherSClassList implements Parcelable {

    /**
     * 管理的班级
     */
    private List<ClazzInfoBean> managed;
    /**
     * 加入的班级
     */
    private List<ClazzInfoBean> joined;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker instead of an element count, so createTypedArrayList
        // gives back null, not an empty list.
        dest.writeTypedList(this.managed);
        dest.writeTypedList(this.joined);
    }

    public TeacherSClassList() {
    }

    protected TeacherSClassList(Parcel in) {
        this.managed = in.createTypedArrayList(ClazzInfoBean.CREATOR);
        this.joined = in.createTypedArrayList(ClazzInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TeacherSClassList> CREATOR = new Creator<TeacherSClassList>() {
        @Override
        public TeacherSClassList createFromParcel(Parcel source) {
            return new TeacherSClassList(source);
        }

        @Override
        public TeacherSClassList[] newArray(int size) {
            return new TeacherSClassList[size];
        }
    };

    /**
     * Returns the held list itself, so changes a caller makes to it show up in this object.
     */
    public List<ClazzInfoBean> getJoined() {
        return joined;
    }

    public List<ClazzInfoBean> getManaged() {
        return managed;
    }

    public void setJoined(List<ClazzInfoBean> joined) {
        this.joined = joined;
    }

    public void setManaged(List<ClazzInfoBean> managed) {
        this.managed = managed;
    }
}
