/*
 * Extends the framework class bean with the data that assigning homework needs, and carries those
 * extra fields through a Parcel. writeToParcel lets the parent write its part first and then
 * appends six fields. The Parcel constructor calls the parent constructor first and then reads the
 * same six fields in the same order, so the two methods must change together. CREATOR builds
 * instances through that constructor.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;

import java.util.List;

/**
 * The framework's class bean (com.evrovo.framework.bean.book.ClazzListNewBean) with what assigning homework adds:
 * the chosen students, grouping and whether the class has the homework already.
 */
public class ClazzListNewBean extends com.evrovo.framework.bean.book.ClazzListNewBean {

    // 选择的学生
    private List<GroupStudentInfo> studentInfoList;
    // 展示的学生名字
    private String studentNames;
    // 按年级排序用的年份
    private int changeYear;
    // 分组标记，"1"表示按分组选择学生
    private String groupingVal;
    // 为1时已布置
    private int isSet;
    // 展示用的名称，如"(指定学生N人)"
    private String name;

    public int getChangeYear() {
        return changeYear;
    }

    public void setChangeYear(int changeYear) {
        this.changeYear = changeYear;
    }

    public String getGroupingVal() {
        return groupingVal;
    }

    public void setGroupingVal(String groupingVal) {
        this.groupingVal = groupingVal;
    }

    public int getIsSet() {
        return isSet;
    }

    public void setIsSet(int isSet) {
        this.isSet = isSet;
    }

    public List<GroupStudentInfo> getStudentInfoList() {
        return studentInfoList;
    }

    public void setStudentInfoList(List<GroupStudentInfo> studentInfoList) {
        this.studentInfoList = studentInfoList;
    }

    public String getStudentNames() {
        return studentNames;
    }

    public void setStudentNames(String studentNames) {
        this.studentNames = studentNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The framework bean's fields first, then the students; the Parcel constructor reads in this order.
        super.writeToParcel(dest, flags);
        // Each write here must match a read in the Parcel constructor, in the same position and of
        // the same kind. Adding, dropping or reordering one makes every later read pick up the
        // wrong value. A null student list goes through writeTypedList and comes back as null.
        dest.writeTypedList(this.studentInfoList);
        dest.writeString(this.studentNames);
        dest.writeInt(this.changeYear);
        dest.writeString(this.groupingVal);
        dest.writeInt(this.isSet);
        dest.writeString(this.name);
    }

    /**
     * No-argument constructor for code that fills the bean through its setters.
     */
    public ClazzListNewBean() {
    }

    protected ClazzListNewBean(Parcel in) {
        // The parent state has to be read first because writeToParcel wrote it first.
        super(in);
        this.studentInfoList = in.createTypedArrayList(GroupStudentInfo.CREATOR);
        this.studentNames = in.readString();
        this.changeYear = in.readInt();
        this.groupingVal = in.readString();
        this.isSet = in.readInt();
        this.name = in.readString();
    }

    /**
     * Rebuilds instances through the Parcel constructor, so the six extra fields are restored
     * along with the parent's.
     */
    public static final Creator<ClazzListNewBean> CREATOR = new Creator<ClazzListNewBean>() {
        @Override
        public ClazzListNewBean createFromParcel(Parcel source) {
            return new ClazzListNewBean(source);
        }

        @Override
        public ClazzListNewBean[] newArray(int size) {
            return new ClazzListNewBean[size];
        }
    };
}
