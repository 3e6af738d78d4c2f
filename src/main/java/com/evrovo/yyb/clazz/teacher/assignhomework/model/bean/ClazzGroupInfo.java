/*
 * Holds one class group (its id, name, label type and student list) plus a checked flag for
 * selection, and passes them between Android components as a Parcelable. writeToParcel,
 * readFromParcel and the parcel constructor all use the same order. The student list travels as a
 * typed list built by the student type's CREATOR.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClazzGroupInfo implements Parcelable {

    private String mId;
    private String mGroupName;
    private String mLabelType;
    private List<GroupStudentInfo> mStudents;
    private boolean isChecked; //记录是否选中

    public static final Creator<ClazzGroupInfo> CREATOR = new Creator<ClazzGroupInfo>() {
        @Override
        public ClazzGroupInfo createFromParcel(Parcel in) {
            return new ClazzGroupInfo(in);
        }

        @Override
        public ClazzGroupInfo[] newArray(int size) {
            return new ClazzGroupInfo[size];
        }
    };

    public ClazzGroupInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mGroupName);
        dest.writeString(mLabelType);
        dest.writeTypedList(mStudents);
        // The flag travels as one byte, 1 for checked and 0 otherwise. Readers treat any non-zero
        // byte as checked, so the selection state survives the parcel.
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
    }

    /**
     * Refills this instance in the same order as writeToParcel. The student list is replaced by a
     * new list, and a null list written earlier reads back as null.
     */
    public void readFromParcel(Parcel source) {
        mId = source.readString();
        mGroupName = source.readString();
        mLabelType = source.readString();
        mStudents = source.createTypedArrayList(GroupStudentInfo.CREATOR);
        isChecked = source.readByte() != 0;
    }

    protected ClazzGroupInfo(Parcel in) {
        mId = in.readString();
        mGroupName = in.readString();
        mLabelType = in.readString();
        mStudents = in.createTypedArrayList(GroupStudentInfo.CREATOR);
        isChecked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getGroupName() {
        return mGroupName;
    }

    public String getId() {
        return mId;
    }

    public String getLabelType() {
        return mLabelType;
    }

    public List<GroupStudentInfo> getStudents() {
        return mStudents;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setGroupName(String groupName) {
        mGroupName = groupName;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setLabelType(String labelType) {
        mLabelType = labelType;
    }

    public void setStudents(List<GroupStudentInfo> students) {
        mStudents = students;
    }
}
