/*
 * Keeps one process-wide set of four speech evaluation engines (online and offline, for English
 * and for Chinese) and sends each request to one of them by language and by whether offline
 * evaluation is allowed. initEngine must run before the other calls have any effect, because every
 * setter and query skips engines that are still null. Most methods pick the Chinese pair when
 * keyLang equals "chinese" ignoring case, and the English pair for anything else, including null.
 * Two values from the system settings in GloableParams are read lazily and cached until onDestroy
 * drops the instance.
 */
package com.evrovo.framework.speech;

import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

/**
 * 评测引擎管理类
 */
public class XSEngineMgr {

    /**
     * Evaluated once when the class loads, so later changes to the base constants never turn
     * toasts on or off.
     */
    private static final boolean isShowToast = GloableParams.getBaseConstants() != null
            && !TextUtils.isEmpty(GloableParams.getBaseConstants().getAddress());

    /**
     * onDestroy sets this back to null, so the next getInstance builds a new manager with no
     * engines until initEngine runs again.
     */
    private static XSEngineMgr sInstance = null;
    /**
     * 在线英文引擎
     */
    private SingSoundSpeech mXSEnSpeech;
    /**
     * 在线中文引擎
     */
    private SingSoundCnSpeech mXSCnSpeech;
    /**
     * 离线英文引擎
     */
    private NativeSingSoundSpeech mXSNativeEnSpeech;
    /**
     * 离线中文引擎
     */
    private SingSoundCnSpeech mXSNativeCnSpeech;

    /**
     * -1 means not loaded yet; getTypeThres replaces it with a value of 0 or more.
     */
    private int mTypeThres = -1;
    /**
     * null means not loaded yet; getRateScale fills it with a non-empty string.
     */
    private String mRateScale;

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * managers.
     */
    public static XSEngineMgr getInstance() {
        if (sInstance == null) {
            synchronized (XSEngineMgr.class) {
                if (sInstance == null) {
                    sInstance = new XSEngineMgr();
                }
            }
        }
        return sInstance;
    }

    private XSEngineMgr() {
    }

    /**
     * Only missing engines are created, so repeated calls are cheap and keep existing engines
     * along with their listeners and paths.
     */
    public void initEngine(Context context) {
        // If one constructor throws, the engines after it in this order stay null and are tried
        // again on the next call.
        try {
            if (mXSEnSpeech == null) {
                mXSEnSpeech = new SingSoundSpeech(context);
            }
            if (mXSNativeEnSpeech == null) {
                mXSNativeEnSpeech = new NativeSingSoundSpeech(context);
            }
            if (mXSCnSpeech == null) {
                mXSCnSpeech = new SingSoundCnSpeech(context, false);
            }
            if (mXSNativeCnSpeech == null) {
                mXSNativeCnSpeech = new SingSoundCnSpeech(context, true);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 获取引擎
     */
    public Speech getSpeechOld(String keyLang, boolean isNative) {
        // Unlike getSpeech, only the exact string "english" selects an English engine, and every
        // other key gets the online Chinese engine, never the offline one.
        Speech temp = null;
        if ("english".equals(keyLang)) {
            // The offline English engine is used only when isNative is set and both member flags
            // are false.
            if (isNative
                    && !GloableParams.isIsGlodMember()
                    && !GloableParams.isIsPtMember()) {
                temp = mXSNativeEnSpeech;
            } else {
                temp = mXSEnSpeech;
            }
        } else {
            temp = mXSCnSpeech;
        }
        // The engine is not ready for this call, so null is returned to the caller; initEngine is
        // only started so that a later call can succeed.
        if (temp == null) {
            LogUtils.e("评测引擎初始化中，请稍后重试~");
            initEngine(BaseApp.getInstance());
        }
        return temp;
    }

    /**
     * 获取引擎
     */
    public Speech getSpeech(String keyLang, String audioType, String refText, boolean isNative) {
        // For both languages isSupportOffline decides between offline and online; for example,
        // keyLang "Chinese" with audioType "cn.poet.score" yields mXSCnSpeech.
        Speech temp = null;
        if ("chinese".equalsIgnoreCase(keyLang)) {
            if (isSupportOffline(keyLang, audioType, refText)) {
                temp = mXSNativeCnSpeech;
            } else {
                temp = mXSCnSpeech;
            }
        } else {
            if (isSupportOffline(keyLang, audioType, refText)) {
                temp = mXSNativeEnSpeech;
            } else {
                temp = mXSEnSpeech;
            }
        }
        if (temp == null) {
            LogUtils.e("评测引擎初始化中，请稍后重试~");
            initEngine(BaseApp.getInstance());
        }
        return temp;
    }

    public void setEvaluatorPath(String keyLang, String path) {
        // An empty path is ignored, so the engines keep their previous paths.
        if (TextUtils.isEmpty(path)) {
            return;
        }

        // Both engines of the language get the path, so it applies whichever of the two getSpeech
        // later returns.
        if ("chinese".equalsIgnoreCase(keyLang)) {
            if (mXSCnSpeech != null) {
                mXSCnSpeech.setEvaluatorPath(path);
            }
            if (mXSNativeCnSpeech != null) {
                mXSNativeCnSpeech.setEvaluatorPath(path);
            }
        } else {
            if (mXSEnSpeech != null) {
                mXSEnSpeech.setEvaluatorPath(path);
            }
            if (mXSNativeEnSpeech != null) {
                mXSNativeEnSpeech.setEvaluatorPath(path);
            }
        }
    }

    /**
     * The listener type picks the language: SpeechListener goes to the English pair and
     * SpeechCnListener to the Chinese pair.
     */
    public void setSpeechListener(SpeechListener listener) {
        if (mXSEnSpeech != null) {
            mXSEnSpeech.setSpeechListener(listener);
        }
        if (mXSNativeEnSpeech != null) {
            mXSNativeEnSpeech.setSpeechListener(listener);
        }
    }

    public void setSpeechListener(SpeechCnListener listener) {
        if (mXSCnSpeech != null) {
            mXSCnSpeech.setSpeechListener(listener);
        }
        if (mXSNativeCnSpeech != null) {
            mXSNativeCnSpeech.setSpeechListener(listener);
        }
    }

    /**
     * True if either engine of the language reports ready; false if both are null.
     */
    public boolean isReady(String keyLang) {
        if ("chinese".equalsIgnoreCase(keyLang)) {
            if((mXSCnSpeech != null && mXSCnSpeech.isReady())
                    || (mXSNativeCnSpeech != null && mXSNativeCnSpeech.isReady())){
                return true;
            }
        } else {
            if((mXSEnSpeech != null && mXSEnSpeech.isReady())
                    || (mXSNativeEnSpeech != null && mXSNativeEnSpeech.isReady())){
                return true;
            }
        }
        return false;
    }

    /**
     * Any value other than "chinese", including null, configures the English pair.
     */
    public void setEvaluatorLanguage(String lang) {
        if ("chinese".equalsIgnoreCase(lang)) {
            if (mXSCnSpeech != null) {
                mXSCnSpeech.setEvaluatorLanguage(1);
            }
            if (mXSNativeCnSpeech != null) {
                mXSNativeCnSpeech.setEvaluatorLanguage(1);
            }
        } else {
            if (mXSEnSpeech != null) {
                mXSEnSpeech.setEvaluatorLanguage(0);
            }
            if (mXSNativeEnSpeech != null) {
                mXSNativeEnSpeech.setEvaluatorLanguage(0);
            }
        }
    }

    /**
     * Credentials reach only the two online engines; the offline engines are never given them
     * here.
     */
    public void setAuthInfo(String appId, String appKey) {
        if (mXSEnSpeech != null) {
            mXSEnSpeech.setAuthInfo(appId, appKey);
        }
        if (mXSCnSpeech != null) {
            mXSCnSpeech.setAuthInfo(appId, appKey);
        }
    }

    /**
     * True while either engine of the language reports an evaluation in progress.
     */
    public boolean isEvaluator(String keyLang) {
        if ("chinese".equalsIgnoreCase(keyLang)) {
            if ((mXSCnSpeech != null && mXSCnSpeech.isEvaluator())
                    || (mXSNativeCnSpeech != null && mXSNativeCnSpeech
                    .isEvaluator())) {
                return true;
            }
        } else {
            if ((mXSEnSpeech != null && mXSEnSpeech.isEvaluator())
                    || (mXSNativeEnSpeech != null && mXSNativeEnSpeech
                    .isEvaluator())) {
                return true;
            }
        }
        return false;
    }

    public String getEvaluatorPath(String keyLang, String page) {
        // An empty page returns "" without asking any engine.
        if (TextUtils.isEmpty(page)) {
            return "";
        }
        String path = "";
        if ("chinese".equalsIgnoreCase(keyLang)) {
            // The online engine's path wins, and the offline engine is asked only when the online
            // one is missing or returns an empty path.
            path = mXSCnSpeech != null ? mXSCnSpeech.getEvaluatorPath(page)
                    : "";
            if (TextUtils.isEmpty(path)) {
                path = mXSNativeCnSpeech != null ? mXSNativeCnSpeech
                        .getEvaluatorPath(page) : "";
            }
        } else {
            path = mXSEnSpeech != null ? mXSEnSpeech.getEvaluatorPath(page)
                    : "";
            if (TextUtils.isEmpty(path)) {
                path = mXSNativeEnSpeech != null ? mXSNativeEnSpeech
                        .getEvaluatorPath(page) : "";
            }

        }
        return path;
    }

    /**
     * 停止正在进行的评测
     */
    public void stopEvaluator(String keyLang) {
        // Only engines that report an evaluation in progress are stopped, and both are checked, so
        // an active online and offline run are both ended.
        if ("chinese".equalsIgnoreCase(keyLang)) {
            if (mXSCnSpeech != null && mXSCnSpeech.isEvaluator()) {
                mXSCnSpeech.stopEvaluator();
            }
            if (mXSNativeCnSpeech != null && mXSNativeCnSpeech.isEvaluator()) {
                mXSNativeCnSpeech.stopEvaluator();
            }
        } else {
            if (mXSEnSpeech != null && mXSEnSpeech.isEvaluator()) {
                mXSEnSpeech.stopEvaluator();
            }
            if (mXSNativeEnSpeech != null && mXSNativeEnSpeech.isEvaluator()) {
                mXSNativeEnSpeech.stopEvaluator();
            }
        }
    }

    /**
     * Once a value of 0 or more is cached, the settings are never read again on this instance,
     * even if they change.
     */
    public int getTypeThres() {
        if (mTypeThres >= 0) {
            return mTypeThres;
        }
        SysSetItem sysSet = GloableParams.getBaseConstants() != null ? GloableParams
                .getBaseConstants().getSysSet() : null;
        // Missing base constants or settings give 0, and a negative parsed value is clamped to 0
        // below.
        mTypeThres = sysSet != null ? TextTools.toInteger(sysSet.getTypeThres(),
                0) : 0;
        if (mTypeThres < 0) {
            mTypeThres = 0;
        }
        return mTypeThres;
    }

    /**
     * The cached string is returned as is; only its emptiness is checked on later calls.
     */
    public String getRateScale() {
        if (!TextUtils.isEmpty(mRateScale)) {
            return mRateScale;
        }
        SysSetItem sysSet = GloableParams.getBaseConstants() != null ? GloableParams
                .getBaseConstants().getSysSet() : null;
        // Missing settings, an empty value, or one that parses to 0 or less (for example "0") all
        // end up as "1".
        mRateScale = sysSet != null ? sysSet.getRateScale() : "1";
        if(TextUtils.isEmpty(mRateScale) || TextTools.toInteger(mRateScale) <= 0) {
            mRateScale = "1";
        }
        return mRateScale;
    }


    /**
     * 是否支持离线引擎：
     * 1.后台控制
     * 2.非仅在线支持的评测类型
     * 3.文本是否包含指定发音
     */
    public static boolean isSupportOffline(String keyLang, String audioType,
                                           String refText) {
        // The checks run in a fixed order: settings switch, then audio type, then reference text.
        // If anything throws, the error is logged and offline is allowed.
        try {
            SysSetItem sysSet = GloableParams.getBaseConstants().getSysSet();
            // An offline status of "0" in the settings forces online evaluation for every request.
            if (sysSet != null
                    && "0".equals(TextTools.toString(sysSet.getOfflineStatus()))
                    ) {
                LogUtils.e("后台强制走在线评测:"
                        + GloableParams.getBaseConstants().getSysSet()
                        .getOfflineStatus());
                return false;
            }
            // These audio types are evaluated only online, whatever the language or text.
            if("en.alpha.score".equalsIgnoreCase(audioType)
                    || "en.nsp.score".equalsIgnoreCase(audioType)
                    || "en.mpd.score".equalsIgnoreCase(audioType)
                    || "en.pche.score".equalsIgnoreCase(audioType)
                    || "en.pqan.score".equalsIgnoreCase(audioType)
                    || "en.pict.score".equalsIgnoreCase(audioType)
                    || "en.retell.score".equalsIgnoreCase(audioType)
                    || "en.recite.score".equalsIgnoreCase(audioType)
                    || "cn.recite.score".equalsIgnoreCase(audioType)
                    || "cn.poet.score".equalsIgnoreCase(audioType)
                    ){
                LogUtils.d("在线评测, 只有在线评测才能支持的评测类型:"
                        + audioType);
                return false;
            }
            // The text is lowercased first, so "(Z:" matches as well as "(z:"; any of the four
            // markers, such as those added by SpeechHelper.processNewName, forces online
            // evaluation.
            String lowerText = TextTools.toLowerCase(refText);
            if (!TextUtils.isEmpty(lowerText)
                    && (lowerText.contains("(z:") ||
                    lowerText.contains("(p:") ||
                    lowerText.contains("<z:") ||
                    lowerText.contains("<:"))) {
                LogUtils.d("在线评测, 包含指定发音:" + refText);
                return false;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return true;
    }

    public static void showSpeechToast(String msg){
        // Toasts appear only when isShowToast was true at class load and the message is non-empty.
        if(isShowToast && !TextUtils.isEmpty(msg)){
            Utils.showToast(msg);
        }
    }

    public void onDestroy() {
        // The singleton is cleared first, so a later getInstance returns a new manager, while
        // callers still holding this one see all engines null and get no-ops.
        sInstance = null;
        if (mXSEnSpeech != null) {
            mXSEnSpeech.cancel();
            mXSEnSpeech = null;
        }
        if (mXSNativeEnSpeech != null) {
            mXSNativeEnSpeech.cancel();
            mXSNativeEnSpeech = null;
        }
        if (mXSCnSpeech != null) {
            mXSCnSpeech.cancel();
            mXSCnSpeech = null;
        }
        if (mXSNativeCnSpeech != null) {
            mXSNativeCnSpeech.cancel();
            mXSNativeCnSpeech = null;
        }
    }

}
