/*
 * Image reference tagged as a local file or a network image by one of two type constants.
 */
package com.evrovo.yyb.clazz.teacher.clockin.model.bean;

/**
 * 打卡图片Bean
 */
public class ClockinImageBean {

    public static final int IMAGE_TYPE_LOCAL=0;
    public static final int IMAGE_TYPE_NET=1;

    private String mImage;
    private int mType;

    /**
     * The type is not checked against IMAGE_TYPE_LOCAL or IMAGE_TYPE_NET. Any int is stored as
     * given.
     */
    public ClockinImageBean(String image,int type){
        mImage=image;
        mType=type;
    }

    public String getImage() {
        return mImage;
    }

    public int getType() {
        return mType;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
