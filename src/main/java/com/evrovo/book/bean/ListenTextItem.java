/*
 * A plain data holder for one text item, with getters and setters. Unlike most beans here, it is
 * not Parcelable, so it cannot be put into a Parcel as it is.
 */
package com.evrovo.book.bean;

/**
 * 单元的一个单词/短语/句子 (wordDetailList): the text (name), its meaning (paraphrase) and its audio (audioFile).
 */
public class ListenTextItem {

    private String id;
    private String name;
    private String paraphrase;
    private String audioFile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParaphrase() {
        return paraphrase;
    }

    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }
}
