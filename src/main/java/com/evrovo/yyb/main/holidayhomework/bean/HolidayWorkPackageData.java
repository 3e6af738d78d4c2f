package com.evrovo.yyb.main.holidayhomework.bean;

/**
 * 作业包 to choose when assigning holiday homework: its name, the minutes it takes, and whether it is picked.
 */
public class HolidayWorkPackageData {

    private String id;
    private String name;
    private String finishTime;
    private boolean selected;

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

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
