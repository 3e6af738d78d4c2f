/*
 * Keeps word playback settings: whether to show the translation, whether to play it, whether to
 * loop, and a play count. The three flags travel through a Parcel as single bytes placed around
 * the int count. The Parcel constructor and readFromParcel decode them in the same order that
 * writeToParcel encodes them.
 */
package com.evrovo.yyb.easyword.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 小巴单词的设置项
 */
public class EasyWordSettingInfo implements Parcelable {

    public static final Creator<EasyWordSettingInfo> CREATOR = new Creator<EasyWordSettingInfo>() {
        @Override
        public EasyWordSettingInfo createFromParcel(Parcel source) {
            return new EasyWordSettingInfo(source);
        }

        @Override
        public EasyWordSettingInfo[] newArray(int size) {
            return new EasyWordSettingInfo[size];
        }
    };

    /**
     * 是否显示翻译
     */
    private boolean isShowTranslation;

    /**
     * 播放次数
     */
    private int mPlayCount;

    /**
     * 是否播放翻译
     */
    private boolean isPlayTranslation;

    /**
     * 是否循环播放
     */
    private boolean isLoopPlay;

    public EasyWordSettingInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A boolean is written as byte 1 for true and 0 for false. The readers treat any non-zero
        // byte as true.
        parcel.writeByte(this.isShowTranslation ? (byte) 1 : (byte) 0);
        // The count sits between the first flag and the last two, so moving it means changing both
        // readers as well.
        parcel.writeInt(this.mPlayCount);
        parcel.writeByte(this.isPlayTranslation ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isLoopPlay ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites all four settings of an existing instance, reading them in the order they were
     * written.
     */
    public void readFromParcel(Parcel source) {
        this.isShowTranslation = source.readByte() != 0;
        this.mPlayCount = source.readInt();
        this.isPlayTranslation = source.readByte() != 0;
        this.isLoopPlay = source.readByte() != 0;
    }

    protected EasyWordSettingInfo(Parcel source) {
        this.isShowTranslation = source.readByte() != 0;
        this.mPlayCount = source.readInt();
        this.isPlayTranslation = source.readByte() != 0;
        this.isLoopPlay = source.readByte() != 0;
    }

    /**
     * No range is enforced, because setPlayCount stores any int, including 0 or a negative value.
     */
    public int getPlayCount() {
        return mPlayCount;
    }

    public boolean isLoopPlay() {
        return isLoopPlay;
    }

    public boolean isPlayTranslation() {
        return isPlayTranslation;
    }

    public boolean isShowTranslation() {
        return isShowTranslation;
    }

    public void setLoopPlay(boolean loopPlay) {
        this.isLoopPlay = loopPlay;
    }

    public void setPlayCount(int playCount) {
        this.mPlayCount = playCount;
    }

    public void setPlayTranslation(boolean playTranslation) {
        this.isPlayTranslation = playTranslation;
    }

    public void setShowTranslation(boolean showTranslation) {
        this.isShowTranslation = showTranslation;
    }
}
