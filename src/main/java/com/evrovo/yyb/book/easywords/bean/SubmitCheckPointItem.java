/*
 * Records one answered item within a checkpoint attempt: the word or comma-separated words, the
 * answer, question id, status and timing. Callers may set start and end Calendars instead of the
 * time strings. The getters then derive the formatted times and elapsed seconds from the calendars
 * and cache the results in the fields. The calendars and the split word list are left out of
 * fastjson output, but all fields travel through a Parcel in the order shared by writeToParcel and
 * the Parcel constructor.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.yyb.framework.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 闯关子项实体类
 */

public class SubmitCheckPointItem implements Parcelable {

    @JSONField(serialize = false)
    private Calendar startCalendar;
    @JSONField(serialize = false)
    private Calendar endCalendar;
    private String wordId;
    private String startTime;
    private String endTime;
    private int spendSeconds;
    private String word;
    private String answar;
    private String questionId;
    private String status;
    @JSONField(serialize = false)
    private List<String> words;

    public List<String> getWords() {

        // An empty list is treated as unbuilt, so the split is redone until it yields items; for
        // word "cat,dog" the result is [cat, dog].
        if (words == null || words.isEmpty()) {
            words = new ArrayList<>();
            if (!TextUtils.isEmpty(word)) {
                // Arrays.asList returns a fixed-size list backed by the split array, so callers
                // cannot add or remove elements; after unparceling, words is an ArrayList instead.
                words = Arrays.asList(word.split(","));
            }
        }
        return words;
    }

    public void setWords(List<String> words) {
        this.words = words;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getStartTime() {
        // Fills startTime from startCalendar only when no text is set, then keeps it; changing
        // startCalendar afterwards does not change the string.
        if (TextUtils.isEmpty(startTime) && startCalendar != null) {
            startTime = CommonUtils.formatDateTime(startCalendar.getTime());
        }
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(endTime) && endCalendar != null) {
            endTime = CommonUtils.formatDateTime(endCalendar.getTime());
        }
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getSpendSeconds() {
        // Zero means not yet known, so a value from the setter or the Parcel wins; a computed 0,
        // such as under one second, is recomputed on each call.
        if (spendSeconds == 0 && startCalendar != null && endCalendar != null) {
            // The cast applies before the division, so the millisecond gap becomes an int and is
            // then truncated: 10:00:00.000 to 10:01:05.500 gives 65500 ms and 65 seconds.
            spendSeconds = (int) (endCalendar.getTimeInMillis() - startCalendar.getTimeInMillis()) / 1000;
        }
        return spendSeconds;
    }

    public void setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAnswar() {
        return answar;
    }

    public void setAnswar(String answar) {
        this.answar = answar;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.word);
        dest.writeString(this.wordId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.spendSeconds);
        dest.writeSerializable(this.startCalendar);
        dest.writeSerializable(this.endCalendar);
        dest.writeStringList(this.words);
        dest.writeString(this.status);
        dest.writeString(this.answar);
        dest.writeString(this.questionId);
    }

    public SubmitCheckPointItem() {
    }

    /**
     * Reads back in the exact order written; createStringArrayList returns null for a null words
     * list and an ArrayList otherwise.
     */
    protected SubmitCheckPointItem(Parcel in) {
        this.word = in.readString();
        this.wordId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.spendSeconds = in.readInt();
        this.startCalendar = (Calendar) in.readSerializable();
        this.endCalendar = (Calendar) in.readSerializable();
        this.words = in.createStringArrayList();
        this.status = in.readString();
        this.answar = in.readString();
        this.questionId = in.readString();
    }

    public static final Parcelable.Creator<SubmitCheckPointItem> CREATOR = new Parcelable.Creator<SubmitCheckPointItem>() {
        @Override
        public SubmitCheckPointItem createFromParcel(Parcel source) {
            return new SubmitCheckPointItem(source);
        }

        @Override
        public SubmitCheckPointItem[] newArray(int size) {
            return new SubmitCheckPointItem[size];
        }
    };
}
