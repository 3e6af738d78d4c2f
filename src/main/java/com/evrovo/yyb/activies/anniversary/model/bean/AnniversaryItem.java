/*
 * Describes one row of the anniversary list: an int view type and id, a title and subtitle, up to
 * three nested entries (dubbing, recording and LuckRecordItem), and the mutable state for speech
 * playback, evaluation playback and evaluation recording progress, plus score, like and a join-box
 * flag. Every setter returns this, so a row can be built in one chained expression. The object is
 * Parcelable; writeToParcel and the Parcel constructor share one field order, and the nested
 * entries are written as Parcelables so each may be null.
 */
package com.evrovo.yyb.activies.anniversary.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AnniversaryItem implements Parcelable {

    public int describeContents() {
        return 0;
    }

    /**
     * Booleans go out as one byte, 1 for true and 0 for false, since the read side treats any
     * non-zero byte as true.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.itemViewType);
        dest.writeString(this.title);
        dest.writeString(this.sub);
        // writeParcelable records the concrete class with each nested entry and also handles null,
        // so a row that has only one nested entry still round-trips.
        dest.writeParcelable(this.dubbingItem, flags);
        dest.writeParcelable(this.recordItem, flags);
        dest.writeParcelable(this.luckRecordItem, flags);
        dest.writeByte(this.isPlaySpeechAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.speechProgress);
        dest.writeInt(this.speechMaxProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeInt(this.playEvaluationMaxProgress);
        dest.writeByte(this.isEvaluation ? (byte) 1 : (byte) 0);
        // Unlike the other two progress pairs, the maximum is written before the current value
        // here; the constructor reads in the same order, so both sides must change together.
        dest.writeInt(this.evaluationMaxProgress);
        dest.writeInt(this.evaluationProgress);
        dest.writeString(this.evaluationPath);
        dest.writeInt(this.score);
        dest.writeByte(this.liked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isHideJoinBox ? (byte) 1 : (byte) 0);
    }

    public AnniversaryItem() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote; a missing or extra read would misalign
     * every following field.
     */
    protected AnniversaryItem(Parcel in) {
        this.id = in.readInt();
        this.itemViewType = in.readInt();
        this.title = in.readString();
        this.sub = in.readString();
        // Each nested type's own class loader is passed so the framework can find its CREATOR when
        // rebuilding the entry.
        this.dubbingItem = in.readParcelable(AnniversaryDubbingItem.class.getClassLoader());
        this.recordItem = in.readParcelable(AnniversaryRecordItem.class.getClassLoader());
        this.luckRecordItem = in.readParcelable(LuckRecordItem.class.getClassLoader());
        this.isPlaySpeechAudio = in.readByte() != 0;
        this.speechProgress = in.readInt();
        this.speechMaxProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationProgress = in.readInt();
        this.playEvaluationMaxProgress = in.readInt();
        this.isEvaluation = in.readByte() != 0;
        this.evaluationMaxProgress = in.readInt();
        this.evaluationProgress = in.readInt();
        this.evaluationPath = in.readString();
        this.score = in.readInt();
        this.liked = in.readByte() != 0;
        this.isHideJoinBox = in.readByte() != 0;
    }

    public static final Creator<AnniversaryItem> CREATOR = new Creator<AnniversaryItem>() {
        @Override
        public AnniversaryItem createFromParcel(Parcel source) {
            return new AnniversaryItem(source);
        }

        @Override
        public AnniversaryItem[] newArray(int size) {
            return new AnniversaryItem[size];
        }
    };

    /**
     * Both ints are stored as given, with no check against the constants in AnniversaryItemType.
     */
    private int id;
    private int itemViewType;
    private String title;
    private String sub;
    /**
     * Nested entries default to null and the getters return them as is, so callers must check for
     * null.
     */
    private AnniversaryDubbingItem dubbingItem;
    private AnniversaryRecordItem recordItem;
    private LuckRecordItem luckRecordItem;

    /**
     * Speech audio playback state: a playing flag and a progress/maximum pair, starting at false
     * and 0.
     */
    private boolean isPlaySpeechAudio = false;
    private int speechProgress = 0;
    private int speechMaxProgress = 0;

    /**
     * Evaluation playback state, with the same flag and progress/maximum shape as the speech
     * fields above.
     */
    private boolean isPlayEvaluation = false;
    private int playEvaluationProgress = 0;
    private int playEvaluationMaxProgress = 0;

    /**
     * Evaluation recording state and its file path; the path starts as an empty string rather than
     * null, but setEvaluationPath stores null unchanged.
     */
    private boolean isEvaluation = false;
    private int evaluationMaxProgress = 0;
    private int evaluationProgress = 0;
    private String evaluationPath = "";

    /**
     * Score, liked and isHideJoinBox have no initializer, so they start at 0 and false.
     */
    private int score;

    private boolean liked;

    private boolean isHideJoinBox;


    public AnniversaryDubbingItem getDubbingItem() {
        return dubbingItem;
    }

    public int getEvaluationMaxProgress() {
        return evaluationMaxProgress;
    }

    public String getEvaluationPath() {
        return evaluationPath;
    }

    public int getEvaluationProgress() {
        return evaluationProgress;
    }

    public int getId() {
        return id;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public LuckRecordItem getLuckRecordItem() {
        return luckRecordItem;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public AnniversaryRecordItem getRecordItem() {
        return recordItem;
    }

    public int getScore() {
        return score;
    }

    public int getSpeechMaxProgress() {
        return speechMaxProgress;
    }

    public int getSpeechProgress() {
        return speechProgress;
    }

    public String getSub() {
        return sub;
    }

    public String getTitle() {
        return title;
    }

    public boolean isEvaluation() {
        return isEvaluation;
    }

    public boolean isHideJoinBox() {
        return isHideJoinBox;
    }

    public boolean isLiked() {
        return liked;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public boolean isPlaySpeechAudio() {
        return isPlaySpeechAudio;
    }

    /**
     * Chained setter: for example new AnniversaryItem().setId(1).setTitle(t).setDubbingItem(d)
     * builds a row in one expression, since each call returns the same instance.
     */
    public AnniversaryItem setDubbingItem(AnniversaryDubbingItem dubbingItem) {
        this.dubbingItem = dubbingItem;
        return this;
    }

    public AnniversaryItem setEvaluation(boolean evaluation) {
        isEvaluation = evaluation;
        return this;
    }

    public AnniversaryItem setEvaluationMaxProgress(int evaluationMaxProgress) {
        this.evaluationMaxProgress = evaluationMaxProgress;
        return this;
    }

    public AnniversaryItem setEvaluationPath(String evaluationPath) {
        this.evaluationPath = evaluationPath;
        return this;
    }

    public AnniversaryItem setEvaluationProgress(int evaluationProgress) {
        this.evaluationProgress = evaluationProgress;
        return this;
    }

    public AnniversaryItem setHideJoinBox(boolean hideJoinBox) {
        isHideJoinBox = hideJoinBox;
        return this;
    }

    public AnniversaryItem setId(int id) {
        this.id = id;
        return this;
    }

    public AnniversaryItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public AnniversaryItem setLiked(boolean liked) {
        this.liked = liked;
        return this;
    }

    public AnniversaryItem setLuckRecordItem(LuckRecordItem luckRecordItem) {
        this.luckRecordItem = luckRecordItem;
        return this;
    }

    public AnniversaryItem setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
        return this;
    }

    public AnniversaryItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
        return this;
    }

    public AnniversaryItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
        return this;
    }

    public AnniversaryItem setPlaySpeechAudio(boolean playSpeechAudio) {
        isPlaySpeechAudio = playSpeechAudio;
        return this;
    }

    public AnniversaryItem setRecordItem(AnniversaryRecordItem recordItem) {
        this.recordItem = recordItem;
        return this;
    }

    public AnniversaryItem setScore(int score) {
        this.score = score;
        return this;
    }

    public AnniversaryItem setSpeechMaxProgress(int speechMaxProgress) {
        this.speechMaxProgress = speechMaxProgress;
        return this;
    }

    public AnniversaryItem setSpeechProgress(int speechProgress) {
        this.speechProgress = speechProgress;
        return this;
    }

    public AnniversaryItem setSub(String sub) {
        this.sub = sub;
        return this;
    }

    public AnniversaryItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
