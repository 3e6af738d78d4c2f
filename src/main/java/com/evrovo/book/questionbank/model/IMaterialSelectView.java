/*
 * Declares the single answer callback for the material selection view.
 */
package com.evrovo.book.questionbank.model;

public interface IMaterialSelectView{

    /**
     * 答题
     */
    void doAnswer();
}
