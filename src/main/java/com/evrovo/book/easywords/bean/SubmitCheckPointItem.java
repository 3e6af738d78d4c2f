/*
 * Holds one answered checkpoint record for a word or a comma-separated group of words: the word
 * ids, timing, question, answer, correctness and unit. The two Calendar fields and the split word
 * list are marked with serialize = false, so fastjson leaves them out of JSON. Their data reaches
 * JSON only through the lazy getters, which turn the calendars into startTime, endTime and
 * spendSeconds strings or numbers and store the result in those fields. The answer goes through
 * the Utils emoji helpers when it is set and when it is read. The Parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.evrovo.book.easywords.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**已学单词保存Item
 */

public class SubmitCheckPointItem implements Parcelable {

    /**
     * Source for getWords; a value such as "apple,pear" becomes the list [apple, pear].
     */
    private String word; //多个用逗号分割
    private String mWordName; //单词文字
    private String wordId; //单词id

    private String startTime; //开始时间
    private String endTime; //结束时间
    private int spendSeconds; //花费时间秒

    /**
     * Used only to derive startTime and spendSeconds on demand; set it before the matching getter
     * first runs.
     */
    @JSONField(serialize = false)
    private Calendar startCalendar;

    @JSONField(serialize = false)
    private Calendar endCalendar;

    @JSONField(serialize = false)
    private List<String> words;

    private String status; //状态
    private String answer; //答案
    private String questionId; //题目id
    private String userQuestionType; //题型
    private String isRight; //是否答对
    private String qiaoxueId; //巧学id
    private String mUnitWordId; //单词归属单元ID

    public SubmitCheckPointItem() {
    }

    /**
     * The list is rebuilt only while it is null or empty, so an empty result is recomputed on
     * every call. With a blank word the result is a new empty ArrayList. Otherwise Arrays.asList
     * wraps the split array, which gives a fixed-size list where add and remove throw.
     * String.split drops trailing empty parts, so "a,b," gives [a, b].
     */
    public List<String> getWords() {
        if (this.words == null || this.words.isEmpty()) {
            this.words = new ArrayList<>();
            if (!TextUtils.isEmpty(this.word)) {
                this.words = Arrays.asList(this.word.split(","));
            }
        }
        return words;
    }


    /**
     * An explicit string wins over the calendar. Otherwise the formatted calendar is stored, so a
     * later setStartCalendar has no effect once this has run. With neither set, the stored null or
     * empty value is returned.
     */
    public String getStartTime() {
        if (TextUtils.isEmpty(this.startTime)) {
            if (null != this.startCalendar)
                this.startTime = com.evrovo.framework.utils.Utils.dateToString(this.startCalendar.getTime());
        }
        return startTime;
    }

    public String getEndTime() {
        if (TextUtils.isEmpty(this.endTime)) {
            if (null != this.endCalendar)
                this.endTime = com.evrovo.framework.utils.Utils.dateToString(this.endCalendar.getTime());
        }
        return endTime;
    }

    /**
     * A nonzero stored value always wins, and the value is derived only when both calendars are
     * set.
     */
    public int getSpendSeconds() {
        if (null == this.startCalendar || null == this.endCalendar || this.spendSeconds != 0)
            return this.spendSeconds;

        // The cast applies to the millisecond difference before the integer division, so 90500 ms
        // gives 90 and the fraction is dropped. A result of 0 (under one second) is not treated as
        // stored, so the next call computes it again.
        return this.spendSeconds = (int) (this.endCalendar.getTimeInMillis() - this.startCalendar.getTimeInMillis()) / 1000;
    }

    /**
     * The field keeps the form made by emoji2String in setAnswer, and this getter converts it
     * back. The parcel carries the stored form, which the Parcel constructor assigns directly.
     */
    public String getAnswer() {
        return com.evrovo.framework.utils.Utils.string2Emoji(answer);
    }

    public void setAnswer(String answer) {
        this.answer = com.evrovo.framework.utils.Utils.emoji2String(answer);
    }

    /**
     * The calendars are written as Serializable and the list with writeStringList. Any field added
     * here needs a read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.word);
        dest.writeString(this.mWordName);
        dest.writeString(this.wordId);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.spendSeconds);
        dest.writeSerializable(this.startCalendar);
        dest.writeSerializable(this.endCalendar);
        dest.writeStringList(this.words);
        dest.writeString(this.status);
        dest.writeString(this.answer);
        dest.writeString(this.questionId);
        dest.writeString(this.userQuestionType);
        dest.writeString(this.isRight);
        dest.writeString(this.qiaoxueId);
        dest.writeString(this.mUnitWordId);
    }

    protected SubmitCheckPointItem(Parcel in) {
        this.word = in.readString();
        this.mWordName = in.readString();
        this.wordId = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.spendSeconds = in.readInt();
        this.startCalendar = (Calendar) in.readSerializable();
        this.endCalendar = (Calendar) in.readSerializable();
        // A null list written by writeStringList comes back as null, which getWords then rebuilds
        // from word.
        this.words = in.createStringArrayList();
        this.status = in.readString();
        this.answer = in.readString();
        this.questionId = in.readString();
        this.userQuestionType = in.readString();
        this.isRight = in.readString();
        this.qiaoxueId = in.readString();
        this.mUnitWordId = in.readString();
    }

    public static final Creator<SubmitCheckPointItem> CREATOR = new Creator<SubmitCheckPointItem>() {
        @Override
        public SubmitCheckPointItem createFromParcel(Parcel source) {
            return new SubmitCheckPointItem(source);
        }

        @Override
        public SubmitCheckPointItem[] newArray(int size) {
            return new SubmitCheckPointItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Calendar getEndCalendar() {
        return endCalendar;
    }

    public String getIsRight() {
        return isRight;
    }

    public String getQiaoxueId() {
        return qiaoxueId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public Calendar getStartCalendar() {
        return startCalendar;
    }

    public String getStatus() {
        return status;
    }

    public String getUnitWordId() {
        return mUnitWordId;
    }

    public String getUserQuestionType() {
        return userQuestionType;
    }

    public String getWord() {
        return word;
    }

    public String getWordId() {
        return wordId;
    }

    public String getWordName() {
        return mWordName;
    }

    public void setEndCalendar(Calendar endCalendar) {
        this.endCalendar = endCalendar;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setIsRight(String isRight) {
        this.isRight = isRight;
    }

    public void setQiaoxueId(String qiaoxueId) {
        this.qiaoxueId = qiaoxueId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * A nonzero value set here stops getSpendSeconds from computing the value from the calendars.
     */
    public void setSpendSeconds(int spendSeconds) {
        this.spendSeconds = spendSeconds;
    }

    /**
     * This does not clear a startTime that has already been derived, so getStartTime keeps the old
     * string.
     */
    public void setStartCalendar(Calendar startCalendar) {
        this.startCalendar = startCalendar;
    }

    /**
     * A non-empty value here takes priority over startCalendar in getStartTime.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnitWordId(String unitWordId) {
        this.mUnitWordId = unitWordId;
    }

    public void setUserQuestionType(String userQuestionType) {
        this.userQuestionType = userQuestionType;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordName(String wordName) {
        this.mWordName = wordName;
    }

    /**
     * A non-empty list set here is returned as is by getWords and is not checked against word.
     */
    public void setWords(List<String> words) {
        this.words = words;
    }
}
