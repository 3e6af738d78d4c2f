/*
 * View callbacks for opening a study screen with given parameters, or a purchase screen.
 */
package com.evrovo.book.easywords.model;

public interface IEasyWordsMainView {

    void openStudyActivity(String code, String ids, String range, boolean isLast);

    void openBuy();

}
