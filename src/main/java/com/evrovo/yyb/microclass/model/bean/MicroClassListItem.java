/*
 * Describes one row of the micro-class list. The view type picks the layout, and the other fields
 * carry what that layout shows: a series, left and right images, right text, a status, an image
 * address and a playing flag. Every setter returns the item itself, so a row can be built in one
 * chained expression.
 */
package com.evrovo.yyb.microclass.model.bean;

/**
 * 微课列表的一行: itemViewType 选布局 (-2 间隔, -1 分段标题, 0 我的系列, 1 系列, 2 目录条目)
 */
public class MicroClassListItem {

    private int itemViewType;
    private MicroClassSeriesListItem seriesListItem;
    /**
     * Both images are stored as ints and are 0 when never set.
     */
    private int leftImg;
    private int rightImg;
    private String rightText;
    private int itemStatus;
    private String imageUrl;
    private boolean playing;

    public int getItemViewType() {
        return itemViewType;
    }

    /**
     * Returns this, as every setter here does. For example, new
     * MicroClassListItem().setItemViewType(-1).setRightText(text) builds a section-title row in
     * one expression.
     */
    public MicroClassListItem setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
        return this;
    }

    public MicroClassSeriesListItem getSeriesListItem() {
        return seriesListItem;
    }

    public MicroClassListItem setSeriesListItem(MicroClassSeriesListItem seriesListItem) {
        this.seriesListItem = seriesListItem;
        return this;
    }

    public int getLeftImg() {
        return leftImg;
    }

    public MicroClassListItem setLeftImg(int leftImg) {
        this.leftImg = leftImg;
        return this;
    }

    public int getRightImg() {
        return rightImg;
    }

    public MicroClassListItem setRightImg(int rightImg) {
        this.rightImg = rightImg;
        return this;
    }

    public String getRightText() {
        return rightText;
    }

    public MicroClassListItem setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public MicroClassListItem setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
        return this;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public MicroClassListItem setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        return this;
    }

    public boolean isPlaying() {
        return playing;
    }

    public MicroClassListItem setPlaying(boolean playing) {
        this.playing = playing;
        return this;
    }
}
