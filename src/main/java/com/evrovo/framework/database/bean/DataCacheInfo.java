/*
 * Plain holder for one cache row. id starts at -1, and key, url and date start null. Setters store
 * values exactly as given.
 */
package com.evrovo.framework.database.bean;

/**
 * 接口缓存记录：key为地址的摘要，url为请求地址，date为缓存到期时间(yyyy-MM-dd HH:mm:ss)；id为-1表示未保存
 */
public class DataCacheInfo {

    private int id = -1;
    private String key;
    private String url;
    /**
     * date is kept as a String, so any expiry comparison must parse it first.
     */
    private String date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
