/*
 * Holds one sentence of a dubbing video as a mutable bean: its start and end positions, the
 * sentence text with optional alternate texts, who reads it and how often, a translation, and two
 * sets of evaluation results (a SpokenInfo plus a path, one pair for regular practice and one for
 * homework). Callers fill it through setters and read it through getters. getSoundText and
 * getXfText fall back to the plain text, while the raw getters do not. The object crosses
 * component boundaries as a Parcelable, so writeToParcel and the Parcel constructor must keep
 * exactly the same field order.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.SpokenInfo;

public class VideoDubbingSpeechItem implements Parcelable {

    private String id;
    private int start;
    private int end;
    /**
     * The non-null defaults apply only to instances made with the no-argument constructor; the
     * Parcel constructor overwrites every field with whatever was written, null included.
     */
    private String text = "";
    private String type = "2";
    private String mp3File;

    private String readPeople = "";      // 配音人
    private int readTime = 0; // 该句子跟读次数
    private String translate = "";
    private String lowercaseText = "";
    private String readSex = "A";       // 配音性别
    /**
     * Result and recording path of the regular evaluation, held apart from the homework pair below
     * so that setting one never replaces the other.
     */
    private SpokenInfo spokenInfo;
    private int score;
    private String evaluationPath;

    private SpokenInfo homeworkSpokenInfo;
    private String homeworkEvaluationPath;

    /**
     * Optional alternates to text; when null or empty, getSoundText and getXfText return text
     * instead.
     */
    private String mSoundText;
    private String mXfText;

    private String referenceId;

    public String getSoundText() {
        // TextUtils.isEmpty treats null and "" alike, so an unset or blank alternate yields text;
        // for example, mSoundText "" with text "Hello" returns "Hello".
        if (!TextUtils.isEmpty(mSoundText))
            return mSoundText;
        else
            return text;
    }

    public String getXfText() {
        if (!TextUtils.isEmpty(mXfText))
            return mXfText;
        else
            return text;
    }

    /**
     * Serialized as a single byte, 1 for true and 0 for false, and restored by testing for
     * non-zero.
     */
    private boolean isShowTranslate;

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format. Every read in the Parcel constructor must
        // follow it one for one, and a new field must be appended at the same position in both
        // methods, or later fields are read from the wrong offsets.
        dest.writeString(this.id);
        dest.writeInt(this.start);
        dest.writeInt(this.end);
        dest.writeString(this.text);
        dest.writeString(this.mSoundText);
        dest.writeString(this.mXfText);
        dest.writeString(this.type);
        dest.writeString(this.mp3File);
        dest.writeString(this.readPeople);
        dest.writeInt(this.readTime);
        dest.writeString(this.translate);
        dest.writeString(this.lowercaseText);
        dest.writeString(this.readSex);
        // writeParcelable records the class name and accepts null, so an item without an
        // evaluation result still round-trips with a null SpokenInfo.
        dest.writeParcelable(this.spokenInfo, flags);
        dest.writeInt(this.score);
        dest.writeString(this.evaluationPath);
        dest.writeParcelable(this.homeworkSpokenInfo, flags);
        dest.writeString(this.homeworkEvaluationPath);
        dest.writeByte(this.isShowTranslate ? (byte) 1 : (byte) 0);
        dest.writeString(this.referenceId);
    }

    public VideoDubbingSpeechItem() {
    }

    protected VideoDubbingSpeechItem(Parcel in) {
        this.id = in.readString();
        this.start = in.readInt();
        this.end = in.readInt();
        this.text = in.readString();
        this.mSoundText = in.readString();
        this.mXfText = in.readString();
        this.type = in.readString();
        this.mp3File = in.readString();
        this.readPeople = in.readString();
        this.readTime = in.readInt();
        this.translate = in.readString();
        this.lowercaseText = in.readString();
        this.readSex = in.readString();
        // The SpokenInfo class loader is passed so the nested Parcelable's class can be resolved
        // when it is rebuilt.
        this.spokenInfo = in.readParcelable(SpokenInfo.class
                .getClassLoader());
        this.score = in.readInt();
        this.evaluationPath = in.readString();
        this.homeworkSpokenInfo = in.readParcelable(SpokenInfo.class
                .getClassLoader());
        this.homeworkEvaluationPath = in.readString();
        this.isShowTranslate = in.readByte() != 0;
        this.referenceId = in.readString();
    }

    /**
     * Android uses this creator to rebuild items from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<VideoDubbingSpeechItem> CREATOR = new Creator<VideoDubbingSpeechItem>() {
        @Override
        public VideoDubbingSpeechItem createFromParcel(Parcel source) {
            return new VideoDubbingSpeechItem(source);
        }

        @Override
        public VideoDubbingSpeechItem[] newArray(int size) {
            return new VideoDubbingSpeechItem[size];
        }
    };

    public int getEnd() {
        return end;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public String getHomeworkEvaluationPath() {
        return homeworkEvaluationPath;
    }

    public SpokenInfo getHomeworkSpokenInfo() {
        return homeworkSpokenInfo;
    }

    public String getId() {
        return id;
    }

    public String getLowercaseText() {
        return lowercaseText;
    }

    public String getMp3File() {
        return mp3File;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public String getReadSex() {
        return readSex;
    }

    public int getReadTime() {
        return readTime;
    }

    public int getScore() {
        return score;
    }

    /**
     * Unlike getSoundText, this returns the stored value as is, which may be null or empty.
     */
    public String getSoundText2() {
        return mSoundText;
    }

    public SpokenInfo getSpokenInfo() {
        return spokenInfo;
    }

    public int getStart() {
        return start;
    }

    public String getText() {
        return text;
    }

    public String getTranslate() {
        return translate;
    }

    public String getType() {
        return type;
    }

    /**
     * Raw counterpart of getXfText, without the fallback to text.
     */
    public String getXfText2() {
        return mXfText;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public void setHomeworkEvaluationPath(String homeworkEvaluationPath) {
        this.homeworkEvaluationPath = homeworkEvaluationPath;
    }

    public void setHomeworkSpokenInfo(SpokenInfo homeworkSpokenInfo) {
        this.homeworkSpokenInfo = homeworkSpokenInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLowercaseText(String lowercaseText) {
        this.lowercaseText = lowercaseText;
    }

    public void setMp3File(String mp3File) {
        this.mp3File = mp3File;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
    }

    public void setSoundText(String mSoundText) {
        this.mSoundText = mSoundText;
    }

    public void setSpokenInfo(SpokenInfo spokenInfo) {
        this.spokenInfo = spokenInfo;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setXfText(String mXfText) {
        this.mXfText = mXfText;
    }
}
