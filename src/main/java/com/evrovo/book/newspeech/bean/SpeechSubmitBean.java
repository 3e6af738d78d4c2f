/*
 * Collects the identifiers and results of one spoken-practice attempt so they can be passed
 * between Android components as a Parcel. These are the module, unit, book and question ids, the
 * overall score with its fluency, accuracy and integrity parts, counts of good and poor items, and
 * an answers string. writeToParcel lays out seven strings, then eight ints, then three strings,
 * and the Parcel constructor used by CREATOR and readFromParcel read those eighteen fields in the
 * same order. No setter checks or converts its input, so whatever the setters receive is what gets
 * parceled.
 */
package com.evrovo.book.newspeech.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 口语提交打分Bean
 */
public class SpeechSubmitBean implements Parcelable{

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<SpeechSubmitBean> CREATOR = new Creator<SpeechSubmitBean>() {
        @Override
        public SpeechSubmitBean createFromParcel(Parcel in) {
            return new SpeechSubmitBean(in);
        }

        @Override
        public SpeechSubmitBean[] newArray(int size) {
            return new SpeechSubmitBean[size];
        }
    };

    private String moduleConfigId;  //所属模块id
    private String moduleUnitConfigId;
    private String oralunitId;  //口语id
    private String paramId;  //参数id
    private String spellReadId;  //跟读id
    private String wordGroupId;
    private String reviewCategoryId; //题型

    private int score;   //分数
    private int fluency;   //流畅度
    private int accuracy;  //准确度
    private int integrity;  //完整度
    /**
     * Kept as an int rather than a boolean, so it is parceled with writeInt like the counts below
     * and any integer value survives a round trip.
     */
    private int isSentence;
    /**
     * fineTotal, total and badTotal are stored and parceled independently. No method here checks
     * that the first and last fit within total.
     */
    private int fineTotal; //优秀数
    private int total;  //总数
    private int badTotal;  //差数

    /**
     * Stored as one string that the class never splits or parses, so the caller decides how the
     * answers are encoded.
     */
    private String answers;
    private String bookId; //教材id
    private String unitId;  //单元id

    public SpeechSubmitBean() {

    }

    /**
     * Zero means the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel keeps no field names. Swapping two writes of the same type silently swaps those
     * values on the receiving side, and swapping a string with an int throws off the reads of
     * every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(moduleConfigId);
        dest.writeString(moduleUnitConfigId);
        dest.writeString(oralunitId);
        dest.writeString(paramId);
        dest.writeString(spellReadId);
        dest.writeString(wordGroupId);
        dest.writeString(reviewCategoryId);
        dest.writeInt(score);
        dest.writeInt(fluency);
        dest.writeInt(accuracy);
        dest.writeInt(integrity);
        dest.writeInt(isSentence);
        dest.writeInt(fineTotal);
        dest.writeInt(total);
        dest.writeInt(badTotal);
        dest.writeString(answers);
        dest.writeString(bookId);
        dest.writeString(unitId);
    }

    /**
     * Refills an existing instance in writeToParcel order. It repeats the constructor below, so a
     * layout change must be made in both.
     */
    public void readFromParcel(Parcel source) {
        this.moduleConfigId=source.readString();
        this.moduleUnitConfigId=source.readString();
        this.oralunitId=source.readString();
        this.paramId=source.readString();
        this.spellReadId=source.readString();
        this.wordGroupId=source.readString();
        this.reviewCategoryId=source.readString();
        this.score=source.readInt();
        this.fluency=source.readInt();
        this.accuracy=source.readInt();
        this.integrity=source.readInt();
        this.isSentence=source.readInt();
        this.fineTotal=source.readInt();
        this.total=source.readInt();
        this.badTotal=source.readInt();
        this.answers=source.readString();
        this.bookId=source.readString();
        this.unitId=source.readString();
    }

    /**
     * Reached through CREATOR. It reads the eighteen fields in exactly the order writeToParcel
     * wrote them.
     */
    protected SpeechSubmitBean(Parcel in) {
        this.moduleConfigId=in.readString();
        this.moduleUnitConfigId=in.readString();
        this.oralunitId=in.readString();
        this.paramId=in.readString();
        this.spellReadId=in.readString();
        this.wordGroupId=in.readString();
        this.reviewCategoryId=in.readString();
        this.score=in.readInt();
        this.fluency=in.readInt();
        this.accuracy=in.readInt();
        this.integrity=in.readInt();
        this.isSentence=in.readInt();
        this.fineTotal=in.readInt();
        this.total=in.readInt();
        this.badTotal=in.readInt();
        this.answers=in.readString();
        this.bookId=in.readString();
        this.unitId=in.readString();
    }

    public int getAccuracy() {
        return accuracy;
    }

    public String getAnswers() {
        return answers;
    }

    public int getBadTotal() {
        return badTotal;
    }

    public String getBookId() {
        return bookId;
    }

    public int getFineTotal() {
        return fineTotal;
    }

    public int getFluency() {
        return fluency;
    }

    public int getIntegrity() {
        return integrity;
    }

    public int getIsSentence() {
        return isSentence;
    }

    public String getModuleConfigId() {
        return moduleConfigId;
    }

    public String getModuleUnitConfigId() {
        return moduleUnitConfigId;
    }

    public String getOralunitId() {
        return oralunitId;
    }

    public String getParamId() {
        return paramId;
    }

    public String getReviewCategoryId() {
        return reviewCategoryId;
    }

    public int getScore() {
        return score;
    }

    public String getSpellReadId() {
        return spellReadId;
    }

    public int getTotal() {
        return total;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getWordGroupId() {
        return wordGroupId;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public void setBadTotal(int badTotal) {
        this.badTotal = badTotal;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setFineTotal(int fineTotal) {
        this.fineTotal = fineTotal;
    }

    public void setFluency(int fluency) {
        this.fluency = fluency;
    }

    public void setIntegrity(int integrity) {
        this.integrity = integrity;
    }

    public void setIsSentence(int isSentence) {
        this.isSentence = isSentence;
    }

    public void setModuleConfigId(String moduleConfigId) {
        this.moduleConfigId = moduleConfigId;
    }

    public void setModuleUnitConfigId(String moduleUnitConfigId) {
        this.moduleUnitConfigId = moduleUnitConfigId;
    }

    public void setOralunitId(String oralunitId) {
        this.oralunitId = oralunitId;
    }

    public void setParamId(String paramId) {
        this.paramId = paramId;
    }

    public void setReviewCategoryId(String reviewCategoryId) {
        this.reviewCategoryId = reviewCategoryId;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSpellReadId(String spellReadId) {
        this.spellReadId = spellReadId;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setWordGroupId(String wordGroupId) {
        this.wordGroupId = wordGroupId;
    }
}
