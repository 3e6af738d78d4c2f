/*
 * Receives the daily sentence list: a whole month to show, a next page to append, or an error
 * given as a code and a type.
 */
package com.evrovo.yyb.main.sentence.model;

import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * 每日一句列表接口
 */
public interface SentenceView extends BaseView {

    /**
     * 显示某一个月的句子列表
     */
    void showSentences(List<SentenceItem> sentenceItems);

    /**
     * 追加下一页句子
     */
    void appendSentences(List<SentenceItem> sentenceItems);

    /**
     * Both code and type are ints whose values are chosen by the caller.
     */
    void showError(int code, int type);
}
