/*
 * Holds one scored text item with a list of per-unit details and carries both levels across
 * Android Parcels. Each class writes its fields in a fixed order in writeToParcel and reads them
 * back in that same order in its Parcel constructor and in readFromParcel, so all three must
 * change together. The nested detail type maps the JSON key char onto its content field through
 * fastjson and copies content into text when content is set.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NewSpeechDetails implements Parcelable {
    private String text;
    private float score;
    private List<SntDetails> snt_details;

    public NewSpeechDetails() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // Parcelable 实现
    ///////////////////////////////////////////////////////////////////////////

    protected NewSpeechDetails(Parcel in) {
        text = in.readString();
        score = in.readFloat();
        // Items are rebuilt through SntDetails.CREATOR, pairing with writeTypedList in
        // writeToParcel; a null list written there reads back as null.
        snt_details = in.createTypedArrayList(SntDetails.CREATOR);
    }

    public float getScore() {
        return score;
    }

    public List<SntDetails> getSnt_details() {
        return snt_details;
    }

    public String getText() {
        return text;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSnt_details(List<SntDetails> snt_details) {
        this.snt_details = snt_details;
    }

    public void setText(String text) {
        this.text = text;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 公开方法
    ///////////////////////////////////////////////////////////////////////////

    public static final Creator<NewSpeechDetails> CREATOR = new Creator<NewSpeechDetails>() {
        // Android rebuilds instances and arrays through this static CREATOR; the field name
        // CREATOR is required by the Parcelable contract.
        @Override
        public NewSpeechDetails createFromParcel(Parcel in) {
            return new NewSpeechDetails(in);
        }

        @Override
        public NewSpeechDetails[] newArray(int size) {
            return new NewSpeechDetails[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Text, then score, then the detail list: the same sequence the constructor and
        // readFromParcel consume.
        dest.writeString(text);
        dest.writeFloat(score);
        dest.writeTypedList(snt_details);
    }

    /**
     * Overwrites every field of an existing instance in the constructor's order, so the parcel
     * must be positioned at a record written by writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        text = source.readString();
        score = source.readFloat();
        snt_details = source.createTypedArrayList(SntDetails.CREATOR);
    }

    public static class SntDetails implements Parcelable {

        private int dp_type;
        /**
         * fastjson reads and writes this field under the JSON key char, which is a Java keyword
         * and cannot be a field name.
         */
        @JSONField(name = "char")
        private String content;
        /**
         * Only setContent keeps the two equal; setText and the parcel reads set text on its own.
         */
        private String text; // 和content内容一样
        private int dur;
        private int start;
        private float score;
        private int end;

        public SntDetails() {
        }

        ///////////////////////////////////////////////////////////////////////////
        // Parcelable 实现
        ///////////////////////////////////////////////////////////////////////////

        protected SntDetails(Parcel in) {
            dp_type = in.readInt();
            content = in.readString();
            text = in.readString();
            dur = in.readInt();
            start = in.readInt();
            score = in.readFloat();
            end = in.readInt();
        }

        public String getContent() {
            return content;
        }

        public int getDp_type() {
            return dp_type;
        }

        public int getDur() {
            return dur;
        }

        public int getEnd() {
            return end;
        }

        public float getScore() {
            return score;
        }

        public int getStart() {
            return start;
        }

        public String getText() {
            return text;
        }

        public void setContent(String content) {
            this.content = content;
            // Copying into text makes getText match getContent right after this setter; a later
            // setText can still make them differ.
            this.text = content;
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

        public void setText(String text) {
            this.text = text;
        }

        ///////////////////////////////////////////////////////////////////////////
        // 公开方法
        ///////////////////////////////////////////////////////////////////////////

        public static final Creator<SntDetails> CREATOR = new Creator<SntDetails>() {
            @Override
            public SntDetails createFromParcel(Parcel in) {
                return new SntDetails(in);
            }

            @Override
            public SntDetails[] newArray(int size) {
                return new SntDetails[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is int, string, string, int, int, float, int. The Parcel constructor and
            // readFromParcel read exactly this sequence, and any mismatch shifts every later
            // field.
            dest.writeInt(dp_type);
            dest.writeString(content);
            dest.writeString(text);
            dest.writeInt(dur);
            dest.writeInt(start);
            dest.writeFloat(score);
            dest.writeInt(end);
        }

        public void readFromParcel(Parcel source) {
            dp_type = source.readInt();
            content = source.readString();
            text = source.readString();
            dur = source.readInt();
            start = source.readInt();
            score = source.readFloat();
            end = source.readInt();
        }
    }

}
