/*
 * Plain data holder for one learning record, mapped by the com.iss.access.db annotations to the
 * leaningHistory table, with each field bound to a column of the same name and exposed through a
 * getter and setter pair.
 */
package com.galveren.flippedjxb.sdk.db;

import com.iss.access.db.annotation.Column;
import com.iss.access.db.annotation.Id;
import com.iss.access.db.annotation.Table;

/**
 * 学习记录
 */
@Table(name="leaningHistory")
public class LeaningHistory {

    /**
     * Primary key column; as a primitive int it reads 0 until it is set.
     */
    @Id(column="id")
    private int id;
    @Column(column="bookCode")
    private String bookCode;
    @Column(column="unitCode")
    private String unitCode;
    /**
     * Boxed Long, so the timestamp can be null when unset; unboxing the getter's result to long
     * would then throw.
     */
    @Column(column = "leaningTimestamp")
    private Long leaningTimestamp;
    @Column(column="action")
    private String action;
    /**
     * Also a boxed Long, with the same null rule as the timestamp.
     */
    @Column(column="studyTime")
    private Long studyTime;   // 学习时长
    @Column(column="userId")
    private String userId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public Long getLeaningTimestamp() {
        return leaningTimestamp;
    }

    public void setLeaningTimestamp(Long leaningTimestamp) {
        this.leaningTimestamp = leaningTimestamp;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public Long getStudyTime() {
        return studyTime;
    }

    public void setStudyTime(Long studyTime) {
        this.studyTime = studyTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
