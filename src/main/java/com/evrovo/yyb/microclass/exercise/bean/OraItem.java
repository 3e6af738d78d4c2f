/*
 * Holds one row of an oral-unit exercise list that can cross a Parcel. itemViewType holds an
 * OraItemType code, and item holds the wrapped OralunitExerciseDetailItem, alongside the title,
 * mp3 and image URLs. Two playbacks are tracked separately, the source audio and the evaluation
 * audio, each with a playing flag and a current and maximum progress, plus a SpeechResult, a score
 * and a string in contextSpannable. writeToParcel and the Parcel constructor handle the same
 * fourteen fields in one fixed order, and any change to one must be mirrored in the other. Setters
 * return this so a row can be built in one chained expression.
 */
package com.evrovo.yyb.microclass.exercise.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.speech.model.SpeechResult;

/**
 * 口语单元的item
 */
public class OraItem implements Parcelable {

    /**
     * The values match OraItemType, which also defines the negative list codes -1 and -2.
     */
    private int itemViewType;                                               //Item类型：0:左条目 1:右条目 2:听、评
    private OralunitExerciseDetailItem item;                                //对象

    private String title;                                                   //标题
    private String mp3Url;                                                  //mp3
    private String imageUrl;                                                //图片

    /**
     * Playback state of the row's source audio; the flag starts false and both progress values
     * start at 0.
     */
    private boolean isPlayAudio = false;
    private int playAudioMaxProgress = 0;
    private int playAudioProgress = 0;
    /**
     * Evaluation playback keeps its own flag and progress pair, so it can be shown apart from the
     * source audio on the same row.
     */
    private boolean isPlayEvaluation = false;
    private int playEvaluationMaxProgress = 0;
    private int playEvaluationProgress = 0;

    /**
     * Plain string despite the name; it is written and read with writeString like the other text
     * fields.
     */
    private String contextSpannable;
    /**
     * Speech evaluation result, written as a nested Parcelable and read back with SpeechResult's
     * class loader.
     */
    private SpeechResult evaluationResult;
    /**
     * The score is stored on its own; nothing here derives it from evaluationResult, so callers
     * set both.
     */
    private int evaluationSocre;

    public static final Parcelable.Creator<OraItem> CREATOR = new Parcelable.Creator<OraItem>() {
        @Override
        public OraItem createFromParcel(Parcel source) {
            return new OraItem(source);
        }

        @Override
        public OraItem[] newArray(int size) {
            return new OraItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.itemViewType);
        // The nested item is written with its class name; the constructor's readParcelable at the
        // same position needs OralunitExerciseDetailItem's class loader.
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.title);
        dest.writeString(this.mp3Url);
        dest.writeString(this.imageUrl);
        // Each boolean takes one byte, 1 for true and 0 for false, matching the readByte() != 0
        // checks in the constructor.
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playAudioMaxProgress);
        dest.writeInt(this.playAudioProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationMaxProgress);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeString(this.contextSpannable);
        // Written after contextSpannable and before the score; the constructor reads these three
        // in the same order.
        dest.writeParcelable(this.evaluationResult, flags);
        dest.writeInt(this.evaluationSocre);
    }

    public OraItem() {
    }

    protected OraItem(Parcel in) {
        this.itemViewType = in.readInt();
        // The class loader lets the Parcel locate the creator of the nested item while
        // unmarshalling.
        this.item = in.readParcelable(OralunitExerciseDetailItem.class.getClassLoader());
        this.title = in.readString();
        this.mp3Url = in.readString();
        this.imageUrl = in.readString();
        // Any non-zero byte becomes true, pairing with the 1 or 0 written by writeToParcel.
        this.isPlayAudio = in.readByte() != 0;
        this.playAudioMaxProgress = in.readInt();
        this.playAudioProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationMaxProgress = in.readInt();
        this.playEvaluationProgress = in.readInt();
        this.contextSpannable = in.readString();
        // A null result written by writeParcelable comes back as null here.
        this.evaluationResult = in.readParcelable(SpeechResult.class.getClassLoader());
        this.evaluationSocre = in.readInt();
    }

    public String getContextSpannable() {
        return contextSpannable;
    }

    public SpeechResult getEvaluationResult() {
        return evaluationResult;
    }

    public int getEvaluationSocre() {
        return evaluationSocre;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OralunitExerciseDetailItem getItem() {
        return item;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public int getPlayAudioMaxProgress() {
        return playAudioMaxProgress;
    }

    public int getPlayAudioProgress() {
        return playAudioProgress;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public OraItem setContextSpannable(String contextSpannable) {
        this.contextSpannable = contextSpannable;
        return this;
    }

    public OraItem setEvaluationResult(SpeechResult evaluationResult) {
        this.evaluationResult = evaluationResult;
        return this;
    }

    public OraItem setEvaluationSocre(int evaluationSocre) {
        this.evaluationSocre = evaluationSocre;
        return this;
    }

    public OraItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public OraItem setItem(OralunitExerciseDetailItem item) {
        this.item = item;
        return this;
    }

    public OraItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public OraItem setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
        return this;
    }

    public OraItem setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
        return this;
    }

    public OraItem setPlayAudioMaxProgress(int playAudioMaxProgress) {
        this.playAudioMaxProgress = playAudioMaxProgress;
        return this;
    }

    public OraItem setPlayAudioProgress(int playAudioProgress) {
        this.playAudioProgress = playAudioProgress;
        return this;
    }

    public OraItem setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
        return this;
    }

    public OraItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
        return this;
    }

    public OraItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
        return this;
    }

    public OraItem setTitle(String title) {
        this.title = title;
        return this;
    }
}
