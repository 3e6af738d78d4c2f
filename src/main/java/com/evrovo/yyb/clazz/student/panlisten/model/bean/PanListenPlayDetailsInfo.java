/*
 * Pairs one audio resource with the album it belongs to and passes both through an Android Parcel
 * as nested Parcelables. The resource comes first and the album second, both when writing and on
 * both read paths.
 */
package com.evrovo.yyb.clazz.student.panlisten.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PanListenPlayDetailsInfo implements Parcelable {
    /**
     * 音频资源参数
     */
    private PanListenAudioResInfo mAudioResourceVo;
    /**
     * 所属的专辑参数
     */
    private PanListenCompilationInfo mAudioCompilationVo;

    public PanListenPlayDetailsInfo() {
    }

    /**
     * readParcelable loads the written class by name through the given type's class loader. A null
     * field written by writeParcelable reads back as null.
     */
    protected PanListenPlayDetailsInfo(Parcel in) {
        this.mAudioResourceVo = in.readParcelable(PanListenAudioResInfo.class.getClassLoader());
        this.mAudioCompilationVo = in.readParcelable(PanListenCompilationInfo.class.getClassLoader());

    }

    public static final Parcelable.Creator<PanListenPlayDetailsInfo> CREATOR = new Parcelable.Creator<PanListenPlayDetailsInfo>() {
        @Override
        public PanListenPlayDetailsInfo createFromParcel(Parcel source) {return new PanListenPlayDetailsInfo(source);}

        @Override
        public PanListenPlayDetailsInfo[] newArray(int size) {return new PanListenPlayDetailsInfo[size];}
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the constructor and readFromParcel: resource first, then album.
        dest.writeParcelable(this.mAudioResourceVo, flags);
        dest.writeParcelable(this.mAudioCompilationVo, flags);
    }

    /**
     * Replaces both fields of an existing instance using the same reads as the constructor.
     */
    public void readFromParcel(Parcel source) {
        this.mAudioResourceVo = source.readParcelable(PanListenAudioResInfo.class.getClassLoader());
        this.mAudioCompilationVo = source.readParcelable(PanListenCompilationInfo.class.getClassLoader());
    }

    /**
     * Returns the held object itself, so changes to it are visible through this instance.
     */
    public PanListenCompilationInfo getAudioCompilationVo() {
        return mAudioCompilationVo;
    }

    public PanListenAudioResInfo getAudioResourceVo() {
        return mAudioResourceVo;
    }

    public void setAudioCompilationVo(PanListenCompilationInfo audioCompilationVo) {
        mAudioCompilationVo = audioCompilationVo;
    }

    public void setAudioResourceVo(PanListenAudioResInfo audioResourceVo) {
        mAudioResourceVo = audioResourceVo;
    }
}
