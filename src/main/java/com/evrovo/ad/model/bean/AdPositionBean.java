package com.evrovo.ad.model.bean;

/**
 * 资源位：v2/ad/queryPostionList 返回的列表项。调用方只传递列表，不读取其中的字段。
 */
public class AdPositionBean {
}
