/*
 * Parcelable rule for one level: a rank name, a display range string and integer bounds. The
 * parcel order is rankName, range, minVal, maxVal. Both the constructor and writeToParcel follow
 * that order. The class only carries values; nothing here matches a score against the bounds.
 */
package com.evrovo.yyb.main.holidayhomework.zzy.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LevelRuleBean implements Parcelable {

    /**
     * rankName : C
     * range : 60~79
     * minVal : 60
     * maxVal : 79
     */

    private String rankName;
    /**
     * Display text only. In the sample above the text "60~79" repeats minVal 60 and maxVal 79, but
     * nothing here keeps the text and the numbers in step.
     */
    private String range;
    private int minVal;
    /**
     * Nothing checks that minVal is at most maxVal.
     */
    private int maxVal;

    public LevelRuleBean() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.rankName);
        dest.writeString(this.range);
        dest.writeInt(this.minVal);
        dest.writeInt(this.maxVal);
    }

    /**
     * Reads the two strings and then the two ints, matching writeToParcel.
     */
    protected LevelRuleBean(Parcel in) {
        this.rankName = in.readString();
        this.range = in.readString();
        this.minVal = in.readInt();
        this.maxVal = in.readInt();
    }

    /**
     * Android requires this field to be named CREATOR.
     */
    public static final Parcelable.Creator<LevelRuleBean> CREATOR = new Parcelable.Creator<LevelRuleBean>() {
        @Override
        public LevelRuleBean createFromParcel(Parcel source) {
            return new LevelRuleBean(source);
        }

        @Override
        public LevelRuleBean[] newArray(int size) {
            return new LevelRuleBean[size];
        }
    };

    public int getMaxVal() {
        return maxVal;
    }

    public int getMinVal() {
        return minVal;
    }

    public String getRange() {
        return range;
    }

    public String getRankName() {
        return rankName;
    }

    public void setMaxVal(int maxVal) {
        this.maxVal = maxVal;
    }

    public void setMinVal(int minVal) {
        this.minVal = minVal;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public void setRankName(String rankName) {

        this.rankName = rankName;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
