/*
 * Holds one list entry built around an OralunitExerciseDetailItem, with its title, audio and image
 * URLs, styled text, and an evaluation result with a score. Setters return the same instance for
 * chaining. Two independent trios of flag, maximum and current progress track audio playback and
 * evaluation playback separately. writeToParcel and the Parcel constructor share one field order.
 * The styled text is left out of that order, so an entry rebuilt from a Parcel has no
 * SpannableString.
 */
package com.evrovo.yyb.microclass.exercise.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;

import com.evrovo.yyb.base.bean.Result;
import com.evrovo.yyb.microclass.exercise.bean.OralunitExerciseDetailItem;

public class OraItem implements Parcelable {
    private int itemViewType;
    private OralunitExerciseDetailItem item;
    private String title;
    private String mp3Url;
    private String imageUrl;

    /**
     * This is the audio playback trio, starting at false, 0 and 0. The class does not clamp the
     * progress against the maximum.
     */
    private boolean isPlayAudio = false;
    private int playAudioMaxProgress = 0;
    private int playAudioProgress = 0;

    /**
     * A second trio, kept apart from the audio one so that each holds its own position; its
     * defaults are also false, 0 and 0.
     */
    private boolean isPlayEvaluation = false;
    private int playEvaluationMaxProgress = 0;
    private int playEvaluationProgress = 0;

    /**
     * Exists only in memory: it is not written to the Parcel, so after a round trip this field is
     * null until it is set again.
     */
    private SpannableString contextSpannable;
    /**
     * Written with writeParcelable, so Result has to be Parcelable; it is read back with Result's
     * class loader.
     */
    private Result evaluationResult;
    private int evaluationSocre;

    public OraItem() {
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public OraItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public OralunitExerciseDetailItem getItem() {
        return item;
    }

    public OraItem setItem(OralunitExerciseDetailItem item) {
        this.item = item;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public OraItem setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMp3Url() {
        return mp3Url;
    }

    public OraItem setMp3Url(String mp3Url) {
        this.mp3Url = mp3Url;
        return this;
    }

    public boolean isPlayAudio() {
        return isPlayAudio;
    }

    public OraItem setPlayAudio(boolean playAudio) {
        isPlayAudio = playAudio;
        return this;
    }

    public int getPlayAudioMaxProgress() {
        return playAudioMaxProgress;
    }

    public OraItem setPlayAudioMaxProgress(int playAudioMaxProgress) {
        this.playAudioMaxProgress = playAudioMaxProgress;
        return this;
    }

    public int getPlayAudioProgress() {
        return playAudioProgress;
    }

    public OraItem setPlayAudioProgress(int playAudioProgress) {
        this.playAudioProgress = playAudioProgress;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public OraItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public boolean isPlayEvaluation() {
        return isPlayEvaluation;
    }

    public OraItem setPlayEvaluation(boolean playEvaluation) {
        isPlayEvaluation = playEvaluation;
        return this;
    }

    public int getPlayEvaluationMaxProgress() {
        return playEvaluationMaxProgress;
    }

    public OraItem setPlayEvaluationMaxProgress(int playEvaluationMaxProgress) {
        this.playEvaluationMaxProgress = playEvaluationMaxProgress;
        return this;
    }

    public int getPlayEvaluationProgress() {
        return playEvaluationProgress;
    }

    public OraItem setPlayEvaluationProgress(int playEvaluationProgress) {
        this.playEvaluationProgress = playEvaluationProgress;
        return this;
    }

    public SpannableString getContextSpannable() {
        return contextSpannable;
    }

    public OraItem setContextSpannable(SpannableString contextSpannable) {
        this.contextSpannable = contextSpannable;
        return this;
    }

    public Result getEvaluationResult() {
        return evaluationResult;
    }

    public OraItem setEvaluationResult(Result evaluationResult) {
        this.evaluationResult = evaluationResult;
        return this;
    }

    public int getEvaluationSocre() {
        return evaluationSocre;
    }

    public OraItem setEvaluationSocre(int evaluationSocre) {
        this.evaluationSocre = evaluationSocre;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is view type, item, title, mp3 URL, image URL, audio trio, evaluation trio,
        // result, score. The Parcel constructor reads the same sequence, so a field added here
        // must be read at the same spot there.
        dest.writeInt(this.itemViewType);
        dest.writeParcelable(this.item, flags);
        dest.writeString(this.title);
        dest.writeString(this.mp3Url);
        dest.writeString(this.imageUrl);
        // Booleans go out as a single byte, 1 or 0, and are read back as true for any non-zero
        // byte.
        dest.writeByte(this.isPlayAudio ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playAudioMaxProgress);
        dest.writeInt(this.playAudioProgress);
        dest.writeByte(this.isPlayEvaluation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.playEvaluationMaxProgress);
        dest.writeInt(this.playEvaluationProgress);
        dest.writeParcelable(this.evaluationResult, flags);
        dest.writeInt(this.evaluationSocre);
    }

    protected OraItem(Parcel in) {
        this.itemViewType = in.readInt();
        // Nested Parcelables are read with their own class's loader so the Parcel can find and
        // create those types; a null written comes back as null.
        this.item = in.readParcelable(OralunitExerciseDetailItem.class.getClassLoader());
        this.title = in.readString();
        this.mp3Url = in.readString();
        this.imageUrl = in.readString();
        this.isPlayAudio = in.readByte() != 0;
        this.playAudioMaxProgress = in.readInt();
        this.playAudioProgress = in.readInt();
        this.isPlayEvaluation = in.readByte() != 0;
        this.playEvaluationMaxProgress = in.readInt();
        this.playEvaluationProgress = in.readInt();
        this.evaluationResult = in.readParcelable(Result.class.getClassLoader());
        this.evaluationSocre = in.readInt();
    }

    public static final Creator<OraItem> CREATOR = new Creator<OraItem>() {
        @Override
        public OraItem createFromParcel(Parcel source) {
            return new OraItem(source);
        }

        @Override
        public OraItem[] newArray(int size) {
            return new OraItem[size];
        }
    };
}
