/*
 * Holds one schedule entry as plain strings for a class hour, hour, minute and weekday, plus an
 * expanded flag; the setters store values as given, with no parsing or range checks, so callers
 * decide the format.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.model;

public class SetFixDateBean {

    /**
     * Defaults to false until setExpand is called.
     */
    private boolean isExpand;
    private String classHour;
    private String hour;
    private String min;
    private String week;

    public String getClassHour() {
        return classHour;
    }

    public String getHour() {
        return hour;
    }

    public String getMin() {
        return min;
    }

    public String getWeek() {
        return week;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setClassHour(String classHour) {
        this.classHour = classHour;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
