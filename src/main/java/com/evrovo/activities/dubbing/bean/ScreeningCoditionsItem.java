/*
 * Mutable row model holding a view type, text, a list of strings, an id and a current position,
 * set through chained setters.
 */
package com.evrovo.activities.dubbing.bean;

import java.util.List;

public class ScreeningCoditionsItem {
    private int itemViewType;
    private String textContent;
    private List<String> lists;
    /**
     * Starts at 0 until a value other than -1 is set.
     */
    private int currentPosition=0;
    private int id;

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
     * -1 is ignored and keeps the previous value, so after setCurrentPosition(3), a call to
     * setCurrentPosition(-1) leaves 3. Other values, negatives included, are stored as given.
     */
    public ScreeningCoditionsItem setCurrentPosition(int currentPosition) {
        if(currentPosition!=-1){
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
