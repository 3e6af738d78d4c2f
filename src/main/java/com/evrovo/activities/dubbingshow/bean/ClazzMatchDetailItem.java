/*
 * Describes one row of a class's entry data list, with an id, a view-type code, the highest
 * student count, and two lists of registered students: those who entered and those who did not. It
 * travels through a Parcel as three ints followed by the two typed lists, read back in the same
 * order. The setters return this, so an item can be built in one chain.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbingshow.model.ClazzRegisteredListBean;

import java.util.List;

/**
 * 班级参赛主列表条目
 */

public class ClazzMatchDetailItem implements Parcelable {

    private int id;
    private int itemViewType;
    private int studentCount;//报名参赛班级最高学生数量

    /**
     * Both student lists are written with writeTypedList, so their elements must be
     * ClazzRegisteredListBean Parcelables.
     */
    private List<ClazzRegisteredListBean> alreadyMatchStudentList;
    private List<ClazzRegisteredListBean> noMatchStudentList;

    public ClazzMatchDetailItem() {

    }

    /**
     * The read order (id, type, count, entered list, not-entered list) must match writeToParcel
     * exactly, or values land in the wrong fields.
     */
    protected ClazzMatchDetailItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        studentCount = in.readInt();
        alreadyMatchStudentList = in.createTypedArrayList(ClazzRegisteredListBean.CREATOR);
        noMatchStudentList = in.createTypedArrayList(ClazzRegisteredListBean.CREATOR);
    }

    public static final Creator<ClazzMatchDetailItem> CREATOR = new Creator<ClazzMatchDetailItem>() {
        @Override
        public ClazzMatchDetailItem createFromParcel(Parcel in) {
            return new ClazzMatchDetailItem(in);
        }

        @Override
        public ClazzMatchDetailItem[] newArray(int size) {
            return new ClazzMatchDetailItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(itemViewType);
        parcel.writeInt(studentCount);
        // A null list is written as a marker and reads back as null, not as an empty list.
        parcel.writeTypedList(alreadyMatchStudentList);
        parcel.writeTypedList(noMatchStudentList);
    }

    public List<ClazzRegisteredListBean> getAlreadyMatchStudentList() {
        return alreadyMatchStudentList;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<ClazzRegisteredListBean> getNoMatchStudentList() {
        return noMatchStudentList;
    }

    public int getStudentCount() {
        return studentCount;
    }

    /**
     * Stores the caller's list by reference, so later changes to that list show up in this item.
     */
    public ClazzMatchDetailItem setAlreadyMatchStudentList(List<ClazzRegisteredListBean> alreadyMatchStudentList) {
        this.alreadyMatchStudentList = alreadyMatchStudentList;
        return this;
    }

    public ClazzMatchDetailItem setId(int id) {
        this.id = id;
        return this;
    }

    public ClazzMatchDetailItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ClazzMatchDetailItem setNoMatchStudentList(List<ClazzRegisteredListBean> noMatchStudentList) {
        this.noMatchStudentList = noMatchStudentList;
        return this;
    }

    public ClazzMatchDetailItem setStudentCount(int studentCount) {
        this.studentCount = studentCount;
        return this;
    }

}
