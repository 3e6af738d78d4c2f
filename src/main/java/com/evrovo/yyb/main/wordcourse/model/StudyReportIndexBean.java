/*
 * Holds the summary figures of a study report for one course and period, seven strings and five
 * counts, and carries them between Android components as a Parcelable. writeToParcel and both
 * readers follow declaration order exactly, with all strings before all ints. Only the image
 * setter changes its input; every other setter stores its argument as given.
 */
package com.evrovo.yyb.main.wordcourse.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class StudyReportIndexBean implements Parcelable {

    private String courseId;
    private String courseName;
    private String enName;
    private String zhName;
    private String image;
    private String periodId;
    private String periodName;
    /**
     * The five counts default to 0, and their getters apply no range check or default, so an unset
     * count reads as 0.
     */
    private int studyDayNum;
    private int coursePeriodNum;
    private int knowledgeNum;
    private int sayEnglishNum;
    private int interactAnswerNum;

    public StudyReportIndexBean() {
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getZhName() {
        return zhName;
    }

    public void setZhName(String zhName) {
        this.zhName = zhName;
    }

    public String getImage() {
        return image;
    }

    /**
     * Stores Common.getOssUrl(image) instead of the raw value. A bean filled through this setter
     * holds the converted string, and that converted string is what writeToParcel sends.
     */
    public void setImage(String image) {
        this.image = Common.getOssUrl(image);
    }

    public String getPeriodId() {
        return periodId;
    }

    public void setPeriodId(String periodId) {
        this.periodId = periodId;
    }

    public String getPeriodName() {
        return periodName;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public int getStudyDayNum() {
        return studyDayNum;
    }

    public void setStudyDayNum(int studyDayNum) {
        this.studyDayNum = studyDayNum;
    }

    public int getCoursePeriodNum() {
        return coursePeriodNum;
    }

    public void setCoursePeriodNum(int coursePeriodNum) {
        this.coursePeriodNum = coursePeriodNum;
    }

    public int getKnowledgeNum() {
        return knowledgeNum;
    }

    public void setKnowledgeNum(int knowledgeNum) {
        this.knowledgeNum = knowledgeNum;
    }

    public int getSayEnglishNum() {
        return sayEnglishNum;
    }

    public void setSayEnglishNum(int sayEnglishNum) {
        this.sayEnglishNum = sayEnglishNum;
    }

    public int getInteractAnswerNum() {
        return interactAnswerNum;
    }

    public void setInteractAnswerNum(int interactAnswerNum) {
        this.interactAnswerNum = interactAnswerNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All seven strings come before the five ints. A Parcel keeps no field names, so a field
        // added or moved here must go into the same slot in both readers.
        dest.writeString(this.courseId);
        dest.writeString(this.courseName);
        dest.writeString(this.enName);
        dest.writeString(this.zhName);
        dest.writeString(this.image);
        dest.writeString(this.periodId);
        dest.writeString(this.periodName);
        dest.writeInt(this.studyDayNum);
        dest.writeInt(this.coursePeriodNum);
        dest.writeInt(this.knowledgeNum);
        dest.writeInt(this.sayEnglishNum);
        dest.writeInt(this.interactAnswerNum);
    }

    /**
     * Refills an existing instance in place. image is assigned directly, so the string read back
     * is not passed through Common.getOssUrl again.
     */
    public void readFromParcel(Parcel source) {
        this.courseId = source.readString();
        this.courseName = source.readString();
        this.enName = source.readString();
        this.zhName = source.readString();
        this.image = source.readString();
        this.periodId = source.readString();
        this.periodName = source.readString();
        this.studyDayNum = source.readInt();
        this.coursePeriodNum = source.readInt();
        this.knowledgeNum = source.readInt();
        this.sayEnglishNum = source.readInt();
        this.interactAnswerNum = source.readInt();
    }

    /**
     * Reached through CREATOR.createFromParcel and reads the twelve values in the same order as
     * readFromParcel.
     */
    protected StudyReportIndexBean(Parcel in) {
        this.courseId = in.readString();
        this.courseName = in.readString();
        this.enName = in.readString();
        this.zhName = in.readString();
        this.image = in.readString();
        this.periodId = in.readString();
        this.periodName = in.readString();
        this.studyDayNum = in.readInt();
        this.coursePeriodNum = in.readInt();
        this.knowledgeNum = in.readInt();
        this.sayEnglishNum = in.readInt();
        this.interactAnswerNum = in.readInt();
    }

    /**
     * newArray returns an array of the requested size with every slot null; it creates no beans
     * itself.
     */
    public static final Parcelable.Creator<StudyReportIndexBean> CREATOR = new Parcelable.Creator<StudyReportIndexBean>() {
        @Override
        public StudyReportIndexBean createFromParcel(Parcel source) {
            return new StudyReportIndexBean(source);
        }

        @Override
        public StudyReportIndexBean[] newArray(int size) {
            return new StudyReportIndexBean[size];
        }
    };
}
