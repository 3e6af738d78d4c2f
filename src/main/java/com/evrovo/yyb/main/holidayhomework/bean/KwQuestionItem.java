/*
 * Models one multiple-choice text exercise question and derives display strings from its options.
 * getOptionsTxt, getSelectStr and getRightStr each walk questionOptionList by list position and
 * turn position 0, 1, 2 into the letters A, B, C. isRight compares the right-letter string with
 * the selected-letter string, and all of them return empty text when the option list is null.
 * Parcelling writes and reads the four strings, the typed option list and userSelectIndex in one
 * fixed order.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 课文练习的一道选择题; 选中的选项记在 questionOptionList 里
 */
public class KwQuestionItem implements Parcelable {

    private String id;
    private String caption;
    private String title;
    private String analyze;
    /**
     * Options carry their own selected and right flags, which the letter methods below read; the
     * letters come from each option's place in this list, not from its num field.
     */
    private List<KwQuestionOptionItem> questionOptionList;
    /**
     * 学生已选的选项序号 (0 为 A)
     */
    private int userSelectIndex = -1;

    public KwQuestionItem() {
    }

    protected KwQuestionItem(Parcel in) {
        id = in.readString();
        caption = in.readString();
        title = in.readString();
        analyze = in.readString();
        questionOptionList = in.createTypedArrayList(KwQuestionOptionItem.CREATOR);
        // Read last because userSelectIndex is written last; a parcel built before any selection
        // carries the default -1.
        userSelectIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(caption);
        dest.writeString(title);
        dest.writeString(analyze);
        // writeTypedList pairs with createTypedArrayList on reading, so a null option list comes
        // back as null rather than empty.
        dest.writeTypedList(questionOptionList);
        dest.writeInt(userSelectIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KwQuestionItem> CREATOR = new Creator<KwQuestionItem>() {
        @Override
        public KwQuestionItem createFromParcel(Parcel in) {
            return new KwQuestionItem(in);
        }

        @Override
        public KwQuestionItem[] newArray(int size) {
            return new KwQuestionItem[size];
        }
    };

    public String getCaption() {
        return caption;
    }

    /**
     * Returns the title field under a different name.
     */
    public String getTitleTxt() {
        return title;
    }

    public String getAnalyze() {
        return analyze;
    }

    public List<KwQuestionOptionItem> getQuestionOptionList() {
        return questionOptionList;
    }

    public void setUserSelectIndex(int userSelectIndex) {
        this.userSelectIndex = userSelectIndex;
    }

    /**
     * 选项文字, 一行一个: "A. xxx"
     */
    public String getOptionsTxt() {
        StringBuilder sb = new StringBuilder();
        if (questionOptionList != null) {
            // Example: contents "cat" and "dog" give "A. cat\nB. dog"; the newline goes only
            // between entries, so no trailing line break.
            for (int i = 0; i < questionOptionList.size(); i++) {
                if (i > 0) sb.append("\n");
                sb.append((char) ('A' + i)).append(". ").append(questionOptionList.get(i).getContent());
            }
        }
        return sb.toString();
    }

    /**
     * 用户选的选项字母
     */
    public String getSelectStr() {
        StringBuilder sb = new StringBuilder();
        if (questionOptionList != null) {
            for (int i = 0; i < questionOptionList.size(); i++) {
                // Several selected options give several letters in list order, for example options
                // 0 and 2 selected give "AC".
                if (questionOptionList.get(i).isSelecd()) sb.append((char) ('A' + i));
            }
        }
        return sb.toString();
    }

    /**
     * 正确选项字母
     */
    public String getRightStr() {
        StringBuilder sb = new StringBuilder();
        if (questionOptionList != null) {
            for (int i = 0; i < questionOptionList.size(); i++) {
                // Same scan as getSelectStr but on the right flag, so a question with two right
                // options yields two letters such as "AC".
                if (questionOptionList.get(i).isRight()) sb.append((char) ('A' + i));
            }
        }
        return sb.toString();
    }

    /**
     * 选中的正是正确的选项
     */
    public boolean isRight() {
        // Selection is judged only by the options' selected flags, not by userSelectIndex.
        // Example: right "AC" and selected "AC" is true, selected "A" is false. When no option is
        // marked right, or the list is null, getRightStr is empty and the result is false even if
        // nothing is selected.
        return getRightStr().length() > 0 && getRightStr().equals(getSelectStr());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnalyze(String analyze) {
        this.analyze = analyze;
    }

    public void setQuestionOptionList(List<KwQuestionOptionItem> questionOptionList) {
        this.questionOptionList = questionOptionList;
    }
}
