/*
 * A student list response that can be passed through an Android Parcel. It holds two ints,
 * mPendingVal and mCount, a list of ClazzStudentInfo and a list of names. Nothing here checks that
 * mCount matches the size of mStudents. The ints are written first and then the lists, and the
 * Parcel constructor reads them back in the same order.
 */
package com.evrovo.yyb.clazz.teacher.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClazzStudentResp implements Parcelable {
    /**
     * Stored and parceled as received; no code here reads meaning into the value.
     */
    private int mPendingVal;
    private int mCount;
    private List<ClazzStudentInfo> mStudents;
    private List<String> mNoJoinNames;

    public ClazzStudentResp(){}

    public int getCount() {
        return mCount;
    }

    public int getPendingVal() {
        return mPendingVal;
    }

    public List<ClazzStudentInfo> getStudents() {
        return mStudents;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    public void setPendingVal(int pendingVal) {
        this.mPendingVal = pendingVal;
    }

    public void setStudents(List<ClazzStudentInfo> students) {
        this.mStudents = students;
    }

    /**
     * Stores the caller's list by reference; later changes to that list are seen here.
     */
    public void setNoJoinNames(List<String> names) {this.mNoJoinNames = names;}

    public List<String> getNoJoinNames() {
        return mNoJoinNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The two ints go first, then the typed list and the string list; reversing mPendingVal
        // and mCount here without doing the same in the constructor would swap their values
        // without any error.
        dest.writeInt(this.mPendingVal);
        dest.writeInt(this.mCount);
        dest.writeTypedList(this.mStudents);
        dest.writeStringList(this.mNoJoinNames);
    }

    protected ClazzStudentResp(Parcel in) {
        this.mPendingVal = in.readInt();
        this.mCount = in.readInt();
        // A null mStudents was written as length -1 and comes back as null; otherwise a new
        // ArrayList is filled through ClazzStudentInfo.CREATOR.
        this.mStudents = in.createTypedArrayList(ClazzStudentInfo.CREATOR);
        this.mNoJoinNames = in.createStringArrayList();
    }

    public static final Parcelable.Creator<ClazzStudentResp> CREATOR = new Parcelable.Creator<ClazzStudentResp>() {
        @Override
        public ClazzStudentResp createFromParcel(Parcel source) {
            return new ClazzStudentResp(source);
        }

        @Override
        public ClazzStudentResp[] newArray(int size) {
            return new ClazzStudentResp[size];
        }
    };
}
