/*
 * Holds five string filter values and passes them between components as a Parcelable.
 * writeToParcel writes them as grade, difficulty, authority, scene, dialogue, and the Parcel
 * constructor reads them back in that same order.
 */
package com.evrovo.yyb.activies.dubbingshow.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreeningConditionsBean implements Parcelable {

    private String grade;    //年级
    private String difficulty;   //难度
    private String authority;     //权限
    private String scene;         //场景
    private String dialogue;      //角色

    public String getDialogue() {
        return dialogue;
    }

    public void setDialogue(String dialogue) {
        this.dialogue = dialogue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * All five values are strings, so a field that was never set is written as a null string and
     * comes back null after unparceling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.grade);
        dest.writeString(this.difficulty);
        dest.writeString(this.authority);
        dest.writeString(this.scene);
        dest.writeString(this.dialogue);
    }

    /**
     * Every filter stays null until its setter is called.
     */
    public ScreeningConditionsBean() {
    }

    /**
     * Each readString must match the position of the corresponding writeString; swapping two reads
     * here would silently exchange those two filters, for example scene and dialogue.
     */
    protected ScreeningConditionsBean(Parcel in) {
        this.grade = in.readString();
        this.difficulty = in.readString();
        this.authority = in.readString();
        this.scene = in.readString();
        this.dialogue = in.readString();
    }

    /**
     * Must keep the name CREATOR and stay public static so Android can find it when rebuilding the
     * bean from a Parcel.
     */
    public static final Parcelable.Creator<ScreeningConditionsBean> CREATOR = new Parcelable.Creator<ScreeningConditionsBean>() {
        @Override
        public ScreeningConditionsBean createFromParcel(Parcel source) {
            return new ScreeningConditionsBean(source);
        }

        @Override
        public ScreeningConditionsBean[] newArray(int size) {
            return new ScreeningConditionsBean[size];
        }
    };

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public String getAuthority() {
        return authority;
    }

    public void setAuthority(String authority) {
        this.authority = authority;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
