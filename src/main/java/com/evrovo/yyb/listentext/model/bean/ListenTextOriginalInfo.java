/*
 * Plain holder for an article's original title, translated title and its ListenTextParagraphInfo
 * paragraphs.
 */
package com.evrovo.yyb.listentext.model.bean;

import java.util.List;

/**
 * 原文信息
 */
public class ListenTextOriginalInfo {
    private String mName;//原文的标题
    private String mTranslationName;//译文的标题
    /**
     * Elements carry long begin/end times, not the int times of ListenTextChapterParagraphInfo.
     */
    private List<ListenTextParagraphInfo> mParagraphInfoList;//段落信息

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getTranslationName() {
        return mTranslationName;
    }

    public void setTranslationName(String translationName) {
        mTranslationName = translationName;
    }

    public List<ListenTextParagraphInfo> getParagraphInfoList() {
        return mParagraphInfoList;
    }

    public void setParagraphInfoList(List<ListenTextParagraphInfo> paragraphInfoList) {
        mParagraphInfoList = paragraphInfoList;
    }
}
