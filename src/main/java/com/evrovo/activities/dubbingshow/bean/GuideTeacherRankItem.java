/*
 * Holds one row of the guide-teacher ranking list. itemViewType selects which of the two beans the
 * row uses: the user's own ranking record or another teacher's instructor record. It travels
 * through a Parcel as two ints followed by the two nested Parcelables, read back in the same
 * order. The setters return this for chaining.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.activities.dubbingshow.model.InstructorListBean;
import com.evrovo.activities.dubbingshow.model.RankingsBean;

/**
 * 指导教师活动列表条目
 */

public class GuideTeacherRankItem implements Parcelable {
    private int id;
    private int itemViewType;

    /**
     * Record for the user's own row, usually left null on rows that show another teacher.
     */
    private RankingsBean myInstructorBean;
    /**
     * Record for another teacher's row. On any given row, normally only one of the two beans is
     * set.
     */
    private InstructorListBean teacherInstructorBean;

    public GuideTeacherRankItem() {

    }

    /**
     * The read order must mirror writeToParcel. readParcelable uses each bean's own class loader
     * so the nested type can be found, and a null bean reads back as null.
     */
    protected GuideTeacherRankItem(Parcel in) {
        id = in.readInt();
        itemViewType = in.readInt();
        myInstructorBean = in.readParcelable(RankingsBean.class.getClassLoader());
        teacherInstructorBean = in.readParcelable(InstructorListBean.class.getClassLoader());
    }

    public static final Creator<GuideTeacherRankItem> CREATOR = new Creator<GuideTeacherRankItem>() {
        @Override
        public GuideTeacherRankItem createFromParcel(Parcel in) {
            return new GuideTeacherRankItem(in);
        }

        @Override
        public GuideTeacherRankItem[] newArray(int size) {
            return new GuideTeacherRankItem[size];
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
        // writeParcelable writes the bean's class name before its contents and passes the flags i
        // on to the bean.
        parcel.writeParcelable(myInstructorBean, i);
        parcel.writeParcelable(teacherInstructorBean, i);
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public RankingsBean getMyInstructorBean() {
        return myInstructorBean;
    }

    public InstructorListBean getTeacherInstructorBean() {
        return teacherInstructorBean;
    }

    /**
     * Chainable, e.g. new GuideTeacherRankItem().setId(1).setItemViewType(0).
     */
    public GuideTeacherRankItem setId(int id) {
        this.id = id;
        return this;
    }

    public GuideTeacherRankItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public GuideTeacherRankItem setMyInstructorBean(RankingsBean myInstructorBean) {
        this.myInstructorBean = myInstructorBean;
        return this;
    }

    public GuideTeacherRankItem setTeacherInstructorBean(InstructorListBean teacherInstructorBean) {
        this.teacherInstructorBean = teacherInstructorBean;
        return this;
    }

}
