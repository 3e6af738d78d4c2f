/*
 * Holds one grammar section, with its details, two counts, string flags, a nested list of
 * QuestionItem and a selection flag, and passes it between Android components as a Parcelable.
 * setVideoPath runs the incoming path through Common.getOssUrl before storing it. readFromParcel
 * and the Parcel constructor assign the stored value directly, so a parcelled path keeps the form
 * it had when written and is not run through that call again. writeToParcel, readFromParcel and
 * the Parcel constructor share one field order, which ends with the typed question list and then
 * the selection byte.
 */
package com.evrovo.book.grammar.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.base.Common;

import java.util.List;

public class GrammarSecQuestionBean implements Parcelable {

    private int consolidateNum;
    private String details;
    private String grammarCategoryFirstId;
    private String id;
    private String isShow;
    private String isSpecialFlag;
    private String keyword;
    private String name;
    private int projectNum;
    private String remarks;
    private String videoPath;
    /**
     * Parcelled with writeTypedList and rebuilt through QuestionItem.CREATOR, so each QuestionItem
     * must be Parcelable and expose that CREATOR.
     */
    private List<QuestionItem> object;
    /**
     * Included in the parcel, so a selection made before the bean is handed to another component
     * arrives with it.
     */
    private boolean isSelect;


    /**
     * The only setter that transforms its argument: getVideoPath returns the result of
     * Common.getOssUrl, not the string that was passed in.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = Common.getOssUrl(videoPath);
    }

    public int getConsolidateNum() {
        return consolidateNum;
    }

    public String getDetails() {
        return details;
    }

    public String getGrammarCategoryFirstId() {
        return grammarCategoryFirstId;
    }

    public String getId() {
        return id;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getIsSpecialFlag() {
        return isSpecialFlag;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    public int getProjectNum() {
        return projectNum;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getVideoPath() {
        return videoPath;
    }

    /**
     * Returns the stored list reference itself, so a caller that edits the returned list changes
     * this bean's list.
     */
    public List<QuestionItem> getObject() {
        return object;
    }

    public void setConsolidateNum(int consolidateNum) {
        this.consolidateNum = consolidateNum;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public void setGrammarCategoryFirstId(String grammarCategoryFirstId) {
        this.grammarCategoryFirstId = grammarCategoryFirstId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setIsSpecialFlag(String isSpecialFlag) {
        this.isSpecialFlag = isSpecialFlag;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProjectNum(int projectNum) {
        this.projectNum = projectNum;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setObject(List<QuestionItem> object) {
        this.object = object;
    }

    public GrammarSecQuestionBean() {
    }

    public boolean isSelect() {

        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.grammarCategoryFirstId);
        dest.writeString(this.name);
        dest.writeString(this.remarks);
        dest.writeString(this.keyword);
        dest.writeString(this.videoPath);
        dest.writeString(this.details);
        dest.writeInt(this.consolidateNum);
        dest.writeInt(this.projectNum);
        dest.writeString(this.isShow);
        dest.writeString(this.isSpecialFlag);
        // A null list is written as a marker that createTypedArrayList reads back as null, so a
        // bean without questions keeps object null; an empty list comes back as a new empty list.
        dest.writeTypedList(this.object);
        // The boolean travels as one byte, 1 for true and 0 for false; both readers treat any
        // nonzero byte as true.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
    }

    /**
     * Replaces every field of this instance, including the question list, with what the parcel
     * holds; the video path bypasses setVideoPath.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.grammarCategoryFirstId = source.readString();
        this.name = source.readString();
        this.remarks = source.readString();
        this.keyword = source.readString();
        this.videoPath = source.readString();
        this.details = source.readString();
        this.consolidateNum = source.readInt();
        this.projectNum = source.readInt();
        this.isShow = source.readString();
        this.isSpecialFlag = source.readString();
        this.object = source.createTypedArrayList(QuestionItem.CREATOR);
        this.isSelect = source.readByte() != 0;
    }

    /**
     * Used by CREATOR; it reads the same thirteen values in the same sequence as readFromParcel.
     */
    protected GrammarSecQuestionBean(Parcel in) {
        this.id = in.readString();
        this.grammarCategoryFirstId = in.readString();
        this.name = in.readString();
        this.remarks = in.readString();
        this.keyword = in.readString();
        this.videoPath = in.readString();
        this.details = in.readString();
        this.consolidateNum = in.readInt();
        this.projectNum = in.readInt();
        this.isShow = in.readString();
        this.isSpecialFlag = in.readString();
        this.object = in.createTypedArrayList(QuestionItem.CREATOR);
        this.isSelect = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<GrammarSecQuestionBean> CREATOR = new Parcelable.Creator<GrammarSecQuestionBean>() {
        @Override
        public GrammarSecQuestionBean createFromParcel(Parcel source) {
            return new GrammarSecQuestionBean(source);
        }

        @Override
        public GrammarSecQuestionBean[] newArray(int size) {
            return new GrammarSecQuestionBean[size];
        }
    };
}
