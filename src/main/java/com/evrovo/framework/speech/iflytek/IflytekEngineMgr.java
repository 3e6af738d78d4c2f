/*
 * Implements the Speech interface as a lazily created singleton that records microphone audio and
 * scores read-aloud pronunciation through the EDUAI evaluation SDK. init fetches an access token
 * once through IflytekModel and then initializes the SDK's global manager. Each startEvaluator
 * overload cleans the text, picks a category, builds an evaluation bean and hands it to
 * startRecording, which proceeds only once initialization has succeeded. startRecording runs a
 * capture thread that writes raw AudioRecord bytes to a file while startEvaluate opens the SDK
 * session. The session callback stops capture, converts the SDK's PCM file to WAV and gives the
 * listener a SpeechResult built by getSpeechResult from state that onProcessSpecialWord set at
 * start.
 */
package com.evrovo.framework.speech.iflytek;

import android.app.Application;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.util.Consumer;

import com.app.hubert.guide.util.LogUtil;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.Speech;
import com.evrovo.framework.speech.iflytek.model.IflytekModel;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekPhoneInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReadChapterInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReadSentenceInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReadSyllableInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekReadWordInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekRecPaperInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekResultInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekSentenceInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekSyllableInfo;
import com.evrovo.framework.speech.iflytek.model.bean.IflytekWordInfo;
import com.evrovo.framework.speech.iflytek.utils.IflytekEngineHelper;
import com.evrovo.framework.speech.model.SpeechCnListener;
import com.evrovo.framework.speech.model.SpeechDetails;
import com.evrovo.framework.speech.model.SpeechFluency;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechPhone;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.DeviceUtil;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.PcmToWavUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.iflytek.ai.audio.logcat.EDUAIAudioLog;
import com.iflytek.ai.audio.logcat.IEDUAIAudioLog;
import com.iflytek.edu.ai.audio.common.EDUAIAudioAbilityBean;
import com.iflytek.edu.ai.audio.common.EDUAIEngineError;
import com.iflytek.edu.ai.audio.evaluate.EDUAIEvaluateManager;
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateBean;
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateConfig;
import com.iflytek.edu.ai.audio.evaluate.bean.EDUAIEvaluateRespBean;
import com.iflytek.edu.ai.audio.evaluate.callback.IEDUAIEvaluateCallback;
import com.iflytek.edu.ai.base.token.EDUAIGlobalConfig;
import com.iflytek.edu.ai.global.EDUAIGlobalManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.simpleframework.xml.core.Persister;

/** iFlytek Speech 评测引擎 */
public class IflytekEngineMgr implements Speech {

  private static final boolean IS_TEST = false;
  /**
   * HTTP service host handed to the SDK through setHttpHost in generateConfigParams.
   */
  private static final String AI_HTTP_HOST = "https://ai-thor.eduaiplat.com";
  /**
   * Websocket host; the SDK receives it only through the extra map under the aiWsHost key.
   */
  private static final String AI_WS_HOST = "wss://ets.eduaiplat.com:8198";
  private static final int FRAME_SIZE = 1280;
  /**
   * Set on the first getInstance call and cleared by onDestroy, after which the next getInstance
   * builds a fresh manager with a fresh SDK evaluation manager.
   */
  private static IflytekEngineMgr sInstance;

  /**
   * init moves this to INITIALIZING, initEngine to INITIALIZED or FAILED, and a token request
   * error to FAILED. It is volatile so startRecording and isReady can read it without taking
   * mMutex.
   */
  private volatile InitState mInitState = InitState.UNINITIALIZED;
  /**
   * Set to RUNNING when startEvaluate begins a session, and to FINISHED by a final result, an
   * engine error, a start failure, stopEvaluator, delete or cancel; no shown path returns it to
   * IDLE.
   */
  private volatile EvalState mEvalState = EvalState.IDLE;
  /**
   * Serializes the state switch in init and is also held by the capture thread for its whole
   * recording, so an init call made during a recording waits until the capture loop ends.
   */
  private final Object mMutex = new Object();

  /**
   * Created on the first start that has microphone permission and reused for later recordings
   * until onDestroy releases it.
   */
  private AudioRecord mAudioRecord;
  private Thread mRecordingThread;
  /**
   * Byte count from AudioRecord.getMinBufferSize, used both as the recorder's buffer size and as
   * the read chunk size in writeAudioDataToFile.
   */
  private int mBufferSize;
  /**
   * Loop flag for the capture thread: startRecording raises it just before starting the thread,
   * and stopEvaluator and delete clear it and then wait for the thread to finish.
   */
  private volatile boolean isRecording;
  /**
   * Final and fixed at 0, which is the value getAudioType reports.
   */
  private final int mAudioType = 0;
  /**
   * Cached after the first non-empty token reply, so later init calls go straight to initEngine
   * without another network fetch; an empty reply leaves the earlier value in place.
   */
  private String mToken;
  private EDUAIEvaluateManager mEvaluateMgr;
  /**
   * Holds either "en" or "cn", set through setEvaluatorLanguage and read each time an evaluation
   * bean is built.
   */
  private String mEvaluatorLanguage = "en";
  /**
   * Folder for both the capture thread's file and the SDK's own audio file; setEvaluatorPath
   * replaces the folder the constructor created.
   */
  private String mEvaluatorPath;
  private SpeechListener mSpeechListener;
  private SpeechCnListener mSpeechCnListener;

  /**
   * True when onProcessSpecialWord leaves nothing to evaluate, because the text has no words or
   * every word is special; getSpeechResult then answers from mSpecialWordPosMap alone if that map
   * has entries.
   */
  private boolean isEvaluationEmpty;
  /**
   * Maps the position of each special word left out of the paper to its original spelling. It is
   * rebuilt on every onProcessSpecialWord call and read when the result arrives.
   */
  private Map<Integer, String> mSpecialWordPosMap;
  /**
   * Lazily filled lookup from engine phoneme codes to IPA symbols, shared by all instances.
   */
  private static Map<String, String> sPhonemeMap;

  /**
   * Time of the latest start, which startRecording uses to treat a second start within 3000 ms as
   * a repeat. It is set back to 0 when the engine is not ready, when starting throws, and when
   * stopEvaluator runs.
   */
  private long mStartEvaluateTime;

  /**
   * Double-checked lazy creation: once an instance exists, the unlocked null test skips the class
   * lock.
   */
  public static IflytekEngineMgr getInstance() {
    if (sInstance == null) {
      synchronized (IflytekEngineMgr.class) {
        if (sInstance == null) {
          sInstance = new IflytekEngineMgr();
        }
      }
    }
    return sInstance;
  }

  /**
   * Builds the SDK evaluation manager and creates the record folder through FileHelper. Every SDK
   * recorder log level, plus tracked events, is routed to LogUtil with both arguments in the
   * message.
   */
  private IflytekEngineMgr() {
    // 初始化评测管理器
    mEvaluateMgr = new EDUAIEvaluateManager();
    mEvaluatorPath = FileHelper.crSDFile("iflytek", "record");
    EDUAIAudioLog.getInstance()
        .setAIRecorderLog(
            new IEDUAIAudioLog() {
              @Override
              public void d(String s, String s1) {
                LogUtil.d("record log::->s = " + s + "; s1 = " + s1);
              }

              @Override
              public void i(String s, String s1) {
                LogUtil.i("record log::->s = " + s + "; s1 = " + s1);
              }

              @Override
              public void e(String s, String s1) {
                LogUtil.e("record log::->s = " + s + "; s1 = " + s1);
              }

              @Override
              public void v(String s, String s1) {
                LogUtil.v("record log::->s = " + s + "; s1 = " + s1);
              }

              @Override
              public void w(String s, String s1) {
                LogUtil.w("record log::->s = " + s + "; s1 = " + s1);
              }

              @Override
              public void trackEvent(int i, @NonNull String s) {
                LogUtil.d("record log trackEvent::->i = " + i + "; s = " + s);
              }
            });
  }

  /**
   * Returns 1 when the engine is already initialized or initializes synchronously with a cached
   * token, and 0 otherwise, including while a token request is still pending. A 0 therefore does
   * not mean failure; isReady reports the final outcome. UNINITIALIZED and FAILED both start a new
   * attempt, while INITIALIZING refuses a second concurrent one.
   */
  public int init(Context context) {
    synchronized (mMutex) {
      switch (mInitState) {
        case UNINITIALIZED:
        case FAILED:
          mInitState = InitState.INITIALIZING;

          // Without a cached token the state stays INITIALIZING until the token callback runs
          // initEngine or reports an error, and this call returns 0 after starting the request.
          if (TextUtils.isEmpty(mToken)) {
            new IflytekModel()
                .queryIflytekToken(
                    new BaseHttpModelListener<String>() {
                      @Override
                      public void setMsg(String msg) {}

                      @Override
                      public void setItem(String s) {
                        // An empty token reply does not end the attempt here: initEngine still
                        // runs, finds no token, marks the state FAILED and reports through the
                        // listener.
                        if (!TextUtils.isEmpty(s)) {
                          mToken = s;
                        }
                        int result = initEngine(context);
                        LogUtils.e("iflytek init result: " + result);
                      }

                      @Override
                      public void setListData(List<String> list, int count) {}

                      @Override
                      public void onError(HttpErrorItem item) {
                        // Marking FAILED lets the next init or startRecording call retry the token
                        // request.
                        mInitState = InitState.FAILED;
                        LogUtils.e("初始化讯飞评测引擎失败：" + item.getMsg());
                        if (mSpeechListener != null) {
                          mSpeechListener.onError(
                              item.getId(), "音频初始化错误:" + item.getMsg());
                        }
                      }
                    });
          } else {
            // With a cached token, initialization runs synchronously inside the lock and its
            // result is returned directly.
            return initEngine(context);
          }
          return 0;
        case INITIALIZED:
          // Already initialized, so nothing is redone and a repeated init is cheap.
          return 1;
        case INITIALIZING:
        default:
          return 0;
      }
    }
  }

  /** 初始化引擎 (移动SDK) */
  private int initEngine(final Context context) {
    // Checks the token, builds the global config and calls EDUAIGlobalManager.INSTANCE.init; only
    // a true return sets INITIALIZED and yields 1. A missing token, a null config, a false return
    // or any Throwable sets FAILED, yields 0 and notifies the listener with code 0, so any failure
    // leaves init free to retry.
    if (TextUtils.isEmpty(mToken)) {
      Utils.showToast("初始化讯飞评测引擎失败：token为空");
      mInitState = InitState.FAILED;
      if (mSpeechListener != null) {
        mSpeechListener.onError(0, "初始化讯飞评测引擎失败:Token为空");
      }
      return 0;
    }

    // Throwable is caught so that Errors as well as Exceptions raised during SDK initialization
    // end in FAILED instead of propagating to the caller or the token callback.
    try {
      // 初始化引擎
      EDUAIGlobalConfig config = generateConfigParams(mToken);
      if (config != null && EDUAIGlobalManager.INSTANCE.init(context, config)) {
        LogUtils.e("iflytek init success");
        mInitState = InitState.INITIALIZED;
        return 1;
      } else {
        LogUtils.e("iflytek init fail");
        mInitState = InitState.FAILED;
        if (mSpeechListener != null) {
          mSpeechListener.onError(0, "初始化讯飞评测引擎失败:SDK");
        }
      }
    } catch (Throwable e) {
      LogUtils.e(e);
      mInitState = InitState.FAILED;
      if (mSpeechListener != null) {
        mSpeechListener.onError(0, "初始化讯飞评测引擎失败: " + e.getMessage());
      }
    }
    return 0;
  }

  /**
   * Returns null for an empty token, which initEngine treats as a failure.
   */
  private EDUAIGlobalConfig generateConfigParams(String token) {
    if (TextUtils.isEmpty(token)) {
      return null;
    }

    ArrayMap<String, Object> extraParam = new ArrayMap<>();
    extraParam.put("aiWsHost", AI_WS_HOST);

    // The Android device id is preferred; Utils.getDeviceId is used only when that comes back
    // empty.
    String deviceId = DeviceUtil.getAndroidDeviceId(BaseApp.getInstance());
    if (TextUtils.isEmpty(deviceId)) {
      deviceId = Utils.getDeviceId(BaseApp.getInstance());
    }

    String iflytekAppId = "YOUR_IFLYTEK_APP_ID";

    // The app's package name goes in as the user tag, and SDK logging is switched on in every
    // build.
    return EDUAIGlobalConfig.builder()
        .setAppId(iflytekAppId) // 应用id
        .setAccessToken(token) // 请求令牌
        .setDvId(deviceId) // 设备id
        .setUserId(!TextUtils.isEmpty(GloableParams.getCurrUserId())
            ? GloableParams.getCurrUserId() : "yyb") // 用户id，未登录时使用默认值
        .setUserTag(getContext().getPackageName())
        .setLogEnable(true) // 是否开启log
        .setHttpHost(AI_HTTP_HOST) // ai-thor地址
        .setExtra(extraParam)
        .build();
  }

  /**
   * Builds the SDK request: audio options naming the file and folder, the language, the transfer
   * format and the paper text with a category prefix. Engine parameters default to read_sentence
   * and the pupil group when the category or group is empty. Example: fileName "lesson1", category
   * read_word, paper "apple" and duration 2000 give the file name lesson1, a 3000 ms maximum and
   * the paper "[word]apple".
   */
  public EDUAIEvaluateBean createEvaluateBean(
      String fileName, String category, String pupil, String paper, int duration, boolean isSpeex) {
    EDUAIAudioAbilityBean audioAbilityBean = new EDUAIAudioAbilityBean();

    String audioFileName = getEvaluatorFileName(fileName);
    // getEvaluatorFileName appends .wav, so everything from the first dot onward is cut to leave a
    // bare name: "a.b" becomes "a.b.wav" and then "a". A dot at index 0 leaves the name untouched.
    if (audioFileName.indexOf(".") > 0) {
      audioFileName = audioFileName.substring(0, audioFileName.indexOf("."));
    }

    // 录音文件名
    audioAbilityBean.setAudioFileName(audioFileName);
    // 录音文件保存存储文件夹
    audioAbilityBean.setAudioFileFolder(mEvaluatorPath);
    // 音频最大录制时长,不能小于3s(3000毫秒)
    audioAbilityBean.setAudioMaxRecordTime(Math.max(duration, 3000L));
    // The file format here and the transfer format below follow the same isSpeex flag; every call
    // in this class passes false, so PCM is used.
    audioAbilityBean.setAudioRecordFormat(isSpeex ? "speex" : "pcm"); // 录音文件格式

    EDUAIEvaluateBean bean = new EDUAIEvaluateBean();
    bean.setAudioAbilityConfig(audioAbilityBean);

    // 评测语言，默认值 en
    bean.setLanguage("cn".equalsIgnoreCase(mEvaluatorLanguage) ? "cn" : "en");
    bean.setPsc(false);
    bean.setTopicType(0);
    bean.setEncrypt(true); // 加密
    bean.setAioeFlag(2);
    bean.setTransFormat(isSpeex ? "speex" : "pcm"); // 传输格式

    // An empty paper becomes the literal "empty" so that a paper is always sent; after
    // special-word filtering this happens when every word was removed.
    if (TextUtils.isEmpty(paper)) {
      paper = "empty";
    }

    // read_word papers get "[word]" with no space, while read_sentence and read_chapter get
    // "[content] " with a trailing space; other categories keep the text unprefixed.
    if (!TextUtils.isEmpty(paper)) {
      if ("read_word".equalsIgnoreCase(category)) {
        paper = "[word]" + paper;
      }

      if ("read_sentence".equalsIgnoreCase(category)
          || "read_chapter".equalsIgnoreCase(category)) {
        paper = "[content] " + paper;
      }
    }

    paper = TextTools.toString(paper);
    bean.setPaper(paper);

    // Engine parameters travel as strings, so flags such as parsePaper and the two storage
    // switches are the text "true" or "false" rather than booleans.
    Map<String, String> engineParam = new HashMap<>();

    engineParam.put("category", TextUtils.isEmpty(category) ? "read_sentence" : category);
    engineParam.put("group", TextUtils.isEmpty(pupil) ? "pupil" : pupil);
    engineParam.put("parsePaper", "true");
    engineParam.put("region", "beijing");
    engineParam.put("audioStorage", "false");
    engineParam.put("resultStorage", "false");
    engineParam.put("text_encoding", "UTF-8");
    engineParam.put("pattern", "loose");

    bean.setEngineParam(engineParam);

    return bean;
  }

  /**
   * Starts one SDK session for a prepared bean: configures the manager, marks RUNNING, tells the
   * listener speech has begun and launches the session with the bean's maximum record time.
   * Results reach the listener only through the callback below. defFunc is called only when
   * starting throws, and it receives a bean whose engine error code is START_EXCEPTION.
   */
  public void startEvaluate(
      Application app,
      final EDUAIEvaluateBean evaluateInfo,
      final Consumer<EDUAIEvaluateRespBean> defFunc) {
    try {
      if (GloableParams.getBaseConstants() != null
          && !TextUtils.isEmpty(GloableParams.getBaseConstants().getAddress())) {
        Utils.showToast("开始科大讯飞评测");
      }
      EDUAIEvaluateConfig config = new EDUAIEvaluateConfig();
      // Debug builds also turn on the SDK's debug mode and set stop mode 1; other builds keep the
      // config defaults.
      if (LogUtils.isDebuggable()) {
        config.setDebugMode(true);
        config.setStopMode(1);
      }
      // The manager is re-initialized with a fresh config on every start.
      mEvaluateMgr.init(config);

      // 更新评测状态
      mEvalState = EvalState.RUNNING;

      IEDUAIEvaluateCallback callback =
          new IEDUAIEvaluateCallback() {

            @Override
            public void onVolumeChanged(int volume) {
              // 录音时音量变化
              if (mSpeechListener != null) {
                mSpeechListener.onVolumeChanged(volume);
              }
            }

            // Every response stops capture first. Because stopEvaluator joins the capture thread,
            // that thread's file is closed before the conversion below.
            @Override
            public void onResult(@NonNull EDUAIEvaluateRespBean bean) {
              // 关闭录音
              stopEvaluator();

              // Only a response flagged finished is the final result. An unfinished response is
              // acted on only if it carries an engine error; one with neither is ignored, and
              // capture has already stopped.
              if (bean.getResponseFinish()) {
                mEvalState = EvalState.FINISHED;

                // 将录音的pcm文件转换为wav文件
                try {
                  // The SDK writes its recording as folder/name.pcm. That file is converted into a
                  // 16000 Hz, mono, 16-bit WAV beside it, and the PCM file is deleted only when
                  // the conversion reports success.
                  EDUAIAudioAbilityBean audioAbilityConfig = evaluateInfo.getAudioAbilityConfig();

                  String sourceFileName = audioAbilityConfig.getAudioFileFolder() + File.separator + audioAbilityConfig.getAudioFileName() + ".pcm";
                  String outFileName = audioAbilityConfig.getAudioFileFolder() + File.separator + audioAbilityConfig.getAudioFileName() + ".wav";

                  if (PcmToWavUtils.convertPcmToWav(sourceFileName, outFileName, getSampleRateInHz(), 1, 16)) {
                    FileHelper.deleteFile(sourceFileName);
                  }
                } catch (Throwable e) {
                	LogUtils.e(e);
                }

                try {
                	LogUtils.e("Iflytek评测信息:" + bean.getStatusBean().getCode() + ", " + bean.getStatusBean().getMsg() + ", " + mSpeechListener);
                } catch (Throwable e) {
                	LogUtils.e(e);
                }

                // getSpeechResult reads mSpecialWordPosMap and isEvaluationEmpty, which still hold
                // the values set when this evaluation's text was processed unless another start
                // ran in between.
                if (mSpeechListener != null) {
                  mSpeechListener.onResult(getSpeechResult(bean));
                }
              } else {
                // Engine errors reach the listener with code -1, while initialization and start
                // failures use code 0.
                EDUAIEngineError engineError = bean.getEngineError();
                if (engineError != null) {
                  mEvalState = EvalState.FINISHED;
                  LogUtils.e(
                      "Iflytek评测异常:"
                          + bean.getEngineError().getCode()
                          + ", "
                          + bean.getEngineError().getMsg());
                  if (mSpeechListener != null) {
                    mSpeechListener.onError(-1, bean.getEngineError().getMsg());
                  }
                }
              }
            }

            @Override
            public void onRecordData(@NonNull byte[] bytes) {
              // 录音时大块pcm数据
            }

            @Override
            public void onAudioPath(@NonNull Map<String, String> map) {}
          };

      // onBeginOfSpeech fires before the session is launched, so a listener can see it even when
      // the launch then throws.
      if (mSpeechListener != null) {
        mSpeechListener.onBeginOfSpeech();
      }

      // The bean's maximum is already at least 3000 ms from createEvaluateBean; the 3000 ms
      // literal applies only to a null bean.
      IflytekEngineHelper.startWithCustomMaxTime(
          mEvaluateMgr,
          evaluateInfo,
          evaluateInfo != null ? evaluateInfo.getAudioAbilityConfig().getAudioMaxRecordTime() : 3 * 1000L,
          callback
      );
    } catch (Throwable e) {
    	LogUtils.e(e);

      // On a start failure capture is stopped and the state set to FINISHED before the consumer
      // and then the listener are told.
      stopEvaluator();
      mEvalState = EvalState.FINISHED;

      defFunc.accept(
          createErrorRespBean(
              "START_EXCEPTION",
              e.getMessage() != null ? e.getMessage() : "Failed to start evaluation"));

      if (mSpeechListener != null) {
        mSpeechListener.onError(0, e.getMessage());
      }
    }
  }

  /**
   * Wraps a code and message in a response that carries only an engine error, so a consumer can
   * read it the same way as an SDK error response.
   */
  private EDUAIEvaluateRespBean createErrorRespBean(String code, String msg) {
    EDUAIEvaluateRespBean resp = new EDUAIEvaluateRespBean();
    EDUAIEngineError error = new EDUAIEngineError();
    error.setCode(code);
    error.setMsg(msg);
    resp.setEngineError(error);
    return resp;
  }

  /**
   * An empty type string goes to getCategory, so the category depends only on the text and
   * duration, and the group is always pupil.
   */
  @Override
  public boolean startEvaluator(int type, String fileName, String text, int duration) {
    String weight = "";

    // The paper comes from the special-word filter, but the category is still chosen from the raw
    // text, so removed words can still make the text count as a sentence.
    String paper = TextTools.toString(onProcessSpecialWord(text));

    //当评测内容有空格时，判定其为句子
    final String category = getCategory(weight, text, duration);

    //2.设置评测数据；
    EDUAIEvaluateBean bean = createEvaluateBean(fileName, category,
      "pupil", paper, duration, false);

    return startRecording(fileName, bean);
  }

  /**
   * Type "1" selects the adult group and any other type selects pupil. getCategory gets the same
   * type, so "1" and "0" both fall through to the space and duration rules.
   */
  @Override
  public boolean startEvaluator(String type, String fileName, String text, int duration,
    double score) {
    String paper = TextTools.toString(onProcessSpecialWord(text));

    final String category = getCategory(type, text, duration);

    //2.设置评测数据；
    EDUAIEvaluateBean bean = createEvaluateBean(fileName, category,
      "1".equals(type) ? "adult" : "pupil", paper, duration, false);
    return startRecording(fileName, bean);
  }

  /**
   * Types containing "_kid" use the pupil group and all others use adult, the opposite default of
   * the other String overload.
   */
  @Override
  public boolean startEvaluator(String type, String fileName, String text, int duration) {
    //1.处理特殊符号的逻辑
    String paper = TextTools.toString(onProcessSpecialWord(text));

    String category = getCategory(type, text, duration);

    //2.设置评测数据；
    EDUAIEvaluateBean bean = createEvaluateBean(
      fileName, category, TextTools.toString(type).contains("_kid") ? "pupil" : "adult",
      paper, duration, false);

    //3.启动评测
    return startRecording(fileName, bean);
  }

  /**
   * Example traces: empty text gives read_word whatever the type. Type "en.chapter" with "hi
   * there" gives read_sentence at once. Type "0" with "apple" gives read_word. Type "0" with "good
   * morning" gives read_chapter at duration 50000 and read_sentence at 30000; exactly 40000 ms is
   * still read_sentence.
   */
  public static String getCategory(String type, String text, int duration) {
    //没有文字时按单词评测
    if (TextUtils.isEmpty(text)) {
      return "read_word";
    }

    String category = "read_sentence";
    // Only an empty type or one of the five listed values reaches the space and duration rules;
    // any other non-empty type is fixed to read_sentence.
    if (!TextUtils.isEmpty(type) &&
      !"0".equalsIgnoreCase(type) &&
      !"1".equalsIgnoreCase(type) &&
      !"en.word.score".equalsIgnoreCase(type) &&
      !"en.sent.score".equalsIgnoreCase(type) &&
      !"en.pred.score".equalsIgnoreCase(type)) {
      return category;
    }

    // 不含空格（半角或全角）时按单词评测
    if (!text.contains(" ") && !text.contains("\u3000")) {
      category = "read_word";
    } else if (duration > 40 * 1000) {
      category = "read_chapter";
    }
    return category;
  }

  /**
   * Stops in a fixed order. Clearing the loop flag before stopping AudioRecord lets a blocked read
   * return and the loop see false, and joining the thread closes the capture file before the SDK
   * is told to stop. Any Throwable is logged, and the start time is reset afterwards so the next
   * startRecording is not treated as a repeat.
   */
  @Override
  public void stopEvaluator() {
    try {
      // 先修改统一标识
      isRecording = false;

      // 停止 AudioRecord
      if (mAudioRecord != null) {
        mAudioRecord.stop();
      }

      // 等待录音线程完成
      if (mRecordingThread != null) {
        try {
          // join has no timeout, so a caller such as the SDK result callback waits until the
          // capture loop exits.
          mRecordingThread.join();
        } catch (Throwable e) {
        	LogUtils.e(e);
        }
        mRecordingThread = null;
      }

      // 停止评测引擎
      if (mEvalState == EvalState.RUNNING) {
        mEvalState = EvalState.FINISHED;
      }

      // The SDK manager's stop is called whatever the evaluation state is; delete calls cancel
      // instead.
      mEvaluateMgr.stop();
    } catch (Throwable e) {
    	LogUtils.e(e);
    }

    mStartEvaluateTime = 0;
  }

  @Override
  public boolean isEvaluator() {
    return mEvaluateMgr != null && mEvaluateMgr.isRunning();
  }

  @Override
  public String getEvaluatorPath(String fileName) {
    return mEvaluatorPath + getEvaluatorFileName(fileName);
  }

  @Override
  public void setAudioType(int audioType) {}

  @Override
  public int getAudioType() {
    return mAudioType;
  }

  @Override
  public boolean startWithPCM(String fileKey) {
    return false;
  }

  @Override
  public boolean startEvaluator(int type, String fileName, JSONArray paper1, JSONArray paper2, int duration) {
    return false;
  }

  @Override
  public boolean startEvaluator(String type, String fileName, JSONArray paper1, JSONArray paper2, int duration) {
    return false;
  }

  @Override
  public void setEvaluatorCategory(int category) {

  }

  /**
   * Only 0 gives English; any other value, negative ones included, gives Chinese.
   */
  @Override
  public void setEvaluatorLanguage(int language) {
    //language非0时，用户语言为中文
    mEvaluatorLanguage = language == 0 ? "en" : "cn";
  }

  @Override
  public void setEvaluatorPath(String path) {
    mEvaluatorPath = path;
  }

  /**
   * Same shutdown order as stopEvaluator, but the SDK session is cancelled rather than stopped.
   * The start time stays set; this has no effect on the next start because the repeat check also
   * needs the loop flag that this method clears.
   */
  @Override
  public void delete() {
    try {
      LogUtils.e("Iflytek delete");
      // 先修改统一标识
      isRecording = false;

      // 停止 AudioRecord
      if (mAudioRecord != null) {
        mAudioRecord.stop();
      }

      // 等待录音线程完成
      if (mRecordingThread != null) {
        try {
          mRecordingThread.join();
        } catch (Throwable e) {
        	LogUtils.e(e);
        }
        mRecordingThread = null;
      }

      // 取消评测引擎
      if (mEvalState == EvalState.RUNNING) {
        mEvalState = EvalState.FINISHED;
      }

      mEvaluateMgr.cancel();
    } catch (Throwable e) {
    	LogUtils.e(e);
    }
  }

  @Override
  public void setSpeechListener(SpeechListener l) {
    this.mSpeechListener = l;
  }

  @Override
  public void setSpeechListener(SpeechCnListener l) {
    this.mSpeechCnListener = l;
  }

  /**
   * True only after initEngine has succeeded; a pending token request and a failure both read as
   * not ready.
   */
  @Override
  public boolean isReady() {
    return mInitState == InitState.INITIALIZED;
  }

  /**
   * Every evaluator file name gets .wav appended even if the name already has an extension, so
   * "a.pcm" becomes "a.pcm.wav".
   */
  private String getEvaluatorFileName(String fileName) {
    return TextTools.toString(fileName) + ".wav";
  }

  /**
   * Checks in order for a repeat start, a missing bean, a recorder and engine readiness, and only
   * when all pass starts the capture thread and then the SDK session. It returns true for a repeat
   * and for a launched session, and false otherwise. A failure inside startEvaluate still returns
   * true because that method handles its own errors.
   */
  public boolean startRecording(String fileName, EDUAIEvaluateBean bean) {
    // 重复录音
    if (isRecording && isEvaluator() && !TimeUtils.isTimeOut(mStartEvaluateTime, 3000L)) {
      mStartEvaluateTime = TimeUtils.currentTimeMillis();
      return true;
    }

    // The timestamp is taken before validation, so a start refused for a null bean or a missing
    // recorder still counts as the latest start time.
    mStartEvaluateTime = TimeUtils.currentTimeMillis();

    try {
      if (bean == null) {
        Utils.showToast("评测信息不能为空");
        return false;
      }

      // 创建AudioRecord
      if (mAudioRecord == null) {
        mAudioRecord = createAudioRecord();
      }

      if (mAudioRecord == null) {
        return false;
      }

      // When the engine is not ready the start is refused, and from UNINITIALIZED or FAILED init
      // is started. Nothing here retries, so the caller must start again once isReady is true.
      if (mInitState != InitState.INITIALIZED) {
        Utils.showToast("评测引擎初始化中，请稍等...");
        if ((mInitState == InitState.UNINITIALIZED) || (mInitState == InitState.FAILED)) {
          init(getContext());
        }

        mStartEvaluateTime = 0;
        return false;
      }

      // The capture thread holds mMutex for the whole recording. It does nothing if the recorder
      // failed to initialize, and otherwise writes to the path from getEvaluatorPath until the
      // loop flag drops.
      mRecordingThread = new Thread(() -> {
        synchronized (mMutex) {
          try {
            // 检查AudioRecord状态
            if (mAudioRecord == null
                || mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
              return;
            }

            // 开始录音
            mAudioRecord.startRecording();

            // The loop flag is raised before this thread starts. If a stop has already cleared it,
            // the recorder is stopped again and no file loop runs.
            if (!isRecording) {
              mAudioRecord.stop();
              return;
            }

            // 在录音线程中写入文件
            String audioPath = getEvaluatorPath(fileName);
            writeAudioDataToFile(mBufferSize, audioPath);
          } catch (Throwable e) {
          	LogUtils.e(e);
          }
        }
      });

      isRecording = true;
      // The capture thread starts before the SDK session, so the local file begins before
      // startEvaluate configures the manager.
      mRecordingThread.start();

      // The consumer passed here ignores the error bean; failures still reach mSpeechListener
      // through startEvaluate.
      startEvaluate(
        BaseApp.getBaseApp(),
        bean,
        new Consumer<EDUAIEvaluateRespBean>() {
          @Override
          public void accept(EDUAIEvaluateRespBean resp) {
          }
        }
      );

      return true;
    } catch (Throwable e) {
      LogUtils.e(e);
      // If building or starting the thread throws, the start time is reset so the next call is not
      // seen as a repeat.
      mStartEvaluateTime = 0;
    }

    return false;
  }

  /**
   * mBufferSize is computed before the permission check, so the field is set even when no recorder
   * is made. The recorder uses the same 16000 Hz, mono, 16-bit PCM settings that the WAV
   * conversion in the result callback passes.
   */
  private AudioRecord createAudioRecord() {
    // 计算合适的缓冲区大小
    mBufferSize = AudioRecord.getMinBufferSize(getSampleRateInHz(), getAudioChannel(), getAudioFormatEncoding());

    // 检查权限
    int permission = ContextCompat.checkSelfPermission(BaseApp.getInstance(), android.Manifest.permission.RECORD_AUDIO);
    if (permission != android.content.pm.PackageManager.PERMISSION_GRANTED) {
      Utils.showToast("请打开录音权限");
      return null;
    }

    // 创建AudioRecord
    return new AudioRecord.Builder()
        .setAudioFormat(
            new AudioFormat.Builder()
                .setEncoding(getAudioFormatEncoding())
                .setSampleRate(getSampleRateInHz())
                .setChannelMask(getAudioChannel())
                .build())
        .setAudioSource(getAudioSource())
        .setBufferSizeInBytes(mBufferSize)
        .build();
  }

  /**
   * Writes raw sample bytes with no header to the given path, replacing any earlier file. Reads of
   * 0 or less are skipped and the loop keeps reading until the flag clears, and the stream is
   * closed in finally on every path.
   */
  private void writeAudioDataToFile(int bufferSize, String audioFilePath) {
    // 将音频数据写入文件的方法，在录音线程中调用
    byte[] data = new byte[bufferSize];
    FileOutputStream os = null;

    try {
      os = new FileOutputStream(audioFilePath);
      int read;
      while (isRecording) {
				read = mAudioRecord.read(data, 0, bufferSize);
        if (read > 0) {
          os.write(data, 0, read);
        }
      }
    } catch (Throwable e) {
    	LogUtils.e(e);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (Throwable e) {
        	LogUtils.e(e);
        }
      }
    }
  }

  /**
   * Reflects the AudioRecord's own recording state, which can differ from the isRecording loop
   * flag that startRecording and stopEvaluator use.
   */
  public boolean isRecording() {
    return mAudioRecord != null && mAudioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING;
  }

  public boolean isConnected() {
    return mEvaluateMgr.isConnected();
  }

  /**
   * Cancels the SDK session and marks it FINISHED if it was running.
   */
  @Override
  public void cancel() {
    if (mEvalState == EvalState.RUNNING) {
      mEvalState = EvalState.FINISHED;
    }
    mEvaluateMgr.cancel();
  }

  /**
   * Turns the raw text into the paper sent to the engine and records the words left out.
   * Full-width spaces become spaces before splitting, and each word loses a punctuation set that
   * depends on whether the text has one word or several. Example, if the special list held "oh":
   * in "oh, my god" the word "oh," cleans to "oh" and matches, so the paper holds my and god and
   * the map holds 0 -> "oh,".
   */
  private String onProcessSpecialWord(String text) {
    // Both pieces of state are reset first so that a previous text's special words never appear in
    // this evaluation's result.
    isEvaluationEmpty = false;
    mSpecialWordPosMap = new LinkedHashMap<>();

    String filteredText = TextTools.toString(text).replace("\u3000", " ");
    String[] words = TextTools.splitString(filteredText, " ");

    if (words == null || words.length < 1) {
      isEvaluationEmpty = true;
      text = "";
    } else {
      // The tone-word list from global params wins; EvalEngineMgr.SPECIAL_WORD_ARRAY is used only
      // when that list is empty.
      List pronounceSpecialWordList = GloableParams.getToneWordList();
      if (TextTools.isEmpty(pronounceSpecialWordList)) {
        pronounceSpecialWordList = Arrays.asList(EvalEngineMgr.SPECIAL_WORD_ARRAY);
      }

      StringBuilder sb = new StringBuilder();
      int position = 0;
      for (int i = 0; i < words.length; i++) {
        String word = words[i];
        if (!TextUtils.isEmpty(word)) {
          // A single-word text loses ? ! ; : so the lone word reaches the engine bare. Longer
          // texts keep that punctuation and lose symbols such as @ # $ % & * { } instead; both
          // sets turn "=" into a space.
          if (words.length == 1) {
            word =
                word.replace("?", "")
                    .replace("!", "")
                    .replace(";", "")
                    .replace(":", "")
                    .replace(";", "")
                    .replace(",", "")
                    .replace("...", "")
                    .replace("\"", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("=", " ");
          } else {
            word =
                word.replace(",", "")
                    .replace("@", "")
                    .replace("#", "")
                    .replace("$", "")
                    .replace("%", "")
                    .replace("&", "")
                    .replace("*", "")
                    .replace("{", "")
                    .replace("}", "")
                    .replace("...", "")
                    .replace("\"", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("=", " ");
          }
        }

        // Words found in the special list, compared in lower case after cleanup, are left out of
        // the paper. Each is remembered by its position among the non-empty words, with its
        // original spelling.
        if (TextTools.isEmpty(pronounceSpecialWordList)
            || !pronounceSpecialWordList.contains(TextTools.toLowerCase(word))) {
          if (!TextUtils.isEmpty(word)) {
            sb.append(word);
            sb.append(" ");
            position++;
          }
        } else {
          mSpecialWordPosMap.put(position++, words[i]);
        }
      }

      text = TextTools.toString(sb);

      // If every word was special or empty, the paper is empty and the flag routes getSpeechResult
      // to its all-special answer.
      if (TextUtils.isEmpty(text)) {
        isEvaluationEmpty = true;
        text = "";
      } else {
        try {
          String[] strings = TextTools.splitString(text, " ");
          // When only one word survives filtering, the single-word punctuation set is applied
          // again, because it was skipped while the text still had several words.
          if (strings != null && strings.length == 1) {
            text =
                TextTools.toString(strings[0])
                    .replace("?", "")
                    .replace("!", "")
                    .replace(";", "")
                    .replace(":", "")
                    .replace(";", "")
                    .replace(",", "")
                    .replace("...", "")
                    .replace("\"", "")
                    .replace("(", "")
                    .replace(")", "")
                    .replace("=", " ");
          }
        } catch (Throwable e) {
        	LogUtils.e(e);
        }
      }
    }

    return text;
  }

  private Context getContext() {
    return BaseApp.getInstance();
  }

  /** 释放资源 */
  public void onDestroy() {
    // Releases the recorder and stops the SDK manager, then clears the singleton so the next
    // getInstance builds a new instance with a new manager.
    try {
      if (mAudioRecord != null) {
				mAudioRecord.release();
				mAudioRecord = null;
      }

      if (mEvaluateMgr != null) {
        mEvaluateMgr.stop();
        mEvaluateMgr = null;
      }

      sInstance = null;
    } catch (Throwable e) {
      LogUtils.e(e);
    }
  }


  /**
   * Converts the engine's XML content into a SpeechResult with overall, integrity, fluency and
   * accuracy scores plus one detail per word carrying phoneme scores. Parsing uses
   * simpleframework's Persister. A Throwable during parsing keeps whatever fields were already
   * set. The original capitalization is restored from the engine's text at the end.
   */
  public SpeechResult getSpeechResult(EDUAIEvaluateRespBean resp) {
    SpeechResult result = new SpeechResult();

    // When every word was special, the result comes from the map alone with all scores 100 and the
    // response is not read; if the map is also empty, parsing proceeds as usual.
    if (isEvaluationEmpty) {
      if ((mSpecialWordPosMap != null && !mSpecialWordPosMap.isEmpty())) {
        List<SpeechDetails> details = new ArrayList<>();

        Set<Integer> keys = mSpecialWordPosMap.keySet();
        for (Integer key : keys) {
          String field = mSpecialWordPosMap.get(key);

          SpeechDetails sd = new SpeechDetails();
          sd.setScore(100);
          sd.setContent(field);

          // Every word was special here, so the positions run 0, 1, 2 and so on, and each insert
          // lands at the end of the list.
          if (key <= details.size()) {
            details.add(key, sd);
          }
        }

        result.setOverall(100);
        result.setIntegrity(100);

        SpeechFluency fluency = new SpeechFluency();
        fluency.setOverall(100);
        result.setFluency(fluency);

        result.setAccuracy(100);
        result.setDetails(details);

        return result;
      }
    }


    // An empty response body returns a result with no fields set.
    if (resp == null || TextUtils.isEmpty(resp.getContent())) {
      return result;
    }

    float standScore = 0f;
    String content = "";

    try {
      Persister persister = new Persister();
      IflytekResultInfo resultInfo = persister.read(IflytekResultInfo.class, resp.getContent());
      if (resultInfo == null) {
        return result;
      }

      IflytekReadWordInfo readWordInfo = null;
      IflytekReadChapterInfo readChapterInfo = null;

      IflytekRecPaperInfo recPaperInfo = null;

      // Result types are tried in the order word, sentence, chapter, syllable, and the first one
      // present wins. Only the word type fills readWordInfo; the sentence, chapter and syllable
      // types all read a chapter-shaped record from their paper node.
      if (resultInfo.getReadWordInfo() != null) {
        recPaperInfo = (resultInfo.getReadWordInfo() != null ? resultInfo.getReadWordInfo().getRecPaperInfo() : null);
        if (recPaperInfo != null) {
          readWordInfo = recPaperInfo.getReadWordInfo();
        }
      } else {
        IflytekReadSentenceInfo readChapterInfo1 = resultInfo.getReadSentenceInfo();
        if (readChapterInfo1 != null) {
          recPaperInfo = (resultInfo.getReadSentenceInfo() != null ? resultInfo.getReadSentenceInfo().getRecPaperInfo() : null);
          if (recPaperInfo != null) {
            readChapterInfo = recPaperInfo.getReadChapterInfo();
          }
        } else {
          if (resultInfo.getReadChapterInfo() != null) {
            recPaperInfo = (resultInfo.getReadChapterInfo() != null ? resultInfo.getReadChapterInfo().getRecPaperInfo() : null);
            if (recPaperInfo != null) {
              readChapterInfo = recPaperInfo.getReadChapterInfo();
            }
          } else {
            if (resultInfo.getReadSyllableInfo() != null) {
              IflytekReadSyllableInfo readSyllableInfo = resultInfo.getReadSyllableInfo();
              if (readSyllableInfo != null) {
                recPaperInfo = (readSyllableInfo != null ? readSyllableInfo.getRecPaperInfo() : null);
                if (recPaperInfo != null) {
                  readChapterInfo = recPaperInfo.getReadChapterInfo();
                }
              }
            }
          }
        }
      }

      // If no type yields a record, the bare result is returned at once and capitalization is not
      // restored.
      if (readChapterInfo == null && readWordInfo == null) {
        return result;
      }

      // 总分
      final double totalScore = (readChapterInfo != null
          ? readChapterInfo.getTotalScore()
          : readWordInfo.getTotalScore());
      // 计算分数
      standScore = convertScore((float) totalScore);

      // Overall is the boosted total, 20 times the engine total raised by a factor; it is replaced
      // below if any word scores under 60.
      result.setOverall(standScore);

      // 原始文本
      content = readChapterInfo != null ? readChapterInfo.getContent() : readWordInfo.getContent();

      //完整度评分
      if (readChapterInfo != null) {
        // Chapter-shaped records supply their own integrity, fluency and accuracy, each boosted
        // the same way as the overall score.
        result.setIntegrity(convertScore(readChapterInfo.getIntegrityScore()));

        //流畅度评分
        SpeechFluency fluency = new SpeechFluency();
        fluency.setOverall(convertScore(readChapterInfo.getFluencyScore()));
        result.setFluency(fluency);

        //准确评分
        result.setAccuracy(convertScore(readChapterInfo.getAccuracyScore()));
      } else {
        // A single-word record has no sub-scores, so integrity and fluency are fixed at 100 and
        // accuracy copies the overall score.
        result.setIntegrity(100);

        //流畅度评分
        SpeechFluency fluency = new SpeechFluency();
        fluency.setOverall(100);
        result.setFluency(fluency);

        //准确评分
        result.setAccuracy(result.getOverall());
      }

      List<IflytekSentenceInfo> sentences;
      // A word record contributes its one sentence, so the loop below handles both record shapes.
      if (readChapterInfo != null) {
        sentences = readChapterInfo.getSentenceInfoList();
      } else {
        sentences = new ArrayList<>();
        sentences.add(readWordInfo.getSentenceInfo());
      }

      List<SpeechDetails> details = new ArrayList<>();

      if (!TextTools.isEmpty(sentences)) {
        List<IflytekWordInfo> filtered = null;
        for (IflytekSentenceInfo sentenceData : sentences) {

          List<IflytekWordInfo> wordInfoList = sentenceData != null ? sentenceData.getWordInfoList() : null;
          if (TextTools.isEmpty(wordInfoList)) {
            continue;
          }

          // filtered is reset for each sentence, so a failure in one sentence falls back to that
          // sentence's own raw list.
          filtered = null;
          try {
            // 按index升序排序
            Collections.sort(wordInfoList, (w1, w2) -> {
              int indexCompare = Integer.compare(w1.getIndex(), w2.getIndex()); // 升序
              if (indexCompare != 0) return indexCompare;
              return 0;
            });

            // The engine may report several entries with the same index. For each index the
            // highest total score is kept, and on a tie the first entry met after sorting stays.
            // Example: index 2 with scores 3.0 then 4.0 keeps the 4.0 entry.
            Map<Integer, IflytekWordInfo> wordMap = new HashMap<>();
            for (IflytekWordInfo word : wordInfoList) {
              if (word == null) {
                continue;
              }

              int index = word.getIndex();
              double score = word.getTotalScore();

              // 同index只保留分数最高的单词
              IflytekWordInfo existing = wordMap.containsKey(index) ? wordMap.get(index) : null;
              if (existing == null || (score > existing.getTotalScore())) {
                wordMap.put(index, word);
              }
            }

            // 转换为最终过滤列表
            filtered = new ArrayList<>(wordMap.values());

            // 按index升序排序
            Collections.sort(filtered, (w1, w2) -> Integer.compare(w1.getIndex(), w2.getIndex()));
          } catch (Throwable e) {
            LogUtils.e(e);
          }

          // An empty filtered list, caused by an exception or by a list holding only nulls, falls
          // back to the unfiltered list, whose nulls the loop below skips.
          if (TextTools.isEmpty(filtered)) {
            filtered = wordInfoList;
          }

          for (IflytekWordInfo curWord : filtered) {
            if (curWord == null) {
              continue;
            }

            SpeechDetails curResult = new SpeechDetails();
            curResult.setContent(curWord.getContent());
            // Word scores use the boosted conversion and are truncated to int: 4.5 gives 90 * 1.04
            // = 93.6, stored as 93.
            curResult.setScore((int) convertScore(curWord.getTotalScore()));

            List<IflytekSyllableInfo> syllableInfoList = curWord.getSyllableInfoList();
            if (!TextTools.isEmpty(syllableInfoList)) {
              List<SpeechPhone> phones = new ArrayList<>();
              for (IflytekSyllableInfo syllable : syllableInfoList) {
                List<IflytekPhoneInfo> phones1 = syllable != null ? syllable.getPhoneInfoList() : null;
                if (TextTools.isEmpty(phones1)) {
                  continue;
                }

                for (IflytekPhoneInfo phone : phones1) {
                  if (phone == null) {
                    continue;
                  }

                  // Phonemes from all syllables of the word are flattened into one list for the
                  // detail, and null entries are skipped.
                  SpeechPhone speechPhone = convertPhonemeInfo(phone);
                  phones.add(speechPhone);
                }
              }

              curResult.setPhone(phones);
            }
            details.add(curResult);
          }
        }
      }

      // Special words removed from the paper are put back at their position among the words with
      // a fixed score of 100. Positions are visited in ascending order, and a word is inserted
      // only while its position is at most the current list size; one further out is dropped.
      if (mSpecialWordPosMap != null && !mSpecialWordPosMap.isEmpty()) {
        Set<Integer> keys = mSpecialWordPosMap.keySet();
        for (Integer key : keys) {
          String field = mSpecialWordPosMap.get(key);

          SpeechDetails sd = new SpeechDetails();
          sd.setScore(100);
          sd.setContent(field);

          if (key <= details.size()) {
            details.add(key, sd);
          }
        }
      }

      // 有单词低于60分时，总分不再做提分转换
      try {
        for (SpeechDetails curDetail : details) {
          if (curDetail == null) {
            continue;
          }

          // A single word under 60 removes the boost, and overall becomes plain 20 times the
          // engine total. Example: a total of 4.0 gives 80 * 1.10 = 88 normally, but 80 when some
          // word scored 50. Inserted special words score 100 and never trigger this.
          if (curDetail.getScore() < 60) {
            standScore = readChapterInfo != null ? readChapterInfo.getTotalScore()
                : readWordInfo.getTotalScore();
            standScore = convertScore(standScore, false);
            result.setOverall(standScore);
            break;
          }
        }
      } catch (Throwable e) {
        LogUtils.e(e);
      }

      result.setDetails(details);
    } catch (Throwable e) {
      LogUtils.e(e);
    }

    // This also runs after a parse error, but it returns at once unless both the engine text and
    // the details were set before the error.
    onReplaceCapitalLetters(content, result);
    LogUtils.d("评测结果:" + result);
    return result;
  }

  /**
   * Restores the engine text's original casing to each detail by walking the text from left to
   * right. Each detail with no uppercase letter is matched case-insensitively in the rest of the
   * text and takes the matched slice, and the text is cut after the match so repeated words match
   * later occurrences. Example: "Hello hello" with details hello, hello gives "Hello" then
   * "hello". Details not found leave the text uncut.
   */
  private static void onReplaceCapitalLetters(String content, SpeechResult stand) {
    List<SpeechDetails> details = stand != null ? stand.getDetails() : null;
    if (TextUtils.isEmpty(content) || TextTools.isEmpty(details)) {
      return;
    }

    for (SpeechDetails curDetail : details) {
      String field = (curDetail != null ? curDetail.getContent() : "");
      if (TextUtils.isEmpty(field)) {
        continue;
      }

      int index = (!TextUtils.isEmpty(content) ? content.toLowerCase().indexOf(field.toLowerCase()) : -1);
      if (index >= 0 && !TextTools.containsUpperCase(field)) {
        String tmpString = content.substring(index, field.length() + index);
        content = content.substring(index + field.length());

        if (!TextUtils.isEmpty(tmpString) && curDetail != null) {
          curDetail.setContent(tmpString);
        }
      }
    }
  }

  /**
   * These four getters fix the capture format used by createAudioRecord; the PCM-to-WAV conversion
   * passes the same rate with one channel and 16 bits.
   */
  public static int getSampleRateInHz() {
    return 16000;
  }

  public static int getAudioChannel() {
    return AudioFormat.CHANNEL_IN_MONO;
  }

  public static int getAudioFormatEncoding() {
    return AudioFormat.ENCODING_PCM_16BIT;
  }

  public static int getAudioSource() {
    return MediaRecorder.AudioSource.DEFAULT;
  }

  /**
   * Lowercases the engine's phoneme code, maps it to IPA through convertPhoneme, and scores its
   * gwpp value against a threshold table and score table chosen by phoneme group. Codes in no
   * group keep the default tables declared first. A missing or empty code returns an empty
   * SpeechPhone.
   */
  private static SpeechPhone convertPhonemeInfo(IflytekPhoneInfo data) {
    SpeechPhone speechPhone = new SpeechPhone();

    String phoneme = data != null ? TextTools.toLowerCase(data.getContent()) : null;
    if (TextUtils.isEmpty(phoneme)) {
      return speechPhone;
    }

    speechPhone.setContent(convertPhoneme(phoneme));
    float gpp = data.getGwpp();

    // 各音素的gwpp分段阈值及对应分数
    double[] threshold = {
        -0.001184071,
        -0.015869714,
        -0.074124143,
        -0.663373357,
        -2.0,
        -4.0,
        -6.0,
        -7.0,
        -8.0,
        -9.5,
        -10.0
    };
    int[] scroes = {100, 95, 85, 80, 75, 65, 40, 30, 20, 10, 0};
    // Example: "t" with gwpp -2.0 fails -0.271015750 and -1.82286 but reaches -2.7767675, so it
    // lands in the third band and scores 80; "p" with -0.5 first reaches -0.663373357 in the
    // fourth band and scores 75 from its own table.
    if ("ay".equals(phoneme) || "y".equals(phoneme) || "sh".equals(phoneme)
        || "ng".equals(phoneme) || "p".equals(phoneme) || "n".equals(phoneme)
        || "m".equals(phoneme) || "ch".equals(phoneme) || "dh".equals(phoneme)
        || "hh".equals(phoneme) || "f".equals(phoneme) || "ax".equals(phoneme)
        || "iy".equals(phoneme) || "uw".equals(phoneme) || "ae".equals(phoneme)) {
      threshold = new double[]{-0.001184071, -0.015869714, -0.074124143, -0.663373357, -2.0, -4.0,
          -6.0, -7.0, -8.0, -9.5, -10.0};
      if ("p".equals(phoneme) || "n".equals(phoneme) || "m".equals(phoneme)) {//p, n, m
        scroes = new int[]{100, 95, 85, 75, 60, 50, 40, 30, 20, 10, 0};
      } else {
        scroes = new int[]{100, 95, 85, 80, 75, 65, 40, 30, 20, 10, 0};
      }
    } else if ("d".equals(phoneme) || "v".equals(phoneme) || "eh".equals(phoneme) //d, v, eh
        || "k".equals(phoneme) || "w".equals(phoneme) || "th".equals(phoneme) || "l".equals(phoneme)
        || "s".equals(phoneme) || "r".equals(phoneme) || "ih".equals(phoneme)//k, w, th, l, s, r, ih
        || "b".equals(phoneme)) {//b
      threshold = new double[]{-0.002410692, -0.011024923, -0.076273077, -0.318978308, -1.836083308,
          -4.0, -6.0, -7.0, -8.0, -9.5, -10.0};
      if ("w".equals(phoneme) || "l".equals(phoneme) || "r".equals(phoneme) || "ih".equals(phoneme)) {//w, l, r, ih
        scroes = new int[]{100, 90, 80, 70, 60, 55, 40, 30, 20, 10, 0};
      } else {//d, v, eh, k, th, s, b
        scroes = new int[]{100, 95, 80, 70, 60, 55, 40, 30, 20, 10, 0};
      }
    } else if ("ey".equals(phoneme) || "jh".equals(phoneme) || "aa".equals(phoneme)//ey, jh, aa,
        || "ir".equals(phoneme) || "uh".equals(phoneme) || "ah".equals(phoneme)//ir, uh, ah,
        || "oy".equals(phoneme) || "ur".equals(phoneme) || "dr".equals(phoneme)//oy, ur, dr,
        || "ao".equals(phoneme) || "er".equals(phoneme) || "aw".equals(phoneme)//ao, er, aw,
        || "z".equals(phoneme)) {//z,
      threshold = new double[]{-0.0042972, -0.0455611, -0.3717107, -1.2211802, -3.3647632, -5.0,
          -6.0, -7.0, -8.0, -9.5, -10.0};
      if ("dr".equals(phoneme)) {//dr
        scroes = new int[]{100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
      } else {//ey, jh, aa, ir, uh, ah, oy, ur, ao, er, aw, z
        scroes = new int[]{100, 95, 90, 85, 75, 60, 40, 30, 20, 10, 0};
      }
    } else if ("t".equals(phoneme) || "dz".equals(phoneme) || "ts".equals(phoneme) //t, dz, ts
        || "tr".equals(phoneme) || "zh".equals(phoneme)) {//tr, zh
      threshold = new double[]{-0.271015750, -1.82286, -2.7767675, -4.056839, -6.88766575, -7.5,
          -8.0, -8.5, -9.0, -9.5, -10.0};
      scroes = new int[]{100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
    } else if ("oo".equals(phoneme)) {//oo
      threshold = new double[]{-0.000413, -0.000687, -0.001105, -0.002060, -0.004683, -0.013178,
          -0.047268, -0.249062, -1.763478, -9.5, -10.0};
      scroes = new int[]{100, 90, 80, 70, 60, 50, 40, 30, 20, 10, 0};
    }
    int score = convertPhonemeScore(gpp, threshold, scroes);
    speechPhone.setScore(score);
    return speechPhone;
  }

  /**
   * The table is built on first use, and codes without an entry come back unchanged: "sh" becomes
   * "ʃ", while an unknown "xx" stays "xx".
   */
  private static String convertPhoneme(String phoneme) {
    if (sPhonemeMap == null || sPhonemeMap.isEmpty()) {
      sPhonemeMap = new HashMap<>();
      sPhonemeMap.put("ay", "aɪ");
      sPhonemeMap.put("y", "j");
      sPhonemeMap.put("d", "d");
      sPhonemeMap.put("sh", "ʃ");
      sPhonemeMap.put("ey", "eɪ");
      sPhonemeMap.put("ng", "ŋ");
      sPhonemeMap.put("jh", "dʒ");
      sPhonemeMap.put("p", "p");
      sPhonemeMap.put("v", "v");
      sPhonemeMap.put("aa", "ɑː");
      sPhonemeMap.put("t", "t");
      sPhonemeMap.put("oo", "ɒ");
      sPhonemeMap.put("n", "n");
      sPhonemeMap.put("ir", "ɪə");
      sPhonemeMap.put("m", "m");
      sPhonemeMap.put("uh", "ʊ");
      sPhonemeMap.put("ch", "tʃ");
      sPhonemeMap.put("eh", "e");
      sPhonemeMap.put("dh", "ð");
      sPhonemeMap.put("k", "k");
      sPhonemeMap.put("w", "w");
      sPhonemeMap.put("th", "θ");
      sPhonemeMap.put("l", "l");
      sPhonemeMap.put("hh", "h");
      sPhonemeMap.put("s", "s");
      sPhonemeMap.put("ah", "ʌ");
      sPhonemeMap.put("f", "f");
      sPhonemeMap.put("ax", "ə");
      sPhonemeMap.put("oy", "ɔɪ");
      sPhonemeMap.put("dz", "dz");
      sPhonemeMap.put("ur", "ʊə");
      sPhonemeMap.put("r", "r");
      sPhonemeMap.put("ih", "ɪ");
      sPhonemeMap.put("iy", "i" + "ː");
      sPhonemeMap.put("uw", "u" + "ː");
      sPhonemeMap.put("dr", "dr");
      sPhonemeMap.put("ao", "ɔ" + "ː");
      sPhonemeMap.put("er", "ɜ" + "ː");
      sPhonemeMap.put("ts", "ts");
      sPhonemeMap.put("aw", "aʊ");
      sPhonemeMap.put("z", "z");
      sPhonemeMap.put("b", "b");
      sPhonemeMap.put("ae", "æ");
      sPhonemeMap.put("tr", "tr");
      sPhonemeMap.put("zh", "ʒ");
    }

    String value = !TextUtils.isEmpty(phoneme) ? sPhonemeMap.get(phoneme) : "";
    return !TextUtils.isEmpty(value) ? value : phoneme;
  }

  /**
   * Boosted conversion used for the overall score, the sub-scores and the word scores.
   */
  private static float convertScore(float srcScore) {
    return convertScore(srcScore, true);
  }

  /**
   * Multiplies the engine score by 20 and, when boosting, multiplies again by a factor that is
   * larger for lower scaled values, capping at 100. Examples: 4.9 gives 98 * 1.03 = 100.94, capped
   * to 100; 4.0 gives 80 * 1.10 = 88; 3.0 gives 60 * 1.12 = 67.2. Zero or negative input returns
   * 0, and without boosting the scaled value is returned uncapped.
   */
  private static float convertScore(float srcScore, boolean isConvert) {
    if (srcScore <= 0f) {
      return 0f;
    }

    float score = 20 * srcScore;

    if (!isConvert) {
      return score;
    }

    float factor = 1.03f;
    if (score >= 95) {
      factor = 1.03f;
    } else if (score >= 90) {
      factor = 1.04f;
    } else if (score >= 85) {
      factor = 1.06f;
    } else if (score >= 75) {
      factor = 1.10f;
    } else {
      factor = 1.12f;
    }

    score = Math.min(score * factor, 100);
    return score;
  }

  /**
   * Walks the thresholds from highest to lowest and returns the score of the first band the value
   * reaches. A value below the tenth threshold keeps 0, and a null or short score array falls back
   * to built-in defaults for that band. Example with the default tables: -0.01 fails -0.001184071,
   * reaches -0.015869714 and scores 95.
   */
  private static int convertPhonemeScore(float gpp, double[] thresholds, int[] score) {
    int finalScore = 0;
    if (gpp == 0) {// gpp为0时返回0分
      return finalScore;
    }

    try {
      // A thresholds array too short for the value throws inside the try; the throw is logged and
      // 0 is returned.
      if (gpp >= thresholds[0]) {
        finalScore = score != null && score.length > 0 ? score[0] : 100;
      } else if (gpp >= thresholds[1]) {
        finalScore = score != null && score.length > 1 ? score[1] : 95;
      } else if (gpp >= thresholds[2]) {
        finalScore = score != null && score.length > 2 ? score[2] : 85;
      } else if (gpp >= thresholds[3]) {
        finalScore = score != null && score.length > 3 ? score[3] : 80;
      } else if (gpp >= thresholds[4]) {
        finalScore = score != null && score.length > 4 ? score[4] : 75;
      } else if (gpp >= thresholds[5]) {
        finalScore = score != null && score.length > 5 ? score[5] : 65;
      } else if (gpp >= thresholds[6]) {
        finalScore = score != null && score.length > 6 ? score[6] : 40;
      } else if (gpp >= thresholds[7]) {
        finalScore = score != null && score.length > 7 ? score[7] : 30;
      } else if (gpp >= thresholds[8]) {
        finalScore = score != null && score.length > 8 ? score[8] : 20;
      } else if (gpp >= thresholds[9]) {
        finalScore = score != null && score.length > 9 ? score[9] : 10;
      }
    } catch (Throwable e) {
      LogUtils.e(e);
    }
    return finalScore;
  }

  /** 初始化状态枚举 */
  private enum InitState {
    /**
     * Only INITIALIZED lets startRecording proceed, while UNINITIALIZED and FAILED both make init
     * start a new attempt.
     */
    UNINITIALIZED, // 未初始化
    INITIALIZING, // 初始化中
    INITIALIZED, // 已初始化
    FAILED // 初始化失败
  }

  /** 评测状态枚举 */
  private enum EvalState {
    /**
     * IDLE holds only before the first session; RUNNING is the only state that stopEvaluator,
     * delete and cancel change.
     */
    IDLE, // 空闲状态
    RUNNING, // 评测中
    FINISHED // 评测完成
  }
}
