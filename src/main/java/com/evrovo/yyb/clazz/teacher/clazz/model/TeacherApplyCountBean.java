/*
 * Parcelable holder for one count, applyTeacherCount, which defaults to zero when the object is
 * built with no arguments.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TeacherApplyCountBean implements Parcelable {
    private int applyTeacherCount;

    public int getApplyTeacherCount() {
        return applyTeacherCount;
    }

    public void setApplyTeacherCount(int applyTeacherCount) {
        this.applyTeacherCount = applyTeacherCount;
    }

    /**
     * Writes the single int that the Parcel constructor reads back, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.applyTeacherCount);
    }

    public TeacherApplyCountBean() {
    }

    /**
     * Used only by CREATOR to rebuild an instance from a Parcel.
     */
    protected TeacherApplyCountBean(Parcel in) {
        this.applyTeacherCount = in.readInt();
    }

    public static final Creator<TeacherApplyCountBean> CREATOR = new Creator<TeacherApplyCountBean>() {
        @Override
        public TeacherApplyCountBean createFromParcel(Parcel source) {
            return new TeacherApplyCountBean(source);
        }

        @Override
        public TeacherApplyCountBean[] newArray(int size) {
            return new TeacherApplyCountBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
