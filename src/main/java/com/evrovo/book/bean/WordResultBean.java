/*
 * Holds four string values and lets Android pass them between components as a Parcelable.
 * writeToParcel writes allNum, rightNum, answer and updateDate in that order. Both the Parcel
 * constructor, used by CREATOR, and readFromParcel read them back in the same order.
 */
package com.evrovo.book.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordResultBean implements Parcelable {

    private String allNum;
    private String rightNum;
    private String answer;
    private String updateDate;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.allNum);
        dest.writeString(this.rightNum);
        dest.writeString(this.answer);
        dest.writeString(this.updateDate);
    }

    /**
     * Refills an existing instance from a Parcel in the same order as writeToParcel; it is not
     * part of the Parcelable interface, so it only runs where code calls it directly.
     */
    public void readFromParcel(Parcel source) {
        this.allNum = source.readString();
        this.rightNum = source.readString();
        this.answer = source.readString();
        this.updateDate = source.readString();
    }

    public WordResultBean() {
    }

    protected WordResultBean(Parcel in) {
        this.allNum = in.readString();
        this.rightNum = in.readString();
        this.answer = in.readString();
        this.updateDate = in.readString();
    }

    public static final Creator<WordResultBean> CREATOR = new Creator<WordResultBean>() {
        @Override
        public WordResultBean createFromParcel(Parcel source) {
            return new WordResultBean(source);
        }

        @Override
        public WordResultBean[] newArray(int size) {
            return new WordResultBean[size];
        }
    };

    public String getAllNum() {
        return allNum;
    }

    public void setAllNum(String allNum) {
        this.allNum = allNum;
    }

    public String getRightNum() {
        return rightNum;
    }

    public void setRightNum(String rightNum) {
        this.rightNum = rightNum;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
