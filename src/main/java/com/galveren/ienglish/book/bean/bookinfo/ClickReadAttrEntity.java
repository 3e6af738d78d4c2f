/*
 * Adds a single text field to the inherited id and rectangle; it stays null until setText is
 * called.
 */
package com.galveren.ienglish.book.bean.bookinfo;

/**
 * 点读热区：点读音频路径
 */
public class ClickReadAttrEntity extends BaseAttrEntity {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
