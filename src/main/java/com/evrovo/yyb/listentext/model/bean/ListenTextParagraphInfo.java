/*
 * Plain holder for one paragraph's text, translation, begin and end times as longs, and its
 * vocabulary list. Unlike ListenTextChapterParagraphInfo, it is not Parcelable and has no
 * no-argument constructor. Instances are built through the constructor and can be changed
 * afterwards with the setters.
 */
package com.evrovo.yyb.listentext.model.bean;

import java.util.List;

/**
 * 听文章段落信息
 */
public class ListenTextParagraphInfo {
    private String mText;//原文当前段落文字
    private String mTranslationText;//原文翻译内容
    private long mBeginTime;//原文开始时间
    private long mEndTime;//原文结束时间
    private List<ListenTextVocabularyInfo> mVocabularyInfoList;

    /**
     * The only constructor sets every field. Argument order is text, translation, begin, end,
     * vocabulary.
     */
    public ListenTextParagraphInfo(String text, String translationText, long beginTime, long endTime, List<ListenTextVocabularyInfo> vocabularyInfoList) {
        mText = text;
        mTranslationText = translationText;
        mBeginTime = beginTime;
        mEndTime = endTime;
        mVocabularyInfoList = vocabularyInfoList;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    public String getTranslationText() {
        return mTranslationText;
    }

    public void setTranslationText(String translationText) {
        mTranslationText = translationText;
    }

    public long getBeginTime() {
        return mBeginTime;
    }

    public void setBeginTime(long beginTime) {
        mBeginTime = beginTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public List<ListenTextVocabularyInfo> getVocabularyInfoList() {
        return mVocabularyInfoList;
    }

    public void setVocabularyInfoList(List<ListenTextVocabularyInfo> vocabularyInfoList) {
        mVocabularyInfoList = vocabularyInfoList;
    }
}
