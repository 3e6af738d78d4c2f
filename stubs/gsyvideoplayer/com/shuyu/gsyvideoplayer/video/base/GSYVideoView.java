// Stands in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.video.base.GSYVideoView): the playing part
// of the player view. It plays through GSY's exo bridge (IjkExo2MediaPlayer, over media3's
// ExoPlayer) onto a TextureView, and reports state, progress and events to the listeners the app sets.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;

public abstract class GSYVideoView extends FrameLayout implements TextureView.SurfaceTextureListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    /**
     * Never set here; GSYVideoPlayer enters this state while playback buffers.
     */
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl;
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData;
    protected boolean mLooping;
    protected long mSeekOnStart = -1;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected boolean mReleaseWhenLossAudio = true;
    protected boolean mNeedShowWifiTip = true;
    protected VideoAllCallBack mVideoAllCallBack;

    protected IjkExo2MediaPlayer mMediaPlayer;
    protected final TextureView mTextureView;
    private Surface mSurface;
    private int mBufferPercent;
    private GSYStateUiListener mGSYStateUiListener;
    private GSYVideoProgressListener mGSYVideoProgressListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING && mMediaPlayer != null) {
                int duration = getDuration();
                int position = getCurrentPositionWhenPlaying();
                if (mGSYVideoProgressListener != null && duration > 0) {
                    mGSYVideoProgressListener.onProgress(mUrl, (int) (position * 100L / duration), mBufferPercent, position, duration);
                }
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public GSYVideoView(Context context) {
        this(context, null);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            inflate(context, layoutId, this);
        }
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** A layout inflated into the view before its own parts; 0 for none. */
    public int getLayoutId() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, null, title);
    }

    /**
     * cacheWithPlay and cachePath are ignored, so nothing is cached while playing. The result is
     * always true here, while GSYVideoPlayer's setUp can return false.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        mUrl = url;
        mMapHeadData = mapHeadData;
        mTitle = title == null ? "" : title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * Sets up at once, which also reports the normal state to the listener; GSYVideoPlayer's lazy
     * setup defers that work until playback starts.
     */
    public void setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        setUp(url, cacheWithPlay, cachePath, mapHeadData, title);
    }

    public void startPlayLogic() {
        if (mUrl == null || mUrl.isEmpty()) {
            return;
        }
        releaseMediaPlayer();
        GSYVideoManager.instance().setCurrentVideoView(this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        IjkExo2MediaPlayer player = new IjkExo2MediaPlayer(getContext());
        mMediaPlayer = player;
        mBufferPercent = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        try {
            if (mUrl.startsWith("http") || mUrl.startsWith("content:") || mUrl.startsWith("file:")) {
                player.setDataSource(getContext(), Uri.parse(mUrl), mMapHeadData);
            } else {
                player.setDataSource(mUrl);
            }
            player.setLooping(mLooping);
            if (GSYVideoManager.instance().isNeedMute()) {
                player.setVolume(0f, 0f);
            }
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) return;
                if (mSeekOnStart > 0) {
                    mp.seekTo((int) mSeekOnStart);
                    mSeekOnStart = -1;
                }
                mp.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
                }
            });
            player.setOnBufferingUpdateListener((mp, percent) -> mBufferPercent = percent);
            player.setOnCompletionListener(mp -> {
                if (mp != mMediaPlayer || mLooping) return;
                setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
                if (mVideoAllCallBack != null) {
                    mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
                    mVideoAllCallBack.onComplete(mUrl, mTitle, this);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                onPlayError();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            onPlayError();
        }
    }

    private void onPlayError() {
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    public void onVideoPause() {
        // A pause while preparing is dropped, so the video still starts once prepared;
        // GSYVideoPlayer remembers such a pause.
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /**
     * The seek flag is ignored and playback continues from where it stopped; in GSYVideoPlayer,
     * true seeks back to the saved position first.
     */
    public void onVideoResume(boolean seek) {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and frees the player; the view stays and can play again. */
    public void release() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            IjkExo2MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.release();
        }
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        if (mGSYStateUiListener != null) {
            mGSYStateUiListener.onStateChanged(state);
        }
    }

    public int getDuration() {
        try {
            return mMediaPlayer != null && mCurrentState != CURRENT_STATE_PREPAREING ? (int) mMediaPlayer.getDuration() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getCurrentPositionWhenPlaying() {
        try {
            return mMediaPlayer != null && mCurrentState != CURRENT_STATE_PREPAREING ? (int) mMediaPlayer.getCurrentPosition() : 0;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getCurrentVideoWidth() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoWidth() : 0;
    }

    public int getCurrentVideoHeight() {
        return mMediaPlayer != null ? mMediaPlayer.getVideoHeight() : 0;
    }

    /** The frame now shown, or null before the first frame. */
    public void taskShotPic(GSYVideoShotListener listener) {
        Bitmap bitmap = mTextureView.isAvailable() ? mTextureView.getBitmap() : null;
        listener.getBitmap(bitmap);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /**
     * The tag and position are only kept; GSYVideoPlayer uses them to tell which list item owns
     * the playing video.
     */
    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /**
     * Only stored, because no audio focus is requested here; GSYVideoPlayer takes audio focus and,
     * with this flag set, releases the video when focus is lost.
     */
    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        mGSYStateUiListener = listener;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    /** Applies GSYVideoManager's mute setting to the playing video. */
    public void applyNeedMute() {
        if (mMediaPlayer != null) {
            boolean mute = GSYVideoManager.instance().isNeedMute();
            mMediaPlayer.setVolume(mute ? 0f : 1f, mute ? 0f : 1f);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        mSurface = new Surface(surface);
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mProgressTask);
    }
}
