/*
 * Carries the RTC settings that TYRtcManager.setRtcConfig hands to the engine's configParams. The
 * constructor fills the defaults: RTC-internal audio on, avatar-only subscription off and volume
 * detection off. It also sets up an external stream of one channel at 16000 with playout volume 0
 * and publish volume 100, plus a 16000 mono capture observer. Getters return the held SDK objects
 * themselves, so changing a field on a returned object changes this config.
 */
package com.velriria.multimodal_dialog.data.request;

import com.alivc.rtc.AliRtcEngine;

import java.io.Serializable;

public class TYRtcConfig implements Serializable {


    private boolean useRtcInternalAudio;
    private boolean subscribeAvatarMediaOnly;
    private boolean enableVolumeDetection;
    private AliRtcEngine.AliRtcExternalAudioStreamConfig externalAudioStreamConfig; // SDK自定义混音
    private AliRtcEngine.AliRtcAudioFrameObserverConfig audioCaptureObserveConfig; // 本地采集混音回调
    private AliRtcEngine.AliRtcAudioFrameObserverConfig audioPlaybackObserveConfig; // 对端混音返回回调

    /**
     * A new instance can be passed to setRtcConfig as is, without calling any setter.
     */
    public TYRtcConfig(){
        subscribeAvatarMediaOnly = false;
        enableVolumeDetection = false;
        // The external stream uses 1 channel at 16000, the same format as the capture observer
        // below; its playout volume is 0 while its publish volume is 100.
        externalAudioStreamConfig = new  AliRtcEngine.AliRtcExternalAudioStreamConfig();
        externalAudioStreamConfig.channels = 1;
        externalAudioStreamConfig.sampleRate = 16000;
        externalAudioStreamConfig.playoutVolume = 0;
        externalAudioStreamConfig.publishVolume = 100;

        audioCaptureObserveConfig = new AliRtcEngine.AliRtcAudioFrameObserverConfig();
        audioCaptureObserveConfig.sampleRate = AliRtcEngine.AliRtcAudioSampleRate.AliRtcAudioSampleRate_16000;
        audioCaptureObserveConfig.channels = AliRtcEngine.AliRtcAudioNumChannel.AliRtcMonoAudio;
        // Unlike the capture observer, the playback observer keeps whatever defaults the SDK
        // constructor gives it.
        audioPlaybackObserveConfig = new AliRtcEngine.AliRtcAudioFrameObserverConfig();
        useRtcInternalAudio = true;
    }

    public boolean isSubscribeAvatarMediaOnly() {
        return subscribeAvatarMediaOnly;
    }

    public void setSubscribeAvatarMediaOnly(boolean subscribeAvatarMediaOnly) {
        this.subscribeAvatarMediaOnly = subscribeAvatarMediaOnly;
    }

    public boolean isEnableVolumeDetection() {
        return enableVolumeDetection;
    }

    public void setEnableVolumeDetection(boolean enableVolumeDetection) {
        this.enableVolumeDetection = enableVolumeDetection;
    }

    public AliRtcEngine.AliRtcExternalAudioStreamConfig getExternalAudioStreamConfig() {
        return externalAudioStreamConfig;
    }

    public void setExternalAudioStreamConfig(AliRtcEngine.AliRtcExternalAudioStreamConfig externalAudioStreamConfig) {
        this.externalAudioStreamConfig = externalAudioStreamConfig;
    }

    public boolean isUseRtcInternalAudio() {
        return useRtcInternalAudio;
    }

    public void setUseRtcInternalAudio(boolean useRtcInternalAudio) {
        this.useRtcInternalAudio = useRtcInternalAudio;
    }

    public AliRtcEngine.AliRtcAudioFrameObserverConfig getAudioCaptureObserveConfig() {
        return audioCaptureObserveConfig;
    }

    public AliRtcEngine.AliRtcAudioFrameObserverConfig getAudioPlaybackObserveConfig() {
        return audioPlaybackObserveConfig;
    }

    public void setAudioCaptureObserveConfig(AliRtcEngine.AliRtcAudioFrameObserverConfig audioCaptureObserveConfig) {
        this.audioCaptureObserveConfig = audioCaptureObserveConfig;
    }

    public void setAudioPlaybackObserveConfig(AliRtcEngine.AliRtcAudioFrameObserverConfig audioPlaybackObserveConfig) {
        this.audioPlaybackObserveConfig = audioPlaybackObserveConfig;
    }

    /**
     * Embeds the SDK objects through their own toString, so that part of the output is whatever
     * those SDK classes produce.
     */
    @Override
    public String toString() {
        return "TYRtcConfig{" +
                "useRtcInternalAudio=" + useRtcInternalAudio +
                ", subscribeAvatarMediaOnly=" + subscribeAvatarMediaOnly +
                ", enableVolumeDetection=" + enableVolumeDetection +
                ", externalAudioStreamConfig=" + externalAudioStreamConfig +
                ", audioCaptureObserveConfig=" + audioCaptureObserveConfig +
                ", audioPlaybackObserveConfig=" + audioPlaybackObserveConfig +
                '}';
    }
}
