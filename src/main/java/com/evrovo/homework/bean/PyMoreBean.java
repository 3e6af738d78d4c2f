/*
 * Carries one item with an audio reference, an id and text content, and can be parcelled between
 * Android components. setAudio stores the result of Common.getOssUrl rather than its raw argument,
 * so getAudio returns that converted value.
 */
package com.evrovo.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evrovo.framework.base.Common;

public class PyMoreBean implements Parcelable {

    private String audio;
    private String id;
    private String content;

    public void setAudio(String audio) {
        this.audio = Common.getOssUrl(audio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.audio);
        dest.writeString(this.id);
        dest.writeString(this.content);
    }

    public PyMoreBean() {
    }

    /**
     * Reads the three fields in the order writeToParcel wrote them. Audio is restored as stored,
     * without passing through Common.getOssUrl a second time.
     */
    protected PyMoreBean(Parcel in) {
        this.audio = in.readString();
        this.id = in.readString();
        this.content = in.readString();
    }

    public static final Creator<PyMoreBean> CREATOR = new Creator<PyMoreBean>() {
        @Override
        public PyMoreBean createFromParcel(Parcel source) {
            return new PyMoreBean(source);
        }

        @Override
        public PyMoreBean[] newArray(int size) {
            return new PyMoreBean[size];
        }
    };

    public String getAudio() {
        return audio;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }
}
