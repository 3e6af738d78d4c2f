/*
 * Connects a Flutter screen to a multimodal voice-dialog SDK through one shared instance. Flutter
 * calls arrive in invokeMethod. initRtcEngine sets up audio routing and creates the dialog, the
 * recorder and a 24 kHz player, and it must run before connectRTCVoice opens a conversation.
 * Microphone bytes flow from the recorder callback into the dialog, and synthesized speech flows
 * from the dialog into the player, whose output goes back to the dialog as reference data in
 * duplex mode. Dialog states, recognized text and reply text are sent to Flutter through the event
 * channel sink on the UI thread, and onDestroy releases all of it along with the cached engine.
 */
package com.evrovo.yyb.main.aistudy;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.ty.conv.ConvConstants;
import com.alibaba.ty.conv.ConvEvent;
import com.evrovo.flutter.FlutterMethodCallHandler;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.main.aistudy.rtc.AliyunRTCAudioPlayer;
import com.evrovo.yyb.main.aistudy.rtc.AliyunRTCAudioPlayerCallback;
import com.velriria.multimodal_dialog.Constant;
import com.velriria.multimodal_dialog.MultiModalDialog;
import com.velriria.multimodal_dialog.data.IDialogCallback;
import com.velriria.multimodal_dialog.data.TYError;
import com.velriria.multimodal_dialog.data.request.MultiModalRequestParam;
import com.velriria.multimodal_dialog.record.IRecorderCallback;
import com.velriria.multimodal_dialog.record.TYAudioRecorder;
import com.velriria.multimodal_dialog.util.ThreadPoolUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AliyunRTCMgr {

    /**
     * Filled from the "appKey" argument in initRtcEngine and handed to MultiModalDialog.start in
     * connectRTCVoice; it stays empty until initRtcEngine has run.
     */
    private String mApiKey = "";
    private String mRtcUserId = "";
    private String mRtcDeviceId = "";
    /**
     * Voice sent in the downstream request; a non-empty "voice" argument replaces it, and an empty
     * one keeps whatever value was set last.
     */
    private String mRtcVoice = "longxiaochun_v2";

    /**
     * initRtcEngine overwrites this on every call: only a "websocket" argument, in any letter
     * case, keeps WEBSOCKET, and any other value, including empty, selects RTC. It decides who
     * reports response start and end, whether commands run, and whether recorder audio is
     * forwarded.
     */
    private Constant.ChainMode mChainMode = Constant.ChainMode.WEBSOCKET;

    /**
     * 上一次ASR是否已完成
     */
    private boolean lastAsrFinished = false;
    /**
     * 是否正在执行命令
     */
    private boolean isExecutingCommand = false;

    /**
     * Set by the event channel's onListen or by setEventSink and cleared by onCancel, so while
     * Flutter is not listening the send paths find it null and emit nothing.
     */
    private EventChannel.EventSink mEventSink;
    private FlutterEngine mFlutterEngine;

    /**
     * 是否处于视频模式
     */
    private boolean isVideoMode = false;

    /**
     * 是否启用关键字检测
     */
    private boolean enableKeywordSpotting = false;

    private MultiModalDialog mMultiModalDialog;
    // 录音器
    private TYAudioRecorder mAudioRecorder;
    // 音频播放器 (用于处理TTS响应)
    private AliyunRTCAudioPlayer mAudioPlayer;

    /**
     * initEndTime is also the base for both connect timings: onStartResult measures from it, and
     * EVENT_CONVERSATION_STARTED measures from it again.
     */
    private long initStartTime;
    private long initEndTime;
    /**
     * Milliseconds from the end of initRtcEngine to a successful onStartResult. The
     * conversation-started log subtracts it so that it shows only the wait after the connection.
     */
    private long mConnectCost = 0;

    /**
     * Volatile because SDK callbacks write it while executeDefaultCommand polls it in a loop on a
     * pool thread, and without that the loop might never see the change.
     */
    private volatile ConvConstants.DialogState mCurrentState = ConvConstants.DialogState.DIALOG_IDLE;

    /**
     * Set true only by a successful onStartResult, and set false by a failed one or by
     * stopRtcConnect; getRtcConnectState reports it as "1" or "0".
     */
    private boolean mIsRtcSuccess = false;

    /**
     * mAiSpeak counts EVENT_RESPONDING_DETAIL events, and each streamed chunk is one event, so a
     * single reply can add several. mRtcSpeak counts EVENT_SENTENCE_END. onStartResult resets both
     * to zero.
     */
    private int mAiSpeak;
    private int mRtcSpeak;

    private AliyunRTCMgr() {}

    /**
     * Holder idiom: class loading creates the instance once, on the first getInstance call,
     * without explicit locking.
     */
    private static final class SInstanceHolder {
        static final AliyunRTCMgr sInstance = new AliyunRTCMgr();
    }

    public static AliyunRTCMgr getInstance() {
        return SInstanceHolder.sInstance;
    }

    /**
     * Pre-warms a Flutter engine that starts on the AI study route, caches it, and wires the
     * method channel and the event channel that this manager uses to talk to Dart. Any failure is
     * only logged, which leaves the channels unset.
     */
    public void initFlutter() {
        try {
            mFlutterEngine = new FlutterEngine(BaseApp.getInstance());
            // Set the initial route for the new FlutterEngine.
            mFlutterEngine.getNavigationChannel().setInitialRoute("/ai_study_home");
            // Start executing Dart code to pre-warm the FlutterEngine.
            mFlutterEngine.getDartExecutor()
                    .executeDartEntrypoint(
                            DartExecutor.DartEntrypoint.createDefault()
                    );
            // onDestroy removes the engine under this same key, so the two strings must stay
            // identical.
            FlutterEngineCache.getInstance().put("flutter_module_plugin/ai_study_home", mFlutterEngine);

            MethodChannel channel = new MethodChannel(mFlutterEngine.getDartExecutor(), "flutter_module_plugin");
            channel.setMethodCallHandler(FlutterMethodCallHandler.getInstance());

            // 设置EventChannel监听
            EventChannel channel1 = new EventChannel(mFlutterEngine.getDartExecutor(), "rtc_event_channel");
            // Flutter calls onListen when the Dart side subscribes to the stream and onCancel when
            // it unsubscribes; the sink kept here is the only route for pushing state and text to
            // Dart.
            channel1.setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object o, EventChannel.EventSink eventSink) {
                    LogUtils.d("onListen::->" + o + ", " + eventSink);
                    AliyunRTCMgr.this.mEventSink = eventSink;
                }

                @Override
                public void onCancel(Object o) {
                    AliyunRTCMgr.this.mEventSink = null;
                }
            });
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * Returns true and answers result for each method name it recognizes, and returns false
     * without touching result for any other name. Most branches reply TRUE at once, even if the
     * work they start fails later and only shows a toast.
     */
    public boolean invokeMethod(Context context, MethodCall methodCall, MethodChannel.Result result) {
        String method = TextTools.toString(methodCall.method);
        if ("initRtcEngine".equals(method)) {
            initRtcEngine(context, methodCall);
            result.success(Boolean.TRUE);
            return true;
        }
        if ("connectRTCVoice".equals(method)) {
            connectRTCVoice(methodCall);
            result.success(Boolean.TRUE);
            return true;
        }
        if ("getRTCListeningState".equals(method)) {
            // 返回: 我在听 / 回复中 / 思考中 / 空
            getRTCState(result);
            return true;
        }
        // Stops and destroys the dialog but only pauses the recorder and stops the player without
        // releasing them; initRtcEngine releases those through releaseDialog before it creates new
        // ones.
        if (("stopRtcConnect".equals(method))) {
            mIsRtcSuccess = false;
            if (mMultiModalDialog != null) {
                mMultiModalDialog.stop();
            }
            if (mAudioRecorder != null) {
                mAudioRecorder.pause();
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.stop(true, false);
            }
            if (mMultiModalDialog != null) {
                mMultiModalDialog.destroy();
                mMultiModalDialog = null;
            }
            try {
                // Restores normal audio mode, undoing the communication mode and speakerphone
                // setup done in initRtcEngine.
                AudioManager audioManager = (AudioManager) BaseApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            result.success(Boolean.TRUE);
            return true;
        }
        if ("pauseRtcVoice".equals(method)) {
            onPause();
            result.success(Boolean.TRUE);
            return true;
        }
        if ("resumeRtcVoice".equals(method)) {
            onResume();
            result.success(Boolean.TRUE);
            return true;
        }
        // Mute pauses the recorder and the player and also mutes the dialog's local mic. This
        // covers SDK-side capture in RTC mode, which pauseRtcVoice does not reach.
        if ("muteRtc".equals(method)) {
            if (mAudioRecorder != null) {
                mAudioRecorder.pause();
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.pause(false);
            }
            if (mMultiModalDialog != null) {
                mMultiModalDialog.muteLocalMic(true);
            }
            result.success(Boolean.TRUE);
            return true;
        }
        if ("unMuteRtc".equals(method)) {
            if (mAudioRecorder != null) {
                mAudioRecorder.resume();
            }
            if (mAudioPlayer != null) {
                mAudioPlayer.resume();
            }
            if (mMultiModalDialog != null) {
                mMultiModalDialog.muteLocalMic(false);
            }
            result.success(Boolean.TRUE);
            return true;
        }
        // Replies with a string, not a boolean: "1" after a successful connect and "0" otherwise.
        if ("getRtcConnectState".equals(method)) {
            result.success(mIsRtcSuccess ? "1" : "0");
            return true;
        }
        return false;
    }

    /**
     * 初始化
     * @param methodCall
     */
    private void initRtcEngine(Context context, MethodCall methodCall) {
        try {
            // Communication mode with speakerphone is set before the recorder, which uses the
            // VOICE_COMMUNICATION source, and the player are created, and it stays in effect until
            // stopRtcConnect resets it.
            AudioManager audioManager = (AudioManager) BaseApp.getInstance().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(true);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        try {
            // All arguments pass through TextTools.toString before use; an empty voice keeps the
            // previous mRtcVoice.
            initStartTime = TimeUtils.currentTimeMillis();
            mApiKey = TextTools.toString(methodCall.argument("appKey"));
            mRtcUserId = TextTools.toString(methodCall.argument("userId"));
            mRtcDeviceId = TextTools.toString(methodCall.argument("deviceId"));
            String voiceName = TextTools.toString(methodCall.argument("voice"));
            if (!TextUtils.isEmpty(voiceName)) mRtcVoice = voiceName;
            String appId = TextTools.toString(methodCall.argument("appId"));
            String workspaceId = TextTools.toString(methodCall.argument("workspaceId"));
            LogUtils.d("initRtcEngine::->" + "userId:" + mRtcUserId + ", deviceId:" + mRtcDeviceId + ", appId:" + appId + ", workspaceId:" + workspaceId);
            // 调用 @Link MultiModalDialog 初始化
            // Constant.DialogMode.TAP：Tap2Talk模式，点击可发起对话，点击可中断回复
            // Constant.DialogMode.PUSH2TALK：Push2Talk模式，长按上报录音，长按可中断回复。
            // Constant.DialogMode.DUPLEX：全双工模式，适用于所有设备。
            // Constant.DialogMode.DISABLE_BARGEIN:静音模式，取消播放即打断，不支持发起对话。
            // Constant.DialogMode.DISABLE_BARGEIN_PUSH2TALK:静音模式，需要手动结束对话，才能打断。
            // 是否使用websocket连接
            String websocket = TextTools.toString(methodCall.argument("websocket"));
            // Example: "WebSocket" gives WEBSOCKET, while "rtc", "" or a missing argument give
            // RTC.
            mChainMode = "websocket".equalsIgnoreCase(websocket) ? Constant.ChainMode.WEBSOCKET :  Constant.ChainMode.RTC;
            // Disposes of any player, dialog and recorder left from an earlier init, so a repeated
            // initRtcEngine call does not leave a second recorder or dialog alive.
            releaseDialog();
            // The dialog always starts in DUPLEX mode here; the address argument is passed without
            // conversion, unlike the others.
            mMultiModalDialog = new MultiModalDialog(context, methodCall.argument("address"), mChainMode, workspaceId, appId, Constant.DialogMode.DUPLEX);

            // 启用关键词检测（如果需要）
            if (enableKeywordSpotting) {
                mMultiModalDialog.enableKWS(true, false);
            }

            // The recorder sends every captured buffer to mRecorderCallback, which forwards it to
            // the dialog that was just created.
            mAudioRecorder = new TYAudioRecorder("", BaseApp.getInstance(), mRecorderCallback, MediaRecorder.AudioSource.VOICE_COMMUNICATION);
            // The 24000 Hz rate matches sampleRate(24000) in the downstream request that
            // connectRTCVoice builds, so synthesized audio plays at its native rate.
            mAudioPlayer = new AliyunRTCAudioPlayer(mAudioPlayerCallback, 24000);
            initEndTime = TimeUtils.currentTimeMillis();
            LogUtils.d("SDK初始化耗时: " + (initEndTime - initStartTime) + "ms");
        } catch (Throwable e) {
            LogUtils.e(e);
            Utils.showToast("初始化阿里云-RTC引擎失败");
        }
    }

    /**
     * 连接对话功能
     */
    private void connectRTCVoice(MethodCall methodCall) {
        // Needs initRtcEngine to have created the dialog first; otherwise it shows a toast and
        // returns, and invokeMethod still replies TRUE.
        if (mMultiModalDialog == null) {
            Utils.showToast("未初始化RTC引擎");
            return;
        }
        try {
            // The request identifies the client by the stored device id and user id, asks for
            // duplex audio-only upstream, and asks for the chosen voice at 24 kHz with transcript
            // intermediate text.
            MultiModalRequestParam requestParam = MultiModalRequestParam.builder()
                    .clientInfo(
                            MultiModalRequestParam.ClientInfo.builder()
                                    .device(MultiModalRequestParam.ClientInfo.Device.builder().uuid(mRtcDeviceId).build())
                                    .userId(mRtcUserId)
                                    .build()
                    )
                    .upStream(MultiModalRequestParam.UpStream.builder().mode("duplex").type("AudioOnly").build())
                    .downStream(MultiModalRequestParam.DownStream.builder().voice(mRtcVoice).sampleRate(24000).intermediateText("transcript").build())
                    .build();
            mMultiModalDialog.createConversation(requestParam, new IDialogCallback() {
                @Override
                public void onStartResult(boolean isConnected, @Nullable TYError tyError) {
                    LogUtils.d("AliyunRTCVoice onStartResult::-> 连接结果: " + isConnected + ", 错误:" + tyError);
                    // Counters restart with each connection attempt, whether it succeeds or fails,
                    // so getRtcTalkNumMapByFlutter reports figures for the current conversation
                    // only.
                    mRtcSpeak = 0;
                    mAiSpeak = 0;
                    if (isConnected) {
                        mIsRtcSuccess = true;
                        // Example: initEndTime 1000 and a callback at 1300 give mConnectCost 300.
                        mConnectCost = TimeUtils.currentTimeMillis() - initEndTime;
                    } else {
                        mIsRtcSuccess = false;
                        appendLogMessage(false, "连接失败: " + tyError, true);
                    }
                }

                @Override
                public void onInterruptResult(boolean isSuccess, @Nullable TYError tyError) {
                    LogUtils.d("AliyunRTCVoice onInterruptResult::->打断结果:" + isSuccess + ", " + tyError);
                    // After the server confirms an interruption, queued synthesized audio is
                    // dropped at once rather than played to the end.
                    if (isSuccess && mAudioPlayer != null) {
                        // 停止 -- 不等待
                        mAudioPlayer.stop(true, false);
                    }
                }

                @Override
                public void onReadyToSpeech() {
                    //准备说话回调，此时好比就绪表示可以发送音频
                    LogUtils.d("AliyunRTCVoice onReadyToSpeech::->准备说话");
                }

                @Override
                public void onConvStateChangedCallback(@NonNull ConvConstants.DialogState dialogState) {
                    //多模态SDK会话状态
                    mCurrentState = dialogState;
                    LogUtils.d("AliyunRTCVoice onConvStateChangedCallback: " + dialogState.name());
                    // sendDialogState reads the state again from the dialog instead of using the
                    // callback argument, and only listening, responding and thinking map to a
                    // non-empty label.
                    sendDialogState();
                }

                @Override
                public void onConvSoundLevelCallback(float soundLevel, @NonNull Constant.TYVolumeSourceType sourceType) {
                    //多模态SDK当前阶段（用户端或者SDK端）音量大小回调
                    LogUtils.d("AliyunRTCVoice onConvSoundLevelCallback::->音量回调:" + soundLevel + ", " + sourceType.name());
                }

                @Override
                public void onSpeechTimeout(long l) {
                    //语音识别超时
                    LogUtils.d("AliyunRTCVoice onSpeechTimeout::->语音超时:" + l);
                }

                @Override
                public void onGotRenderView(@NonNull SurfaceView surfaceView) {
                    //如果接入方是视觉模型，服务端会返回可以用来渲染的视频View
                    LogUtils.d("AliyunRTCVoice onGotRenderView::->视频渲染");
                }

                @Override
                public void onPlaybackAudioData(@NonNull byte[] bytes) {
                    //多模态SDK回调播放音频信号
                    LogUtils.d("AliyunRTCVoice onPlaybackAudioData::->播放音频数据:" + bytes.length);
                }

                @Override
                public void onErrorReceived(@NonNull TYError tyError) {
                    //多模态SDK对话错误信息
                    LogUtils.d("AliyunRTCVoice onErrorReceived::->" + "收到错误:" + tyError.getKey() + ", " + tyError.getMessage());
                }

                @Override
                public void onConvEventCallback(@Nullable ConvEvent convEvent) {
                    LogUtils.d("AliyunRTCVoice onConvEventCallback: " + convEvent);
                    handleConversationEvent(convEvent);
                }

                @Override
                public void onDebugInfoTrack(int i, @NonNull Constant.TYDebugInfoType tyDebugInfoType, @NonNull String s) {
                    LogUtils.d("AliyunRTCVoice onDebugInfoTrack::->" + "调试信息:" + i + ", " + tyDebugInfoType.name() + ", " + s);
                }

                @Override
                public void onSynthesizedSpeech(@NonNull byte[] ttsSynthesisAudioData) {
                    // SDK返回的音频回调 - 将AI响应音频数据发送到播放器
                    if (mAudioPlayer != null) {
                        // Each synthesized chunk is queued in the player, and
                        // EVENT_DATA_OUTPUT_STARTED starts playback of the queue.
                        mAudioPlayer.setAudioData(ttsSynthesisAudioData);
                    }
                }

                @Override
                public void onKeyWordSpotted(@NonNull String keyWord, @NonNull Constant.KeyWordsType keyWordsType) {
                    LogUtils.d("唤醒: " + keyWord);
                }
            });
            if (!mMultiModalDialog.isPush2TalkMode()) {
                // Outside push-to-talk, the recorder starts streaming on a pool thread, so
                // microphone data flows without any user action.
                ThreadPoolUtil.runOnSubThread(() -> {
                    mAudioRecorder.resume();
                });
            }
            // The connection result arrives later through onStartResult; this call only starts the
            // attempt.
            mMultiModalDialog.start(mApiKey, "");
        } catch (Throwable e) {
            LogUtils.e(e);
            Utils.showToast("连接阿里云-RTC引擎启动失败");
        }
    }

    /**
     * 获取rtc状态
     * @param result
     */
    private void getRTCState(MethodChannel.Result result) {
        try {
            // A missing dialog and any state without a label both reply with an empty string.
            if (mMultiModalDialog == null) {
                result.success("");
                return;
            }
            ConvConstants.DialogState dialogState = mMultiModalDialog.getDialogState();
            if (dialogState == ConvConstants.DialogState.DIALOG_LISTENING) {
                result.success("我在听");
            } else if (dialogState == ConvConstants.DialogState.DIALOG_RESPONDING) {
                result.success("回复中");
            } else if (dialogState == ConvConstants.DialogState.DIALOG_THINKING) {
                result.success("思考中");
            } else {
                result.success("");
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 发送对话状态 返回值类型
     */
    private void sendDialogState() {
        if (mMultiModalDialog == null) return;
        // Nothing is built while no Flutter listener is attached. Otherwise the label map is
        // posted to the UI thread, because EventSink calls belong on the platform thread.
        if (mEventSink != null) {
            try {
                String listenStatus = "";
                ConvConstants.DialogState dialogState = mMultiModalDialog.getDialogState();
                if (dialogState == ConvConstants.DialogState.DIALOG_LISTENING) {
                    listenStatus = "我在听";
                } else if (dialogState == ConvConstants.DialogState.DIALOG_RESPONDING) {
                    listenStatus = "回复中";
                } else if (dialogState == ConvConstants.DialogState.DIALOG_THINKING) {
                    listenStatus = "思考中";
                }
                final String finalListenStatus = listenStatus;
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("listenStatus", finalListenStatus);
                // The sink is checked again inside the posted task, because onCancel can clear it
                // between scheduling and running.
                ThreadPoolUtil.runOnUiThread(() -> {
                    if (mEventSink != null) {
                        mEventSink.success(infoMap);
                    }
                });
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }
    }

    /**
     * 处理对话事件
     */
    private void handleConversationEvent(ConvEvent convEvent) {
        // Dispatches on the SDK event type: text detail events go to Flutter, sentence and output
        // events drive the recorder and the player, and the rest are only logged or ignored.
        switch (convEvent.getEventType()) {
            case EVENT_CONVERSATION_STARTED:
                // Example: initEndTime 1000, mConnectCost 300, and this event at 1500 log 200 ms.
                long realConnectCost = TimeUtils.currentTimeMillis() - initEndTime - mConnectCost;
                LogUtils.d("对话准备完成, 耗时: " + realConnectCost + "ms");
                mMultiModalDialog.isPush2TalkMode();
                break;
            case EVENT_HUMAN_SPEAKING_DETAIL:
                // Recognized user speech goes through the streaming display path, which adds "..."
                // while the text is not yet finished.
                Pair<String, Boolean> humanResult = parseTextDetail(convEvent.getResponse());
                if (humanResult != null) {
                    handleAsrStreamingDisplay(true, humanResult.first, humanResult.second);
                }
                break;
            case EVENT_RESPONDING_DETAIL:
                // AI回复内容
                mAiSpeak++;
                // Each reply chunk is sent as an AI line; its finished flag becomes isNewRound for
                // Flutter.
                Pair<String, Boolean> aiResult = parseTextDetail(convEvent.getResponse());
                if (aiResult != null) {
                    appendLogMessage(false, aiResult.first, aiResult.second);
                }
                // The same response payload is then checked a second time for embedded commands.
                handleResponseCommand(convEvent.getResponse());
                break;
            case EVENT_SENTENCE_BEGIN:
                LogUtils.d("开始说话");
                break;
            case EVENT_SENTENCE_END:
                // The recorder is paused at sentence end only when the dialog is not duplex, the
                // chain is WebSocket and keyword spotting is off.
                mRtcSpeak++;
                if (!mMultiModalDialog.isDuplexMode()) {
                    LogUtils.d("暂停录音");
                    if (mChainMode != Constant.ChainMode.RTC && !enableKeywordSpotting) {
                        mAudioRecorder.pause();
                    }
                }
                break;
            case EVENT_DATA_OUTPUT_STARTED:
                // 输出开始
                if (mAudioPlayer != null) {
                    // pause(true) is called before play() on each new output, and only then does
                    // play() start the queued audio.
                    mAudioPlayer.pause(true);
                    mAudioPlayer.play();
                }
                if (mChainMode == Constant.ChainMode.RTC) {
                    // In RTC mode the response start is reported here; the player's playStart
                    // callback also reports it whenever a dialog exists.
                    mMultiModalDialog.sendResponseStarted();
                }
                break;
            case EVENT_DATA_OUTPUT_COMPLETED:
                // 输出完成
                LogUtils.d("输出完成");
                // Marks that no more audio will be queued for this output, so the player can
                // finish and fire playOver.
                if (mAudioPlayer != null) {
                    // 音频
                    mAudioPlayer.isFinishSend(true);
                }
                // In RTC mode the response end is reported here directly, in addition to the
                // player's playOver path.
                if (mChainMode == Constant.ChainMode.RTC) {
                    // rtc
                    mMultiModalDialog.sendResponseEnded();
                    if (mAudioPlayer != null) {
                        // rtc
                        mAudioPlayer.isFinishSend(true);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 在UI上输出日志消息
     */
    private void appendLogMessage(boolean isHuman, String message, boolean isEnd) {
        // Prepends a newline and sends the message as AI text; the work is posted to the UI
        // thread, and sendEvent posts once more inside it.
        ThreadPoolUtil.runOnUiThread(() -> {
            String newVal = "\n" + message;
            sendEvent(isHuman, newVal, isEnd);
        });
    }

    private Pair<String, Boolean> parseTextDetail(String detail) {
        try {
            // Expects payload.output.text and payload.output.finished. Without "output" it returns
            // null, and invalid JSON or a missing key is logged and also gives null.
            JSONObject jsonObject = new JSONObject(detail);
            JSONObject payload = jsonObject.getJSONObject("payload");
            if (payload.has("output")) {
                JSONObject output = payload.getJSONObject("output");
                String text = output.getString("text");
                boolean finished = output.getBoolean("finished");
                return new Pair<>(text, finished);
            }
        } catch (Throwable e) {
            LogUtils.e("解析文本详情失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * 流式ASR识别结果展示
     */
    private void handleAsrStreamingDisplay(final boolean isHuman, String text, boolean isEnd) {
        ThreadPoolUtil.runOnUiThread(() -> {
            // Example: for the user with text "hi" not yet finished, prefix is "@#我: @#" and line
            // is "@#我: @#hi...".
            String prefix = String.format("@#%s: @#", isHuman ? "我" : "对方");
            String line = prefix + text + (isEnd ? "" : "...");
            String logContent = "";

            // 按换行符分割logContent为行数组
            String[] lines = logContent.split("\n");
            // logContent is empty, so split gives one empty line, which never starts with the
            // prefix. The else branch therefore always runs and produces "\n" plus line.
            String newLogContent;

            // 拼接文本内容（使用StringBuilder避免循环拼接问题）
            if (!lastAsrFinished && (lines.length <= 0 || lines[lines.length - 1].startsWith(prefix + ": ")) &&
                    (lines.length <= 0 || !lines[lines.length - 1].startsWith(prefix + ": ") ||
                            lines[lines.length - 1].endsWith("...")) &&
                    lines.length > 0 && lines[lines.length - 1].startsWith(prefix + ": ")) {
                // 替换最后一行
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < lines.length - 1; i++) {
                    sb.append(lines[i]).append("\n");
                }
                sb.append(line);
                newLogContent = sb.toString();
            } else {
                // 追加为新行
                newLogContent = "\n" + line;
            }

            // 发送事件并移除临时前缀（保持逻辑一致）
            sendEvent(isHuman, !TextUtils.isEmpty(newLogContent) ? newLogContent.replaceAll(prefix, "") : newLogContent, lastAsrFinished);
            // The value sent as isNewRound was lastAsrFinished before this update, so the first
            // chunk after a finished sentence carries true. Example: chunks with isEnd false,
            // false, true send false, false, false, and the next sentence's first chunk sends
            // true.
            lastAsrFinished = isEnd;
        });
    }

    private void handleResponseCommand(String detail) {
        // 解析响应中的命令
        String commands = parseResponseCommand(detail);
        if (commands != null) {
            // 仅 websocket 模式下执行命令
            if (mChainMode == Constant.ChainMode.WEBSOCKET) {
                // Commands run only on a WebSocket chain and on a pool thread, so the wait in
                // executeDefaultCommand does not block the SDK callback.
                isExecutingCommand = true;
                ThreadPoolUtil.runOnSubThread(() -> {
                    executeCommand(commands);
                });
            }
        }
    }

    /**
     * 解析响应中的命令
     */
    private String parseResponseCommand(String detail) {
        try {
            // extra_info holds a JSON string that is parsed a second time; commands is kept as raw
            // text.
            JSONObject jsonObject = new JSONObject(detail);
            JSONObject payload = jsonObject.getJSONObject("payload");
            if (payload.has("output")) {
                JSONObject output = payload.getJSONObject("output");
                if (output.has("extra_info") && !output.isNull("extra_info")) {
                    JSONObject extraInfo = new JSONObject(output.getString("extra_info"));
                    if (extraInfo.has("commands")) {
                        String commands = extraInfo.getString("commands");
                        // Strings of six characters or fewer give null. Example: "[]" has length 2
                        // and is ignored.
                        if (commands.length() > 6) {
                            return commands;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtils.e("解析命令失败:" + e.getMessage());
        }
        return null;
    }

    /**
     * 执行命令
     */
    private void executeCommand(String commands) {
        LogUtils.d("执行命令: " + commands);
        try {
            JSONArray commandArray = new JSONArray(commands);
            // Only the first element of the command array is acted on; an empty array throws here
            // and is logged.
            JSONObject command = commandArray.getJSONObject(0);
            String name = command.getString("name");
            // "visual_qa" requests a visual answer, "quit_videochat" clears the video flags, and
            // any other name sends a "执行成功" transcript.
            switch (name) {
                case "visual_qa":
                    executeVQACommand();
                    break;
                case "quit_videochat":
                    stopVideoMode();
                    break;
                default:
                    executeDefaultCommand();
            }
        } catch (Throwable e) {
            LogUtils.e("执行命令失败:" + e.getMessage());
            isExecutingCommand = false;
        }
    }

    /**
     * 执行视觉问答命令
     */
    private void executeVQACommand() {
        ThreadPoolUtil.runOnSubThread(() -> {
            try {
                // A 200 ms delay runs on its own pool thread before the request is sent.
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The image list carries a single entry with type "url" and no other fields.
            MultiModalRequestParam requestParam = MultiModalRequestParam.builder().build();
            JSONObject param = new JSONObject();
            try {
                param.put("type", "url");
                List<JSONObject> images = new ArrayList<>();
                images.add(param);
                requestParam.setImages(images);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // Sent as a "prompt" request with empty text; the request object supplies only the
            // parameters JSON.
            mMultiModalDialog.requestToRespond("prompt", "", requestParam.getParametersAsJson());
            isExecutingCommand = false;
        });
    }

    /**
     * 启动视频模式
     */
    private void startVideoMode() {
        // isVideoMode becomes true only after the connect request is sent, so a failure leaves it
        // false and a later call will try again.
        if (isVideoMode) return;
        try {
            MultiModalRequestParam requestParam = MultiModalRequestParam.builder().build();
            JSONObject param = new JSONObject();
            param.put("action", "connect");
            param.put("type", "voicechat_video_channel");
            List<JSONObject> videos = new ArrayList<>();
            videos.add(param);
            MultiModalRequestParam.BizParams bizParams = MultiModalRequestParam.BizParams.builder().videos(videos).build();
            requestParam.setBizParams(bizParams);
            mMultiModalDialog.requestToRespond("prompt", "", requestParam.getParametersAsJson());
            isVideoMode = true;
        } catch (Throwable e) {
            LogUtils.e("启动视频模式失败:" + e.getMessage());
        }
    }

    // 执行默认命令
    private void executeDefaultCommand() {
        // 确保可以发送消息
        if ((mCurrentState == ConvConstants.DialogState.DIALOG_LISTENING ||
                mCurrentState == ConvConstants.DialogState.DIALOG_IDLE)) {
            // A message is sent at once only in the listening or idle state; in any other state
            // the code waits first.
            mMultiModalDialog.requestToRespond("transcript", "执行成功", null);
        } else {
            // 等待状态变化
            try {
                // Polls every 100 ms until an SDK callback moves mCurrentState to listening or
                // idle, holding its pool thread for as long as that takes.
                while (mCurrentState != ConvConstants.DialogState.DIALOG_LISTENING &&
                        mCurrentState != ConvConstants.DialogState.DIALOG_IDLE) {
                    Thread.sleep(100);
                }
                mMultiModalDialog.requestToRespond("transcript", "执行成功", null);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without sending.
                Thread.currentThread().interrupt();
                return;
            }
        }
        isExecutingCommand = false;
    }

    // 录音回调 - 传送音频数据
    private final IRecorderCallback mRecorderCallback = new IRecorderCallback() {
        // Handles recorder events; only onRecorderData does work, and the other three only log.
        @Override
        public void onRecorderStart() {
            // 开始录音
            LogUtils.d("onRecorderStart-录音开始");
        }

        @Override
        public void onRecorderStop() {
            // 停止录音
            LogUtils.d("onRecorderStop-录音停止");
        }

        @Override
        public int onRecorderData(byte[] data, int ret, boolean endTag) {
            // Buffers that arrive after the dialog is released are dropped.
            if (mMultiModalDialog == null) return 0;
            // 发送音频数据到阿里云MultiModalDialog进行处理
            if (mChainMode != Constant.ChainMode.RTC) {
                mMultiModalDialog.sendAudioData(data);
            } else {
                // In RTC mode the buffer is forwarded only when the SDK is not capturing audio
                // itself; otherwise both paths would supply microphone audio.
                if (!MultiModalDialog.isRtcUseInternalAudio()) {
                    mMultiModalDialog.sendAudioData(data);
                }
            }
            return 0;
        }

        @Override
        public void onRecordStateChanged(TYAudioRecorder.RecordState state) {
            // 录音状态变化回调
            LogUtils.d("onRecordStateChanged-录音状态变化: " + state);
        }
    };

    // 音频播放回调
    private AliyunRTCAudioPlayerCallback mAudioPlayerCallback = new AliyunRTCAudioPlayerCallback() {
        // Reports playback start and end to the dialog whenever a dialog exists, and in duplex
        // mode feeds every played buffer back as reference data.
        @Override
        public void playStart() {
            LogUtils.d("音频播放开始");
            if (mMultiModalDialog != null) {
                // Fires on every playback start, in both chain modes.
                mMultiModalDialog.sendResponseStarted();
            }
        }

        @Override
        public void playOver(boolean buffOver, int buffRemaining) {
            LogUtils.d("音频播放结束");
            if (mMultiModalDialog != null) {
                mMultiModalDialog.sendResponseEnded();
            }
        }

        @Override
        public void showLog(String tag, String msg) {

        }

        @Override
        public int onPlayerData(byte[] data, int size) {
            try {
                // Played audio is handed to the dialog only in duplex mode; a failure here is
                // logged, and playback goes on.
                if (mMultiModalDialog != null && mMultiModalDialog.isDuplexMode()) {
                    mMultiModalDialog.sendRefData(data);
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            return 0;
        }

        @Override
        public void playerStateChanged(int older) {

        }

        @Override
        public void playSoundLevel(int level) {

        }
    };

    // 页面结束时停止录音与播放
    protected void onStop(Activity activity) {
        if (activity == null) return;
        // Teardown runs only when the activity is finishing, not on an ordinary stop such as
        // moving to the background.
        if (activity.isFinishing()) {
            ThreadPoolUtil.runOnSubThread(() -> {
                // 停止麦克接收
                if (mAudioRecorder != null) {
                    mAudioRecorder.pause();
                }
                // 停止AI响应的音频播放
                if (mAudioPlayer != null) {
                    mAudioPlayer.stop(true, false);
                }
            });
            // Clearing the keep-screen-on flag stays on the calling thread because it changes the
            // activity's window.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    // 发送事件
    private void sendEvent(boolean isHuman, String text, boolean isNewRound) {
        LogUtils.d("发送消息到Flutter: " + text + ">>" + isNewRound);
        // Without a listener the text is only logged and dropped.
        if (mEventSink != null) {
            Map<String, String> infoMap = new HashMap<>();
            try {
                // User text goes under "userText" and AI text under "aiText"; isNewRound travels
                // as the string "true" or "false".
                infoMap.put(isHuman ? "userText" : "aiText", text);
                infoMap.put("isNewRound", String.valueOf(isNewRound));
                // Delivered on the UI thread, as EventSink requires.
                ThreadPoolUtil.runOnUiThread(() -> {
                    mEventSink.success(infoMap);
                });
            } catch (Throwable e) {
                LogUtils.e(e);
                ThreadPoolUtil.runOnUiThread(() -> {
                    Utils.showToast("发送消息到Flutter失败");
                });
            }
        }
    }

    public void getRtcTalkNumMapByFlutter(MethodChannel.Result result) {
        try {
            Map<String, String> infoMap = new HashMap<>();
            // The key is spelled "aiApeak", and Dart must read that exact spelling.
            infoMap.put("aiApeak", String.valueOf(mAiSpeak));
            infoMap.put("rtcSpeak", String.valueOf(mRtcSpeak));
            LogUtils.i("=======getRtcTalkNumMap:" + infoMap);
            // The counters are returned as a JSON string built by fastjson, not as a map.
            result.success(JSON.toJSONString(infoMap));
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    private void onResume() {
        // Resumes only local capture and playback; the dialog's mic mute flag is left unchanged,
        // unlike unMuteRtc.
        if (mAudioRecorder != null) {
            mAudioRecorder.resume();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.resume();
        }
    }

    // 暂停
    private void onPause() {
        // 暂停录音
        if (mAudioRecorder != null) {
            // pause(false) is the same player call that muteRtc uses; the dialog itself keeps
            // running.
            mAudioRecorder.pause();
        }
        // 暂停音频播放
        if (mAudioPlayer != null) {
            mAudioPlayer.pause(false);
        }
    }

    /** The player is stopped and released first, then the dialog is destroyed, then the recorder is released. */
    private void releaseDialog() {
        // Each field is set to null after release, so the null checks in callbacks and a second
        // call skip it.
        if (mAudioPlayer != null) {
            mAudioPlayer.stop(true, false);
            mAudioPlayer.releaseAudioTrack(true);
            mAudioPlayer = null;
        }
        if (mMultiModalDialog != null) {
            mMultiModalDialog.destroy();
            mMultiModalDialog = null;
        }
        if (mAudioRecorder != null) {
            // The recorder is paused before release so that it stops delivering data to the
            // callback.
            mAudioRecorder.pause();
            mAudioRecorder.release();
            mAudioRecorder = null;
        }
    }

    // 销毁
    public void onDestroy() {
        // The player, the dialog and the recorder are released first (releaseDialog). Finally the
        // cached Flutter engine is removed and destroyed.
        releaseDialog();

        // Removed from the cache before it is destroyed, so a later cache lookup cannot return a
        // destroyed engine.
        FlutterEngineCache.getInstance().remove("flutter_module_plugin/ai_study_home");
        if (mFlutterEngine != null) {
            mFlutterEngine.destroy();
        }
    }

    /**
     * 停止视频模式
     */
    private void stopVideoMode() {
        // Clears both flags without sending any request to the dialog.
        isVideoMode = false;
        isExecutingCommand = false;
    }

    public void setEventSink(EventChannel.EventSink eventSink) {
        // Writes the same field that onListen and onCancel manage, so the last writer decides
        // where events go.
        mEventSink = eventSink;
    }

}
