/*
 * Holds the right, wrong and half-right counts, rate, time, mastered count and not-mastered list
 * for one answer result, and carries them between Android components as a Parcelable.
 * writeToParcel writes six ints and then the string list. The Parcel constructor reads them back
 * in the same order. CREATOR calls that constructor, so a field added on one side must be added on
 * the other at the same position.
 */
package com.evrovo.book.knowledgestage.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class KnowledgeAnswerBean implements Parcelable {

    /**
     * trueCount : 1
     * falseCount : 2
     * halfCount : 3
     * tfRate : 80
     * costSecond : 1000
     * masterSize : 80
     * noMasterList : ["1","2","3","4"]
     */

    private int trueCount;
    private int falseCount;
    private int halfCount;
    private int tfRate;
    private int costSecond;
    private int masterSize;
    private List<String> noMasterList;

    private String id;

    private String type;

    public int getTrueCount() {
        return trueCount;
    }

    public void setTrueCount(int trueCount) {
        this.trueCount = trueCount;
    }

    public int getFalseCount() {
        return falseCount;
    }

    public void setFalseCount(int falseCount) {
        this.falseCount = falseCount;
    }

    public int getHalfCount() {
        return halfCount;
    }

    public void setHalfCount(int halfCount) {
        this.halfCount = halfCount;
    }

    public int getTfRate() {
        return tfRate;
    }

    public void setTfRate(int tfRate) {
        this.tfRate = tfRate;
    }

    public int getCostSecond() {
        return costSecond;
    }

    public void setCostSecond(int costSecond) {
        this.costSecond = costSecond;
    }

    public int getMasterSize() {
        return masterSize;
    }

    public void setMasterSize(int masterSize) {
        this.masterSize = masterSize;
    }

    public List<String> getNoMasterList() {
        return noMasterList;
    }

    public void setNoMasterList(List<String> noMasterList) {
        this.noMasterList = noMasterList;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (six ints, then the list) is the read order in the Parcel constructor;
        // changing one without the other shifts every later value.
        dest.writeInt(this.trueCount);
        dest.writeInt(this.falseCount);
        dest.writeInt(this.halfCount);
        dest.writeInt(this.tfRate);
        dest.writeInt(this.costSecond);
        dest.writeInt(this.masterSize);
        dest.writeStringList(this.noMasterList);
    }

    /**
     * Leaves every int at 0 and the list null until the setters run.
     */
    public KnowledgeAnswerBean() {
    }

    /**
     * Must mirror writeToParcel exactly: trueCount, falseCount, halfCount, tfRate, costSecond,
     * masterSize, then the list.
     */
    protected KnowledgeAnswerBean(Parcel in) {
        this.trueCount = in.readInt();
        this.falseCount = in.readInt();
        this.halfCount = in.readInt();
        this.tfRate = in.readInt();
        this.costSecond = in.readInt();
        this.masterSize = in.readInt();
        this.noMasterList = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<KnowledgeAnswerBean> CREATOR = new Parcelable.Creator<KnowledgeAnswerBean>() {
        @Override
        public KnowledgeAnswerBean createFromParcel(Parcel source) {
            return new KnowledgeAnswerBean(source);
        }

        @Override
        public KnowledgeAnswerBean[] newArray(int size) {
            return new KnowledgeAnswerBean[size];
        }
    };
}
