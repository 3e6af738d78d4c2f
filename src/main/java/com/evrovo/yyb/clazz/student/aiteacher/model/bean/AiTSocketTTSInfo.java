/*
 * Holds one text-to-speech result as five strings (resource id, behavior, text, url and secure
 * url) and carries it through an Android Parcel. writeToParcel emits them in that sequence, and
 * the protected constructor, called through CREATOR, reads them back in the same sequence. An
 * instance built with the empty constructor has every field null until the setters run.
 */
package com.evrovo.yyb.clazz.student.aiteacher.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description: 文字转语音
 */
public class AiTSocketTTSInfo implements Parcelable {

    private String mResource_id;

    private String mBehavior;

    private String mText;

    private String mUrl;

    /**
     * Stored separately from mUrl; nothing here derives one from the other.
     */
    private String mSecure_url;

    public AiTSocketTTSInfo() {

    }

    public String getBehavior() {
        return mBehavior;
    }

    public String getResource_id() {
        return mResource_id;
    }

    public String getSecure_url() {
        return mSecure_url;
    }

    public String getText() {
        return mText;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setBehavior(String behavior) {
        this.mBehavior = behavior;
    }

    public void setResource_id(String resource_id) {
        this.mResource_id = resource_id;
    }

    public void setSecure_url(String secure_url) {
        this.mSecure_url = secure_url;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public static final Creator<AiTSocketTTSInfo> CREATOR = new Creator<AiTSocketTTSInfo>() {
        @Override
        public AiTSocketTTSInfo createFromParcel(Parcel in) {
            return new AiTSocketTTSInfo(in);
        }

        @Override
        public AiTSocketTTSInfo[] newArray(int size) {
            return new AiTSocketTTSInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All five fields are Strings, so a misordered write would not fail at read time but would
        // put a value into the wrong field, for example the url into mText. Keep this list aligned
        // with the constructor's reads.
        dest.writeString(this.mResource_id);
        dest.writeString(this.mBehavior);
        dest.writeString(this.mText);
        dest.writeString(this.mUrl);
        dest.writeString(this.mSecure_url);
    }

    protected AiTSocketTTSInfo(Parcel in) {
        this.mResource_id = in.readString();
        this.mBehavior = in.readString();
        this.mText = in.readString();
        this.mUrl = in.readString();
        this.mSecure_url = in.readString();
    }
}
