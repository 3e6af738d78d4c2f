/*
 * Wraps a cloud speech-scoring engine (SingEngine) behind the Speech interface. The engine is
 * created once on a single background thread, and its events reach a SpeechListener on the main
 * thread. A caller sets the output path, audio type and listener, waits for isReady (set by the
 * engine's onReady callback), then calls one of the startEvaluator overloads. Each overload builds
 * a start JSON, starts recording and starts a CountDownTimer that reports progress and stops the
 * recording when the timeout elapses. The engine answers through mResultListener: onResult maps
 * the returned JSON into a SpeechResult according to the coreType recorded at start and puts back
 * tone words that were removed from the reference text, while onEnd and error payloads become
 * onError calls.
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
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fields are written both by the calling thread (the start methods) and by engine callbacks; the
 * callbacks reach the listener only through mHandler on the main looper.
 */
public class SingSoundSpeech implements Speech {
    private SpeechListener mSpeechListener;//监听器
    private String mEvaluatorPath;
    /**
     * Set true by a successful start or by onBegin. Cleared by onResult, a non-zero onEnd, a VAD
     * timeout, onRecordStop or an audio error. isEvaluator reports it only while an engine exists.
     */
    protected Boolean mIsRunning = false;
    private int mAudioType;
    /**
     * Counts stopEvaluator calls since the last start, onBegin, result or audio error; past three,
     * stopEvaluator stops waiting for the engine and delivers an empty SpeechResult.
     */
    private int mClickStopCount;
    private SingEngine mEngine;
    /**
     * Tick period in milliseconds for the progress CountDownTimer built by startTime.
     */
    private int timeInterval = 200;
    /**
     * Set only by the engine's onReady callback; every startEvaluator overload refuses to run
     * until it is true, while startWithPCM does not check it.
     */
    private boolean isReady = false;
    /**
     * Volatile because it is written on the executor thread when engine creation throws and read
     * on the caller's thread to choose between the "failed" and "initialising" messages.
     */
    private volatile boolean mInitFailed = false;
    /**
     * Maps a word's index among the non-empty words of the reference text to the original token,
     * punctuation kept, for each tone word stripped before scoring, so onResult can put it back
     * into the detail list at that index.
     */
    private Map<Integer, String> specialWordPositionMap;
    /**
     * Built-in tone-word list, used whenever GloableParams returns no tone word list; entries are
     * compared against lower-cased words with punctuation removed.
     */
    private final String[] specialWords = {"wow", "ha", "haha", "oops", "grr", "grrr", "grrrr", "sh", "shh", "brr", "rr",
            "hmm", "mmm", "mmmh", "ah", "ahh", "aaah", "aaahh", "aagghh", "uh", "huh", "ouch", "hooray", "ah-choo",
            "la", "dum-de-dum", "oooooh", "zzzz"
            , "meow", "woof", "quack", "cluck", "moo", "neigh"
            , "whoops", "squeak", "umm", "aah", "aha", "aww"
            , "ahem", "eww", "eh", "er", "ooh", "hum", "uh-huh", "aha", "whew", "noooo", "pino"};

    /**
     * Fixed to true by the constructor, so the start methods apply the 2-second time gate rather
     * than the fast-double-click check.
     */
    private final boolean isPocketModel;//是否是pocket版本
    /**
     * Time of the last start that passed the gate; a new start within 2000 ms of it returns false
     * without touching the engine.
     */
    private long mStartEvaluateTime;//记录开始评测的时间
    private Context mContext;
    /**
     * coreType sent with the last start; onResult uses it to choose how the result JSON is parsed.
     */
    private String coreType;//评测类型

    private CountDownTimer countDownTimer;
    /**
     * Set when every word of a multi-word reference text is a tone word; onResult then raises all
     * scores to 100 and clears it.
     */
    private boolean evaluationIsEmpty = false;//评测内容全部除去语气词为空

    /**
     * 评测引擎需要的keys
     */
    public final static String APP_KEY = "YOUR_APP_KEY";
    public final static String SECRET_KEY = "YOUR_SECRET_KEY";

    /**
     * Main-looper handler through which engine callbacks reach the listener, so those listener
     * calls run on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Single-thread executor that runs the engine creation task off the calling thread.
     */
    private ExecutorService executorService;

    /**
     * Creation starts here but finishes asynchronously; callers learn it is done from isReady or
     * from the listener's onUpdate(0), posted by onReady.
     */
    public SingSoundSpeech(Context context) {
        mContext = context;
        isPocketModel = true;
        init();
    }

    /**
     * The default thread factory with a core size of 1 gives one worker thread, so any task
     * submitted later would run after engine creation, in order.
     */
    private void init() {
        ThreadFactory namedThreadFactory = Executors.defaultThreadFactory();
        //创建一个单线程
        executorService = new ScheduledThreadPoolExecutor(1, namedThreadFactory);
        //由单线程处理 (按顺序执行)
        executorService.execute(target);
    }

    /**
     * Builds and configures the engine: the settings are applied before buildInitJson and
     * createEngine, and createEngine receives the current user id, or the Android device id when
     * the user id is empty.
     */
    private final Runnable target = new Runnable() {
        public void run() {
            try {
                // Any failure here is logged, reported to the listener and remembered, so later
                // starts report the failure instead of "initialising".
                mEngine = SingEngine.newInstance(mContext);
                // The result listener is registered before engine creation; its onReady later sets
                // isReady.
                mEngine.setListener(mResultListener);
                // An audio failure ends the current run: it clears mIsRunning and the stop
                // counter, reports the code and forwards it to the listener on the main thread.
                mEngine.setAudioErrorCallback(errorCode -> {
                    mIsRunning = false;
                    LogUtils.e("音频初始化错误：" + errorCode);
                    try {
                        // The report is wrapped separately, so a failing reporter does not keep
                        // the listener from hearing the error.
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 - 音频错误：" + errorCode);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    mClickStopCount = 0;
                    if (mSpeechListener != null) {
                        // The listener is checked again inside the posted runnable because it may
                        // be cleared between posting and running.
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(errorCode, "音频初始化错误");
                            }
                        });
                    }
                });
                // Scoring runs on the cloud service; the server timeout set below is replaced on
                // each start by that start's timeout.
                mEngine.setServerType(CoreProvideTypeEnum.CLOUD);
                //前端VAD检测时间
                mEngine.setFrontVadTime(5000);
                //后端VAD检测时间
                mEngine.setBackVadTime(5000);
                //服务端超时时间
                mEngine.setServerTimeout(5000);
                //日志级别
                mEngine.setLogLevel(4);
                mEngine.setOpenVad(false, null);
                //开启评测结果稳定化
                mEngine.setOpenEvalStability(true);
                //开启异步化模式
                mEngine.setEnableAsync(1);
                //重连次数
                mEngine.setEnableRetry(3);
                //开启持续状态保持
                mEngine.setEnableContonative(1);
                // Empty arguments make setAuthInfo fall back to the warrant stored in preferences;
                // nothing is applied if none is stored.
                setAuthInfo("", "");
                // When the engine asks for a new warrant, the refresh is handed to EvalEngineMgr,
                // which the result callbacks also call after error 70017.
                mEngine.setWarrantIdNeedUpdateCallback(() -> {
                    LogUtils.d("onWarrantIdNeedUpdate");
                    EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                });
                // APP_KEY and SECRET_KEY feed the init configuration; uploadErrorLog reuses
                // APP_KEY.
                JSONObject newCfg = mEngine.buildInitJson(APP_KEY, SECRET_KEY);
                mEngine.setNewCfg(newCfg);
                mEngine.createEngine(!TextUtils.isEmpty(GloableParams.getCurrUserId()) ? GloableParams.getCurrUserId() : DeviceUtil.getAndroidDeviceId(mContext));
            } catch (Throwable e) {
                LogUtils.e(e);
                mInitFailed = true;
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
    public boolean startEvaluator(int category, String wavName, String refText, int timeout) {
        if (!isPocketModel) {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        } else {
            // Starts less than 2 s apart are dropped silently. The timestamp is updated as soon as
            // the gate passes, even if the start then fails on readiness.
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
        }
        // Per-start state is reset before the readiness check, so a flag left by an earlier
        // request cannot reach this request's result.
        evaluationIsEmpty = false;
        mClickStopCount = 0;
        // When not ready, the message separates a failed init from one still in progress. It goes
        // to the listener, or to a toast when no listener is set, and here onError runs on the
        // caller's thread, not through mHandler.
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
                // Timeout floor of 3000 ms: a request for 1500 becomes 3000. The value is both the
                // server timeout and the length of the recording timer.
                timeout = Math.max(timeout, 3000);
                setEvaluatorCategory(category);
                mEngine.setServerTimeout(timeout);
                // wavName becomes mEvaluatorPath + wavName + ".wav", or ".pcm" when the audio type
                // is 1.
                String wavPath = getEvaluatorPath(wavName);
                mEngine.setWavPath(wavPath);
                JSONObject jsonObject = new JSONObject();
                // A fresh map for every start, so onResult only restores tone words from the
                // current request. Keys are positions among the non-empty words, so empty
                // entries produced by repeated spaces are not counted.
                specialWordPositionMap = new LinkedHashMap<>();
                // A space marks sentence input. The test is on the raw text, so "hello " with a
                // trailing space also counts as a sentence.
                if (refText.contains(" ")) {
                    jsonObject.put("coreType", timeout > 40000 ? "en.pred.score" : "en.sent_kid.score");
                    // Splitting on single spaces yields empty tokens for repeated spaces; those
                    // are skipped and do not advance position.
                    String[] words = refText.split(" ");
                    int position = 0;
                    // A tone list from GloableParams replaces the built-in one; if that list is
                    // empty, no word counts as a tone word.
                    List<String> specialWordList = GloableParams.getToneWordList();
                    if (specialWordList == null) {
                        specialWordList = Arrays.asList(specialWords);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < words.length; i++) {
                        String content = words[i];
                        if (!TextUtils.isEmpty(content)) {
                            // Punctuation is removed before the lookup and before the word is
                            // sent, so "Wow," matches "wow" and "like." is sent as "like".
                            content = content.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace(";", "").replace("...", "").replace("\"", "");
                        }
                        // Tone words are kept out of the scored text but still advance position,
                        // so later indexes match the full sentence. A token made only of
                        // punctuation, such as "!", becomes empty and is dropped without taking a
                        // position.
                        if (!TextTools.isEmpty(specialWordList) && specialWordList.contains(TextTools.toLowerCase(content))) {
                            specialWordPositionMap.put(position++, words[i]);
                        } else if (!TextUtils.isEmpty(content)) {
                            stringBuilder.append(content).append(" ");
                            position++;
                        }
                    }

                    // When only tone words remain, the original text is still sent, and
                    // evaluationIsEmpty makes onResult award full marks; "Ha ha" with the built-in
                    // list takes this path.
                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        refText = stringBuilder.toString();
                    } else {
                        evaluationIsEmpty = true;
                    }
                } else {
                    jsonObject.put("coreType", "en.word_kid.score");
                }
                // Stored for onResult, which picks its parsing path from it.
                coreType = jsonObject.getString("coreType");
                XSEngineMgr.showSpeechToast("【在线】评测开始:" + coreType);
                jsonObject.put("refText", refText);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("rank", 100);
                jsonObject.put("precision", 1);
                jsonObject.put("outputPhones", 1);
                jsonObject.put("phdet", 1);
                jsonObject.put("request_id", GloableParams.getRequestId());
                // The start JSON is set before start(). The timer begins right after, so progress
                // counts from the moment recording is requested.
                final JSONObject startCfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), jsonObject);
                mEngine.setStartCfg(startCfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(timeout);
                }
                // Marked running here as well as in onBegin, so isEvaluator is true before the
                // engine reports the beginning of speech.
                mIsRunning = true;
                return true;
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return false;
    }

    /**
     * Question-and-answer scoring (en.pqan.score) with caller-supplied key and lm arrays and no
     * reference text or tone-word handling; onResult copies only the overall score for this
     * coreType.
     */
    @Override
    public boolean startEvaluator(int category, String wavName, JSONArray key, JSONArray lm, int timeout) {
        if (!isPocketModel) {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        } else {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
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
                timeout = Math.max(timeout, 3000);
                setEvaluatorCategory(category);
                mEngine.setServerTimeout(timeout);
                String wavPath = getEvaluatorPath(wavName);
                mEngine.setWavPath(wavPath);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coreType", "en.pqan.score");
                coreType = jsonObject.getString("coreType");
                XSEngineMgr.showSpeechToast("【在线】评测开始:" + coreType);
                jsonObject.put("rank", 100);
                jsonObject.put("precision", 1);
                jsonObject.put("key", key);
                jsonObject.put("lm", lm);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("request_id", GloableParams.getRequestId());
                final JSONObject startCfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), jsonObject);
                mEngine.setStartCfg(startCfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(timeout);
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
     * Same flow with a caller-chosen coreType plus points and lm arrays. The tone-word map is
     * replaced with an empty one, so onResult inserts nothing, and for en.pict.score onResult
     * builds the result from NewSpeechResult2.
     */
    @Override
    public boolean startEvaluator(String coreType, String wavName, JSONArray points, JSONArray lm, int timeout) {
        if (!isPocketModel) {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        } else {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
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
                timeout = Math.max(timeout, 3000);
                setEvaluatorCategory(2);
                specialWordPositionMap = new LinkedHashMap<>();
                mEngine.setServerTimeout(timeout);
                String wavPath = getEvaluatorPath(wavName);
                mEngine.setWavPath(wavPath);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coreType", coreType);
                // this. is needed because the coreType parameter shadows the field.
                this.coreType = jsonObject.getString("coreType");
                XSEngineMgr.showSpeechToast("【在线】评测开始:" + coreType);
                jsonObject.put("rank", 100);
                jsonObject.put("precision", 1);
                jsonObject.put("points", points);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("lm", lm);
                jsonObject.put("request_id", GloableParams.getRequestId());
                final JSONObject startCfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), jsonObject);
                mEngine.setStartCfg(startCfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(timeout);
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
     * Scores an existing PCM file instead of the microphone. Unlike the other starts it has no
     * time gate, readiness check or timer, and it reuses the coreType and tone-word map set by the
     * previous start.
     */
    @Override
    public boolean startWithPCM(String pcmPath) {
        if (TextUtils.isEmpty(pcmPath)) {
            return false;
        }
        XSEngineMgr.showSpeechToast("【在线】评测开始:" + "PCM");
        evaluationIsEmpty = false;
        if (mEngine != null) {
            mEngine.startWithPCM(pcmPath);
            return true;
        }
        return false;
    }

    /**
     * Like the category overload, but sentSnd "0" selects the kid variants (en.sent_kid.score,
     * en.word_kid.score) and any other value selects en.sent.score or en.word.score; it also
     * refuses to start without a network. Example: sentSnd "1" and refText "apple" give
     * en.word.score, and onResult then fixes integrity and fluency at 100.
     */
    @Override
    public boolean startEvaluator(String sentSnd, String wavName, String refText, int timeout, double use_wall) {
        if (!isPocketModel) {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        } else {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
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
            // The network message is always a toast, whether or not a listener is set.
            if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                Utils.showToast("请连接网络");
                return false;
            }
            if (mEngine != null) {
                timeout = Math.max(timeout, 3000);
                mEngine.setServerTimeout(timeout);
                String wavPath = getEvaluatorPath(wavName);
                mEngine.setWavPath(wavPath);
                JSONObject jsonObject = new JSONObject();
                if (
                        "0".equals(sentSnd)) {
                    if (refText.contains(" ")) {
                        jsonObject.put("coreType", timeout > 40000 ? "en.pred.score" : "en.sent_kid.score");
                    } else {
                        jsonObject.put("coreType", "en.word_kid.score");
                    }
                } else {
                    if (refText.contains(" ")) {
                        jsonObject.put("coreType", timeout > 40000 ? "en.pred.score" : "en.sent.score");
                    } else {
                        jsonObject.put("coreType", "en.word.score");
                    }
                }

                // Same tone-word stripping as the category overload. A single word leaves the map
                // empty, so onResult falls back to matching tone words inside the returned
                // details.
                specialWordPositionMap = new LinkedHashMap<>();
                if (refText.contains(" ")) {
                    String[] words = refText.split(" ");
                    int position = 0;
                    List<String> specialWordList = GloableParams.getToneWordList();
                    if (specialWordList == null) {
                        specialWordList = Arrays.asList(specialWords);
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < words.length; i++) {
                        String content = words[i];
                        if (!TextUtils.isEmpty(content)) {
                            content = content.replace(",", "").replace(".", "").replace("!", "").replace("?", "").replace(";", "").replace("...", "").replace("\"", "");
                        }
                        if (!TextTools.isEmpty(specialWordList) && specialWordList.contains(TextTools.toLowerCase(content))) {
                            specialWordPositionMap.put(position++, words[i]);
                        } else if (!TextUtils.isEmpty(content)) {
                            stringBuilder.append(content).append(" ");
                            position++;
                        }
                    }

                    if (!TextUtils.isEmpty(stringBuilder.toString())) {
                        refText = stringBuilder.toString();
                    } else {
                        evaluationIsEmpty = true;
                    }
                }
                coreType = jsonObject.getString("coreType");
                XSEngineMgr.showSpeechToast("【在线】评测开始:" + sentSnd);
                jsonObject.put("refText", refText);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("rank", 100);
                jsonObject.put("precision", 1);
                jsonObject.put("outputPhones", 1);
                jsonObject.put("phdet", 1);
                jsonObject.put("request_id", GloableParams.getRequestId());
                final JSONObject startCfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), jsonObject);
                mEngine.setStartCfg(startCfg);
                if (mEngine != null) {
                    mEngine.start();
                    startTime(timeout);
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
     * Caller-chosen coreType with refText sent unchanged. There is no tone-word stripping, the map
     * is emptied, and progress ticks every 1000 ms.
     */
    @Override
    public boolean startEvaluator(String coreType, String wavName, String refText, int timeout) {
        if (!isPocketModel) {
            if (BtnClickUtils.isFastDoubleClick())
                return false;
        } else {
            if (!TimeUtils.isTimeOut(mStartEvaluateTime, 2000))
                return false;
            mStartEvaluateTime = TimeUtils.currentTimeMillis();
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
                timeout = Math.max(timeout, 3000);
                mEngine.setServerTimeout(timeout);
                String wavPath = getEvaluatorPath(wavName);
                mEngine.setWavPath(wavPath);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("coreType", coreType);
                this.coreType = jsonObject.getString("coreType");
                XSEngineMgr.showSpeechToast("【在线】评测开始:" + coreType);
                jsonObject.put("refText", refText);
                jsonObject.put("attachAudioUrl", 1);
                jsonObject.put("rank", 100);
                jsonObject.put("precision", 1);
                jsonObject.put("outputPhones", 1);
                jsonObject.put("request_id", GloableParams.getRequestId());
                specialWordPositionMap = new LinkedHashMap<>();
                final JSONObject startCfg = mEngine.buildStartJson(GloableParams.getCurrUserId(), jsonObject);
                mEngine.setStartCfg(startCfg);
                if (mEngine != null) {
                    mEngine.start();
                    timeInterval = 1000;
                    startTime(timeout);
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
     * Asks the engine to stop; the result normally arrives later through onResult. Each call
     * increments the counter, and the fourth call without a reset in between posts an empty
     * SpeechResult, so the listener gets a result even if the engine never answers. The timer's
     * onFinish and onRecordLengthOut also call this.
     */
    @Override
    public void stopEvaluator() {
        mClickStopCount++;
        if (mEngine != null) {
            mEngine.stop();
        }
        if (mClickStopCount > 3) {
            if (mSpeechListener != null) {
                // The counter is reset only when a listener exists; without one it keeps growing.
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
     * Returns false once the engine is deleted, whatever mIsRunning holds.
     */
    @Override
    public boolean isEvaluator() {
        if (mEngine != null) {
            return mIsRunning;
        }
        return false;
    }

    @Override
    public void setSpeechListener(SpeechCnListener speechCnListener) {

    }

    @Override
    public void setSpeechListener(SpeechListener speechListener) {
        mSpeechListener = speechListener;
    }

    @Override
    public void setEvaluatorCategory(int category) {

    }

    /**
     * 0 selects the English offline source; any other value selects Chinese.
     */
    @Override
    public void setEvaluatorLanguage(int sourceLanguage) {
        if (mEngine != null) {
            mEngine.setOffLineSource(sourceLanguage == 0 ? OffLineSourceEnum.SOURCE_EN : OffLineSourceEnum.SOURCE_CH);
        }
    }

    @Override
    public void setEvaluatorPath(String filePath) {
        mEvaluatorPath = filePath;
    }

    /**
     * Plain concatenation, so the path given to setEvaluatorPath must end with a separator: "rec/"
     * and "q1" give "rec/q1.wav", or "rec/q1.pcm" when mAudioType is 1.
     */
    @Override
    public String getEvaluatorPath(String name) {
        if (mAudioType == 1) {
            return mEvaluatorPath + name + ".pcm";
        } else {
            return mEvaluatorPath + name + ".wav";
        }
    }

    /**
     * The type is also stored locally because getEvaluatorPath picks the file extension from it; 1
     * means PCM and anything else WAV. Before the engine exists, only the local value changes.
     */
    @Override
    public void setAudioType(int type) {
        mAudioType = type;
        if (mEngine != null) {
            mEngine.setAudioType(type == 1 ? AudioTypeEnum.PCM : AudioTypeEnum.WAV);
        }
    }

    @Override
    public int getAudioType() {
        return mAudioType;
    }

    @Override
    public boolean isReady() {
        return isReady;
    }

    /**
     * Does not stop the progress timer or clear mIsRunning.
     */
    @Override
    public void cancel() {
        if (mEngine != null) {
            mEngine.cancel();
        }
    }

    /**
     * Tear-down. The timer is stopped first, so no further progress or stop calls fire. A running
     * evaluation is cancelled and its engine delete is deferred by one second through a one-shot
     * CountDownTimer; otherwise the engine is deleted at once. Either way the executor is shut
     * down immediately.
     */
    @Override
    public void delete() {
        stopTime();
        if (mEngine != null) {
            if (isEvaluator()) {
                mEngine.cancel();
                new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        if (mEngine != null) {
                            try {
                                mEngine.delete();
                                // With the field nulled, later calls skip the engine and
                                // isEvaluator returns false.
                                mEngine = null;
                                LogUtils.e("Speech-delete");
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                    }
                }.start();
            } else {
                try {
                    mEngine.delete();
                    mEngine = null;
                    LogUtils.e("Speech-delete");
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        }
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /**
     * Restarts the recording timer: any previous timer is cancelled, each tick posts
     * onProgress(remaining ms, timeout), and the finish calls stopEvaluator. Example: timeout 3000
     * with 200 ms ticks reports remaining time from about 3000 down toward 0.
     */
    private void startTime(final int timeout) {
        stopTime();
        countDownTimer = new CountDownTimer(timeout, timeInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        if (mSpeechListener != null) {
                            // millisUntilFinished counts down, so listeners get the remaining
                            // time, not the elapsed time; onResult later sends onProgress(100,
                            // 100) as the final step.
                            mSpeechListener.onProgress((int) millisUntilFinished, timeout);
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                stopEvaluator();
            }
        };
        countDownTimer.start();
    }

    /**
     * The field is nulled after cancel, so repeated calls do nothing.
     */
    private void stopTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Applies a warrant (an id plus a key converted by TextTools.toInteger) to the engine. With an
     * empty id it reads the stored "WARRANT_ID_XS_KEY" value, split on commas: "abc,42" gives id
     * "abc" and key "42". Without an engine, or when the id is still empty, nothing is applied.
     */
    public void setAuthInfo(String warrantId, String warrantKey) {
        if (mEngine == null)
            return;
        if (TextUtils.isEmpty(warrantId)) {
            String warrantIdKey = Utils.getValue(mContext, "WARRANT_ID_XS_KEY", "");
            String[] vals = TextTools.splitString(warrantIdKey, ",");
            warrantId = vals != null && vals.length > 0 ? TextTools.toString(vals[0]) : "";
            warrantKey = vals != null && vals.length > 1 ? TextTools.toString(vals[1]) : "";
        }
        // Logs only whether an id is present, never its value.
        LogUtils.d("SingSoundSpeech.setAuthInfo::->" + (TextUtils.isEmpty(warrantId) ? "empty" : "set"));
        if (TextUtils.isEmpty(warrantId)) {
            return;
        }
        mEngine.setAuthInfo(warrantId, TextTools.toInteger(warrantKey));
    }

    /**
     * Returns an empty string when no engine exists.
     */
    public String getWavPath() {
        return mEngine != null ? mEngine.getWavPath() : "";
    }

    /**
     * An empty path calls the engine's no-argument playback(); otherwise the given file is played.
     */
    public void playback(String filePath) {
        if (mEngine != null) {
            if (!TextUtils.isEmpty(filePath)) {
                mEngine.playback(filePath);
            } else {
                mEngine.playback();
            }
        }
    }

    public void stopPlayBack() {
        if (mEngine != null) {
            mEngine.stopPlayBack();
        }
    }

    /**
     * Static helper, so it works even after delete has nulled the engine.
     */
    public void clearWavWithDefaultPath() {
        BaseSingEngine.clearWavWithDefaultPath(mContext);
    }

    /**
     * 回调
     */
    private final ResultListener mResultListener = new OnRealTimeResultListener() {
        @Override
        public void onBegin() {
            // The stop counter is reset inside the posted runnable, and only when a listener is
            // set.
            mIsRunning = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    mClickStopCount = 0;
                    if (mSpeechListener != null) {
                        mSpeechListener.onBeginOfSpeech();
                    }
                });
            }
        }

        // Only non-zero codes are handled. They clear the running flag, report the error, trigger
        // a warrant refresh for 70017, translate known engine messages, post onError with the
        // original code and upload the engine log.
        @Override
        public void onEnd(final ResultBody resultBody) {
            int resultCode = resultBody.getCode();
            final String message = resultBody.getMessage();
            if (resultCode != 0) {
                mIsRunning = false;
                try {
                    Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育：" + resultCode + "-" + message);
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
                if (70017 == resultCode) {
                    EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                }
                if (mSpeechListener != null) {
                    mHandler.post(() -> {
                        String err = message;
                        // Two engine message texts are matched exactly. The no-permission case
                        // also opens the RECORD_AUDIO permission request on the top activity
                        // before reporting.
                        if (TextUtils.equals(err, "the conection is timeout")) {
                            err = "请连接网络";
                        } else if (TextUtils.equals(err, "no record authority")) {
                            Utils.openApplyPermission(ActivityCollector.INSTANCE.peek(), "android.permission.RECORD_AUDIO");
                            err = "没有录音权限";
                        } else if (70017 == resultCode) {
                            err = "WarrantId过期，请重试";
                        }
                        if (mSpeechListener != null) {
                            mSpeechListener.onError(resultCode, err);
                        }
                    });
                }
                // The log upload runs whether or not a listener is set.
                uploadErrorLog();
            }
        }

        // Stops the timer and clears the running state first. Parsing happens only when a listener
        // is set: a "result" key is converted, "errId" plus "error" become onError, and anything
        // else is reported as unknown.
        @Override
        public void onResult(JSONObject object) {
            mIsRunning = false;
            stopTime();
            mClickStopCount = 0;
            if (mSpeechListener != null) {
                if (object.has("result")) {
                    try {
                        SpeechResult speechResult;
                        // The branch depends on the coreType stored at the last start. pqan copies
                        // only the overall score; pred maps NewSpeechResult fields including
                        // paragraph details; pict maps NewSpeechResult2 including pron; all others
                        // parse straight into SpeechResult.
                        if ("en.pqan.score".equals(coreType)) {
                            SpeechCnResult cnResult = JSON.parseObject(object.getString("result"), SpeechCnResult.class);
                            speechResult = new SpeechResult();
                            speechResult.setOverall(cnResult.getOverall());
                        } else if ("en.pred.score".equals(coreType)) {
                            NewSpeechResult result = JSON.parseObject(object.getString("result"), NewSpeechResult.class);
                            speechResult = new SpeechResult();
                            speechResult.setAccuracy(result.getAccuracy());
                            SpeechFluency fluency = new SpeechFluency();
                            fluency.setOverall(result.getFluency());
                            speechResult.setFluency(fluency);
                            speechResult.setOverall(result.getOverall());
                            speechResult.setIntegrity(result.getIntegrity());
                            speechResult.setParagraphDetails(result.getDetails());
                        } else if ("en.pict.score".equals(coreType)) {
                            NewSpeechResult2 result2 = JSON.parseObject(object.getString("result"), NewSpeechResult2.class);
                            speechResult = new SpeechResult();
                            speechResult.setAccuracy(result2.getAccuracy());
                            SpeechFluency fluency = new SpeechFluency();
                            fluency.setOverall(result2.getFluency());
                            speechResult.setFluency(fluency);
                            speechResult.setOverall(result2.getOverall());
                            speechResult.setIntegrity(result2.getIntegrity());
                            speechResult.setPron(result2.getPron());
                        } else {
                            speechResult = JSON.parseObject(object.getString("result"), SpeechResult.class);
                            // A null parse result is replaced with an empty SpeechResult so the
                            // later steps have an object and a detail list to work on.
                            if (speechResult == null) {
                                speechResult = new SpeechResult();
                            }
                            List<SpeechDetails> details = speechResult.getDetails();
                            if (details == null) {
                                details = new ArrayList<>();
                                speechResult.setDetails(details);
                            }

                            // Single-word coreTypes get integrity and fluency fixed at 100.
                            if ("en.word_kid.score".equals(coreType) || "en.word.score".equals(coreType)) {
                                speechResult.setIntegrity(100);
                                SpeechFluency fluency = new SpeechFluency();
                                fluency.setOverall(100);
                                speechResult.setFluency(fluency);
                            }
                            if (specialWordPositionMap != null && !specialWordPositionMap.isEmpty()) {
                                Set<Integer> positions = specialWordPositionMap.keySet();
                                for (Integer position : positions) {
                                    String str = specialWordPositionMap.get(position);
                                    SpeechDetails detail = new SpeechDetails();
                                    detail.setScore(100);
                                    detail.setContent(str);
                                    if (position <= details.size()) {
                                        details.add(position, detail);
                                    }
                                }
                            } else {
                                // With no stripped words (a single word, or a map emptied at
                                // start), any returned word that is a tone word gets score 100,
                                // and it also sets the overall score to 100.
                                List<String> specialWordList = GloableParams.getToneWordList();
                                if (specialWordList == null) {
                                    specialWordList = Arrays.asList(specialWords);
                                }
                                if (!TextTools.isEmpty(details) && !TextTools.isEmpty(specialWordList)) {
                                    for (SpeechDetails detail : details) {
                                        if (detail == null || TextUtils.isEmpty(detail.getContent())) {
                                            continue;
                                        }
                                        if (specialWordList.contains(TextTools.toLowerCase(detail.getContent()))) {
                                            speechResult.setOverall(100);
                                            detail.setScore(100);
                                        }
                                    }
                                }
                            }
                        }
                        // The flag is consumed here so it affects one result only; every score the
                        // result carries is raised to 100.
                        if (evaluationIsEmpty) {
                            evaluationIsEmpty = false;
                            try {
                                speechResult.setOverall(100);
                                speechResult.setIntegrity(100);
                                speechResult.setAccuracy(100);
                                SpeechFluency fluency = new SpeechFluency();
                                fluency.setOverall(100);
                                speechResult.setFluency(fluency);
                                List<SpeechDetails> details = speechResult.getDetails();
                                if (!TextTools.isEmpty(details)) {
                                    for (SpeechDetails detail : details) {
                                        if (detail == null)
                                            continue;
                                        detail.setScore(100);
                                        detail.setFluency(100);
                                    }
                                }
                                List<NewSpeechDetails> paragraphDetails = speechResult.getParagraphDetails();
                                if (!TextTools.isEmpty(paragraphDetails)) {
                                    for (NewSpeechDetails paragraphDetail : paragraphDetails) {
                                        if (paragraphDetail == null)
                                            continue;
                                        paragraphDetail.setScore(100f);
                                    }
                                }
                            } catch (Throwable e) {
                                LogUtils.e(e);
                            }
                        }
                        // org.json's getString throws when request_id is absent, which sends the
                        // whole result into the catch below.
                        speechResult.setRequestId(TextTools.toString(object.getString("request_id")));
                        if (object.has("audioUrl")) {
                            speechResult.setAudioUrl(TextTools.toString(object.getString("audioUrl")));
                        }
                        // An accuracy of exactly 0 with details present is replaced by the mean
                        // detail score: 80, 100 and 60 give 80. Tone words inserted above count at
                        // 100.
                        if (speechResult.getAccuracy() == 0 && speechResult.getDetails() != null
                                && !speechResult.getDetails().isEmpty()) {
                            float score = 0f;
                            for (int i = 0; i < speechResult.getDetails().size(); i++) {
                                score += speechResult.getDetails().get(i).getScore();
                            }
                            speechResult.setAccuracy(score / speechResult.getDetails().size());
                        }
                        if (mSpeechListener != null) {
                            SpeechResult finalResult = speechResult;
                            // onProgress(100, 100) is sent just before the result so progress
                            // displays end at full.
                            mHandler.post(() -> {
                                if (mSpeechListener != null) {
                                    mSpeechListener.onProgress(100, 100);
                                    mSpeechListener.onResult(finalResult);
                                }
                            });
                        }
                        LogUtils.e(object.toString());
                    } catch (Throwable e) {
                        LogUtils.e(e);
                        CrashHandler.handleException(BaseApp.getInstance(), "throwable", e, "SingSoundSpeech.onResult.Throwable::->" + coreType);
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(0, "解析评测结果异常，请尝试退出后重试");
                            }
                        });
                    }
                } else if (object.has("errId") && object.has("error")) {
                    try {
                        final int errId = object.getInt("errId");
                        final String error = object.getString("error");
                        try {
                            Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 -" + errId
                                    + error + "(" + object + ")");
                        } catch (Exception e) {
                            LogUtils.e(Log.getStackTraceString(e));
                        }
                        if (70017 == errId) {
                            EvalEngineMgr.getInstance().onRefreshWarrantIdByXS();
                        }
                        if (mSpeechListener != null) {
                            mHandler.post(() -> {
                                if (mSpeechListener != null) {
                                    mSpeechListener.onError(errId, "评测请求失败，请尝试退出后重试");
                                }
                            });
                        }
                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }
                } else {
                    try {
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 - (" + object + ")");
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                    if (mSpeechListener != null) {
                        mHandler.post(() -> {
                            if (mSpeechListener != null) {
                                mSpeechListener.onError(0, "未知异常，请尝试退出后重试");
                            }
                        });
                    }
                }
            }
        }

        // The volume is forwarded unchanged on the main thread.
        @Override
        public void onUpdateVolume(final int volume) {
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        mSpeechListener.onVolumeChanged(volume);
                    }
                });
            }
        }

        // VAD timeouts only clear the running flag; they make no listener call and do not stop the
        // timer.
        @Override
        public void onFrontVadTimeOut() {
            mIsRunning = false;
        }

        @Override
        public void onBackVadTimeOut() {
            mIsRunning = false;
        }

        // Reaching the length limit is handled like a user stop, so it also counts toward the stop
        // counter.
        @Override
        public void onRecordLengthOut() {
            stopEvaluator();
        }

        // The only place isReady becomes true; the listener gets onUpdate(0) as the ready signal.
        @Override
        public void onReady() {
            isReady = true;
            if (mSpeechListener != null) {
                mHandler.post(() -> {
                    if (mSpeechListener != null) {
                        mSpeechListener.onUpdate(0);
                    }
                });
            }
        }

        // Stopping the timer here means no further progress ticks or timeout stop calls follow the
        // end of recording.
        @Override
        public void onRecordStop() {
            mIsRunning = false;
            stopTime();
            try {
                LogUtils.e("threadId: " + Thread.currentThread().getId() + "  onRecordStop");
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }

        @Override
        public void onRecordingBuffer(byte[] bytes, int i) {

        }

        @Override
        public void onPlayCompeleted() {

        }

        @Override
        public void onRealTimeEval(JSONObject jsonObject) {

        }
    };

    /**
     * Sends the engine log with APP_KEY and the current user id. A successful upload (code 0) is
     * reported with its message, and an exception from the call itself is swallowed.
     */
    private void uploadErrorLog() {
        //评测出错时上传日志
        try {
            BaseSingEngine.uploadLog(mContext, APP_KEY, GloableParams.getCurrUserId(), (code, msg) -> {
                if (code == 0) {
                    try {
                        Umeng.getInstance().reportError(BaseApp.getInstance(), "先声教育 日志上传--" + msg);
                    } catch (Exception e) {
                        LogUtils.e(Log.getStackTraceString(e));
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }
}
