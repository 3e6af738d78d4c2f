/*
 * Routes speech-evaluation calls to either the iflytek engine or the XS engine, depending on the
 * current module id. Callers first set subject, module id and native flag through onResume, then
 * start, query and stop evaluation through this singleton. Each routed method calls
 * isIflytekEngine, which looks the module id up in a module list read lazily from the system
 * settings. XS calls are keyed by subject and build a Speech object from the pattern and reference
 * text, while iflytek calls go to its own singleton. A separate method fetches the XS warrant id
 * and key over HTTP, stores them and hands them to the XS engine.
 */
package com.evrovo.framework.speech;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.IflytekConfig;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.speech.iflytek.IflytekEngineMgr;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechModel;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;

import java.util.List;

import org.json.JSONArray;

/**
 * 描述: 科大讯飞/XS 评测引擎管理
 */
public class EvalEngineMgr {
    /**启用科大讯飞评测引擎的模块*/
    public static final List<String> IFLYTEK_MODULE_ID_LIST = TextTools.arrayToList(new String[]{
            "52",
            "521",
            "2000",
            "47",
            "quweipeiyin",
            "peiyinxiu",
            "ziPin",
            "letter",
    });
    /**特殊语气词*/
    public static final String[] SPECIAL_WORD_ARRAY = new String[]{
            "wow", "ha", "haha","oops","grr","grrr", "grrrr","sh","shh","brr","rr","hmm","mmm","mmmh","ah",
            "ahh", "aaah", "aaahh","aagghh","uh", "huh","ouch","hooray", "ah-choo","la", "dum-de-dum","oooooh",
            "zzzz","meow", "woof", "quack","cluck","moo","neigh","whoops","squeak","umm", "aah","aha","aww",
            "ahem", "eww","eh","er","ooh","hum","uh-huh","aha","whew","noooo", "pino"
    };
    /**
     * Passed to every XS getSpeech call; set by onResume or setIsNative and not used on the
     * iflytek path.
     */
    private boolean mIsNative;
    private String mSubject;//科目
    /**
     * When this is empty, isIflytekEngine returns false, so every routed call goes to the XS
     * engine.
     */
    private String mModuleId;//模块id, 为了判断是否启用科大讯飞评测引擎
    /**
     * Filled lazily from the system settings on the first routing check; while it stays null or
     * empty, each later check tries to load it again.
     */
    private List<String> mIflytekModuleIdList;//需要使用科大讯飞评测引擎的模块
    /**
     * Created on the first warrant refresh and reused for later refreshes.
     */
    private SpeechModel mSpeechModel;//用于获取XS的warrantId

    private EvalEngineMgr() {
    }

    /**
     * The holder class is initialised by the JVM on the first call here, so the instance is
     * created once and shared by all callers.
     */
    public static EvalEngineMgr getInstance() {
        return SInstanceHolder.sInstance;
    }

    private static final class SInstanceHolder {
        static final EvalEngineMgr sInstance = new EvalEngineMgr();
    }

    /**初始化评测引擎*/
    public void initEngine(Context context) {
        // XS is initialised before iflytek; if XS throws, iflytek init is skipped and the
        // Throwable is only logged, not passed to the caller.
        try {
            XSEngineMgr.getInstance().initEngine(context);
            IflytekEngineMgr.getInstance().init(context);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    public void setEvaluatorPath(String audioPath){
        if (isIflytekEngine()){
            IflytekEngineMgr.getInstance().setEvaluatorPath(audioPath);
        }else {
            // XS keys the audio path by the current subject, while iflytek takes the path alone.
            XSEngineMgr.getInstance().setEvaluatorPath(mSubject, audioPath);
        }
    }

    /**
     * 设置评分回调
     * @param speechListener 评分回调接口
     */
    public void setSpeechListener(SpeechListener speechListener){
        if (isIflytekEngine()){
            LogUtils.d("setSpeechListener::->iflytek, "+mSubject+","+mIsNative+","+speechListener);
            IflytekEngineMgr.getInstance().setSpeechListener(speechListener);
        }else {
            XSEngineMgr.getInstance().setSpeechListener(speechListener);
        }
    }
    /**
     * 设置cn评分的回调
     * @param speechCnListener
     */
    public void setSpeechListener(SpeechCnListener speechCnListener){
        // The cn listener goes to whichever engine the current module routes to, like the other
        // overload.
        if (isIflytekEngine()){
            IflytekEngineMgr.getInstance().setSpeechListener(speechCnListener);
        }else {
            XSEngineMgr.getInstance().setSpeechListener(speechCnListener);
        }
    }

    /**设置评测语言*/
    public void setEvaluatorLanguage(int lanType){
        // Only the iflytek engine receives lanType; the XS engine derives its language from
        // mSubject alone.
        if (isIflytekEngine()){
            IflytekEngineMgr.getInstance().setEvaluatorLanguage(lanType);
        }else {
            XSEngineMgr.getInstance().setEvaluatorLanguage(mSubject);
        }
    }

    /**
     * 英文问答题开始录音
     * @param type
     * @param path
     * @param baseData
     * @param imgData
     * @param mode
     * @return
     */
    public boolean startEvaluator(int type, String path, JSONArray baseData, JSONArray imgData, int mode){
        boolean flag = false;
        // A start request while an evaluation is running stops that evaluation and returns false,
        // so two start calls in a row act as start then stop.
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            LogUtils.e("\u79d1\u5927\u8baf\u98de\u6682\u4e0d\u652f\u6301\u82f1\u6587\u95ee\u7b54\u9898\u9898\u578b");
        }
        // The XS Speech is used for the "en.pqan.score" pattern even when the module routes to
        // iflytek; that branch only writes a log line.
        Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, "en.pqan.score", "", mIsNative);
        if (mSpeech != null){
            LogUtils.isDebuggable();
            flag = mSpeech.startEvaluator(type, path, baseData, imgData, mode);
        }
        return flag;
    }

    /**
     * 英文看图作文开始录音
     * @param pattern
     * @param evaluatorPath
     * @param baseData
     * @param imgData
     * @param mode
     * @return
     */
    public boolean startEvaluator(String pattern, String evaluatorPath, JSONArray baseData, JSONArray imgData, int mode){
        boolean flag = false;
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            LogUtils.e("\u79d1\u5927\u8baf\u98de\u6682\u4e0d\u652f\u6301\u82f1\u6587\u770b\u56fe\u4f5c\u6587\u9898\u578b");
        }
        // The caller's pattern both selects the XS Speech and is passed again to its
        // startEvaluator.
        Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, pattern, "", mIsNative);
        if (mSpeech != null){
            LogUtils.isDebuggable();
            flag = mSpeech.startEvaluator(pattern, evaluatorPath, baseData, imgData, mode);
        }
        return flag;
    }

    /**
     * 按一次开始评测
     *
     * @param syllx
     * @param id    录音数据用的音频id
     * @param refText  标准文本
     * @param altText  科大讯飞优先使用的文本
     * @param mode
     * @return
     */
    public boolean startEvaluator(int syllx, String id, String refText, String altText, int mode) {
        boolean flag = false;
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            //防止短时间重复开始评测
            if (BtnClickUtils.isFastDoubleClick()) return flag;
            // Iflytek prefers altText; for example refText "cat" and altText "kat" send "kat",
            // while an empty altText sends "cat".
            if (TextUtils.isEmpty(altText)){
                altText = refText;
            }
            flag = IflytekEngineMgr.getInstance().startEvaluator(syllx, id, altText, mode);
        }else {
            Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, "", refText, mIsNative);
            if (mSpeech != null) {
                LogUtils.isDebuggable();
                // XS prefers refText and falls back to altText only when refText is empty, the
                // reverse of the iflytek order.
                flag = mSpeech.startEvaluator(syllx, id, TextUtils.isEmpty(refText) ? altText : refText, mode);
            }
        }
        return flag;
    }

    /**
     * 按一次开始评测-指定音频时长
     *
     * @param pattern
     * @param evaluatorPath
     * @param fileText  XS优先使用的文本
     * @param labelText  科大讯飞优先使用的文本
     * @param acen
     * @param audioTime 音频时长:s
     * @return
     */
    public boolean startEvaluator(String pattern, String evaluatorPath, String fileText, String labelText,int acen, double audioTime) {
        boolean flag = false;
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            //防止短时间重复开始评测
            if (BtnClickUtils.isFastDoubleClick()) return flag;
            LogUtils.d("startEvaluator::->iflytek, "+labelText+", "+fileText+", "+acen);
            // Iflytek uses labelText when it is non-empty, otherwise fileText; audioTime is passed
            // through in seconds.
            if (TextUtils.isEmpty(labelText)){
                flag = IflytekEngineMgr.getInstance().startEvaluator(pattern, evaluatorPath, fileText, acen, audioTime);
            }else {
                flag = IflytekEngineMgr.getInstance().startEvaluator(pattern, evaluatorPath, labelText, acen, audioTime);
            }
        }else {
            // getSpeech receives fileText even when it is empty, while the text passed to
            // startEvaluator falls back to labelText.
            Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, pattern, fileText, mIsNative);
            LogUtils.d("startEvaluator::->xs, "+mSpeech+", "+pattern+", "+acen+", "+fileText);
            if (mSpeech != null) {
                LogUtils.isDebuggable();
                flag = mSpeech.startEvaluator(pattern, evaluatorPath, TextUtils.isEmpty(fileText) ? labelText : fileText, acen, audioTime);
            }
        }
        return flag;
    }

    /**
     * 按一次开始评测
     *
     * @param pattern
     * @param evaluatorPath
     * @param fileText  XS优先使用的文本
     * @param labelText  科大讯飞优先使用的文本
     * @param acen
     * @return
     */
    public boolean startEvaluator(String pattern, String evaluatorPath, String fileText, String labelText, int acen) {
        boolean flag = false;
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            //防止短时间重复开始评测
            if (BtnClickUtils.isFastDoubleClick()) return flag;
            // Same text order as the timed overload: labelText first for iflytek, fileText first
            // for XS.
            flag = IflytekEngineMgr.getInstance().startEvaluator(pattern, evaluatorPath, TextUtils.isEmpty(labelText) ? fileText : labelText, acen);
        }else {
            Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, pattern, fileText, mIsNative);
            if (mSpeech != null) {
                LogUtils.isDebuggable();
                flag = mSpeech.startEvaluator(pattern, evaluatorPath, TextUtils.isEmpty(fileText) ? labelText : fileText, acen);
            }
        }
        return flag;
    }

    /**
     * 使用pcm音频评测
     * @param path-pcm音频地址
     */
    public boolean startWithPCM(String path) {
        boolean flag = false;
        if (isEvaluator()){//正在评测, 停止评测
            stopEvaluator();
            return flag;
        }
        if (isIflytekEngine()){
            LogUtils.e("\u79d1\u5927\u8baf\u98de\u6682\u4e0d\u652f\u6301\u8be5\u7c7b\u578b");
        }
        // PCM evaluation always goes through XS, with empty pattern and text, whatever the module
        // routing.
        Speech mSpeech = XSEngineMgr.getInstance().getSpeech(mSubject, "", "", mIsNative);
        if (mSpeech != null){
            flag = mSpeech.startWithPCM(path);
        }
        return flag;
    }

    /**
     * 停止评测
     */
    public void stopEvaluator(){
        // The whole stop is skipped when the click check reports a fast repeat; otherwise both
        // engines are stopped whatever the current module routes to.
        if (BtnClickUtils.isFastDoubleClick()) return;
        IflytekEngineMgr.getInstance().stopEvaluator();
        XSEngineMgr.getInstance().stopEvaluator(mSubject);
    }

    /**
     * Reports the busy state of the routed engine only, which is what each start method checks
     * before deciding to stop instead of start.
     */
    public boolean isEvaluator(){
        boolean isEvaluator = false;
        if (isIflytekEngine()){
            isEvaluator = IflytekEngineMgr.getInstance().isEvaluator();
        } else {
            isEvaluator = XSEngineMgr.getInstance().isEvaluator(mSubject);
        }
        return isEvaluator;
    }

    /**
     * 获取评测的音频文件路径
     * @param path
     * @return
     */
    public String getEvaluatorPath(String path){
        String evaluatorPath = null;
        if (isIflytekEngine()){
            evaluatorPath = IflytekEngineMgr.getInstance().getEvaluatorPath(path);
        } else {
            evaluatorPath = XSEngineMgr.getInstance().getEvaluatorPath(mSubject, path);
        }
        return evaluatorPath;
    }

    public boolean isReady(){
        boolean ready = false;
        if (isIflytekEngine()){
            ready = IflytekEngineMgr.getInstance().isReady();
        } else {
            ready = XSEngineMgr.getInstance().isReady(mSubject);
        }
        return ready;
    }

    /**
     * Unlike stopEvaluator, this stops only the routed engine and has no fast-click check.
     */
    public void delete(){
        if (isIflytekEngine()){
            IflytekEngineMgr.getInstance().stopEvaluator();
        } else {
            XSEngineMgr.getInstance().stopEvaluator(mSubject);
        }
    }

    /**是否启用科大讯飞评测引擎*/
    private boolean isIflytekEngine(){
        boolean isIflytekEngine = false;
        // An empty module id falls back to XS before the settings are read at all.
        if (TextUtils.isEmpty(mModuleId)){
            LogUtils.e("\u6a21\u5757Id\u4e3a\u7a7a, \u4e0d\u4f7f\u7528\u8baf\u98de\u8bc4\u6d4b\u5f15\u64ce");
            return isIflytekEngine;
        }
        // With a settings value of "52,2000", module id "2000" selects iflytek and "47" selects
        // XS; a missing settings item or config leaves the list null, so XS is used.
        if (TextTools.isEmpty(mIflytekModuleIdList)){//为空的时候初始化配置数据
            SysSetItem sysSetItem = GloableParams.getBaseConstants().getSysSet();
            IflytekConfig xfConfig =  sysSetItem != null ? sysSetItem.getXfConfig() : null;
            mIflytekModuleIdList = xfConfig != null ? TextTools.arrayToArrayList(TextTools.splitString(xfConfig.getIsIFly(), ",")) : null;
        }
        if (!TextTools.isEmpty(mIflytekModuleIdList)) {
            isIflytekEngine = mIflytekModuleIdList.contains(mModuleId);
        }
        return isIflytekEngine;
    }

    private Application getApplication() {
        return BaseApp.getBaseApp();
    }

    public interface WarrantIdListener{
        void onSuccess(String warrantId, String warrantKey);
        void onError(String msg);
    }
    /**
     * Synchronisation covers only creating the model and issuing the request; the callbacks run
     * later outside this lock.
     */
    public synchronized void onRefreshWarrantIdByXS(){
        if (mSpeechModel == null) mSpeechModel = new SpeechModel();
        mSpeechModel.queryWarrantIdByXS(new BaseHttpModelListener<String[]>() {
            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem errorItem) {
                // On failure a toast shows the error message, empty when errorItem is null, and
                // the XS engine keeps its current auth info.
                Utils.showToast("\u83b7\u53d6warrantId\u5931\u8d25["+(errorItem != null ? errorItem.getMsg() :"")+"]\uff0c\u9000\u51faApp\u91cd\u65b0\u542f\u52a8");
            }

            @Override
            public void setItem(String[] item) {
                // Results with fewer than two elements are ignored; otherwise id and key are saved
                // as "id,key" under WARRANT_ID_XS_KEY and then passed to the XS engine.
                if (item != null && item.length >= 2){
                    String warrantId = TextTools.toString(item[0]);
                    String warrantKey = TextTools.toString(item[1]);
                    Utils.putValue(BaseApp.getInstance(), "WARRANT_ID_XS_KEY", warrantId +","+warrantKey);
                    XSEngineMgr.getInstance().setAuthInfo(warrantId, warrantKey);
                }
            }

            @Override
            public void setListData(List<String[]> listData, int pageIndex) {

            }
        });
    }

    /**
     * Must run before any start, stop or query call, because every routing decision and XS subject
     * key reads these fields; the cached module list is not reset here.
     */
    public void onResume(String subject, String moduleId, boolean isNative) {
        mSubject = subject;
        mModuleId = moduleId;
        mIsNative = isNative;
    }

    public void setIsNative(boolean isNative){
        this.mIsNative = isNative;
    }
}
