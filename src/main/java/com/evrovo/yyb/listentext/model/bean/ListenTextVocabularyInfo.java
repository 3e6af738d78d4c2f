/*
 * Plain holder pairing a vocabulary id with its display text; the constructor sets both fields,
 * the setters can replace them, and neither checks for null or empty values.
 */
package com.evrovo.yyb.listentext.model.bean;

public class ListenTextVocabularyInfo {

    private String mId;
    private String mVocabularyText;

    public ListenTextVocabularyInfo(String id, String vocabularyText) {
        this.mId = id;
        this.mVocabularyText = vocabularyText;
    }

    public String getId() {
        return mId;
    }

    public String getVocabularyText() {
        return mVocabularyText;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setVocabularyText(String vocabularyText) {
        this.mVocabularyText = vocabularyText;
    }
}
