/*
 * Holds the list and playback state of one dubbing line: its speech item, whether it is expanded
 * or shows a translation, and three progress groups. Each group is a flag, a current value and a
 * maximum; the groups cover recording, the Sys audio and playing back the recording. It also keeps
 * a score, an attempt count, a download status, a message and a speech result. Four setters return
 * this so an item can be built in one chained expression. The whole state, including the nested
 * item and SpeechResult, passes through a Parcel in one fixed field sequence shared by
 * writeToParcel and the Parcel constructor.
 */
package com.evrovo.activities.dubbingshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.speech.model.SpeechResult;

//视频配音对象
public class VideoDubbingItem implements Parcelable {
    private int id;//id
    private int itemViewType;//类型
    private boolean isExpansion;//是否展示子类
    private boolean isShowTranslate;//是否展示翻译

    private VideoDubbingSpeechItem item;

    private boolean isEvaluation=false;//是否正在录音
    private int evaluationProgress=0;//录音进度
    private int evaluationMaxProgress=0;//最大录音时长

    /**
     * This group and the PlayEvaluation group below follow the same pattern as the recording
     * group: a flag, a current progress and a maximum. All start false or 0 until set.
     */
    private boolean isPlaySysAudio=false;
    private int playSysProgress=0;
    private int playSysMaxProgress=0;

    private boolean isPlayEvaluation=false;
    private int playEvaluationProgress=0;
    private int playEvaluationMaxProgress=0;
    private String evaluationPath="";

    private String contextSpannable;//对话的带样式的html
    private int speechCount;//读了几次

    /**
     * Starts at -1 rather than 0 and keeps that value until setScore is called.
     */
    private int score = -1;

    private int fileDownloadStatus;//录音文件的下载状态
    private String msg;

    /**
     * May be null. It is written with its class name, so a copy holds either null or a
     * SpeechResult.
     */
    private SpeechResult myResult;

    //初始化对象
    public VideoDubbingItem() {

    }

    public int getEvaluationMaxProgress() {
        return evaluationMaxProgress;
    }

    public void setEvaluationMaxProgress(int evaluationMaxProgress) {
        this.evaluationMaxProgress = evaluationMaxProgress;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public void setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
    }

    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    public void setEvaluationProgress(int evaluationProgress) {
        this.evaluationProgress = evaluationProgress;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public void setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
    }

    public VideoDubbingSpeechItem getItem() {
        return item;
    }

    /**
     * Returns this for chaining, for example new
     * VideoDubbingItem().setId(3).setItemViewType(1).setItem(speech).
     */
    public VideoDubbingItem setItem(VideoDubbingSpeechItem item) {
        this.item = item;
        return this;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public VideoDubbingItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public int getId() {
        return id;
    }

    public VideoDubbingItem setId(int id) {
        this.id = id;
        return this;
    }

    public boolean isPlaySysAudio() {
        return isPlaySysAudio;
    }

    public void setPlaySysAudio(boolean playSysAudio) {
        isPlaySysAudio = playSysAudio;
    }

    public int getPlaySysProgress() {
        return playSysProgress;
    }

    public void setPlaySysProgress(int playSysProgress) {
        this.playSysProgress = playSysProgress;
    }

    public int getPlaySysMaxProgress() {
        return playSysMaxProgress;
    }

    public void setPlaySysMaxProgress(int playSysMaxProgress) {
        this.playSysMaxProgress = playSysMaxProgress;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public void setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public void setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public void setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
    }


    public boolean isExpansion() {
        return isExpansion;
    }

    public void setExpansion(boolean expansion) {
        isExpansion = expansion;
    }

    public String getContextSpannable() {
        return contextSpannable;
    }

    public void setContextSpannable(String contextSpannable) {
        this.contextSpannable = contextSpannable;
    }

    public SpeechResult getMyResult() {
        return myResult;
    }

    public void setMyResult(SpeechResult myResult) {
        this.myResult = myResult;
    }

    public int getSpeechCount() {
        return speechCount;
    }

    public void setSpeechCount(int speechCount) {
        this.speechCount = speechCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getFileDownloadStatus() {
        return fileDownloadStatus;
    }

    public void setFileDownloadStatus(int fileDownloadStatus) {
        this.fileDownloadStatus = fileDownloadStatus;
    }

    public boolean isShowTranslate() {
        return isShowTranslate;
    }

    /**
     * One of four setters, with setItem, setItemViewType and setId, that return this; the other
     * setters return void and cannot be chained.
     */
    public VideoDubbingItem setShowTranslate(boolean showTranslate) {
        isShowTranslate = showTranslate;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.item, flags);
        dest.writeByte(this.isExpansion ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.evaluationProgress);
        dest.writeInt(this.evaluationMaxProgress);
        dest.writeByte(this.isPlaySysAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playSysProgress);
        dest.writeInt(this.playSysMaxProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeInt(this.playEvaluationMaxProgress);
        dest.writeString(this.evaluationPath);
        dest.writeString(this.contextSpannable);
        // Written as is, so a copy of an unscored item still reads -1.
        dest.writeInt(this.score);
        dest.writeParcelable(this.myResult, flags);
        dest.writeInt(this.fileDownloadStatus);
        dest.writeString(this.msg);
        dest.writeByte(this.isShowTranslate ? (byte) 1 : (byte) 0);
        dest.writeInt(this.speechCount);
    }

    /**
     * Reads any nonzero byte as true. A written 1 therefore returns true and a written 0 returns
     * false. Every read must stay at the same position as its write, or all later fields shift.
     */
    protected VideoDubbingItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.item = in.readParcelable(VideoDubbingSpeechItem.class.getClassLoader());
        this.isExpansion = in.readByte() != 0;
        this.isEvaluation = in.readByte() != 0;
        this.evaluationProgress = in.readInt();
        this.evaluationMaxProgress = in.readInt();
        this.isPlaySysAudio = in.readByte() != 0;
        this.playSysProgress = in.readInt();
        this.playSysMaxProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationProgress = in.readInt();
        this.playEvaluationMaxProgress = in.readInt();
        this.evaluationPath = in.readString();
        this.contextSpannable = in.readString();
        this.score = in.readInt();
        this.myResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.fileDownloadStatus = in.readInt();
        this.msg = in.readString();
        this.isShowTranslate = in.readByte() != 0;
        this.speechCount = in.readInt();
    }

    /**
     * The platform looks this field up by the name CREATOR to rebuild items, including when
     * VideoDubbingItem is itself nested in another parcel.
     */
    public static final Creator<VideoDubbingItem> CREATOR = new Creator<VideoDubbingItem>() {
        @Override
        public VideoDubbingItem createFromParcel(Parcel source) {
            return new VideoDubbingItem(source);
        }

        @Override
        public VideoDubbingItem[] newArray(int size) {
            return new VideoDubbingItem[size];
        }
    };
}
