/*
 * Bundles the data a practice-checking screen reads: six lists or objects for clock-in reports,
 * daily items, holiday activity, holiday practices, the student roster and weekly items. It has no
 * logic, only getters and setters that hold references. Callers fill it through the setters and
 * read it through the getters, and each getter returns the stored object itself. Any field that
 * was never set reads back as null.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.model.bean;

import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportInfoBean;

import java.util.List;

/**
 * 查看练习的数据类型
 *
 */

public class CheckPracticeBean {

    /**
     * Each field starts null until a setter assigns it, or, for the daily list, until the
     * one-argument constructor does.
     */
    private List<ClockinReportInfoBean> mClockinReportItemList;
    private List<PracticeReportItem> mDailyItemList;
    private HolidayActivityInfo mHolidayActivityInfo;
    private List<PracticeInfo> mHolidayInfoList;
    private List<StudentHomeworkCompleteItem> mStuRosterList;
    private List<PracticeWeeklyInfo> mWeeklyItemList;

    public CheckPracticeBean() {
    }

    /**
     * Only the daily list is set here, so the other five getters return null until their setters
     * are called.
     */
    public CheckPracticeBean(List<PracticeReportItem> mDailyItemList) {
        this.mDailyItemList = mDailyItemList;
    }

    public List<ClockinReportInfoBean> getClockinReportItemList() {
        return mClockinReportItemList;
    }

    public List<PracticeReportItem> getDailyItemList() {
        return mDailyItemList;
    }

    public HolidayActivityInfo getHolidayActivityInfo() {
        return mHolidayActivityInfo;
    }

    public List<PracticeInfo> getHolidayInfoList() {
        return mHolidayInfoList;
    }

    public List<StudentHomeworkCompleteItem> getStuRosterList() {
        return mStuRosterList;
    }

    public List<PracticeWeeklyInfo> getWeeklyItemList() {
        return mWeeklyItemList;
    }

    /**
     * Setters keep the caller's list reference, so a later change to that list is seen through the
     * matching getter.
     */
    public void setClockinReportItemList(List<ClockinReportInfoBean> mClockinReportItemList) {
        this.mClockinReportItemList = mClockinReportItemList;
    }

    public void setDailyItemList(List<PracticeReportItem> mDailyItemList) {
        this.mDailyItemList = mDailyItemList;
    }

    public void setHolidayActivityInfo(HolidayActivityInfo mHolidayActivityInfo) {
        this.mHolidayActivityInfo = mHolidayActivityInfo;
    }

    public void setHolidayInfoList(List<PracticeInfo> mHolidayInfoList) {
        this.mHolidayInfoList = mHolidayInfoList;
    }

    public void setStuRosterList(List<StudentHomeworkCompleteItem> mStuRosterList) {
        this.mStuRosterList = mStuRosterList;
    }

    public void setWeeklyItemList(List<PracticeWeeklyInfo> mWeeklyItemList) {
        this.mWeeklyItemList = mWeeklyItemList;
    }
}
