/*
 * Bundles two lists of category entries, stored under chinese and english, and two lists of
 * strings into one Parcelable. The category lists are written as typed lists and rebuilt through
 * PanListenCategoryInfo.CREATOR. The string lists are written and read as plain string lists. Both
 * readers follow the write order exactly.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课外拓展.
 */

public class PanListenResp implements Parcelable {

    private List<PanListenCategoryInfo> chinese;
    private List<PanListenCategoryInfo> english;
    private List<String> subjectList;
    private List<String> nameList;

    public PanListenResp() {
    }

    public List<PanListenCategoryInfo> getChinese() {
        return chinese;
    }

    public List<PanListenCategoryInfo> getEnglish() {
        return english;
    }

    public List<String> getNameList() {
        return nameList;
    }

    public List<String> getSubjectList() {
        return subjectList;
    }

    public void setChinese(List<PanListenCategoryInfo> chinese) {
        this.chinese = chinese;
    }

    public void setEnglish(List<PanListenCategoryInfo> english) {
        this.english = english;
    }

    public void setNameList(List<String> nameList) {
        this.nameList = nameList;
    }

    public void setSubjectList(List<String> subjectList) {
        this.subjectList = subjectList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element's own writeToParcel data. A null
        // list is written as length -1, and createTypedArrayList turns that back into null rather
        // than an empty list.
        dest.writeTypedList(this.chinese);
        dest.writeTypedList(this.english);
        // The string lists follow the same rule: a null list stays null and an empty list comes
        // back empty.
        dest.writeStringList(this.subjectList);
        dest.writeStringList(this.nameList);
    }

    /**
     * Replaces all four lists with newly built ArrayLists, so lists handed out earlier by the
     * getters keep their old contents.
     */
    public void readFromParcel(Parcel source) {
        this.chinese = source.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        this.english = source.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        this.subjectList = source.createStringArrayList();
        this.nameList = source.createStringArrayList();
    }

    protected PanListenResp(Parcel in) {
        this.chinese = in.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        this.english = in.createTypedArrayList(PanListenCategoryInfo.CREATOR);
        this.subjectList = in.createStringArrayList();
        this.nameList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PanListenResp> CREATOR = new Parcelable.Creator<PanListenResp>() {
        @Override
        public PanListenResp createFromParcel(Parcel source) {
            return new PanListenResp(source);
        }

        @Override
        public PanListenResp[] newArray(int size) {
            return new PanListenResp[size];
        }
    };
}
