/*
 * Holds one readable sentence for speech evaluation: its text, audio file, reader details,
 * translation, stored evaluation results and recording paths, plus playback and scoring progress
 * and flags. Setters for the text, audio file and read time derive or transform values, while the
 * others store their argument as given. The class is Parcelable on top of DownLoadPubItem.
 * writeToParcel and the Parcel constructor each handle the parent's fields first, then this
 * class's fields in one fixed order, and CREATOR rebuilds instances through that constructor.
 */
package com.evrovo.yyb.book.speechevaluation.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.evrovo.framework.database.bean.SpokenInfo;
import com.evrovo.yyb.AudioPathResolver;
import com.evrovo.yyb.book.download.model.DownLoadPubItem;

public class SpeechEvaluationDetailItem extends DownLoadPubItem {


    private String text = "";
    /**
     * setText fills this with the lower-cased text. setLowercaseText can also overwrite it
     * independently, so the two fields can differ.
     */
    private String lowercaseText = "";
    private String mp3File;
    private String headImg;
    private String type = "2";
    private String readPeople = "";// 朗读人
    private String readSex = "A";// 朗读人性别
    private SpokenInfo spokenInfo;
    private SpokenInfo homeworkSpokenInfo;// 回复作业列表评测信息
    /**
     * Stored in milliseconds, because setReadTime multiplies its argument by 1000.
     */
    private int readTime = 0 ;
    private String translate = ""; // 翻译
    private int score;
    /**
     * The progress values and the three flags below are also written to the parcel, so a parcelled
     * copy keeps its progress and flag state.
     */
    private int speechProgress = 0;
    private int playProgress = 0;
    private int evaluationProgress = 0;
    private boolean isPlayAudio = false;
    private boolean isPlayEvaluation = false; //是否正在带语音的播放
    private boolean isEvaluation = false;  // 是否正在打分

    /**
     * This field is not parcelled, so an item rebuilt from a Parcel has a null contextSpannable
     * until it is set again.
     */
    private SpannableString contextSpannable;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    private String evaluationPath = ""; // 跟读录音地址
    private String homeworkEvaluationPath = ""; // 回复作业录音地址

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        // An empty or null text leaves lowercaseText at its previous value. For example, after
        // setText("Hello") then setText(""), getText returns "" while getLowercaseText still
        // returns "hello".
        if (!TextUtils.isEmpty(text)) {
            setLowercaseText(text.toLowerCase());
        }
    }

    public String getLowercaseText() {
        return lowercaseText;
    }

    public void setLowercaseText(String lowercaseText) {
        this.lowercaseText = lowercaseText;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMp3File() {
        return mp3File;
    }

    public void setMp3File(String mp3File) {
        // Empty or null input is ignored and the previous path is kept. Otherwise the stored value
        // is whatever AudioPathResolver.resolvePath returns, not the raw argument.
        if(!TextUtils.isEmpty(mp3File)){
            this.mp3File = AudioPathResolver.resolvePath(mp3File);
        }
    }

    public SpokenInfo getSpokenInfo() {
        return spokenInfo;
    }

    public void setSpokenInfo(SpokenInfo spokenInfo) {
        this.spokenInfo = spokenInfo;
    }

    public String getReadPeople() {
        return readPeople;
    }

    public void setReadPeople(String readPeople) {
        this.readPeople = readPeople;
    }

    public int getReadTime() {
        return readTime;
    }

    public void setReadTime(int readTime) {
        // The argument is in seconds and the stored value in milliseconds, so setReadTime(3) makes
        // getReadTime return 3000. Arguments above 2,147,483 overflow int.
        this.readTime = readTime*1000;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }


    public String getReadSex() {
        return readSex;
    }

    public void setReadSex(String readSex) {
        this.readSex = readSex;
    }

    public int getSpeechProgress() {
        return speechProgress;
    }

    public void setSpeechProgress(int speechProgress) {
        this.speechProgress = speechProgress;
    }

    public int getPlayProgress() {
        return playProgress;
    }

    public void setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public void setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public void setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public void setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
    }

    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    public void setEvaluationProgress(int evaluationProgress) {
        this.evaluationProgress = evaluationProgress;
    }

    public SpannableString getContextSpannable() {
        return contextSpannable;
    }

    public void setContextSpannable(SpannableString contextSpannable) {
        this.contextSpannable = contextSpannable;
    }

    public String getHomeworkEvaluationPath() {
        return homeworkEvaluationPath;
    }

    public void setHomeworkEvaluationPath(String homeworkEvaluationPath) {
        this.homeworkEvaluationPath = homeworkEvaluationPath;
    }

    public SpokenInfo getHomeworkSpokenInfo() {
        return homeworkSpokenInfo;
    }

    public void setHomeworkSpokenInfo(SpokenInfo homeworkSpokenInfo) {
        this.homeworkSpokenInfo = homeworkSpokenInfo;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


    public SpeechEvaluationDetailItem(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the parent's fields.
     * A field added on one side must be added at the same position on the other, or every later
     * read is shifted. Fields are assigned directly, bypassing the setters, so readTime is not
     * multiplied again and mp3File is not resolved again.
     */
    protected SpeechEvaluationDetailItem(Parcel in) {
        super(in);
        text = in.readString();
        type = in.readString();
        mp3File = in.readString();
        readPeople = in.readString();
        readTime = in.readInt();
        translate = in.readString();
        lowercaseText = in.readString();
        readSex = in.readString();
        spokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
        score = in.readInt();
        speechProgress = in.readInt();
        playProgress = in.readInt();
        // Booleans travel as single bytes, and any non-zero byte reads as true.
        isEvaluation = in.readByte() != 0;
        evaluationProgress = in.readInt();
        isPlayAudio = in.readByte() != 0;
        isPlayEvaluation = in.readByte() != 0;
        evaluationPath = in.readString();
        homeworkEvaluationPath = in.readString();
        headImg = in.readString();
        homeworkSpokenInfo = in.readParcelable(SpokenInfo.class.getClassLoader());
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeString(type);
        dest.writeString(mp3File);
        dest.writeString(readPeople);
        dest.writeInt(readTime);
        dest.writeString(translate);
        dest.writeString(lowercaseText);
        dest.writeString(readSex);
        // writeParcelable records the nested object's class name, which is why the reader passes
        // SpokenInfo's class loader. A null value round-trips as null.
        dest.writeParcelable(spokenInfo, flags);
        dest.writeInt(score);
        dest.writeInt(speechProgress);
        dest.writeInt(playProgress);
        dest.writeByte((byte) (isEvaluation ? 1 : 0));
        dest.writeInt(evaluationProgress);
        dest.writeByte((byte) (isPlayAudio ? 1 : 0));
        dest.writeByte((byte) (isPlayEvaluation ? 1 : 0));
        dest.writeString(evaluationPath);
        dest.writeString(homeworkEvaluationPath);
        dest.writeString(headImg);
        dest.writeParcelable(homeworkSpokenInfo, flags);
    }

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the Parcel constructor,
     * and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<SpeechEvaluationDetailItem> CREATOR = new Parcelable.Creator<SpeechEvaluationDetailItem>() {
        @Override
        public SpeechEvaluationDetailItem createFromParcel(Parcel in) {
            return new SpeechEvaluationDetailItem(in);
        }

        @Override
        public SpeechEvaluationDetailItem[] newArray(int size) {
            return new SpeechEvaluationDetailItem[size];
        }
    };
}
