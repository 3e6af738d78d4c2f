/*
 * Holds one option of a multiple-choice question. The correctness value stays a string, as
 * received, and isRight turns it into a boolean. num sets the option's letter through getAbc, and
 * selecd records whether the user picked it. Parcelling writes id, content, isRight, num and the
 * selected byte in that order, and the Parcel constructor reads them back in the same order.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 课文练习选择题的一个选项
 * {"id":"","questionId":"","content":"","isRight":"false","sort":1,"contentImage":""}
 */
public class KwQuestionOptionItem implements Parcelable {

    private String id;
    private String content;
    /**
     * Kept as text; only the exact string "true" counts as right, so "True", "1" or null all read
     * as wrong.
     */
    private String isRight;
    /**
     * 选项在题目中的序号, 从 0 起 (A, B, C...)
     */
    private int num;
    /**
     * Read by KwQuestionItem.getSelectStr when building the chosen letters.
     */
    private boolean selecd;

    public KwQuestionOptionItem() {
    }

    protected KwQuestionOptionItem(Parcel in) {
        id = in.readString();
        content = in.readString();
        isRight = in.readString();
        num = in.readInt();
        // Any non-zero byte means selected; writeToParcel only ever writes 0 or 1.
        selecd = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(isRight);
        dest.writeInt(num);
        dest.writeByte(selecd ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KwQuestionOptionItem> CREATOR = new Creator<KwQuestionOptionItem>() {
        @Override
        public KwQuestionOptionItem createFromParcel(Parcel in) {
            return new KwQuestionOptionItem(in);
        }

        @Override
        public KwQuestionOptionItem[] newArray(int size) {
            return new KwQuestionOptionItem[size];
        }
    };

    public String getContent() {
        return content;
    }

    public boolean isRight() {
        return "true".equals(isRight);
    }

    public void setNum(int num) {
        this.num = num;
    }

    /**
     * 选项字母: 0 为 A, 1 为 B ...
     */
    public String getAbc() {
        // num defaults to 0, so an option never given a number reports "A"; num 2 gives "C".
        return String.valueOf((char) ('A' + num));
    }

    public boolean isSelecd() {
        return selecd;
    }

    public void setSelecd(boolean selecd) {
        this.selecd = selecd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }
}
