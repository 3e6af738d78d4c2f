/*
 * Callbacks a question page implements so question code can drive it: mark a question done or not,
 * show or hide the bottom bar, analysis, redo, check buttons and answer card for a position, open
 * the next page, report a submit, open an image picker and refresh.
 */
package com.evrovo.book.questionbank.model;

import java.util.ArrayList;

public interface IQuestionView{

    /**
     * 题目完成 : 0 - 未完成  1 - 完成
     * @param status
     */
    void checkQuestion(int status);

    /**
     * 展示答题底部
     */
    void showNextBottom(int nextPos);

    /**
     * 隐藏答题底部
     */
    void hideNextBottom(int nextPos);

    /**
     * 打开下一页
     */
    void openNextPage(int nextNum);

    /**
     * 展示习题分析
     */
    void showAnalysisBtn(int nextPos);

    /**
     * 隐藏习题分析
     */
    void hideAnalysisBtn(int nextPos);

    /**
     * 展示重做按钮
     *
     */
    void showAgainBtn(int nextPos);

    /**
     * 隐藏重做按钮
     *
     */
    void hideAgainBtn(int nextPos);

    /**
     * 打开答案卡
     */
    void showAnswerCard(int nextPos);

    /**
     * 关闭答案卡
     */
    void hideAnswerCard(int nextPos);

    /**
     * 题目提交方法回调
     * @param index
     */
    void submitResult(int index);

    /**
     * The list parameter is typed as ArrayList, so callers must pass that concrete class and not
     * any List.
     */
    void openImageSelector(int position, int count, ArrayList<String> list);


    /**
     * 刷新
     */
    void refreshFragment();

    /**
     * Pairs with hideCheckBtn; both take a position, like the other show and hide calls.
     */
    void showCheckBtn(int position);

    void hideCheckBtn(int position);
    
}
