/*
 * Mutable Serializable bundle of continuous-reading options. A fresh config has mode 0, one play
 * per sentence, no pause, translation shown, both flags false and every range field null.
 */
package com.galveren.ienglish.book.config;

import java.io.Serializable;

/**
 * 连读设置（随书本界面存进 ACache "speech"）：模式（SpeechReadMode 的值）、单句、每句遍数、句间停顿秒数、
 * 显示翻译，以及复读的起止页（cid）和起止句序号、是否从头读、是否接着上次读
 */
public class SpeechReadConfig implements Serializable {

    private int mode;
    private boolean single;
    /**
     * Defaults to 1, so a config built without setters still plays each sentence once; zero or
     * negative values are not rejected.
     */
    private int speechReadTime = 1;
    /**
     * Pause between sentences in seconds; the default 0 means sentences follow without a gap.
     */
    private int speechReadDelay;
    private boolean showTranslate = true;
    private String startPage;
    /**
     * Positions are stored as strings while SpeechReadEntity sequence numbers are ints, so
     * comparing them needs a parse first.
     */
    private String startPosition;
    private String endPage;
    private String endPosition;
    /**
     * fromStart and recover are independent flags; nothing here stops both from being true.
     */
    private boolean fromStart;
    private boolean recover;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public boolean isSingle() {
        return single;
    }

    public void setSingle(boolean single) {
        this.single = single;
    }

    public int getSpeechReadTime() {
        return speechReadTime;
    }

    public void setSpeechReadTime(int speechReadTime) {
        this.speechReadTime = speechReadTime;
    }

    public int getSpeechReadDelay() {
        return speechReadDelay;
    }

    public void setSpeechReadDelay(int speechReadDelay) {
        this.speechReadDelay = speechReadDelay;
    }

    public boolean isShowTranslate() {
        return showTranslate;
    }

    public void setShowTranslate(boolean showTranslate) {
        this.showTranslate = showTranslate;
    }

    public String getStartPage() {
        return startPage;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public String getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(String startPosition) {
        this.startPosition = startPosition;
    }

    public String getEndPage() {
        return endPage;
    }

    public void setEndPage(String endPage) {
        this.endPage = endPage;
    }

    public String getEndPosition() {
        return endPosition;
    }

    public void setEndPosition(String endPosition) {
        this.endPosition = endPosition;
    }

    public boolean isFromStart() {
        return fromStart;
    }

    public void setFromStart(boolean fromStart) {
        this.fromStart = fromStart;
    }

    public boolean isRecover() {
        return recover;
    }

    public void setRecover(boolean recover) {
        this.recover = recover;
    }
}
