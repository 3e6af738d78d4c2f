/*
 * Holds progress on a study-plan question set and moves it across Android Parcels. The data is the
 * QuestionItem list, answer counters and rate, result and id lists, elapsed seconds, plan, module,
 * review and user identifiers, and the student and system answer strings. writeToParcel puts the
 * question list first, ahead of the declaration order, and the protected Parcel constructor reads
 * it first too. The other 18 values then follow in one shared order. Each QuestionItem is written
 * by its own writeToParcel and rebuilt through QuestionItem.CREATOR.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class PlanQuestionProgressBean implements Parcelable {

    /**
     * question : []
     * tf : 0
     * trueCount : 0
     * falseCount : 0
     * halfCount : 0
     * tfRate : 0
     * results : []
     * rightResults : []
     * costSecond : 0
     * everyCostSecond : 0
     * questionIds : []
     * id : 4028dbf45cad6e8d015cafbbf6210013
     * userId :
     * studyPlanId : 4028dbf45cad6e8d015cafbb41810011
     * planModuleId : 4028dbf45cad6e8d015cafbb4188001c
     * reviewId : 71d87b0b655c49aebd7044408fddf77e
     * reviewModuleId : 7393b495603748bbafa2cb06aea1834d
     * studentResult : 0,0,3,0,0
     * sysResult : 2,0,2,2,2
     */

    private String tf;
    private int trueCount;
    private int falseCount;
    private int halfCount;
    private int tfRate;
    private List<String> results;
    private List<String> rightResults;
    /**
     * An int here, so it is parceled with writeInt and readInt. BreakTestSubmitItem keeps the same
     * name as a String.
     */
    private int costSecond;
    /**
     * Kept as a single String. Nothing here splits it per question.
     */
    private String everyCostSecond;
    private List<String> questionIds;
    private String id;
    private String userId;
    private String studyPlanId;
    private String planModuleId;
    private String reviewId;
    private String reviewModuleId;
    /**
     * Both answer strings are stored whole. No parsing or comparison happens in this class.
     */
    private String studentResult;
    private String sysResult;
    /**
     * Declared last but parceled first. QuestionItem must be Parcelable and expose CREATOR, as the
     * constructor's read relies on both.
     */
    private List<QuestionItem> question;

    /**
     * Leaves lists and strings null and numbers 0.
     */
    public PlanQuestionProgressBean() {
    }

    public int getCostSecond() {
        return costSecond;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public String getId() {
        return id;
    }

    public String getPlanModuleId() {
        return planModuleId;
    }

    public List<QuestionItem> getQuestion() {
        return question;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public List<String> getResults() {
        return results;
    }

    public String getReviewId() {
        return reviewId;
    }

    public String getReviewModuleId() {
        return reviewModuleId;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public String getStudentResult() {
        return studentResult;
    }

    public String getStudyPlanId() {
        return studyPlanId;
    }

    public String getSysResult() {
        return sysResult;
    }

    public String getTf() {
        return tf;
    }

    public int getTfRate() {
        return tfRate;
    }

    public int getTrueCount() {
        return trueCount;
    }

    public String getUserId() {
        return userId;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPlanModuleId(String planModuleId) {
        this.planModuleId = planModuleId;
    }

    public void setQuestion(List<QuestionItem> question) {
        this.question = question;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public void setReviewId(String reviewId) {
        this.reviewId = reviewId;
    }

    public void setReviewModuleId(String reviewModuleId) {
        this.reviewModuleId = reviewModuleId;
    }

    public void setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
    }

    public void setStudyPlanId(String studyPlanId) {
        this.studyPlanId = studyPlanId;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written first, and the constructor reads it first. If only one side moved,
        // createTypedArrayList would try to read tf's bytes as a list size.
        dest.writeTypedList(this.question);
        dest.writeString(this.tf);
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.halfCount);
        dest.writeInt(this.tfRate);
        // Null lists are written as a marker and come back as null. Empty lists come back empty.
        dest.writeStringList(this.results);
        dest.writeStringList(this.rightResults);
        // Paired with readInt in the constructor, matching the int type of costSecond.
        dest.writeInt(this.costSecond);
        dest.writeString(this.everyCostSecond);
        dest.writeStringList(this.questionIds);
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.studyPlanId);
        dest.writeString(this.planModuleId);
        dest.writeString(this.reviewId);
        dest.writeString(this.reviewModuleId);
        dest.writeString(this.studentResult);
        dest.writeString(this.sysResult);
    }

    /**
     * Called by CREATOR. Consumes values strictly in the order writeToParcel produced them.
     */
    protected PlanQuestionProgressBean(Parcel in) {
        // Returns a new ArrayList built element by element with QuestionItem.CREATOR, or null if a
        // null list was written.
        this.question = in.createTypedArrayList(QuestionItem.CREATOR);
        this.tf = in.readString();
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.halfCount = in.readInt();
        this.tfRate = in.readInt();
        this.results = in.createStringArrayList();
        this.rightResults = in.createStringArrayList();
        this.costSecond = in.readInt();
        this.everyCostSecond = in.readString();
        this.questionIds = in.createStringArrayList();
        this.id = in.readString();
        this.userId = in.readString();
        this.studyPlanId = in.readString();
        this.planModuleId = in.readString();
        this.reviewId = in.readString();
        this.reviewModuleId = in.readString();
        this.studentResult = in.readString();
        this.sysResult = in.readString();
    }

    /**
     * Android Parcelable requires this public static field. newArray(4) returns an array of four
     * null slots.
     */
    public static final Creator<PlanQuestionProgressBean> CREATOR = new Creator<PlanQuestionProgressBean>() {
        @Override
        public PlanQuestionProgressBean createFromParcel(Parcel source) {
            return new PlanQuestionProgressBean(source);
        }

        @Override
        public PlanQuestionProgressBean[] newArray(int size) {
            return new PlanQuestionProgressBean[size];
        }
    };
}
