/*
 * Serializable score settings with a pass mark of 60 and a full mark of 100 by default; the
 * evaluation page shows scores at or above the pass mark in the pass colour.
 */
package com.galveren.ienglish.speech.config;

import java.io.Serializable;

/**
 * 评测页的设置：及格分和满分（分数按它们分色）
 */
public class SpeechConfig implements Serializable {

    private int passScore = 60;
    private int fullScore = 100;

    public int getPassScore() {
        return passScore;
    }

    public void setPassScore(int passScore) {
        this.passScore = passScore;
    }

    public int getFullScore() {
        return fullScore;
    }

    public void setFullScore(int fullScore) {
        this.fullScore = fullScore;
    }
}
