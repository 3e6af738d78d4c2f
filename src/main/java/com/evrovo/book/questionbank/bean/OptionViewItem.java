/*
 * Wraps one answer option for display. It holds the option data, its owning listening-exercise
 * view item, the on-screen View, the checked state, a type string, an audio address, the correct
 * option, a user answer index and a speech assessment result. A restored instance has a null view
 * until one is set again. Most setters return this for chaining.
 */
package com.evrovo.book.questionbank.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.framework.speech.model.SpeechResult;

public class OptionViewItem implements Parcelable {
    private QuestionOptionItem item;
    private ListenExerciseViewItem questionViewItem;
    private View view;//数据控件，不参与序列化
    private boolean checked;//是否选中
    private String type;//text、pic
    private String speechMp3;//图片对应的音频MP3地址
    private QuestionOptionItem rightItem;//正确答案
    /**
     * This starts at -1, which is outside any list index, until setUserAnswerIndex is called. The
     * value survives a parcel round trip.
     */
    private int userAnswerIndex = -1;
    private SpeechResult speechResult;//语音评测结果

    public OptionViewItem() {
    }

    public QuestionOptionItem getItem() {
        return item;
    }

    public View getView() {
        return view;
    }

    public boolean isChecked() {
        return checked;
    }

    public String getType() {
        return type;
    }

    public String getSpeechMp3() {
        return speechMp3;
    }

    public QuestionOptionItem getRightItem() {
        return rightItem;
    }

    public int getUserAnswerIndex() {
        return userAnswerIndex;
    }

    public ListenExerciseViewItem getQuestionViewItem() {
        return questionViewItem;
    }


    public SpeechResult getSpeechResult() {
        return speechResult;
    }

    public OptionViewItem setItem(QuestionOptionItem item) {
        this.item = item;
        return this;
    }

    public OptionViewItem setView(View view) {
        this.view = view;
        return this;
    }

    public OptionViewItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    public OptionViewItem setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * Unlike the neighbouring setters, this one returns void, so it ends any setter chain.
     */
    public void setSpeechMp3(String speechMp3) {
        this.speechMp3 = speechMp3;
    }

    public OptionViewItem setRightItem(QuestionOptionItem rightItem) {
        this.rightItem = rightItem;
        return this;
    }


    public OptionViewItem setSpeechResult(SpeechResult speechResult) {
        this.speechResult = speechResult;
        return this;
    }

    public OptionViewItem setUserAnswerIndex(int userAnswerIndex) {
        this.userAnswerIndex = userAnswerIndex;
        return this;
    }

    public OptionViewItem setQuestionViewItem(ListenExerciseViewItem questionViewItem) {
        this.questionViewItem = questionViewItem;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is item, questionViewItem, checked as a byte, type, speechMp3,
        // rightItem, userAnswerIndex, then speechResult, and the Parcel constructor must read in
        // the same order. Nested objects are written in their own classes' parcel formats,
        // together with their class names.
        dest.writeParcelable(this.item, flags);
        dest.writeParcelable(this.questionViewItem, flags);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.type);
        dest.writeString(this.speechMp3);
        dest.writeParcelable(this.rightItem, flags);
        dest.writeInt(this.userAnswerIndex);
        dest.writeParcelable(this.speechResult, flags);
    }

    protected OptionViewItem(Parcel in) {
        // Each nested object is read with its own class's loader, and any field written as null
        // comes back null.
        this.item = in.readParcelable(QuestionOptionItem.class.getClassLoader());
        this.questionViewItem = in.readParcelable(ListenExerciseViewItem.class.getClassLoader());
        // Any nonzero byte restores checked as true.
        this.checked = in.readByte() != 0;
        this.type = in.readString();
        this.speechMp3 = in.readString();
        this.rightItem = in.readParcelable(QuestionOptionItem.class.getClassLoader());
        // The int is read back unchanged, so an index of -1 stays -1.
        this.userAnswerIndex = in.readInt();
        this.speechResult = in.readParcelable(SpeechResult.class.getClassLoader());
    }

    /**
     * Android uses this to rebuild options and option arrays from a Parcel. It calls the protected
     * constructor, so the read order above governs every restored instance.
     */
    public static final Creator<OptionViewItem> CREATOR = new Creator<OptionViewItem>() {
        @Override
        public OptionViewItem createFromParcel(Parcel source) {
            return new OptionViewItem(source);
        }

        @Override
        public OptionViewItem[] newArray(int size) {
            return new OptionViewItem[size];
        }
    };
}
