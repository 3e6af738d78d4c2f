/*
 * Holds one question entry inside a HomeworkQuestionMainPlan: a question id, the tfs flag, and the
 * results and sysResult strings. It is Parcelable so it can travel inside that plan's question
 * list.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * questions的item
 **/
public class HomeworkQuestionPlan implements Parcelable {

    private String questionId;
    private boolean tfs;
    private String results;
    private String sysResult;

    public HomeworkQuestionPlan() {
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getResults() {
        return results;
    }

    public String getSysResult() {
        return sysResult;
    }

    public boolean isTfs() {
        return tfs;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResults(String results) {
        this.results = results;
    }

    public void setSysResult(String sysResult) {
        this.sysResult = sysResult;
    }

    public void setTfs(boolean tfs) {
        this.tfs = tfs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is questionId, tfs as a byte, results, then sysResult, matching the
        // Parcel constructor. HomeworkQuestionMainPlan nests these through writeTypedList, so an
        // order mismatch corrupts every entry in its list.
        dest.writeString(this.questionId);
        dest.writeByte(this.tfs ? (byte) 1 : (byte) 0);
        dest.writeString(this.results);
        dest.writeString(this.sysResult);
    }

    protected HomeworkQuestionPlan(Parcel in) {
        this.questionId = in.readString();
        // Any nonzero byte reads back as true, and 0 reads back as false.
        this.tfs = in.readByte() != 0;
        this.results = in.readString();
        this.sysResult = in.readString();
    }

    /**
     * HomeworkQuestionMainPlan's createTypedArrayList calls this to rebuild each list element.
     */
    public static final Creator<HomeworkQuestionPlan> CREATOR = new Creator<HomeworkQuestionPlan>() {
        @Override
        public HomeworkQuestionPlan createFromParcel(Parcel source) {
            return new HomeworkQuestionPlan(source);
        }

        @Override
        public HomeworkQuestionPlan[] newArray(int size) {
            return new HomeworkQuestionPlan[size];
        }
    };
}
