package com.evrovo.book.unittest.bean;

/**
 * 试卷的一道题 (queryQuestionbyExamId): the list is parsed from the answer; no field of it is read.
 */
public class QuestionbyExamBean {
}
