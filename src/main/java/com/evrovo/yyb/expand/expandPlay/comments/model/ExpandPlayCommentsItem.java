/*
 * Immutable record of one comment on an expand video: the constructor sets all seven fields at
 * once and only getters read them back, so a changed comment needs a new instance.
 */
package com.evrovo.yyb.expand.expandPlay.comments.model;

/**
 * 拓展视频的一条评论
 */
public class ExpandPlayCommentsItem {

    private String id;
    private String name;
    private String image;
    private String content;
    private int likes;
    private int comments;
    private String date;

    /**
     * Arguments are taken in field order; likes and comments are plain counts, and date is kept as
     * the string it was given, never parsed.
     */
    public ExpandPlayCommentsItem(String id, String name, String image, String content, int likes, int comments, String date) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.content = content;
        this.likes = likes;
        this.comments = comments;
        this.date = date;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getContent() {
        return content;
    }

    public int getLikes() {
        return likes;
    }

    public int getComments() {
        return comments;
    }

    public String getDate() {
        return date;
    }
}
