/*
 * Plain date cell holding year, month and day numbers plus flags for today and for an off day.
 * isSameDay compares only the three numbers and ignores both flags.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

public class ClockinDateInfoBean {

    private int mYear;
    private int mMonth;
    private int mDay;
    private boolean isToday;//是否为当天
    private boolean isOffDay;//是否为假期

    public ClockinDateInfoBean(){}

    /**
     * isOffDay is left false here and must be set separately with setOffDay.
     */
    public ClockinDateInfoBean(int year,int month,int day,boolean isToday){
        mYear=year;
        mMonth=month;
        mDay=day;
        this.isToday=isToday;
    }

    /**
     * Returns false for null. Two cells with equal year, month and day match even if only one of
     * them is marked as today.
     */
    public boolean isSameDay(ClockinDateInfoBean clockinDateInfoBean){
        if (clockinDateInfoBean==null) return false;
        return getYear()==clockinDateInfoBean.getYear()&&getMonth()==clockinDateInfoBean.getMonth()&&getDay()==clockinDateInfoBean.getDay();
    }

    public int getDay() {
        return mDay;
    }

    public int getMonth() {
        return mMonth;
    }

    public int getYear() {
        return mYear;
    }

    public boolean isOffDay() {
        return isOffDay;
    }

    public boolean isToday() {
        return isToday;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public void setOffDay(boolean offDay) {
        isOffDay = offDay;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public void setYear(int year) {
        mYear = year;
    }
}
