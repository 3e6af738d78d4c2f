/*
 * Bundles the listen-article screen's data: the answer record, the chapter, its questions and the
 * unit list, matching what ListenTextModel delivers. Each setter returns this, so values can be
 * chained, for example new ListenTextViewBean().setChapterInfo(c).setQuestionItemList(q).
 */
package com.evrovo.yyb.listentext.model.bean;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.yyb.main.englishlisten.model.EarQuestionUserBean;

import java.util.List;

/**
 * 同步阅读viewModel数据
 */
public class ListenTextViewBean {

    private EarQuestionUserBean mAnswerInfo;//答题信息
    /**
     * Holds the chapter's paragraphs, with original text, translation and words.
     */
    private ListenTextChapterInfo mChapterInfo;//听文章 原文信息 包含原文 译文 与单词
    private List<QuestionItem> mQuestionItemList;
    private List<ListenTextUnitInfo> mUnitInfoList;

    public EarQuestionUserBean getAnswerInfo() {
        return mAnswerInfo;
    }

    public ListenTextChapterInfo getChapterInfo() {
        return mChapterInfo;
    }

    public List<QuestionItem> getQuestionItemList() {
        return mQuestionItemList;
    }

    public List<ListenTextUnitInfo> getUnitInfoList() {
        return mUnitInfoList;
    }

    /**
     * Returns the same instance so calls can be chained. Unset fields stay null.
     */
    public ListenTextViewBean setAnswerInfo(EarQuestionUserBean answerInfo) {
        mAnswerInfo = answerInfo;
        return this;
    }

    public ListenTextViewBean setChapterInfo(ListenTextChapterInfo chapterInfo) {
        mChapterInfo = chapterInfo;
        return this;
    }

    public ListenTextViewBean setQuestionItemList(List<QuestionItem> questionItemList) {
        mQuestionItemList = questionItemList;
        return this;
    }

    public ListenTextViewBean setUnitInfoList(List<ListenTextUnitInfo> unitInfoList) {
        mUnitInfoList = unitInfoList;
        return this;
    }
}
