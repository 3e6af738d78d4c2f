/*
 * Holds one level as sixteen parcelled values plus four progress fields that stay in memory.
 * writeToParcel writes the sixteen values, id through from, and the protected Parcel constructor
 * reads them back in the same order. CREATOR wraps that constructor for the Android framework.
 * startCount, totalCount, hasReport and reportId are reached only through their accessors and are
 * lost on any parcel round trip.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关卡
 */
public class BreakThroughLevelBean implements Parcelable {

    private String id;
    private String name;
    private String levelName;
    /**
     * questionNum and costSecond are the only ints in the parcel; everyCostSecond, score and
     * tfRate are kept as strings.
     */
    private int questionNum;
    private int costSecond;
    private String unitName;
    private String unitId;
    private String moduleId;
    /**
     * A String, while costSecond is an int, so the two cannot be combined without parsing.
     */
    private String everyCostSecond;
    private String recommendVal;
    private String score;
    private String tfRate;
    private String studyPlanId;
    private String reviewModuleId;
    private String reviewId;
    private String from;

    /**
     * Fields start at their defaults: null for strings, 0 for the ints and false for hasReport.
     */
    public BreakThroughLevelBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.levelName);
        dest.writeInt(this.questionNum);
        dest.writeInt(this.costSecond);
        dest.writeString(this.unitName);
        dest.writeString(this.unitId);
        dest.writeString(this.moduleId);
        dest.writeString(this.everyCostSecond);
        dest.writeString(this.recommendVal);
        dest.writeString(this.score);
        dest.writeString(this.tfRate);
        dest.writeString(this.studyPlanId);
        dest.writeString(this.reviewModuleId);
        dest.writeString(this.reviewId);
        dest.writeString(this.from);
    }

    /**
     * Reads in the same order as writeToParcel, because a mismatch shifts every value after it.
     * The progress fields are not read, so a level rebuilt from a parcel has startCount 0,
     * totalCount 0, hasReport false and reportId null.
     */
    protected BreakThroughLevelBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.levelName = in.readString();
        this.questionNum = in.readInt();
        this.costSecond = in.readInt();
        this.unitName = in.readString();
        this.unitId = in.readString();
        this.moduleId = in.readString();
        this.everyCostSecond = in.readString();
        this.recommendVal = in.readString();
        this.score = in.readString();
        this.tfRate = in.readString();
        this.studyPlanId = in.readString();
        this.reviewModuleId = in.readString();
        this.reviewId = in.readString();
        this.from = in.readString();
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild levels and arrays of
     * levels.
     */
    public static final Creator<BreakThroughLevelBean> CREATOR = new Creator<BreakThroughLevelBean>() {
        @Override
        public BreakThroughLevelBean createFromParcel(Parcel source) {
            return new BreakThroughLevelBean(source);
        }

        @Override
        public BreakThroughLevelBean[] newArray(int size) {
            return new BreakThroughLevelBean[size];
        }
    };

    public int getCostSecond() {
        return costSecond;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public String getFrom() {
        return from;
    }

    public String getId() {
        return id;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getRecommendVal() {
        return recommendVal;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewModuleId() {
        return reviewModuleId;
    }

    public String getScore() {
        return score;
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public String getTfRate() {
        return tfRate;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }

    public void setRecommendVal(String recommendVal) {
        this.recommendVal = recommendVal;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewModuleId(String reviewModuleId) {
        this.reviewModuleId = reviewModuleId;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public void setTfRate(String tfRate) {
        this.tfRate = tfRate;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    /*
     * The user's progress on the level (questions started out of all, and the level report once
     * there is one), read right after the level is fetched. Not part of the parcel.
     */
    private int startCount;
    /**
     * Nothing in this class ties totalCount to questionNum; each is set on its own.
     */
    private int totalCount;
    private boolean hasReport;
    private String reportId;

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Follows the isX form for a boolean field named hasReport, which gives the accessor the name
     * isHasReport.
     */
    public boolean isHasReport() {
        return hasReport;
    }

    public void setHasReport(boolean hasReport) {
        this.hasReport = hasReport;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
