/*
 * Callback interface that book pages and the book screen's panels use to ask the hosting screen to
 * act. BookContentFragment casts its activity to it, while SunPopupWindow, SpeechRelative and
 * YuanWenRelaitive are handed an instance.
 */
package com.galveren.ienglish.book.listener;

import com.galveren.ienglish.book.type.SpeechReadMode;

/**
 * 书页和书本界面的各面板通知书本界面的事件
 */
public interface UpdateListener {

    void SpeechControl(SpeechReadMode mode, String message);

    void checkAuth();

    void useLogin();

    void needBuy(String bookID);

    void BuyBook();

    void needToBuyBySpeech();

    void downloadModule(String moduleID, String moduleName, boolean isUpdate);

    void downloadBook();

    void onClickMusic(boolean play, String path);

    void showYuanWen(String yuanWen);

    void showTranslate();

    void setViewPagerScrollble(boolean scrollble);

    void flippedContent();

    void closeChoose();

    void onFinish();
}
