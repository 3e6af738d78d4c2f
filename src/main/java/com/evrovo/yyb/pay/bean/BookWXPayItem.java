/*
 * Extends the Alipay order bean with the WeChat payment fields, so one object carries both the
 * common order data and what a WeChat request needs. Every added field is a plain String.
 */
package com.evrovo.yyb.pay.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 微信支付订单: the order fields plus what the WeChat PayReq needs (the server names the package
 * field "package").
 */
public class BookWXPayItem extends BookPayItem {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String mPackage;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * package is a reserved word in Java, so the field is named mPackage. Both annotations map the
     * JSON key "package" to it. Without them, fastjson would use the property name taken from the
     * accessor.
     */
    @JSONField(name = "package")
    public String getmPackage() {
        return mPackage;
    }

    @JSONField(name = "package")
    public void setmPackage(String mPackage) {
        this.mPackage = mPackage;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    /**
     * timestamp is kept as a String, so it is passed on exactly as the server sent it, with no
     * numeric parsing.
     */
    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
