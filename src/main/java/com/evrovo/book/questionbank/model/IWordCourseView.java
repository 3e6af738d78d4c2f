/*
 * Declares one callback that checks whether every question on the current page is done.
 */
package com.evrovo.book.questionbank.model;

public interface IWordCourseView {

    /*判断当前页的题是否都已经做完了*/
    void questionResult();

}
