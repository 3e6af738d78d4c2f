/*
 * Holds the rhythm sub-scores of an assessment: an overall score plus stress, sense and tone, all
 * as floats. It is parcelled as four floats in a fixed order. SpeechResult shows overall, sense,
 * stress and tone from it in its HTML summary.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechRhythm implements Parcelable {
    private float stress;
    private float overall;
    private float sense;
    private float tone;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes stress first and overall second, which differs from the getter order; the Parcel
     * constructor follows this same sequence. Because all four values are floats, a mismatch would
     * swap values silently rather than fail.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.stress);
        dest.writeFloat(this.overall);
        dest.writeFloat(this.sense);
        dest.writeFloat(this.tone);
    }

    public SpeechRhythm() {
    }

    protected SpeechRhythm(Parcel in) {
        this.stress = in.readFloat();
        this.overall = in.readFloat();
        this.sense = in.readFloat();
        this.tone = in.readFloat();
    }

    public static final Parcelable.Creator<SpeechRhythm> CREATOR = new Parcelable.Creator<SpeechRhythm>() {
        @Override
        public SpeechRhythm createFromParcel(Parcel source) {
            return new SpeechRhythm(source);
        }

        @Override
        public SpeechRhythm[] newArray(int size) {
            return new SpeechRhythm[size];
        }
    };

    public float getOverall() {
        return overall;
    }

    public float getSense() {
        return sense;
    }

    public float getStress() {
        return stress;
    }

    public float getTone() {
        return tone;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public void setSense(float sense) {
        this.sense = sense;
    }

    public void setStress(float stress) {
        this.stress = stress;
    }

    public void setTone(float tone) {
        this.tone = tone;
    }
}
