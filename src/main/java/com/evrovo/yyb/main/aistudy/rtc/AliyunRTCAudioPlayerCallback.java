/*
 * Events from AliyunRTCAudioPlayer, raised from the caller's thread or the player's play thread.
 */
package com.evrovo.yyb.main.aistudy.rtc;

/**
 * AI响应音频播放回调
 */
public interface AliyunRTCAudioPlayerCallback {

    void playStart();

    /**
     * @param buffOver        缓冲的数据是否已全部播完
     * @param buffRemaining   未播放的数据块数
     */
    void playOver(boolean buffOver, int buffRemaining);

    void showLog(String tag, String msg);

    /**
     * 每播放一块数据回调一次
     */
    int onPlayerData(byte[] data, int size);

    /**
     * Receives the state before the change, as a STATE_ constant.
     */
    void playerStateChanged(int older);

    void playSoundLevel(int level);
}
