/*
 * Plain holder for a type string and four int edges, with getters and setters. It is not
 * Parcelable, so it cannot be put into a Bundle as it stands.
 */
package com.evrovo.framework.bean;

/**
 * 拖动的位置：左上右下(像素)和类型
 */
public class DragMoveBean {

    private String type;
    /**
     * Each edge defaults to 0 and is stored exactly as given, with no check between opposite
     * edges.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getRight() {
        return right;
    }

    public void setRight(int right) {
        this.right = right;
    }

    public int getBottom() {
        return bottom;
    }

    public void setBottom(int bottom) {
        this.bottom = bottom;
    }
}
