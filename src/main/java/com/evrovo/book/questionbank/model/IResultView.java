package com.evrovo.book.questionbank.model;

/**
 * Result page callback; turnPage moves the host to page pos.
 */
public interface IResultView {

    /**
     * 翻页
     * @param pos
     */
    void turnPage(int pos);
}
