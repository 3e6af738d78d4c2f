/*
 * Holds the details of one exam or homework paper as a Parcelable bean. It carries ids for the
 * series, school, class, paper and resource, names and type labels, and numbers for remaining time
 * and total score. Apart from getters and setters, the only logic is the parcel round trip. The
 * Parcel constructor reads the fields in exactly the sequence writeToParcel writes them: sixteen
 * strings, then one int, one double and a final string.
 */
package com.evrovo.book.statistics.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 作业详情,试卷信息
 */
public class StatisticsInfoBean implements Parcelable {
    private String id;

    private String seriesId;

    private String seriesName;

    private String schoolId;

    private String clazzId;

    /**
     * Kept as a String here, while StatisticsTestSubmitItem stores its examDuration as an int, so
     * copying between the two needs a conversion.
     */
    private String examDuration;

    private String examPaperId;

    private String examName;

    private String areaCode;

    private String resourcesId;

    private String type;

    private String endTime;

    private String moduleId;
    /**
     * 统测类型: 期中, 期末啊, 月考
     */
    private String examTypeName;
    /**
     * 联考名称: 海淀区联考....
     */
    private String jointExamineName;

    private String dedicatedRegion;

    /**
     * Read and written as an int between the strings and the score, so its slot is fixed at the
     * seventeenth position in the parcel sequence.
     */
    private int remainingTime;

    /**
     * Exposed as getTotalScore and setTotalScore; the m prefix appears only on the field.
     */
    private double mTotalScore;

    /**
     * The last value in the parcel sequence, exposed without the m prefix as getStudyRecordParams.
     */
    private String mStudyRecordParams;

    public StatisticsInfoBean() {

    }

    /**
     * Parcel values carry no field names, so each read takes whatever value comes next; this order
     * must stay identical to writeToParcel.
     */
    protected StatisticsInfoBean(Parcel in) {
        id = in.readString();
        seriesId = in.readString();
        seriesName = in.readString();
        schoolId = in.readString();
        clazzId = in.readString();
        examDuration = in.readString();
        examPaperId = in.readString();
        examName = in.readString();
        areaCode = in.readString();
        resourcesId = in.readString();
        type = in.readString();
        endTime = in.readString();
        moduleId = in.readString();
        examTypeName = in.readString();
        jointExamineName = in.readString();
        dedicatedRegion = in.readString();

        // The int and double come after all sixteen strings, and moving them earlier would make
        // every later read misinterpret the bytes.
        remainingTime = in.readInt();
        mTotalScore = in.readDouble();

        mStudyRecordParams = in.readString();
    }

    /**
     * Lets Android rebuild instances from a parcel and allocate typed arrays of them.
     */
    public static final Creator<StatisticsInfoBean> CREATOR = new Creator<StatisticsInfoBean>() {
        @Override
        public StatisticsInfoBean createFromParcel(Parcel in) {
            return new StatisticsInfoBean(in);
        }

        @Override
        public StatisticsInfoBean[] newArray(int size) {
            return new StatisticsInfoBean[size];
        }
    };

    public String getAreaCode() {
        return areaCode;
    }

    public String getClazzId() {
        return clazzId;
    }

    public String getDedicatedRegion() {
        return dedicatedRegion;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExamDuration() {
        return examDuration;
    }

    public String getExamName() {
        return examName;
    }

    public String getExamPaperId() {
        return examPaperId;
    }

    public String getExamTypeName() {
        return examTypeName;
    }

    public String getId() {
        return id;
    }

    public String getJointExamineName() {
        return jointExamineName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getResourcesId() {
        return resourcesId;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public String getStudyRecordParams() {
        return mStudyRecordParams;
    }

    public double getTotalScore() {
        return mTotalScore;
    }

    public String getType() {
        return type;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public void setClazzId(String clazzId) {
        this.clazzId = clazzId;
    }

    public void setDedicatedRegion(String dedicatedRegion) {
        this.dedicatedRegion = dedicatedRegion;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExamDuration(String examDuration) {
        this.examDuration = examDuration;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamPaperId(String examPaperId) {
        this.examPaperId = examPaperId;
    }

    public void setExamTypeName(String examTypeName) {
        this.examTypeName = examTypeName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJointExamineName(String jointExamineName) {
        this.jointExamineName = jointExamineName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setResourcesId(String resourcesId) {
        this.resourcesId = resourcesId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setStudyRecordParams(String mStudyRecordParams) {
        this.mStudyRecordParams = mStudyRecordParams;
    }

    public void setTotalScore(double mTotalScore) {
        this.mTotalScore = mTotalScore;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same order the Parcel constructor reads, so a new field must be added at the
     * same place in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(seriesId);
        dest.writeString(seriesName);
        dest.writeString(schoolId);
        dest.writeString(clazzId);
        dest.writeString(examDuration);
        dest.writeString(examPaperId);
        dest.writeString(examName);
        dest.writeString(areaCode);
        dest.writeString(resourcesId);
        dest.writeString(type);
        dest.writeString(endTime);
        dest.writeString(moduleId);
        dest.writeString(examTypeName);
        dest.writeString(jointExamineName);
        dest.writeString(dedicatedRegion);
        // Primitive fields use their own typed writers, so a zero remainingTime or score is
        // written as a value rather than skipped.
        dest.writeInt(remainingTime);
        dest.writeDouble(mTotalScore);
        dest.writeString(mStudyRecordParams);
    }
}
