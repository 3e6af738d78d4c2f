package com.evrovo.bean;

/**
 * One entry of the holiday homework chooser lists: the key, value and sort of a ChooseInfoData
 * (or its HolidayDictListBean) plus the row's checked state.
 */
public class HolidayBookData {
    private String key;
    private String value;
    private int sort;
    private boolean checked;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
