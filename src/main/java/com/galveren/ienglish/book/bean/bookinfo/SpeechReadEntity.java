/*
 * Read-aloud hotspot ordered by its sequence number, so sorting a list of them puts the sentences
 * in reading order.
 */
package com.galveren.ienglish.book.bean.bookinfo;

/**
 * 朗读热区：一句的音频、顺序号和译文；按顺序号排序
 */
public class SpeechReadEntity extends BaseAttrEntity implements Comparable<SpeechReadEntity> {

    private String mp3;
    private int sequenced;
    private String translate;

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getSequenced() {
        return sequenced;
    }

    public void setSequenced(int sequenced) {
        this.sequenced = sequenced;
    }

    public String getTranslate() {
        return translate;
    }

    public void setTranslate(String translate) {
        this.translate = translate;
    }

    @Override
    public int compareTo(SpeechReadEntity another) {
        // Integer.compare avoids the overflow a subtraction could hit. Equal numbers compare as 0
        // even when other fields differ, so this ordering is not consistent with equals.
        return Integer.compare(sequenced, another.sequenced);
    }
}
