/*
 * A Serializable holder whose public fields receive a translation response, one entry per
 * translated segment.
 */
package com.evrovo.yyb.main.find.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 百度翻译返回：trans_result为翻译结果(src原文，dst译文)，字段名与返回的json一致
 */
public class BaiduTranslationBean implements Serializable {

    public List<TransResultBean> trans_result;

    public static class TransResultBean implements Serializable {
        public String src;
        public String dst;
    }
}
