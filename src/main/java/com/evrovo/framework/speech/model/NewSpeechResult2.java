/*
 * Holds the same nineteen evaluation fields as NewSpeechResult, except that rhythm is a plain
 * float rather than an object. It crosses Android Parcels by writing the fields in a fixed order
 * and reading them back in that same order in the Parcel constructor. Only setAccuracy alters its
 * input, rounding to two decimals; the other setters store what they are given.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewSpeechResult2 implements Parcelable {

    private int systime;
    private int pretime;
    private int delaytime;
    private int precision;
    private float rank;
    private String res;
    private int wavetime;
    private int pause;
    private int speed;
    private float integrity;
    private float overall;
    private float pron;
    private float accuracy;
    private String audioUrl;
    private float fluency;
    private List<SpeechStatics> statics;
    /**
     * Because this float is written with writeFloat, and NewSpeechResult writes a Parcelable at
     * the same position, a parcel from one class cannot be read as the other.
     */
    private float rhythm;
    private List<NewSpeechDetails> details;
    private SpeechInfo info;

    /**
     * Leaves lists and info null and every number zero, rhythm included.
     */
    public NewSpeechResult2() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable 实现
    ///////////////////////////////////////////////////////////////////////////

    protected NewSpeechResult2(Parcel in) {
        systime = in.readInt();
        pretime = in.readInt();
        delaytime = in.readInt();
        precision = in.readInt();
        rank = in.readFloat();
        res = in.readString();
        wavetime = in.readInt();
        pause = in.readInt();
        speed = in.readInt();
        integrity = in.readFloat();
        overall = in.readFloat();
        pron = in.readFloat();
        // Accuracy is assigned directly here, skipping setAccuracy's rounding; values set through
        // the setter were rounded before being written.
        accuracy = in.readFloat();
        audioUrl = in.readString();
        fluency = in.readFloat();
        statics = in.createTypedArrayList(SpeechStatics.CREATOR);
        // Read with readFloat at the position where writeToParcel uses writeFloat. A float has no
        // null case, so an unset rhythm travels as 0.
        rhythm = in.readFloat();
        details = in.createTypedArrayList(NewSpeechDetails.CREATOR);
        info = in.readParcelable(SpeechInfo.class.getClassLoader());
    }

    public float getAccuracy() {
        return accuracy;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public int getDelaytime() {
        return delaytime;
    }

    public List<NewSpeechDetails> getDetails() {
        return details;
    }

    public float getFluency() {
        return fluency;
    }

    public SpeechInfo getInfo() {
        return info;
    }

    public float getIntegrity() {
        return integrity;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公开方法
    ///////////////////////////////////////////////////////////////////////////

    public float getOverall() {
        return overall;
    }

    public int getPause() {
        return pause;
    }

    public int getPrecision() {
        return precision;
    }

    public int getPretime() {
        return pretime;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter 方法
    ///////////////////////////////////////////////////////////////////////////

    public float getPron() {
        return pron;
    }

    public float getRank() {
        return rank;
    }

    public String getRes() {
        return res;
    }

    public float getRhythm() {
        return rhythm;
    }

    public int getSpeed() {
        return speed;
    }

    public List<SpeechStatics> getStatics() {
        return statics;
    }

    public int getSystime() {
        return systime;
    }

    public int getWavetime() {
        return wavetime;
    }

    public void setAccuracy(float accuracy) {
        // For 3.14159, multiplying gives 314.159, Math.round returns 314 and 314/100f stores 3.14.
        // Negative halves round upward too: -0.125 gives -12.5, then -12, stored as -0.12.
        this.accuracy = Math.round(accuracy*100)/100f;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDelaytime(int delaytime) {
        this.delaytime = delaytime;
    }

    public void setDetails(List<NewSpeechDetails> details) {
        this.details = details;
    }

    public void setFluency(float fluency) {
        this.fluency = fluency;
    }

    public void setInfo(SpeechInfo info) {
        this.info = info;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setter 方法
    ///////////////////////////////////////////////////////////////////////////

    public void setIntegrity(float integrity) {
        this.integrity = integrity;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public void setPause(int pause) {
        this.pause = pause;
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

    public void setRhythm(float rhythm) {
        this.rhythm = rhythm;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setStatics(List<SpeechStatics> statics) {
        this.statics = statics;
    }

    public void setSystime(int systime) {
        this.systime = systime;
    }

    public void setWavetime(int wavetime) {
        this.wavetime = wavetime;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable 接口方法
    ///////////////////////////////////////////////////////////////////////////

    public static final Creator<NewSpeechResult2> CREATOR = new Creator<NewSpeechResult2>() {
        // Android rebuilds instances and arrays through this static CREATOR, whose name Parcelable
        // requires.
        @Override
        public NewSpeechResult2 createFromParcel(Parcel in) {
            return new NewSpeechResult2(in);
        }

        @Override
        public NewSpeechResult2[] newArray(int size) {
            return new NewSpeechResult2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these nineteen values in exactly this sequence, so adding,
        // removing or reordering one means editing both places, or every later field is misread.
        dest.writeInt(systime);
        dest.writeInt(pretime);
        dest.writeInt(delaytime);
        dest.writeInt(precision);
        dest.writeFloat(rank);
        dest.writeString(res);
        dest.writeInt(wavetime);
        dest.writeInt(pause);
        dest.writeInt(speed);
        dest.writeFloat(integrity);
        dest.writeFloat(overall);
        dest.writeFloat(pron);
        dest.writeFloat(accuracy);
        dest.writeString(audioUrl);
        dest.writeFloat(fluency);
        // Both lists use writeTypedList, pairing with createTypedArrayList and each element type's
        // CREATOR; a null list survives as null.
        dest.writeTypedList(statics);
        // Rhythm sits between statics and details as a bare float, with no class name written
        // ahead of it.
        dest.writeFloat(rhythm);
        dest.writeTypedList(details);
        // Info stays a Parcelable, so the constructor's readParcelable uses SpeechInfo's class
        // loader to find its Creator.
        dest.writeParcelable(info, flags);
    }
}
