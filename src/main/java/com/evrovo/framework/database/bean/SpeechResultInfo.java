/*
 * Holds one speech result as a Parcelable: an int id, a score, and strings for the info id,
 * sentence id, evaluation path, result content and result. writeToParcel writes these seven values
 * in a fixed order. The protected Parcel constructor, reached through CREATOR, reads them back in
 * the same order, so the two methods must change together.
 */
package com.evrovo.framework.database.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechResultInfo implements Parcelable{

    /**
     * Has no -1 default, so an unset id reads as 0.
     */
    private int id;
    private String infoId;
    private String sentenceId;
    private String evaluationPath;
    private String resultContent;
    private String result;
    /**
     * Stored as given; no range is enforced on it here.
     */
    private int score;

    public SpeechResultInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int id first, five strings, then the int score. The constructor depends on this
        // exact order.
        dest.writeInt(this.id);
        dest.writeString(this.infoId);
        dest.writeString(this.sentenceId);
        dest.writeString(this.evaluationPath);
        dest.writeString(this.resultContent);
        dest.writeString(this.result);
        dest.writeInt(this.score);
    }

    /**
     * Reads back in writeToParcel's order, and any null string stays null.
     */
    protected SpeechResultInfo(Parcel in) {
        this.id = in.readInt();
        this.infoId = in.readString();
        this.sentenceId = in.readString();
        this.evaluationPath = in.readString();
        this.resultContent = in.readString();
        this.result = in.readString();
        this.score = in.readInt();
    }

    /**
     * Uses the protected constructor above, so every field is restored in one step.
     */
    public static final Parcelable.Creator<SpeechResultInfo> CREATOR = new Parcelable.Creator<SpeechResultInfo>() {
        @Override
        public SpeechResultInfo createFromParcel(Parcel source) {
            return new SpeechResultInfo(source);
        }

        @Override
        public SpeechResultInfo[] newArray(int size) {
            return new SpeechResultInfo[size];
        }
    };

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public int getId() {
        return id;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getResult() {
        return result;
    }

    public String getResultContent() {
        return resultContent;
    }

    public int getScore() {
        return score;
    }

    public String getSentenceId() {
        return sentenceId;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setResultContent(String resultContent) {
        this.resultContent = resultContent;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSentenceId(String sentenceId) {
        this.sentenceId = sentenceId;
    }
}
