/*
 * Callbacks that let a word study screen page between words and open a question.
 */
package com.evrovo.book.easywords.model;

public interface IWordStudyView {

    /** 上一个单词 */
    void turnPrePager();

    /** 下一个单词 */
    void turnNextPager();

    /** 跳转到填写答案页面 */
    void goToQuestion();

}
