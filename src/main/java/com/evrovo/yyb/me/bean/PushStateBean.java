/*
 * Carries three nullable string states through a Parcel so Android can pass and rebuild them.
 * writeToParcel, readFromParcel and the Parcel constructor all use the same field order (frame,
 * news, dynamic). The three must stay in step, or values land in the wrong fields. CREATOR is the
 * hook Android uses to rebuild instances.
 */
package com.evrovo.yyb.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PushStateBean implements Parcelable {
    private String frameState;
    private String newsState;
    private String dynamicState;


    public PushStateBean() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.frameState);
        dest.writeString(this.newsState);
        dest.writeString(this.dynamicState);
    }

    /**
     * Overwrites this existing instance in place and must be given a Parcel positioned where
     * writeToParcel began, because it reads the fields in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.frameState = source.readString();
        this.newsState = source.readString();
        this.dynamicState = source.readString();
    }

    protected PushStateBean(Parcel in) {
        this.frameState = in.readString();
        this.newsState = in.readString();
        this.dynamicState = in.readString();
    }

    /**
     * newArray only allocates the array, so every slot starts null until filled.
     */
    public static final Parcelable.Creator<PushStateBean> CREATOR = new Parcelable.Creator<PushStateBean>() {
        @Override
        public PushStateBean createFromParcel(Parcel source) {
            return new PushStateBean(source);
        }

        @Override
        public PushStateBean[] newArray(int size) {
            return new PushStateBean[size];
        }
    };

    public String getDynamicState() {
        return dynamicState;
    }

    public String getFrameState() {
        return frameState;
    }

    public String getNewsState() {
        return newsState;
    }

    public void setDynamicState(String dynamicState) {
        this.dynamicState = dynamicState;
    }

    public void setFrameState(String frameState) {
        this.frameState = frameState;
    }

    public void setNewsState(String newsState) {
        this.newsState = newsState;
    }
}
