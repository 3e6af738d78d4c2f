/*
 * Holds the questions of one homework detail in three separate lists, one each for unit-test
 * questions, plain questions and dictation words. Unlike the Parcelable beans beside it, this
 * class has only fields with getters and setters, so each list stays null until it is set.
 */
package com.evrovo.yyb.main.holidayhomework.bean;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.worddictation.bean.WordDictationItem;

import java.util.List;

/**
 * 作业详情的题目: the unit test questions (examQuestionList), the plain questions (questionList) or the
 * dictation words (wordList) of one homework detail.
 */
public class HomeworkQuestionBean {

    private List<UnitTestBean> examQuestionList;
    private List<QuestionItem> questionList;
    private List<WordDictationItem> wordList;

    public List<UnitTestBean> getExamQuestionList() {
        return examQuestionList;
    }

    public void setExamQuestionList(List<UnitTestBean> examQuestionList) {
        this.examQuestionList = examQuestionList;
    }

    public List<QuestionItem> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionItem> questionList) {
        this.questionList = questionList;
    }

    public List<WordDictationItem> getWordList() {
        return wordList;
    }

    public void setWordList(List<WordDictationItem> wordList) {
        this.wordList = wordList;
    }
}
