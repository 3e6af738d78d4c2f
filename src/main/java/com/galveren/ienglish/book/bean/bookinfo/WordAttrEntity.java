/*
 * Adds the word text to the inherited id and rectangle; it stays null until setText is called.
 */
package com.galveren.ienglish.book.bean.bookinfo;

/**
 * 单词热区：单词
 */
public class WordAttrEntity extends BaseAttrEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
