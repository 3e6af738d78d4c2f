/*
 * Parcelable holder for four string fields: id, isMust, questionKind and answerType. It is read
 * from a Parcel in the same order that writeToParcel writes it.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapterNoBean  implements Parcelable {

    private String id;
    private String isMust;
    private String questionKind;
    private String answerType;
    /**
     * Parcel reconstruction goes through the protected constructor below.
     */
    public static final Creator<ChapterNoBean> CREATOR = new Creator<ChapterNoBean>() {
        @Override
        public ChapterNoBean createFromParcel(Parcel source) {
            return new ChapterNoBean(source);
        }

        @Override
        public ChapterNoBean[] newArray(int size) {
            return new ChapterNoBean[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly: id, isMust, questionKind, answerType. Any
     * reordering shifts every value into the wrong field.
     */
    protected ChapterNoBean(Parcel in) {
        this.id = in.readString();
        this.isMust = in.readString();
        this.questionKind = in.readString();
        this.answerType = in.readString();
    }

    public ChapterNoBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in the order that both the constructor and readFromParcel read them;
     * a null field is written and read back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.isMust);
        dest.writeString(this.questionKind);
        dest.writeString(this.answerType);
    }

    /**
     * Refills an existing instance using the same order as the Parcel constructor, so any field
     * added later must be added in all three places.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readString();
        this.isMust = source.readString();
        this.questionKind = source.readString();
        this.answerType = source.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsMust() {
        return isMust;
    }

    public void setIsMust(String isMust) {
        this.isMust = isMust;
    }

    public String getQuestionKind() {
        return questionKind;
    }

    public void setQuestionKind(String questionKind) {
        this.questionKind = questionKind;
    }

    public String getAnswerType() {
        return answerType;
    }

    public void setAnswerType(String answerType) {
        this.answerType = answerType;
    }
}
