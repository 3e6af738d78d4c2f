/*
 * Carries one entrance as plain fields that fastjson fills by property name when
 * ListenListActivity parses its list. The class does no parsing or checking itself, so nulls and
 * whatever strings arrive are kept as given.
 */
package com.evrovo.book.listentext.bean;

/**
 * 听力专项的一个入口 (answer, level result, textbook listening): its name, remark, resource, module and type (ListenListActivity.Progress_*), its percentages ("#" where none is shown), whether it is complete, and its unit.
 */
public class ListenEntranceBean {

    private String name;
    private String remark;
    private String resourceId;
    /**
     * costPercentage is an int, while the score and correct percentages are Strings, so only those
     * two can carry a non-numeric marker.
     */
    private int costPercentage;
    private String scorePercentage;
    private String correctPercentage;
    private String moduleId;
    /**
     * type is a plain String, so values other than the Progress_* constants are accepted without
     * error.
     */
    private String type;
    /**
     * complete is an int rather than a boolean, and this class gives its values no meaning.
     */
    private int complete;
    private String unitId;
    /**
     * ListenListActivity uses the unitName of the first entrance in the list as its toolbar title;
     * the names on later entrances are not read there.
     */
    private String unitName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public int getCostPercentage() {
        return costPercentage;
    }

    public void setCostPercentage(int costPercentage) {
        this.costPercentage = costPercentage;
    }

    public String getScorePercentage() {
        return scorePercentage;
    }

    public void setScorePercentage(String scorePercentage) {
        this.scorePercentage = scorePercentage;
    }

    public String getCorrectPercentage() {
        return correctPercentage;
    }

    public void setCorrectPercentage(String correctPercentage) {
        this.correctPercentage = correctPercentage;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
