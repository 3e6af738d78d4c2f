/*
 * Plain holder that pairs a date string with a week-name string; both are set by the constructor
 * and can be replaced later through setters.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

public class PracticeDateItem {

    private String mDateStr;
    private String mWeekName;


    /**
     * Neither argument is checked, so null is stored as given.
     */
    public PracticeDateItem(String mDateStr, String mWeekName) {
        this.mDateStr = mDateStr;
        this.mWeekName = mWeekName;
    }

    public String getDateStr() {
        return mDateStr;
    }

    public String getWeekName() {
        return mWeekName;
    }

    public void setDateStr(String mDateStr) {
        this.mDateStr = mDateStr;
    }

    public void setWeekName(String mWeekName) {
        this.mWeekName = mWeekName;
    }
}
