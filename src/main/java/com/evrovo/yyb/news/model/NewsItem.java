/*
 * Holds one news article as plain String fields with getters and setters and no logic, so the date
 * stays text and is never parsed or compared here.
 */
package com.evrovo.yyb.news.model;

/**
 * 资讯详情: the article shown in NewsActivity and BilingualActivity.
 */
public class NewsItem {

    /**
     * All fields start null until set, and no setter checks, trims or changes its value.
     */
    private String id;
    private String title;
    private String summary;
    private String content;
    private String date;
    /**
     * mainWord is kept apart from title and content; nothing here derives it from either.
     */
    private String mainWord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMainWord() {
        return mainWord;
    }

    public void setMainWord(String mainWord) {
        this.mainWord = mainWord;
    }
}
