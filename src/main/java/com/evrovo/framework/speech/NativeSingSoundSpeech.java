/*
 * Runs offline English speech scoring on a native scoring engine and turns its JSON results into
 * SpeechResult objects for one SpeechListener. The constructor builds and configures the engine on
 * a one-thread executor; the engine's onReady callback sets isReady, and every start method
 * refuses to run until then. Each start method throttles repeat calls, picks a coreType, builds a
 * start JSON and starts a countdown timer whose ticks report progress. Results, errors and volume
 * come back through mResultListener. onResult reads the coreType and tone-word state left by the
 * last start, and every listener call is posted to the main thread through mHandler.
 */
package com.evrovo.framework.speech;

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
import com.evrovo.framework.crash.CrashHandler;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.speech.model.NewSpeechDetails;
import com.evrovo.framework.speech.model.NewSpeechResult;
import com.evrovo.framework.speech.model.NewSpeechResult2;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 离线评测 - 先声
 */

public class NativeSingSoundSpeech implements Speech {
    /**
     * Set true by the start methods and onBegin, and set false by the stop, VAD, error and result
     * callbacks; isEvaluator reports it only while an engine exists.
     */
    protected Boolean mIsRunning = false;
    /**
     * Passed with SECRET_KEY to buildInitJson when the engine is created, and on its own to the
     * log upload in uploadErrorLog.
     */
    public static final String APP_KEY = "YOUR_APP_KEY";
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Stays null until the worker thread runs target, and is set back to null by delete; every use
     * checks it first.
     */
    private SingEngine mEngine;
    private SpeechListener mSpeechListener;

    /**
     * Progress timer for the current evaluation; startTime cancels any earlier one first, so at
     * most one is alive.
     */
    private CountDownTimer countDownTimer;
    /**
     * Tick period in milliseconds for the progress timer; the coreType-string start method raises
     * it to 1000 and no other method sets it back.
     */
    private int timeInterval = 200;

    /**
     * Set only in onReady; while false, every start method except startWithPCM reports an error
     * and returns false.
     */
    private boolean isReady = false;
    /**
     * Written on the executor thread and read on the calling thread, so volatile makes the value
     * visible across the two threads.
     */
    private volatile boolean mInitFailed = false;
    /**
     * Single-thread executor that runs only the engine setup in target; delete shuts it down.
     */
    private ExecutorService executorService;
    /**
     * Written by each start method and read in onResult to choose how the result JSON is parsed,
     * so results are parsed by the type of the latest start.
     */
    private String coreType;
    /**
     * Maps each tone word's position among the non-empty tokens of refText to the raw token.
     * onResult uses it to put those words back into the details list at their original positions.
     */
    private Map<Integer, String> specialWordPositionMap;

    /**
     * 1 means PCM recording and any other value means WAV; it chooses the file extension in
     * getEvaluatorPath.
     */
    private int mAudioType;
    private String mEvaluatorPath;
    /**
     * Fallback tone-word list, used only when GloableParams.getToneWordList() returns null;
     * entries are compared with lower-cased, punctuation-stripped tokens.
     */
    private final String[] specialWords = {"wow", "ha", "haha", "oops", "grr", "grrr", "grrrr", "sh", "shh", "brr",
            "rr", "hmm", "mmm", "mmmh", "ah", "ahh", "aaah", "aaahh", "aagghh", "uh", "huh", "ouch", "hooray",
            "ah-choo", "la", "dum-de-dum", "oooooh", "zzzz", "meow", "woof", "quack", "cluck", "moo", "neigh", "whoops",
            "squeak", "umm", "aah", "aha", "aww", "ahem", "eww", "eh", "er", "ooh", "hum", "uh-huh", "aha", "whew",
            "noooo", "pino"};
    /**
     * Set by a sentence start whose tokens are all tone words; onResult then forces full marks and
     * clears it.
     */
    private boolean evaluationIsEmpty = false;
    /**
     * Counts stopEvaluator calls since the last start or result; from the fourth call an empty
     * result is forced out.
     */
    private int mClickStopCount;
    private final Context mContext;
    /**
     * The constructor always sets this true, so starts are throttled by the 2-second gap check
     * rather than the double-click check.
     */
    private final boolean isPocketModel;
    /**
     * Time of the last accepted start; the 2-second throttle in the start methods compares against
     * it.
     */
    private long mStartEvaluateTime;

    /**
     * Engine creation is slow, so it runs on a separate thread and the constructor returns before
     * the engine exists.
     */
    private void init() {
        ThreadFactory factory = Executors.defaultThreadFactory();
        executorService = new ScheduledThreadPoolExecutor(1, factory);
        // 耗时的操作放到子线程中执行
        executorService.execute(target);
    }

    /**
     * Bound to the main looper; engine callbacks arrive on other threads, and each listener call
     * is posted here so it runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Creates and configures the engine. It must run before any start, because the engine's
     * onReady callback is the only place isReady becomes true.
     */
    private final Runnable target = new Runnable() {
        @Override
        public void run() {
            // The listener, the audio error callback, server type, VAD times, timeout, offline
            // resource zip and retry options are all set before createEngine, which uses them.
            try {
                // step.1 获得引擎实例
                mEngine = SingEngine.newInstance(mContext);
                // step.2 设置回调
                mEngine.setListener(mResultListener);
                // 音频异常回调
                mEngine.setAudioErrorCallback((error) -> {
                    // An audio error ends the evaluation, goes to the error reporter and reaches
                    // the listener on the main thread. The listener is checked again inside the
                    // post because it may be cleared before the post runs.
                    mIsRunning = false;
                    LogUtils.e("音频初始化错误：" + error);
                    try {
                        Umeng.getInstance().reportError(
                                BaseApp.getInstance(),
                                "先声教育 - 音频错误：" + error
                        );
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    if (mSpeechListener != null) {
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(error, "音频初始化错误");
                            }
                        });

                    }
                });
                // step.3 设置 ServerType
                mEngine.setServerType(CoreProvideTypeEnum.NATIVE);
                // step.4 设置前语音断点
                mEngine.setFrontVadTime(5 * 1000L);
                // step.5 设置后语音断点
                mEngine.setBackVadTime(5 * 1000L);
                // step.7 设置超时时间
                mEngine.setServerTimeout(5 * 1000L);
                // step.8 设置日志等级
                mEngine.setLogLevel(4L);
                //step.9 设置离线包zip包
                mEngine.setNativeZip("resources.zip");
                // step.10 本地端点检测是否启动，true检测录音尾部的静音，自动停止录音
                mEngine.setOpenVad(false, null);
                // step.11 开启发音稳定输出参考
                mEngine.setOpenEvalStability(true);
                // step.12 离线评测异步处理
                mEngine.setEnableAsync(1);
                // step.13 设置重试
                mEngine.setEnableRetry(3);
                // step.14 设置连音评测是否开启
                mEngine.setEnableContonative(0);
                // step.15 初始化配置，以用户id或设备id创建引擎
                JSONObject cfg = mEngine.buildInitJson(APP_KEY, SECRET_KEY);

                // createEngine must follow setNewCfg; success is reported later through onReady,
                // not by a return value.
                mEngine.setNewCfg(cfg);
                // The engine is keyed by the current user id, or by the Android device id when no
                // user is logged in.
                String uId = !TextUtils.isEmpty(GloableParams.getCurrUserId()) ? GloableParams.getCurrUserId() : DeviceUtil.getAndroidDeviceId(mContext);
                mEngine.createEngine(uId);
            } catch (Throwable e) {
                // If setup throws, onReady never fires. The failure is reported to the listener and
                // remembered, so later starts report it instead of "initialising".
                LogUtils.e(e);
                // Read by the start methods so they report "初始化失败" instead of "正在初始化" while
                // isReady stays false.
                mInitFailed = true;
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        if (mSpeechListener != null) {
                            mSpeechListener.onError(0, "评测引擎初始化失败");
                        }
                    });
                }
            }
        }
    };

    /**
     * Receives engine events on engine threads, updates the running and ready flags and forwards
     * results, errors, volume and begin events to mSpeechListener on the main thread.
     */
    private final ResultListener mResultListener = new OnRealTimeResultListener() {

        // engine 已准备好，支持call start
        @Override
        public void onReady() {
            // The only place the engine becomes usable; the start methods check this flag.
            isReady = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        // onUpdate(0) tells the listener the engine is ready.
                        mSpeechListener.onUpdate(0);
                    }
                });
            }
        }

        // 引擎开始录音
        @Override
        public void onBegin() {
            LogUtils.e("【离线】评测onBegin::->" + mSpeechListener);
            // Recording has actually begun, which also covers startWithPCM, since that path does
            // not set the flag itself.
            mIsRunning = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        mSpeechListener.onBeginOfSpeech();
                    }
                });
            }
        }

        @Override
        public void onRecordLengthOut() {
            // Treated like a user stop, so it also counts toward the forced-result counter in
            // stopEvaluator.
            stopEvaluator();
        }

        // 引擎结束录音
        @Override
        public void onRecordStop() {
            // Stops the progress timer so no further ticks or timer-driven stops happen after
            // recording ends.
            mIsRunning = false;
            stopTime();
            try {
                LogUtils.e("threadId: " + Thread.currentThread().getId() + "  onRecordStop");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onResult(JSONObject object) {
            LogUtils.e("【离线】评测onResult");
            // Any result clears the running flag, stops the timer and resets the stop counter, so
            // later stop presses start counting from zero again.
            mIsRunning = false;
            stopTime();
            mClickStopCount = 0;
            // When no listener is set, the result is neither parsed nor reported.
            if (mSpeechListener != null) {
                if (object.has("result")) {
                    try {
                        SpeechResult result;
                        // The parse model depends on the coreType stored by the latest start
                        // method. pqan, pred and pict each have their own model, and every other
                        // type uses SpeechResult directly.
                        if ("en.pqan.score".equals(coreType)) {
                            // Only the overall score is copied for this type, so accuracy stays 0
                            // and has no details to average later.
                            SpeechCnResult result2 = JSON.parseObject(object.getString("result"), SpeechCnResult.class);
                            result = new SpeechResult();
                            result.setOverall(result2.getOverall());
                        } else if ("en.pred.score".equals(coreType)) {
                            // Paragraph results give a plain fluency number, which is wrapped in a
                            // SpeechFluency. Their per-paragraph details go to paragraphDetails,
                            // not details.
                            NewSpeechResult result2 = JSON.parseObject(object.getString("result"), NewSpeechResult.class);
                            result = new SpeechResult();
                            result.setAccuracy(result2.getAccuracy());
                            SpeechFluency fluency = new SpeechFluency();
                            fluency.setOverall(result2.getFluency());
                            result.setFluency(fluency);
                            result.setOverall(result2.getOverall());
                            result.setIntegrity(result2.getIntegrity());
                            result.setParagraphDetails(result2.getDetails());
                        } else if ("en.pict.score".equals(coreType)) {
                            // Same mapping as the paragraph case, except that pron is copied and
                            // there are no details.
                            NewSpeechResult2 result2 = JSON.parseObject(object.getString("result"), NewSpeechResult2.class);
                            result = new SpeechResult();
                            result.setAccuracy(result2.getAccuracy());
                            SpeechFluency fluency = new SpeechFluency();
                            fluency.setOverall(result2.getFluency());
                            result.setFluency(fluency);
                            result.setOverall(result2.getOverall());
                            result.setIntegrity(result2.getIntegrity());
                            result.setPron(result2.getPron());
                        } else {
                            // A null parse becomes an empty SpeechResult and null details become
                            // an empty list, so the tone-word code below can always insert into
                            // details.
                            result = JSON.parseObject(object.getString("result"), SpeechResult.class);
                            if (result == null) {
                                result = new SpeechResult();
                            }
                            List<SpeechDetails> details = result.getDetails();
                            if (details == null) {
                                details = new ArrayList<>();
                                result.setDetails(details);
                            }
                            // Single-word scoring gives no integrity or fluency, so both are set
                            // to 100.
                            if ("en.word_kid.score".equals(coreType)
                                    || "en.word.score".equals(coreType)) {
                                result.setIntegrity(100);
                                SpeechFluency fluency = new SpeechFluency();
                                fluency.setOverall(100);
                                result.setFluency(fluency);
                            }
                            if (specialWordPositionMap != null && !specialWordPositionMap.isEmpty()) {
                                for (Integer i : specialWordPositionMap.keySet()) {
                                    String word = specialWordPositionMap.get(i);
                                    SpeechDetails details1 = new SpeechDetails();
                                    details1.setScore(100);
                                    details1.setContent(word);
                                    // Index equal to the size appends; larger positions are
                                    // skipped, because List.add would throw for them.
                                    if (i <= details.size()) {
                                        details.add(i, details1);
                                    }
                                }
                            } else {//没有记录特殊词位置时，按语气词表给对应单词满分
                                // Used when no positions were recorded, for example single-word
                                // starts and the coreType-string start. Any detail whose
                                // lower-cased content is a tone word gets score 100 and also sets
                                // the overall score to 100.
                                List<String> toneWordList = GloableParams.getToneWordList();
                                if (toneWordList == null) {
                                    toneWordList = Arrays.asList(specialWords);
                                }
                                if (!TextTools.isEmpty(toneWordList) && !TextTools.isEmpty(details)) {
                                    for (SpeechDetails sd : details) {
                                        if (sd != null) {
                                            if (!TextUtils.isEmpty(sd.getContent()) && toneWordList.contains(TextTools.toLowerCase(sd.getContent()))) {
                                                result.setOverall(100);
                                                sd.setScore(100);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        //评测内容全为特殊词时给满分
                        if (evaluationIsEmpty) {
                            // Cleared first so the next evaluation is not affected. Every score,
                            // including each word and paragraph detail, is then set to 100,
                            // because nothing real was scored.
                            evaluationIsEmpty = false;
                            result.setOverall(100);
                            result.setIntegrity(100);
                            result.setAccuracy(100);
                            SpeechFluency fluency = new SpeechFluency();
                            fluency.setOverall(100);
                            result.setFluency(fluency);
                            List<SpeechDetails> details = result.getDetails();
                            if (!TextTools.isEmpty(details)) {
                                for (SpeechDetails sd : details) {
                                    if (sd == null) continue;
                                    sd.setScore(100);
                                    sd.setFluency(100);
                                }
                            }
                            List<NewSpeechDetails> paragraphDetails = result.getParagraphDetails();
                            if (!TextTools.isEmpty(paragraphDetails)) {
                                for (NewSpeechDetails sd : paragraphDetails) {
                                    if (sd == null) continue;
                                    sd.setScore(100);
                                }
                            }
                        }
                        // A missing request_id throws JSONException here, which ends in the
                        // parse-error branch below.
                        result.setRequestId(TextTools.toString(object.getString("request_id")));
                        if (object.has("audioUrl")) {
                            result.setAudioUrl(object.optString("audioUrl"));
                        }
                        //没有准确度评分时取单词得分的平均值
                        if (result.getAccuracy() == 0 && result.getDetails() != null && !result.getDetails().isEmpty()) {
                            // Accuracy 0 is taken to mean missing, and the mean of the word scores
                            // is used instead. Example: scores 80, 90 and 100 give 270 / 3 = 90.
                            // Inserted tone words count at 100.
                            float accuracyTotal = 0;
                            for (int i = 0; i < result.getDetails().size(); i++) {
                                accuracyTotal += result.getDetails().get(i).getScore();
                            }
                            result.setAccuracy(accuracyTotal / result.getDetails().size());
                        }
                        if (mSpeechListener != null) {
                            // Effectively final copy so the lambda can capture the result that was
                            // just built.
                            final SpeechResult result1 = result;
                            mHandler.post(() -> {
                                if (mSpeechListener != null) {
                                    // Progress is reported as complete before the result, so a
                                    // progress bar fills before the result is shown.
                                    mSpeechListener.onProgress(100, 100);
                                    mSpeechListener.onResult(result1);
                                }

                            });
                        }
                        // The raw JSON is logged only after the result has been posted.
                        LogUtils.e(object.toString());
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        // Parse failures go to the crash handler tagged with the coreType, and the
                        // listener gets a generic retry message.
                        CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "NativeSingSoundSpeech.onResult.Throwable::->" + coreType);
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(0, "解析评测结果异常，请尝试退出后重试");
                            }
                        });
                    }
                } else {
                    // A body without "result" that has both errId and error is an engine error: it
                    // is reported, then passed to the listener with the engine's code.
                    if (object.has("errId") && object.has("error")) {
                        try {
                            // getInt or getString can throw if the fields have the wrong type; the
                            // outer catch then only logs and the listener hears nothing.
                            int errCode = object.getInt("errId");
                            String message = object.getString("error");
                            try {
                                Umeng.getInstance().reportError(
                                        BaseApp.getInstance(),
                                        "先声教育 -" + errCode + message + "(" + object + ")"
                                );
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                            if (mSpeechListener != null) {
                                mHandler.post(() -> {
                                    if (mSpeechListener != null) {
                                        mSpeechListener.onError(errCode, "评测请求失败，请尝试退出后重试");
                                    }
                                });
                            }
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    } else {
                        // A body with neither a result nor an error pair is reported whole and
                        // becomes code 0 with an unknown-error message.
                        try {
                            Umeng.getInstance().reportError(
                                    BaseApp.getInstance(),
                                    "先声教育 - (" + object + ")"
                            );
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(0, "未知异常，请尝试退出后重试");
                            }
                        });
                    }
                }
            }

        }

        // 引擎结束回调，code 非0 为错误
        // code 错误码，message 错误描述
        @Override
        public void onEnd(final ResultBody body) {
            // Only a non-zero code is handled; a zero code means a normal end, and onResult
            // carries the outcome.
            int code = body.getCode();
            String message = body.getMessage();
            LogUtils.e("【离线】评测onEnd::->" + code + ", " + message);
            // A non-zero code is an error, so the running flag is cleared. The timer is not
            // stopped here.
            if (code != 0) {
                mIsRunning = false;
                try {
                    Umeng.getInstance().reportError(
                            BaseApp.getInstance(),
                            "先声教育：" + code + "-" + message
                    );
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        String msg = message;
                        // Two engine messages are matched exactly: a connection timeout becomes a
                        // network prompt, and a missing record permission opens a microphone
                        // permission request on the top activity.
                        if (TextUtils.equals(msg, "the conection is timeout")) {
                            msg = "请连接网络";
                        } else if (TextUtils.equals(msg, "no record authority")) {
                            Utils.openApplyPermission(ActivityCollector.INSTANCE.peek(), "android.permission.RECORD_AUDIO");
                            msg = "没有录音权限";
                        }
                        if (mSpeechListener != null) {
                            mSpeechListener.onError(code, msg);
                        }
                    });
                }
                // Every failed end also uploads the engine log, and the upload is reported only if
                // it succeeds.
                uploadErrorLog();
            }
        }

        // 实时音量返回
        @Override
        public void onUpdateVolume(int volume) {
            // Volume values are forwarded as they come, each posted on its own.
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        mSpeechListener.onVolumeChanged(volume);
                    }
                });
            }
        }

        // 前VAD超时
        @Override
        public void onFrontVadTimeOut() {
            // Silence before speech ended the session; only the flag is updated, and any result or
            // error arrives through the other callbacks.
            mIsRunning = false;
        }

        // 后VAD超时
        @Override
        public void onBackVadTimeOut() {
            mIsRunning = false;
        }

        // Raw audio buffers and real-time partial scores are not used.
        @Override
        public void onRecordingBuffer(byte[] data, int size) {

        }

        @Override
        public void onRealTimeEval(JSONObject result) {

        }

        // 播放完成
        @Override
        public void onPlayCompeleted() {
        }
    };

    /**
     * Starts engine creation at once; callers must wait for isReady (or onUpdate(0)) before a
     * start can succeed.
     */
    public NativeSingSoundSpeech(Context context) {
        mContext = context;
        isPocketModel = true;
        init();
    }

    /**
     * Chinese-result listeners are not stored; only SpeechListener receives events.
     */
    @Override
    public void setSpeechListener(SpeechCnListener listener) {

    }

    @Override
    public void setSpeechListener(SpeechListener listener) {
        mSpeechListener = listener;
    }

    /**
     * Sentence or word scoring from a reference string, with idx used as the timeout in
     * milliseconds. It returns false when throttled, not ready, without an engine or on any
     * exception, and true once the engine has been started.
     */
    @Override
    public boolean startEvaluator(int category, String twoDocument, String refText, int idx) {
        if (isPocketModel) {
            // A start within 2000 ms of the last accepted start is rejected, and only accepted
            // starts move the timestamp forward.
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000L)) {
                return false;
            } else {
                mStartEvaluateTime = TimeUtils.currentTimeMillis();
            }
        } else {
            if (BtnClickUtils.isFastDoubleClick()) {
                return false;
            }
        }
        // Clears per-evaluation state left over from a previous run before anything can fail.
        evaluationIsEmpty = false;
        mClickStopCount = 0;
        // With a listener the error goes to it directly on the calling thread; without one a toast
        // is shown.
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
            if (mEngine != null) {
                // At least 3000 ms: 1500 becomes 3000 and 20000 stays 20000. The same value is the
                // server timeout and the countdown length.
                idx = Math.max(idx, 3000);
                setEvaluatorCategory(category);
                mEngine.setServerTimeout(idx);
                // twoDocument is only a file name, and getEvaluatorPath adds the directory and
                // extension.
                String path = getEvaluatorPath(twoDocument);
                mEngine.setWavPath(path);
                JSONObject object = new JSONObject();
                // A fresh map for each start, so onResult never reinserts words from an earlier
                // reference text.
                specialWordPositionMap = new LinkedHashMap<>();
                // A space means several words: idx 60000 selects en.pred.score, and idx 40000 or
                // less selects en.sent.score. A reference with no space is scored as a single
                // word.
                if (refText.contains(" ")) {
                    object.put("coreType", idx > 40000 ? "en.pred.score" : "en.sent.score");
                    String[] enSplitWord = refText.split(" ");
                    int position = 0;
                    List<String> toneWordList = GloableParams.getToneWordList();
                    if (toneWordList == null) {
                        toneWordList = Arrays.asList(specialWords);
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < enSplitWord.length; i++) {
                        String token = enSplitWord[i];
                        if (!TextUtils.isEmpty(token)) {
                            // Punctuation is stripped only for matching and for the text sent to
                            // the engine; the map keeps the original token, such as "Wow,".
                            token = token.replace(",", "")
                                    .replace(".", "")
                                    .replace("!", "")
                                    .replace("?", "")
                                    .replace(";", "")
                                    .replace("...", "")
                                    .replace("\"", "");
                        }
                        // Positions count only non-empty tokens, as the engine scores no empty
                        // ones, so repeated spaces do not shift them.
                        if (!TextTools.isEmpty(toneWordList) && toneWordList.contains(TextTools.toLowerCase(token))) {
                            // Tone words take a position but are left out of the text sent to the
                            // engine, so the engine scores only the other words.
                            specialWordPositionMap.put(position++, enSplitWord[i]);
                        } else if (!TextUtils.isEmpty(token)) {
                            sb.append(token).append(" ");
                            position++;
                        }
                    }
                    // The rebuilt text ends with a space. If every token was a tone word, the
                    // original refText is sent unchanged and onResult gives full marks.
                    if (!TextUtils.isEmpty(sb.toString())) {
                        refText = sb.toString();
                    } else {
                        //评测内容全为特殊词
                        evaluationIsEmpty = true;
                    }
                } else {
                    object.put("coreType", "en.word.score");
                }
                // Stored so onResult picks the matching parse branch for this evaluation.
                coreType = object.getString("coreType");
                //评测开始提示
                XSEngineMgr.showSpeechToast("【离线】评测开始:" + coreType);
                // Full-output options follow the reference text: phones, phonetic detail and
                // syllable detail are all requested.
                object.put("refText", refText);
                object.put("attachAudioUrl", 1);
                object.put("rank", 100);
                object.put("precision", 1);
                object.put("typeThres", XSEngineMgr.getInstance().getTypeThres());
                object.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                // 输出单词和句子的音素
                object.put("outputPhones", 1);
                // 输出音标和音素信息
                object.put("phdet", 1);
                // 输出音节信息
                object.put("syldet", 1);
                // Each start carries the request id from GloableParams, and onResult copies it
                // back into the result.
                object.put("request_id", GloableParams.getRequestId());//标识一次评测请求

                // The start config combines the user id with these options and must be set before
                // start().
                JSONObject cfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), object);
                mEngine.setStartCfg(cfg);
                if (mEngine != null) {
                    mEngine.start();
                    // The countdown starts with the engine; when it runs out it calls
                    // stopEvaluator.
                    startTime(idx);
                }
                // Set right away rather than waiting for onBegin, so isEvaluator is true as soon
                // as start returns.
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        // Reached when the engine is null or any step above threw; the exception is only logged.
        return false;
    }

    /**
     * Question-and-answer scoring: refText is sent as the answer keys ("key") and words as "lm",
     * always with coreType en.pqan.score. Throttling, ready check, timeout floor and countdown
     * work as in the first method.
     */
    @Override
    public boolean startEvaluator(int category, String twoDocument, JSONArray refText, JSONArray words, int idx) {
        if (isPocketModel) {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000L)) {
                return false;
            } else {
                mStartEvaluateTime = TimeUtils.currentTimeMillis();
            }
        } else {
            if (BtnClickUtils.isFastDoubleClick()) {
                return false;
            }
        }
        evaluationIsEmpty = false;
        mClickStopCount = 0;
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
            if (mEngine != null) {
                idx = Math.max(idx, 3000);
                setEvaluatorCategory(category);
                mEngine.setServerTimeout(idx);
                String path = getEvaluatorPath(twoDocument);
                mEngine.setWavPath(path);
                JSONObject object = new JSONObject();

                // Fixed type, so onResult takes the pqan branch and copies only the overall score.
                object.put("coreType", "en.pqan.score");
                coreType = object.getString("coreType");
                XSEngineMgr.showSpeechToast("【离线】评测开始:" + coreType);
                object.put("rank", 100);
                object.put("precision", 1);
                object.put("typeThres", XSEngineMgr.getInstance().getTypeThres());
                object.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                object.put("key", refText);
                object.put("lm", words);
                object.put("attachAudioUrl", 1);
                object.put("request_id", GloableParams.getRequestId());//标识一次评测请求
                JSONObject cfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), object);
                mEngine.setStartCfg(cfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(idx);
                }
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Scoring with a caller-given coreType and JSON points. The category is always 2, and refText
     * goes under "points" instead of "refText".
     */
    @Override
    public boolean startEvaluator(String type, String twoDocument, JSONArray refText, JSONArray words, int idx) {
        if (isPocketModel) {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000L)) {
                return false;
            } else {
                mStartEvaluateTime = TimeUtils.currentTimeMillis();
            }
        } else {
            if (BtnClickUtils.isFastDoubleClick()) {
                return false;
            }
        }
        evaluationIsEmpty = false;
        mClickStopCount = 0;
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
            if (mEngine != null) {
                idx = Math.max(idx, 3000);
                setEvaluatorCategory(2);
                mEngine.setServerTimeout(idx);
                String path = getEvaluatorPath(twoDocument);
                mEngine.setWavPath(path);
                JSONObject object = new JSONObject();
                object.put("coreType", type);
                coreType = object.getString("coreType");
                XSEngineMgr.showSpeechToast("【离线】评测开始:" + type);
                object.put("rank", 100);
                object.put("precision", 1);
                object.put("typeThres", XSEngineMgr.getInstance().getTypeThres());
                object.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                // Unlike the string starts, no tone-word handling is done here, so the map from an
                // earlier start stays in place.
                object.put("points", refText);
                object.put("attachAudioUrl", 1);
                object.put("lm", words);
                object.put("request_id", GloableParams.getRequestId());//标识一次评测请求
                JSONObject cfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), object);
                mEngine.setStartCfg(cfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(idx);
                }
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Scores an existing audio file. It skips the throttle, the ready check and the countdown, and
     * does not set coreType, so onResult parses the result by the previous start's type.
     */
    @Override
    public boolean startWithPCM(String pcmPath) {
        if (TextUtils.isEmpty(pcmPath)) return false;
        evaluationIsEmpty = false;
        if (mEngine != null) {
            XSEngineMgr.showSpeechToast("【离线】评测开始:PCM");
            mEngine.startWithPCM(pcmPath);
            return true;
        }
        return false;
    }

    /**
     * Sentence or word scoring like the first method. The coreType comes from refText and idx, and
     * type is used only in the toast. Syllable detail is not requested.
     */
    @Override
    public boolean startEvaluator(String type, String twoDocument, String refText, int idx, double k) {
        if (isPocketModel) {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000L)) {
                return false;
            } else {
                mStartEvaluateTime = TimeUtils.currentTimeMillis();
            }
        } else {
            if (BtnClickUtils.isFastDoubleClick()) {
                return false;
            }
        }
        evaluationIsEmpty = false;
        mClickStopCount = 0;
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
            if (mEngine != null) {
                idx = Math.max(idx, 3000);

                mEngine.setServerTimeout(idx);
                String path = getEvaluatorPath(twoDocument);
                mEngine.setWavPath(path);
                JSONObject object = new JSONObject();
                // Same rule as the first method: a space with idx above 40000 means paragraph
                // scoring, a space otherwise means sentence scoring, and no space means a single
                // word.
                if (refText.contains(" ")) {
                    object.put("coreType", idx > 40000 ? "en.pred.score" : "en.sent.score");
                } else {
                    object.put("coreType", "en.word.score");
                }
                // A new map each time; the loop below fills it only for multi-word text.
                specialWordPositionMap = new LinkedHashMap<>();
                if (refText.contains(" ")) {
                    String[] enSplitWord = refText.split(" ");
                    int position = 0;
                    List<String> toneWordList = GloableParams.getToneWordList();
                    if (toneWordList == null) {
                        toneWordList = Arrays.asList(specialWords);
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < enSplitWord.length; i++) {
                        String token = enSplitWord[i];
                        if (!TextUtils.isEmpty(token)) {
                            token = token.replace(",", "")
                                    .replace(".", "")
                                    .replace("!", "")
                                    .replace("?", "")
                                    .replace(";", "")
                                    .replace("...", "")
                                    .replace("\"", "");
                        }
                        if (!TextTools.isEmpty(toneWordList) && toneWordList.contains(TextTools.toLowerCase(token))) {
                            specialWordPositionMap.put(position++, enSplitWord[i]);
                        } else if (!TextUtils.isEmpty(token)) {
                            sb.append(token).append(" ");
                            position++;
                        }
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        refText = sb.toString();
                    } else {
                        //评测内容全为特殊词
                        evaluationIsEmpty = true;
                    }
                }
                // Read back from the JSON so onResult sees the type chosen above, not the type
                // argument.
                coreType = object.getString("coreType");
                XSEngineMgr.showSpeechToast("【离线】评测开始:" + type);
                object.put("refText", refText);
                object.put("attachAudioUrl", 1);
                object.put("rank", 100);
                object.put("precision", 1);
                object.put("typeThres", XSEngineMgr.getInstance().getTypeThres());
                object.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                // 输出单词和句子的音素
                object.put("outputPhones", 1);
                // 输出音标和音素信息
                object.put("phdet", 1);
                object.put("request_id", GloableParams.getRequestId());//标识一次评测请求

                JSONObject cfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), object);
                mEngine.setStartCfg(cfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(idx);
                }
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Scoring with an explicit coreType string. It does no tone-word splitting, and it switches
     * the timer tick to one second.
     */
    @Override
    public boolean startEvaluator(String coreType, String twoDocument, String refText, int idx) {
        if (isPocketModel) {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000L)) {
                return false;
            } else {
                mStartEvaluateTime = TimeUtils.currentTimeMillis();
            }
        } else {
            if (BtnClickUtils.isFastDoubleClick()) {
                return false;
            }
        }
        evaluationIsEmpty = false;
        mClickStopCount = 0;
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
            if (mEngine != null) {
                String coreType2 = TextTools.toString(coreType);
                // "_kid" is removed before sending, for example "en.word_kid.score" becomes
                // "en.word.score". The stored coreType is the stripped one, so onResult's word
                // branch matches it.
                coreType2 = coreType2.replace("_kid", "");
                idx = Math.max(idx, 3000);
                mEngine.setServerTimeout(idx);
                String path = getEvaluatorPath(twoDocument);
                mEngine.setWavPath(path);
                JSONObject object = new JSONObject();

                object.put("coreType", coreType2);
                // An empty map makes onResult use its tone-word fallback for any detail whose
                // content is a tone word.
                specialWordPositionMap = new LinkedHashMap<>();
                this.coreType = object.getString("coreType");
                XSEngineMgr.showSpeechToast("【离线】评测开始:" + coreType2);
                object.put("refText", refText);
                object.put("attachAudioUrl", 1);
                object.put("rank", 100);
                object.put("precision", 1);
                object.put("typeThres", XSEngineMgr.getInstance().getTypeThres());
                object.put("rateScale", XSEngineMgr.getInstance().getRateScale());
                // 输出单词和句子的音素
                object.put("outputPhones", 1);
                object.put("request_id", GloableParams.getRequestId());//标识一次评测请求

                JSONObject cfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), object);
                mEngine.setStartCfg(cfg);
                if (mEngine != null) {
                    mEngine.start();
                    // This stays 1000 for every later start from any method, because nothing
                    // resets it.
                    timeInterval = 1000;
                    startTime(idx);
                }
                mIsRunning = true;
                return true;
            }

        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Stop called by the user, by the countdown's onFinish and by onRecordLengthOut. Each call
     * asks the engine to stop and counts toward the forced result.
     */
    @Override
    public void stopEvaluator() {
        mClickStopCount++;
        // engine.stop() is called on every press, even after the forced result has been sent.
        if (mEngine != null) {
            mEngine.stop();
        }
        //离线遇到异常情况不结束评测时，多次点击停止后强制返回结果
        if (mClickStopCount > 3) {
            // From the fourth stop with no result in between, an empty SpeechResult is delivered
            // right away so the caller is not left waiting. It is posted through mHandler so the
            // listener runs on the main thread.
            if (mSpeechListener != null) {
                // The counter is reset only when a listener exists; without one the count keeps
                // rising and nothing is posted.
                mClickStopCount = 0;
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        mSpeechListener.onResult(new SpeechResult());
                    }
                });
            }
        }

    }


    /**
     * With no engine this is always false, even if the flag was left true.
     */
    @Override
    public boolean isEvaluator() {
        if (mEngine != null) {
            return mIsRunning;
        }
        return false;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * 0 selects the English resource and any other value the Chinese one. Without an engine the
     * call does nothing and the choice is not stored.
     */
    @Override
    public void setEvaluatorLanguage(int language) {
        if (mEngine != null) {
            //语音包类型设置
            OffLineSourceEnum offLineSourceEnum = OffLineSourceEnum.SOURCE_EN;
            switch (language) {
                case 0:
                    offLineSourceEnum = OffLineSourceEnum.SOURCE_EN;
                    break;
                default:
                    offLineSourceEnum = OffLineSourceEnum.SOURCE_CH;
                    break;
            }
            mEngine.setOffLineSource(offLineSourceEnum);
        }
    }

    @Override
    public void setEvaluatorCategory(int category) {

    }

    @Override
    public void setEvaluatorPath(String path) {
        mEvaluatorPath = path;
    }

    /**
     * Plain concatenation, so the directory from setEvaluatorPath must end with a separator.
     * Example: "/x/" and "a1" give "/x/a1.wav", or "/x/a1.pcm" when the audio type is 1.
     */
    @Override
    public String getEvaluatorPath(String name) {
        if (mAudioType == 1) {
            return mEvaluatorPath + name + ".pcm";
        }
        return mEvaluatorPath + name + ".wav";
    }

    /**
     * The type is stored even without an engine, but the engine only receives it when it already
     * exists.
     */
    @Override
    public void setAudioType(int idx) {
        mAudioType = idx;
        if (mEngine != null) {
            mEngine.setAudioType(idx == 1 ? AudioTypeEnum.PCM : AudioTypeEnum.WAV);
        }
    }

    @Override
    public int getAudioType() {
        return mAudioType;
    }

    @Override
    public void cancel() {
        if (mEngine != null) {
            mEngine.cancel();
        }
    }

    /**
     * Releases the engine and the executor. A running evaluation is cancelled first, and the
     * engine is deleted one second later; otherwise it is deleted at once.
     */
    @Override
    public void delete() {
        stopTime();
        if (mEngine != null) {
            if (isEvaluator()) {
                mEngine.cancel();
                // CountDownTimer needs a Looper on the calling thread, so delete must be called
                // from a thread that has one, such as the main thread.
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
        // shutdown lets a setup task that is still running finish but accepts no new tasks.
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Example: total 3000 with a 200 ms interval calls onProgress(remaining, 3000) roughly every
     * 200 ms. onFinish then calls stopEvaluator, which counts as one stop press.
     */
    private void startTime(final int total) {
        stopTime();
        countDownTimer = new CountDownTimer(total, timeInterval) {

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished is the time remaining, so progress counts down toward zero
                // rather than up.
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        if (mSpeechListener != null) {
                            mSpeechListener.onProgress((int) millisUntilFinished, total);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                stopEvaluator();
            }
        }.start();
    }

    /**
     * Cancelling before nulling stops pending ticks and the timer-driven stop from firing after
     * the evaluation has ended.
     */
    private void stopTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Uploads the engine log under the app key and the current user id; a result code of 0 reports
     * the returned content. Exceptions from starting the upload are ignored.
     */
    private void uploadErrorLog() {
        try {
            BaseSingEngine.uploadLog(mContext, APP_KEY, GloableParams.getCurrUserId(), (result, content) -> {
                if (result == 0) {
                    try {
                        Umeng.getInstance().reportError(
                                BaseApp.getInstance(),
                                "先声教育 日志上传--" + content
                        );
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            });
        } catch (Exception ignored) {

        }
    }
}
