/*
 * Holds one course-period evaluation as ten string fields and lets Android pass it between
 * components in a Parcel. Values come in through the setters or from a Parcel. writeToParcel
 * flattens them, and either CREATOR (through the protected constructor) or readFromParcel rebuilds
 * them. A Parcel carries no field names, so both read paths must consume the strings in exactly
 * the sequence writeToParcel emits them.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseEvaluateBean implements Parcelable {

    private String id;
    private String courseId;
    private String periodId;
    private String name;
    private String evaluateContent;
    private String answer;
    private String userId;
    private String createDate;
    private String courseName;
    private String periodName;

    public CourseEvaluateBean() {
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public void setEvaluateContent(String evaluateContent) {
        this.evaluateContent = evaluateContent;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * courseName is written right after courseId, and periodName right after periodId, not in
     * declaration order. Both readers below follow this same sequence, so moving a line here means
     * moving it in both of them. Null fields are allowed, because Parcel.writeString records null
     * and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.periodId);
        dest.writeString(this.periodName);
        dest.writeString(this.name);
        dest.writeString(this.evaluateContent);
        dest.writeString(this.answer);
        dest.writeString(this.userId);
        dest.writeString(this.createDate);
    }

    /**
     * Overwrites every field of an existing instance in place, starting from the Parcel's current
     * position, with the same ten-string order as the constructor. CREATOR does not call it.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.courseId = source.readString();
        this.courseName = source.readString();
        this.periodId = source.readString();
        this.periodName = source.readString();
        this.name = source.readString();
        this.evaluateContent = source.readString();
        this.answer = source.readString();
        this.userId = source.readString();
        this.createDate = source.readString();
    }

    /**
     * Used only through CREATOR.createFromParcel. Reading one string too few, or swapping two
     * reads, shifts later values into the wrong fields; for example, swapping the courseName and
     * periodId reads puts each value in the other's field.
     */
    protected CourseEvaluateBean(Parcel in) {
        this.id = in.readString();
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.periodId = in.readString();
        this.periodName = in.readString();
        this.name = in.readString();
        this.evaluateContent = in.readString();
        this.answer = in.readString();
        this.userId = in.readString();
        this.createDate = in.readString();
    }

    public static final Parcelable.Creator<CourseEvaluateBean> CREATOR = new Parcelable.Creator<CourseEvaluateBean>() {
        @Override
        public CourseEvaluateBean createFromParcel(Parcel source) {
            return new CourseEvaluateBean(source);
        }

        @Override
        public CourseEvaluateBean[] newArray(int size) {
            return new CourseEvaluateBean[size];
        }
    };
}
