/*
 * Carries the two integers returned once answers are submitted; the model layer parses it with
 * fastjson, and it can pass through Parcel, where totalNum must stay first and number second on
 * both the write and the read side.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SubmitAnswerBean implements Parcelable {
    private int totalNum;//总参与人数
    private int number;//排名

    public SubmitAnswerBean() {

    }

    /**
     * Reads totalNum before number, mirroring writeToParcel; swapping the order on either side
     * alone would silently swap the two values.
     */
    protected SubmitAnswerBean(Parcel in) {
        totalNum = in.readInt();
        number = in.readInt();
    }

    public static final Creator<SubmitAnswerBean> CREATOR = new Creator<SubmitAnswerBean>() {
        @Override
        public SubmitAnswerBean createFromParcel(Parcel in) {
            return new SubmitAnswerBean(in);
        }

        @Override
        public SubmitAnswerBean[] newArray(int size) {
            return new SubmitAnswerBean[size];
        }
    };

    public int getNumber() {
        return number;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalNum);
        dest.writeInt(number);
    }
}
