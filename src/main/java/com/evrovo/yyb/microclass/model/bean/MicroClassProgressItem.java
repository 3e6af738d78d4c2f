/*
 * Pairs a chapter id with a watched flag. status is false until it is set, so an item that has not
 * been filled reads as not watched.
 */
package com.evrovo.yyb.microclass.model.bean;

/**
 * 微课学习进度: whether a chapter (weiChapterId) was watched.
 */
public class MicroClassProgressItem {

    private String weiChapterId;
    private boolean status;

    public String getWeiChapterId() {
        return weiChapterId;
    }

    public void setWeiChapterId(String weiChapterId) {
        this.weiChapterId = weiChapterId;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
