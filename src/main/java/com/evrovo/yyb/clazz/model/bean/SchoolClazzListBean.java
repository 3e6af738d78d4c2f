/*
 * Describes one class in a school's class list: ids and names, grade and year, admission and
 * graduation fields, a student count, an apply flag, creation and update fields, and a list of
 * teacher entries. Setters and getters store and return values unchanged, except for the int
 * overload of setHasApply. The object can be written to and rebuilt from a Parcel, with the
 * teacher list parceled as typed TeacherListEntity records. Every field is included, in an order
 * unrelated to declaration order.
 */
package com.evrovo.yyb.clazz.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.List;

/**
 * 学校所有班级列表数据类
 */

public class SchoolClazzListBean implements Parcelable {

    private String organId;
    private String clazzSerial;
    private int year;
    private String id;
    private String clazzNo;
    private String clazzName;
    private String grade;
    private String type;
    private String admission;
    private String graduateType;
    private String clazzFullName;


    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    /**
     * Declared after its accessors but handled like any other field, and parceled right after
     * studentCount.
     */
    private String gradeName;
    private boolean hasApply;

    private int studentCount;
    private String updateDate;
    private String createBy;
    private String updateBy;
    private String createDate;




    private List<NewClazzInfoDetailBean.TeacherListEntity> teacherList;

    /**
     * Converts a numeric flag: only 1 gives true, so 0, 2 or -1 all give false. The boolean
     * overload below stores its argument directly.
     */
    public void setHasApply(int hasApply) {
        this.hasApply = hasApply == 1;
    }

    public String getOrganId() {
        return organId;
    }

    public String getClazzSerial() {
        return clazzSerial;
    }

    public int getYear() {
        return year;
    }

    public String getId() {
        return id;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getGrade() {
        return grade;
    }

    public String getType() {
        return type;
    }

    public String getAdmission() {
        return admission;
    }

    public String getGraduateType() {
        return graduateType;
    }

    public String getClazzFullName() {
        return clazzFullName;
    }

    public boolean isHasApply() {
        return hasApply;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public List<NewClazzInfoDetailBean.TeacherListEntity> getTeacherList() {
        return teacherList;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getCreateBy() {
        return createBy;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public String getCreateDate() {
        return createDate;
    }


    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public void setClazzSerial(String clazzSerial) {
        this.clazzSerial = clazzSerial;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAdmission(String admission) {
        this.admission = admission;
    }

    public void setGraduateType(String graduateType) {
        this.graduateType = graduateType;
    }

    public void setClazzFullName(String clazzFullName) {
        this.clazzFullName = clazzFullName;
    }

    public void setHasApply(boolean hasApply) {
        this.hasApply = hasApply;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }



    public void setTeacherList(List<NewClazzInfoDetailBean.TeacherListEntity> teacherList) {
        this.teacherList = teacherList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeInt(this.studentCount);
        dest.writeString(this.gradeName);
        dest.writeString(this.updateDate);
        dest.writeInt(this.year);
        dest.writeString(this.clazzSerial);

        // hasApply is sent as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(this.hasApply ? (byte) 1 : (byte) 0);
        // writeTypedList writes each teacher with its own writeToParcel but no class name, so the
        // reader must supply TeacherListEntity.CREATOR. A null list is written as length -1.
        dest.writeTypedList(this.teacherList);
        dest.writeString(this.admission);
        dest.writeString(this.type);
        dest.writeString(this.createBy);
        dest.writeString(this.updateBy);
        dest.writeString(this.grade);
        dest.writeString(this.organId);
        dest.writeString(this.id);
        dest.writeString(this.clazzNo);
        dest.writeString(this.clazzFullName);
        dest.writeString(this.clazzName);
        dest.writeString(this.createDate);
        dest.writeString(this.graduateType);
    }

    public SchoolClazzListBean() {
    }

    protected SchoolClazzListBean(Parcel in) {

        this.studentCount = in.readInt();
        this.gradeName=in.readString();
        this.updateDate = in.readString();
        this.year = in.readInt();
        this.clazzSerial = in.readString();

        this.hasApply = in.readByte() != 0;
        // createTypedArrayList returns null when it reads length -1, so a null teacherList stays
        // null, while an empty list comes back as an empty ArrayList.
        this.teacherList = in.createTypedArrayList(NewClazzInfoDetailBean.TeacherListEntity.CREATOR);
        this.admission = in.readString();
        this.type = in.readString();
        this.createBy = in.readString();
        this.updateBy = in.readString();
        this.grade = in.readString();
        this.organId = in.readString();
        this.id = in.readString();
        this.clazzNo = in.readString();
        this.clazzFullName = in.readString();
        this.clazzName = in.readString();
        this.createDate = in.readString();
        this.graduateType = in.readString();
    }

    /**
     * Lets SchoolClazzListBean objects be read from a Parcel or created as typed arrays, as when a
     * list of them is itself parceled with writeTypedList.
     */
    public static final Creator<SchoolClazzListBean> CREATOR = new Creator<SchoolClazzListBean>() {
        @Override
        public SchoolClazzListBean createFromParcel(Parcel source) {
            return new SchoolClazzListBean(source);
        }

        @Override
        public SchoolClazzListBean[] newArray(int size) {
            return new SchoolClazzListBean[size];
        }
    };
}
