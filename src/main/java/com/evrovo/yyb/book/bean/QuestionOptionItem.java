/*
 * Holds one answer option of a question, with its text, image, flags and a letter derived from its
 * index, and passes it between components as a Parcelable. setContent strips paragraph and break
 * tags, and setContentImage formats non-empty image paths through AppHelper. QuestionItem sets the
 * index when options are assigned, so the letter follows list position.
 */
package com.evrovo.yyb.book.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.yyb.AppHelper;

/**
 * 题目下选项
 **/

public class QuestionOptionItem implements Parcelable {
    private String id;
    private String content;
    private String contentImage;

    private int answerIndex;

    private boolean isRight;
    private int index;
    /**
     * Derived in setIndex, but setAbc can overwrite it later with any value.
     */
    private String abc;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        // Null or empty content is stored as given. Otherwise <p>, </p>, <br> and <br/> are
        // removed, so "<p>cat</p>" becomes "cat".
        this.content = TextUtils.isEmpty(content) ? content : content.replaceAll("<p>", "").replaceAll("</p>", "").replaceAll("<br>", "").replaceAll("<br/>", "");
    }

    public String getContentImage() {
        return contentImage;
    }

    public void setContentImage(String contentImage) {
        // Empty input leaves any previous image path unchanged.
        if(!TextUtils.isEmpty(contentImage)) {
            this.contentImage = AppHelper.formatImagePath(contentImage);
        }
    }

    public int getAnswerIndex() {
        return answerIndex;
    }

    public void setAnswerIndex(int answerIndex) {
        this.answerIndex = answerIndex;
    }

    public boolean isRight() {
        return isRight;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
        // 0 -> "A", 1 -> "B", ...
        setAbc("" + (char) (index + 65));
    }

    public String getAbc() {
        return abc;
    }

    public void setAbc(String abc) {
        this.abc = abc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The read order in QuestionOptionItem(Parcel) must match this write order. abc is written
        // as stored, so a custom letter survives parceling.
        dest.writeString(this.id);
        dest.writeString(this.content);
        dest.writeString(this.contentImage);
        dest.writeInt(this.answerIndex);
        dest.writeByte(this.isRight ? (byte) 1 : (byte) 0);
        dest.writeInt(this.index);
        dest.writeString(this.abc);
    }

    public QuestionOptionItem() {
    }

    /**
     * Assigns index and abc directly, so setIndex is not called and the letter is not recomputed.
     */
    protected QuestionOptionItem(Parcel in) {
        this.id = in.readString();
        this.content = in.readString();
        this.contentImage = in.readString();
        this.answerIndex = in.readInt();
        this.isRight = in.readByte() != 0;
        this.index = in.readInt();
        this.abc = in.readString();
    }

    public static final Parcelable.Creator<QuestionOptionItem> CREATOR = new Parcelable.Creator<QuestionOptionItem>() {
        public QuestionOptionItem createFromParcel(Parcel source) {
            return new QuestionOptionItem(source);
        }

        public QuestionOptionItem[] newArray(int size) {
            return new QuestionOptionItem[size];
        }
    };
}
