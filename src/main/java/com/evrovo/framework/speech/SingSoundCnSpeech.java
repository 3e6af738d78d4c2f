/*
 * Runs Chinese speech evaluation through the SingEngine library, either on the device or in the
 * cloud depending on isNative. The constructor queues engine creation and configuration on a
 * one-thread executor, and the engine's onReady callback sets isReady, which startEvaluator checks
 * before it does anything else. A start call builds the request JSON, plays a cue sound, then
 * starts the engine 500 ms later along with a countdown that reports progress and calls
 * stopEvaluator when it runs out. Engine callbacks update the running flag and forward results and
 * errors to the SpeechCnListener through a main-looper Handler, and each post checks the listener
 * for null again. delete stops the countdown, releases the engine and shuts down the executor.
 */
package com.evrovo.framework.speech;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.constraint.AudioTypeEnum;
import com.constraint.CoreProvideTypeEnum;
import com.constraint.OffLineSourceEnum;
import com.constraint.ResultBody;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.media.audio.SoundPoolUtils;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.xs.BaseSingEngine;
import com.xs.SingEngine;
import com.xs.impl.OnRealTimeResultListener;
import com.xs.impl.ResultListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingSoundCnSpeech implements Speech {
    private Context mContext;
    /**
     * Set true on start and in onBegin, and cleared by results, failing onEnd codes, VAD timeouts,
     * record stop and audio errors; isEvaluator reports it only while an engine exists.
     */
    protected Boolean mIsRunning = false;
    private CountDownTimer countDownTimer;
    /**
     * Tick period of the progress countdown in milliseconds, so onProgress is posted about five
     * times a second.
     */
    private int timeInterval = 200;
    /**
     * Only the engine's onReady callback sets this, and nothing resets it, not even delete.
     */
    private boolean isReady = false;
    /**
     * Volatile because the executor thread writes it and startEvaluator reads it on the caller's
     * thread.
     */
    private volatile boolean mInitFailed = false;
    private SingEngine mEngine;
    private SpeechCnListener mSpeechListener;
    private String mEvaluatorPath;
    private int mAudioType;
    /**
     * Counts stopEvaluator calls since the last start or result; once it passes three,
     * stopEvaluator itself posts onEndOfSpeech.
     */
    private int mClickStopCount;
    /**
     * Time of the last start that got past the debounce, used for the 2-second debounce in
     * startEvaluator.
     */
    private long mStartEvaluateTime;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isNative;
    /**
     * The constructor always sets this to true, so startEvaluator always uses the 2-second
     * debounce and never BtnClickUtils.
     */
    private final boolean isPocketModel;

    /**
     * init returns before the engine exists, so mEngine may still be null right after
     * construction, and setters that check mEngine silently do nothing until it is set.
     */
    public SingSoundCnSpeech(Context context, boolean isNative) {
        this.mContext = context;
        this.isNative = isNative;
        this.isPocketModel = true;
        init();
    }

    private void init() {
        ThreadFactory factory = Executors.defaultThreadFactory();
        // A single worker thread keeps engine creation off the caller's thread; delete shuts it
        // down.
        executorService = new ScheduledThreadPoolExecutor(1, factory);
        executorService.execute(target);
    }

    private ExecutorService executorService;
    private final Runnable target = new Runnable() {
        @Override
        public void run() {
            try {
                // Any failure during setup is logged, reported to the listener and remembered, so
                // later start calls report the failure instead of initializing.
                mEngine = SingEngine.newInstance(mContext);
                mEngine.setListener(mResultListener);
                mEngine.setAudioErrorCallback(errCode -> {
                    mIsRunning = false;
                    LogUtils.e("音频初始化错误：" + errCode);
                    try {
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 - 音频错误：" + errCode);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    if (mSpeechListener != null) {
                        mHandler.post(() -> {
                            if (mSpeechListener != null)
                                mSpeechListener.onError(errCode, "音频初始化错误");
                        });
                    }
                });
                // Native uses the on-device core with the offline resources set below; otherwise
                // requests go to the cloud server.
                mEngine.setServerType(isNative ? CoreProvideTypeEnum.NATIVE : CoreProvideTypeEnum.CLOUD);
                mEngine.setFrontVadTime(5 * 1000);
                mEngine.setBackVadTime(5 * 1000);
                mEngine.setServerTimeout(5 * 1000);//服务器超时(云端)
                mEngine.setLogLevel(4);//日志等级
                mEngine.setOpenVad(false, null);//静音检测
                mEngine.setOpenEvalStability(true);//稳定性评测

                //离线参数
                if (isNative) {
                    mEngine.setOffLineSource(OffLineSourceEnum.SOURCE_BOTN);//设置评测语言
                    mEngine.setNativeZip("resources.zip");
                }
                //使用新特性
                mEngine.setEnableAsync(1);//异步录音
                mEngine.setEnableRetry(3);//超时重试次数
                mEngine.setEnableContonative(1);//设置离线混合在线模式(自动)
                //设置注册等级info信息
                if (!isNative) {
                    // Passing empty strings makes setAuthInfo load the stored warrant id; mEngine
                    // is already assigned here, so its null guard passes.
                    setAuthInfo("", "");
                    mEngine.setWarrantIdNeedUpdateCallback(() -> {//WarrantId需要更新复回调接口
                        LogUtils.d("onWarrantIdNeedUpdate");
                        EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                    });
                }
                //设置注册等级info信息
                JSONObject infoObject = mEngine.buildInitJson(isNative ? "your-native-app-key" : "your-cloud-app-key", isNative ? "your-native-secret-key" : "your-cloud-secret-key");
                mEngine.setNewCfg(infoObject);
                //创建引擎
                mEngine.createEngine(!TextUtils.isEmpty(GloableParams.getCurrUserId()) ? GloableParams.getCurrUserId() : DeviceUtil.getAndroidDeviceId(mContext));
            } catch (Throwable e) {
                LogUtils.e(e);
                mInitFailed = true;
                // The constructor calls init before any listener can be set, so an early failure
                // may reach no one and only shows up through mInitFailed on the next start.
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        if (mSpeechListener != null)
                            mSpeechListener.onError(0, "评测引擎初始化失败");
                    });
                }
            }
        }
    };

    @Override
    public int getAudioType() {
        return mAudioType;
    }

    @Override
    public boolean startWithPCM(String fileName) {
        if (TextUtils.isEmpty(fileName))
            return false;
        // Evaluates an existing PCM file with no live recording, so onEndOfSpeech is posted right
        // away; it returns true even when the engine is still null.
        XSEngineMgr.showSpeechToast("【" + (isNative ? "离线" : "在线") + "】评测开始:PCM");
        if (mEngine != null) {
            mEngine.startWithPCM(fileName);
        }
        if (mSpeechListener != null) {
            mHandler.post(() -> {
                if (mSpeechListener != null)
                    mSpeechListener.onEndOfSpeech();
            });
        }
        return true;
    }

    @Override
    public boolean startEvaluator(int category, String coreType, JSONArray extraParams, JSONArray paramArray, int timeOut) {
        // Returns false unconditionally; in this class only the overload with a ratScale argument
        // starts an evaluation.
        return false;
    }

    @Override
    public boolean startEvaluator(String coreType, String fileName, JSONArray json, JSONArray extraParams, int timeOut) {
        return false;
    }

    @Override
    public boolean startEvaluator(String coreType, String fileName, String refText, int timeOut) {
        return false;
    }

    @Override
    public boolean startEvaluator(int category, String coreType, String refText, int timeOut) {
        return false;
    }

    /**
     * Guards run in this order: debounce, readiness, network; only then is the engine configured,
     * with the request built from coreType and refText.
     */
    @Override
    public boolean startEvaluator(String coreType, String fileName, String refText, int timeOut, double ratScale) {
        if (isPocketModel) {
            // A call that TimeUtils judges to be within 2000 ms of the last accepted start returns
            // false and leaves the timestamp unchanged, so repeated quick calls cannot keep
            // pushing the window forward.
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2 * 1000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
        } else {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        }
        mClickStopCount = 0;
        // Unlike the other listener calls, this error is delivered at once on the caller's thread,
        // not posted to mHandler; with no listener set, a toast is shown instead.
        if (!isReady) {
            String msg = mInitFailed ? "评测引擎初始化失败" : "评测引擎正在初始化，请稍后...";
            if (mSpeechListener != null) {
                mSpeechListener.onError(0, msg);
            } else {
                Utils.showToast(msg);
            }
            return false;
        }
        try {
            // A network connection is required here even in native mode.
            if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                Utils.showToast("请连接网络");
                return false;
            }
            if (mEngine != null) {
                // The timeout has a floor of 3000 ms: timeOut 1000 gives 3000 and 8000 stays 8000,
                // and the same value drives the progress countdown.
                int serverTimeOut = Math.max(timeOut, 3000);
                mEngine.setServerTimeout(serverTimeOut);//服务器超时(云端)
                // The recording path takes its extension from mAudioType, set through
                // setAudioType.
                String filePath = getEvaluatorPath(fileName);
                mEngine.setWavPath(filePath);
                JSONObject paramsJson = new JSONObject();
                paramsJson.put("coreType", coreType);
                XSEngineMgr.showSpeechToast("【" + (isNative ? "离线" : "在线") + "】评测开始:" + coreType);
                paramsJson.put("refText", refText);
                paramsJson.put("rank", 100);
                paramsJson.put("precision", 1);
                paramsJson.put("symbol", 1);
                if (isNative)
                    paramsJson.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                paramsJson.put("attachAudioUrl", 1);
                paramsJson.put("request_id", GloableParams.getRequestId());
                JSONObject startJson = mEngine.buildStartJson(GloableParams.getCurrUserId(), paramsJson);
                mEngine.setStartCfg(startJson);//添加start配置信息
                SoundPoolUtils.playMessageSendAudio();
                // new Handler() binds to the calling thread's looper, so this method needs a
                // thread with a Looper; mEngine is checked again in case delete ran during the 500
                // ms wait.
                new Handler().postDelayed(() -> {
                    if (mEngine != null) {
                        mEngine.start();
                        startTime(serverTimeOut);
                    }
                }, 500);
                // The flag is set before the delayed start runs, so isEvaluator already reports
                // true during the 500 ms gap.
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    @Override
    public void stopEvaluator() {
        // With a listener set, the fourth call without an intervening start or result posts
        // onEndOfSpeech and resets the count to 0.
        mClickStopCount++;
        if (mEngine != null)
            mEngine.stop();
        if (mClickStopCount > 3 && mSpeechListener != null) {
            mClickStopCount = 0;
            mHandler.post(() -> {
                if (mSpeechListener != null)
                    mSpeechListener.onEndOfSpeech();
            });
        }
    }

    @Override
    public boolean isEvaluator() {
        // Returns false whenever the engine is null, whatever the flag holds.
        if (mEngine != null)
            return mIsRunning;
        return false;
    }

    @Override
    public void setEvaluatorLanguage(int type) {
        if (mEngine != null) {
            // Type 0 selects English; any other value selects Chinese.
            mEngine.setOffLineSource(type == 0 ? OffLineSourceEnum.SOURCE_EN : OffLineSourceEnum.SOURCE_CH);
        }
    }


    @Override
    public void setEvaluatorCategory(int category) {

    }

    @Override
    public void setEvaluatorPath(String path) {
        mEvaluatorPath = path;
    }

    @Override
    public String getEvaluatorPath(String evaluatorId) {
        if (mAudioType == 1) {
            // The path is joined directly, so mEvaluatorPath needs a trailing separator: "/rec/"
            // plus id "a1" gives "/rec/a1.pcm" when mAudioType is 1, or "/rec/a1.wav" otherwise.
            return mEvaluatorPath + evaluatorId + ".pcm";
        }
        return mEvaluatorPath + evaluatorId + ".wav";
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    @Override
    public void setAudioType(int type) {
        mAudioType = type;
        if (mEngine != null) {
            // Type 1 selects PCM and any other value selects WAV; mAudioType is stored even when
            // the engine is not yet created.
            mEngine.setAudioType(type == 1 ? AudioTypeEnum.PCM : AudioTypeEnum.WAV);
        }
    }

    @Override
    public void setSpeechListener(SpeechListener listener) {

    }

    @Override
    public void setSpeechListener(SpeechCnListener listener) {
        mSpeechListener = listener;
    }

    @Override
    public void cancel() {
        if (mEngine != null)
            mEngine.cancel();
    }

    @Override
    public void delete() {
        // The countdown is stopped first, so its onFinish cannot call stopEvaluator while the
        // engine is being released.
        stopTime();
        if (mEngine != null) {
            // During an evaluation the engine is cancelled, and delete runs 1000 ms later on a
            // CountDownTimer, which needs a thread with a Looper.
            if (isEvaluator()) {
                mEngine.cancel();
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (mEngine != null) {
                            mEngine.delete();
                            mEngine = null;
                            LogUtils.e("Speech-delete");
                        }
                    }
                }.start();
            } else {
                mEngine.delete();
                mEngine = null;
                LogUtils.e("Speech-delete");
            }
        }
        if (executorService != null)
            executorService.shutdown();
    }

    /**
     * Receives the engine's callbacks; each one that reaches the listener does so through
     * mHandler.
     */
    private final ResultListener mResultListener = new OnRealTimeResultListener() {

        @Override
        public void onBegin() {
            mIsRunning = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null)
                        mSpeechListener.onBeginOfSpeech();
                });
            }
        }

        @Override
        public void onResult(JSONObject jsonObject) {
            // Clears the running flag, the countdown and the stop count before anything else, so a
            // later start begins clean; with no listener set, the result is dropped after this.
            mIsRunning = false;
            stopTime();
            mClickStopCount = 0;
            if (mSpeechListener != null) {
                if (jsonObject.has("result")) {
                    try {
                        SpeechCnResult result = JSON.parseObject(jsonObject.getString("result"), SpeechCnResult.class);
                        result.setAudioUrl(jsonObject.optString("audioUrl", ""));
                        // 没有总分时取各项得分的平均值
                        if (result.getAccuracy() == 0 && result.getDetails() != null && !result.getDetails().isEmpty()) {
                            float score = 0;
                            for (int i = 0; i < result.getDetails().size(); i++) {
                                score += result.getDetails().get(i).getScore();
                            }
                            result.setAccuracy(score / result.getDetails().size());
                        }
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                // Reporting progress as 100 of 100 just before the result marks
                                // the countdown as done.
                                mSpeechListener.onProgress(100, 100);
                                mSpeechListener.onResult(result);
                            }
                        });
                        LogUtils.e(jsonObject.toString());
                    } catch (JSONException e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                } else if (jsonObject.has("errId") && jsonObject.has("error")) {
                    try {
                        int errID = jsonObject.getInt("errId");
                        String error = jsonObject.getString("error");
                        try {
                            Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 -" + errID + error + "(" + jsonObject.toString() + ")");
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                        // Error 70017 triggers a warrant id refresh through EvalEngineMgr; onEnd
                        // does the same for code 70017.
                        if (70017 == errID) {
                            EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                        }
                        mHandler.post(() -> {
                            if (mSpeechListener != null)
                                mSpeechListener.onError(errID, error);
                        });
                    } catch (JSONException e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                } else {
                    try {
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 - (" + jsonObject.toString() + ")");
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    mHandler.post(() -> {
                        if (mSpeechListener != null)
                            mSpeechListener.onError(0, "未知异常~");
                    });
                }
            }
        }

        @Override
        public void onEnd(ResultBody resultBody) {
            // Code 0 is ignored; any other code clears the running flag, is reported, mapped to a
            // user-facing message and followed by a log upload.
            int code = resultBody.getCode();
            String message = resultBody.getMessage();
            if (code != 0) {
                mIsRunning = false;
                try {
                    Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育：" + code + "-" + message);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                if (70017 == code) {
                    EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                }
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        String error = message;
                        // The checks run in order: timeout text, then the
                        // missing-record-permission text, which also asks for RECORD_AUDIO on the
                        // top activity, then code 70017; any other message passes through
                        // unchanged.
                        if (error.contains("the conection is timeout")) {
                            error = "连接超时";
                        } else if (TextUtils.equals(error, "no record authority")) {
                            Activity activity = ActivityCollector.INSTANCE.peek();
                            Utils.openApplyPermission(activity, Manifest.permission.RECORD_AUDIO);
                            error = "没有录音权限";
                        } else if (70017 == code) {
                            error = "WarrantId过期，请重试";
                        }
                        if (mSpeechListener != null)
                            mSpeechListener.onError(code, error);
                    });
                }
                // The log upload runs whether or not a listener is set.
                uploadErrorLog();
            }
        }

        @Override
        public void onUpdateVolume(int volume) {
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null)
                        mSpeechListener.onVolumeChanged(volume);
                });
            }
        }

        @Override
        public void onRealTimeEval(JSONObject jsonObject) {

        }

        @Override
        public void onReady() {
            isReady = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null)
                        mSpeechListener.onUpdate(0);
                });
            }
        }

        @Override
        public void onRecordingBuffer(byte[] bytes, int i) {

        }

        @Override
        public void onFrontVadTimeOut() {
            // VAD timeouts only clear the running flag; the listener is not told.
            mIsRunning = false;
        }

        @Override
        public void onBackVadTimeOut() {
            mIsRunning = false;
        }

        @Override
        public void onRecordLengthOut() {
            // Going through stopEvaluator also increments the stop count.
            stopEvaluator();
        }

        @Override
        public void onRecordStop() {
            // Clears the running flag and the countdown, but the listener is not told; the final
            // result still arrives through onResult.
            mIsRunning = false;
            stopTime();
            try {
                LogUtils.e("threadId: " + Thread.currentThread().getId() + "  onRecordStop");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onPlayCompeleted() {

        }
    };

    /**
     * endTime is both the countdown length and the total given to onProgress: with 5000, ticks
     * report about 4800, 4600 and so on out of 5000, and onFinish calls stopEvaluator.
     */
    private void startTime(final int endTime) {
        // Cancelling first guarantees that only one countdown runs at a time.
        stopTime();
        countDownTimer = new CountDownTimer(endTime, timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        if (mSpeechListener != null)
                            mSpeechListener.onProgress((int) millisUntilFinished, endTime);
                    });
                }
            }

            @Override
            public void onFinish() {
                stopEvaluator();
            }
        }.start();
    }

    private void stopTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * With an empty warrantId, the stored "id,version" pair is split: a stored "W,2" gives warrant
     * W and version 2, and a single item gives version "". If the id is still empty, the engine's
     * auth info is left untouched.
     */
    public void setAuthInfo(String warrantId, String version) {
        if (mEngine == null)
            return;
        if (TextUtils.isEmpty(warrantId)) {
            String sWarrentXS = Utils.getValue(mContext, "WARRANT_ID_XS_KEY", "");
            String[] keys = TextTools.splitString(sWarrentXS, ",");
            warrantId = keys != null && keys.length > 0 ? TextTools.toString(keys[0]) : "";
            version = keys != null && keys.length > 1 ? TextTools.toString(keys[1]) : "";
        }
        LogUtils.d("SingSoundCnSpeech.setAuthInfo::->" + version);
        if (TextUtils.isEmpty(warrantId))
            return;
        mEngine.setAuthInfo(warrantId, TextTools.toInteger(version));
    }

    /**
     * 反馈日志
     */
    private void uploadErrorLog() {
        try {
            // Only a successful upload (code 0) is reported, and any exception from the upload
            // call is swallowed, so error handling never fails because of it.
            BaseSingEngine.uploadLog(mContext, isNative ? "your-native-app-key" : "your-cloud-app-key", GloableParams.getCurrUserId(), (code, log) -> {
                if (code == 0) {
                    try {
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 日志上传--" + log);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }


}
