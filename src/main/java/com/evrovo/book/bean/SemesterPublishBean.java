/*
 * Holds eight string parameters for a synchronous publish, namely subjectType, planNum,
 * homeworkGearId, version, grade, fascicule, academicYear and codeUserId, with plain getters and
 * setters. The object travels as a Parcelable, written and read as eight strings in the same
 * order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 同步发布
 */
public class SemesterPublishBean implements Parcelable {
    /**
     * Every field starts as null and stays null until its setter is called or a Parcel is read;
     * writeString accepts null and it reads back as null.
     */
    private String subjectType;
    private String planNum;
    private String homeworkGearId;
    private String version;
    private String grade;
    private String fascicule;
    private String academicYear;
    private String codeUserId;

    public SemesterPublishBean() {
    }

    /**
     * Reads the eight strings in the same order writeToParcel writes them; because every field is
     * a string, a mismatch in order would not throw but would assign values to the wrong fields,
     * for example grade into version.
     */
    protected SemesterPublishBean(Parcel in) {
        subjectType = in.readString();
        planNum = in.readString();
        homeworkGearId = in.readString();
        version = in.readString();
        grade = in.readString();
        fascicule = in.readString();
        academicYear = in.readString();
        codeUserId = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild the object from a Parcel; newArray
     * returns an array of the given size with all slots null.
     */
    public static final Creator<SemesterPublishBean> CREATOR = new Creator<SemesterPublishBean>() {
        @Override
        public SemesterPublishBean createFromParcel(Parcel in) {
            return new SemesterPublishBean(in);
        }

        @Override
        public SemesterPublishBean[] newArray(int size) {
            return new SemesterPublishBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(subjectType);
        dest.writeString(planNum);
        dest.writeString(homeworkGearId);
        dest.writeString(version);
        dest.writeString(grade);
        dest.writeString(fascicule);
        dest.writeString(academicYear);
        dest.writeString(codeUserId);
    }

    public String getSubjectType() {
        return subjectType;
    }

    public void setSubjectType(String subjectType) {
        this.subjectType = subjectType;
    }

    public String getPlanNum() {
        return planNum;
    }

    public void setPlanNum(String planNum) {
        this.planNum = planNum;
    }

    public String getHomeworkGearId() {
        return homeworkGearId;
    }

    public void setHomeworkGearId(String homeworkGearId) {
        this.homeworkGearId = homeworkGearId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFascicule() {
        return fascicule;
    }

    public void setFascicule(String fascicule) {
        this.fascicule = fascicule;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getCodeUserId() {
        return codeUserId;
    }

    public void setCodeUserId(String codeUserId) {
        this.codeUserId = codeUserId;
    }
}
