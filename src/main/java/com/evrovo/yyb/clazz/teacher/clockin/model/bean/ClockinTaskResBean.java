/*
 * Holds what media a clock-in task result may include and parcels it: three int values, named as
 * given, plus audio, picture and video strings. Ints are written first, then strings. The Parcel
 * constructor reads back through the setters in the same order writeToParcel uses the getters, so
 * the two must change together.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClockinTaskResBean implements Parcelable {

    /**
     * The three ints are parcelled in the order audio, pic, vedio, which is also their declaration
     * order.
     */
    private int mCanSubmitAudioS;
    private int mCanSubmitPicC;
    private int mCanSubmitVedioS;
    /**
     * Each kind of media is stored as a single String value, not a list, and nulls pass through
     * writeString and readString.
     */
    private String mAudios;
    private String mPics;
    private String mVedios;

    public int getCanSubmitAudioS() {
        return mCanSubmitAudioS;
    }

    public void setCanSubmitAudioS(int canSubmitAudioS) {
        mCanSubmitAudioS = canSubmitAudioS;
    }

    public int getCanSubmitPicC() {
        return mCanSubmitPicC;
    }

    public void setCanSubmitPicC(int canSubmitPicC) {
        mCanSubmitPicC = canSubmitPicC;
    }

    public int getCanSubmitVedioS() {
        return mCanSubmitVedioS;
    }

    public void setCanSubmitVedioS(int canSubmitVedioS) {
        mCanSubmitVedioS = canSubmitVedioS;
    }

    public String getAudios() {
        return mAudios;
    }

    public void setAudios(String audios) {
        mAudios = audios;
    }

    public String getPics() {
        return mPics;
    }

    public void setPics(String pics) {
        mPics = pics;
    }

    public String getVedios() {
        return mVedios;
    }

    public void setVedios(String vedios) {
        mVedios = vedios;
    }

    public ClockinTaskResBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.getCanSubmitAudioS());
        dest.writeInt(this.getCanSubmitPicC());
        dest.writeInt(this.getCanSubmitVedioS());
        dest.writeString(this.getAudios());
        dest.writeString(this.getPics());
        dest.writeString(this.getVedios());
    }

    /**
     * Reads the ints and then the strings in write order. A mismatch in order here would misread
     * every later value.
     */
    protected ClockinTaskResBean(Parcel in) {
        this.setCanSubmitAudioS(in.readInt());
        this.setCanSubmitPicC(in.readInt());
        this.setCanSubmitVedioS(in.readInt());
        this.setAudios(in.readString());
        this.setPics(in.readString());
        this.setVedios(in.readString());
    }

    /**
     * Parcel uses this public static field to rebuild instances.
     */
    public static final Parcelable.Creator<ClockinTaskResBean> CREATOR = new Parcelable.Creator<ClockinTaskResBean>() {
        @Override
        public ClockinTaskResBean createFromParcel(Parcel source) {
            return new ClockinTaskResBean(source);
        }

        @Override
        public ClockinTaskResBean[] newArray(int size) {
            return new ClockinTaskResBean[size];
        }
    };
}
