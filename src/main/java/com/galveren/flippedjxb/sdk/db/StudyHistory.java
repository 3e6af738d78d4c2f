/*
 * Database-mapped row of the studyHistory table for one study session: the user, book, unit and
 * action, plus when the session ran and for how long. Times use boxed Long, so each one stays null
 * until set, which a primitive long cannot express.
 */
package com.galveren.flippedjxb.sdk.db;

import com.iss.access.db.annotation.Column;
import com.iss.access.db.annotation.Id;
import com.iss.access.db.annotation.Table;

/**
 * 学习时长记录：一次学习（开始、结束时间和时长，毫秒），按用户、书和动作记
 */
@Table(name = "studyHistory")
public class StudyHistory {

    /**
     * Reads 0 on a new object until it is set.
     */
    @Id(column = "id")
    private int id;
    /**
     * userId, bookId, bookCode, unitCode and action are free strings that this class never checks.
     */
    @Column(column = "userId")
    private String userId;
    @Column(column = "bookId")
    private String bookId;
    @Column(column = "bookCode")
    private String bookCode;
    @Column(column = "unitCode")
    private String unitCode;
    @Column(column = "action")
    private String action;
    /**
     * Unboxing any unset Long field into a long throws NullPointerException.
     */
    @Column(column = "startTime")
    private Long startTime;
    @Column(column = "endTime")
    private Long endTime;
    @Column(column = "insertTime")
    private Long insertTime;
    /**
     * Stored separately and never computed in this class. It equals endTime minus startTime only
     * if the writer keeps them in step; for example, a start of 1000 and an end of 61000 would
     * match a value of 60000.
     */
    @Column(column = "studyTime")
    private Long studyTime;   // 学习时长
    @Column(column = "leaningTimestamp")
    private Long leaningTimestamp;
    /**
     * Stored as text, so its format is whatever the writer uses, and ordering by this column is
     * string ordering.
     */
    @Column(column = "dataTime")
    private String dataTime;  // 记录所属日期

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public String getUnitCode() {
        return unitCode;
    }

    public void setUnitCode(String unitCode) {
        this.unitCode = unitCode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getEndTime() {
        return endTime;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public Long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(Long insertTime) {
        this.insertTime = insertTime;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public Long getLeaningTimestamp() {
        return leaningTimestamp;
    }

    public void setLeaningTimestamp(Long leaningTimestamp) {
        this.leaningTimestamp = leaningTimestamp;
    }

    public String getDataTime() {
        return dataTime;
    }

    public void setDataTime(String dataTime) {
        this.dataTime = dataTime;
    }
}
