/*
 * Serializable so a list of these can travel as the speechBestScore extra. A null recordPath marks
 * a sentence not yet recorded: SpeechTestFragment waits until all are set, and SpeechBestScoreLl
 * ignores taps on such rows.
 */
package com.galveren.ienglish.speech.model;

import java.io.Serializable;

/**
 * 一句的最好成绩：句子、分数和那次录音（16 kHz PCM）的路径
 */
public class SpeechBestScoreItem implements Serializable {

    private String text;
    private int score;
    private String recordPath;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }
}
