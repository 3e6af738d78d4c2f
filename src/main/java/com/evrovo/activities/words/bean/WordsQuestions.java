/*
 * Wraps the question list for a word activity together with an int named times; the model layer
 * parses it with fastjson from the question query reply, and it travels between components through
 * Parcel.
 */
package com.evrovo.activities.words.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.bean.WordActivityQuestionItem;

import java.util.List;

public class WordsQuestions implements Parcelable {
    private int times;
    private List<WordActivityQuestionItem> questions;

    /**
     * Private, so code outside the class cannot create an empty instance; in this code instances
     * come from the Parcel constructor or from fastjson binding.
     */
    private WordsQuestions() {}

    /**
     * Each question is rebuilt by WordActivityQuestionItem.CREATOR, so that class's own write and
     * read order decides whether every question survives the round trip; a null list is written as
     * a marker and comes back as null.
     */
    protected WordsQuestions(Parcel in) {
        times = in.readInt();
        questions = in.createTypedArrayList(WordActivityQuestionItem.CREATOR);
    }

    public static final Creator<WordsQuestions> CREATOR = new Creator<WordsQuestions>() {
        @Override
        public WordsQuestions createFromParcel(Parcel in) {
            return new WordsQuestions(in);
        }

        @Override
        public WordsQuestions[] newArray(int size) {
            return new WordsQuestions[size];
        }
    };

    public List<WordActivityQuestionItem> getQuestions() {
        return questions;
    }

    public int getTimes() {
        return times;
    }

    public void setQuestions(List<WordActivityQuestionItem> questions) {
        this.questions = questions;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(times);
        dest.writeTypedList(questions);
    }
}
