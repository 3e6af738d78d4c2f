/*
 * Mutable Serializable base for every page hotspot type. It holds a string id and an integer
 * rectangle that subclasses inherit, and each subclass adds its own payload fields.
 */
package com.galveren.ienglish.book.bean.bookinfo;

import java.io.Serializable;

/**
 * 书页上的一个热区：编号和位置大小（书页原图坐标）
 */
public class BaseAttrEntity implements Serializable {

    private String cid;
    private int x;
    private int y;
    private int width;
    private int height;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
