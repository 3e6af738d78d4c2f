/*
 * Pairs a BreakTestSubmitItem progress record with a list of QuestionItem entries and passes both
 * through Android Parcels. The question list is written first and the nested progress second, and
 * the protected Parcel constructor reads them in that same order.
 */
package com.evrovo.book.knowledge.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.QuestionItem;

import java.util.List;

public class ProgressDataBean implements Parcelable{
    private BreakTestSubmitItem progress;
    private List<QuestionItem> question;

    public BreakTestSubmitItem getProgress() {
        return progress;
    }

    public void setProgress(BreakTestSubmitItem progress) {
        this.progress = progress;
    }

    public List<QuestionItem> getQuestion() {
        return question;
    }

    public void setQuestion(List<QuestionItem> question) {
        this.question = question;
    }

    /**
     * Leaves both fields null until set.
     */
    public ProgressDataBean(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.question);
        // writeParcelable records the class name and then lets BreakTestSubmitItem write its own
        // 24 fields.
        dest.writeParcelable(this.progress, flags);
    }

    protected ProgressDataBean(Parcel in) {
        this.question = in.createTypedArrayList(QuestionItem.CREATOR);
        // Uses BreakTestSubmitItem's class loader to resolve the recorded class name. A null
        // progress comes back as null.
        this.progress = in.readParcelable(BreakTestSubmitItem.class.getClassLoader());
    }

    public static final Creator<ProgressDataBean> CREATOR = new Creator<ProgressDataBean>() {
        @Override
        public ProgressDataBean createFromParcel(Parcel source) {
            return new ProgressDataBean(source);
        }

        @Override
        public ProgressDataBean[] newArray(int size) {
            return new ProgressDataBean[size];
        }
    };
}
