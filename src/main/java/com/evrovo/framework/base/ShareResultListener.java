package com.evrovo.framework.base;

/**
 * Every registered listener is called for each share outcome, whichever share started it.
 */
public interface ShareResultListener {

    /**
     * @param result   1是成功,0是取消，-1是错误
     * @param platform 平台号
     * @param url      分享相关的url
     */
    void shareResult(int result, int platform, String url);

}
