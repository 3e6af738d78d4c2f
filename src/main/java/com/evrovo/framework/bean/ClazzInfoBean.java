/*
 * Holds one class record as plain fields with getters and setters, and makes it Parcelable so it
 * can travel in an Intent or Bundle. writeToParcel writes the fields in one fixed sequence, and
 * the Parcel constructor reads them back in that same sequence. Android calls CREATOR to rebuild
 * single instances and arrays. Strings go through writeString, ints through writeInt, and the
 * three booleans as one byte each. A field added later must be written and read at the same
 * position in both methods, or every later value comes back shifted.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 班级信息
 */
public class ClazzInfoBean implements Parcelable {

    private String id;
    private String clazzName;
    private String clazzFullName;
    private String clazzNo;
    private String clazzSerial;
    private String grade;
    private String gradeName;
    private String graduateType;
    private String segment;
    /**
     * year is an int, unlike grade and gradeName, so it travels with writeInt/readInt. It cannot
     * be null and reads 0 when never set.
     */
    private int year;
    private String admission;
    private String schoolName;
    private String schoolAreaCodes;
    private String organId;
    private String remarks;
    private String userId;
    private String teacherName;
    private String teacherJoinType;
    private String studentName;
    /**
     * The counts and sort are ints that default to 0. They are parcelled in the order
     * studentCount, studentApplyCount, sort.
     */
    private int studentCount;
    private int studentApplyCount;
    private int sort;
    /**
     * isPriority and isUpdateDate are Strings despite their is- prefix, so they are parcelled with
     * writeString and may be null. Only the three fields below are real booleans.
     */
    private String isPriority;
    private String isUpdateDate;
    /**
     * Each of these three booleans is parcelled as a single byte: 1 for true, 0 for false.
     */
    private boolean clazzManager;
    private boolean publish;
    /**
     * checked is parcelled like the other fields, so its value is kept when the object is rebuilt
     * from a Parcel.
     */
    private boolean checked;

    /**
     * Leaves every String null, every int 0 and every boolean false; the setters fill the fields
     * afterwards.
     */
    public ClazzInfoBean() {
    }

    /**
     * Rebuilds an instance from a Parcel and must read in exactly the order writeToParcel wrote. A
     * Parcel carries no field names, so swapping two readString calls silently swaps their values.
     * A readInt placed where a writeString was used shifts every value after it.
     */
    protected ClazzInfoBean(Parcel in) {
        id = in.readString();
        clazzName = in.readString();
        clazzFullName = in.readString();
        clazzNo = in.readString();
        clazzSerial = in.readString();
        grade = in.readString();
        gradeName = in.readString();
        graduateType = in.readString();
        segment = in.readString();
        year = in.readInt();
        admission = in.readString();
        schoolName = in.readString();
        schoolAreaCodes = in.readString();
        organId = in.readString();
        remarks = in.readString();
        userId = in.readString();
        teacherName = in.readString();
        teacherJoinType = in.readString();
        studentName = in.readString();
        studentCount = in.readInt();
        studentApplyCount = in.readInt();
        sort = in.readInt();
        isPriority = in.readString();
        isUpdateDate = in.readString();
        // readByte() != 0 turns the stored byte back into a boolean: 1 gives true and 0 gives
        // false.
        clazzManager = in.readByte() != 0;
        publish = in.readByte() != 0;
        checked = in.readByte() != 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them; flags is ignored. A null
     * String goes through writeString and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(clazzName);
        dest.writeString(clazzFullName);
        dest.writeString(clazzNo);
        dest.writeString(clazzSerial);
        dest.writeString(grade);
        dest.writeString(gradeName);
        dest.writeString(graduateType);
        dest.writeString(segment);
        dest.writeInt(year);
        dest.writeString(admission);
        dest.writeString(schoolName);
        dest.writeString(schoolAreaCodes);
        dest.writeString(organId);
        dest.writeString(remarks);
        dest.writeString(userId);
        dest.writeString(teacherName);
        dest.writeString(teacherJoinType);
        dest.writeString(studentName);
        dest.writeInt(studentCount);
        dest.writeInt(studentApplyCount);
        dest.writeInt(sort);
        dest.writeString(isPriority);
        dest.writeString(isUpdateDate);
        // Booleans go out with writeByte, as (byte) 1 for true and (byte) 0 for false, to match
        // the readByte() != 0 checks on the way in.
        dest.writeByte((byte) (clazzManager ? 1 : 0));
        dest.writeByte((byte) (publish ? 1 : 0));
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires this public static CREATOR. createFromParcel delegates to
     * the protected Parcel constructor, and newArray only allocates an array of the given size
     * filled with nulls.
     */
    public static final Creator<ClazzInfoBean> CREATOR = new Creator<ClazzInfoBean>() {
        @Override
        public ClazzInfoBean createFromParcel(Parcel in) {
            return new ClazzInfoBean(in);
        }

        @Override
        public ClazzInfoBean[] newArray(int size) {
            return new ClazzInfoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getClazzFullName() {
        return clazzFullName;
    }

    public void setClazzFullName(String clazzFullName) {
        this.clazzFullName = clazzFullName;
    }

    public String getClazzNo() {
        return clazzNo;
    }

    public void setClazzNo(String clazzNo) {
        this.clazzNo = clazzNo;
    }

    public String getClazzSerial() {
        return clazzSerial;
    }

    public void setClazzSerial(String clazzSerial) {
        this.clazzSerial = clazzSerial;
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

    public String getGraduateType() {
        return graduateType;
    }

    public void setGraduateType(String graduateType) {
        this.graduateType = graduateType;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getAdmission() {
        return admission;
    }

    public void setAdmission(String admission) {
        this.admission = admission;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolAreaCodes() {
        return schoolAreaCodes;
    }

    public void setSchoolAreaCodes(String schoolAreaCodes) {
        this.schoolAreaCodes = schoolAreaCodes;
    }

    public String getOrganId() {
        return organId;
    }

    public void setOrganId(String organId) {
        this.organId = organId;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherJoinType() {
        return teacherJoinType;
    }

    public void setTeacherJoinType(String teacherJoinType) {
        this.teacherJoinType = teacherJoinType;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getStudentApplyCount() {
        return studentApplyCount;
    }

    public void setStudentApplyCount(int studentApplyCount) {
        this.studentApplyCount = studentApplyCount;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getIsPriority() {
        return isPriority;
    }

    public void setIsPriority(String isPriority) {
        this.isPriority = isPriority;
    }

    public String getIsUpdateDate() {
        return isUpdateDate;
    }

    public void setIsUpdateDate(String isUpdateDate) {
        this.isUpdateDate = isUpdateDate;
    }

    public boolean isClazzManager() {
        return clazzManager;
    }

    public void setClazzManager(boolean clazzManager) {
        this.clazzManager = clazzManager;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
