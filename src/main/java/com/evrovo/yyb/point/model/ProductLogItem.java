/*
 * Holds one points-exchange record as plain fields with getters and setters and no logic.
 */
package com.evrovo.yyb.point.model;

/**
 * 积分兑换记录: when, what, how many and for how many points.
 */
public class ProductLogItem {

    private String createDate;
    private String productName;
    /**
     * productPoint and productCount are ints that default to 0; no total is computed from them
     * here.
     */
    private int productPoint;
    private int productCount;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getProductPoint() {
        return productPoint;
    }

    public void setProductPoint(int productPoint) {
        this.productPoint = productPoint;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }
}
