/*
 * Holds one speech evaluation (session id, reference text, an overall score, accuracy, fluency and
 * completion scores, and a list of per-word results) and carries it through an Android Parcel. The
 * two strings go first, then the four int scores, then the word list; the protected constructor
 * reads them in that same order and CREATOR exposes it. The scores are plain ints with no range
 * check and no enforced relation between them, and nothing here computes the overall score from
 * the other three.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * @Description: 评价信息
 */
public class AiTStudyReportEvaluateInfo implements Parcelable {

    private String mSessionId;

    private String mRefText;

    private int mScore;

    private int mAccuracyScore;

    private int mFluencyScore;

    private int mCompletionScore;

    /**
     * A null list is written as a marker and read back as null; each element is written by its own
     * writeToParcel.
     */
    private List<AiTStudyReportWordInfo> mWords;

    public AiTStudyReportEvaluateInfo() {

    }

    public int getAccuracyScore() {
        return mAccuracyScore;
    }

    public int getCompletionScore() {
        return mCompletionScore;
    }

    public int getFluencyScore() {
        return mFluencyScore;
    }

    public String getRefText() {
        return mRefText;
    }

    public int getScore() {
        return mScore;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public List<AiTStudyReportWordInfo> getWords() {
        return mWords;
    }

    public void setAccuracyScore(int accuracyScore) {
        this.mAccuracyScore = accuracyScore;
    }

    public void setCompletionScore(int completionScore) {
        this.mCompletionScore = completionScore;
    }

    public void setFluencyScore(int fluencyScore) {
        this.mFluencyScore = fluencyScore;
    }

    public void setRefText(String refText) {
        this.mRefText = refText;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }

    public void setWords(List<AiTStudyReportWordInfo> words) {
        this.mWords = words;
    }

    public static final Creator<AiTStudyReportEvaluateInfo> CREATOR = new Creator<AiTStudyReportEvaluateInfo>() {
        @Override
        public AiTStudyReportEvaluateInfo createFromParcel(Parcel in) {
            return new AiTStudyReportEvaluateInfo(in);
        }

        @Override
        public AiTStudyReportEvaluateInfo[] newArray(int size) {
            return new AiTStudyReportEvaluateInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mSessionId);
        dest.writeString(this.mRefText);
        // Four consecutive ints make the order easy to break unnoticed: swapping fluency and
        // completion here but not in the constructor would exchange those two scores with no
        // error.
        dest.writeInt(this.mScore);
        dest.writeInt(this.mAccuracyScore);
        dest.writeInt(this.mFluencyScore);
        dest.writeInt(this.mCompletionScore);
        dest.writeTypedList(this.mWords);
    }

    protected AiTStudyReportEvaluateInfo(Parcel in) {
        this.mSessionId = in.readString();
        this.mRefText = in.readString();
        this.mScore = in.readInt();
        this.mAccuracyScore = in.readInt();
        this.mFluencyScore = in.readInt();
        this.mCompletionScore = in.readInt();
        this.mWords = in.createTypedArrayList(AiTStudyReportWordInfo.CREATOR);
    }
}
