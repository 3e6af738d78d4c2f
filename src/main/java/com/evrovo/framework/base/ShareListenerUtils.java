/*
 * Sends share results to registered ShareResultListener objects. The listeners live in one static
 * list shared by every instance. addSuccess, addCancel and addError call each listener's
 * shareResult with 1, 0 or -1, along with the platform number and url.
 */
package com.evrovo.framework.base;

import android.content.Context;

import java.util.ArrayList;

/**
 * 分享结果监听的单例管理类
 */
public class ShareListenerUtils {

    private static ShareListenerUtils instance = null;
    private static final ArrayList<ShareResultListener> resultList = new ArrayList<>();

    private ShareListenerUtils() {
    }

    public synchronized static ShareListenerUtils getInstance(Context context) {
        if (instance == null) {
            instance = new ShareListenerUtils();
        }
        return instance;
    }

    public void addListener(ShareResultListener _listener) {
        // A listener already in the list, judged by equals, is not added again, so it hears each
        // event only once.
        if (!resultList.contains(_listener)) {
            resultList.add(_listener);
        }
    }

    public void removeListener(ShareResultListener _listener) {
        if (resultList.contains(_listener)) {
            resultList.remove(_listener);
        }
    }

    // 分享成功
    public void addSuccess(int platform, String url) {
        for (ShareResultListener _listener : resultList) {
            _listener.shareResult(1, platform, url);
        }
    }

    // 取消分享
    public void addCancel ( int platform, String url) {
        for (ShareResultListener _listener : resultList) {
            _listener.shareResult(0, platform, url);
        }
    }

    // 分享出错
    public void addError(int platform, String url) {
        for (ShareResultListener _listener : resultList) {
            _listener.shareResult(-1, platform, url);
        }
    }


}
