/*
 * Holds one graded dictation answer (the correct answer, the user's answer and a tf flag) and
 * carries them across Parcel boundaries. The fragment's checkQuestion fills it and sets tf to "1"
 * or "0".
 */
package com.evrovo.book.worddictation.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WordAnswerBean implements Parcelable {
    private String tf;
    private String rightAnswer;
    private String userAnswer;

    public WordAnswerBean(){

    }

    /**
     * Fields are read in the same order writeToParcel writes them: tf, rightAnswer, userAnswer.
     * Changing one order without the other mixes up the strings.
     */
    protected WordAnswerBean(Parcel in) {
        tf = in.readString();
        rightAnswer = in.readString();
        userAnswer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tf);
        dest.writeString(rightAnswer);
        dest.writeString(userAnswer);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<WordAnswerBean> CREATOR = new Creator<WordAnswerBean>() {
        @Override
        public WordAnswerBean createFromParcel(Parcel in) {
            return new WordAnswerBean(in);
        }

        @Override
        public WordAnswerBean[] newArray(int size) {
            return new WordAnswerBean[size];
        }
    };

    public String getRightAnswer() {
        return rightAnswer;
    }

    public String getTf() {
        return tf;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setTf(String tf) {
        this.tf = tf;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
}
