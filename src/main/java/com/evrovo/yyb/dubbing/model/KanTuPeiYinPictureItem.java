/*
 * Serializable data for one picture in a dubbing item: ids, names, audio references, sort order,
 * translation and play time. Two setters transform their input, and the rest store it as given.
 */
package com.evrovo.yyb.dubbing.model;

import com.evrovo.framework.base.Common;

import java.io.Serializable;

public class KanTuPeiYinPictureItem implements Serializable {
    private String pictureId;
    private String pictureName;
    private String audioName;
    private String pictureFile;
    private String pictureOriginalFile;
    private String sysAudio;

    // 音频播放时间
    private double readTime;

    // 排序
    private int sort;

    // 翻译
    private String translate;

    /**
     * Keeps the raw argument in pictureOriginalFile and stores the Common.getOssUrl result in
     * pictureFile, so callers can read both forms afterwards.
     */
    public void setPictureFile(String pictureFile) {
        setPictureOriginalFile(pictureFile);
        pictureFile = Common.getOssUrl(pictureFile);
        this.pictureFile = pictureFile;
    }


    public String getAudioName() {
        return audioName;
    }

    public String getPictureFile() {
        return pictureFile;
    }

    public String getPictureId() {
        return pictureId;
    }

    public String getPictureName() {
        return pictureName;
    }

    public String getPictureOriginalFile() {
        return pictureOriginalFile;
    }

    public double getReadTime() {
        return readTime;
    }

    public int getSort() {
        return sort;
    }

    public String getSysAudio() {
        return sysAudio;
    }

    public String getTranslate() {
        return translate;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public void setPictureOriginalFile(String pictureOriginalFile) {
        this.pictureOriginalFile = pictureOriginalFile;
    }

    public void setReadTime(double readTime) {
        // Scales the input by 1000 before storing it, so setReadTime(2.5) makes getReadTime return
        // 2500.0.
        this.readTime = readTime * 1000;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSysAudio(String sysAudio) {
        this.sysAudio = sysAudio;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }
}
