/*
 * Describes one menu entry that points into a grouped list and carries it through a Parcel. An
 * entry holds a unit id, a group position, a module id, a name, a count, the indices of the
 * module's children and an answer time. writeToParcel and the Parcel constructor use the same
 * field order, so both must change together.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BookHomeworkMenuItem implements Parcelable {

    private String id; // 单元id

    private int groupPosition; // 组position

    private String moduleId;

    private String name; // 名称
    private int num; // 数量
    private List<Integer> childPositions; // 模块所有子项的下标

    private int answerTime;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.groupPosition);
        dest.writeString(this.moduleId);
        dest.writeString(this.name);
        dest.writeInt(this.num);
        // writeList stores each Integer with a type tag; a null list is written as length -1.
        dest.writeList(this.childPositions);
        dest.writeInt(this.answerTime);
    }

    public BookHomeworkMenuItem() {
    }

    protected BookHomeworkMenuItem(Parcel in) {
        this.id = in.readString();
        this.groupPosition = in.readInt();
        this.moduleId = in.readString();
        this.name = in.readString();
        this.num = in.readInt();
        // The list is created before readList fills it, so a list that was null when written comes
        // back empty rather than null.
        this.childPositions = new ArrayList<Integer>();
        // Integer's class loader is passed for reading the boxed values back.
        in.readList(this.childPositions, Integer.class.getClassLoader());
        this.answerTime = in.readInt();
    }

    /**
     * Lets Android rebuild items from a parcel and make arrays of them, as Parcelable requires.
     */
    public static final Parcelable.Creator<BookHomeworkMenuItem> CREATOR = new Parcelable.Creator<BookHomeworkMenuItem>() {
        @Override
        public BookHomeworkMenuItem createFromParcel(Parcel source) {
            return new BookHomeworkMenuItem(source);
        }

        @Override
        public BookHomeworkMenuItem[] newArray(int size) {
            return new BookHomeworkMenuItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * Returns the stored list itself; changes made through it change this item.
     */
    public List<Integer> getChildPositions() {
        return childPositions;
    }

    public void setChildPositions(List<Integer> childPositions) {
        this.childPositions = childPositions;
    }

    public int getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(int answerTime) {
        this.answerTime = answerTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
