/*
 * Holds one list entry built around a VoiceExerciseItem. It adds an int id, a view type, an
 * expanded flag, three sets of progress state, a recording path, styled text, an evaluation result
 * with a score, and media download status with a message. Setters return the same instance for
 * chaining, with one exception. Three separate trios of flag, maximum and current progress sit
 * side by side, named for audio playback, evaluation playback and the evaluation itself.
 * writeToParcel and the Parcel constructor share one fixed field order, and the styled text is
 * never written, so a rebuilt entry has it null.
 */
package com.evrovo.yyb.microclass.exercise.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.evrovo.yyb.base.bean.Result;
import com.evrovo.yyb.microclass.exercise.bean.VoiceExerciseItem;

public class VoiceItem implements Parcelable {

    /**
     * The id is an int here, while the other entry types in this package use String ids.
     */
    private int id;
    private int itemViewType;
    private VoiceExerciseItem item;
    private boolean isExpansion;//是否展开

    /**
     * This is the audio playback trio, with defaults false, 0 and 0. Nothing here clamps the
     * progress to the maximum.
     */
    private boolean isPlayAudio = false;
    private int playAudioMaxProgress = 0;
    private int playAudioProgress = 0;

    /**
     * Evaluation-playback trio, kept separate so its position never overwrites the audio one.
     */
    private boolean isPlayEvaluation = false;
    private int playEvaluationMaxProgress = 0;
    private int playEvaluationProgress = 0;

    /**
     * A third trio, named for the evaluation run itself, followed by its evaluationPath.
     */
    private boolean isEvaluation = false;
    private int evaluationMaxProgress = 0;
    private int evaluationProgress = 0;
    /**
     * Starts as an empty string rather than null, so a freshly built entry returns a non-null
     * path. A null set later is still carried through the Parcel as null.
     */
    private String evaluationPath = "";

    /**
     * Not written to the Parcel, so it is null on any entry rebuilt from one until it is set
     * again.
     */
    private SpannableString contextSpannable;

    private Result evaluationResult;
    private int evaluationSocre;

    //媒体文件下载状态
    private int fileDownloadStatus;
    /**
     * msg and downloadProgress sit beside fileDownloadStatus as the download state. All three are
     * parceled, with msg written last.
     */
    private String msg;
    private int downloadProgress;

    public VoiceItem() {
    }

    public int getId() {
        return id;
    }

    public VoiceItem setId(int id) {
        this.id = id;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public VoiceItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    public VoiceItem setExpansion(boolean expansion) {
        isExpansion = expansion;
        return this;
    }

    public VoiceExerciseItem getItem() {
        return item;
    }

    public VoiceItem setItem(VoiceExerciseItem item) {
        this.item = item;
        return this;
    }

    public int getPlayAudioMaxProgress() {
        return playAudioMaxProgress;
    }

    public VoiceItem setPlayAudioMaxProgress(int playAudioMaxProgress) {
        this.playAudioMaxProgress = playAudioMaxProgress;
        return this;
    }

    public int getPlayAudioProgress() {
        return playAudioProgress;
    }

    public VoiceItem setPlayAudioProgress(int playAudioProgress) {
        this.playAudioProgress = playAudioProgress;
        return this;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public VoiceItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
        return this;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public VoiceItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
        return this;
    }

    public int getEvaluationMaxProgress() {
        return evaluationMaxProgress;
    }

    /**
     * Returns void, unlike the other setters, so it ends a chain instead of continuing it.
     */
    public void setEvaluationMaxProgress(int evaluationMaxProgress) {
        this.evaluationMaxProgress = evaluationMaxProgress;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public VoiceItem setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
        return this;
    }

    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    public VoiceItem setEvaluationProgress(int evaluationProgress) {
        this.evaluationProgress = evaluationProgress;
        return this;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public VoiceItem setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
        return this;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public VoiceItem setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
        return this;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public VoiceItem setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
        return this;
    }

    public SpannableString getContextSpannable() {
        return contextSpannable;
    }

    public VoiceItem setContextSpannable(SpannableString contextSpannable) {
        this.contextSpannable = contextSpannable;
        return this;
    }

    public int getFileDownloadStatus() {
        return fileDownloadStatus;
    }

    public VoiceItem setFileDownloadStatus(int fileDownloadStatus) {
        this.fileDownloadStatus = fileDownloadStatus;
        return this;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public VoiceItem setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public VoiceItem setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public Result getEvaluationResult() {
        return evaluationResult;
    }

    public VoiceItem setEvaluationResult(Result evaluationResult) {
        this.evaluationResult = evaluationResult;
        return this;
    }

    public int getEvaluationSocre() {
        return evaluationSocre;
    }

    public VoiceItem setEvaluationSocre(int evaluationSocre) {
        this.evaluationSocre = evaluationSocre;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here, down to msg at the end, is the order the Parcel constructor reads.
        // Booleans travel as one byte, 1 or 0, and nested Parcelables are written with the same
        // flags as the outer write.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.item, flags);
        dest.writeByte(this.isExpansion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playAudioMaxProgress);
        dest.writeInt(this.playAudioProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationMaxProgress);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.evaluationMaxProgress);
        dest.writeInt(this.evaluationProgress);
        dest.writeString(this.evaluationPath);
        dest.writeParcelable(this.evaluationResult, flags);
        dest.writeInt(this.evaluationSocre);
        dest.writeInt(this.fileDownloadStatus);
        dest.writeInt(this.downloadProgress);
        dest.writeString(this.msg);
    }

    protected VoiceItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        // VoiceExerciseItem and Result are read with their own class loaders so the Parcel can
        // recreate those types; each comes back null if null was written.
        this.item = in.readParcelable(VoiceExerciseItem.class.getClassLoader());
        // Any non-zero byte reads back as true, matching the 1 or 0 written for each flag.
        this.isExpansion = in.readByte() != 0;
        this.isPlayAudio = in.readByte() != 0;
        this.playAudioMaxProgress = in.readInt();
        this.playAudioProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationMaxProgress = in.readInt();
        this.playEvaluationProgress = in.readInt();
        this.isEvaluation = in.readByte() != 0;
        this.evaluationMaxProgress = in.readInt();
        this.evaluationProgress = in.readInt();
        this.evaluationPath = in.readString();
        this.evaluationResult = in.readParcelable(Result.class.getClassLoader());
        this.evaluationSocre = in.readInt();
        // fileDownloadStatus, downloadProgress and msg are read in that order. This differs from
        // their declaration order but matches writeToParcel, which is what counts.
        this.fileDownloadStatus = in.readInt();
        this.downloadProgress = in.readInt();
        this.msg = in.readString();
    }

    public static final Creator<VoiceItem> CREATOR = new Creator<VoiceItem>() {
        @Override
        public VoiceItem createFromParcel(Parcel source) {
            return new VoiceItem(source);
        }

        @Override
        public VoiceItem[] newArray(int size) {
            return new VoiceItem[size];
        }
    };
}
