package com.evrovo.book.easywords.model;

/**
 * 单词列表 页面回调
 */
public interface  IWordListView {

    /** 播放音频 */
    void playAudio(int position, String audioUrl);

}
