/*
 * Holds one speech recognition result (request id, trace id, recognized text and a last-result
 * flag) and carries it through an Android Parcel. The three strings travel first and the flag
 * last, and they are read back in that order through CREATOR and the protected constructor.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 语音识别
 */
public class AiTSocketSpeechRecognitionInfo implements Parcelable {

    private String mRequest_id;

    private String mTrace_id;

    private String mText;

    /**
     * Defaults to false when built with the empty constructor and is kept across a parcel round
     * trip as a single byte.
     */
    private boolean mIs_last;

    public AiTSocketSpeechRecognitionInfo() {
    }

    public String getRequest_id() {
        return mRequest_id;
    }

    public String getText() {
        return mText;
    }

    public String getTrace_id() {
        return mTrace_id;
    }

    public boolean isIs_last() {
        return mIs_last;
    }

    public void setIs_last(boolean is_last) {
        this.mIs_last = is_last;
    }

    public void setRequest_id(String request_id) {
        this.mRequest_id = request_id;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setTrace_id(String trace_id) {
        this.mTrace_id = trace_id;
    }

    public static final Creator<AiTSocketSpeechRecognitionInfo> CREATOR = new Creator<AiTSocketSpeechRecognitionInfo>() {
        @Override
        public AiTSocketSpeechRecognitionInfo createFromParcel(Parcel in) {
            return new AiTSocketSpeechRecognitionInfo(in);
        }

        @Override
        public AiTSocketSpeechRecognitionInfo[] newArray(int size) {
            return new AiTSocketSpeechRecognitionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mRequest_id);
        dest.writeString(this.mTrace_id);
        dest.writeString(this.mText);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor treats any
        // nonzero byte as true, so a stray value such as 2 still reads as true.
        dest.writeByte(this.mIs_last ? (byte) 1 : (byte) 0);
    }

    protected AiTSocketSpeechRecognitionInfo(Parcel in) {
        this.mRequest_id = in.readString();
        this.mTrace_id = in.readString();
        this.mText = in.readString();
        this.mIs_last = in.readByte() != 0;
    }
}
