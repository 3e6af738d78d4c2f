/*
 * Plays one video url in a TextureView through an ExoPlayer, with a poster image covering the view
 * until the first frame renders. The static sCurrent is the single view that owns a player:
 * startVideo releases any other owner, release clears it, and the static helpers act on it.
 * startVideo builds a fresh player and seeks to the saved position. The player callbacks move
 * mState through setState, which runs a 300 ms task that saves and reports progress.
 */
package com.android.yyb.shortvideo.playler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

/**
 * Video player view of the short videos: a TextureView over media3's ExoPlayer with a poster image on top.
 * One view plays at a time (the current one); the static calls act on it.
 */
public class ZTPlayerView extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_COMPLETE = 4;
    public static final int STATE_ERROR = 5;

    /** Whether the play position of each url is kept between plays. */
    public static boolean sSaveProgress = true;
    /** Whether the mobile-network tip was shown already. */
    public static boolean sWifiTipDialogShowed = false;

    /**
     * The view currently owning a player, or null; it is assigned only in startVideo.
     */
    private static ZTPlayerView sCurrent;

    protected final TextureView mTextureView;
    protected final ImageView mPosterImageView;
    protected ZTDataSource mDataSource;
    protected ZTPlayerListener mPlayerListener;
    protected int mState = STATE_IDLE;
    private ExoPlayer mPlayer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Runs on the main looper while playing. It saves the position under the url, reports position
     * and duration, and reschedules itself every 300 ms. A negative duration, reported before the
     * length is known, becomes 0. It stops rescheduling once the state leaves PLAYING or the
     * player is gone.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && mState == STATE_PLAYING) {
                long position = mPlayer.getCurrentPosition();
                ZTUtils.saveProgress(getContext(), mDataSource.url, position);
                if (mPlayerListener != null) {
                    mPlayerListener.onProgress(mDataSource, position, Math.max(0, mPlayer.getDuration()));
                }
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
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mPosterImageView = new ImageView(context);
        mPosterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(mPosterImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // A click pauses from PLAYING and resumes from PAUSE; any other state (idle, preparing,
        // complete, error) starts from scratch.
        setOnClickListener(v -> {
            if (mState == STATE_PLAYING) {
                pauseVideo();
            } else if (mState == STATE_PAUSE) {
                resumeVideo();
            } else {
                startVideo();
            }
        });
    }

    /**
     * The same url in a non-idle state is ignored, so rebinding a list row does not restart its
     * playback. Otherwise an owned player is released and the view returns to idle with the poster
     * shown.
     */
    public void setUp(String url, String id, String title, int screen) {
        if (mDataSource != null && mDataSource.url != null && mDataSource.url.equals(url) && mState != STATE_IDLE) {
            return;
        }
        if (sCurrent == this) {
            release();
        }
        mDataSource = new ZTDataSource(url, id, title);
        mState = STATE_IDLE;
        mPosterImageView.setVisibility(View.VISIBLE);
    }

    public void setPlayerListener(ZTPlayerListener listener) {
        mPlayerListener = listener;
    }

    public ImageView getPosterImageView() {
        return mPosterImageView;
    }

    public int getState() {
        return mState;
    }

    public void startVideo() {
        if (mDataSource == null || mDataSource.url == null) {
            return;
        }
        // Releases another view's player first, so only one video plays at a time.
        if (sCurrent != null && sCurrent != this) {
            sCurrent.release();
        }
        sCurrent = this;
        // release clears sCurrent when it equals this, so sCurrent is assigned again right after.
        release();
        sCurrent = this;
        mPlayer = new ExoPlayer.Builder(getContext()).build();
        mPlayer.setVideoTextureView(mTextureView);
        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // READY counts only while preparing, so later buffering-ready transitions do not
                // override a pause; with playWhenReady true the view becomes PLAYING.
                if (playbackState == Player.STATE_READY && mState == STATE_PREPARING) {
                    setState(mPlayer.getPlayWhenReady() ? STATE_PLAYING : STATE_PAUSE);
                } else if (playbackState == Player.STATE_ENDED) {
                    setState(STATE_COMPLETE);
                    // Resets the saved position to 0, so the next start begins at the top.
                    ZTUtils.saveProgress(getContext(), mDataSource.url, 0);
                    if (mPlayerListener != null) {
                        mPlayerListener.onPlayComplete();
                    }
                }
            }

            @Override
            public void onRenderedFirstFrame() {
                // The poster hides only once video pixels are on screen.
                mPosterImageView.setVisibility(View.GONE);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                setState(STATE_ERROR);
            }
        });
        mPlayer.setMediaItem(MediaItem.fromUri(mDataSource.url));
        // Resumes from the saved position, which is 0 when nothing was saved or saving is off.
        long saved = ZTUtils.getSavedProgress(getContext(), mDataSource.url);
        if (saved > 0) {
            mPlayer.seekTo(saved);
        }
        // The state becomes PREPARING before prepare(), so the READY callback finds it.
        setState(STATE_PREPARING);
        mPlayer.setPlayWhenReady(true);
        mPlayer.prepare();
    }

    public void pauseVideo() {
        // Acts only from PLAYING; any other state is ignored.
        if (mPlayer != null && mState == STATE_PLAYING) {
            mPlayer.pause();
            setState(STATE_PAUSE);
        }
    }

    public void resumeVideo() {
        // Acts only from PAUSE; any other state is ignored.
        if (mPlayer != null && mState == STATE_PAUSE) {
            mPlayer.play();
            setState(STATE_PLAYING);
        }
    }

    /**
     * Safe to call repeatedly. It stops the progress task, frees the player, drops ownership and
     * returns to idle with the poster shown. It sets mState directly, so the listener is not
     * notified.
     */
    public void release() {
        mHandler.removeCallbacks(mProgressTask);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (sCurrent == this) {
            sCurrent = null;
        }
        mState = STATE_IDLE;
        mPosterImageView.setVisibility(View.VISIBLE);
    }

    protected void setState(int state) {
        mState = state;
        // Each change cancels the progress task and only PLAYING restarts it, so at most one copy
        // is queued.
        mHandler.removeCallbacks(mProgressTask);
        if (state == STATE_PLAYING) {
            mHandler.post(mProgressTask);
        }
        if (mPlayerListener != null) {
            mPlayerListener.onPlaying(state);
        }
    }

    public static void releaseAllVideos() {
        if (sCurrent != null) {
            sCurrent.release();
        }
    }

    public static void goOnPlayOnPause() {
        if (sCurrent != null) {
            sCurrent.pauseVideo();
        }
    }

    public static void goOnPlayOnResume() {
        if (sCurrent != null) {
            sCurrent.resumeVideo();
        }
    }

    /** True when the back press was taken by the player (it has no full-screen mode of its own). */
    public static boolean backPress() {
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Leaving the window frees the player only when this view owns it.
        if (sCurrent == this) {
            release();
        }
    }
}
