/*
 * Holds an evaluation result: int, float and string fields, an audio URL, a list of SpeechStatics,
 * a SpeechRhythm object, a list of NewSpeechDetails and a SpeechInfo object. It moves across
 * Android Parcels by writing nineteen fields in a fixed order and reading them back in that order
 * in the Parcel constructor. Only setAccuracy changes its input, rounding it to two decimals;
 * every other setter stores its argument as given.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新讯飞评测结果
 */
public class NewSpeechResult implements Parcelable {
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
    private SpeechRhythm rhythm;
    private List<NewSpeechDetails> details;
    private SpeechInfo info;

    /**
     * Leaves lists and objects null and numbers zero, so getters can return null until the setters
     * run.
     */
    public NewSpeechResult() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable 实现
    ///////////////////////////////////////////////////////////////////////////

    protected NewSpeechResult(Parcel in) {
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
        // Accuracy is assigned directly here, bypassing setAccuracy's rounding; a value set
        // through the setter was already rounded before it was written.
        accuracy = in.readFloat();
        audioUrl = in.readString();
        fluency = in.readFloat();
        // Lists come back through each element type's CREATOR, and single objects through
        // readParcelable with that class's loader. A null list or object written by writeToParcel
        // reads back as null.
        statics = in.createTypedArrayList(SpeechStatics.CREATOR);
        rhythm = in.readParcelable(SpeechRhythm.class.getClassLoader());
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

    public float getPron() {
        return pron;
    }

    public float getRank() {
        return rank;
    }

    public String getRes() {
        return res;
    }

    public SpeechRhythm getRhythm() {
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
        // Math.round on a float yields an int, so 87.456 becomes 8745.6, rounds to 8746, and
        // 8746/100f stores 87.46. Halves round upward, so 0.125 becomes 12.5, then 13, then 0.13.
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

    public void setRhythm(SpeechRhythm rhythm) {
        this.rhythm = rhythm;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Setter 方法
    ///////////////////////////////////////////////////////////////////////////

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

    public static final Creator<NewSpeechResult> CREATOR = new Creator<NewSpeechResult>() {
        // Android rebuilds instances and arrays through this static CREATOR, whose name the
        // Parcelable contract requires.
        @Override
        public NewSpeechResult createFromParcel(Parcel in) {
            return new NewSpeechResult(in);
        }

        @Override
        public NewSpeechResult[] newArray(int size) {
            return new NewSpeechResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: the Parcel constructor reads the same nineteen fields in
        // the same sequence, so adding, removing or reordering a field means changing both places.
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
        // writeTypedList writes a count, -1 for a null list, followed by each element's own
        // writeToParcel.
        dest.writeTypedList(statics);
        // writeParcelable records the object's class name before its data, which readParcelable
        // needs to find the Creator; flags are passed through unchanged.
        dest.writeParcelable(rhythm, flags);
        dest.writeTypedList(details);
        dest.writeParcelable(info, flags);
    }
}
