/*
 * Carries one timed segment of a video and moves it between components as a Parcelable. The Parcel
 * layout is a string, two floats, then seven strings, and the Parcel constructor reads them in
 * that exact order, so the two float reads in the second and third positions must stay where they
 * are. CREATOR rebuilds objects, and accessors expose each field. The getters for sound text and
 * xf text end in 2, while their setters do not.
 */
package com.evrovo.activities.dubbingshow.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配音视频的一句：起止点（秒）、英文、发音文本、讯飞文本、翻译、角色、音频地址与排序。
 */
public class DubbingShowResourceRangeInfoBean implements Parcelable {

    private String id;
    /**
     * Seconds as floats. A segment from 1.5 to 3.25 lasts 1.75 seconds, found as endPoint minus
     * startPoint wherever a length is needed.
     */
    private float startPoint;
    private float endPoint;
    private String english;
    private String soundText;
    private String xfText;
    private String translation;
    private String role;
    private String audioAddress;
    /**
     * Kept as a string, so comparing two values compares text, not numbers; for example, "10"
     * orders before "2".
     */
    private String sort;

    public DubbingShowResourceRangeInfoBean() {
    }

    protected DubbingShowResourceRangeInfoBean(Parcel in) {
        id = in.readString();
        // The two float reads sit between the id and the English text. Moving them would shift
        // every string read after them.
        startPoint = in.readFloat();
        endPoint = in.readFloat();
        english = in.readString();
        soundText = in.readString();
        xfText = in.readString();
        translation = in.readString();
        role = in.readString();
        audioAddress = in.readString();
        sort = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeFloat(startPoint);
        dest.writeFloat(endPoint);
        dest.writeString(english);
        dest.writeString(soundText);
        dest.writeString(xfText);
        dest.writeString(translation);
        dest.writeString(role);
        dest.writeString(audioAddress);
        dest.writeString(sort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DubbingShowResourceRangeInfoBean> CREATOR = new Creator<DubbingShowResourceRangeInfoBean>() {
        @Override
        public DubbingShowResourceRangeInfoBean createFromParcel(Parcel in) {
            return new DubbingShowResourceRangeInfoBean(in);
        }

        @Override
        public DubbingShowResourceRangeInfoBean[] newArray(int size) {
            return new DubbingShowResourceRangeInfoBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(float startPoint) {
        this.startPoint = startPoint;
    }

    public float getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(float endPoint) {
        this.endPoint = endPoint;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    /**
     * Returns soundText and pairs with setSoundText, even though the names differ.
     */
    public String getSoundText2() {
        return soundText;
    }

    public void setSoundText(String soundText) {
        this.soundText = soundText;
    }

    public String getXfText2() {
        return xfText;
    }

    public void setXfText(String xfText) {
        this.xfText = xfText;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getAudioAddress() {
        return audioAddress;
    }

    public void setAudioAddress(String audioAddress) {
        this.audioAddress = audioAddress;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
