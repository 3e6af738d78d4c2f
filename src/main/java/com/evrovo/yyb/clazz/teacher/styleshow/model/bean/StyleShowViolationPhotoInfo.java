/*
 * Item in the list of report images. It has an item type fixed at construction and a photo path
 * that stays null until setPhotoPath, which returns this so calls chain.
 */
package com.evrovo.yyb.clazz.teacher.styleshow.model.bean;

/**
 * 举报内容图片数据bean
 */
public class StyleShowViolationPhotoInfo {
    /**
     * 图片类型
     */
    private int mItemType;

    /**
     * 图片路径
     */
    private String mPhotoPath;

    public StyleShowViolationPhotoInfo(int itemType) {
        mItemType = itemType;
    }

    public int getItemType() {
        return mItemType;
    }

    public String getPhotoPath() {
        return mPhotoPath;
    }

    public StyleShowViolationPhotoInfo setPhotoPath(String path) {
        mPhotoPath = path;
        return this;
    }
}
