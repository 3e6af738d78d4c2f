/*
 * Holds one row for a chapter list adapter. Each row has a chapter id and name and may also carry
 * a class-hour record, with a type code that records which constructor built it.
 */
package com.evrovo.yyb.clazz.student.trainthought.model.item;

import com.evrovo.yyb.clazz.student.trainthought.model.bean.TTClassHourInfo;

public class TTChapterAdapterItem {

    private String mChapterId;
    private String mChapterName;
    private TTClassHourInfo mClassHourInfo;
    /**
     * Set to 0 by the id-and-name constructor and to 1 by the constructor that takes a class-hour
     * record; nothing else changes it.
     */
    private int mItemType;

    public TTChapterAdapterItem(String chapterId, String chapterName) {
        this.mChapterId = chapterId;
        this.mChapterName = chapterName;
        this.mItemType = 0;
    }

    public TTChapterAdapterItem(String chapterId, String chapterName, TTClassHourInfo classHourInfo) {
        this.mChapterId = chapterId;
        this.mChapterName = chapterName;
        this.mClassHourInfo = classHourInfo;
        this.mItemType = 1;
    }

    public String getChapterId() {
        return mChapterId;
    }

    public String getChapterName() {
        return mChapterName;
    }

    public TTClassHourInfo getClassHourInfo() {
        return mClassHourInfo;
    }

    public int getItemType() {
        return mItemType;
    }

}
