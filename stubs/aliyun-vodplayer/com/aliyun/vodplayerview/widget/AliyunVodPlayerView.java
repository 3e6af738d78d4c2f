// Stands in for the Aliyun VOD player view (com.aliyun.vodplayerview.widget.AliyunVodPlayerView) of
// the Aliyun VOD player 3.x demo module. It plays the local source's address through media3's
// ExoPlayer (the ijkplayer stand-in's Media3MediaPlayer) onto a TextureView, with an optional
// cover image, and reports to the IAliyunVodPlayer listeners.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

import java.io.InputStream;
import java.net.URL;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.Media3MediaPlayer;

public class AliyunVodPlayerView extends RelativeLayout implements TextureView.SurfaceTextureListener {
    public enum Theme {
        Blue, Green, Orange, Red
    }

    /** Told 1 when the view leaves full screen and 0 when it enters it. */
    public interface LockPortraitListener {
        void onLockScreenMode(int type);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextureView mTextureView;
    private final ImageView mCoverView;
    private Surface mSurface;
    private Media3MediaPlayer mMediaPlayer;
    private AliyunLocalSource mLocalSource;
    private IAliyunVodPlayer.PlayerState mPlayerState = IAliyunVodPlayer.PlayerState.Idle;
    private boolean mAutoPlay;
    private boolean mCirclePlay;
    private Theme mTheme = Theme.Blue;
    private boolean mTitleBarCanShow = true;
    private boolean mControlBarCanShow = true;
    private LockPortraitListener mLockPortraitListener;

    private IAliyunVodPlayer.OnPreparedListener mOnPreparedListener;
    private IAliyunVodPlayer.OnCompletionListener mOnCompletionListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener mOnFirstFrameStartListener;
    private IAliyunVodPlayer.OnChangeQualityListener mOnChangeQualityListener;
    private IAliyunVodPlayer.OnStoppedListener mOnStoppedListener;
    private IAliyunVodPlayer.OnErrorListener mOnErrorListener;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverView = new ImageView(context);
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * setTheme, setTitleBarCanShow and setControlBarCanShow only store their value in this stub,
     * which draws no title bar or control bar. The demo view applies these settings to its bars.
     */
    public void setTheme(Theme theme) {
        mTheme = theme;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setCirclePlay(boolean circlePlay) {
        mCirclePlay = circlePlay;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(circlePlay);
        }
    }

    public void setTitleBarCanShow(boolean canShow) {
        mTitleBarCanShow = canShow;
    }

    public void setControlBarCanShow(boolean canShow) {
        mControlBarCanShow = canShow;
    }

    /**
     * The listener is stored but never called here, because this stub has no full screen switch.
     * The demo view tells it when the view enters or leaves full screen.
     */
    public void setLockPortraitMode(LockPortraitListener listener) {
        mLockPortraitListener = listener;
    }

    /** Shows the cover (a local path or an http address) until the first frame. */
    public void setCoverUri(String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        new Thread(() -> {
            Bitmap bitmap = null;
            try {
                if (uri.startsWith("http")) {
                    try (InputStream in = new URL(uri).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(uri);
                }
            } catch (Exception ignored) {
            }
            final Bitmap cover = bitmap;
            if (cover != null) {
                mHandler.post(() -> mCoverView.setImageBitmap(cover));
            }
        }).start();
    }

    /** Prepares the source at once; playback starts when prepared if auto play is on. */
    public void setLocalSource(AliyunLocalSource source) {
        mLocalSource = source;
        prepare();
    }

    private void prepare() {
        releasePlayer();
        if (mLocalSource == null || mLocalSource.getSource() == null) {
            return;
        }
        Media3MediaPlayer player = new Media3MediaPlayer(getContext());
        mMediaPlayer = player;
        mPlayerState = IAliyunVodPlayer.PlayerState.Idle;
        try {
            String source = mLocalSource.getSource();
            if (source.contains("://")) {
                player.setDataSource(getContext(), Uri.parse(source), null);
            } else {
                player.setDataSource(source);
            }
            player.setLooping(mCirclePlay);
            if (mSurface != null) {
                player.setSurface(mSurface);
            }
            player.setOnPreparedListener(mp -> {
                if (mp != mMediaPlayer) return;
                mPlayerState = IAliyunVodPlayer.PlayerState.Prepared;
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared();
                if (mAutoPlay) start();
            });
            player.setOnInfoListener((mp, what, extra) -> {
                if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mCoverView.setVisibility(GONE);
                    if (mOnFirstFrameStartListener != null) mOnFirstFrameStartListener.onFirstFrameStart();
                }
                return false;
            });
            player.setOnCompletionListener(mp -> {
                if (mp != mMediaPlayer) return;
                mPlayerState = IAliyunVodPlayer.PlayerState.Completed;
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion();
            });
            player.setOnErrorListener((mp, what, extra) -> {
                mPlayerState = IAliyunVodPlayer.PlayerState.Error;
                if (mOnErrorListener != null) mOnErrorListener.onError(what, extra, "play error " + what + "/" + extra);
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            mPlayerState = IAliyunVodPlayer.PlayerState.Error;
            if (mOnErrorListener != null) mOnErrorListener.onError(4001, 0, String.valueOf(e.getMessage()));
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            Media3MediaPlayer player = mMediaPlayer;
            mMediaPlayer = null;
            player.release();
        }
    }

    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Prepared || mPlayerState == IAliyunVodPlayer.PlayerState.Paused
                || mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            mMediaPlayer.start();
            mPlayerState = IAliyunVodPlayer.PlayerState.Started;
        } else if (mPlayerState == IAliyunVodPlayer.PlayerState.Idle) {
            mAutoPlay = true;
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mPlayerState == IAliyunVodPlayer.PlayerState.Started) {
            mMediaPlayer.pause();
            mPlayerState = IAliyunVodPlayer.PlayerState.Paused;
        }
    }

    /** Plays a completed source again from the start. */
    public void rePlay() {
        if (mMediaPlayer != null && mPlayerState == IAliyunVodPlayer.PlayerState.Completed) {
            mMediaPlayer.seekTo(0);
            mMediaPlayer.start();
            mPlayerState = IAliyunVodPlayer.PlayerState.Started;
        } else {
            reTry();
        }
    }

    /** Prepares the source again after a stop or an error, and plays it. */
    public void reTry() {
        mAutoPlay = true;
        prepare();
    }

    public void onResume() {
        if (mPlayerState == IAliyunVodPlayer.PlayerState.Paused) {
            start();
        }
    }

    public void onStop() {
        if (mMediaPlayer != null && (mPlayerState == IAliyunVodPlayer.PlayerState.Started
                || mPlayerState == IAliyunVodPlayer.PlayerState.Paused || mPlayerState == IAliyunVodPlayer.PlayerState.Prepared)) {
            mMediaPlayer.stop();
            mPlayerState = IAliyunVodPlayer.PlayerState.Stopped;
            if (mOnStoppedListener != null) mOnStoppedListener.onStopped();
        }
    }

    public void onDestroy() {
        releasePlayer();
        mPlayerState = IAliyunVodPlayer.PlayerState.Released;
        mHandler.removeCallbacksAndMessages(null);
    }

    /** True: the view does not consume keys. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    public IAliyunVodPlayer.PlayerState getPlayerState() {
        return mPlayerState;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        mOnFirstFrameStartListener = listener;
    }

    /**
     * The listener is kept but never told anything here, since this stub cannot switch quality.
     * The demo view reports quality changes through it.
     */
    public void setOnChangeQualityListener(IAliyunVodPlayer.OnChangeQualityListener listener) {
        mOnChangeQualityListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        mOnStoppedListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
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
}
