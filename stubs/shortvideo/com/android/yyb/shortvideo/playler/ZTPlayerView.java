// Stands in for the app's short-video player module (com.android.yyb.shortvideo, a renamed JiaoZi
// video player copy that is not in the tree): a poster image over a TextureView played by Android's
// MediaPlayer; one player plays at a time, and the static calls act on it.
package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class ZTPlayerView extends FrameLayout {
    public static final int STATE_IDLE = -1, STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 4,
            STATE_PAUSE = 5, STATE_AUTO_COMPLETE = 6, STATE_ERROR = 7;

    /** Whether the play position is kept per url and resumed on the next play. */
    public static boolean sSaveProgress = true;
    /** Whether the mobile-data warning was shown already (then it is not shown again). */
    public static boolean sWifiTipDialogShowed = false;

    private static ZTPlayerView sCurrent;

    protected ZTDataSource mDataSource;
    protected ZTPlayerListener mPlayerListener;
    protected int mState = STATE_IDLE;
    protected ImageView mPosterImageView;
    protected TextureView mTextureView;
    private MediaPlayer mMediaPlayer;
    private Surface mSurface;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mState == STATE_PLAYING) {
                long position = mMediaPlayer.getCurrentPosition();
                if (sSaveProgress && mDataSource != null) ZTUtils.saveProgress(getContext(), mDataSource.url, position);
                if (mPlayerListener != null) mPlayerListener.onProgress(mDataSource, position, mMediaPlayer.getDuration());
                mHandler.postDelayed(this, 300);
            }
        }
    };

    public ZTPlayerView(Context context) {
        this(context, null);
    }

    public ZTPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextureView = new TextureView(context);
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPosterImageView = new ImageView(context);
        mPosterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPosterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                mSurface = new Surface(texture);
                if (mMediaPlayer != null) mMediaPlayer.setSurface(mSurface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                mSurface = null;
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public ImageView getPosterImageView() {
        return mPosterImageView;
    }

    public void setPlayerListener(ZTPlayerListener listener) {
        mPlayerListener = listener;
    }

    /** Sets what this player plays; screen is the JiaoZi screen mode (0 normal). */
    public void setUp(String url, String id, String title, int screen) {
        if (mDataSource != null && url != null && url.equals(mDataSource.url) && mState != STATE_IDLE) return;
        if (sCurrent == this) release();
        mDataSource = new ZTDataSource(url, id, title);
        setState(STATE_NORMAL);
    }

    /** Starts playing the data source; any other player is released first. */
    public void startVideo() {
        if (mDataSource == null || mDataSource.url == null) return;
        if (sCurrent != null && sCurrent != this) sCurrent.release();
        sCurrent = this;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mDataSource.url);
            if (mSurface != null) mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.setOnPreparedListener(mp -> {
                long saved = sSaveProgress ? ZTUtils.getSavedProgress(getContext(), mDataSource.url) : 0;
                if (saved > 0) mp.seekTo((int) saved);
                mp.start();
                mPosterImageView.setVisibility(GONE);
                setState(STATE_PLAYING);
                mHandler.post(mProgressTask);
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                ZTUtils.clearSavedProgress(getContext(), mDataSource.url);
                setState(STATE_AUTO_COMPLETE);
                if (mPlayerListener != null) mPlayerListener.onPlayComplete();
            });
            mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
                setState(STATE_ERROR);
                return true;
            });
            setState(STATE_PREPARING);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(STATE_ERROR);
        }
    }

    /** Starts playing once the view is set up (the data source may be a preloading proxy url). */
    public void startVideoAfterPreloading() {
        startVideo();
    }

    protected void setState(int state) {
        mState = state;
        if (mPlayerListener != null) mPlayerListener.onPlaying(state);
    }

    protected void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPosterImageView.setVisibility(VISIBLE);
        if (sCurrent == this) sCurrent = null;
        setState(STATE_NORMAL);
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) sCurrent.release();
    }

    public static void goOnPlayOnPause() {
        ZTPlayerView player = sCurrent;
        if (player != null && player.mMediaPlayer != null && player.mState == STATE_PLAYING) {
            player.mMediaPlayer.pause();
            player.mHandler.removeCallbacks(player.mProgressTask);
            player.setState(STATE_PAUSE);
        }
    }

    public static void goOnPlayOnResume() {
        ZTPlayerView player = sCurrent;
        if (player != null && player.mMediaPlayer != null && player.mState == STATE_PAUSE) {
            player.mMediaPlayer.start();
            player.setState(STATE_PLAYING);
            player.mHandler.post(player.mProgressTask);
        }
    }

    /** Back leaves full screen first; these players never go full screen, so back is not used here. */
    public static boolean backPress() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (sCurrent == this) release();
    }
}
