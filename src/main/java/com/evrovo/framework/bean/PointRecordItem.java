/*
 * One entry of a points history: two date strings, the rule code and rule name behind the change,
 * the points changed and a per-day count. It implements both Serializable and Parcelable.
 * SignPointInfo parcels a list of these entries through this class's writeToParcel and CREATOR.
 */
package com.evrovo.framework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PointRecordItem implements Serializable,Parcelable{

    private String recordDate;
    private String signDate;
    private String ruleCode;
    private String ruleName;
    private int changePoint;
    private int timesDay;

    /**
     * The Parcel order differs from the declaration order: ruleName comes before the two ints, and
     * ruleCode is written last. The Parcel constructor follows this same sequence, so the two must
     * be kept in step.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.recordDate);
        dest.writeString(this.signDate);
        dest.writeString(this.ruleName);
        dest.writeInt(this.changePoint);
        dest.writeInt(this.timesDay);
        dest.writeString(this.ruleCode);
    }

    public PointRecordItem() {
    }

    /**
     * Mirrors the order of writeToParcel, not the field declarations. Reading ruleCode third would
     * take ruleName's string and then read the following int data as the wrong fields.
     */
    protected PointRecordItem(Parcel in) {
        this.recordDate = in.readString();
        this.signDate = in.readString();
        this.ruleName = in.readString();
        this.changePoint = in.readInt();
        this.timesDay = in.readInt();
        this.ruleCode = in.readString();
    }

    /**
     * SignPointInfo also uses this Creator, through createTypedArrayList, to rebuild its list of
     * records.
     */
    public static final Parcelable.Creator<PointRecordItem> CREATOR = new Parcelable.Creator<PointRecordItem>() {
        @Override
        public PointRecordItem createFromParcel(Parcel source) {
            return new PointRecordItem(source);
        }

        @Override
        public PointRecordItem[] newArray(int size) {
            return new PointRecordItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getChangePoint() {
        return changePoint;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public String getRuleCode() {
        return ruleCode;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getSignDate() {
        return signDate;
    }

    public int getTimesDay() {
        return timesDay;
    }

    public void setChangePoint(int changePoint) {
        this.changePoint = changePoint;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRuleCode(String ruleCode) {
        this.ruleCode = ruleCode;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public void setSignDate(String signDate) {
        this.signDate = signDate;
    }

    public void setTimesDay(int timesDay) {
        this.timesDay = timesDay;
    }
}
