/*
 * Wraps a single id string and makes it parcelable, with the id as the only Parcel entry. There is
 * no getter or setter, so an instance made with the no-argument constructor keeps a null id.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StudyPlanBean implements Parcelable {

    private String id;

    public StudyPlanBean() {
    }

    protected StudyPlanBean(Parcel in) {
        id = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StudyPlanBean> CREATOR = new Creator<StudyPlanBean>() {
        @Override
        public StudyPlanBean createFromParcel(Parcel in) {
            return new StudyPlanBean(in);
        }

        @Override
        public StudyPlanBean[] newArray(int size) {
            return new StudyPlanBean[size];
        }
    };
}
