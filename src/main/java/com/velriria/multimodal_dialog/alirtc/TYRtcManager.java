/*
 * Wraps a single TYRtcEngine behind a process-wide singleton so the rest of the app drives one RTC
 * session. initRTC must run first: it builds the engine, registers the three callbacks, clears the
 * audio mute and sets playout volume to 100. Config, channel info and join follow, and releaseRtc
 * drops the engine. Before initRTC and after releaseRtc, the forwarding methods do nothing or
 * return a fallback of -1, 0 or null instead of touching the engine.
 */
package com.velriria.multimodal_dialog.alirtc;

import android.content.Context;
import android.view.SurfaceView;

import com.velriria.multimodal_dialog.alirtc.callback.IRTCEventCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCExternalCallback;
import com.velriria.multimodal_dialog.alirtc.callback.IRTCTrackCallback;
import com.velriria.multimodal_dialog.data.request.TYRtcConfig;
import com.velriria.multimodal_dialog.util.ConvLog;

public class TYRtcManager {

    /**
     * Null before initRTC and after releaseRtc; the forwarding methods check it before each use.
     */
    private TYRtcEngine rtcEngine;

    /**
     * The holder class is initialised only on the first getInstance call, and JVM class
     * initialisation builds INSTANCE exactly once without explicit locking.
     */
    private static class AudioRtcConversationHolder {
        private static final TYRtcManager INSTANCE = new TYRtcManager();
    }

    public static TYRtcManager getInstance() {
        return AudioRtcConversationHolder.INSTANCE;
    }

    private TYRtcManager() {}

    /**
     * 初始化RTC SDK引擎
     *@param context 应用程序上下文
     */
    public synchronized void initRTC(Context context,
                                     IRTCTrackCallback trackCallback,
                                     IRTCEventCallback eventCallback,
                                     IRTCExternalCallback externalCallback) {
        rtcEngine = new TYRtcEngine(context);
        rtcEngine.registerCallback(trackCallback, eventCallback,externalCallback);
        rtcEngine.setAudioMute(false);
        rtcEngine.setPlayoutVolume(100);
    }

    /**
     * Has effect only after initRTC; a config passed earlier is dropped, not kept for later.
     */
    public synchronized void setRtcConfig(TYRtcConfig workerConstructInfo){
        if (rtcEngine != null){
            rtcEngine.configParams(workerConstructInfo);
        }
    }

    public void setRtcSampleRate(int sampleRate){
    }

    public void setRtcChannelInfo(String appId, String channelId, String userId, String gslbServer, long timestamp, String s, String[] turnServers, String token) {
        if (rtcEngine != null) {
            rtcEngine.setChannelInfo(appId,channelId,userId,gslbServer,timestamp,s,turnServers,token);
        }
    }

    public void joinRtcChannel() {
        if (rtcEngine != null) {
            rtcEngine.joinRTCChannel();
        }
    }

    public void enableStatsReport(boolean enable){
        if (rtcEngine != null) {
            rtcEngine.enableStatsReport(enable);
        }
    }

    public void leaveRTCChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * The payload is logged before the null check, so it appears in logs even when there is no
     * engine and -1 is returned.
     */
    public int sendDataChannelMessage(String data) {
        ConvLog.i("TYRtcManager", "sendDataChannelMessage: " + data);
        if (rtcEngine != null) {
            return rtcEngine.sendDataChannelMessage(data);
        }
        return -1;
    }

    public int getNetworkQuality(){
        int ret = 0;
        if (rtcEngine != null) {
            ret = rtcEngine.getNetworkQuality();
        }
        return ret;
    }

    public int pushExternalAudioFrame(byte[] data, int length, int timeMills) {
        int ret = -1;
        // Reads the field once into a local so a concurrent releaseRtc setting it to null between
        // the check and the call cannot cause a NullPointerException.
        TYRtcEngine engine = rtcEngine;
        if (engine != null) {
            ret = engine.pushExternalAudioFrame(data, length, timeMills);
        }
        return ret;
    }

    public SurfaceView getSurfaceView() {
        if (rtcEngine != null) {
            return rtcEngine.getView();
        }

        return null;
    }

    public void setPlayoutVolume(int volume) {
        if (rtcEngine != null) {
            rtcEngine.setPlayoutVolume(volume);
        }
    }

    public void muteLocalMic(boolean mute){
        if (rtcEngine != null) {
            rtcEngine.muteLocalMic(mute);
        }
    }

    public void muteRemoteAudio(final boolean mute) {
        if (rtcEngine != null) {
            rtcEngine.setAudioMute(mute);
        }
    }


    /**
     * 释放RTC Engine，参数为true时销毁引擎。
     */
    public synchronized void releaseRtc(boolean isAvatarOpen) {
        // Only a true flag calls destroy; either way the reference is cleared, so later calls
        // become no-ops until initRTC runs again.
        if (rtcEngine != null) {
            if (isAvatarOpen){
                 rtcEngine.destroy();
            }
            rtcEngine = null;
        }
    }


}
