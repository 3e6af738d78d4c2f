/*
 * Gathers one submission of mistakes answers as plain mutable fields, with no checks and no
 * derived values; every field starts null until set.
 */
package com.evrovo.book.mistakes.bean;

import java.util.List;

/**
 * 提交错题: answers (results), right/wrong per question (tf), question ids, seconds per question, and where the questions come from.
 */
public class MistakesSubmitBean {

    /**
     * results and questionIds are lists, but tf and everyCostSecond are single Strings, so their
     * per-question values have to be packed into one string by whoever fills them.
     */
    private List<String> results;
    private String tf;
    private List<String> questionIds;
    private String everyCostSecond;
    /**
     * The three source fields are Strings that this class never checks; any value, including null,
     * is kept as given.
     */
    private String moduleId;
    private String sourceType;
    private String specificType;

    public List<String> getResults() {
        return results;
    }

    public void setResults(List<String> results) {
        this.results = results;
    }

    public String getTf() {
        return tf;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public List<String> getQuestionIds() {
        return questionIds;
    }

    public void setQuestionIds(List<String> questionIds) {
        this.questionIds = questionIds;
    }

    public String getEveryCostSecond() {
        return everyCostSecond;
    }

    public void setEveryCostSecond(String everyCostSecond) {
        this.everyCostSecond = everyCostSecond;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSpecificType() {
        return specificType;
    }

    public void setSpecificType(String specificType) {
        this.specificType = specificType;
    }
}
