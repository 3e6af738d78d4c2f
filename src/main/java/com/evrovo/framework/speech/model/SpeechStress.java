/*
 * Holds one stress entry's content, score and ref values, read from JSON and passed through an
 * Android Parcel.
 */
package com.evrovo.framework.speech.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class SpeechStress implements Parcelable {

    /**
     * The JSON key "char" is a Java keyword, so fastjson binds it to content.
     */
    @JSONField(name = "char")
    private String content;
    private float score;
    private int ref;

    public SpeechStress() {

    }

    /**
     * Writes a string, a float and an int; the Parcel constructor reads them back in that same
     * order, so both must change together when a field is added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeFloat(this.score);
        dest.writeInt(ref);
    }

    protected SpeechStress(Parcel in) {
        this.content = in.readString();
        this.score = in.readFloat();
        this.ref = in.readInt();
    }

    public static final Parcelable.Creator<SpeechStress> CREATOR = new Parcelable.Creator<SpeechStress>() {
        @Override
        public SpeechStress createFromParcel(Parcel source) {
            return new SpeechStress(source);
        }

        @Override
        public SpeechStress[] newArray(int size) {
            return new SpeechStress[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getContent() {
        return content;
    }

    public int getRef() {
        return ref;
    }

    public float getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRef(int ref) {
        this.ref = ref;
    }

    public void setScore(float score) {
        this.score = score;
    }
}
