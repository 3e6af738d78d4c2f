/*
 * Parcelable tree node: each item has a name, a disable flag, a selected flag and a gradeList of
 * children of the same type. writeToParcel and the Parcel constructor must keep one order (name,
 * then the disable byte, then the selected byte, then the list), or every later field is read
 * shifted.
 */
package com.evrovo.activities.dubbing.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DubbingJoinAreaItem implements Parcelable {
    private String name;//地区名称
    private boolean disable;//false是可用的
    private boolean selected;//false未选中
    private List<DubbingJoinAreaItem> gradeList;//年级列表

    public DubbingJoinAreaItem() {
    }

    /**
     * Creates an empty list on first read, so this getter never returns null and callers can add
     * children to the result. A null stored by setGradeList is replaced on the next call.
     */
    public List<DubbingJoinAreaItem> getGradeList() {
        if(gradeList==null){
            gradeList=new ArrayList<>();
        }
        return gradeList;
    }

    public static final Creator<DubbingJoinAreaItem> CREATOR = new Creator<DubbingJoinAreaItem>() {
        @Override
        public DubbingJoinAreaItem createFromParcel(Parcel in) {
            return new DubbingJoinAreaItem(in);
        }

        @Override
        public DubbingJoinAreaItem[] newArray(int size) {
            return new DubbingJoinAreaItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.disable ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeList(this.gradeList);
    }

    protected DubbingJoinAreaItem(Parcel in) {
        this.name = in.readString();
        this.disable = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        // A fresh list is made before readList fills it in written order, so each unparceled item
        // owns its own children.
        this.gradeList = new ArrayList<DubbingJoinAreaItem>();
        in.readList(this.gradeList, DubbingJoinAreaItem.class.getClassLoader());
    }

    public String getName() {
        return name;
    }

    public boolean isDisable() {
        return disable;
    }

    public boolean isSelected() {
        return selected;
    }


    public DubbingJoinAreaItem setDisable(boolean disable) {
        this.disable = disable;
        return this;
    }

    public DubbingJoinAreaItem setGradeList(List<DubbingJoinAreaItem> gradeList) {
        this.gradeList = gradeList;
        return this;
    }

    public DubbingJoinAreaItem setName(String name) {
        this.name = name;
        return this;
    }

    public DubbingJoinAreaItem setSelected(boolean selected) {
        this.selected = selected;
        return this;
    }
}
