/*
 * Pairs an id with a count of student applications and carries both through Parcel. The string is
 * written before the int, and the two are read back in that same order.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClazzApplyStudent implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // studentApplyCount is 0 on a new instance, and readInt restores exactly the value that
        // was written, negatives included.
        dest.writeInt(this.studentApplyCount);
    }

    public ClazzApplyStudent() {
    }

    protected ClazzApplyStudent(Parcel in) {
        this.id = in.readString();
        this.studentApplyCount = in.readInt();
    }

    public static final Creator<ClazzApplyStudent> CREATOR = new Creator<ClazzApplyStudent>() {
        @Override
        public ClazzApplyStudent createFromParcel(Parcel source) {
            return new ClazzApplyStudent(source);
        }

        @Override
        public ClazzApplyStudent[] newArray(int size) {
            return new ClazzApplyStudent[size];
        }
    };

    /**
     * id stays null until setId is called; writeString and readString carry that null through
     * unchanged.
     */
    private String id;
    private int studentApplyCount;

    public String getId() {
        return id;
    }

    public int getStudentApplyCount() {
        return studentApplyCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStudentApplyCount(int studentApplyCount) {
        this.studentApplyCount = studentApplyCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
