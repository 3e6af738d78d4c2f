/*
 * Holds a response envelope in seven public fields with matching getters and setters, so callers
 * can use either form; the type parameter T is declared but no field or method uses it.
 */
package com.evrovo.framework.bean;

/**
 * 接口返回的统一结构：success为是否成功，obj为数据(JSON文本)，msg为提示，code为错误码，
 * attributes为附加数据(JSON文本)，point为本次获得的积分，status为true时obj是加密的；
 * 类型参数T是请求的返回类型(与HttpCallback<T>一致)
 */
public class BaseCallModelItem<T> {

    public boolean success;
    /**
     * Left as raw text, so callers parse it themselves.
     */
    public String obj;
    public String msg;
    public String code;
    public String attributes;
    /**
     * A String rather than a number, so it needs parsing before arithmetic.
     */
    public String point;
    /**
     * As a boolean field it is false until set.
     */
    public boolean status;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
