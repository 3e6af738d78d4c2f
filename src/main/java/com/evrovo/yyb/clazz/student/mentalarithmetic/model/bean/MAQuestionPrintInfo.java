/*
 * Bundles a chapter id, print notes and a list of MAQuestionInfo for transfer through a Parcel.
 * The list is written and read as a typed list. Each element is parcelled by MAQuestionInfo's own
 * writeToParcel and rebuilt, in order, through MAQuestionInfo.CREATOR.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 口算试题列表信息
 */
public class MAQuestionPrintInfo implements Parcelable {

    /**
     * 章节Id
     */
    private String mChapterId;
    /**
     * 打印须知
     */
    private String mPrintTips;
    /**
     *  口算试题
     */
    private List<MAQuestionInfo> mQuestionList;


    public MAQuestionPrintInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mChapterId);
        dest.writeString(this.mPrintTips);
        // writeTypedList writes the size, then each element's fields without class names. A null
        // list is stored as a negative size.
        dest.writeTypedList(this.mQuestionList);
    }

    public void readFromParcel(Parcel source) {
        this.mChapterId = source.readString();
        this.mPrintTips = source.readString();
        // Must use MAQuestionInfo.CREATOR to match writeTypedList, since no class name is stored;
        // a null list written earlier comes back as null.
        this.mQuestionList = source.createTypedArrayList(MAQuestionInfo.CREATOR);
    }

    protected MAQuestionPrintInfo(Parcel in) {
        this.mChapterId = in.readString();
        this.mPrintTips = in.readString();
        this.mQuestionList = in.createTypedArrayList(MAQuestionInfo.CREATOR);
    }

    public static final Parcelable.Creator<MAQuestionPrintInfo> CREATOR = new Parcelable.Creator<MAQuestionPrintInfo>() {
        @Override
        public MAQuestionPrintInfo createFromParcel(Parcel source) {
            return new MAQuestionPrintInfo(source);
        }

        @Override
        public MAQuestionPrintInfo[] newArray(int size) {
            return new MAQuestionPrintInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getPrintTips() {
        return mPrintTips;
    }

    public List<MAQuestionInfo> getQuestionList() {
        return mQuestionList;
    }

    public void setChapterId(String chapterId) {
        mChapterId = chapterId;
    }

    public void setPrintTips(String printTips) {
        mPrintTips = printTips;
    }

    public void setQuestionList(List<MAQuestionInfo> questionList) {
        mQuestionList = questionList;
    }
}
