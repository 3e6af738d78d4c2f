/*
 * Serializable value object for one word in the word list. menuPosition is what the word adapter
 * uses as the header id, so it decides which unit group the word falls in.
 */
package com.galveren.ienglish.speech.bean;

import java.io.Serializable;

/**
 * 单词表的一个词：单词、释义、所在单元的序号（menuPosition）和在单元里的序号（position）
 */
public class WordItem implements Serializable {

    private String word;
    private String meaning;
    private String moduleName;
    /**
     * Should be the same for every word of one unit and differ between units.
     */
    private int menuPosition;
    private int position;

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
