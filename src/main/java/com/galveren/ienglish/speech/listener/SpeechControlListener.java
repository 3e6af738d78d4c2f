package com.galveren.ienglish.speech.listener;

/**
 * 评测页（fragment）要界面做的事：提示下载资源、原音开关可否点、检查书本授权
 */
public interface SpeechControlListener {

    /**
     * @param isCatalog true 为目录（单元列表）资源，false 为当前单元
     */
    void showDownloadPrompt(boolean isCatalog);

    void setSwitchClickable(boolean isClickable);

    /**
     * @param canDownload 已购买时是否接着下载当前单元
     */
    void checkAuthorization(boolean canDownload);
}
