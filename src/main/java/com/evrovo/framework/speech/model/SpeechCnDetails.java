/*
 * Holds one scored entry of a speech evaluation result: its text, an integer score, a fluency
 * object, a character string and a list of detail entries. It is a Parcelable so it can be passed
 * between Android components. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them (text, score, fluency, chn_char, snt_details), so the two must be
 * changed together. Two nested Parcelable types carry the parts: SntDetailsBean for each list
 * entry, and FluencyBean, a three-float value that can be stored in the untyped fluency field.
 * Setters and getters only assign and return the fields, with no checks.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SpeechCnDetails implements Parcelable {

    private String text;
    private int score;
    /**
     * Typed as Object, but writeToParcel casts it to Parcelable, so it must be null or a
     * Parcelable instance for writing to succeed.
     */
    private Object fluency;
    private String chn_char;
    private List<SntDetailsBean> snt_details;

    public SpeechCnDetails() {
    }

    protected SpeechCnDetails(Parcel in) {
        text = in.readString();
        score = in.readInt();
        // Uses this class's loader to find the concrete class named in the parcel; a null written
        // by writeParcelable reads back as null.
        fluency = in.readParcelable(SpeechCnDetails.class.getClassLoader());
        chn_char = in.readString();
        // Rebuilds the list through SntDetailsBean.CREATOR; a null list written by writeTypedList
        // reads back as null, not as an empty list.
        snt_details = in.createTypedArrayList(SntDetailsBean.CREATOR);
    }

    /**
     * Android looks up this static field to rebuild instances from a Parcel; newArray only
     * allocates an empty array of the requested size.
     */
    public static final Parcelable.Creator<SpeechCnDetails> CREATOR = new Parcelable.Creator<SpeechCnDetails>() {
        @Override
        public SpeechCnDetails createFromParcel(Parcel in) {
            return new SpeechCnDetails(in);
        }

        @Override
        public SpeechCnDetails[] newArray(int size) {
            return new SpeechCnDetails[size];
        }
    };

    public String getChn_char() {
        return chn_char;
    }

    public Object getFluency() {
        return fluency;
    }

    public int getScore() {
        return score;
    }

    public List<SntDetailsBean> getSnt_details() {
        return snt_details;
    }

    public String getText() {
        return text;
    }

    public void setChn_char(String chn_char) {
        this.chn_char = chn_char;
    }

    public void setFluency(Object fluency) {
        this.fluency = fluency;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSnt_details(List<SntDetailsBean> snt_details) {
        this.snt_details = snt_details;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeInt(score);
        // The cast applies the rule stated on the fluency field; writeParcelable also records the
        // object's class name so readParcelable can find its creator.
        dest.writeParcelable((Parcelable) fluency, flags);
        dest.writeString(chn_char);
        dest.writeTypedList(snt_details);
    }

    /**
     * A single detail entry with eight fields: five ints, two floats and one string, all parcelled
     * as plain values.
     */
    public static class SntDetailsBean implements Parcelable {
        private int dp_type;
        private float tonescore;
        private int dur;
        private String chn_char;
        private int start;
        private float score;
        private int tone;
        private int end;

        public int getDp_type() {
            return dp_type;
        }

        public float getTonescore() {
            return tonescore;
        }

        public int getDur() {
            return dur;
        }

        public String getChn_char() {
            return chn_char;
        }

        public int getStart() {
            return start;
        }

        public float getScore() {
            return score;
        }

        public int getTone() {
            return tone;
        }

        public int getEnd() {
            return end;
        }

        public SntDetailsBean() {
        }

        /**
         * The read order dp_type, tonescore, dur, chn_char, start, score, tone, end mirrors
         * writeToParcel below. If two ints are swapped, values are silently mixed up rather than
         * raising an error.
         */
        protected SntDetailsBean(Parcel in) {
            dp_type = in.readInt();
            tonescore = in.readFloat();
            dur = in.readInt();
            chn_char = in.readString();
            start = in.readInt();
            score = in.readFloat();
            tone = in.readInt();
            end = in.readInt();
        }

        public static final Creator<SntDetailsBean> CREATOR = new Creator<SntDetailsBean>() {
            @Override
            public SntDetailsBean createFromParcel(Parcel in) {
                return new SntDetailsBean(in);
            }

            @Override
            public SntDetailsBean[] newArray(int size) {
                return new SntDetailsBean[size];
            }
        };

        public void setChn_char(String chn_char) {
            this.chn_char = chn_char;
        }

        public void setDp_type(int dp_type) {
            this.dp_type = dp_type;
        }

        public void setDur(int dur) {
            this.dur = dur;
        }

        public void setEnd(int end) {
            this.end = end;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public void setTone(int tone) {
            this.tone = tone;
        }

        public void setTonescore(float tonescore) {
            this.tonescore = tonescore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Any field added here needs a matching read at the same position in the Parcel
            // constructor above.
            dest.writeInt(dp_type);
            dest.writeFloat(tonescore);
            dest.writeInt(dur);
            dest.writeString(chn_char);
            dest.writeInt(start);
            dest.writeFloat(score);
            dest.writeInt(tone);
            dest.writeInt(end);
        }
    }

    /**
     * Three float measures, pause, overall and speed, written and read in that order.
     */
    public static class FluencyBean implements Parcelable {

        private float pause;
        private float overall;
        private float speed;

        public FluencyBean() {
        }

        protected FluencyBean(Parcel in) {
            pause = in.readFloat();
            overall = in.readFloat();
            speed = in.readFloat();
        }

        public static final Creator<FluencyBean> CREATOR = new Creator<FluencyBean>() {
            @Override
            public FluencyBean createFromParcel(Parcel in) {
                return new FluencyBean(in);
            }

            @Override
            public FluencyBean[] newArray(int size) {
                return new FluencyBean[size];
            }
        };

        public float getOverall() {
            return overall;
        }

        public float getPause() {
            return pause;
        }

        public float getSpeed() {
            return speed;
        }

        public void setOverall(float overall) {
            this.overall = overall;
        }

        public void setPause(float pause) {
            this.pause = pause;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(pause);
            dest.writeFloat(overall);
            dest.writeFloat(speed);
        }
    }
}
