/*
 * Reacts to the player's state and mode changes by switching which controls are visible, and turns
 * taps, seek bar drags and gestures into calls on mVideoPlayer. The start, replay and retry
 * buttons, and the play button while paused, all go through startPlay, which setProhibitPlay
 * blocks and a set listener takes over. Two countdown timers share state with the views: one hides
 * the top and bottom bars five seconds after playback shows them, the other clears the center tip
 * after 1.5 seconds. The timed tip and the position, volume and brightness gestures all use the
 * same center tip view.
 */
package com.evrovo.framework.media.videoplayer;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.image.ImageLoaderUtil;

/**
 * The plain controls over MyVideoPlayer: a cover image with a start button, a top bar (back and
 * title), a bottom bar (play/pause, time, seek bar, full screen) that hides itself while playing,
 * loading, replay and retry. Play can be blocked for a while (setProhibitPlay); with a listener
 * set, the start button goes to the listener (the membership offer) instead of playing.
 */
public class TxVideoPlayerController extends BaseVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private final Context mContext;
    private final ImageView mImage;
    private final ImageView mCenterStart;
    private final LinearLayout mTop;
    private final ImageView mBack;
    private final TextView mTitle;
    private final LinearLayout mBottom;
    private final ImageView mRestartPause;
    private final TextView mPosition;
    private final TextView mDuration;
    private final SeekBar mSeek;
    private final ImageView mFullScreen;
    private final LinearLayout mLoading;
    private final TextView mCenterTip;
    private final TextView mReplay;
    private final TextView mRetry;

    /**
     * These flags are kept because later resets need them: reset and the completed state read
     * mShowPlay and mReplayShow again, and onStopTrackingTouch reads mSeekEnable.
     */
    private boolean mShowBack = true;
    private boolean mShowPlay = true;
    private boolean mSeekEnable = true;
    private boolean mReplayShow = true;
    private boolean mProhibitPlay;
    /**
     * Tracks whether the bars are shown, so that a tap on the controller can toggle them.
     */
    private boolean mTopBottomVisible;
    /**
     * At most one dismiss timer and one tip timer are live at a time, because each start cancels
     * the previous one.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private CountDownTimer mCenterTipCountDownTimer;
    private OnTxVideoPlayerListener mListener;

    public interface OnTxVideoPlayerListener {
        void onClickVip();
    }

    public TxVideoPlayerController(Context context) {
        this(context, true);
    }

    public TxVideoPlayerController(Context context, boolean showFullScreen) {
        super(context);
        mContext = context;
        // The layout is inflated into this view, so every findViewById below must run after this
        // call.
        LayoutInflater.from(context).inflate(R.layout.tx_video_player_controller, this, true);
        mImage = findViewById(R.id.image);
        mCenterStart = findViewById(R.id.center_start);
        mTop = findViewById(R.id.top);
        mBack = findViewById(R.id.back);
        mTitle = findViewById(R.id.title);
        mBottom = findViewById(R.id.bottom);
        mRestartPause = findViewById(R.id.restart_or_pause);
        mPosition = findViewById(R.id.position);
        mDuration = findViewById(R.id.duration);
        mSeek = findViewById(R.id.seek);
        mFullScreen = findViewById(R.id.full_screen);
        mLoading = findViewById(R.id.loading);
        mCenterTip = findViewById(R.id.center_tip);
        mReplay = findViewById(R.id.replay);
        mRetry = findViewById(R.id.retry);
        mFullScreen.setVisibility(showFullScreen ? VISIBLE : GONE);

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        // The controller itself is clickable, and onClick treats v == this as a tap on the video
        // area.
        setOnClickListener(this);
        // If no player is attached yet, fullScreen is false and mShowBack alone decides the back
        // button.
        updateTopVisible();
    }

    public void setOnTxVideoPlayerListener(OnTxVideoPlayerListener listener) {
        this.mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setImage(String imageUrl) {
        ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mImage, imageUrl);
    }

    /**
     * 0 leaves the cover empty.
     */
    public void setImage(int resId) {
        mImage.setImageResource(resId);
    }

    public void setShowBack(boolean showBack) {
        this.mShowBack = showBack;
        updateTopVisible();
    }

    public void setShowPlay(boolean showPlay) {
        this.mShowPlay = showPlay;
        // The start button is changed here only while no player is attached or the player is idle.
        // Otherwise the flag takes effect at the next reset or completion.
        if (mVideoPlayer == null || mVideoPlayer.isIdle()) {
            mCenterStart.setVisibility(showPlay ? VISIBLE : GONE);
        }
    }

    public void setSeekEnable(boolean seekEnable) {
        this.mSeekEnable = seekEnable;
        mSeek.setEnabled(seekEnable);
        setNeedCrossSlip(seekEnable);
    }

    public void setReplayShow(boolean replayShow) {
        // Read only in the completed state, so changing it shows nothing until playback ends.
        this.mReplayShow = replayShow;
    }

    /**
     * While true, taps on the start and play buttons do nothing.
     */
    public void setProhibitPlay(boolean prohibitPlay) {
        this.mProhibitPlay = prohibitPlay;
    }

    private void updateTopVisible() {
        // In full screen the back button is always shown, because onClick uses it to leave full
        // screen.
        boolean fullScreen = mVideoPlayer != null && mVideoPlayer.isFullScreen();
        mBack.setVisibility(mShowBack || fullScreen ? VISIBLE : GONE);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        switch (playState) {
            // Errors stop progress updates, hide the bars and the loading view, and offer retry,
            // which goes through startPlay.
            case MyVideoPlayer.NO_NETWORK:
            case MyVideoPlayer.STATE_ERROR:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mLoading.setVisibility(GONE);
                mRetry.setVisibility(VISIBLE);
                break;
            case MyVideoPlayer.START_NOWIFI:
                // The next tap on start plays over the mobile network.
                showCenterTip("当前为非WiFi网络，再次点击播放");
                mVideoPlayer.setIsPlayNoWifi(true);
                mCenterStart.setVisibility(VISIBLE);
                break;
            case MyVideoPlayer.STATE_PREPARING:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(VISIBLE);
                mRetry.setVisibility(GONE);
                mReplay.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            case MyVideoPlayer.STATE_PREPARED:
                // Progress updates begin as soon as the media is prepared.
                startUpdateProgressTimer();
                break;
            case MyVideoPlayer.STATE_PLAYING:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                mReplay.setVisibility(GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_pause);
                startUpdateProgressTimer();
                // Entering playback starts the five-second countdown that hides the bars.
                startDismissTopBottomTimer();
                break;
            case MyVideoPlayer.STATE_PAUSED:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(android.R.drawable.ic_media_play);
                // While paused the bars stay up until the user hides them; setTopBottomVisible
                // also skips the timer in this state.
                cancelDismissTopBottomTimer();
                break;
            case MyVideoPlayer.STATE_BUFFERING_PLAYING:
            case MyVideoPlayer.STATE_BUFFERING_PAUSED:
                // Buffering only shows the loading view, and the play/pause icon keeps its last
                // image.
                mLoading.setVisibility(VISIBLE);
                break;
            case MyVideoPlayer.STATE_COMPLETED:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(VISIBLE);
                mReplay.setVisibility(mReplayShow ? VISIBLE : GONE);
                // The start button shows only when replay is hidden and mShowPlay is true. With
                // mReplayShow=false and mShowPlay=true the start button shows; with
                // mReplayShow=true only replay shows.
                mCenterStart.setVisibility(mReplayShow ? GONE : (mShowPlay ? VISIBLE : GONE));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPlayModeChanged(int playMode) {
        // Back button visibility depends on full screen, so it is worked out again on every mode
        // change.
        updateTopVisible();
    }

    @Override
    protected void reset() {
        // Returns the controls to the pre-play look: timers stopped, seek bar at 0, cover shown,
        // and only the start button over it if mShowPlay allows.
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);
        mCenterStart.setVisibility(mShowPlay ? VISIBLE : GONE);
        mImage.setVisibility(VISIBLE);
        mBottom.setVisibility(GONE);
        mLoading.setVisibility(GONE);
        mReplay.setVisibility(GONE);
        mRetry.setVisibility(GONE);
    }

    @Override
    protected void release() {
        super.release();
        cancelDismissTopBottomTimer();
    }

    private void startPlay() {
        // The block is checked first, so the listener is not called either while play is
        // prohibited.
        if (mProhibitPlay) {
            return;
        }
        // With a listener set, the start, play, replay and retry buttons never play; each tap goes
        // to the listener instead.
        if (mListener != null) {
            mListener.onClickVip();
            return;
        }
        // Paused, buffering-paused, completed and error states resume or replay through restart.
        // Any other state, for example idle, calls start.
        if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()
                || mVideoPlayer.isCompleted() || mVideoPlayer.isError()) {
            mVideoPlayer.restart();
        } else {
            mVideoPlayer.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before a player is attached are ignored, which lets the branches below skip null
        // checks.
        if (mVideoPlayer == null) {
            return;
        }
        if (v == mCenterStart) {
            startPlay();
        } else if (v == mBack) {
            // Back leaves full screen first, then the tiny window. Only in normal mode does it go
            // back in the activity.
            if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            } else if (mVideoPlayer.isTinyWindow()) {
                mVideoPlayer.exitTinyWindow();
            } else {
                onBackClicked();
            }
        } else if (v == mRestartPause) {
            // In other states, for example preparing or completed, this button does nothing.
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                startPlay();
            }
        } else if (v == mFullScreen) {
            if (mVideoPlayer.isNormal() || mVideoPlayer.isTinyWindow()) {
                mVideoPlayer.enterFullScreen();
            } else if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            }
        } else if (v == mReplay || v == mRetry) {
            startPlay();
        } else if (v == this) {
            // The bars toggle only in these four playback states; in any other state a tap on the
            // video area is ignored.
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused()
                    || mVideoPlayer.isBufferingPlaying() || mVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!mTopBottomVisible);
            }
        }
    }

    /**
     * The back button outside full screen: goes back in the activity.
     */
    protected void onBackClicked() {
        if (VideoUtil.scanForActivity(mContext) != null) {
            VideoUtil.scanForActivity(mContext).onBackPressed();
        }
    }

    protected void setTopBottomVisible(boolean visible) {
        mTop.setVisibility(visible ? VISIBLE : GONE);
        mBottom.setVisibility(visible ? VISIBLE : GONE);
        mTopBottomVisible = visible;
        if (visible) {
            // The auto-hide timer runs only while not paused, so bars shown on a paused video stay
            // until toggled off. This branch reads mVideoPlayer, so showing the bars needs an
            // attached player, while hiding them does not.
            if (!mVideoPlayer.isPaused() && !mVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        // The interval equals the total time, so only onFinish matters, and it fires five seconds
        // after start.
        mDismissTopBottomCountDownTimer = new CountDownTimer(5000, 5000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Hiding through setTopBottomVisible also cancels and clears this timer.
                setTopBottomVisible(false);
            }
        };
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
            mDismissTopBottomCountDownTimer = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (!mSeekEnable || mVideoPlayer == null) {
            return;
        }
        // A paused player is restarted before the seek, so releasing the bar resumes playback.
        if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }
        // The bar's progress is taken as a percentage of the duration. For example, duration
        // 200000 and progress 25 give 200000*25/100 = 50000, in the units getDuration returns.
        long position = (long) (mVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mVideoPlayer.seekTo(position);
        // Restarts the auto-hide countdown, so the bars stay for five seconds after the drag.
        startDismissTopBottomTimer();
    }

    @Override
    protected void updateProgress() {
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        // Secondary progress shows the buffered percentage alongside the played one.
        mSeek.setSecondaryProgress(mVideoPlayer.getBufferPercentage());
        // The played share runs from 0 to 100; position 30000 of 120000 gives 25. A zero duration
        // gives 0 instead of dividing by zero.
        mSeek.setProgress(duration > 0 ? (int) (100f * position / duration) : 0);
        // Both times go through formatTime, which reads its input as milliseconds.
        mPosition.setText(VideoUtil.formatTime(position));
        mDuration.setText(VideoUtil.formatTime(duration));
    }

    /**
     * Shows a message in the middle for 1.5 seconds.
     */
    @Override
    protected void showCenterTip(String tip) {
        // Cancelling the old timer stops an earlier tip's countdown from hiding this newer tip
        // early.
        if (mCenterTipCountDownTimer != null) {
            mCenterTipCountDownTimer.cancel();
        }
        mCenterTip.setText(tip);
        mCenterTip.setVisibility(VISIBLE);
        mCenterTipCountDownTimer = new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mCenterTip.setVisibility(GONE);
            }
        };
        mCenterTipCountDownTimer.start();
    }

    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        // For example, duration 60000 and progress 50 give 30000, which formatTime shows as "00:30
        // / 01:00".
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mCenterTip.setText(VideoUtil.formatTime(newPosition) + " / " + VideoUtil.formatTime(duration));
        mCenterTip.setVisibility(VISIBLE);
        // The seek bar previews the gesture's target position before it is applied.
        mSeek.setProgress(newPositionProgress);
    }

    @Override
    protected void hideChangePosition() {
        // The center tip is shared with showCenterTip and the volume and brightness gestures, so
        // hiding it here hides whichever of them is showing.
        mCenterTip.setVisibility(GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mCenterTip.setText("音量 " + newVolumeProgress + "%");
        mCenterTip.setVisibility(VISIBLE);
    }

    @Override
    protected void hideChangeVolume() {
        mCenterTip.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mCenterTip.setText("亮度 " + newBrightnessProgress + "%");
        mCenterTip.setVisibility(VISIBLE);
    }

    @Override
    protected void hideChangeBrightness() {
        mCenterTip.setVisibility(GONE);
    }
}
