/*
 * Holds one purchasable price option for a book as a plain bean with getters and setters. Being
 * Serializable lets Java serialization carry it. Every field starts as null, false or 0 until its
 * setter is called.
 */
package com.galveren.flippedjxb.dialog;

import java.io.Serializable;

/**
 * 书本价格列表里的一个套餐
 */
public class PayInfo implements Serializable {

    private boolean isPackage;
    /**
     * Prices are kept as strings. Nothing in this class parses, formats or checks them, so any
     * rounding or currency handling is up to the code that sets and reads them.
     */
    private String price;
    private String name;
    private String bookEditionOrPackageId;
    private String validity;
    private String bookEditionOrPakcagePriceId;
    private String originalPrice;
    /**
     * An int code with no meaning defined in this class; it reads 0 when setPackageType was never
     * called.
     */
    private int packageType;

    public boolean isPackage() {
        return isPackage;
    }

    /**
     * The setter is named setPackage, to pair with the isPackage() getter for the boolean field.
     */
    public void setPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBookEditionOrPackageId() {
        return bookEditionOrPackageId;
    }

    public void setBookEditionOrPackageId(String bookEditionOrPackageId) {
        this.bookEditionOrPackageId = bookEditionOrPackageId;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getBookEditionOrPakcagePriceId() {
        return bookEditionOrPakcagePriceId;
    }

    public void setBookEditionOrPakcagePriceId(String bookEditionOrPakcagePriceId) {
        this.bookEditionOrPakcagePriceId = bookEditionOrPakcagePriceId;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }
}
