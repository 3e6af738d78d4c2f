/*
 * Mutable bean for one dubbing line of a cartoon: the picture to show, the original audio file and
 * its length, its place in the sequence, and its translations. Every field has a plain getter and
 * setter with no checks.
 */
package com.evrovo.yyb.main.advanced.model;

/**
 * 动画配音的一句：图片、原音与翻译
 */
public class CartoonVideoBean {

    private String id;
    private String pictureName;
    private String audioName;
    /**
     * Kept as a double, so fractional lengths survive; this class does not fix the unit.
     */
    private double audioLength;
    /**
     * Ordering key among lines; nothing in this class sorts by it.
     */
    private int sort;
    private String translation;
    /**
     * Held separately from translation; each is set and read on its own.
     */
    private String translationChinese;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    public double getAudioLength() {
        return audioLength;
    }

    public void setAudioLength(double audioLength) {
        this.audioLength = audioLength;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTranslationChinese() {
        return translationChinese;
    }

    public void setTranslationChinese(String translationChinese) {
        this.translationChinese = translationChinese;
    }
}
