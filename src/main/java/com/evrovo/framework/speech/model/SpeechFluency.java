/*
 * Holds fluency measures for a reading: an integer pause value, a float overall score and an
 * integer speed code. It turns the speed code into a short Chinese label and is parcelled as int,
 * float, int in that order.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeechFluency implements Parcelable {
    private int pause;
    private float overall;
    private int speed;

    protected SpeechFluency(Parcel in) {
        pause = in.readInt();
        overall = in.readFloat();
        speed = in.readInt();
    }

    public static final Parcelable.Creator<SpeechFluency> CREATOR = new Parcelable.Creator<SpeechFluency>() {
        @Override
        public SpeechFluency createFromParcel(Parcel in) {
            return new SpeechFluency(in);
        }

        @Override
        public SpeechFluency[] newArray(int size) {
            return new SpeechFluency[size];
        }
    };

    public float getOverall() {
        return overall;
    }

    public int getPause() {
        return pause;
    }

    public int getSpeed() {
        return speed;
    }

    /**
     * Maps speed 0 to "slower" (较慢), 1 to "normal" (正常) and 2 to "faster" (较快). Any other code,
     * for example 5, matches no case and keeps the default normal label.
     */
    public String getSpeedStr() {
        String sp = "正常";
        switch (speed) {
            case 0:
                sp = "较慢";
                break;
            case 1:
                sp = "正常";
                break;
            case 2:
                sp = "较快";
                break;
        }
        return sp;
    }

    public void setOverall(float overall) {
        this.overall = overall;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public SpeechFluency() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pause);
        dest.writeFloat(overall);
        dest.writeInt(speed);
    }
}
