/*
 * Holds one student's result for one holiday homework as a plain mutable bean: the homework's id
 * and name, a date kept as text, two counts and a boolean flag, each with its own getter and
 * setter and no checks.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework.model;

/**
 * 一个学生的一项假期作业完成情况
 */
public class CheckHolidaySingleStudentCompleteItem {

    private String homeworkId;
    private String homeworkName;
    private String updateDate;
    /**
     * Both counts start at 0 and are stored exactly as given; the setters accept any int,
     * negatives included.
     */
    private int trueCount;
    private int falseCount;
    /**
     * Defaults to false until setStatus is called; isStatus is its getter.
     */
    private boolean status;

    public String getHomeworkId() {
        return homeworkId;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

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

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
