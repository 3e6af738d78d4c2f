/*
 * Describes one selectable area with a name, disabled and selected flags, and a nested list of
 * child items of the same type, so items can form a tree. Setters return this for chaining.
 * getGradeList creates an empty list on first access, so callers can add children without a null
 * check. The Parcelable methods write and read the name, the two flags and the child list in one
 * fixed order.
 */
package com.evrovo.yyb.activies.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DubbingJoinAreaItem implements Parcelable{

    private String name;
    private boolean disable;
    private boolean selected;
    private List<DubbingJoinAreaItem> gradeList;

    public String getName() {
        return name;
    }

    public DubbingJoinAreaItem setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isDisable() {
        return disable;
    }

    public DubbingJoinAreaItem setDisable(boolean disable) {
        this.disable = disable;
        return this;
    }

    public List<DubbingJoinAreaItem> getGradeList() {
        // Because the list is created lazily, an item built with the no-argument constructor still
        // returns a live list, and changes to the returned list change this item.
        if (gradeList==null){
            gradeList = new ArrayList<>();
        }
        return gradeList;
    }

    public DubbingJoinAreaItem setGradeList(List<DubbingJoinAreaItem> gradeList) {
        this.gradeList = gradeList;
        return this;
    }

    public boolean isSelected() {
        return selected;
    }

    public DubbingJoinAreaItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        // writeList writes each child through writeValue, so every DubbingJoinAreaItem child is
        // parcelled recursively together with its class name.
        dest.writeList(this.gradeList);
    }

    public DubbingJoinAreaItem() {
    }

    protected DubbingJoinAreaItem(Parcel in) {
        this.name = in.readString();
        this.disable = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.gradeList = new ArrayList<DubbingJoinAreaItem>();
        // This class's loader lets readList find CREATOR for each nested child it rebuilds.
        in.readList(this.gradeList, DubbingJoinAreaItem.class.getClassLoader());
    }

    public static final Creator<DubbingJoinAreaItem> CREATOR = new Creator<DubbingJoinAreaItem>() {
        @Override
        public DubbingJoinAreaItem createFromParcel(Parcel source) {
            return new DubbingJoinAreaItem(source);
        }

        @Override
        public DubbingJoinAreaItem[] newArray(int size) {
            return new DubbingJoinAreaItem[size];
        }
    };
}
