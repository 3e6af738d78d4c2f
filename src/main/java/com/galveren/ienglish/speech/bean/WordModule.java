/*
 * Serializable group holding one unit name and its words. The list starts empty, and getWords
 * returns the live field, so callers add words through it.
 */
package com.galveren.ienglish.speech.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单词表的一个单元：单元名和它的词
 */
public class WordModule implements Serializable {

    private String moduleName;
    private ArrayList<WordItem> words = new ArrayList<WordItem>();

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public ArrayList<WordItem> getWords() {
        return words;
    }
}
