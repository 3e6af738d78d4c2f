/*
 * Runs one spoken or video dialog session over either a WebSocket chain or an RTC channel, with a
 * NativeConversation engine at the centre of both. The constructor only stores settings.
 * createConversation builds the native engine and, in RTC mode, wires the RTC manager's callbacks.
 * start then connects: in WebSocket mode it connects the engine with the token. In RTC mode it
 * posts the token to an auth endpoint, joins the returned channel, and reconnects the engine once
 * the join succeeds. Engine events arrive in nativeConvCallback, which updates shared flags
 * (voiceChatStarted, isTTSPlayBack, wake-word and monologue state) and forwards them to the
 * IDialogCallback. In RTC mode, data-channel messages are fed into the engine and engine requests
 * are sent back over the data channel. stop and destroy tear the session down.
 */
package com.velriria.multimodal_dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvEvent;
import com.alibaba.ty.conv.ConvUtils;
import com.alibaba.ty.conv.INativeConvCallback;
import com.alibaba.ty.conv.NativeConversation;
import com.velriria.multimodal_dialog.alirtc.TYRtcEngine;
import com.velriria.multimodal_dialog.alirtc.TYRtcManager;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.IDialogCallback;
import com.velriria.multimodal_dialog.data.TYError;
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;
import com.velriria.multimodal_dialog.oss.OssImageUploader;
import com.velriria.multimodal_dialog.oss.OssParam;
import com.velriria.multimodal_dialog.oss.OssUploadCallBack;
import com.velriria.multimodal_dialog.util.ApiCaller;
import com.velriria.multimodal_dialog.util.ConvLog;
import com.velriria.multimodal_dialog.util.FileUtil;
import com.velriria.multimodal_dialog.util.SafeCounter;
import com.velriria.multimodal_dialog.util.ThreadPoolUtil;
import com.velriria.multimodal_dialog.util.VersionUtil;
import com.velriria.multimodal_dialog.video.IVideoChatCallback;
import com.velriria.multimodal_dialog.video.IVideoChatPushFrameCallback;
import com.velriria.multimodal_dialog.video.IVideoChatSwitchCallback;
import com.velriria.multimodal_dialog.video.TYVideoConfig;
import com.velriria.multimodal_dialog.video.TYVideoFrame;
import com.velriria.multimodal_dialog.video.VideoChatManager;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is touched from the caller's thread, the single conversation executor, pooled
 * sub-threads, ad hoc threads, the main looper and engine callbacks. Only audioCache access,
 * sendAudioData and sendRefData are synchronized on this instance.
 */
public class MultiModalDialog implements IDialog {

    private static final String TAG = MultiModalDialog.class.getSimpleName();
    /**
     * Held weakly. initNativeSdk returns early if the context has been collected. initRtc and
     * initVideoChat pass whatever contextRef.get() yields, which may then be null.
     */
    private WeakReference<Context> contextRef;
    // 交互服务地址
    private String url;
    // 交互模式，分为 WS 和 RTC
    private Constant.ChainMode chainMode;
    // 业务空间 ID
    private String workspaceId;
    // 应用 ID
    private String appId;
    // SDK工作空间路径 资源路径
    private String workspace;
    // 调试文件目录
    private String debugPath;
    // RTC模式参数
    private TYRtcConfig rtcConfig;
    /**
     * Assigned only by initRtc, so it stays null in WebSocket mode and after destroy. Every
     * RTC-side path checks it before use, and volatile makes the null written by destroy visible
     * to callback threads.
     */
    private volatile TYRtcManager rtcManager;
    private MultiModalRequestParam dialogParam;
    /**
     * Playback sample rate used only by the silence counter. Its threshold works out to 48000 /
     * 1000 * 200 = 9600.
     */
    private int TTS_SAMPLE_RATE = 48000;

    // 语音对话回调
    private IDialogCallback chatCallback;

    /**
     * Created only by initNativeSdk, after assets are copied successfully. Several methods call it
     * without a null check, so they assume createConversation has already built it.
     */
    private NativeConversation convInstance;

    /**
     * Static, so it is shared by every instance. It is sent inverted as enable_external_aec_module
     * in genDialogParams.
     */
    public static boolean wsUseInternalAEC = false; // 是否启用 SDK 内部AEC功能

    /**
     * Static and shared. genDialogParams forces it to true for any non-duplex mode, and nothing in
     * this class sets it back.
     */
    public static boolean wsUseInternalVAD = false; // 是否启用 SDK 内部 语音检测模块

    private ConvConstants.DialogState dialogState = ConvConstants.DialogState.DIALOG_IDLE;

    /**
     * Makes sure only the first "Started" data-channel event of a session reaches the engine. stop
     * and destroy reset it.
     */
    private boolean receivedAllReadyMessage = false;

    /**
     * Static counter of RTC sendAudioData calls. It is incremented even before the session has
     * started, and it drives the log line written every 50th call.
     */
    private static long sendAudioCount = 0;

    /**
     * Milliseconds before onSpeechTimeout fires; the default is 60 000. setDialogTimeout changes
     * it, and the new value applies to the next countdown that gets created.
     */
    private long speechTimeout = 60 * 1000;
    private CountDownTimer speechTimeoutTimer;

    /**
     * Set to true only on EVENT_CONVERSATION_STARTED, and cleared only at the top of stop. It
     * gates speech actions, interrupts, audio forwarding and SEI notifications.
     */
    private boolean voiceChatStarted = false;

    /**
     * In WebSocket mode it buffers microphone frames that arrive before the session starts. In RTC
     * mode it holds frames whose push failed, so they are retried first. All access is
     * synchronized on this instance.
     */
    private LinkedList<byte[]> audioCache = new LinkedList<>();

    /**
     * A single worker thread, so connect, disconnect and interrupt run strictly in the order they
     * were submitted.
     */
    private final ExecutorService conversationExecutor = Executors.newSingleThreadExecutor();


    /**
     * True between EVENT_DATA_OUTPUT_STARTED and the handling of EVENT_DATA_OUTPUT_COMPLETED. In
     * RTC mode it decides whether playback frames are treated as synthesized speech.
     */
    private boolean isTTSPlayBack = false;
    /**
     * Running count of consecutive silent playback bytes. It is reset by a non-silent frame and by
     * the delayed RTC output-completed task.
     */
    private int ttsPlayBackedOverSilenceCount = 0;
    /**
     * Static default that the constructor and createConversation copy into rtcConfig.
     * setRtcUseInternalAudio also pushes it into TYRtcEngine.
     */
    private static boolean rtcUseInternalAudio = true; // 默认使用内置音频
    private static boolean rtcUseInternalVideo = true; // 默认使用内置视频


    private boolean rtcStatsReport = true; // 是否需要上报 stats信息

    private TYVideoConfig videoConfig;

    /**
     * Package-visible and null by default. When set, it receives the RTC chat-type switch result.
     */
    IVideoChatSwitchCallback videoChatSwitchCallback = null;

    /**
     * Incremented by every enableTimeoutTimer call and decremented by a cancelTimeoutTimer that
     * finds a live timer. The posted timer setup is skipped when the count has fallen to zero or
     * below.
     */
    private SafeCounter speechTimeoutCounter = new SafeCounter();

    /**
     * Overwritten by the constructor. It is sent as "mode" unless KWS replaces that with
     * "kws_duplex", and DUPLEX decides whether internal VAD is forced.
     */
    private Constant.DialogMode dialogMode = Constant.DialogMode.TAP2TALK;
    /**
     * Sent as nls_params.Start_model. The auth request appends "-rtc", so the default becomes
     * "multimodal-dialog-rtc".
     */
    private String model = "multimodal-dialog";

    /**
     * Added to the auth request and the dialog params only when it is non-empty. start overwrites
     * it on each call.
     */
    private String dialogId = "";

    /**
     * Wake-word settings read by genDialogParams at the next connect; enableKWS sets them.
     */
    private boolean enableKWS = false;
    private boolean independentKwsMode = false;

    /**
     * The two monologue flags form a two-step sequence. parseResponseResult sets both. The next
     * listening state sends ENABLE_MONOLOGUE_MODE and clears is_monologue. The listening state
     * after that sends DISABLE_MONOLOGUE_MODE and clears set_monologue.
     */
    private boolean set_monologue = false; // 是否设置为独白模式
    private boolean is_monologue = false;  // 否处于独白模式
    /**
     * Set by EVENT_KEYWORD_SPOTTED. start, enableKWS, a failed conversation and a normal close
     * (closecode 1000) clear it while KWS is on. Listening states arm the speech timeout only
     * while it is true.
     */
    private boolean keyWordSpotted = false; // 是否唤醒

    /**
     * Last accepted SEI status and sequence id, with starting values 2 and -1. resetSEIStatus
     * restores both when the session starts.
     */
    private long lastAvatarStatus = 2L;
    private long lastAvatarSequentialId = -1L;

    private JSONArray kwsWords;
    @Override
    public int getNetworkQuality() {
        if (rtcManager != null) {
            return rtcManager.getNetworkQuality();
        }
        return 0;
    }

    public static void setRtcUseInternalAudio(boolean usInternal) {
        // Static, so it affects instances built later. createConversation also re-applies it to
        // the current rtcConfig.
        rtcUseInternalAudio = usInternal;
        TYRtcEngine.setUseInternalAudio(rtcUseInternalAudio);
    }

    /**
     * 构建多模态对话   注意：只是构建，具体连接放在 {@link #start(String, String)} 里面
     *
     * @param contextRef 应用上下文
     * @param resourceWSPath 交互服务地址
     * @param chainMode 交互模式 分为 ws 和 rtc
     * @param workspaceId 业务空间ID
     * @param resourceAppId 应用ID
     * @param dialogMode 对话模式
     */
    public MultiModalDialog(@NonNull Context contextRef,
                            String resourceWSPath, Constant.ChainMode chainMode,
                            String workspaceId, String resourceAppId, Constant.DialogMode dialogMode) {
        this.contextRef = new WeakReference<>(contextRef);
        this.url = resourceWSPath;
        this.chainMode = chainMode;
        this.workspaceId = workspaceId;
        this.appId = resourceAppId;
        this.dialogMode = dialogMode;
        // Each instance starts with its own TYRtcConfig with volume detection off. setRtcConfig
        // can replace it, but createConversation still overwrites its internal-audio flag.
        rtcConfig = new TYRtcConfig();
        rtcConfig.setUseRtcInternalAudio(rtcUseInternalAudio);
        rtcConfig.setEnableVolumeDetection(false); //默认关闭
    }

    @Override
    public void createConversation(@NonNull MultiModalRequestParam param, @NonNull IDialogCallback dialogCallback) {
        ConvLog.d(TAG, "createConversation begin");
        // The callback and params must be stored before initNativeSdk, because that method reports
        // failures through chatCallback. genDialogParams and getAuthInfo also read dialogParam
        // later.
        this.chatCallback = dialogCallback;
        this.dialogParam = param;
        initNativeSdk();
        ConvLog.i(TAG, "init voice chat end");
        if (chainMode == Constant.ChainMode.RTC) {
            ConvLog.i(TAG, "initRtc begin");
            initRtc();
            // After the RTC manager is initialized, the current static audio choice is written
            // into rtcConfig. The config is then handed to the shared manager singleton.
            rtcConfig.setUseRtcInternalAudio(isRtcUseInternalAudio());
            TYRtcManager.getInstance().setRtcConfig(rtcConfig);
            ConvLog.i(TAG, "initRtc end");
        }
    }

    public void enableStatsReport(boolean enable) {
        // Goes straight to the shared RTC manager singleton, whatever the chain mode.
        TYRtcManager.getInstance().enableStatsReport(enable);
    }

    @Override
    public void start(@NonNull String token, @NonNull String dialogId) {
        ConvLog.w(TAG, "connect begin with sdk:" + VersionUtil.getVersion() +
                "; compile time:" + VersionUtil.getCompileTime());

        // stop clears voiceChatStarted at once and queues its disconnect on the same single-thread
        // executor. That disconnect therefore runs before the connect queued below.
        if (voiceChatStarted) {
            ConvLog.w(TAG, "---> Protected logic: Unexpected voiceChatStarted, should disconnect first");
            stop();
        }
        // A new session must hear the wake word again before listening states arm the speech
        // timeout.
        if (enableKWS) {
            keyWordSpotted = false;
        }

        this.dialogId = dialogId;
        if (chainMode == Constant.ChainMode.WEBSOCKET) {
            // In WebSocket mode the token goes into genDialogParams as the apikey. Success is
            // reported later, when the engine raises EVENT_CONVERSATION_CONNECTED.
            conversationExecutor.submit(() -> {
                synchronized (MultiModalDialog.this) {
                    audioCache.clear();
                }
                ConvLog.d(TAG, "VoiceChat mode connect begin");
                int connectResult = convInstance.connect(genDialogParams(token));
                ConvLog.d(TAG, "VoiceChat mode connect result:" + connectResult);
            });
        } else {
            // In RTC mode the token is only a bearer credential for the HTTP auth call. Success is
            // reported by RTCJoinChannelResult, not here; every failure in this block reports code
            // 1001.
            conversationExecutor.submit(() -> {
                // 获取auth
                JSONObject authInfo = getAuthInfo(token);
                ConvLog.d(TAG, "getAuthInfo result:" + authInfo);
                try {
                    if (null == authInfo) {
                        TYError error = new TYError(1001, "RTC Auth failed, no response");
                        ConvLog.e(TAG, error.toString());
                        chatCallback.onStartResult( false, error);
                        return ;
                    }
                    // Three failure shapes are recognised before parsing: a null response, success
                    // set to false (status_code is reported), and an error_code with
                    // error_message, which are concatenated into the message.
                    if (authInfo.has("success") && authInfo.getBoolean("success") == false) {
                        int status_code = authInfo.getInt("status_code");
                        chatCallback.onStartResult(false, new TYError(1001, String.valueOf(status_code)));
                        return;
                    }
                    if (authInfo.has("error_code")) {
                        int error_code = authInfo.getInt("error_code");
                        String error_msg = authInfo.getString("error_message");
                        chatCallback.onStartResult(false, new TYError(1001, error_code + error_msg));
                        return;
                    }
                    String request_id = authInfo.getString("request_id");
                    // Some auth responses nest the channel fields under "output". request_id is
                    // read from the top level before this unwrapping. Any missing field makes
                    // getString or getLong throw, and the catch turns that into a 1001 start
                    // failure.
                    if (authInfo.has("output") && authInfo.get("output") instanceof JSONObject) { // 适配不同的认证接口
                        authInfo = authInfo.getJSONObject("output");
                    }
                    // 解析JSON数据
                    String app_id = authInfo.getString("app_id");
                    String channel = authInfo.getString("channel");
                    String nonce = authInfo.getString("nonce");
                    String gslb = authInfo.getString("gslb");
                    long timestamp = authInfo.getLong("timestamp");
                    String token1 = authInfo.getString("token");
                    String user_id_client = authInfo.getString("user_id_client");
                    String user_id_voicechat = authInfo.getString("user_id_voicechat");
                    // The single gslb string is wrapped in a one-element array, as
                    // setRtcChannelInfo takes an array of server addresses.
                    TYRtcManager.getInstance().setRtcChannelInfo(app_id, channel, user_id_client, nonce, timestamp, token1, new String[]{gslb}, user_id_voicechat);
                    TYRtcManager.getInstance().joinRtcChannel();

                    // A new video config is built on every RTC start and applied through
                    // initVideoChat before VideoChatManager starts.
                    videoConfig = new TYVideoConfig(640, 1080, 24);
                    initVideoChat(videoConfig);

                    // start voice chat
                    VideoChatManager.getInstance().start();
                } catch (Exception e) {
                    e.printStackTrace();
                    chatCallback.onStartResult(false, new TYError(1001, e.getLocalizedMessage()));
                }
            });
        }
    }

    public void muteLocalMic(boolean mute) {
        // Does nothing in WebSocket mode, because no RTC manager exists there.
        if (rtcManager != null) {
            rtcManager.muteLocalMic(mute);
        }
    }

    @Override
    public void interrupt() {
        // Queued on the conversation executor so it runs after any pending connect.
        // voiceChatStarted is checked when the task runs, not when interrupt is called.
        conversationExecutor.submit(() ->{
            long interruptStartTime = System.currentTimeMillis();
            ConvLog.d(TAG, "interrupt begin");
            if (voiceChatStarted) {
                convInstance.interrupt();
            }
            long interruptSpendTime = System.currentTimeMillis() - interruptStartTime;
            ConvLog.d(TAG, "interrupt end:spendTime:" + interruptSpendTime);
        });
    }

    @Override
    public void destroy() {
        ConvLog.i(TAG, "call exit:rtcManager:" + rtcManager + ";convInstance:" + convInstance);
        receivedAllReadyMessage = false;
        if (rtcManager != null) {
            rtcManager.leaveRTCChannel();
            rtcManager.releaseRtc(true);
            rtcManager = null;
        }
        ConvLog.d(TAG, "call exit convInstance:" + convInstance);
        if (convInstance != null) {
            convInstance.destroyConversation();
        }

        ConvLog.d(TAG, "call exit VideoChatManager");
        VideoChatManager.getInstance().release();
        ConvLog.i("Multimodal dialog destroy done");
    }

    @Override
    public void stop() {
        // Cleared before the teardown is queued, so audio, speech actions and SEI forwarding stop
        // at once, even while the disconnect is still waiting on the executor.
        voiceChatStarted = false;
        conversationExecutor.submit(() ->{
            ConvLog.d(TAG, "enter disconnect");
            receivedAllReadyMessage = false;
            if (convInstance != null) {
                convInstance.disconnect();
            }
            if (rtcManager != null) {
                rtcManager.leaveRTCChannel();
            }
            // The shared video manager is released here only in RTC mode, the only mode whose
            // start initializes it.
            if (chainMode  == Constant.ChainMode.RTC) {
                VideoChatManager.getInstance().release();
            }

            synchronized (MultiModalDialog.this) {
                audioCache.clear();
            }
            ConvLog.i(TAG, "disconnect!!!");
        });
    }

    /**
     * The counter is bumped on the calling thread, but the countdown is built on the main looper,
     * because CountDownTimer schedules through a Handler on the thread that creates it. A cancel
     * that brings the count to zero before the posted runnable runs makes that runnable skip.
     */
    private void enableTimeoutTimer() {
        ConvLog.d(TAG, "enter enableTimeoutTimer");
        // Stops any countdown already running right away, without waiting for the posted setup.
        if (null != speechTimeoutTimer) {
            speechTimeoutTimer.cancel();
        }
        speechTimeoutCounter.increment();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (speechTimeoutCounter.getCount() <= 0) {
                    ConvLog.i(TAG, "TimeoutTimer: skip timer ");
                    return;
                }
                ConvLog.d(TAG, "enableTimeoutTimer");
                if (null != speechTimeoutTimer) {
                    speechTimeoutTimer.cancel();
                }
                // Ticks every second, but only onFinish matters: after speechTimeout milliseconds
                // it reports the configured timeout to the dialog callback.
                speechTimeoutTimer = new CountDownTimer(speechTimeout, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        chatCallback.onSpeechTimeout(speechTimeout);
                    }
                };
                speechTimeoutTimer.start();
            }
        });

    }

    public void cancelTimeoutTimer() {
        // Acts only when a timer object exists and the counter is positive. Each call undoes
        // exactly one enableTimeoutTimer increment, so two enables followed by one cancel leave
        // the count at 1.
        if (null != speechTimeoutTimer && speechTimeoutCounter.getCount() > 0) {
            ConvLog.i(TAG, "cancelTimeoutTimer");
            speechTimeoutCounter.decrement();
            speechTimeoutTimer.cancel();
        }
    }

    @Override
    public void startSpeech() {
        // Each speech action runs on a pooled sub-thread and is silently dropped unless the
        // session has started when it runs. The same applies to stopSpeech and cancelSpeech.
        ThreadPoolUtil.runOnSubThread(()-> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.START_HUMAN_SPEECH);
            }
        });
    }

    @Override
    public void stopSpeech() {
        ThreadPoolUtil.runOnSubThread(() -> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.STOP_HUMAN_SPEECH);
            }
        });
    }

    @Override
    public void cancelSpeech() {
        ThreadPoolUtil.runOnSubThread(() -> {
            if (voiceChatStarted) {
                convInstance.setAction(ConvConstants.ConvAppAction.CANCEL_HUMAN_SPEECH);
            }
        });
    }

    @Override
    public void requestToRespond(@NonNull String type, @NonNull String message,
                                 JSONObject parameters) {
        try {
            // Builds {"type": type, "text": message, "parameters": parameters}. org.json removes a
            // key put with a null value, so a null parameters object leaves that key out.
            JSONObject msg = new JSONObject();
            msg.put("type", type);
            msg.put("text", message);
            msg.put("parameters", parameters);

            ConvLog.d(TAG, "requestToResponse:" + msg);
            convInstance.sendResponseData(msg.toString());
        } catch (JSONException e) {
            ConvLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void sendResponseEnded() {
        // Tells the engine the player has stopped, on a new thread each time. This event handler
        // also calls it internally after an interrupt is accepted.
        if (convInstance != null) {
            ConvLog.d(TAG, "sendResponseEnded msg-> PLAYER_STOPPED");
            Thread thread = new Thread(() -> convInstance.setAction(ConvConstants.ConvAppAction.PLAYER_STOPPED));
            thread.start();
        }
    }

    @Override
    public void sendResponseStarted() {
        // The PLAYER_STARTED counterpart of sendResponseEnded, also sent from a fresh thread.
        if (convInstance != null) {
            ConvLog.d(TAG, "sendResponseEnded msg-> PLAYER_STARTED");
            Thread thread = new Thread(() -> convInstance.setAction(ConvConstants.ConvAppAction.PLAYER_STARTED));
            thread.start();
        }
    }

    @Override
    public synchronized void sendAudioData(byte[] audioData) {
        if (null == audioData) {
            return;
        }
        // The copy is what gets cached, so the caller may reuse its buffer after this returns.
        byte[] audioDataCopy = audioData.clone();
        if (chainMode == Constant.ChainMode.RTC) {
            if (rtcManager == null) {
                return;
            }
            sendAudioCount++;
            if (!voiceChatStarted) {
                return;
            }
            // Frames are queued first and sent oldest first, at most three per call. Example: with
            // four cached frames, if the second push fails it goes back to the front, leaving
            // three for the next call.
            audioCache.addLast(audioDataCopy);

            if (!audioCache.isEmpty()) {
                int needSendAudioCount = Math.min(audioCache.size(), 3); // 每次最多发送3份
                for (int i = 0; i < needSendAudioCount; ++i) {
                    byte[] audio = audioCache.pollFirst();
                    if (null == audio) {
                        return;
                    }
                    // The first byte is used only in the failure log.
                    byte label = audio[0];
                    // Pushed as mono, at the external stream config's sample rate.
                    int ret = rtcManager.pushExternalAudioFrame(audio, rtcConfig.getExternalAudioStreamConfig().sampleRate,1);
                    if (ret != 0) {
                        audioCache.addFirst(audio);
                        ConvLog.w(TAG, "=========>send audio data failed,  " + ret + label + " cached to wait retry");
                        break;
                    } else {
                        if (sendAudioCount % 50 == 0) {
                            ConvLog.d(TAG, "=========>send 50 audio data packages ,every " + audio.length);
                        }
                    }
                }
            }
        } else if (chainMode == Constant.ChainMode.WEBSOCKET) {
            if (convInstance != null) {
                ConvLog.v(TAG, "send  AudioData , voiceChatStarted : " + voiceChatStarted + ", current state : " + dialogState);
                // Frames are cached until the session starts, unless KWS is on, because the wake
                // word has to be heard beforehand. Once sending, every cached frame is flushed in
                // order, ignoring return codes, before the current frame.
                if (!voiceChatStarted && !enableKWS) {
                    // 未回调voice chat started事件则缓存音频
                    audioCache.addLast(audioDataCopy);
                } else {
                    if (!audioCache.isEmpty()) {
                        int size = audioCache.size();
                        ConvLog.i(TAG, "send Cached AudioData with " + size + "packages");
                        for (int i = 0; i < size; ++i) {
                            byte[] audio = audioCache.pollFirst();
                            if (null == audio) {
                                return;
                            }
                            convInstance.sendAudioData(audio, audio.length);
                        }
                    }
                    int ret = convInstance.sendAudioData(audioData, audioData.length);
                    ConvLog.v(TAG, "send  AudioData length : " + audioData.length + ", ret : " + ret);
                }
            }
        }

    }

    public synchronized void sendRefData(byte[] audioData) {
            // Hands reference (playback) audio to the engine, which can use it for echo
            // cancellation. There is no null check, so the engine must already exist.
            convInstance.sendRefData(audioData, audioData.length);
    }

    // 设置视频容器
    public void setVideoContainer(ViewGroup container, Handler uiHandler) {
        // Passes straight through to the shared video manager singleton.
        VideoChatManager.getInstance().setVideoContainer(container, uiHandler);
    }

    @Override
    public void sendVideoFrame(TYVideoFrame frame, IVideoChatPushFrameCallback callback) {
        VideoChatManager.getInstance().sendVideoFrame(frame, callback);
    }
    @Override
    public void ossUploadImg(@NonNull Context context, @NonNull OssParam ossParam, @NonNull OssUploadCallBack ossUploadCallBack){
        OssImageUploader.getInstance().uploadImage(context, ossParam, ossUploadCallBack);
    }

    /**
     * Sends raw JSON text to the engine without a null check. Both updateInfo and sendHearBeat go
     * through here.
     */
    private void updateMessage(String parameters) {
        convInstance.updateMessage(parameters);
    }

    public void updateInfo(JSONObject parameters) {
        try {
            JSONObject msg = new JSONObject();
            // Produces {"type":"update_info","parameters":{...}}.
            msg.put("type", "update_info");
            msg.put("parameters", parameters);

            ConvLog.i(TAG, "updateMessage:: " + msg);
            updateMessage(msg.toString());
        } catch (JSONException e) {
            ConvLog.e(TAG, Log.getStackTraceString(e));
        }
    }

    public void sendHearBeat() {
        try {
            JSONObject msg = new JSONObject();
            // The resulting message is
            // {"type":"update_custom_message","header":{"action":"continue-task"},"payload":{"input":{"directive":"HeartBeat"}}}.
            msg.put("type", "update_custom_message");
            JSONObject header = new JSONObject();
            header.put("action", "continue-task");
            JSONObject payload = new JSONObject();
            JSONObject input =new JSONObject();
            input.put("directive", "HeartBeat");
            payload.put("input", input);

            msg.put("header", header);
            msg.put("payload", payload);

            ConvLog.i(TAG, "updateMessage:: " + msg);
            updateMessage(msg.toString());
        } catch (JSONException e) {
            ConvLog.e(TAG, Log.getStackTraceString(e));
        }
    }


    public boolean isPush2TalkMode() {
        // Objects.equals keeps these checks false rather than throwing when dialogMode is null.
        return Objects.equals(dialogMode, Constant.DialogMode.PUSH2TALK);
    }

    public boolean isTap2TalkMode() {
        return Objects.equals(dialogMode, Constant.DialogMode.TAP2TALK);
    }

    /**
     * 获取authInfo， 包含此次交互所需的信息
     */
    private JSONObject getAuthInfo(String apikey) {
        try {
            // 请求头
            Map<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Bearer " + apikey);
            headers.put("Content-Type", "application/json");

            JSONObject requestBody = new JSONObject();

            requestBody.put("task_group", "aigc");
            requestBody.put("task", "multimodal-generation");
            requestBody.put("function", "generation");
            // The default model name becomes "multimodal-dialog-rtc" here.
            requestBody.put("model", this.model + "-rtc"); // rtc交互模型

            JSONObject input = new JSONObject();
            input.put("app_id", this.appId);
            input.put("workspace_id", workspaceId);
            if (dialogId != null && !dialogId.isEmpty()) {
                input.put("dialog_id", dialogId);
            }
            requestBody.put("input", input);
            // dialogParam is set by createConversation. If it is still null, the resulting
            // exception is caught below and null is returned.
            requestBody.put("parameters", dialogParam.getParametersAsJson());

            return ApiCaller.getInstance().callApi(this.url, "POST", requestBody.toString(), headers);
        } catch (Exception e) {
            ConvLog.e(TAG, Log.getStackTraceString(e));
            // The returned null leads the caller into its own no-response branch, which reports
            // the failure.
            return null;
        }
    }

    /**
     * 初始化RTC相关
     */
    private void initRtc() {
        Long rtcStartTime =  System.currentTimeMillis(); // 测试耗时
        // Wires the three callback groups into the shared RTC manager: tracing, events (errors,
        // SEI, data channel) and external media frames.
        rtcManager = TYRtcManager.getInstance();
        rtcManager.initRTC(contextRef.get(), new IRTCTrackCallback() {
            @Override
            public void onConvEventTrackCallback(int level, String message) {
                // Maps Android log levels. Anything other than ERROR or INFO, WARN included, is
                // logged at debug.
                switch (level) {
                    case Log.ERROR:
                        ConvLog.e(TAG + "_RTC", message);
                        break;
                    case Log.INFO:
                        ConvLog.i(TAG + "_RTC", message);
                        break;
                    default:
                        ConvLog.d(TAG + "_RTC", message);
                        break;
                }
            }
        }, new IRTCEventCallback() {
            @Override
            public void RTCErrorCallback(String message, int errorCode, String stats) {
                ConvLog.e(TAG, "RTCErrorCallback:msg:" + message + ";errorCode:" + errorCode);
                // This callback carries three kinds of report. For "networkQuality" the quality
                // value arrives in errorCode, and for "AliRtcStats" the stats string is passed on.
                // Only other messages are reported as real errors.
                if (message.equals("networkQuality")) {
                    chatCallback.onDebugInfoTrack(Log.DEBUG, Constant.TYDebugInfoType.NETWORK_MONITOR, String.valueOf(errorCode));
                } else if (message.equals("AliRtcStats")) {
                    chatCallback.onDebugInfoTrack(Log.DEBUG, Constant.TYDebugInfoType.NETWORK_STATISTICS, stats);
                }
                else {
                    chatCallback.onErrorReceived(new TYError(errorCode, message));
                }
            }

            // 数字人状态变化且序号递增时，通知SDK状态切换
            @Override
            public void RTCSEICallback(long status, long sequentialId) {
               ConvLog.d(TAG, "[VoiceChatRTC] Recv SEI Metainfo, status:" + status + " , sid: " + sequentialId + ", last: " + lastAvatarStatus + ", " + lastAvatarSequentialId);
               // An SEI report is accepted when its sequence id is newer and its status differs.
               // After a reset (status 2, sid -1), (2, sid 5) is ignored, (1, sid 5) is forwarded
               // as 2→1, and a later (2, sid 4) is ignored as older. Accepted values are stored
               // even when not forwarded.
               if ((lastAvatarSequentialId == -1 || lastAvatarSequentialId < sequentialId) && lastAvatarStatus != status) {
                   String params = genAvatarStateChangeParams(lastAvatarStatus, status, sequentialId);
                   if (params != null && voiceChatStarted) {
                       convInstance.getResponse(params);
                   }
                   lastAvatarStatus = status;
                   lastAvatarSequentialId = sequentialId;
               }
            }

            @Override
            public void RTCDataChannelCallback(String message) {
                ConvLog.i(TAG, "[VoiceChatRTC] Recv dataChannelMessage:" + message);
                try {
                    JSONObject json = new JSONObject(message);
                    if (!json.has("payload")) {
                        return;
                    }
                    JSONObject payload = json.getJSONObject("payload");
                    if (!payload.has("output")) {
                        return;
                    }
                    // 检测到output -> 返回给SDK
                    JSONObject output = payload.getJSONObject("output");
                    if (!output.has("event")) {
                        return;
                    }
                    if ("Started".equals(output.getString("event"))) {
                        if (!receivedAllReadyMessage) {
                            // Encoding to UTF-8 and decoding back gives an equal string for
                            // well-formed text, so the engine receives the message as it arrived.
                            String readyMessage = new String(message.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                            convInstance.getResponse(readyMessage);
                            receivedAllReadyMessage = true;
                            ConvLog.d(TAG, "[VoiceChatRTC] is ready message:" + receivedAllReadyMessage);
                        }
                    } else {
                        if (convInstance != null) {
                            String dataMessage = new String(message.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                            convInstance.getResponse(dataMessage);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }, new IRTCExternalCallback() {
            @Override
            public void RTCCapturedAudioFrameCallback(RTCAudioFrame frame) {
                // Microphone frames captured by RTC go into the engine only while the session is
                // started.
                if (voiceChatStarted) {
                    convInstance.sendAudioData(frame.data, frame.data.length);
                }
            }

            @Override
            public void RTCPlaybackAudioFrameCallback(RTCAudioFrame audioFrame) {
                if (!voiceChatStarted) {
                    return;
                }
                // With external playback audio, frames are treated as synthesized speech while TTS
                // is playing. Otherwise only the silence counter is updated.
                if (isTTSPlayBack && !isRtcUseInternalAudio()) {
                    chatCallback.onSynthesizedSpeech(audioFrame.data);
                } else {
                    // 统计播放音频中的连续静音长度
                    if (ttsPlayBackedOverSilenceCount < TTS_SAMPLE_RATE  / 1000 * 200) {
                        byte[] byteArray = audioFrame.data.clone();
                        // Example: a 1920-byte frame at 48000 Hz gives 1920 / 48 / 2 = 20 ms.
                        // calculateSilenceBytes then checks a single 1920-byte chunk, so
                        // silenceLen is either 0 or 1920.
                        int frameMillis = bytesToMs(byteArray.length, TTS_SAMPLE_RATE);
                           int silenceLen = calculateSilenceBytes(byteArray, TTS_SAMPLE_RATE, 5, frameMillis);
                           if (silenceLen > 0) {
                               ttsPlayBackedOverSilenceCount += silenceLen;
                           } else {
                               ttsPlayBackedOverSilenceCount = 0;
                           }
                    }
                }

                // Every playback frame is also forwarded raw, whichever branch ran above.
                chatCallback.onPlaybackAudioData(audioFrame.data);

            }

            @Override
            public void RTCPlaybackAudioVolumeCallback(int soundLevel) {
                if (isNativeConversationConnected()) {
                    // Scales the 0–255 level to 0–1; for example, 128 becomes about 0.502. It is
                    // reported only while the engine is connected.
                    float volumeLevelNormalized = soundLevel / 255.0f;
                    chatCallback.onConvSoundLevelCallback(volumeLevelNormalized, Constant.TYVolumeSourceType.PLAYER);
                }
            }

            @Override
            public void RTCFirstFrameCallback(int timeCost) {
                ConvLog.d(TAG, "RTCFirstFrameCallback" + " time cost:" + timeCost);
                if (null == rtcManager) {
                    ConvLog.e(TAG, "rtcManager is destroyed");
                    return;
                }
                // Hands the RTC render surface to the caller once the first frame arrives. The
                // check above covers callbacks that arrive after destroy.
                chatCallback.onGotRenderView(rtcManager.getSurfaceView());
            }

            @Override
            public void RTCJoinChannelResult(int code) {
                ConvLog.i(TAG, "RTCJoinChannelResult:" + code);
                if (code != 0) {
                    chatCallback.onStartResult(false, new TYError(1002, "RTCJoinChannel Failed with code:" + code));
                    return;
                }
                // This is the only place an RTC start is reported, because
                // EVENT_CONVERSATION_CONNECTED reports start only in WebSocket mode. The engine is
                // then reconnected with an empty apikey, since auth already went over HTTP, and
                // chain_mode is "rtc".
                chatCallback.onStartResult(true, null);
                convInstance.disconnect();
                int result = convInstance.connect(genDialogParams(""));
                ConvLog.d(TAG, " and connect result:" + result);
            }

            @Override
            public void RTCSwitchChatTypeResult(boolean ret) {
                if (videoChatSwitchCallback != null) {
                    ConvLog.i(TAG, "switchChatType result:" + ret);
                    videoChatSwitchCallback.onSwitchChatTypeResult(ret, "");
                }
            }

            @Override
            public void RTCVideoFrameCallback(RTCVideoFrame frame) {

            }
        });
        Long rtcEndTime = System.currentTimeMillis();
        ConvLog.d(TAG, "initRtc cost :" + (rtcEndTime - rtcStartTime));
    }

    private void initVideoChat(TYVideoConfig config) {
        // Video manager errors are only logged and never reach the dialog callback.
        VideoChatManager.getInstance().init(contextRef.get(), new IVideoChatCallback() {

            @Override
            public void onError(int code, String message) {
                ConvLog.e(TAG,"onError: " + code + " " + message);
            }
        });

        VideoChatManager.getInstance().set(config);
        // Reads the static video flag at each RTC start, so setRtcUseInternalVideo takes effect on
        // the next start.
        VideoChatManager.getInstance().setUseInternalVideo(isRtcUseInternalVideo());
    }

    /**
     * 生成isReady请求参数
     */
    private String genIsReadyParams() {
        JSONObject json = new JSONObject();
        try {
            String sessionId = UUID.randomUUID().toString().replace("-", "");
            JSONObject header = new JSONObject();
            header.put("namespace", "VoiceChat");
            header.put("name", "IsReady");
            header.put("request_id", sessionId);
            json.put("header", header);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String params = json.toString();
        ConvLog.d(TAG, "genIsReadyParams:" + params);
        return params;
    }

    private void initNativeSdk() {
        Context context = contextRef.get();
        // If the context has been collected, this returns silently and convInstance stays unset.
        if (context == null) {
            return;
        }
        if (ConvUtils.copyAssetsData(context)) {
            ConvLog.d(TAG, "copy assets data done");
            this.convInstance = new NativeConversation();
            workspace = ConvUtils.getModelPath(context);
            // debugPath is set only when external cache storage exists. Otherwise it stays null,
            // and org.json then leaves debug_path out of the params.
            if (context.getExternalCacheDir() != null) {
                debugPath = context.getExternalCacheDir().getAbsolutePath();
                FileUtil.createDir(debugPath);
            }
            int ret = convInstance.createConversation(nativeConvCallback);
            ConvLog.d(TAG, "initSDK workspace = " + workspace + ";debugPath = " + debugPath);
            ConvLog.d(TAG, "initSDK result = " + ret);
            if (ret != 0) {
                ConvLog.e(TAG, "initSDK failed...");
                // A non-zero create result is reported as an error carrying that return code. The
                // earlier asset-copy failure is reported as a start failure with code 50.
                chatCallback.onErrorReceived(new TYError(ret, null));
            }
        } else {
            ConvLog.e(TAG, "copy assets failed");
            chatCallback.onStartResult(false, new TYError(50, null));
        }
    }
    private boolean isNativeConversationConnected() {
        if (convInstance != null &&
                convInstance.getState(ConvConstants.ConvStateType.CONNECTION_STATE) == ConvConstants.ConnectionState.DIALOG_CONNECTED.getCode()) {
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean isConversationConnected() {
        return isNativeConversationConnected();
    }

    /**
     * dialog 初始化参数
     */
    private String genDialogParams(String apikey) {
        // Keys are written in order, and later writes win. KWS replaces "mode" with "kws_duplex",
        // and the merge at the end lets dialogParam's parameters overwrite any top-level key. If a
        // step throws, the partly built object is still returned.
        JSONObject json = new JSONObject();
        try {
            json.put("apikey", apikey);
            json.put("workspace", workspace);
            json.put("enable_external_aec_module", !wsUseInternalAEC);
            json.put("url", url);
            json.put("ws_version", 3);
            json.put("rtc_version", 3);
            json.put("heart_beat_interval_ms", 20 * 1000);
            if (chainMode == Constant.ChainMode.WEBSOCKET) {
                ConvLog.w("select AUDIO mode, setting ws params");
                json.put("chain_mode", "ws");
            } else {
                ConvLog.w("select VIDEO mode, setting rtc params");
                json.put("chain_mode", "rtc");
            }
            json.put("app_id", appId);
            json.put("workspace_id", workspaceId);
            if (dialogId != null && !dialogId.isEmpty()) {
                json.put("dialog_id", dialogId);
            }
            json.put("mode", dialogMode.getValue()); // 对话模式
            json.put("debug_path", debugPath);
            json.put("ping_interval_ms", 2000); // ping 时间2s
            // Maps ConvLog levels 1–5 to verbose, debug, info, warn and error. Any other level
            // falls back to debug.
            switch (ConvLog.getLogLevel()){
                case 1:
                    json.put("log_level", "verbose");
                    break;
                case 2:
                    json.put("log_level", "debug");
                    break;
                case 3:
                    json.put("log_level", "info");
                    break;
                case 4:
                    json.put("log_level", "warn");
                    break;
                case 5:
                    json.put("log_level", "error");
                    break;
                default:
                    json.put("log_level", "debug");
                    break;
            }

            // WAV and log capture into debugPath are switched on only at the verbose level (1).
            if (ConvLog.getLogLevel() == 1) { // verbose 级别才记录
                json.put("save_wav", true);
                json.put("save_log", true);
            } else {
                json.put("save_wav", false);
                json.put("save_log", false);
            }
            if (model != null && !model.isEmpty() ) {
                JSONObject nlsParams = new JSONObject();
                nlsParams.put("Start_model", model);
                json.put("nls_params", nlsParams);
            }

            if (!isDuplexMode()) { // 非双工模式强制使用内部 vad
                wsUseInternalVAD = true;
            }
            // Example: in DUPLEX mode with wsUseInternalVAD false, both VAD modules are switched
            // off. In every other mode the block above forces internal VAD, so this is skipped.
            if (!wsUseInternalVAD) { // 关闭内部VAD
                JSONObject vadAttr = new JSONObject();
                vadAttr.put("enable_external_vad_module", false);
                vadAttr.put("enable_vad_module", false);
                json.put("voice_activity_detection_attributes", vadAttr);
            }
            if (enableKWS) {
                JSONObject kwsAttr = new JSONObject();
                kwsAttr.put("independent_kws_mode", independentKwsMode);
                kwsAttr.put("vad_awake_front_timeout", 10000); // 唤醒后超时时间
                if (kwsWords != null && kwsWords.length() > 0) {
                    kwsAttr.put("word_list", kwsWords);
                }
                json.put("key_words_spotting_attributes", kwsAttr);
                json.put("mode", "kws_duplex");
            }

            json.put("channel_select", 1);

            mergeJsonObjects(json, dialogParam.getParametersAsJson());
        } catch (Exception e) {
            ConvLog.e(TAG, "genDialogParams occurred error:" + e.getMessage());
            e.printStackTrace();
        }
        String params = json.toString();
        // 日志中隐藏 apikey
        String logParams = (apikey == null || apikey.isEmpty()) ? params : params.replace(apikey, "***");
        ConvLog.d(TAG, "genDialogParams:" + logParams);
        return params;
    }

    private void mergeJsonObjects(JSONObject target, JSONObject source) throws JSONException{
        // A shallow merge: each source key overwrites the target's, and nested objects are
        // replaced whole, not merged.
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            target.put(key, source.get(key));
        }
    }

    private String genAvatarStateChangeParams(long lastStatus, long status, long sid) {
        try {
            // Produces {"type":"rtc","from_state":..,"to_state":..,"seq_id":..}, which the SEI
            // handler passes to the engine. It returns null on failure, so nothing is sent then.
            JSONObject json = new JSONObject();

            json.put("type", "rtc");
            json.put("from_state", lastStatus);
            json.put("to_state", status);
            json.put("seq_id", sid);

            String params = json.toString();
            ConvLog.d(TAG, "genAvatarStateChangeParams:" + params);
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            ConvLog.e(TAG, "genAvatarStateChangeParams failed:" + e.getMessage());
        }
        return null;
    }

    /**
     * 计算PCM采样率和时间
     * */
    private static int bytesToMs(int bytes, int sampleRate) {

        // Assumes 16-bit mono PCM and uses integer division. Example: 1920 bytes at 48000 Hz is
        // 1920 / 48 / 2 = 20 ms, while 1900 bytes rounds down to 19 ms.
        int msLen = bytes / (sampleRate / 1000) / 2;
        return msLen;
    }
    private static int msToBytes(int ms, int sampleRate) {

        // The inverse for 16-bit mono: 20 ms at 48000 Hz is 48 * 2 * 20 = 1920 bytes.
        return sampleRate / 1000 * 2 * ms;
    }
    private int calculateSilenceBytes(byte [] byteArray, int bitRate, int level, int wavLenth) {
        // Splits the frame into chunks of wavLenth milliseconds and adds up the bytes of the
        // leading chunks whose level is below the given level, stopping at the first louder chunk.
        // It returns 0 when the frame is shorter than one chunk.
        int duration = msToBytes(wavLenth, bitRate);
        int totalLen = byteArray.length;
        if (totalLen >= duration) {
            int itemCount= totalLen / duration;
            int silenceLen = 0;

            // itemCount + 1 passes also cover a trailing partial chunk. When the length divides
            // exactly, that last chunk is empty: calculateRMSLevel then returns 100 (division by
            // zero yields infinity, clamped to 0 dB), so the loop stops there.
            for (int i = 0; i < itemCount + 1; ++i) {
                int startPos = i * duration;
                int endPos = Math.min(startPos + duration, byteArray.length);
                byte [] newBytes = new byte[endPos - startPos];
                System.arraycopy(byteArray, startPos, newBytes, 0, endPos - startPos);
                int maxSoundLevel = calculateRMSLevel(newBytes); // 声量

                if (maxSoundLevel >= level) {
                    break;
                } else {
                    silenceLen += newBytes.length;
                }
            }

            return silenceLen;
        }
        return 0;
    }

    /**
     * 解析 extra_info.agent_info.intent_infos，
     * 命中 domain 为 voice_translate 且 intent 为 open_voice_translate 时返回 true
     * @param responseText
     * */
    private boolean parseResponseResult(String responseText) {
        try {
            // A missing payload makes getJSONObject throw, and that case returns false.
            JSONObject response = new JSONObject(responseText);
            JSONObject payload = response.getJSONObject("payload");
            if (!payload.has("output")) {
                return false;
            }
            JSONObject output = payload.getJSONObject("output");
            if (!output.has("extra_info") || output.isNull("extra_info")) {
                return false;
            }
            // extra_info and agent_info are parsed again from their string values, so they may
            // arrive as JSON text embedded in a string.
            JSONObject extraInfo = new JSONObject(output.getString("extra_info"));

            if (extraInfo.has("agent_info")) {
                JSONObject agentInfo = new JSONObject(extraInfo.getString("agent_info"));

                if (agentInfo.has("intent_infos")) {
                    JSONArray jsonArray = agentInfo.getJSONArray("intent_infos");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject intentObject = jsonArray.getJSONObject(i);
                        String domain = intentObject.getString("domain");
                        String intent = intentObject.getString("intent");

                        if ("voice_translate".equals(domain) && "open_voice_translate".equals(intent)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "解析命令失败", e);
            return false;
        }
        return false;
    }

    /**
     *  计算音频 RMS dB
     * @param audioData
     * @return
     */
    private int calculateRMSLevel(byte[] audioData) {
        // Despite the name, this averages absolute 16-bit little-endian sample values; it is not a
        // root mean square. A trailing odd byte is ignored.
        int dbLevel = 0;
        double min_db = -160;
        // 转换 byte[] 到 short[]
        short[] shorts = new short[audioData.length / 2];
        for (int i = 0; i < shorts.length; i++) {
            shorts[i] = (short) ((audioData[i * 2 + 1] << 8) | (audioData[i * 2] & 0xFF));
        }

        // Starting the sum at 1 keeps log10 finite for all-zero audio. Example: 960 zero samples
        // give a mean of about 0.001, which is about −266 dB after scaling, clamped to −160, so
        // the level is 0.
        double sum = 1.0;
        for (short value : shorts) {
            sum += Math.abs(value);
        }
        // 20·log10(mean) is scaled by 160/90 and shifted down by 160. A mean of 100 gives 40 →
        // about −88.9 dB → level 44. A mean of 32767 lands just above 0, is clamped, and gives
        // level 100.
        double db = 20 * Math.log10(sum / shorts.length) * 160 / 90 - 160;
        // 限制分贝范围
        if (db > 0) {
            db = 0;
        } else if (db < min_db) {
            db = min_db;
        }

        // 将分贝值映射到0-100的范围
        dbLevel = (int) ((db - min_db) * 100 / (0 - min_db));
        return dbLevel;
    }


    /**
     * Handed to the engine in initNativeSdk. Every engine event, state change, audio chunk and
     * request comes back through this object.
     */
    private final INativeConvCallback nativeConvCallback = new INativeConvCallback() {
        @Override
        public int onConvDataReceivedCallback(byte[] audioData) {
            // Synthesized audio from the engine is passed to the caller unchanged, and 0 is always
            // returned.
            chatCallback.onSynthesizedSpeech(audioData);
           return 0;
        }

        @Override
        public void onConvEventCallback(ConvEvent convEvent) {
            ConvLog.i(TAG, "onConvEventCallback:type:" + convEvent.getEventType() +
                    ";response:" + convEvent.getResponse() +
                    ";dialogId:" + convEvent.getDialogId() +
                    ";statusCode:" + convEvent.getStatusCode());
            // After the switch, every event except EVENT_DATA_OUTPUT_COMPLETED is forwarded
            // unchanged. Only the early return for a repeated EVENT_CONVERSATION_STARTED skips
            // that. A break inside a case leaves the switch, so the forward still happens.
            switch (convEvent.getEventType()) {
                case EVENT_CONVERSATION_CONNECTED:
                    // Only WebSocket mode reports start success here. RTC reports it from the
                    // channel-join result.
                    if (chainMode != Constant.ChainMode.RTC) {
                        chatCallback.onStartResult(true, new TYError(0, null));
                    }
                    break;
                case EVENT_CONVERSATION_STARTED:
                    // Returning here on a repeated start event also skips the general forward at
                    // the end.
                    if (voiceChatStarted) {
                        return;
                    }
                    voiceChatStarted = true;
                    resetSEIStatus(); // 重置 status状态
                    chatCallback.onReadyToSpeech();
                    // Calls this object's own state handler, so the RTC session arms the speech
                    // timeout and applies the monologue steps just as a real listening state
                    // would.
                    if (chainMode == Constant.ChainMode.RTC) {
                        // RTC 模式下在此重新回调一次监听状态
                        onConvStateChangedCallback(ConvConstants.DialogState.DIALOG_LISTENING.getCode());
                    }
                    break;
                case EVENT_INTERRUPT_ACCEPTED:
                    // 打断后调用sendResponseEnded以清除播放队列
                    sendResponseEnded();
                    chatCallback.onInterruptResult(true, null);
                    break;
                case EVENT_VOICE_INTERRUPT_ACCEPTED:
                    chatCallback.onInterruptResult(true, null);
                    break;
                case EVENT_INTERRUPT_DENIED:
                case EVENT_VOICE_INTERRUPT_DENIED:
                    chatCallback.onInterruptResult(false, new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                    break;
                // Output has begun, so the speech timeout is cancelled. The flag set here routes
                // RTC playback frames to onSynthesizedSpeech.
                case EVENT_DATA_OUTPUT_STARTED: {
                    isTTSPlayBack = true;
                    cancelTimeoutTimer();
                }
                    break;
                case EVENT_DATA_OUTPUT_COMPLETED:
                    ConvLog.d(TAG, "onConvEventCallback:EVENT_DATA_OUTPUT_COMPLETED");

                    try {
                        JSONObject json = new JSONObject(convEvent.getResponse());
                        // The "payload" of the completion message goes to the caller as
                        // performance data.
                        chatCallback.onDebugInfoTrack(Log.DEBUG, Constant.TYDebugInfoType.PERFORMANCE_MONITOR, json.getString("payload"));
                    } catch (Exception e) {
                        ConvLog.e(TAG, Log.getStackTraceString(e));
                    }

                    // In WebSocket mode the caller receives a fresh completion event carrying only
                    // the event code, and playback is marked finished at once.
                    if (chainMode == Constant.ChainMode.WEBSOCKET){
                        convEvent = new ConvEvent(false, ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED.getCode(), 0, "","", "", "");
                        chatCallback.onConvEventCallback(convEvent);
                        isTTSPlayBack = false;
                    } else {
                        // 每次音频播放结束，等待 100ms 后去 重置音频状态
                        ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
                        ConvEvent finalConvEvent = convEvent;
                        executor.schedule(new Runnable() {
                            @Override
                            public void run() {
                                ConvLog.d(TAG, "==========>>>> isTTSPlayBack = false");
                                ttsPlayBackedOverSilenceCount = 0;
                                isTTSPlayBack = false;
                                chatCallback.onConvEventCallback(finalConvEvent);
                            }
                        }, 100, TimeUnit.MILLISECONDS); // 延迟 100ms
                        executor.shutdown();
                    }
                 break;
                case EVENT_CONVERSATION_FAILED:
                    // Terminal failures and status 40020000 are always reported. Other
                    // non-terminal failures are reported only in WebSocket mode, and in that case
                    // the raw response serves as the message.
                    if (convEvent.getTerminate()) {
                        chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                    } else if (convEvent.getStatusCode() == 40020000) {
                        chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getErrorMessage()));
                    } else {
                        if (chainMode == Constant.ChainMode.WEBSOCKET) {
                            chatCallback.onErrorReceived(new TYError(convEvent.getStatusCode(), convEvent.getResponse()));
                        }
                    }
                    if (enableKWS) {
                        keyWordSpotted = false;
                    }
                    break;
                case EVENT_SENTENCE_BEGIN:
                    // Both the start and the end of the user's sentence cancel the speech timeout.
                    cancelTimeoutTimer();
                    break;
                //  用户发起一次提问结束
                case EVENT_SENTENCE_END:
                    cancelTimeoutTimer();
                    break;
                case EVENT_RESPONDING_DETAIL: {
                    // 是否识别为要进入翻译模式
                    if (parseResponseResult(convEvent.getResponse())) {
                        ConvLog.d(TAG, "==== Handle TranslationResult");
                        set_monologue = true;
                        is_monologue = true;
                    }
                }
                    break;
                case EVENT_KEYWORD_SPOTTED:
                    if (convEvent.getResponse() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(convEvent.getResponse());
                            if (jsonObject.has("payload")) {
                                JSONObject payload = jsonObject.getJSONObject("payload");
                                if (payload.has("output")) {
                                    JSONObject output = payload.getJSONObject("output");
                                    // optString yields an empty string for a missing field. Only a
                                    // keyword_tag of "main_keyword" counts as MAIN; anything else
                                    // is OTHER.
                                    String keywordStr = output.optString("keyword_str");
                                    String keywordTag = output.optString("keyword_tag");
                                    Constant.KeyWordsType keyWordsType = Constant.KeyWordsType.OTHER;
                                    if ("main_keyword".equals(keywordTag)) {
                                        keyWordsType = Constant.KeyWordsType.MAIN;
                                    }
                                    // A wake word arms the speech timeout right away, without
                                    // waiting for a listening state.
                                    keyWordSpotted = true; // 唤醒成功
                                    enableTimeoutTimer();
                                    chatCallback.onKeyWordSpotted(keywordStr, keyWordsType);
                                }                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONException: " + e.getMessage());
                        }
                        ConvLog.d(TAG, "EVENT_KEYWORD_SPOTTED ");
                    }
                    break;
                case EVENT_OTHER_MESSAGE:
                    if (convEvent.getResponse() != null) {
                        try {
                            JSONObject jsonObject = new JSONObject(convEvent.getResponse());
                            if (jsonObject.has("header")) {
                                JSONObject header = jsonObject.getJSONObject("header");
                                JSONObject payload = jsonObject.getJSONObject("payload");
                                if (header.has("event")) {
                                    String messageEvent = header.getString("event");
                                    // This break leaves the switch, so a "task-started" message
                                    // skips the RTC relay below but is still forwarded to the
                                    // caller.
                                    if ("task-started".equals(messageEvent)) {
                                        break;
                                    }
                                } else {
                                    if (payload.has("closecode")) {
                                        int closecode = payload.getInt("closecode");
                                        String status = payload.has("status") ? payload.getString("status") : "";
                                        // A non-1000 close code is reported as a synthesized
                                        // failure event carrying that code and status. The
                                        // original event is still forwarded after the switch, but
                                        // it is not relayed over RTC.
                                        if (closecode != 1000) {
                                            chatCallback.onConvEventCallback(new ConvEvent(false, ConvConstants.ConvEventType.EVENT_CONVERSATION_FAILED.getCode(), closecode, "", status, "", ""));
                                            break;
                                        } else {
                                            ConvLog.w(TAG, "EVENT_OTHER_MESSAGE: " + convEvent.getResponse());
                                            if (enableKWS) {
                                                keyWordSpotted = false;
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Log.e(TAG, "JSONException: " + e.getMessage());
                        }
                    }
                    // Any other engine message is relayed over the RTC data channel when an RTC
                    // manager exists.
                    if (rtcManager != null) {
                        ConvLog.d(TAG, "EVENT_OTHER_MESSAGE: " + convEvent.getResponse());
                        rtcManager.sendDataChannelMessage(convEvent.getResponse());
                    }
                    break;
                default:
                    break;
            }
            if (convEvent.getEventType() != ConvConstants.ConvEventType.EVENT_DATA_OUTPUT_COMPLETED) {
                chatCallback.onConvEventCallback(convEvent);
            }
        }

        @Override
        public void onConvRequestCallback(ConvEvent convEvent) {
            ConvLog.d(TAG, "onConvRequestCallback:" + convEvent.getResponse());
            // The engine's outgoing requests reach the service only through the RTC data channel.
            // In WebSocket mode nothing is sent here.
            if (rtcManager != null) {
                rtcManager.sendDataChannelMessage(convEvent.getResponse());
            }
        }

        @Override
        public void onConvConnectionChangedCallback(int state) {
            // 连接状态回调
            ConvConstants.ConnectionState connectionState = ConvConstants.ConnectionState.fromInt(state);
            ConvLog.d(TAG, "onConvConnectionChangedCallback:" + "state:" + connectionState);
        }

        @Override
        public void onConvStateChangedCallback(int state) {
            ConvLog.d(TAG, "onConvStateChangedCallback:" + "state:" + state);
            // Only the listening state arms the speech timeout, and with KWS on only after a wake
            // word. Example: KWS on and not yet woken means no timer; after EVENT_KEYWORD_SPOTTED,
            // listening states arm it.
            if (state == ConvConstants.DialogState.DIALOG_LISTENING.getCode()) {
                // 未开启 kws 或已唤醒时，开启超时timer
                if (enableKWS) {
                    if (keyWordSpotted) { // 已唤醒
                        enableTimeoutTimer();
                    } else {
                        // 未唤醒时 不开启 timer
                        ConvLog.i( "kws enable but not wakUp, skip timeout timer");
                    }

                } else {
                    enableTimeoutTimer();
                }

                // Example: after an open_voice_translate intent, the first listening state enables
                // monologue mode and the second disables it, leaving both flags false.
                if (set_monologue) {
                    if (is_monologue) {
                        convInstance.setAction(ConvConstants.ConvAppAction.ENABLE_MONOLOGUE_MODE);
                        is_monologue = false;
                    } else {
                        convInstance.setAction(ConvConstants.ConvAppAction.DISABLE_MONOLOGUE_MODE);
                        set_monologue = false;
                    }
                }
            }
            // 对话状态回调
            dialogState = ConvConstants.DialogState.fromInt(state);
            chatCallback.onConvStateChangedCallback(dialogState);
        }

        @Override
        public void onConvSoundLevelCallback(int soundLevel, float soundDuration) {
        }

        @Override
        public void onConvNetworkEventCallback(ConvEvent convEvent, int traceId, int requestResponseTime) {
            String response = convEvent.getResponse();
            Log.i(TAG , "get network latency: " + requestResponseTime + "ms. all response: " + response);
            chatCallback.onDebugInfoTrack(Log.DEBUG, Constant.TYDebugInfoType.WS_NETWORK_MONITOR, response);
        }

        @Override
        public void onConvEventTrackCallback(int level, String message) {
            switch (level) {
                case Log.ERROR:
                    ConvLog.e(TAG + "_SDK", message);
                    break;
                case Log.INFO:
                    ConvLog.i(TAG + "_SDK", message);
                    break;
                default:
                    ConvLog.d(TAG + "_SDK", message);
                    break;
            }
        }

        @Override
        public int onConvDataSendCallback(byte[] audioData, int requestId, int stage, int length) {
            // The engine's stage value is divided by 100 to give the microphone level; for
            // example, 45 becomes 0.45.
            chatCallback.onConvSoundLevelCallback(stage / 100.0F, Constant.TYVolumeSourceType.MIC);
            // With internal RTC audio, RTC captures the microphone itself. Otherwise the engine's
            // outgoing audio is pushed into RTC with the configured channel count. 0 is always
            // returned.
            if (rtcConfig.isUseRtcInternalAudio()) {
                return 0; // RTC内置音频，不需要外部推送
            }
            int channel = rtcConfig.getExternalAudioStreamConfig().channels;
            if (rtcManager != null) {
                rtcManager.pushExternalAudioFrame(audioData, rtcConfig.getExternalAudioStreamConfig().sampleRate,channel);
            }
            return 0;
        }
    };

    @Override
    public boolean isDuplexMode() {
        return dialogMode == Constant.DialogMode.DUPLEX;
    }

    public static boolean isRtcUseInternalAudio() {
        return rtcUseInternalAudio;
    }

    public static  boolean isRtcUseInternalVideo() {
        return rtcUseInternalVideo;
    }

    /**
     * Restores the starting SEI values, so the first status change of a new session is accepted
     * whatever its sequence id.
     */
    private void resetSEIStatus() {
        lastAvatarStatus = 2L;
        lastAvatarSequentialId = -1L;
    }

    public static void setRtcUseInternalVideo(boolean rtcUseInternalVideo) {
        // Unlike the audio setter, this only stores the flag. initVideoChat reads it at the next
        // RTC start.
        MultiModalDialog.rtcUseInternalVideo = rtcUseInternalVideo;
    }

    public void enableKWS(boolean enable, boolean independentKwsMode) {
        // Takes effect at the next connect, when genDialogParams builds the KWS attributes. This
        // overload leaves any word list set earlier unchanged.
        this.enableKWS = enable;
        this.keyWordSpotted = false;
        this.independentKwsMode = independentKwsMode;
    }

    /**
     *
     * @param enable   是否enable
     * @param independentKwsMode 是否独立kws(单轮) 与 连续kws（多轮）
     * @param wordList 唤醒唤词列表，为空时不下发
     */
    public void enableKWS(boolean enable, boolean independentKwsMode, JSONArray wordList) {
        this.enableKWS = enable;
        this.keyWordSpotted = false;
        this.independentKwsMode = independentKwsMode;
        // A null or empty list is stored as given, and genDialogParams then omits word_list.
        this.kwsWords = wordList;
    }
    public ConvConstants.DialogState getDialogState() {
        return dialogState;
    }

    public TYRtcConfig getRtcConfig() {
        // Returns the live config object, so changes made through it affect this dialog.
        return rtcConfig;
    }

    @Override
    public void setDialogTimeout(long timeout) {
        this.speechTimeout = timeout;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setRtcConfig(TYRtcConfig rtcConfig) {
        // To reach the shared RTC manager, this must be called before createConversation. Even
        // then, createConversation overwrites the internal-audio flag with the static setting.
        this.rtcConfig = rtcConfig;
    }
}
