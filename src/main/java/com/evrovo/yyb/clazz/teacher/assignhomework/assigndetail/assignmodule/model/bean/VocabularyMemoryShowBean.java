/*
 * Carries one memory row as a set of plain values plus a selection flag and passes them through a
 * Parcel in the order the fields are declared. The select-prefixed fields sit beside the quantity,
 * chapter and answer fields as a second, separate set of the same kinds of values, and no method
 * copies between the two sets. setArranged is the only setter with a rule: once arranged holds 1,
 * the setter cannot change it.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记忆类型的展示数据
 */
public class VocabularyMemoryShowBean implements Parcelable {

    private String name;// 记忆名称
    private int quantity;// 本次数量
    private String chapterNo; // 册数
    private int answerTimes;// 答对次数
    private boolean checked;// 用户选择
    private int selectQuantity;// 本次数量
    private String selectChapterNo; // 册数
    private int selectAnswerTimes;// 答对次数
    /**
     * Kept as an opaque string that only passes through its getter, its setter and the Parcel.
     */
    private String mdType;
    /**
     * Acts as a one-way flag through setArranged: any value may be set until it becomes 1, after
     * which setter calls are ignored.
     */
    private int arranged;

    public VocabularyMemoryShowBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeInt(this.quantity);
        dest.writeString(this.chapterNo);
        dest.writeInt(this.answerTimes);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.selectQuantity);
        dest.writeString(this.selectChapterNo);
        dest.writeInt(this.selectAnswerTimes);
        dest.writeString(this.mdType);
        dest.writeInt(this.arranged);
    }

    protected VocabularyMemoryShowBean(Parcel in) {
        this.name = in.readString();
        this.quantity = in.readInt();
        this.chapterNo = in.readString();
        this.answerTimes = in.readInt();
        this.checked = in.readByte() != 0;
        this.selectQuantity = in.readInt();
        this.selectChapterNo = in.readString();
        this.selectAnswerTimes = in.readInt();
        this.mdType = in.readString();
        this.arranged = in.readInt();
    }

    public static final Creator<VocabularyMemoryShowBean> CREATOR = new Creator<VocabularyMemoryShowBean>() {
        @Override
        public VocabularyMemoryShowBean createFromParcel(Parcel source) {
            return new VocabularyMemoryShowBean(source);
        }

        @Override
        public VocabularyMemoryShowBean[] newArray(int size) {
            return new VocabularyMemoryShowBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public int getArranged() {
        return arranged;
    }

    /**
     * Example: with arranged at 0, setArranged(1) stores 1, and a later setArranged(0) returns
     * early so arranged stays 1. The Parcel constructor assigns the field directly, so a parceled
     * 1 is kept in the same way.
     */
    public void setArranged(int arranged) {
        if (this.arranged==1){
            return;
        }
        this.arranged = arranged;
    }

    public String getMdType() {
        return mdType;
    }

    public void setMdType(String mdType) {
        this.mdType = mdType;
    }

    public int getAnswerTimes() {
        return answerTimes;
    }

    public void setAnswerTimes(int answerTimes) {
        this.answerTimes = answerTimes;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getChapterNo() {
        return chapterNo;
    }

    public void setChapterNo(String chapterNo) {
        this.chapterNo = chapterNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public int getSelectAnswerTimes() {
        return selectAnswerTimes;
    }

    public void setSelectAnswerTimes(int selectAnswerTimes) {
        this.selectAnswerTimes = selectAnswerTimes;
    }

    public String getSelectChapterNo() {
        return selectChapterNo;
    }

    public void setSelectChapterNo(String selectChapterNo) {
        this.selectChapterNo = selectChapterNo;
    }

    public int getSelectQuantity() {
        return selectQuantity;
    }

    public void setSelectQuantity(int selectQuantity) {
        this.selectQuantity = selectQuantity;
    }
}
