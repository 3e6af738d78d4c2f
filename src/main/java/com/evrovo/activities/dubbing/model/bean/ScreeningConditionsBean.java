/*
 * Groups five filter option lists, each a list of DicItem, and lets Android pass them in a Parcel.
 * Each list is written with writeTypedList and rebuilt with createTypedArrayList using
 * DicItem.CREATOR. Both directions use the same order of lists: scenario, difficulty, grade,
 * dialogue function, duration type.
 */
package com.evrovo.activities.dubbing.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.bean.DicItem;

import java.util.List;

public class ScreeningConditionsBean implements Parcelable{
    private List<DicItem> scenario;//场景
    private List<DicItem> difficulty_level;//难度
    private List<DicItem> grade;//年级
    private List<DicItem> dialogue_function;//对话功能
    private List<DicItem> dbdurationtype;//配音时长

    /**
     * createTypedArrayList builds a new ArrayList from the parcel. Where writeTypedList was given
     * null, it returns null, so a null list stays null after a round trip rather than becoming
     * empty.
     */
    protected ScreeningConditionsBean(Parcel in) {
        this.scenario = in.createTypedArrayList(DicItem.CREATOR);
        this.difficulty_level = in.createTypedArrayList(DicItem.CREATOR);
        this.grade = in.createTypedArrayList(DicItem.CREATOR);
        this.dialogue_function = in.createTypedArrayList(DicItem.CREATOR);
        this.dbdurationtype = in.createTypedArrayList(DicItem.CREATOR);
    }

    public static final Creator<ScreeningConditionsBean> CREATOR = new Creator<ScreeningConditionsBean>() {
        @Override
        public ScreeningConditionsBean createFromParcel(Parcel in) {
            return new ScreeningConditionsBean(in);
        }

        @Override
        public ScreeningConditionsBean[] newArray(int size) {
            return new ScreeningConditionsBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each item is written through its own writeToParcel, so DicItem's parcel format must also
        // read back correctly for these lists to survive.
        dest.writeTypedList(this.scenario);
        dest.writeTypedList(this.difficulty_level);
        dest.writeTypedList(this.grade);
        dest.writeTypedList(this.dialogue_function);
        dest.writeTypedList(this.dbdurationtype);
    }

    public ScreeningConditionsBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Getters return the stored list itself, not a copy, so changes made through the returned list
     * alter this bean.
     */
    public List<DicItem> getDbdurationtype() {
        return dbdurationtype;
    }

    public List<DicItem> getDialogue_function() {
        return dialogue_function;
    }

    public List<DicItem> getDifficulty_level() {
        return difficulty_level;
    }

    public List<DicItem> getGrade() {
        return grade;
    }

    public List<DicItem> getScenario() {
        return scenario;
    }

    /**
     * Setters keep the caller's list reference as given. Later changes the caller makes to that
     * list show up here.
     */
    public void setDbdurationtype(List<DicItem> dbdurationtype) {
        this.dbdurationtype = dbdurationtype;
    }

    public void setDialogue_function(List<DicItem> dialogue_function) {
        this.dialogue_function = dialogue_function;
    }

    public void setDifficulty_level(List<DicItem> difficulty_level) {
        this.difficulty_level = difficulty_level;
    }

    public void setGrade(List<DicItem> grade) {
        this.grade = grade;
    }

    public void setScenario(List<DicItem> scenario) {
        this.scenario = scenario;
    }
}
