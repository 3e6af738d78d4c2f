/*
 * Plain holder pairing a row id with a view-type value, with no parcel support.
 */
package com.evrovo.yyb.clazz.student.homework.model;

public class ReviewsItem {
    private int id;
    private int itemViewType;

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }
}
