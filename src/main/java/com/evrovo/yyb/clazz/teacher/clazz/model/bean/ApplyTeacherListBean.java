/*
 * Holds a class id, a subject and a user id, and moves them through Android Parcels. writeToParcel
 * and the Parcel constructor handle the three strings in matching order, and CREATOR builds
 * instances through that constructor.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ApplyTeacherListBean implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is clazzId, subject, userId, and the constructor reads them in the same order.
        // Reordering only one side would swap the values on the receiving end.
        dest.writeString(this.clazzId);
        dest.writeString(this.subject);
        dest.writeString(this.userId);
    }

    public ApplyTeacherListBean() {
    }

    protected ApplyTeacherListBean(Parcel in) {
        this.clazzId = in.readString();
        this.subject = in.readString();
        this.userId = in.readString();
    }

    public static final Creator<ApplyTeacherListBean> CREATOR = new Creator<ApplyTeacherListBean>() {
        @Override
        public ApplyTeacherListBean createFromParcel(Parcel source) {
            return new ApplyTeacherListBean(source);
        }

        @Override
        public ApplyTeacherListBean[] newArray(int size) {
            return new ApplyTeacherListBean[size];
        }
    };

    /**
     * All three fields are null after the plain constructor, and a null written by writeString
     * reads back as null.
     */
    private String clazzId;
    private String subject;
    private String userId;

    public String getClazzId() {
        return clazzId;
    }

    public String getSubject() {
        return subject;
    }

    public String getUserId() {
        return userId;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
