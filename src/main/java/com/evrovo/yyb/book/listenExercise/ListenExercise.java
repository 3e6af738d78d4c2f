/*
 * Holds the answer state of one listening question. It is Serializable so an ArrayList of these
 * can travel as an Intent extra; ListenExerciseResultActivity reads that list and counts the items
 * whose userRight is true.
 */
package com.evrovo.yyb.book.listenExercise;

import java.io.Serializable;

/**
 * 听力练习选择题（答题卡的一题）
 */
public class ListenExercise implements Serializable {

    /** 题目ID **/
    private String id;
    /** 移出错题本时用的ID **/
    private String removeId;
    /** 是否已作答 **/
    private boolean userFinished;
    /** 是否答对 **/
    private boolean userRight;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemoveId() {
        return removeId;
    }

    public void setRemoveId(String removeId) {
        this.removeId = removeId;
    }

    public boolean isUserFinished() {
        return userFinished;
    }

    public void setUserFinished(boolean userFinished) {
        this.userFinished = userFinished;
    }

    /**
     * A false value counts as wrong on the result screen even when the question was never
     * answered.
     */
    public boolean isUserRight() {
        return userRight;
    }

    public void setUserRight(boolean userRight) {
        this.userRight = userRight;
    }
}
