/*
 * A singleton wraps the AliRtcEngine SDK to publish local video, either captured by the SDK itself
 * or fed in as external frames. Lifecycle calls move a shared state through IDLE, INIT, START and
 * PAUSE, and release returns it to IDLE. init builds the engine and a background handler thread.
 * sendVideoFrame stores the newest frame in one field and queues a message, and that thread pushes
 * the stored frame to the engine only while in START, then reports the result through the caller's
 * callback. set applies encoder and camera settings outside START. setVideoContainer builds the
 * SDK preview view on the handler the caller passes in.
 */
package com.velriria.multimodal_dialog.video;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;

import com.alivc.rtc.AliRtcEngine;
import com.velriria.multimodal_dialog.util.ConvLog;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

/**
 * 内置或外置视频流，最终调用阿里视频sdk,进行推流
 * 如果是内置视频，直接推流sdk会自动推流到服务器
 * 如果是外置视频，需要设置external video sdk,然后将视频帧推给sdk，再进行推流
 * setVideoContainer是演示内置视频使用的，这样视频SDK会自动预览和推流
 * set API可配置视频参数，fps，宽高
 */
public class VideoChatManager {
    private final String TAG = VideoChatManager.class.getName();

    /**
     * The background handler acts only on this message code; its obj carries the caller's
     * IVideoChatPushFrameCallback.
     */
    private static final int MSG_PUSH_FRAME = 0;

    /**
     * init moves IDLE to INIT, and start moves INIT or PAUSE to START. pause moves START to PAUSE,
     * and release, from any state, sets IDLE on its own thread once the handler thread has ended.
     */
    private enum State {
        IDLE,
        INIT,
        START,
        PAUSE,
    }

    private AliRtcEngine mAliRtcEngine;
    private Context mContext;
    private IVideoChatCallback mVideoChatCallback;
    private TYVideoConfig mTYVideoConfig;
    /**
     * The state is read and written from the caller's thread, the handler thread and the release
     * thread, so it is kept in an AtomicReference so that each read and write is atomic and seen
     * by the other threads.
     */
    private final AtomicReference<State> mState = new AtomicReference<State>(State.IDLE);
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Holds only the most recent frame from sendVideoFrame; the handler reads this field when a
     * message runs, so if two frames are sent before it runs, both messages push the newer frame.
     */
    private TYVideoFrame mVideoFrame;

    //用于统计调用推流次数
    private long mCountUserSend = 0;
    //用于统计推流成功、失败次数
    private long mCountSendEngineSuccess = 0;
    private long mCountSendEngineFail = 0;

    /**
     * volatile lets other threads see a fully built instance under the double-checked lock in
     * getInstance.
     */
    private static volatile VideoChatManager mInstance = null;

    //是否使用内置视频，为false时在start中设置外部视频源
    private boolean useInternalVideo = true;

    //帧格式到阿里视频格式的映射
    private HashMap<TYVideoFrame.TYFrameFormat, AliRtcEngine.AliRtcVideoFormat> mFormatMap;

    /**
     * Only I420 and NV21 are mapped; any other format gives null from the map in
     * pushExternalVideoFrame and takes the non-I420 stride branch there.
     */
    private VideoChatManager() {
        mFormatMap = new HashMap<>();
        mFormatMap.put(TYVideoFrame.TYFrameFormat.I420, AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatI420);
        mFormatMap.put(TYVideoFrame.TYFrameFormat.NV21, AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatNV21);
    }

    /**
     * The outer check skips the lock once the instance exists; the inner check, under the class
     * lock, stops two racing threads from each constructing one.
     */
    public static VideoChatManager getInstance() {
        if (mInstance == null) {
            synchronized (VideoChatManager.class) {
                if (mInstance == null) {
                    mInstance = new VideoChatManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the previous state, which no caller here uses.
     */
    private State setState(State state) {
        return mState.getAndSet(state);
    }

    //获取当前状态
    public State getState() {
        return mState.get();
    }

    /**
     * Calling init again while in INIT does nothing. From START or PAUSE it reports an error
     * through the callback stored by the earlier init. Because release nulls the thread and
     * handler, a later init builds fresh ones.
     */
    public void init(Context context, IVideoChatCallback callback) {
        if (getState() == State.INIT) {
            ConvLog.w(TAG, "init alredy, return");
            return;
        }
        if (getState() != State.IDLE) {
            ConvLog.e(TAG, "init error, now state is " + getState() + ",can not init!");
            mVideoChatCallback.onError(TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR.getValue(), TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR + "init error, now state is " + getState() + ",can not init!");
            return;
        }
        ConvLog.i(TAG, "init");
        mContext = context;
        mVideoChatCallback = callback;

        //此处注意视频流宽高的配置是按手机出厂时的home键竖直状态来的，即宽<高，这里使用720 * 1280
        mTYVideoConfig = new TYVideoConfig(720, 1280, 2);
        mAliRtcEngine = AliRtcEngine.getInstance(mContext, null);

        synchronized (VideoChatManager.class) {
            if (mHandlerThread == null) {
                mHandlerThread = new HandlerThread("VideoChatManager");
                mHandlerThread.start();
            }

            if (mHandler == null) {
                // Messages run on the background looper, so engine pushes never block the thread
                // that called sendVideoFrame.
                mHandler = new Handler(mHandlerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        if (msg.what == MSG_PUSH_FRAME) {
                            IVideoChatPushFrameCallback videoChatPushFrameCallback = (IVideoChatPushFrameCallback) msg.obj;
                            // The state is checked when the message runs, not when it was queued,
                            // so a frame queued before a pause or release gets a false result
                            // here.
                            if (getState() == State.START) {
                                pushExternalVideoFrame(mVideoFrame, videoChatPushFrameCallback);
                            } else {
                                videoChatPushFrameCallback.onFinishPushFrame(false, "status error! not start!");
                                return;
                            }
                        }
                    }
                };
            }
        }
        setState(State.INIT);
    }

    //注意start和set的时序关系
    //注意内置视频和外置视频差异
    public void start() {
        if (getState() == State.START) {
            ConvLog.w(TAG, "start alredy, return");
            return;
        }
        // START is set before the engine calls. From PAUSE this also re-enables the external
        // source that pause turned off. useInternalVideo is read only here, so changing it takes
        // effect at the next start.
        if (getState() != State.INIT && getState() != State.PAUSE) {
            ConvLog.e(TAG, "start error, now state is " + getState() + ",can not start!");
            mVideoChatCallback.onError(TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR.getValue(), TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR + "start error, now state is " + getState() + ",can not start!");
            return;
        }
        ConvLog.i(TAG, "start");
        setState(State.START);
        mAliRtcEngine.publishLocalVideoStream(true);

        mAliRtcEngine.enableLocalVideo(true);

        //外置视频
        if (!useInternalVideo) {
            //设置视频外采
            mAliRtcEngine.setExternalVideoSource(true, false,
                    AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera,
                    AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
        }
    }

    public void switchCamera(){
        mAliRtcEngine.switchCamera();
    }

    public boolean isCameraOn(){
        return mAliRtcEngine.isCameraOn();
    }

    /**
     * This and unPublishLocalVideo call the engine directly without checking or changing the
     * state; the publish return code is only logged.
     */
    public void publishLocalVideo(){
        mAliRtcEngine.enableLocalVideo(true);
        int ret = mAliRtcEngine.publishLocalVideoStream(true);
        mAliRtcEngine.startPreview();
        Log.i(TAG, "publishLocalVideo with ret "+ret);
    }

    public void unPublishLocalVideo(){
        mAliRtcEngine.enableLocalVideo(false);
        int ret = mAliRtcEngine.publishLocalVideoStream(false);
        mAliRtcEngine.stopPreview();
        Log.i(TAG, "unPublishLocalVideo with ret "+ret);
    }

    /**
     * Allowed only in INIT or PAUSE; in IDLE or START it logs and returns without calling the
     * error callback. Example: 1280x720 has width > height, so the encoder is fixed to landscape,
     * while 720x1280 keeps the default orientation. The rear camera is always chosen, and the
     * config is stored only after both engine calls.
     */
    public void set(TYVideoConfig tyVideoConfig) {
        if (getState() == State.IDLE || getState() == State.START) {
            ConvLog.e(TAG, "set error, now state is " + getState() + ",can not set!");
            return;
        }

        ConvLog.i(TAG, "set videoConfig" + tyVideoConfig.toString());

        //视频编码参数设置，分辨率，fps
        AliRtcEngine.AliRtcVideoEncoderConfiguration videoEncoderConfiguration = new AliRtcEngine.AliRtcVideoEncoderConfiguration();
        videoEncoderConfiguration.dimensions = new AliRtcEngine.AliRtcVideoDimensions(tyVideoConfig.getWidth(), tyVideoConfig.getHeight());
        videoEncoderConfiguration.frameRate = tyVideoConfig.getFps();
        if(tyVideoConfig.getWidth() > tyVideoConfig.getHeight()){
            videoEncoderConfiguration.orientationMode = AliRtcEngine.AliRtcVideoEncoderOrientationMode.AliRtcVideoEncoderOrientationModeFixedLandscape;
        }

        ConvLog.i(TAG, "set videoConfig,get width " + videoEncoderConfiguration.dimensions.width+",height "+videoEncoderConfiguration.dimensions.height);

        //默认使用后置摄像头
        AliRtcEngine.AliEngineCameraCapturerConfiguration cameraCapturerConfiguration = new AliRtcEngine.AliEngineCameraCapturerConfiguration();
        cameraCapturerConfiguration.cameraDirection = AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR;
        mAliRtcEngine.setCameraCapturerConfiguration(cameraCapturerConfiguration);
        mAliRtcEngine.setVideoEncoderConfiguration(videoEncoderConfiguration);
        mTYVideoConfig = tyVideoConfig;

        return;
    }

    /**
     * Runs on the handler thread. Strides are the row width in bytes of each plane. For I420 at
     * width 640 they are {640, 320, 320, 0}: a full-width Y plane and half-width U and V planes.
     * Any other format uses the width for all four. A return of 0 counts as success and is passed
     * to the callback as true.
     */
    private void pushExternalVideoFrame(TYVideoFrame videoFrame, IVideoChatPushFrameCallback videoChatPushFrameCallback) {
        if (mAliRtcEngine == null || videoFrame == null) {
            ConvLog.w(TAG, "pushExternalvideoFrame error, mAliRtcEngine is null or videoFrame is null");
            videoChatPushFrameCallback.onFinishPushFrame(false, "pushExternalvideoFrame error, mAliRtcEngine is null or videoFrame is null");
            return;
        }
        ConvLog.d(TAG, "pushExternalvideoFrame:engine send!,width = " + videoFrame.getWidth() + ",height = " + videoFrame.getHeight());

        AliRtcEngine.AliRtcRawDataFrame frame;
        AliRtcEngine.AliRtcVideoFormat videoFormat = mFormatMap.get(videoFrame.getFormat());

        int[] strides;
        if (videoFormat == AliRtcEngine.AliRtcVideoFormat.AliRtcVideoFormatI420) {
            strides = new int[]{videoFrame.getWidth(), (videoFrame.getWidth()) / 2, (videoFrame.getWidth() / 2), 0};
        } else {
            strides = new int[]{videoFrame.getWidth(), videoFrame.getWidth(), videoFrame.getWidth(), videoFrame.getWidth()};
        }
        frame = new AliRtcEngine.AliRtcRawDataFrame(
                videoFrame.getData(),
                videoFormat,
                videoFrame.getWidth(),
                videoFrame.getHeight(),
                strides,
                0,
                videoFrame.getFrameLength());

        int ret = mAliRtcEngine.pushExternalVideoFrame(frame, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
        if (ret == 0) {
            mCountSendEngineSuccess += 1;
        } else {
            mCountSendEngineFail += 1;
        }
        ConvLog.d(TAG, "pushExternalvideoFrame ret " + ret + ",mCountSendEngineSuccess:" + mCountSendEngineSuccess + ",mCountSendEngineFail:" + mCountSendEngineFail + ",mCountUserSend:" + mCountUserSend);
        videoChatPushFrameCallback.onFinishPushFrame(ret == 0, "");
    }

    /**
     * Only START can pause. Removing the queued messages means their push callbacks are never
     * invoked. The external source is turned off and publishing stops, but the engine itself is
     * kept for a later start.
     */
    public void pause() {
        if (getState() == State.PAUSE) {
            ConvLog.w(TAG, "pause alredy, return");
            return;
        }
        if (getState() == State.START) {
            ConvLog.i(TAG, "pause");
            mHandler.removeCallbacksAndMessages(null);
            setState(State.PAUSE);

            //此处不销毁视频外采，仅关闭视频外采和取消推流
            mAliRtcEngine.setExternalVideoSource(false, false,
                    AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera,
                    AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto);
            mAliRtcEngine.publishLocalVideoStream(false);
        } else {
            ConvLog.e(TAG, "pause error, now state is " + getState() + ",can not pause!");
            mVideoChatCallback.onError(TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR.getValue(), TYVideoError.TY_VIDEO_ERROR_SWITCH_STATUS_ERROR + "pause error, now state is " + getState() + ",can not pause!");
            return;
        }
    }

    /**
     * The work runs on a new thread so the caller never blocks on join. quitSafely lets messages
     * already due finish, and join waits for the thread to end. Until this thread sets IDLE, the
     * state stays as it was, so an init called right after release still sees the old state.
     */
    public void release() {
        new Thread(()->{
            ConvLog.i(TAG, "release");

            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            // stop() and exit() each release; the thread of the other may have cleared the field meanwhile
            HandlerThread handlerThread = mHandlerThread;
            if (handlerThread != null) {
                handlerThread.quitSafely();
                try {
                    handlerThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            mHandlerThread = null;
            mHandler = null;
            setState(State.IDLE);
        }).start();
    }

    //进行帧入队
    public void sendVideoFrame(TYVideoFrame videoFrame, IVideoChatPushFrameCallback videoChatPushFrameCallback) {
        // init must have run first, since mHandler is created there; the state itself is not
        // checked here but by the handler when the message runs.
        ConvLog.d(TAG, "sendvideoFrame:user send !width:" + videoFrame.getWidth() + ",height:" + videoFrame.getHeight() + ",frameLength:" + videoFrame.getFrameLength());
        // A new TYVideoFrame is built from the caller's getter values and replaces any frame not
        // yet pushed.
        mVideoFrame = new TYVideoFrame(videoFrame.getFormat(),
                videoFrame.getData(),
                videoFrame.getWidth(),
                videoFrame.getHeight(),
                videoFrame.getFrameLength(),
                videoFrame.getTimestamp());

        mCountUserSend = mCountUserSend + 1;
        mHandler.sendMessage(mHandler.obtainMessage(MSG_PUSH_FRAME, videoChatPushFrameCallback));
    }

    //对视频sdk视图进行设置和绑定,在容器中创建本地预览视图
    public void setVideoContainer(ViewGroup videoContainer, Handler handler) {
        ConvLog.i(TAG, "[setVideoContainer]");
        if (null == mAliRtcEngine || null == handler || null == videoContainer) {

            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoContainer.removeAllViews();

                AliRtcEngine.AliRtcVideoCanvas mAliRtcVideoCanvas = new AliRtcEngine.AliRtcVideoCanvas();
                mAliRtcVideoCanvas.view = mAliRtcEngine.createRenderSurfaceView(mContext);
                videoContainer.addView(mAliRtcVideoCanvas.view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                //设置预览视频的显示配置
                mAliRtcEngine.setLocalViewConfig(mAliRtcVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera);
            }
        });
    }

    //标识是否进行了正常的初始化
    public boolean isInit() {
        // True in INIT, START or PAUSE, meaning init has run and no release has finished since.
        return getState() == State.INIT || getState() == State.START || getState() == State.PAUSE;
    }

    //设置是否使用内置视频，在start时生效
    public void setUseInternalVideo(boolean useInternalVideo){
        this.useInternalVideo = useInternalVideo;
    }
}
