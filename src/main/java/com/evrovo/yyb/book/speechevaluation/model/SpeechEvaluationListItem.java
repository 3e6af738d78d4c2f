/*
 * Plain holder for the id, the name and a nested unit list; getListUnit returns the stored list
 * itself, so changes to it show in this object.
 */
package com.evrovo.yyb.book.speechevaluation.model;

import com.evrovo.book.speechassessment.bean.SpeechEvaluationListUnitItem;

import java.util.List;

/**
 * 语音评测: one unit of a book with its speech units.
 */
public class SpeechEvaluationListItem {
    private String id;
    private String name;
    /**
     * Stays null until set, so readers must check it before iterating.
     */
    private List<SpeechEvaluationListUnitItem> listUnit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SpeechEvaluationListUnitItem> getListUnit() {
        return listUnit;
    }

    public void setListUnit(List<SpeechEvaluationListUnitItem> listUnit) {
        this.listUnit = listUnit;
    }
}
