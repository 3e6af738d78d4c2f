/*
 * View callbacks for the daily-sentence screen: a fresh sentence list, a further page to append,
 * and progress reported against a numeric id.
 */
package com.evrovo.yyb.main.sentence.model;

import com.evrovo.framework.mvp.BaseView;

import java.util.List;

/**
 * 每日一句接口
 */
public interface ISentenceView extends BaseView {

    /**
     * 加截句子列表
     * @param dataList
     */
    void loadSentenceList(List<SentenceItem> dataList);

    /**
     * 加截下一页句子列表
     * @param dataList
     */
    void loadNextSentenceList(List<SentenceItem> dataList);

    void setEvaluatorProgress(int id,int progress);
}
