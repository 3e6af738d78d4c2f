package com.evrovo.yyb.clazz.teacher.assignhomework.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ClazzListNewBean implements Parcelable {

    private String id;
    private String userId;
    private String clazzNo;
    private String clazzName;
    private String teacherName;
    private String schoolName;
    /**
     * studentCount and studentApplyCount are Strings, so a missing value is null, not 0. Parse
     * them and handle null or non-numeric text before doing any arithmetic.
     */
    private String studentCount;
    private String studentApplyCount;
    private String grade;
    private String gradeName;
    /**
     * year is an int, so a missing value is 0.
     */
    private int year;
    /**
     * checked and disEnable are parceled with the data fields, so their state survives a parcel
     * round trip.
     */
    private boolean checked;
    private boolean disEnable;
    // 是否已经发布过假期作业
    private boolean isPublishHolidayHomework;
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

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getStudentApplyCount() {
        return studentApplyCount;
    }

    public void setStudentApplyCount(String studentApplyCount) {
        this.studentApplyCount = studentApplyCount;
    }

    public String getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(String studentCount) {
        this.studentCount = studentCount;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isDisEnable() {
        return disEnable;
    }

    public void setDisEnable(boolean disEnable) {
        this.disEnable = disEnable;
    }

    public boolean isPublishHolidayHomework() {
        return isPublishHolidayHomework;
    }

    public void setPublishHolidayHomework(boolean publishHolidayHomework) {
        isPublishHolidayHomework = publishHolidayHomework;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sets the parcel layout: ten strings, one int, three flag bytes, then the students. The
        // Parcel constructor reads field for field in this order, so a new field goes into both at
        // the same position.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.clazzNo);
        dest.writeString(this.clazzName);
        dest.writeString(this.teacherName);
        dest.writeString(this.schoolName);
        dest.writeString(this.studentCount);
        dest.writeString(this.studentApplyCount);
        dest.writeString(this.grade);
        dest.writeString(this.gradeName);
        dest.writeInt(this.year);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.disEnable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublishHolidayHomework ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.studentInfoList);
        dest.writeString(this.studentNames);
        dest.writeInt(this.changeYear);
        dest.writeString(this.groupingVal);
        dest.writeInt(this.isSet);
        dest.writeString(this.name);
    }

    /**
     * Leaves every field at its default: strings null, year 0, all flags false.
     */
    public ClazzListNewBean() {
    }

    /**
     * Booleans are read as byte != 0, so any nonzero byte means true.
     */
    protected ClazzListNewBean(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.clazzNo = in.readString();
        this.clazzName = in.readString();
        this.teacherName = in.readString();
        this.schoolName = in.readString();
        this.studentCount = in.readString();
        this.studentApplyCount = in.readString();
        this.grade = in.readString();
        this.gradeName = in.readString();
        this.year = in.readInt();
        this.checked = in.readByte() != 0;
        this.disEnable = in.readByte() != 0;
        this.isPublishHolidayHomework = in.readByte() != 0;
        this.studentInfoList = in.createTypedArrayList(GroupStudentInfo.CREATOR);
        this.studentNames = in.readString();
        this.changeYear = in.readInt();
        this.groupingVal = in.readString();
        this.isSet = in.readInt();
        this.name = in.readString();
    }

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
