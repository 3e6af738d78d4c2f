/*
 * Carries a whole speech evaluation result across Android components as a Parcelable. It holds
 * timing integers, float scores, a fluency object, recording info, an audio location and a list of
 * SpeechCnDetails. The nested SpeechCnDetails entries and the SpeechInfo object are written by
 * their own writeToParcel code inside this parcel, so the whole tree travels in one Parcel. The
 * read and write orders must match field for field. They follow declaration order, except that
 * details are written before info and audioUrl. It is the payload type of
 * SpeechCnListener.onResult.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpeechCnResult implements Parcelable{

    private int systime;
    private int pretime;
    private int delaytime;
    private int precision;
    private float rank;
    private String res;
    private int wavetime;
    private float integrity;
    private float overall;
    private float pron;
    private float accuracy;
    /**
     * Untyped like the fluency field in SpeechCnDetails; writeToParcel casts it to Parcelable, so
     * it must be null or a Parcelable.
     */
    private Object fluency;
    /**
     * Exposed through getSpeed and setSpeed, without the m prefix.
     */
    private float mSpeed;
    private SpeechInfo info;
    private String audioUrl;
    private List<SpeechCnDetails> details;

    protected SpeechCnResult(Parcel in) {
        systime = in.readInt();
        pretime = in.readInt();
        delaytime = in.readInt();
        precision = in.readInt();
        rank = in.readFloat();
        res = in.readString();
        wavetime = in.readInt();
        integrity = in.readFloat();
        overall = in.readFloat();
        pron = in.readFloat();
        accuracy = in.readFloat();
        // Uses this class's loader to find the concrete class named in the parcel.
        fluency = in.readParcelable(SpeechCnResult.class.getClassLoader());
        mSpeed = in.readFloat();
        // details come before info in the stream, matching writeToParcel; a null list reads back
        // as null.
        details = in.createTypedArrayList(SpeechCnDetails.CREATOR);
        // A null info written by writeParcelable reads back as null.
        info = in.readParcelable(SpeechInfo.class.getClassLoader());
        audioUrl = in.readString();
    }

    public static final Parcelable.Creator<SpeechCnResult> CREATOR = new Parcelable.Creator<SpeechCnResult>() {
        @Override
        public SpeechCnResult createFromParcel(Parcel in) {
            return new SpeechCnResult(in);
        }

        @Override
        public SpeechCnResult[] newArray(int size) {
            return new SpeechCnResult[size];
        }
    };

    public float getAccuracy() {
        return accuracy;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDelaytime() {
        return delaytime;
    }

    public List<SpeechCnDetails> getDetails() {
        return details;
    }

    public Object getFluency() {
        return fluency;
    }

    public SpeechInfo getInfo() {
        return info;
    }

    public float getIntegrity() {
        return integrity;
    }

    public float getOverall() {
        return overall;
    }

    public int getPrecision() {
        return precision;
    }

    public int getPretime() {
        return pretime;
    }

    public float getPron() {
        return pron;
    }

    public float getRank() {
        return rank;
    }

    public String getRes() {
        return res;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public int getSystime() {
        return systime;
    }

    public int getWavetime() {
        return wavetime;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    public void setDetails(List<SpeechCnDetails> details) {
        this.details = details;
    }

    public void setFluency(Object fluency) {
        this.fluency = fluency;
    }

    public void setInfo(SpeechInfo info) {
        this.info = info;
    }

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public void setPretime(int pretime) {
        this.pretime = pretime;
    }

    public void setPron(float pron) {
        this.pron = pron;
    }

    public void setRank(float rank) {
        this.rank = rank;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public void setSpeed(float mSpeed) {
        this.mSpeed = mSpeed;
    }

    public void setSystime(int systime) {
        this.systime = systime;
    }

    public void setWavetime(int wavetime) {
        this.wavetime = wavetime;
    }

    /**
     * Leaves every number at zero and every reference null, so a result can be built field by
     * field through the setters.
     */
    public SpeechCnResult() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(systime);
        dest.writeInt(pretime);
        dest.writeInt(delaytime);
        dest.writeInt(precision);
        dest.writeFloat(rank);
        dest.writeString(res);
        dest.writeInt(wavetime);
        dest.writeFloat(integrity);
        dest.writeFloat(overall);
        dest.writeFloat(pron);
        dest.writeFloat(accuracy);
        dest.writeParcelable((Parcelable) fluency, flags);
        dest.writeFloat(mSpeed);
        dest.writeTypedList(details);
        // info is written by SpeechInfo's own writeToParcel, nested inside this parcel.
        dest.writeParcelable(info, flags);
        dest.writeString(audioUrl);
    }
}
