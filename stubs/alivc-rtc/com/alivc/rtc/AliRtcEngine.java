// Stands in for the Aliyun RTC SDK (com.alivc.rtc.AliRtcEngine): voice and video calls. This
// stand-in keeps the engine's local state (preview, publishing, external video source, configs) and
// answers from it; the host has no camera and no remote user (a channel is joined with the sign-in data a server
// issued, and nobody else is in it; without that data joining fails with -1). An external frame is
// accepted (0) only while the external source is on and local video is published.
package com.alivc.rtc;

import android.content.Context;
import android.view.SurfaceView;

public class AliRtcEngine {
    public enum AliRtcVideoTrack {
        AliRtcVideoTrackNo, AliRtcVideoTrackCamera, AliRtcVideoTrackScreen, AliRtcVideoTrackBoth
    }

    public enum AliRtcRenderMode {
        AliRtcRenderModeAuto, AliRtcRenderModeStretch, AliRtcRenderModeFill, AliRtcRenderModeCrop
    }

    public enum AliRtcVideoFormat {
        AliRtcVideoFormatUNKNOW, AliRtcVideoFormatBGRA, AliRtcVideoFormatI420, AliRtcVideoFormatNV21,
        AliRtcVideoFormatNV12, AliRtcVideoFormatRGBA, AliRtcVideoFormatI422, AliRtcVideoFormatARGB,
        AliRtcVideoFormatABGR, AliRtcVideoFormatRGB24, AliRtcVideoFormatBGR24, AliRtcVideoFormatRGB565,
        AliRtcVideoFormatTextureOES, AliRtcVideoFormatTexture2D, AliRtcVideoFormatH264, AliRtcVideoFormatH265,
        AliRtcVideoFormatFile
    }

    public enum AliRtcVideoEncoderOrientationMode {
        AliRtcVideoEncoderOrientationModeAdaptive, AliRtcVideoEncoderOrientationModeFixedLandscape,
        AliRtcVideoEncoderOrientationModeFixedPortrait
    }

    public enum AliRtcCameraDirection {
        CAMERA_INVALID, CAMERA_REAR, CAMERA_FRONT
    }

    public enum AliRtcAudioSampleRate {
        AliRtcAudioSampleRate_8000, AliRtcAudioSampleRate_11025, AliRtcAudioSampleRate_16000,
        AliRtcAudioSampleRate_22050, AliRtcAudioSampleRate_32000, AliRtcAudioSampleRate_44100,
        AliRtcAudioSampleRate_48000
    }

    public enum AliRtcAudioNumChannel {
        AliRtcMonoAudio, AliRtcStereoAudio
    }

    public static class AliRtcVideoCanvas {
        public SurfaceView view;
    }

    public static class AliRtcVideoDimensions {
        public int width;
        public int height;

        public AliRtcVideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class AliRtcVideoEncoderConfiguration {
        public AliRtcVideoDimensions dimensions = new AliRtcVideoDimensions(640, 480);
        public int frameRate = 15;
        public AliRtcVideoEncoderOrientationMode orientationMode =
                AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeAdaptive;
    }

    public static class AliEngineCameraCapturerConfiguration {
        public AliRtcCameraDirection cameraDirection = AliRtcCameraDirection.CAMERA_FRONT;
    }

    public static class AliRtcExternalAudioStreamConfig {
        public int channels = 1;
        public int sampleRate = 48000;
        public int playoutVolume = 100;
        public int publishVolume = 100;
    }

    public static class AliRtcAudioFrameObserverConfig {
        public AliRtcAudioSampleRate sampleRate = AliRtcAudioSampleRate.AliRtcAudioSampleRate_48000;
        public AliRtcAudioNumChannel channels = AliRtcAudioNumChannel.AliRtcMonoAudio;
    }

    public static class AliRtcRawDataFrame {
        public byte[] frame;
        public AliRtcVideoFormat format;
        public int width;
        public int height;
        public int[] lineSize;
        public int rotation;
        public int videoFrameLength;

        public AliRtcRawDataFrame(byte[] frame, AliRtcVideoFormat format, int width, int height,
                                  int[] lineSize, int rotation, int videoFrameLength) {
            this.frame = frame;
            this.format = format;
            this.width = width;
            this.height = height;
            this.lineSize = lineSize;
            this.rotation = rotation;
            this.videoFrameLength = videoFrameLength;
        }
    }

    /** Sign-in data of a channel, as the app's server hands it out. */
    public static class AliRtcAuthInfo {
        public String appId;
        public String channelId;
        public String userId;
        public String nonce;
        public long timestamp;
        public String token;
        public String[] gslb;
    }

    public static class AliRtcDataChannelMsg {
        public byte[] data;
    }

    /** One PCM frame for an external audio stream. */
    public static class AliRtcAudioFrame {
        public byte[] data;
        public int numSamples;
        public int bytesPerSample = 2;
        public int numChannels = 1;
        public int samplesPerSec = 16000;
    }

    private static AliRtcEngine sInstance;

    private final Context mContext;
    private boolean mLocalVideoEnabled = true;
    private boolean mPublishLocalVideo;
    private boolean mPreviewing;
    private boolean mExternalVideoSource;
    private AliRtcVideoCanvas mLocalCanvas;
    private AliRtcVideoEncoderConfiguration mEncoderConfiguration = new AliRtcVideoEncoderConfiguration();
    private AliEngineCameraCapturerConfiguration mCameraConfiguration = new AliEngineCameraCapturerConfiguration();
    private long mPushedFrames;
    private boolean mInChannel;
    private boolean mLocalMicMuted;
    private boolean mRemoteAudioMuted;
    private int mPlayoutVolume = 100;

    private AliRtcEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized AliRtcEngine getInstance(Context context, String extras) {
        if (sInstance == null) {
            sInstance = new AliRtcEngine(context);
        }
        return sInstance;
    }

    public int publishLocalVideoStream(boolean enable) {
        mPublishLocalVideo = enable;
        return 0;
    }

    public int enableLocalVideo(boolean enable) {
        mLocalVideoEnabled = enable;
        return 0;
    }

    public int setExternalVideoSource(boolean enable, boolean useTexture, AliRtcVideoTrack streamType, AliRtcRenderMode renderMode) {
        mExternalVideoSource = enable;
        return 0;
    }

    public int pushExternalVideoFrame(AliRtcRawDataFrame frame, AliRtcVideoTrack streamType) {
        if (frame == null || frame.frame == null || !mExternalVideoSource || !mPublishLocalVideo || !mLocalVideoEnabled) {
            return -1;
        }
        mPushedFrames++;
        return 0;
    }

    /** The host has no camera to turn on; previewing shows nothing. */
    public int startPreview() {
        mPreviewing = true;
        return 0;
    }

    public int stopPreview() {
        mPreviewing = false;
        return 0;
    }

    public int switchCamera() {
        mCameraConfiguration.cameraDirection = mCameraConfiguration.cameraDirection == AliRtcCameraDirection.CAMERA_FRONT
                ? AliRtcCameraDirection.CAMERA_REAR : AliRtcCameraDirection.CAMERA_FRONT;
        return 0;
    }

    /** No camera on the host. */
    public boolean isCameraOn() {
        return false;
    }

    public SurfaceView createRenderSurfaceView(Context context) {
        return new SurfaceView(context);
    }

    public int setLocalViewConfig(AliRtcVideoCanvas canvas, AliRtcVideoTrack track) {
        mLocalCanvas = canvas;
        return 0;
    }

    public void setVideoEncoderConfiguration(AliRtcVideoEncoderConfiguration config) {
        if (config != null) {
            mEncoderConfiguration = config;
        }
    }

    public int setCameraCapturerConfiguration(AliEngineCameraCapturerConfiguration config) {
        if (config != null) {
            mCameraConfiguration = config;
        }
        return 0;
    }

    /**
     * Joins the channel that the sign-in data names (its channel, user and token, as a server issues them): 0, in a
     * channel where nobody else is, so nothing comes from a remote user. Without that data joining fails (-1) and the
     * engine stays out of any channel, so channel-only calls (data messages, external audio) answer -1 too.
     */
    public int joinChannel(AliRtcAuthInfo authInfo, String userName) {
        mInChannel = authInfo != null && notEmpty(authInfo.channelId) && notEmpty(authInfo.userId) && notEmpty(authInfo.token);
        return mInChannel ? 0 : -1;
    }

    private static boolean notEmpty(String text) {
        return text != null && !text.isEmpty();
    }

    public int leaveChannel() {
        mInChannel = false;
        return 0;
    }

    public int sendDataChannelMsg(AliRtcDataChannelMsg msg) {
        return mInChannel && msg != null ? 0 : -1;
    }

    public int pushExternalAudioStreamRawData(AliRtcAudioFrame frame) {
        return mInChannel && frame != null && frame.data != null ? 0 : -1;
    }

    public int muteLocalMic(boolean mute) {
        mLocalMicMuted = mute;
        return 0;
    }

    public int muteAllRemoteAudioPlaying(boolean mute) {
        mRemoteAudioMuted = mute;
        return 0;
    }

    public int setPlayoutVolume(int volume) {
        mPlayoutVolume = volume;
        return 0;
    }

    public static synchronized void destroy() {
        sInstance = null;
    }
}
