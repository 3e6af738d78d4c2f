/*
 * Holds one photo of a writing-contest entry: the author's user id, the image file, the like count
 * and whether the viewer has liked it.
 */
package com.evrovo.yyb.contest.module.bean;

/**
 * 作文大赛作品: the photo of a writing entry, its author and likes.
 */
public class WritingPhotoShowItem {

    private String puserId;
    private String imgFile;
    /**
     * likes is a count and like is the viewer's own flag; setting one does not change the other.
     */
    private int likes;
    private boolean like;

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public String getImgFile() {
        return imgFile;
    }

    public void setImgFile(String imgFile) {
        this.imgFile = imgFile;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }
}
