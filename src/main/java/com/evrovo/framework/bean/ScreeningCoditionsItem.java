/*
 * One row of a filter list: an id, a label, a list of string options, a view type and the index of
 * the selected option. Each setter returns this, so an item can be built in one chained
 * expression.
 */
package com.evrovo.framework.bean;

import java.util.List;

public class ScreeningCoditionsItem {
    private int id;
    private String textContent;
    private List<String> lists;
    private int itemViewType;
    /**
     * Starts at 0, so the first option counts as selected until another index is set.
     */
    private int currentPosition=0;
    public int getCurrentPosition() {
        return currentPosition;
    }


    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public List<String> getLists() {
        return lists;
    }

    public String getTextContent() {
        return textContent;
    }

    /**
     * Ignores -1 and keeps the previous selection. For example, with 2 stored,
     * setCurrentPosition(-1) leaves 2 and setCurrentPosition(3) stores 3. Other negative values
     * are stored as given.
     */
    public ScreeningCoditionsItem setCurrentPosition(int currentPosition) {
        if (currentPosition!=-1){
            this.currentPosition = currentPosition;
        }
        return this;
    }

    public ScreeningCoditionsItem setId(int id) {
        this.id = id;
        return this;
    }

    public ScreeningCoditionsItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public ScreeningCoditionsItem setLists(List<String> lists) {
        this.lists = lists;
        return this;
    }

    public ScreeningCoditionsItem setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }
}
