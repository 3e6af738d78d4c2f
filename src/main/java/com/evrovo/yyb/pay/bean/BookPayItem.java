/*
 * Holds the order the server returns for an Alipay payment, and serves as the base that
 * BookWXPayItem extends with WeChat fields. It implements Serializable, so it can be passed with
 * Java serialization, and it carries no logic beyond getters and setters.
 */
package com.evrovo.yyb.pay.bean;

import java.io.Serializable;

/**
 * 支付订单 (支付宝): the order the server creates; orderSignInfo is the signed order string handed to
 * the Alipay SDK.
 */
public class BookPayItem implements Serializable {

    private String id;
    private String subject;
    private String body;
    private String puserId;
    private String outTradeNo;
    /**
     * totalFee is the only numeric field and defaults to 0.0 when never set, while every String
     * field defaults to null.
     */
    private double totalFee;
    private String createDate;
    /**
     * The signed string is stored whole; this class never splits, checks or rebuilds it.
     */
    private String orderSignInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPuserId() {
        return puserId;
    }

    public void setPuserId(String puserId) {
        this.puserId = puserId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public double getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(double totalFee) {
        this.totalFee = totalFee;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getOrderSignInfo() {
        return orderSignInfo;
    }

    public void setOrderSignInfo(String orderSignInfo) {
        this.orderSignInfo = orderSignInfo;
    }
}
