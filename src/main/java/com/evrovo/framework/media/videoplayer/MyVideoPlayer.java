/*
 * Plays one media URL at a time through an IjkMediaPlayer inside a FrameLayout, drawing video onto
 * a TextureView or showing an audio view with a cover when the source is judged to be audio. setUp
 * stores the URL, rewriting network URLs to the caching proxy when allowed, and decides video
 * versus audio by extension or by a background metadata probe. start lazily builds the audio
 * manager, player and texture view; the first available surface texture then calls
 * openMediaPlayer, which sets the data source and calls prepareAsync. Player callbacks move
 * mCurrentState and forward each change to the controller and the optional listener, while a
 * separate display mode moves the inner container between this view and the activity content view.
 * setController must run before start, pause or restart, because state changes call mController
 * without a null check.
 */
package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.base.HttpProxyCacheUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.MD5Util;
import com.evrovo.framework.utils.Utils;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Registers itself as the TextureView's SurfaceTextureListener, so the arrival of a surface is
 * what first opens the player.
 */
public class MyVideoPlayer extends FrameLayout implements IMyVideoPlayer,
        TextureView.SurfaceTextureListener {

    /**
     * Info code matched in onInfo; when it arrives, its extra value is applied as the
     * TextureView's rotation.
     */
    private static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;


    /**
     * 没有连接网络
     */
    public static final int NO_NETWORK = -3;
    /**
     * 开始播放中的4G网络状态
     */
    public static final int START_NOWIFI = -2;
    /**
     * 发生错误
     */
    public static final int STATE_ERROR = -1;
    /**
     * 初始状态
     */
    public static final int STATE_IDLE = 0;
    /**
     * 播放准备中
     */
    public static final int STATE_PREPARING = 1;
    /**
     * 播放准备就绪
     */
    public static final int STATE_PREPARED = 2;
    /**
     * 正在播放
     */
    public static final int STATE_PLAYING = 3;
    /**
     * 暂停播放
     */
    public static final int STATE_PAUSED = 4;
    /**
     * 正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，缓冲区数据足够后恢复播放)
     */
    public static final int STATE_BUFFERING_PLAYING = 5;
    /**
     * 正在缓冲(播放器正在播放时，缓冲区数据不足，进行缓冲，此时暂停播放器，继续缓冲，缓冲区数据足够后恢复暂停)
     */
    public static final int STATE_BUFFERING_PAUSED = 6;
    /**
     * 播放完成
     */
    public static final int STATE_COMPLETED = 7;

    /**
     * 普通模式
     */
    public static final int PLAYER_NORMAL = 10;
    /**
     * 全屏模式
     */
    public static final int PLAYER_FULL_SCREEN = 11;
    /**
     * 小窗口模式
     */
    public static final int PLAYER_TINY_WINDOW = 12;

    /**
     * IjkPlayer
     */
    public static final int PLAYER_TYPE_IJK = 111;

    /**
     * MediaPlayer
     */
    public static final int PLAYER_TYPE_NATIVE = 222;

    private Context mContext;
    /**
     * Parent of the texture view, the audio view and the controller. Full screen and tiny window
     * move this container, not the player view itself, so all of its children move together.
     */
    private FrameLayout mContainer;
    private MyTextureView mTextureView;
    private MyAudioPlayerView mAudioPlayerView;
    private BaseVideoPlayerController mController;
    private AudioManager mAudioManager;
    private IjkMediaPlayer mMediaPlayer;

    private int mPlayerType = PLAYER_TYPE_IJK;
    /**
     * Holds one of the STATE_* values or START_NOWIFI / NO_NETWORK. Several transitions compare it
     * numerically, so the order of the constants above matters.
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * Display mode: PLAYER_NORMAL, PLAYER_FULL_SCREEN or PLAYER_TINY_WINDOW.
     */
    private int mPlayerState = PLAYER_NORMAL;
    private Map<String, String> mHeaders;
    /**
     * URL actually given to the player, which may be the proxy form; it is also hashed by getKey
     * for saved positions.
     */
    private String mUrl;

    /**
     * Both objects outlive a single TextureView attachment: the texture is handed back to the view
     * on reattach, and the Surface wrapping it is created once and reused until releasePlayer.
     */
    private Surface mSurface;
    private SurfaceTexture mSurfaceTexture;
    private int mBufferPercentage;
    /**
     * While true, start() on a network URL over a non-wifi connection stops at START_NOWIFI and
     * opens nothing.
     */
    private boolean mIsShowNoWifiTip = true;
    /**
     * True until the first start() creates the player objects; releasePlayer sets it back so the
     * next start rebuilds them.
     */
    private boolean isInit = true; //播放器尚未初始化
    private boolean continueFromLastPosition = true;
    /**
     * Chooses between binding a Surface (video) and adding MyAudioPlayerView (audio). It defaults
     * to true and may be changed later by the async probe through setPlayVideo.
     */
    private boolean isVideoPlayer = true;
    private boolean isNeedProxy = true;
    /**
     * Sampled once in init(); it gates proxy use in setUp.
     */
    private boolean isSpaceAdequate;

    /**
     * Seek target applied in onPrepared when nonzero. It is not cleared there, so every later
     * prepare seeks to it again until setSkipToPosition changes it.
     */
    private long skipToPosition;


    private String coverBitmap;
    /**
     * URL returned by getPlayUrl: the caller's URL before any proxy rewrite, or mUrl when mUrl is
     * not a network URL.
     */
    private String mOriginalUrl;

    public MyVideoPlayer(Context context) {
        this(context, null);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {

        // A nonzero value from GloableParams.getPocketModelType switches on GSYVideoType's
        // MediaCodec setting; zero leaves that setting unchanged.
        if (GloableParams.getPocketModelType() != 0) {
            GSYVideoType.enableMediaCodec();
        }

        // The container is black and fills this view, so empty areas around a letterboxed video
        // stay black.
        mContainer = new FrameLayout(mContext);

        isSpaceAdequate = Utils.isSpaceAdequate();

        mContainer.setBackgroundColor(Color.BLACK);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        this.addView(mContainer, params);
    }

    /**
     * 设置播放地址
     *
     * @param headers
     */
    @Override
    public void setUp(String url, Map<String, String> headers) {

        // The map is kept by reference; openMediaPlayer may add a Referer entry to it, so a
        // non-null caller map is modified.
        mHeaders = headers;
        mOriginalUrl = url;
        mUrl = url;

        // Example: an http URL with proxy enabled and enough space becomes the proxy URL in mUrl,
        // while mOriginalUrl keeps the http form for getPlayUrl.
        if (isNeedProxy && isSpaceAdequate && Utils.isNetWorkUrl(url)) { //网络资源且空间足够，使用代理方式
            mUrl = HttpProxyCacheUtils.getInstance().getProxy().getProxyUrl(url);
        }

        if (!Utils.isNetWorkUrl(mUrl))
            mOriginalUrl = mUrl;

        if (!TextUtils.isEmpty(mUrl)) {

            // The original URL's extension decides the type directly, case-sensitively, so ".MP4"
            // goes to the probe. Other URLs are probed off the main thread, and until that result
            // arrives isVideoPlayer keeps its previous value; a start() issued in the meantime
            // opens with that value.
            if (url.endsWith(".mp3")) {
                isVideoPlayer = false;
            } else if (url.endsWith(".mp4")) {
                isVideoPlayer = true;
            } else {
                new MediaTypeAsynctack(this).execute(url);
            }

        }

    }

    @Override
    public void setUp(String url, Map<String, String> headers, String cover) {
        this.coverBitmap = cover;
        setUp(url, headers);
    }

    /**
     * 设置控制器
     */
    public void setController(BaseVideoPlayerController controller) {
        // The old controller is detached before the new one is reset, linked and added. Because
        // the texture view always goes in at index 0, the controller stays above it.
        mContainer.removeView(mController);
        mController = controller;
        controller.reset();
        mController.setNiceVideoPlayer(this);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mContainer.addView(mController, params);
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {

        // The results "null" and "wifi" are compared as strings. Any other value, with the tip
        // enabled and a network URL, stops at START_NOWIFI; the caller can then call
        // setIsPlayNoWifi(true) and start again.
        String netWorkType = Utils.getNetWorkType(getContext());

        // An empty mUrl means setUp was not called or produced nothing, so nothing is created.
        if (TextUtils.isEmpty(mUrl)) {
            Utils.showToast("正在加载中，请稍后...");
            return;
        }


        // 本地文件不需要处理
        if (mIsShowNoWifiTip && Utils.isNetWorkUrl(mUrl)
                && !"null".equals(netWorkType)
                && !"wifi".equals(netWorkType)) {

            mCurrentState = START_NOWIFI;
            mController.onPlayStateChanged(START_NOWIFI);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);

            return;

        }

        // On the first start nothing is opened here: openMediaPlayer runs from
        // onSurfaceTextureAvailable once the newly added TextureView has a surface. Later starts
        // already have the surface, so they reset and reopen directly, first removing the audio
        // view, which openMediaPlayer recreates for audio sources.
        if (isInit) {
            initAudioManager();
            initMediaPlayer();
            initTextureView();
            addTextureView();
            isInit = false;
        } else {

            if (mAudioPlayerView != null)
                mContainer.removeView(mAudioPlayerView);

            mCurrentState = STATE_IDLE;
            mController.onPlayStateChanged(STATE_IDLE);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);

            if (mMediaPlayer != null)
                mMediaPlayer.reset();
            openMediaPlayer();
        }
    }

    @Override
    public void start(long skip) {
        skipToPosition = skip;
        start();
    }

    /**
     * 从暂停的状态开始播放
     */
    @Override
    public void restart() {
        // The audio view is resumed whatever the state is, before the state checks below.
        if (mAudioPlayerView != null)
            mAudioPlayerView.startPlay();

        if (mCurrentState == STATE_PAUSED) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
            mController.onPlayStateChanged(STATE_PLAYING);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == STATE_BUFFERING_PAUSED) {
            mMediaPlayer.start();
            mCurrentState = STATE_BUFFERING_PLAYING;
            mController.onPlayStateChanged(STATE_BUFFERING_PLAYING);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        } else if (mCurrentState == STATE_COMPLETED || mCurrentState == STATE_ERROR) {
            mMediaPlayer.reset();
            openMediaPlayer();
        } else if (mCurrentState == NO_NETWORK) {
            if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                Utils.showToast("请检查网络！");
                return;
            }
            setSkipToPosition(Utils.getIntValue(BaseApp.getBaseApp(), getKey(), 0));
            openMediaPlayer();
        } else {
            LogUtils.e("NiceVideoPlayer在mCurrentState == " + mCurrentState + "时不能调用restart()方法.");
        }
    }

    /**
     * 暂停播放
     */
    @Override
    public void pause() {

        // The checks are separate ifs rather than else-ifs, but each transition leaves a state
        // that none of the following checks match, so at most one applies.
        if (mAudioPlayerView != null)
            mAudioPlayerView.stopPlay();

        if (mCurrentState == STATE_PLAYING) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
            mController.onPlayStateChanged(STATE_PAUSED);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        }
        if (mCurrentState == STATE_BUFFERING_PLAYING) {
            mMediaPlayer.pause();
            mCurrentState = STATE_BUFFERING_PAUSED;
            mController.onPlayStateChanged(STATE_BUFFERING_PAUSED);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        }
        // Pausing while preparing touches only the state. onPrepared then sees BUFFERING_PAUSED
        // and skips mp.start(), and a later restart() starts the player from that state.
        if (mCurrentState == STATE_PREPARING) {
            mCurrentState = STATE_BUFFERING_PAUSED;
            mController.onPlayStateChanged(mCurrentState);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        }
    }

    /**
     * 指定位置播放
     */
    @Override
    public void seekTo(long time) {
        // Does nothing until the first start() has created the player, and nothing after
        // releasePlayer.
        if (mMediaPlayer != null) {
            mMediaPlayer.seekTo((int) time);
        }
    }


    @Override
    public void setVolume(int v) {
        // With an AudioManager, v is a STREAM_MUSIC index from 0 to getMaxVolume(), and flag 0
        // shows no system volume UI. The audio manager and the player are both created in start(),
        // so the player branch applies only if the manager could not be obtained.
        if (mAudioManager != null) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        } else if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(v, v); //在0-1之间
        }
    }

    @Override
    public void setSpeed(float speed) {

        // Any Throwable is caught and printed, including a NullPointerException when no player
        // exists yet.
        try {
            mMediaPlayer.setSpeed(speed);
            if (!mMediaPlayer.isPlaying()) mMediaPlayer.pause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getMaxVolume() {
        // Returns 0 before the first start() and after releasePlayer, since the audio manager only
        // exists between them.
        if (mAudioManager != null)
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        return 0;
    }

    @Override
    public int getVolume() {
        if (mAudioManager != null)
            return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        return 0;
    }

    /**
     * 获取总时长
     */
    @Override
    public long getDuration() {
        // Both getters return 0 when no player exists.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 获取当前播放的位置
     */
    @Override
    public long getCurrentPosition() {
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public boolean isVideoPlayer() {
        return isVideoPlayer;
    }


    @Override
    public float getSpeed(float f) {
        return mMediaPlayer.getSpeed(f);
    }

    @Override
    public long getTcpSpeed() {
        return 0;
    }

    /**
     * 初始化AudioManager
     */
    private void initAudioManager() {
        // Requests lasting focus on STREAM_MUSIC with a null listener, so focus changes are not
        // reported back; releasePlayer abandons focus with the same null listener.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager)
                    getContext().getSystemService(Context.AUDIO_SERVICE);
            if (mAudioManager != null) {
                mAudioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        }
    }

    /**
     * 初始化MediaPlayer
     */
    private void initMediaPlayer() {
        // Created once per init cycle. All state transitions after an open come from the listeners
        // wired here, and releasePlayer nulls the field so the next start() builds a fresh player.
        if (mMediaPlayer == null) {

            mMediaPlayer = new IjkMediaPlayer();

            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        }
    }

    /**
     * 初始化TextureView
     */
    private void initTextureView() {
        if (mTextureView == null) {
            mTextureView = new MyTextureView(mContext);
            mTextureView.setSurfaceTextureListener(this);
        }
    }

    private void addTextureView() {
        // Removing first lets this run again with the same TextureView without addView failing on
        // a view that already has a parent. Index 0 keeps it beneath the controller and the audio
        // view.
        mContainer.removeView(mTextureView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, Gravity.CENTER);
        mContainer.addView(mTextureView, 0, params);

        mContainer.bringToFront();
    }

    /**
     * 监听mMediaPlayer是否准备好，准备好后就自动播放
     */
    private final IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {

            // A pause() issued during preparation must not be undone by auto-start; restart()
            // resumes from these states instead.
            if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                return;
            }

            mp.start();

            // Video stops at PREPARED here and reaches PLAYING later through the rendering-start
            // event in onInfo; audio sources go straight to PLAYING and start the cover view.
            if (isVideoPlayer()) {
                mCurrentState = STATE_PREPARED;
                mController.onPlayStateChanged(mCurrentState);
                if (onVideoPlayerListener != null)
                    onVideoPlayerListener.onPlayStateChanged(mCurrentState);

                resetPlayPosition();  //从上次暂停的位置播放
            } else {

                if (mAudioPlayerView != null) {
                    mAudioPlayerView.startPlay();
                    mAudioPlayerView.bringToFront();
                    mAudioPlayerView.invalidate();
                }
                mCurrentState = STATE_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
                if (onVideoPlayerListener != null)
                    onVideoPlayerListener.onPlayStateChanged(mCurrentState);
            }

            // This seek comes after resetPlayPosition, so when both apply the skip wins. Example:
            // a saved 30000 and a skip of 5000 seek to 30000, then 5000.
            if (skipToPosition != 0) {
                mp.seekTo((int) skipToPosition);
            }


        }
    };

    /**
     * 视频尺寸变化回调
     */
    private final IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int extra1, int extra2) {

            // The texture view is resized to the reported video dimensions before the listener
            // hears of them.
            mTextureView.resetVideoSize(width, height);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onVideoSizeChanged(iMediaPlayer, width, height);
        }
    };


    /**
     * 监听MediaPlayer播放完毕
     */
    private final IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Only states above PREPARED count (PLAYING, PAUSED, both buffering states and
            // COMPLETED itself). Completions arriving in IDLE, PREPARING, PREPARED or the negative
            // error states are ignored.
            if (mCurrentState > STATE_PREPARED) {

                if (mAudioPlayerView != null)
                    mAudioPlayerView.stopPlay();

                mCurrentState = STATE_COMPLETED;
                mController.onPlayStateChanged(mCurrentState);
                if (onVideoPlayerListener != null)
                    onVideoPlayerListener.onPlayStateChanged(mCurrentState);
            }
        }
    };

    /**
     * 监听MediaPlayer播放失败
     */
    private final IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {

            // ERROR is set first; the switch below may replace it with NO_NETWORK for codes it
            // does not list, which sends a later restart() through the network check.
            mCurrentState = STATE_ERROR;

            LogUtils.e("what:" + what + ";extra=" + extra);

            switch (what) {
                case IMediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.e("onError", "视频流及其容器不适用于连续播放视频的指标（例如：MOOV原子）不在文件的开始.");
                    break;
                case IMediaPlayer.MEDIA_ERROR_IO:
                    Log.e("onError", "文件不存在或错误，或网络不可访问错误");

                    break;
                case IMediaPlayer.MEDIA_ERROR_MALFORMED:
                    Log.e("onError", "流不符合有关标准或文件的编码规范 ");
                    break;
                case IMediaPlayer.MEDIA_ERROR_TIMED_OUT:
                    Log.e("onError", "一些操作使用了过长的时间，也就是超时了，通常是超过了3-5秒");
                    break;
                case IMediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.e("onError", "未知错误");
                    break;
                case IMediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                    Log.e("onError", "比特流符合相关编码标准或文件的规格，但媒体框架不支持此功能");
                    break;
                case IMediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.e("onError", "媒体服务器挂掉了。此时，程序必须释放MediaPlayer 对象，并重新new 一个新的。 ");
                    break;

                default:
                    mCurrentState = NO_NETWORK;
                    Utils.showLongToast("网络连接失败，请检查网络后重试！");
            }


            // The extra code is only logged, except Integer.MIN_VALUE, which shows a toast chosen
            // by GloableParams.getNetConnect().
            switch (extra) {
                case IMediaPlayer.MEDIA_INFO_UNKNOWN:
                    LogUtils.e("MEDIA_INFO_UNKNOWN");
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                    LogUtils.e("MEDIA_INFO_BAD_INTERLEAVING");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    LogUtils.e("MEDIA_INFO_VIDEO_RENDERING_START");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                    LogUtils.e("MEDIA_INFO_VIDEO_TRACK_LAGGING");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    LogUtils.e("MEDIA_INFO_METADATA_UPDATE");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    LogUtils.e("MEDIA_INFO_BUFFERING_END");
                    break;
                case IMediaPlayer.MEDIA_INFO_BAD_INTERLEAVING + 1:
                    LogUtils.e("MEDIA_INFO_NOT_SEEKABLE");
                    break;
                case IMediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                    LogUtils.e("MEDIA_INFO_METADATA_UPDATE");
                    break;

                case Integer.MIN_VALUE:
                    LogUtils.e("文件格式不支持");
                    if (!GloableParams.getNetConnect()) { //没有连接到网络
                        Utils.showLongToast("网络连接失败，请连接到网络");
                    } else
                        Utils.showLongToast("格式错误，解码失败！");
                    break;


            }

            // Saving under getKey lets the next prepare resume here through resetPlayPosition, or
            // restart() from NO_NETWORK through skipToPosition. getProgress returns 0 while isInit
            // is true.
            savePlayPosition();  //保存当前播放的位置

            mController.onPlayStateChanged(mCurrentState);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);

            // Returning false reports the error as unhandled, which makes the player call
            // onCompletion next. That call is ignored there, since ERROR (-1) and NO_NETWORK (-3)
            // are not above PREPARED, so the error state stands.
            return false;
        }
    };

    /**
     * 监听播放器的信息反馈，在播放开始后，会反馈缓冲状态，缓冲开始，缓冲完毕
     */
    private final IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {


        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {

            // Buffering start keeps the paused or playing sense of the current state; buffering
            // end maps it back. The two checks on buffering end cannot both fire, because the
            // first one leaves PLAYING.
            if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                mCurrentState = STATE_PLAYING;
                mController.onPlayStateChanged(mCurrentState);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (mCurrentState == STATE_PAUSED || mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_BUFFERING_PAUSED;
                } else {
                    mCurrentState = STATE_BUFFERING_PLAYING;
                }
                mController.onPlayStateChanged(mCurrentState);
            } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                if (mCurrentState == STATE_BUFFERING_PLAYING) {
                    mCurrentState = STATE_PLAYING;
                    mController.onPlayStateChanged(mCurrentState);
                }
                if (mCurrentState == STATE_BUFFERING_PAUSED) {
                    mCurrentState = STATE_PAUSED;
                    mController.onPlayStateChanged(mCurrentState);
                }
            } else if (what == MEDIA_INFO_VIDEO_ROTATION_CHANGED) {
                // The extra value is used as degrees for View.setRotation on the texture view.
                if (mTextureView != null)
                    mTextureView.setRotation(extra);
            } else {
                LogUtils.e("onInfo ——> what：" + what);
            }

            // The listener is told after every info event, even when the state did not change,
            // unlike the controller.
            if (onVideoPlayerListener != null) {
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
            }

            return true;
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Kept for getBufferPercentage; the value is whatever the player reports, with no
            // clamping.
            mBufferPercentage = percent;


            if (onVideoPlayerListener != null) {
                onVideoPlayerListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    public void setVideoPlayerListener(OnVideoPlayerListener onVideoPlayerListener) {
        this.onVideoPlayerListener = onVideoPlayerListener;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // On the first surface the texture is kept and the player opened. On later calls, such as
        // after the container is moved between parents, the kept texture is handed back to the
        // view and rebound as the player's surface, so playback continues without reopening.
        if (mSurfaceTexture == null) {
            mSurfaceTexture = surface;
            openMediaPlayer();
        } else {
            mTextureView.setSurfaceTexture(mSurfaceTexture);
            if (isVideoPlayer()) {
                if (mSurface == null) {
                    mSurface = new Surface(mSurfaceTexture);
                }
                mMediaPlayer.setSurface(mSurface);
            }
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false once a texture is held tells the TextureView not to release it, so it
        // survives detaching until releasePlayer releases it.
        if (mSurfaceTexture == null)
            return true;
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * 此方法在SurfaceTexture准备好之后进行播放更安全
     */
    private void openMediaPlayer() {
        try {
            // Stop and reset return the player to its idle state so it accepts a new data source.
            // The player must already exist, which start() guarantees before any call. With an
            // empty URL the method returns after the reset and the state is left unchanged.
            mMediaPlayer.stop();
            mMediaPlayer.reset();

            // 判空
            if (TextUtils.isEmpty(mUrl))
                return;

            if (mHeaders == null)
                mHeaders = new HashMap<String, String>();

            // A caller-supplied Referer is kept; otherwise the one from the base constants is
            // added to the stored map.
            if (!mHeaders.containsKey("Referer")) {
                mHeaders.put("Referer", GloableParams.getBaseConstants().getReferer());
            }

            mMediaPlayer.setDataSource(mContext, Uri.parse(mUrl), mHeaders);

            // The Surface is created only once a texture exists and is then reused on every later
            // open.
            if (mSurface == null && mSurfaceTexture != null) {
                mSurface = new Surface(mSurfaceTexture);
            }

            if (isVideoPlayer()) {
                mMediaPlayer.setSurface(mSurface);
            } else {

                // Each audio open replaces the cover view with a fresh one at index 0, beneath the
                // controller; no surface is attached for audio.
                if (mAudioPlayerView != null) {
                    mContainer.removeView(mAudioPlayerView);
                }

                mAudioPlayerView = new MyAudioPlayerView(getContext(), coverBitmap);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
                mContainer.addView(mAudioPlayerView, 0, params);

            }


            // prepareAsync returns at once; onPrepared continues the flow.
            mMediaPlayer.prepareAsync();
            // On IOException the state becomes STATE_ERROR and the controller and listener are told.
            mCurrentState = STATE_PREPARING;
            mController.onPlayStateChanged(mCurrentState);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.e("打开播放器发生错误:" + e.getMessage());
            mCurrentState = STATE_ERROR;
            mController.onPlayStateChanged(mCurrentState);
            if (onVideoPlayerListener != null)
                onVideoPlayerListener.onPlayStateChanged(mCurrentState);
        }
    }


    private void savePlayPosition() {
        // Stores the current position under getKey(), or 0 when the player has not been
        // initialized.
        if (mMediaPlayer != null)
            Utils.putIntValue(BaseApp.getBaseApp(), getKey(), getProgress());
    }

    private void resetPlayPosition() {
        // Only positive saved positions are used, and the entry is removed after the seek, so a
        // second prepare starts from the beginning unless skipToPosition is set.
        if (mMediaPlayer != null && continueFromLastPosition) {
            int position = Utils.getIntValue(BaseApp.getBaseApp(), getKey(), 0);
            if (position > 0) {
                mMediaPlayer.seekTo(position);
                Utils.removeValue(BaseApp.getBaseApp(), getKey());
            }
        }
    }

    private String getKey() {

        // The key hashes mUrl, so the same source played with and without the proxy gets different
        // keys. Every player with an empty URL shares the fixed fallback key.
        if (!TextUtils.isEmpty(mUrl))
            return MD5Util.encrypt(mUrl);

        return "myVideoPlayer";

    }

    /**
     * Holds the player only weakly, so a pending probe does not keep a discarded view alive; the
     * result is applied on the main thread in onPostExecute.
     */
    private static class MediaTypeAsynctack extends AsyncTask<String, Void, Boolean> {

        private WeakReference<MyVideoPlayer> weakPlayer;

        public MediaTypeAsynctack(MyVideoPlayer player) {
            weakPlayer = new WeakReference<>(player);
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // Receives the caller's original URL, not the proxy form.
            String url = strings[0];
            boolean result = false;

            // Any exception in the probe, including a null MIME type reaching toLowerCase, leaves
            // result false, so a failed probe makes the source be treated as audio. Example:
            // "video/mp4" gives true (video), "audio/mpeg" gives false.
            if (!url.endsWith(".mp3")) {
                try {
                    MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        boolean fileExists;
                        try {
                            // A path that FileHelper reports as existing is read as a local URI;
                            // anything else is treated as remote and probed with headers.
                            fileExists = FileHelper.fileIsExists(url);
                        } catch (Exception e) {
                            LogUtils.e("文件不存在");
                            fileExists = false;
                        }

                        // Remote sources are probed with the Referer that openMediaPlayer adds.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", GloableParams.getBaseConstants().getReferer());
                        if (fileExists)
                            mMediaMetadataRetriever.setDataSource(BaseApp.getBaseApp(), Uri.parse(url));
                        else
                            mMediaMetadataRetriever.setDataSource(url, headers);

                        result = !mMediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE).toLowerCase().contains("audio");
                    } finally {
                        // The retriever is released whether or not metadata was read.
                        mMediaMetadataRetriever.release();
                    }
                } catch (Exception e) {
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            if (weakPlayer != null) {
                // The player may already have been collected by the time the probe finishes; in
                // that case the result is dropped.
                MyVideoPlayer player = weakPlayer.get();
                if (player != null) {
                    player.setPlayVideo(result);
                }
            }
        }
    }

    @Override
    public void setIsPlayNoWifi(boolean isPlayNoWifi) {
        // The flag is stored inverted: allowing non-wifi playback turns the tip off.
        this.mIsShowNoWifiTip = !isPlayNoWifi;
    }

    @Override
    public void enterFullScreen() {
        // Full screen applies only to video sources and does nothing if already full screen.
        if (!isVideoPlayer()) return;

        if (mPlayerState == PLAYER_FULL_SCREEN) return;

        VideoUtil.hideActionBar(mContext);
        VideoUtil.scanForActivity(mContext)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        ViewGroup contentView = VideoUtil.scanForActivity(mContext)
                .findViewById(android.R.id.content);
        // The container is taken from whichever parent currently holds it and placed full size in
        // the activity content view, leaving this view empty in its layout.
        if (mPlayerState == PLAYER_TINY_WINDOW) {
            contentView.removeView(mContainer);
        } else {
            this.removeView(mContainer);
        }

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentView.addView(mContainer, params);
        mPlayerState = PLAYER_FULL_SCREEN;
        mController.onPlayModeChanged(mPlayerState);
    }

    @Override
    public boolean exitFullScreen() {
        // Reverses enterFullScreen, forcing portrait, and returns false when not in full screen.
        if (mPlayerState == PLAYER_FULL_SCREEN) {
            VideoUtil.showActionBar(mContext);
            VideoUtil.scanForActivity(mContext)
                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            ViewGroup contentView = VideoUtil.scanForActivity(mContext)
                    .findViewById(android.R.id.content);
            contentView.removeView(mContainer);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            this.addView(mContainer, params);
            mPlayerState = PLAYER_NORMAL;
            mController.onPlayModeChanged(mPlayerState);

            if (mAudioPlayerView != null) {
                mAudioPlayerView.invalidate();
                mAudioPlayerView.bringToFront();
            }

            return true;
        }
        return false;
    }

    @Override
    public void enterTinyWindow() {
        if (mPlayerState == PLAYER_TINY_WINDOW) return;
        // Removing from both possible parents covers entering from either normal or full-screen
        // mode.
        this.removeView(mContainer);

        ViewGroup contentView = VideoUtil.scanForActivity(mContext)
                .findViewById(android.R.id.content);
        contentView.removeView(mContainer);
        // 小窗口的宽度为屏幕宽度的60%，长宽比默认为16:9，右边距、下边距为8dp。
        LayoutParams params = new LayoutParams((int) (
                VideoUtil.getScreenWidth(mContext) * 0.6f), (int) (
                VideoUtil.getScreenWidth(mContext) * 0.6f * 9f / 16f));
        // Example: a 1080 px screen width gives 648 px by 364 px (648 * 9 / 16 = 364.5,
        // truncated).
        params.gravity = Gravity.BOTTOM | Gravity.END;
        params.rightMargin = VideoUtil.dp2px(mContext, 8f);
        params.bottomMargin = VideoUtil.dp2px(mContext, 8f);

        contentView.addView(mContainer, params);
        mPlayerState = PLAYER_TINY_WINDOW;
        mController.onPlayModeChanged(mPlayerState);

        if (mAudioPlayerView != null) {
            mAudioPlayerView.invalidate();
            mAudioPlayerView.bringToFront();
        }
    }

    @Override
    public boolean exitTinyWindow() {
        // Returns the container to this view at full size; returns false when not in tiny-window
        // mode.
        if (mPlayerState == PLAYER_TINY_WINDOW) {

            ViewGroup contentView = VideoUtil.scanForActivity(mContext)
                    .findViewById(android.R.id.content);
            contentView.removeView(mContainer);

            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

            this.addView(mContainer, params);
            mPlayerState = PLAYER_NORMAL;
            mController.onPlayModeChanged(mPlayerState);
            return true;
        }
        return false;
    }

    public int getProgress() {
        // Returns 0 before the first start() and after releasePlayer, and swallows exceptions from
        // the player.
        if (mMediaPlayer == null || isInit)
            return 0;

        try {
            return (int) mMediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public void releasePlayer() {

        // Tears down everything start() built: focus is given up, the player is paused and
        // released, the texture view is detached and the Surface and texture are released. The
        // controller is not told about the IDLE state set at the end.
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(null);
            mAudioManager = null;
        }

        try {
            if (mMediaPlayer != null) {
                mMediaPlayer.pause();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }

        if (mAudioPlayerView != null) {
            mContainer.removeView(mAudioPlayerView);
        }

        // The TextureView object is kept; the next start() re-adds it, and because mSurfaceTexture
        // is now null, onSurfaceTextureAvailable takes its first-surface branch and opens the
        // player again.
        mContainer.removeView(mTextureView);

        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }

        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        isInit = true;
        mCurrentState = STATE_IDLE;
    }

    @Override
    public void release() {
        // Leaving full screen or tiny window first puts the container back in this view before the
        // player is torn down.
        pause();
        if (isFullScreen()) {
            exitFullScreen();
        }
        if (isTinyWindow()) {
            exitTinyWindow();
        }

        mPlayerState = PLAYER_NORMAL;
        releasePlayer();
        if (mController != null) mController.release();

        Runtime.getRuntime().gc();
    }

    @Override
    public void continueFromLastPosition(boolean continueFromLastPosition) {
        this.continueFromLastPosition = continueFromLastPosition;
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public String getPlayUrl() {
        return mOriginalUrl;
    }

    /**
     * Each predicate compares against one constant, so START_NOWIFI matches none of them, and
     * after an unlisted error code the state is NO_NETWORK and isError() returns false.
     */
    @Override
    public boolean isBufferingPaused() {
        return mCurrentState == STATE_BUFFERING_PAUSED;
    }

    @Override
    public boolean isBufferingPlaying() {
        return mCurrentState == STATE_BUFFERING_PLAYING;
    }

    @Override
    public boolean isCompleted() {
        return mCurrentState == STATE_COMPLETED;
    }

    @Override
    public boolean isError() {
        return mCurrentState == STATE_ERROR;
    }

    /**
     * Display-mode predicates read mPlayerState, which is independent of the playback state.
     */
    @Override
    public boolean isFullScreen() {
        return mPlayerState == PLAYER_FULL_SCREEN;
    }

    @Override
    public boolean isIdle() {
        return mCurrentState == STATE_IDLE;
    }


    public boolean isNeedProxy() {
        return isNeedProxy;
    }

    @Override
    public boolean isNormal() {
        return mPlayerState == PLAYER_NORMAL;
    }

    @Override
    public boolean isPaused() {
        return mCurrentState == STATE_PAUSED;
    }

    @Override
    public boolean isPlaying() {
        return mCurrentState == STATE_PLAYING;
    }

    @Override
    public boolean isPrepared() {
        return mCurrentState == STATE_PREPARED;
    }

    @Override
    public boolean isPreparing() {
        return mCurrentState == STATE_PREPARING;
    }

    @Override
    public boolean isTinyWindow() {
        return mPlayerState == PLAYER_TINY_WINDOW;
    }

    /**
     * Called by the media-type probe as well as by callers; the value takes effect at the next
     * openMediaPlayer or surface attach.
     */
    @Override
    public void setPlayVideo(boolean isVideoPlayer) {
        this.isVideoPlayer = isVideoPlayer;
    }


    public void setNeedProxy(boolean needProxy) {
        isNeedProxy = needProxy;
    }

    public void setPlayerType(int playerType) {
        mPlayerType = playerType;
    }

    public void setSkipToPosition(long skipToPosition) {
        this.skipToPosition = skipToPosition;
    }


    /**
     * Optional; every notification site checks it for null.
     */
    private OnVideoPlayerListener onVideoPlayerListener;

    public interface OnVideoPlayerListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);

        void onVideoSizeChanged(IMediaPlayer mp, int width, int height);

        /**
         * Receives the same int values as mCurrentState, including START_NOWIFI and NO_NETWORK,
         * and may repeat a value when onInfo reports an event without a state change.
         */
        void onPlayStateChanged(int playState);
    }

}
