/*
 * Translates requests from a web page's JavaScript bridge, each carried in a JsBridgeBean, into
 * calls on a single OnWebPagerListener, and builds the JSON replies for a few of them. The
 * getter-style methods first rename the incoming bean to the reply's bridge name, then notify the
 * listener unless interceptAction is true. Some of them also build a fresh JsBridgeBean with a
 * result, copy the request's callbackId onto it, and return it serialized with fastjson. Many
 * methods return early when the request's data object is null. All listener calls are skipped when
 * no listener was supplied.
 */
package com.evrovo.yyb.webpager.model;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.webpager.YYBWebApiHelper;
import com.evrovo.yyb.webpager.bean.JsBridgeBean;
import com.evrovo.yyb.webpager.bean.JsBridgeDataBean;

public class WebPagerUtil {

    /**
     * Receives every forwarded bridge request; it is set once in the constructor and is
     * null-checked before each use, so null is accepted.
     */
    private OnWebPagerListener onWebPagerListener;

    /**
     * A null listener is allowed: the forwarding methods then do nothing, and the JSON-producing
     * methods still build their replies where they can.
     */
    public WebPagerUtil(OnWebPagerListener onWebPagerListener) {
        this.onWebPagerListener = onWebPagerListener;
    }

    /**
     * The incoming bean is renamed to "setAESInfo" before the listener sees it, so the listener
     * receives a bean already named as the reply. interceptAction only suppresses that
     * notification; the reply is built either way.
     */
    private String getAESInfo(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setAESInfo");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getAESInfo(jsBridgeBean);
        }
        // The reply is a new bean rather than the mutated request, so the listener cannot change
        // what is serialized here; only the callbackId carries over from the request.
        JsBridgeBean setAESInfoBean = new JsBridgeBean();
        setAESInfoBean.setBridgeName("setAESInfo");
        setAESInfoBean.setCallbackId(jsBridgeBean.getCallbackId());
        JsBridgeDataBean dataBean = new JsBridgeDataBean();
        // The key and IV come from the shared base constants in GloableParams, not from the
        // request, so every caller gets the same pair.
        dataBean.setKey(GloableParams.getBaseConstants().getAesDecodeKey());
        dataBean.setIv(GloableParams.getBaseConstants().getAesIvParameter());
        setAESInfoBean.setData(dataBean);
        return JSON.toJSONString(setAESInfoBean);
    }

    /**
     * Only forwards the request and returns nothing; no name change and no null-data check happen
     * here, so the listener must handle a bean whose data is null.
     */
    private void getVolumnSize(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getVolumnSize(jsBridgeBean);
        }
    }

    /**
     * interceptAction is not read here, so the listener is notified whenever the data is non-null,
     * even for an intercepted call.
     */
    private void goToPage(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.goToPage(jsBridgeBean);
        }
    }

    /**
     * The only public forwarding method; it does no null-data check and does not read
     * interceptAction, so every call reaches the listener if one is set.
     */
    public void back(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.back(jsBridgeBean);
        }
    }

    /**
     * The bean is renamed to "setResult" only after the null-data check, so a request without data
     * keeps its original name and never reaches the listener.
     */
    private void setStoreCache(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        jsBridgeBean.setBridgeName("setResult");
        if (onWebPagerListener != null) {
            onWebPagerListener.setStoreCache(jsBridgeBean);
        }
    }

    /**
     * Same shape as setStoreCache, but here interceptAction true suppresses the listener call
     * after the rename to "setResult".
     */
    private void getHomeWorkGoalsListJSON(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        jsBridgeBean.setBridgeName("setResult");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getHomeWorkGoalsListJSON(jsBridgeBean);
        }
    }

    /**
     * Returns null when the request has no data, because the lookup key is read from that data;
     * otherwise the reply is built even when interceptAction is true.
     */
    private String getStoreCache(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return null;
        }
        jsBridgeBean.setBridgeName("setResult");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getStoreCache(jsBridgeBean);
        }
        // The reply copies the request's callbackId and takes its value from local storage, not
        // from the listener; the listener call above is only a notification.
        JsBridgeBean getStoreCache = new JsBridgeBean();
        getStoreCache.setBridgeName("setResult");
        getStoreCache.setCallbackId(jsBridgeBean.getCallbackId());
        // The stored value is looked up under the request's own key with an empty-string default
        // passed to Utils.webGetValue.
        String storeResult = Utils.webGetValue(BaseApp.getInstance(), jsBridgeBean.getData().getKey(), "");
        getStoreCache.setBridgeName("setResult");
        JsBridgeDataBean getStoreData = new JsBridgeDataBean();
        // Type and code are both fixed at 1 for every reply. The key is echoed back next to the
        // result, so a request with key "theme" gets a reply whose key is also "theme".
        getStoreData.setType(1);
        getStoreData.setCode(1);
        getStoreData.setKey(jsBridgeBean.getData().getKey());
        getStoreData.setResult(storeResult);
        getStoreCache.setData(getStoreData);
        return JSON.toJSONString(getStoreCache);
    }

    /**
     * Renames to "setResult" after the null-data check and forwards regardless of interceptAction;
     * nothing is returned here.
     */
    private void delStoreCache(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        jsBridgeBean.setBridgeName("setResult");
        if (onWebPagerListener != null) {
            onWebPagerListener.delStoreCache(jsBridgeBean);
        }
    }

    /**
     * Forwards only requests that carry data; interceptAction is not read.
     */
    private void changeScreen(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.changeScreen(jsBridgeBean);
        }
    }

    /**
     * The bean is renamed before the listener call, so the listener and YYBWebApiHelper both
     * receive it already named "setUserId".
     */
    private String getUserId(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setUserId");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getUserId(jsBridgeBean);
        }
        // The reply content is produced by YYBWebApiHelper from the renamed request, and this
        // method only serializes it.
        JsBridgeBean setUserIdBean = YYBWebApiHelper.getUserId(jsBridgeBean);
        return JSON.toJSONString(setUserIdBean);
    }

    /**
     * Same flow as getUserId: rename to "setVersion", optional listener notification, then
     * YYBWebApiHelper builds the reply that is serialized here.
     */
    private String getVersion(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setVersion");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getVersion(jsBridgeBean);
        }
        JsBridgeBean setVersionBean = YYBWebApiHelper.getVersion(jsBridgeBean);
        return JSON.toJSONString(setVersionBean);
    }

    /**
     * Needs non-null data only as a gate: the data itself is not read. The reply carries no
     * callbackId and never goes through the listener.
     */
    private String getAndroidApi(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return null;
        }
        JsBridgeBean getAndroidApi = new JsBridgeBean();
        getAndroidApi.setBridgeName("getAndroidApi");
        JsBridgeDataBean getAndroidData = new JsBridgeDataBean();
        // SDK_INT is turned into text by string concatenation, so API level 33 becomes the result
        // "33".
        getAndroidData.setResult("" + Build.VERSION.SDK_INT);
        getAndroidApi.setData(getAndroidData);
        return JSON.toJSONString(getAndroidApi);
    }

    /**
     * Plain forwarders for page navigation follow, each skipping requests without data and
     * ignoring interceptAction.
     */
    private void openPage(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.openPage(jsBridgeBean);
        }
    }

    private void openRecommendPage(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.openRecommendPage(jsBridgeBean);
        }
    }

    /**
     * The payment requests are forwarded unchanged whenever they carry data; this class builds no
     * reply for them.
     */
    private void goWXPay(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.goWXPay(jsBridgeBean);
        }
    }

    private void goAliPay(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.goAliPay(jsBridgeBean);
        }
    }

    /**
     * Both share requests need non-null data and are passed to the listener as received.
     */
    private void openPicShare(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }

        if (onWebPagerListener != null) {
            onWebPagerListener.openPicShare(jsBridgeBean);
        }
    }

    private void openShare(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.openShare(jsBridgeBean);
        }
    }

    /**
     * Forwards only when data is present and ignores interceptAction.
     */
    private void setWebBack(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.setWebBack(jsBridgeBean);
        }
    }

    /**
     * Uses two listener methods: the one-argument overload is a notification skipped on
     * interception, and the no-argument overload supplies the path itself.
     */
    private String getCurrentDirPath(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setCurrentDirPath");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getCurrentDirPath(jsBridgeBean);
        }
        // The path lookup is outside the interceptAction check, so an intercepted request still
        // gets a reply if the listener reports a path.
        if (null != onWebPagerListener) {
            String currentDirPath = onWebPagerListener.getCurrentDirPath();
            // TextUtils.isEmpty treats both null and "" as empty, so in either case no reply is
            // produced and the caller gets null; a null listener also leads to null below.
            if (TextUtils.isEmpty(currentDirPath)) {
                return null;
            } else {
                JsBridgeBean setCurrentDirPath = new JsBridgeBean();
                setCurrentDirPath.setBridgeName("setCurrentDirPath");
                setCurrentDirPath.setCallbackId(jsBridgeBean.getCallbackId());
                JsBridgeDataBean setCurrentDirData = new JsBridgeDataBean();
                setCurrentDirData.setResult(currentDirPath);
                setCurrentDirPath.setData(setCurrentDirData);
                return JSON.toJSONString(setCurrentDirPath);
            }
        }
        return null;

    }

    /**
     * The reply is always built, even on interception or with no listener, because the token is
     * read from GloableParams rather than from the listener.
     */
    private String getToken(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setToken");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getToken(jsBridgeBean);
        }
        JsBridgeBean setToken = new JsBridgeBean();
        setToken.setBridgeName("setToken");
        setToken.setCallbackId(jsBridgeBean.getCallbackId());
        JsBridgeDataBean setTokenData = new JsBridgeDataBean();
        // Concatenating with "" turns whatever getToken returns into text; a null token would be
        // sent as the four-letter string "null".
        setTokenData.setResult(GloableParams.getToken() + "");
        setToken.setData(setTokenData);
        return JSON.toJSONString(setToken);
    }

    /**
     * Renamed to "setObsPlayUrl" and forwarded unless intercepted; any URL reply has to be
     * produced by the listener.
     */
    private void getObsPlayUrl(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setObsPlayUrl");
        if (!interceptAction && onWebPagerListener != null) {
            onWebPagerListener.getObsPlayUrl(jsBridgeBean);
        }
    }

    /**
     * Needs neither the listener nor request data, only the callbackId. The result is "1" when
     * GloableParams.isDevelopModel is true and "0" otherwise.
     */
    private String getVConsoleStatus(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        JsBridgeBean setVConsoleStatus = new JsBridgeBean();
        setVConsoleStatus.setBridgeName("setVConsoleStatus");
        setVConsoleStatus.setCallbackId(jsBridgeBean.getCallbackId());
        JsBridgeDataBean setVConsoleData = new JsBridgeDataBean();
        setVConsoleData.setResult(GloableParams.isDevelopModel ? "1" : "0");
        setVConsoleStatus.setData(setVConsoleData);
        return JSON.toJSONString(setVConsoleStatus);
    }

    /**
     * The loading, purchase and sign forwarders below take no data check and ignore
     * interceptAction, so they reach the listener for every request.
     */
    private void showLoading(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.showLoading(jsBridgeBean);
        }
    }

    private void hideLoading(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.hideLoading(jsBridgeBean);
        }
    }

    private void buySuccess(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.buySuccess(jsBridgeBean);
        }
    }

    private void goSign(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.goSign(jsBridgeBean);
        }
    }

    /**
     * Media playback and stop requests are forwarded only when they carry data.
     */
    private void videoPlay(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.videoPlay(jsBridgeBean);
        }
    }

    private void videoStop(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.videoStop(jsBridgeBean);
        }
    }

    /**
     * Forwards only requests with data; the request's content is left for the listener to read.
     */
    private void setManagePwd(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.setManagePwd(jsBridgeBean);
        }
    }

    /**
     * Forwarded only when the request carries data; this class does not touch the clipboard
     * itself.
     */
    private void nativeCopyText(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.nativeCopyText(jsBridgeBean);
        }
    }

    /**
     * The recording and evaluation forwarders each return early on null data and then pass the
     * bean unchanged.
     */
    private void sendRecording(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.sendRecording(jsBridgeBean);
        }
    }

    private void sendEvaluating(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.sendEvaluating(jsBridgeBean);
        }
    }

    private void stopEvaluating(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.stopEvaluating(jsBridgeBean);
        }
    }

    /**
     * Forwards only requests that carry data; the selection itself is left to the listener.
     */
    private void selectVideo(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.selectVideo(jsBridgeBean);
        }
    }

    /**
     * Audio play and stop are forwarded under the same null-data rule as video.
     */
    private void audioPlayer(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.audioPlayer(jsBridgeBean);
        }
    }

    private void audioStop(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.audioStop(jsBridgeBean);
        }
    }

    /**
     * The rename to "setBookInfo" happens before the null-data check, so even a request that
     * returns early has already had its bridge name changed.
     */
    private void getBookInfo(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        jsBridgeBean.setBridgeName("setBookInfo");
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.getBookInfo(jsBridgeBean);
        }
    }

    /**
     * Forwards only when data is present; interceptAction is not read.
     */
    private void openCommentsView(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.openCommentsView(jsBridgeBean);
        }
    }

    /**
     * Both analytics forwarders drop requests without data and pass the rest unchanged.
     */
    private void umengEvent(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.umengEvent(jsBridgeBean);
        }
    }

    private void eyybEvent(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.eyybEvent(jsBridgeBean);
        }
    }

    /**
     * Forwarded only with data present, like the other submission-style requests.
     */
    private void poetrySubmit(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.poetrySubmit(jsBridgeBean);
        }
    }

    /**
     * Needs non-null data before forwarding; this class does no dialing itself.
     */
    private void callPhone(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (jsBridgeBean.getData() == null) {
            return;
        }
        if (onWebPagerListener != null) {
            onWebPagerListener.callPhone(jsBridgeBean);
        }
    }

    /**
     * From here to the end of the class the forwarders have no null-data check and no rename, so
     * requests without data also reach the listener.
     */
    private void gameOverMessage(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.gameOverMessage(jsBridgeBean);
        }
    }

    private void h5DownloadZip(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.h5DownloadZip(jsBridgeBean);
        }
    }

    private void h5OpenModule(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.h5OpenModule(jsBridgeBean);
        }
    }

    private void changeUnit(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.changeUnit(jsBridgeBean);
        }
    }

    private void h5OpenScode(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.h5OpenScode(jsBridgeBean);
        }
    }

    private void setDiscReadData(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.setDiscReadData(jsBridgeBean);
        }
    }

    private void changeTime(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.changeTime(jsBridgeBean);
        }
    }

    private void readCacheFile(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.readCacheFile(jsBridgeBean);
        }
    }

    private void h5SaveImageToAlbum(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.h5SaveImageToAlbum(jsBridgeBean);
        }
    }

    private void gradeVersionRefresh(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.gradeVersionRefresh(jsBridgeBean);
        }
    }

    /**
     * The bean is not renamed and nothing is returned, so any height value must be sent back by
     * the listener.
     */
    private void getStatusBarHeight(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.getStatusBarHeight(jsBridgeBean);
        }
    }

    /**
     * Forwarded without checks or rename; the listener is responsible for any reply.
     */
    private void getUserInfoFromApp(JsBridgeBean jsBridgeBean, boolean interceptAction) {
        if (onWebPagerListener != null) {
            onWebPagerListener.getUserInfoFromApp(jsBridgeBean);
        }
    }

    /**
     * Callback surface for the bridge: each method receives the request bean, for getters usually
     * already renamed to the reply's bridge name. The single no-argument method returns the value
     * this class uses for the directory-path reply.
     */
    public interface OnWebPagerListener {
        void getAESInfo(JsBridgeBean jsBridgeBean);

        void getVolumnSize(JsBridgeBean jsBridgeBean);

        void goToPage(JsBridgeBean jsBridgeBean);

        void back(JsBridgeBean jsBridgeBean);

        void setStoreCache(JsBridgeBean jsBridgeBean);

        void getHomeWorkGoalsListJSON(JsBridgeBean jsBridgeBean);

        void getStoreCache(JsBridgeBean jsBridgeBean);

        void delStoreCache(JsBridgeBean jsBridgeBean);

        void changeScreen(JsBridgeBean jsBridgeBean);

        void getUserId(JsBridgeBean jsBridgeBean);

        void getVersion(JsBridgeBean jsBridgeBean);

        void openPage(JsBridgeBean jsBridgeBean);

        void openRecommendPage(JsBridgeBean jsBridgeBean);

        void goWXPay(JsBridgeBean jsBridgeBean);

        void goAliPay(JsBridgeBean jsBridgeBean);

        void openPicShare(JsBridgeBean jsBridgeBean);

        void getCurrentDirPath(JsBridgeBean jsBridgeBean);

        void setWebBack(JsBridgeBean jsBridgeBean);

        void openShare(JsBridgeBean jsBridgeBean);

        /**
         * Must return the path text; this class sends no reply when this returns null or empty.
         */
        String getCurrentDirPath();

        void getToken(JsBridgeBean jsBridgeBean);

        void getObsPlayUrl(JsBridgeBean jsBridgeBean);

        void showLoading(JsBridgeBean jsBridgeBean);

        void hideLoading(JsBridgeBean jsBridgeBean);

        void buySuccess(JsBridgeBean jsBridgeBean);

        void goSign(JsBridgeBean jsBridgeBean);

        void videoPlay(JsBridgeBean jsBridgeBean);

        void videoStop(JsBridgeBean jsBridgeBean);

        void setManagePwd(JsBridgeBean jsBridgeBean);

        void nativeCopyText(JsBridgeBean jsBridgeBean);

        void sendRecording(JsBridgeBean jsBridgeBean);

        void sendEvaluating(JsBridgeBean jsBridgeBean);

        void stopEvaluating(JsBridgeBean jsBridgeBean);

        void selectVideo(JsBridgeBean jsBridgeBean);

        void audioPlayer(JsBridgeBean jsBridgeBean);

        void audioStop(JsBridgeBean jsBridgeBean);

        void getBookInfo(JsBridgeBean jsBridgeBean);

        void openCommentsView(JsBridgeBean jsBridgeBean);

        void umengEvent(JsBridgeBean jsBridgeBean);

        void eyybEvent(JsBridgeBean jsBridgeBean);

        void poetrySubmit(JsBridgeBean jsBridgeBean);

        void callPhone(JsBridgeBean jsBridgeBean);

        void gameOverMessage(JsBridgeBean jsBridgeBean);

        void h5DownloadZip(JsBridgeBean jsBridgeBean);

        void h5OpenModule(JsBridgeBean jsBridgeBean);

        void changeUnit(JsBridgeBean jsBridgeBean);

        void h5OpenScode(JsBridgeBean jsBridgeBean);

        void setDiscReadData(JsBridgeBean jsBridgeBean);

        void changeTime(JsBridgeBean jsBridgeBean);

        void readCacheFile(JsBridgeBean jsBridgeBean);

        void h5SaveImageToAlbum(JsBridgeBean jsBridgeBean);

        void gradeVersionRefresh(JsBridgeBean jsBridgeBean);

        void getStatusBarHeight(JsBridgeBean jsBridgeBean);

        void getUserInfoFromApp(JsBridgeBean jsBridgeBean);
    }
}
