/*
 * Holds the state of one row in the human-machine dialogue list: its layout type, sentence data,
 * playback and evaluation progress, score, result and recording path. Most setters return the same
 * instance, so a row can be built in one chained expression. The item is Parcelable: it writes its
 * fields to a Parcel in a fixed order and reads them back in that same order through CREATOR.
 */
package com.evrovo.book.speechassessment.manmachine;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.book.speechassessment.bean.SpeechEvaluationDetailItem;
import com.evrovo.framework.speech.model.SpeechResult;

/**
 * @title 人机对话列表类的实体类
 */

public class DialogueListItem implements Parcelable {

    /**
     * 列表项类型 -2 分割线；-1 分割段落；0 左侧；1 右侧
     */
    private int itemViewType;
    /**
     * 人机对话列表的具体实体信息
     */
    private SpeechEvaluationDetailItem speechItem;
    /**
     * 播放状态，是否在播放中
     */
    private boolean isPlaying;
    /**
     * 播放总进度
     */
    private int playMaxProgress;
    /**
     * 播放当前进度
     */
    private int playProgress;
    /**
     * 测评状态，是否在测评中
     */
    private boolean isSpeeching;
    /**
     * 测评总进度
     */
    private int speechMaxProgress;
    /**
     * 测评当前进度
     */
    private int speechProgress;
    /**
     * 测评结果的分数
     */
    private int score;
    /**
     * 每一个待测评对象的测评结果
     */
    private SpeechResult speechResult;

    /**
     * 录音评测文件地址
     */
    private String evaluationPath;


    /**
     * Every field keeps its Java default, so a fresh row has view type 0 (the left-side type),
     * both flags false, all progress values and the score 0, and all three references null.
     */
    public DialogueListItem() {
    }

    /**
     * 获取列表项类型 -2 分割线；-1 分割段落；0 左侧；1 右侧
     *
     * @return
     */
    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * 设置列表项类型 -2 分割线；-1 分割段落；0 左侧；1 右侧；
     *
     * @param itemViewType
     * @return
     */
    public DialogueListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        // Returning this allows chaining; for example, new
        // DialogueListItem().setItemViewType(1).setScore(90) builds a right-side row with score 90
        // in one expression.
        return this;
    }

    /**
     * 获取人机对话列表的具体实体信息
     *
     * @return
     */
    public SpeechEvaluationDetailItem getSpeechItem() {
        return speechItem;
    }

    /**
     * 设置人机对话列表的具体实体信息
     *
     * @param speechItem
     * @return
     */
    public DialogueListItem setSpeechItem(SpeechEvaluationDetailItem speechItem) {
        this.speechItem = speechItem;
        return this;
    }

    /**
     * 获取播放状态，是否在播放中
     *
     * @return
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置播放状态，是否在播放中
     *
     * @param playing
     * @return
     */
    public DialogueListItem setPlaying(boolean playing) {
        isPlaying = playing;
        return this;
    }

    /**
     * 获取测评状态，是否测评中
     *
     * @return
     */
    public boolean isSpeeching() {
        return isSpeeching;
    }

    /**
     * 设置测评状态，是否在测评中
     *
     * @param speeching
     * @return
     */
    public DialogueListItem setSpeeching(boolean speeching) {
        isSpeeching = speeching;
        return this;
    }

    /**
     * 获取测评总进度
     * return
     */
    public int getSpeechMaxProgress() {
        return speechMaxProgress;
    }

    /**
     * 设置测评总进度
     *
     * @param speechMaxProgress
     * @return
     */
    public DialogueListItem setSpeechMaxProgress(int speechMaxProgress) {
        this.speechMaxProgress = speechMaxProgress;
        return this;
    }

    /**
     * 获取测评当前进度
     *
     * @return
     */
    public int getSpeechProgress() {
        return speechProgress;
    }

    /**
     * 设置测评当前进度
     *
     * @param speechProgress
     * @return
     */
    public DialogueListItem setSpeechProgress(int speechProgress) {
        this.speechProgress = speechProgress;
        return this;
    }

    /**
     * 获取播放总进度
     *
     * @return
     */
    public int getPlayMaxProgress() {
        return playMaxProgress;
    }

    /**
     * 设置播放总进度
     *
     * @param playMaxProgress
     * @return
     */
    public DialogueListItem setPlayMaxProgress(int playMaxProgress) {
        this.playMaxProgress = playMaxProgress;
        return this;
    }

    /**
     * 获取播放当前进度
     *
     * @return
     */
    public int getPlayProgress() {
        return playProgress;
    }

    /**
     * 设置播放当前进度
     *
     * @param playProgress
     * @return
     */
    public DialogueListItem setPlayProgress(int playProgress) {
        this.playProgress = playProgress;
        return this;
    }

    /**
     * 获取测评结果的分数
     * @return
     */
    public int getScore() {
        return score;
    }

    /**
     * 设置测评结果分数
     * @param score
     * @return
     */
    public DialogueListItem setScore(int score) {
        this.score = score;
        return this;
    }

    /**
     * 获取每一个待测评的测评结果
     * @return
     */
    public SpeechResult getSpeechResult() {
        return speechResult;
    }

    /**
     * 设置每一个待测评的测评结果
     * @param speechResult
     * @return
     */
    public DialogueListItem setSpeechResult(SpeechResult speechResult) {
        this.speechResult = speechResult;
        return this;
    }

    /**
     * 获取录音评测文件地址
     * @return
     */
    public String getEvaluationPath() {
        return evaluationPath;
    }

    /**
     * 设置录音评测文件地址
     * @param evaluationPath
     */
    public void setEvaluationPath(String evaluationPath) {
        // Unlike the other setters, this returns nothing, so it cannot sit inside a setter chain
        // and needs its own statement.
        this.evaluationPath = evaluationPath;
    }

    @Override
    public int describeContents() {
        // Returning 0 marks no special contents, such as file descriptors, for this parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format: the Parcel constructor must read the same fields,
        // with the same types, in exactly this order, or every later value is misread.
        dest.writeInt(this.itemViewType);
        // writeParcelable records the concrete class before the data and also accepts null, which
        // reads back as null.
        dest.writeParcelable(this.speechItem, flags);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte(this.isPlaying ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playMaxProgress);
        dest.writeInt(this.playProgress);
        dest.writeByte(this.isSpeeching ? (byte) 1 : (byte) 0);
        dest.writeInt(this.speechMaxProgress);
        dest.writeInt(this.speechProgress);
        dest.writeInt(this.score);
        dest.writeParcelable(this.speechResult, flags);
        // writeString accepts null, so an unset evaluation path comes back as null after the round
        // trip.
        dest.writeString(this.evaluationPath);
    }

    /**
     * Rebuilds an item from data written by writeToParcel, reached through CREATOR, mirroring that
     * method field for field.
     */
    protected DialogueListItem(Parcel in) {
        this.itemViewType = in.readInt();
        // The class loader of SpeechEvaluationDetailItem lets the nested class recorded by
        // writeParcelable be resolved when reading.
        this.speechItem = in.readParcelable(SpeechEvaluationDetailItem.class.getClassLoader());
        // Any non-zero byte reads back as true, so the 1 or 0 written earlier maps to true or
        // false.
        this.isPlaying = in.readByte() != 0;
        this.playMaxProgress = in.readInt();
        this.playProgress = in.readInt();
        this.isSpeeching = in.readByte() != 0;
        this.speechMaxProgress = in.readInt();
        this.speechProgress = in.readInt();
        this.score = in.readInt();
        this.speechResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.evaluationPath = in.readString();
    }

    /**
     * Android looks up this field by the exact name CREATOR when unparceling, so it must stay
     * public, static and keep this name.
     */
    public static final Creator<DialogueListItem> CREATOR = new Creator<DialogueListItem>() {
        @Override
        public DialogueListItem createFromParcel(Parcel source) {
            return new DialogueListItem(source);
        }

        @Override
        public DialogueListItem[] newArray(int size) {
            // Returns an array of the requested size whose slots start as null.
            return new DialogueListItem[size];
        }
    };
}
