/*
 * Wraps one VoiceExerciseItem together with the display and progress state of its list row, and
 * flattens all of it into a Parcel. The state falls into groups: an expanded flag; three sets of
 * flag, maximum and current progress, for read-aloud playback, follow-read playback and evaluation
 * recording; the evaluation path, display text, SpeechResult and score; and download status,
 * download progress and a message. Callers build and update an item by chaining setters, which
 * return the same instance. writeToParcel and the Parcel constructor handle the same twenty values
 * in the same order.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.speech.model.SpeechResult;

public class VoiceItem implements Parcelable {

    /**
     * An int of its own, separate from the String id inside item.
     */
    private int id;

    /**
     * Stored exactly as given and returned by getItemViewType, with no check against any set of
     * values.
     */
    private int itemViewType;

    /**
     * May be null; it is written with writeParcelable, which records null and reads it back as
     * null.
     */
    private VoiceExerciseItem item;

    /** 是否展开 */
    private boolean isExpansion;

    /** 是否播放朗读 */
    private boolean isPlayAudio = false;
    /** 朗读音频时间 */
    private int playAudioMaxProgress = 0;
    /** 朗读进度时间 */
    private int playAudioProgress = 0;
    /** 是否播放跟读 */
    private boolean isPlayEvaluation = false;
    /** 跟读音频时间 */
    private int playEvaluationMaxProgress = 0;
    /** 跟读进度时间 */
    private int playEvaluationProgress = 0;

    /** 是否评测中 */
    private boolean isEvaluation = false;
    /** 评测时间 */
    private int evaluationMaxProgress = 0;
    /** 评测进度时间 */
    private int evaluationProgress = 0;
    /** 评测音频路径 */
    private String evaluationPath = "";
    /** 自定义跟读显示信息 */
    private String contextSpannable;
    /** 评测内容 */
    private SpeechResult evaluationResult;
    /** 评测分数 */
    private int evaluationSocre;

    /** 文件下载状态 */
    private int fileDownloadStatus;
    /** 下载进度 */
    private int downloadProgress;

    /** 消息 */
    private String msg;

    /**
     * Leaves booleans false, progress counters 0, evaluationPath an empty string, and the other
     * references null.
     */
    public VoiceItem() {
    }

    /**
     * Reads the twenty values in the order writeToParcel writes them; any change to one side must
     * be matched on the other.
     */
    protected VoiceItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.item = in.readParcelable(VoiceExerciseItem.class.getClassLoader());
        // Each boolean comes back from one byte, true for any nonzero value, matching the 1 or 0
        // written in writeToParcel.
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
        // Parcel keeps null and empty strings apart, so a path that was null before parceling
        // stays null here and does not take the empty default.
        this.evaluationPath = in.readString();
        this.contextSpannable = in.readString();
        // Uses SpeechResult's class loader to find the nested type; a null result reads back as
        // null.
        this.evaluationResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.evaluationSocre = in.readInt();
        this.fileDownloadStatus = in.readInt();
        this.downloadProgress = in.readInt();
        this.msg = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors or other special objects are flattened.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order: id, view type, item, then each flag followed by its maximum and progress, then
        // path, display text, result, score, download status, download progress and message.
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.item, flags);
        // Booleans are written as single bytes, 1 for true and 0 for false.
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
        dest.writeString(this.contextSpannable);
        // Nested Parcelable; its own writeToParcel receives the same flags.
        dest.writeParcelable(this.evaluationResult, flags);
        dest.writeInt(this.evaluationSocre);
        dest.writeInt(this.fileDownloadStatus);
        dest.writeInt(this.downloadProgress);
        dest.writeString(this.msg);
    }

    /**
     * Parcel.readParcelable finds this static field by name to rebuild a VoiceItem through the
     * Parcel constructor.
     */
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

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public VoiceExerciseItem getItem() {
        return item;
    }

    /** 朗读音频时间 */
    public int getPlayAudioMaxProgress() {
        return playAudioMaxProgress;
    }

    /** 朗读进度时间 */
    public int getPlayAudioProgress() {
        return playAudioProgress;
    }

    /** 跟读音频时间 */
    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    /** 跟读进度时间 */
    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    /** 是否播放朗读 */
    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    /** 是否播放跟读 */
    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public boolean isExpansion() {
        return isExpansion;
    }

    /**
     * Returns this so updates chain, for example new
     * VoiceItem().setId(1).setItem(entry).setExpansion(false).
     */
    public VoiceItem setExpansion(boolean expansion) {
        isExpansion = expansion;

        return this;
    }

    public VoiceItem setId(int id) {
        this.id = id;

        return this;
    }

    public VoiceItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;

        return this;
    }

    public VoiceItem setItem(VoiceExerciseItem item) {
        this.item = item;

        return this;
    }

    public VoiceItem setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;

        return this;
    }

    /**
     * No check against playAudioProgress, so a progress value above this maximum is stored as
     * given.
     */
    public VoiceItem setPlayAudioMaxProgress(int playAudioMaxProgress) {
        this.playAudioMaxProgress = playAudioMaxProgress;

        return this;
    }

    public VoiceItem setPlayAudioProgress(int playAudioProgress) {
        this.playAudioProgress = playAudioProgress;

        return this;
    }

    public VoiceItem setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;

        return this;
    }

    public VoiceItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;

        return this;
    }

    public VoiceItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;

        return this;
    }

    /** 是否评测中 */
    public boolean isEvaluation() {
        return isEvaluation;
    }

    /** 评测时间 */
    public int getEvaluationMaxProgress() {
        return evaluationMaxProgress;
    }

    /** 评测进度时间 */
    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    /** 评测音频路径 */
    public String getEvaluationPath() {
        return evaluationPath;
    }

    /** 是否评测中 */
    public VoiceItem setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;

        return this;
    }

    /** 评测时间 */
    public void setEvaluationMaxProgress(int evaluationMaxProgress) {
        // Returns void, unlike the other setters, so it cannot sit in the middle of a setter
        // chain.
        this.evaluationMaxProgress = evaluationMaxProgress;
    }

    /** 评测进度时间 */
    public VoiceItem setEvaluationProgress(int evaluationProgress) {
        // Stored without clamping to evaluationMaxProgress.
        this.evaluationProgress = evaluationProgress;

        return this;
    }

    /** 评测音频路径 */
    public VoiceItem setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;

        return this;
    }

    public String getContextSpannable() {
        return contextSpannable;
    }

    public VoiceItem setContextSpannable(String contextSpannable) {
        this.contextSpannable = contextSpannable;

        return this;
    }

    public SpeechResult getEvaluationResult() {
        return evaluationResult;
    }

    public VoiceItem setEvaluationResult(SpeechResult evaluationResult) {
        this.evaluationResult = evaluationResult;

        return this;
    }

    public int getEvaluationSocre() {
        return evaluationSocre;
    }

    public VoiceItem setEvaluationSocre(int evaluationSocre) {
        // Any int is stored; no range is applied to the score.
        this.evaluationSocre = evaluationSocre;

        return this;
    }

    public int getFileDownloadStatus() {
        return fileDownloadStatus;
    }

    public VoiceItem setFileDownloadStatus(int fileDownloadStatus) {
        // Stored as given; the values this field may take are left to the callers.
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
}
