/*
 * Describes one text exercise in a chapter: id, remarks, dates, difficulty, title, requirement,
 * chapter id and the id of its exercise table. All nine fields are Strings, and the setters store
 * them unchanged, with no conversion or checks. For Parcelable transport, writeToParcel writes the
 * nine strings in declaration order and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文练习的项目
 */

public class ArticleExerciceItem implements Parcelable {

    private String id; //练习ID
    private String remarks; //备注
    private String createDate; //创建时间
    private String updateDate; //更新时间
    /**
     * Difficulty is kept as text, not a number, so any numeric comparison or sorting by it would
     * need parsing first.
     */
    private String difficulty; //难度
    private String title; //标题
    private String requirement; //要求
    private String chapterId; //章节ID
    private String weiclassExerciseId; //表ID

    /**
     * The field order here is the parcel format. The Parcel constructor relies on it, so both must
     * be edited together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.remarks);
        dest.writeString(this.createDate);
        dest.writeString(this.updateDate);
        dest.writeString(this.difficulty);
        dest.writeString(this.title);
        dest.writeString(this.requirement);
        dest.writeString(this.chapterId);
        dest.writeString(this.weiclassExerciseId);
    }

    public ArticleExerciceItem() {
    }

    /**
     * Reached from CREATOR.createFromParcel. Each readString takes the value written at the same
     * position by writeToParcel, and a null written there comes back as null.
     */
    protected ArticleExerciceItem(Parcel in) {
        this.id = in.readString();
        this.remarks = in.readString();
        this.createDate = in.readString();
        this.updateDate = in.readString();
        this.difficulty = in.readString();
        this.title = in.readString();
        this.requirement = in.readString();
        this.chapterId = in.readString();
        this.weiclassExerciseId = in.readString();
    }

    /**
     * newArray returns an array of the requested length with every slot null.
     */
    public static final Parcelable.Creator<ArticleExerciceItem> CREATOR = new Parcelable.Creator<ArticleExerciceItem>() {
        @Override
        public ArticleExerciceItem createFromParcel(Parcel source) {
            return new ArticleExerciceItem(source);
        }

        @Override
        public ArticleExerciceItem[] newArray(int size) {
            return new ArticleExerciceItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterId() {
        return chapterId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDifficulty() {
        return difficulty;
    }

    public String getId() {
        return id;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getRequirement() {
        return requirement;
    }

    public String getTitle() {
        return title;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getWeiclassExerciseId() {
        return weiclassExerciseId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDifficulty(String difficulty) {
        this.difficulty = difficulty;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setWeiclassExerciseId(String weiclassExerciseId) {
        this.weiclassExerciseId = weiclassExerciseId;
    }
}
