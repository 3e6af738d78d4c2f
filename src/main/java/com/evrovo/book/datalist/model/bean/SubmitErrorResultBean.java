/*
 * Gathers a submitted result (a resource id, rate and timing fields, and three string lists of
 * results, right results and question ids) and makes it parcelable. The class does not check that
 * the three lists have matching sizes.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubmitErrorResultBean implements Parcelable {

    private String resourceId;
    private int tfRate;
    private String tf;
    private int costSecond;
    /**
     * everyCostSecond and startDateStr are kept as raw strings; this class neither parses nor
     * validates them.
     */
    private String everyCostSecond;
    private String startDateStr;
    private List<String> results;
    private List<String> rightResults;
    private List<String> questionIds;

    public SubmitErrorResultBean() {
    }

    /**
     * Parcel order differs from declaration order: resourceId, tfRate, results, rightResults, tf,
     * costSecond, questionIds, everyCostSecond, startDateStr. Parcel values carry no names, so the
     * reads must match writeToParcel one for one. Swapping tf and costSecond, for instance, would
     * read a string slot as an int.
     */
    protected SubmitErrorResultBean(Parcel in) {
        resourceId = in.readString();
        tfRate = in.readInt();
        // createStringArrayList returns null when writeStringList was given null, so a missing
        // list stays null after the round trip.
        results = in.createStringArrayList();
        rightResults = in.createStringArrayList();
        tf = in.readString();
        costSecond = in.readInt();
        questionIds = in.createStringArrayList();
        everyCostSecond = in.readString();
        startDateStr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(resourceId);
        dest.writeInt(tfRate);
        dest.writeStringList(results);
        dest.writeStringList(rightResults);
        dest.writeString(tf);
        dest.writeInt(costSecond);
        dest.writeStringList(questionIds);
        dest.writeString(everyCostSecond);
        dest.writeString(startDateStr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubmitErrorResultBean> CREATOR = new Creator<SubmitErrorResultBean>() {
        @Override
        public SubmitErrorResultBean createFromParcel(Parcel in) {
            return new SubmitErrorResultBean(in);
        }

        @Override
        public SubmitErrorResultBean[] newArray(int size) {
            return new SubmitErrorResultBean[size];
        }
    };

    public int getCostSecond() {
        return costSecond;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public String getResourceId() {
        return resourceId;
    }

    public List<String> getResults() {
        return results;
    }

    public List<String> getRightResults() {
        return rightResults;
    }

    public String getStartDateStr() {
        return startDateStr;
    }

    public String getTf() {
        return tf;
    }

    public int getTfRate() {
        return tfRate;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    /**
     * Stores the caller's list reference without copying, so writeToParcel later writes that same
     * list object.
     */
    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public void setRightResults(List<String> rightResults) {
        this.rightResults = rightResults;
    }

    public void setStartDateStr(String startDateStr) {
        this.startDateStr = startDateStr;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }
}
