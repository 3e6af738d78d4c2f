/*
 * Timing record for one studied word, holding the word and its id, the start and end times, and
 * the elapsed seconds. As in SubmitCheckPointItem, callers can set Calendars and let the getters
 * derive and cache the formatted times and seconds. The calendars are left out of fastjson output
 * but kept in the Parcel.
 */
package com.evrovo.yyb.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.evrovo.yyb.framework.utils.CommonUtils;

import java.util.Calendar;

/**
 * 闯关明细子项实体类
 */

public class SubmitStudyWordDetailsItem implements Parcelable {
    private String word;
    private String wordId;
    private String startTime;
    private String endTime;
    private int spendSeconds;
    @JSONField(serialize = false)
    private Calendar startCalendar;
    @JSONField(serialize = false)
    private Calendar endCalendar;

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
        // Derives only when the string is empty and a calendar exists; the first derived value is
        // kept even if startCalendar changes later.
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
        // Computes only while the stored value is 0: end minus start in milliseconds, cast to int,
        // then integer-divided by 1000. So 2999 ms gives 2 seconds, and an end before the start
        // gives a negative count.
        if (spendSeconds == 0 && startCalendar != null && endCalendar != null) {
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
    }

    public SubmitStudyWordDetailsItem() {
    }

    /**
     * Mirrors writeToParcel's order; the Calendar casts depend on that order landing on the
     * serialized calendars.
     */
    protected SubmitStudyWordDetailsItem(Parcel in) {
        this.word = in.readString();
        this.wordId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.spendSeconds = in.readInt();
        this.startCalendar = (Calendar) in.readSerializable();
        this.endCalendar = (Calendar) in.readSerializable();
    }

    public static final Parcelable.Creator<SubmitStudyWordDetailsItem> CREATOR = new Parcelable.Creator<SubmitStudyWordDetailsItem>() {
        @Override
        public SubmitStudyWordDetailsItem createFromParcel(Parcel source) {
            return new SubmitStudyWordDetailsItem(source);
        }

        @Override
        public SubmitStudyWordDetailsItem[] newArray(int size) {
            return new SubmitStudyWordDetailsItem[size];
        }
    };
}
