/*
 * Holds a study report: chat id, finished flag, start and end times, three counts, a double
 * overall score, three int sub-scores and a list of AiTStudyReportMessageInfo entries.
 * writeToParcel flattens it into an Android Parcel in declaration order, with the flag as one
 * byte, and the protected constructor reads the same sequence back through CREATOR. Each message
 * in turn parcels its own nested grammar and evaluation objects, so passing this one object
 * carries the whole report tree. No field is derived from another here: nothing computes a
 * duration or relates the scores.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 学习报告详情
 */
public class AiTStudyReportInfo implements Parcelable {

    private String mChatId;

    private boolean mFinish;

    /**
     * Start and end are stored as raw longs with no unit or ordering check, so an end earlier than
     * the start passes through unchanged.
     */
    private long mStartTime;

    private long mEndTime;

    private int mSpeakCount;

    private int mLevelCount;

    private int mHelpCount;

    /**
     * The only double field, so it is written with writeDouble and read with readDouble, while the
     * three sub-scores are ints.
     */
    private double mScore;

    private int mVoiceScore;

    private int mGrammarScore;

    private int mPerformanceScore;

    private List<AiTStudyReportMessageInfo> mMessages;

    public AiTStudyReportInfo() {

    }

    public String getChatId() {
        return mChatId;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public int getGrammarScore() {
        return mGrammarScore;
    }

    public int getHelpCount() {
        return mHelpCount;
    }

    public int getLevelCount() {
        return mLevelCount;
    }

    public List<AiTStudyReportMessageInfo> getMessages() {
        return mMessages;
    }

    public int getPerformanceScore() {
        return mPerformanceScore;
    }

    public double getScore() {
        return mScore;
    }

    public int getSpeakCount() {
        return mSpeakCount;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getVoiceScore() {
        return mVoiceScore;
    }

    public boolean isFinish() {
        return mFinish;
    }

    public void setChatId(String chatId) {
        this.mChatId = chatId;
    }

    public void setEndTime(long endTime) {
        this.mEndTime = endTime;
    }

    public void setFinish(boolean finish) {
        this.mFinish = finish;
    }

    public void setGrammarScore(int grammarScore) {
        this.mGrammarScore = grammarScore;
    }

    public void setHelpCount(int helpCount) {
        this.mHelpCount = helpCount;
    }

    public void setLevelCount(int levelCount) {
        this.mLevelCount = levelCount;
    }

    public void setMessages(List<AiTStudyReportMessageInfo> messages) {
        this.mMessages = messages;
    }

    public void setPerformanceScore(int performanceScore) {
        this.mPerformanceScore = performanceScore;
    }

    public void setScore(double score) {
        this.mScore = score;
    }

    public void setSpeakCount(int speakCount) {
        this.mSpeakCount = speakCount;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public void setVoiceScore(int voiceScore) {
        this.mVoiceScore = voiceScore;
    }

    public static final Creator<AiTStudyReportInfo> CREATOR = new Creator<AiTStudyReportInfo>() {
        @Override
        public AiTStudyReportInfo createFromParcel(Parcel in) {
            return new AiTStudyReportInfo(in);
        }

        @Override
        public AiTStudyReportInfo[] newArray(int size) {
            return new AiTStudyReportInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mChatId);
        // The flag is one byte, 1 for true and 0 for false, and the reader treats any nonzero byte
        // as true.
        dest.writeByte(this.mFinish ? (byte) 1 : (byte) 0);
        // Longs, ints and the double differ in size, so a write and read of different types or
        // order here would misalign every later field. That would corrupt the message list at the
        // end, not just one value.
        dest.writeLong(this.mStartTime);
        dest.writeLong(this.mEndTime);
        dest.writeInt(this.mSpeakCount);
        dest.writeInt(this.mLevelCount);
        dest.writeInt(this.mHelpCount);
        dest.writeDouble(this.mScore);
        dest.writeInt(this.mVoiceScore);
        dest.writeInt(this.mGrammarScore);
        dest.writeInt(this.mPerformanceScore);
        dest.writeTypedList(this.mMessages);
    }

    protected AiTStudyReportInfo(Parcel in) {
        this.mChatId = in.readString();
        this.mFinish = in.readByte() != 0;
        this.mStartTime = in.readLong();
        this.mEndTime = in.readLong();
        this.mSpeakCount = in.readInt();
        this.mLevelCount = in.readInt();
        this.mHelpCount = in.readInt();
        this.mScore = in.readDouble();
        this.mVoiceScore = in.readInt();
        this.mGrammarScore = in.readInt();
        this.mPerformanceScore = in.readInt();
        this.mMessages = in.createTypedArrayList(AiTStudyReportMessageInfo.CREATOR);
    }
}
