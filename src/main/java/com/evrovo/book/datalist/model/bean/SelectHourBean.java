/*
 * Pairs a question count with a list of DetailListBean items and makes the pair parcelable.
 */
package com.evrovo.book.datalist.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SelectHourBean implements Parcelable {

    private int questionNum;
    private List<DetailListBean> list;

    /**
     * The list goes first and questionNum second. Both readFromParcel and the Parcel constructor
     * read in that order, and DetailListBean.CREATOR rebuilds each element.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
        dest.writeInt(this.questionNum);
    }

    /**
     * Refills an existing instance from a Parcel instead of creating a new one, and overwrites
     * both fields. Like the constructor, it must stay in step with writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        this.list = source.createTypedArrayList(DetailListBean.CREATOR);
        this.questionNum = source.readInt();
    }

    public SelectHourBean() {
    }

    protected SelectHourBean(Parcel in) {
        this.list = in.createTypedArrayList(DetailListBean.CREATOR);
        this.questionNum = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelectHourBean> CREATOR = new Creator<SelectHourBean>() {
        @Override
        public SelectHourBean createFromParcel(Parcel source) {
            return new SelectHourBean(source);
        }

        @Override
        public SelectHourBean[] newArray(int size) {
            return new SelectHourBean[size];
        }
    };

    public List<DetailListBean> getList() {
        return list;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public void setList(List<DetailListBean> list) {
        this.list = list;
    }

    public void setQuestionNum(int questionNum) {
        this.questionNum = questionNum;
    }
}
