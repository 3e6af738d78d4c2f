package com.evrovo.book.knowledgestage.bean;

/**
 * 一个答错的单词, sent to the word book (errorWords): the word's id and the word.
 */
public class ErrorWordBean {

    private String wordId;
    private String name;

    public String getWordId() {
        return wordId;
    }

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
