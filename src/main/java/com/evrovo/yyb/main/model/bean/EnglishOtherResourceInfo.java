/*
 * Describes one resource entry of the English home page; the same class serves several resource
 * kinds, so a given entry may fill only some fields. It is a mutable bean with one getter and
 * setter per field and no checks, and it keeps a publish date as text alongside a separate long
 * start date.
 */
package com.evrovo.yyb.main.model.bean;

/**
 * 英语首页资源(绘本、点读、播客、配音、每日一句、直播)
 */
public class EnglishOtherResourceInfo {

    private String id;
    private String name;
    private String image;
    private String translate;
    private String exMp3;
    private String exName;
    /**
     * Stored as text as received; nothing here formats or parses it.
     */
    private String publishDateStr;
    private String discourseId;
    private String wordKey;
    /**
     * A String rather than a number, so any comparison on it is textual.
     */
    private String readDifficulty;
    /**
     * wordNum and hits default to 0 when never set.
     */
    private int wordNum;
    private int hits;
    /**
     * A long, unlike publishDateStr; this class does not fix its unit or relate the two.
     */
    private long startDate;
    /**
     * Free text; no allowed values are checked here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    public String getExMp3() {
        return exMp3;
    }

    public void setExMp3(String exMp3) {
        this.exMp3 = exMp3;
    }

    public String getExName() {
        return exName;
    }

    public void setExName(String exName) {
        this.exName = exName;
    }

    public String getPublishDateStr() {
        return publishDateStr;
    }

    public void setPublishDateStr(String publishDateStr) {
        this.publishDateStr = publishDateStr;
    }

    public String getDiscourseId() {
        return discourseId;
    }

    public void setDiscourseId(String discourseId) {
        this.discourseId = discourseId;
    }

    public String getWordKey() {
        return wordKey;
    }

    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    public String getReadDifficulty() {
        return readDifficulty;
    }

    public void setReadDifficulty(String readDifficulty) {
        this.readDifficulty = readDifficulty;
    }

    public int getWordNum() {
        return wordNum;
    }

    public void setWordNum(int wordNum) {
        this.wordNum = wordNum;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
