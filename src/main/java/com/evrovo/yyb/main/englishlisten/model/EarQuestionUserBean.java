/*
 * Carries per-question counts, a time value, two result strings and two ids as a Parcelable, so
 * one instance can be passed between Android components. writeToParcel and the Parcel constructor
 * move the ten fields in one fixed sequence, which differs from the declaration order. CREATOR
 * sends unparcelling through that constructor, and the getters and setters store and return values
 * with no checks or conversion.
 */
package com.evrovo.yyb.main.englishlisten.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EarQuestionUserBean implements Parcelable {

    private int trueCount;
    private int falseCount;
    private int halfCount;
    private int costSecond;
    private String studentResult;
    private String sysResult;
    private String earId;
    private String resourceId;
    private int tfRate;
    private String tf;

    public EarQuestionUserBean() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. The reads must follow the exact
     * write sequence: tf, falseCount, trueCount, halfCount, tfRate, costSecond, then the four
     * strings. A parcel carries no field names, so swapping two int reads would silently put one
     * count's value into the other.
     */
    protected EarQuestionUserBean(Parcel in) {
        tf = in.readString();
        falseCount = in.readInt();
        trueCount = in.readInt();
        halfCount = in.readInt();
        tfRate = in.readInt();
        costSecond = in.readInt();
        studentResult = in.readString();
        sysResult = in.readString();
        earId = in.readString();
        resourceId = in.readString();
    }

    /**
     * Writes tf first and resourceId last. Any field added here needs a matching read at the same
     * position in the Parcel constructor. Null strings are written as null and come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tf);
        dest.writeInt(falseCount);
        dest.writeInt(trueCount);
        dest.writeInt(halfCount);
        dest.writeInt(tfRate);
        dest.writeInt(costSecond);
        dest.writeString(studentResult);
        dest.writeString(sysResult);
        dest.writeString(earId);
        dest.writeString(resourceId);
    }

    /**
     * Zero means the parcel holds no file descriptors needing special handling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the framework rebuild single instances and arrays. newArray only allocates an array of
     * the given size whose slots are null.
     */
    public static final Creator<EarQuestionUserBean> CREATOR = new Creator<EarQuestionUserBean>() {
        @Override
        public EarQuestionUserBean createFromParcel(Parcel in) {
            return new EarQuestionUserBean(in);
        }

        @Override
        public EarQuestionUserBean[] newArray(int size) {
            return new EarQuestionUserBean[size];
        }
    };

    public int getCostSecond() {
        return costSecond;
    }

    public String getEarId() {
        return earId;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getStudentResult() {
        return studentResult;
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

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public void setEarId(String earId) {
        this.earId = earId;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setStudentResult(String studentResult) {
        this.studentResult = studentResult;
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
}
