/*
 * Holds the record saved after a single word is studied: the word, its id, the start and end times
 * and the seconds spent. As in the checkpoint item, the Calendar fields are left out of fastjson
 * output. The time strings and the duration are derived from the calendars on first read and
 * stored in their fields, unless they were set explicitly. Parcel reading must follow the order in
 * which writeToParcel writes.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Calendar;

/**学习单词成功后的保存Item
 */

public class SubmitStudyWordDetailsItem implements Parcelable {

    private String word; //当前单词文字
    private String wordId; //学习的单词id

    private String startTime; //开始时间
    private String endTime; //结束时间
    private int spendSeconds; //花费的时间

    @JSONField(serialize = false)
    private Calendar startCalendar;

    @JSONField(serialize = false)
    private Calendar endCalendar;

    public SubmitStudyWordDetailsItem() {
    }


    /**
     * A non-empty string set through setStartTime wins. Otherwise the formatted startCalendar is
     * stored, so later calendar changes are not reflected.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(this.startTime)) {
            if (null != this.startCalendar)
                this.startTime = com.evrovo.framework.utils.Utils.dateToString(this.startCalendar.getTime());
        }
        return startTime;
    }

    /**
     * Works like getStartTime, but uses endCalendar.
     */
    public String getEndTime() {
        if (TextUtils.isEmpty(this.endTime)) {
            if (null != this.endCalendar)
                this.endTime = com.evrovo.framework.utils.Utils.dateToString(this.endCalendar.getTime());
        }
        return endTime;
    }

    /**
     * Computed only when both calendars exist and no nonzero value is stored. For 61200 ms between
     * start and end it returns and stores 61.
     */
    public int getSpendSeconds() {
        if (null == this.startCalendar || null == this.endCalendar || this.spendSeconds != 0)
            return this.spendSeconds;

        // The int cast happens before the division by 1000, and integer division drops any partial
        // second.
        return this.spendSeconds = (int) (this.endCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis()) / 1000;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Both calendars travel as Serializable values, and the read side must match this order.
     */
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

    /**
     * Reads fields in the same order writeToParcel writes them; a mismatch would shift every later
     * value.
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

    public static final Creator<SubmitStudyWordDetailsItem> CREATOR = new Creator<SubmitStudyWordDetailsItem>() {
        @Override
        public SubmitStudyWordDetailsItem createFromParcel(Parcel source) {
            return new SubmitStudyWordDetailsItem(source);
        }

        @Override
        public SubmitStudyWordDetailsItem[] newArray(int size) {
            return new SubmitStudyWordDetailsItem[size];
        }
    };

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public String getWord() {
        return word;
    }

    public String getWordId() {
        return wordId;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * A nonzero value set here overrides the duration derived from the calendars.
     */
    public void setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    /**
     * Set this before getStartTime runs, because that getter stores its first result.
     */
    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }
}
