/*
 * Wraps an AliRtcEngine instance taken at construction and keeps the sign-in data, callbacks and a
 * cached render view around it. Callers register callbacks and set channel info before
 * joinRTCChannel, which reports the engine's result through the external callback. Log lines go
 * through track to the track callback. Every method that calls the engine checks it for null
 * first, so after destroy these methods do nothing, return -1 or return null.
 */
package com.velriria.multimodal_dialog.alirtc;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.alivc.rtc.AliRtcEngine;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;

import java.nio.charset.StandardCharsets;

/**
 * The dialog's RTC channel over AliRtcEngine: channel sign-in, the data channel that carries the dialog
 * messages, external (app-recorded) audio, playout and microphone switches, and the render view. Results go
 * to the three callbacks registered by TYRtcManager.
 */
public class TYRtcEngine {
    private static final String TAG = "TYRtcEngine";

    /** Whether the engine captures and plays audio itself (true) or the app pushes recorded frames (false). */
    private static boolean useInternalAudio = true;

    private final Context context;
    private AliRtcEngine engine;
    private IRTCTrackCallback trackCallback;
    private IRTCEventCallback eventCallback;
    private IRTCExternalCallback externalCallback;
    /**
     * Replaced only when configParams receives a non-null config.
     */
    private TYRtcConfig rtcConfig = new TYRtcConfig();
    /**
     * A single auth object, filled in place by setChannelInfo and passed to joinChannel.
     */
    private final AliRtcEngine.AliRtcAuthInfo authInfo = new AliRtcEngine.AliRtcAuthInfo();
    private String remoteUserId;
    private boolean statsReport;
    private int networkQuality;
    private SurfaceView view;

    /**
     * The flag is static, so setting it affects every instance. joinRTCChannel includes its value
     * in the join log.
     */
    public static void setUseInternalAudio(boolean useInternal) {
        useInternalAudio = useInternal;
    }

    public TYRtcEngine(Context context) {
        this.context = context;
        this.engine = AliRtcEngine.getInstance(context, "");
    }

    public void registerCallback(IRTCTrackCallback trackCallback, IRTCEventCallback eventCallback,
                                 IRTCExternalCallback externalCallback) {
        this.trackCallback = trackCallback;
        this.eventCallback = eventCallback;
        this.externalCallback = externalCallback;
    }

    /**
     * A null config keeps the current one.
     */
    public void configParams(TYRtcConfig config) {
        if (config != null) {
            rtcConfig = config;
        }
    }

    /**
     * Channel sign-in data from the dialog's auth answer; remoteUserId is the voice-chat peer.
     */
    public void setChannelInfo(String appId, String channelId, String userId, String nonce, long timestamp,
                               String token, String[] gslb, String remoteUserId) {
        authInfo.appId = appId;
        authInfo.channelId = channelId;
        authInfo.userId = userId;
        authInfo.nonce = nonce;
        authInfo.timestamp = timestamp;
        authInfo.token = token;
        authInfo.gslb = gslb;
        this.remoteUserId = remoteUserId;
    }

    /**
     * The join result (0 = joined) is reported to RTCJoinChannelResult.
     */
    public void joinRTCChannel() {
        // Without an engine the join is skipped, and no result reaches the external callback.
        if (engine == null) {
            return;
        }
        track(Log.INFO, "joinChannel channel:" + authInfo.channelId + ", user:" + authInfo.userId
                + ", peer:" + remoteUserId + ", internalAudio:" + useInternalAudio);
        int ret = engine.joinChannel(authInfo, authInfo.userId);
        // If no callbacks are registered yet, the result is dropped, so registerCallback must come
        // first.
        if (externalCallback != null) {
            externalCallback.RTCJoinChannelResult(ret);
        }
    }

    public void enableStatsReport(boolean enable) {
        // Only decides whether failed data channel sends are logged.
        statsReport = enable;
    }

    public void leaveChannel() {
        if (engine != null) {
            track(Log.INFO, "leaveChannel");
            engine.leaveChannel();
        }
    }

    public int sendDataChannelMessage(String message) {
        if (engine == null || message == null) {
            return -1;
        }
        AliRtcEngine.AliRtcDataChannelMsg msg = new AliRtcEngine.AliRtcDataChannelMsg();
        // The text goes out as UTF-8 bytes.
        msg.data = message.getBytes(StandardCharsets.UTF_8);
        int ret = engine.sendDataChannelMsg(msg);
        // Failures are logged only when stats reporting is on; the code is returned either way.
        if (ret != 0 && statsReport) {
            track(Log.ERROR, "sendDataChannelMsg failed:" + ret);
        }
        return ret;
    }

    /** Last quality the engine reported (0 = unknown). */
    public int getNetworkQuality() {
        return networkQuality;
    }

    /**
     * Pushes app-recorded PCM (16-bit) into the external audio stream; the third argument is the channel
     * count the callers pass. Returns the engine's result, -1 without engine or data.
     */
    public int pushExternalAudioFrame(byte[] data, int sampleRate, int channels) {
        if (engine == null || data == null) {
            return -1;
        }
        AliRtcEngine.AliRtcAudioFrame frame = new AliRtcEngine.AliRtcAudioFrame();
        frame.data = data;
        frame.samplesPerSec = sampleRate;
        // A channel count of 0 or less is treated as mono.
        frame.numChannels = channels <= 0 ? 1 : channels;
        // numSamples is the count of samples per channel: bytes / (bytesPerSample × channels). For
        // example, if bytesPerSample is 2, 1920 bytes of stereo give 480.
        frame.numSamples = data.length / (frame.bytesPerSample * frame.numChannels);
        return engine.pushExternalAudioStreamRawData(frame);
    }

    public SurfaceView getView() {
        // The view is created once and reused. After destroy it is cleared and not recreated,
        // because the engine is null.
        if (view == null && engine != null) {
            view = engine.createRenderSurfaceView(context);
        }
        return view;
    }

    public void setAudioMute(boolean mute) {
        if (engine != null) {
            // Affects only remote playback; muteLocalMic switches the microphone.
            engine.muteAllRemoteAudioPlaying(mute);
        }
    }

    public void setPlayoutVolume(int volume) {
        if (engine != null) {
            engine.setPlayoutVolume(volume);
        }
    }

    public void muteLocalMic(boolean mute) {
        if (engine != null) {
            engine.muteLocalMic(mute);
        }
    }

    public void destroy() {
        if (engine != null) {
            // Leaves the channel before the engine is destroyed. Nulling the field turns later
            // calls into no-ops, and a second destroy only clears the view.
            engine.leaveChannel();
            AliRtcEngine.destroy();
            engine = null;
        }
        view = null;
    }

    private void track(int level, String message) {
        // Messages are dropped while no track callback is registered.
        if (trackCallback != null) {
            trackCallback.onConvEventTrackCallback(level, message);
        }
    }
}
