/*
 * Carries recording information for an evaluation: an integer volume, float clip and snr values,
 * and an integer tip id. It is a Parcelable so it can travel nested inside the SpeechCnResult
 * parcel.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechInfo implements Parcelable {

    private int volume;
    private float clip;
    private float snr;
    private int tipId;

    /**
     * Fields are read in the order volume, clip, snr, tipId, matching writeToParcel, so the two
     * methods must change together.
     */
    protected SpeechInfo(Parcel in) {
        volume = in.readInt();
        clip = in.readFloat();
        snr = in.readFloat();
        tipId = in.readInt();
    }

    public static final Parcelable.Creator<SpeechInfo> CREATOR = new Parcelable.Creator<SpeechInfo>() {
        @Override
        public SpeechInfo createFromParcel(Parcel in) {
            return new SpeechInfo(in);
        }

        @Override
        public SpeechInfo[] newArray(int size) {
            return new SpeechInfo[size];
        }
    };

    public float getClip() {
        return clip;
    }

    public float getSnr() {
        return snr;
    }

    public int getTipId() {
        return tipId;
    }

    public int getVolume() {
        return volume;
    }

    public void setClip(float clip) {
        this.clip = clip;
    }

    public void setSnr(float snr) {
        this.snr = snr;
    }

    public void setTipId(int tipId) {
        this.tipId = tipId;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Creates an instance with every field at zero, to be filled through the setters.
     */
    public SpeechInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(volume);
        dest.writeFloat(clip);
        dest.writeFloat(snr);
        dest.writeInt(tipId);
    }
}
