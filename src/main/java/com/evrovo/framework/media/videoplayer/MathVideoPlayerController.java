/*
 * Drives an on-screen control overlay for a video or audio player: it inflates its layout into
 * itself, wires click and seek handlers, and turns play-state codes into overlay visibility in
 * onPlayStateChanged. Each updateProgress tick refreshes the seek bar and time labels and checks
 * the answer list. When the playback second matches an entry, playback pauses, seeking is disabled
 * and the options are shown. Tapping an option resumes playback and hides the panel 2.5 seconds
 * later. The isShowAnswer flag is shared state that blocks onClick. The global lock flag in
 * GloableParams gates speed, casting and play/pause. Top, bottom and right bars auto-hide on an 8
 * second timer.
 */
package com.evrovo.framework.media.videoplayer;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.dlnacast.DLNAMainActivity;
import com.evrovo.framework.dlnacast.DLNAMediaInfo;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 扩展界面
 */

public class MathVideoPlayerController extends BaseVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Used for inflation, image loading and starting activities; casting only proceeds when it is
     * an Activity, while the speed dialog casts it without checking.
     */
    private final Context mContext;
    /**
     * Starts true and is set false by the 10 second timer from startCountDown. It is read only in
     * play state 3, so bars appear when that state is entered within those first 10 seconds.
     */
    private boolean isShowController = true;
    private ImageView mCenterStart;
    private ImageView mImage;
    private LinearLayout mTop;
    private ImageView mBack;
    private TextView mTitle;
    private LinearLayout mBottom;
    private LinearLayout mRight;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private LinearLayout mError;
    private Button mRetry;
    private LinearLayout mCompleted;
    private LinearLayout mWifi;
    private Button mBtnWifiContinue;
    private LinearLayout centerTip;
    private TextView centerTiptv;
    //audio
    private ImageView mAudiobg;

    private TextView tvError;
    private TextView tvMultiple;//倍速
    /**
     * Membership banner; init hides it for free content or members, and its close button only
     * hides it again.
     */
    private View llVipContainer;
    /**
     * Holds the single pending hide timer for the center tip; showCenterTip cancels and replaces
     * it.
     */
    private CountDownTimer centerTipCountDownTimer;
    /**
     * One-shot 10 second timer started from init; reset cancels and nulls it, and nothing here
     * restarts it.
     */
    private CountDownTimer countDownTimer;
    private View answerContainer;
    private View ivExpand;
    private MRecyclerView answerRecyclerview;
    /**
     * Quiz points. For each entry, times is compared in whole seconds with the playback position,
     * option holds comma-separated choices, and answer is compared with each choice.
     */
    private List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> answerList;
    private ImageView ivImage;
    private ImageView ivAnswer;
    private View llContainer;
    /**
     * Only decides whether the lock icon may appear when the bars are shown in
     * setTopBottomVisible.
     */
    private boolean isShowLock;

    /**
     * mReplay is bound in init, which the constructor runs, so this works on any constructed
     * instance.
     */
    public void setmReplayVisible(int visibility) {
        this.mReplay.setVisibility(visibility);
    }

    private TextView mReplay;
    private ImageView ivLock;
    /**
     * Kept as a string because it is handed to the speed dialog and later parsed with
     * Float.parseFloat; play state 1 refreshes it from the player.
     */
    private String currentSpeed = "1.0";
    private boolean isBanSpeed = false;
    /**
     * While true, onClick ignores every view it handles and updateProgress stops matching quiz
     * points. Both a quiz match and vipPause set it. It is cleared only by the delayed task after
     * an option is tapped.
     */
    private boolean isShowAnswer = false;
    private OnControlListener onControlListener;
    private OnVideoPlayerControllerListener onVideoPlayerControllerListener;
    /**
     * Together with the global member flag, hides the membership banner and permits casting
     * through tv_screen.
     */
    private boolean isFree;
    /**
     * Controls whether the exercise button is shown and gets a click listener.
     */
    private boolean showKnowledge;

    /**
     * The flags must be assigned before init, because init reads both of them while binding views.
     */
    public MathVideoPlayerController(@NonNull Context context, boolean isFree, boolean showKnowledge) {
        super(context);
        this.mContext = context;
        this.isFree = isFree;
        this.showKnowledge = showKnowledge;
        init();
    }

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this controller and
     * findViewById searches it directly.
     */
    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.math_video_palyer_controller, this, true);
        mAudiobg = (ImageView) findViewById(R.id.audio_bg);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        ivLock = (ImageView) findViewById(R.id.iv_lock);
        mImage = (ImageView) findViewById(R.id.image);
        mTop = (LinearLayout) findViewById(R.id.top);
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mRight = (LinearLayout) findViewById(R.id.right);
        tvMultiple = findViewById(R.id.tv_multiple);
        tvMultiple.setOnClickListener(this);
        findViewById(R.id.tv_screen).setOnClickListener(this);
        View ivExercise = findViewById(R.id.iv_exercise);
        // When hidden, the exercise button also gets no listener, so doExercise cannot be reached
        // from it.
        if (showKnowledge) {
            ivExercise.setOnClickListener(this);
            ivExercise.setVisibility(View.VISIBLE);
        } else {
            ivExercise.setVisibility(View.GONE);
        }
        llVipContainer = findViewById(R.id.ll_vip_container);
        // The banner appears only for paid content when the user is not a member.
        llVipContainer.setVisibility(isFree || GloableParams.isIsPtMember() ? View.GONE : View.VISIBLE);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.tv_open_vip).setOnClickListener(this);
        answerContainer = findViewById(R.id.answer_container);
        ivExpand = findViewById(R.id.iv_expand);
        answerRecyclerview = (MRecyclerView) findViewById(R.id.recyclerview);
        llContainer = findViewById(R.id.ll_container);
        ivImage = (ImageView) findViewById(R.id.iv_image);
        ivAnswer = (ImageView) findViewById(R.id.iv_answer);
        // 0: horizontal
        answerRecyclerview.setLayoutManager(new MyLinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mRestartPause = (ImageView) findViewById(R.id.restart_or_pause);
        mPosition = (TextView) findViewById(R.id.position);
        mDuration = (TextView) findViewById(R.id.duration);
        mSeek = (SeekBar) findViewById(R.id.seek);
        mLoading = (LinearLayout) findViewById(R.id.loading);
        mLoadText = (TextView) findViewById(R.id.load_text);
        mChangePositon = (LinearLayout) findViewById(R.id.change_position);
        mChangePositionCurrent = (TextView) findViewById(R.id.change_position_current);
        mChangePositionProgress = (ProgressBar) findViewById(R.id.change_position_progress);
        mChangeBrightness = (LinearLayout) findViewById(R.id.change_brightness);
        mChangeBrightnessProgress = (ProgressBar) findViewById(R.id.change_brightness_progress);
        mChangeVolume = (LinearLayout) findViewById(R.id.change_volume);
        mChangeVolumeProgress = (ProgressBar) findViewById(R.id.change_volume_progress);
        mError = (LinearLayout) findViewById(R.id.error);
        tvError = (TextView) findViewById(R.id.tv_error);
        mRetry = (Button) findViewById(R.id.retry);
        mCompleted = (LinearLayout) findViewById(R.id.completed);
        mReplay = (TextView) findViewById(R.id.replay);
        mWifi = (LinearLayout) findViewById(R.id.wifi);
        mBtnWifiContinue = (Button) findViewById(R.id.btn_wifi_continue);
        centerTip = (LinearLayout) findViewById(R.id.center_tip);
        centerTiptv = (TextView) findViewById(R.id.center_tip_tv);
        // Loads the fixed audio background once; play state 1 later decides whether it is shown.
        ImageLoaderUtil.getBitmap(mContext, mAudiobg, R.drawable.expand_audio_bg);
        findViewById(R.id.dlna_iv).setOnClickListener(this);

        mCenterStart.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mRestartPause.setOnClickListener(this);
        mRetry.setOnClickListener(this);
        mReplay.setOnClickListener(this);
        mSeek.setOnSeekBarChangeListener(this);
        mBtnWifiContinue.setOnClickListener(this);

        ivLock.setOnClickListener(this);

        // Clicks on the controller background reach the final else branch of onClick, which
        // toggles the bars.
        setOnClickListener(this);
        // Runs after all views are bound; the timer only flips isShowController.
        startCountDown();
    }

    private void startCountDown() {
        // 10000 ms in total with 1000 ms ticks; ticks do nothing, and only onFinish matters.
        countDownTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                isShowController = false;
            }
        }.start();
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    public void setTitle(String title) {
        // The title is passed through fromHtml, so markup in it is rendered rather than shown as
        // text.
        mTitle.setText(Utils.fromHtml(title));
    }

    /**
     * 加载封面图片
     *
     * @param picUrl 图片网址
     */
    public void setImage(String picUrl) {
        // A null or empty URL leaves the current cover unchanged, and loader exceptions are logged
        // rather than rethrown.
        if (!TextUtils.isEmpty(picUrl)) {
            try {
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mImage, picUrl);
            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Sets isShowAnswer so onClick ignores every view it handles, disables seeking and pauses
     * playback. onControlListener must be set before the two trial buttons are tapped.
     */
    public void vipPause() {
        isShowAnswer = true;
        setBanSpeed(true);
        mVideoPlayer.pause();
        findViewById(R.id.ll_try_container).setVisibility(View.VISIBLE);
        // These buttons use their own lambdas rather than onClick, so they still respond while
        // isShowAnswer blocks onClick.
        findViewById(R.id.iv_vip_close).setOnClickListener(view -> onControlListener.exit());
        findViewById(R.id.iv_upgrade_vip).setOnClickListener(view -> onControlListener.openVip());
    }

    /**
     * 是否显示返回按钮
     *
     * @param visibility
     */
    public void setShowBack(boolean visibility) {
        if (mBack != null) {
            mBack.setVisibility(visibility ? VISIBLE : GONE);
        }
    }

    /**
     * Only swaps the icon; the global lock flag and the seek ban are left as they are.
     */
    public void setIsLock(boolean isLock) {
        if (ivLock != null) {
            ivLock.setImageResource(isLock ? R.drawable.video_lock_icon : R.drawable.video_unlock_icon);
        }
    }

    /**
     * 用本地图片资源设置封面
     *
     * @param resId 图片的id,不是url
     */
    public void setImage(@DrawableRes int resId) {
        mImage.setImageResource(resId);
    }

    /**
     * Disables the seek bar and the base class cross-slip gesture, not the speed dialog, which is
     * gated only by the lock flag. The isBanSpeed field just records the value.
     */
    public void setBanSpeed(boolean banSpeed) {
        isBanSpeed = banSpeed;
        if (mSeek != null) {
            mSeek.setEnabled(!banSpeed);
        }
        setNeedCrossSlip(!banSpeed);
    }

    @Override
    protected void onPlayStateChanged(int playState) {
        // The error panel is cleared up front, so only states -3 and -1 leave it visible.
        mError.setVisibility(GONE);
        switch (playState) {
            // Shows the cover and hides the loading, Wi-Fi, error, completed, top and center-start
            // views.
            case 0:
                mImage.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
            case 1:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mWifi.setVisibility(GONE);
                //音频
                if (mVideoPlayer.isVideoPlayer()) {
                    mAudiobg.setVisibility(View.GONE);
                } else {
                    mAudiobg.setVisibility(View.VISIBLE);
                }
                // Refreshes currentSpeed from the player so the speed dialog opens on the current
                // rate; the float is concatenated into a string such as "1.0".
                currentSpeed = mVideoPlayer.getSpeed(0) + "";
                break;
            case 2:
                mImage.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                // The base class progress timer is what drives updateProgress and with it the quiz
                // matching.
                startUpdateProgressTimer();
                mWifi.setVisibility(GONE);
                break;
            case 3:
                mCompleted.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                centerTip.setVisibility(GONE);
                // Bars appear here only while isShowController is still true, that is before the
                // 10 second countdown ends.
                if (isShowController) {
                    mTop.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                    mRight.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                }

                mImage.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                // For audio the bars stay up and the progress timer is started here; for video the
                // auto-hide timer is started instead.
                if (!mVideoPlayer.isVideoPlayer()) {
                    startUpdateProgressTimer();
                    setTopBottomVisible(true);
                } else {
                    startDismissTopBottomTimer();
                }
                mWifi.setVisibility(GONE);
                break;
            // Shows the start icon and the center button, and cancels auto-hide so the bars stay
            // up while paused.
            case 4:
                mLoading.setVisibility(GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                cancelDismissTopBottomTimer();
                mWifi.setVisibility(GONE);
                mCenterStart.setVisibility(View.VISIBLE);
                mTop.setVisibility(View.VISIBLE);
                break;
            // States 5 and 6 both show the buffering text. State 5 shows the pause icon and keeps
            // auto-hide running, while state 6 shows the start icon and cancels it.
            case 5:
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                mLoadText.setText("正在缓冲...");
                startDismissTopBottomTimer();
                mWifi.setVisibility(GONE);
                break;
            case 6:
                mLoading.setVisibility(View.VISIBLE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                mLoadText.setText("正在缓冲...");
                cancelDismissTopBottomTimer();
                mWifi.setVisibility(GONE);
                break;
            // Stops progress updates, hides the bars, then shows the top bar again so back stays
            // reachable, with a network error message.
            case -3:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                tvError.setText("网络异常，请检查后重试！");
                mWifi.setVisibility(GONE);
                break;
            // Same as -3, but tvError keeps whatever text it already holds.
            case -1:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                break;
            // Stops progress, then shows the cover, the completed panel and the top bar.
            case 7:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(View.VISIBLE);
                mCompleted.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                mTop.setVisibility(View.VISIBLE);
                break;
            // Ends with only the Wi-Fi prompt visible, because the later GONE overrides the
            // cover's VISIBLE.
            case -2:
                mImage.setVisibility(View.VISIBLE);
                mWifi.setVisibility(View.VISIBLE);
                mImage.setVisibility(GONE);
                mLoading.setVisibility(GONE);
                mError.setVisibility(GONE);
                mCompleted.setVisibility(GONE);
                mTop.setVisibility(GONE);
                mCenterStart.setVisibility(GONE);
                break;
        }
    }

    @Override

    protected void onPlayModeChanged(int playMode) {
    }

    /**
     * Returns the overlay to its initial look and stops all timers, including the 10 second
     * countdown. isShowController therefore keeps whatever value it had.
     */
    @Override
    protected void reset() {
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mCenterStart.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);
        mBottom.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
        mTop.setVisibility(View.VISIBLE);

        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mCompleted.setVisibility(View.GONE);
        // Nulling the timer makes a second reset or release skip the cancel.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void release() {
        reset();
    }

    @Override
    public void onClick(View v) {
        // While a quiz or the VIP pause is shown, every click routed here is ignored, including
        // back and lock.
        if (isShowAnswer) {
            return;
        }
        int i = v.getId();
        if (i == R.id.center_start) {
            if (mVideoPlayer != null) {
                // Resumes a paused or buffering-paused player with restart and otherwise starts it
                // from scratch.
                if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                } else {
                    mVideoPlayer.start();
                }
            }
        } else if (i == R.id.iv_close) {//关闭vip弹窗
            llVipContainer.setVisibility(View.GONE);
        } else if (i == R.id.tv_open_vip) {
            if (onControlListener != null) {
                onControlListener.openVip();
            }
        } else if (i == R.id.tv_multiple) {//倍速
            // With the global lock on, the speed dialog does not open.
            if (GloableParams.isIsLock()) {
                return;
            }
            // The callback stores the chosen string, labels the button, for example "1.5" becomes
            // "1.5X", and sets the rate to the parsed float 1.5f.
            SpeedSelectDialog.showDialog((Activity) mContext, currentSpeed, speed -> {
                currentSpeed = speed;
                tvMultiple.setText(speed + "X");
                mVideoPlayer.setSpeed(Float.parseFloat(speed));
            });
        } else if (i == R.id.tv_screen) {//投屏
            if (GloableParams.isIsLock()) {
                return;
            }
            // Casting is offered only for free content or members; everyone else gets a toast.
            if (isFree || GloableParams.isIsPtMember()) {
                if (mVideoPlayer != null) {
                    // Local playback is paused before handing off, so it stays paused even if
                    // building or starting the cast screen throws.
                    mVideoPlayer.pause();
                    if (mContext instanceof Activity) {
                        try {
                            DLNAMediaInfo dlnaMediaInfo = new DLNAMediaInfo();
                            dlnaMediaInfo.setName(TextTools.toString(mTitle.getText()));
                            dlnaMediaInfo.setUrl(mVideoPlayer.getPlayUrl());
                            // 1: video, 2: audio
                            if (mVideoPlayer.isVideoPlayer()) {
                                dlnaMediaInfo.setType(1);
                            } else {
                                dlnaMediaInfo.setType(2);
                            }
                            // Duration and current position are narrowed from long to int for the
                            // cast info.
                            dlnaMediaInfo.setDuration((int) mVideoPlayer.getDuration());
                            dlnaMediaInfo.setPlayDuration((int) mVideoPlayer.getCurrentPosition());
                            mContext.startActivity(DLNAMainActivity.newIntent(mContext, dlnaMediaInfo));
                        } catch (Throwable throwable) {
                            LogUtils.e(throwable);
                        }
                    }
                }
            } else {
                Utils.showToast("该视频需要会员才能投屏！");
            }
        } else if (i == R.id.iv_exercise) {
            if (onControlListener != null) {
                onControlListener.doExercise();
            }
        } else if (i == R.id.back) {
            // A registered listener replaces the default back handling entirely; without one, back
            // leaves full screen or the tiny window, and in normal mode it does nothing.
            if (onVideoPlayerControllerListener != null) {
                onVideoPlayerControllerListener.doBack();
            } else {
                if (mVideoPlayer.isFullScreen()) {
                    mVideoPlayer.exitFullScreen();
                } else if (mVideoPlayer.isTinyWindow()) {
                    mVideoPlayer.exitTinyWindow();
                }
            }
        } else if (i == R.id.restart_or_pause) {
            // With the lock on, play/pause is ignored.
            if (GloableParams.isIsLock()) {
                return;
            }
            // Toggles play and pause, treating buffering states like their plain counterparts.
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isBufferingPlaying()) {
                mVideoPlayer.pause();
            } else if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                mVideoPlayer.restart();
            }
        } else if (i == R.id.full_screen) {
            if (mVideoPlayer.isNormal() || mVideoPlayer.isTinyWindow()) {
                mVideoPlayer.enterFullScreen();
            } else if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            }
        } else if (i == R.id.retry) {
            // Retry and replay both restart the player.
            mVideoPlayer.restart();
        } else if (i == R.id.replay) {
            // Delegates to the retry button, so replay behaves exactly like retry.
            mRetry.performClick();
        } else if (i == R.id.btn_wifi_continue) {
            // Records permission to play without Wi-Fi before starting, so start proceeds past the
            // Wi-Fi prompt.
            mVideoPlayer.setIsPlayNoWifi(true);
            mVideoPlayer.start();
        } else if (i == R.id.dlna_iv) {
            // Same handover as tv_screen, but without the lock and membership gates.
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
                if (mContext instanceof Activity) {
                    try {
                        DLNAMediaInfo dlnaMediaInfo = new DLNAMediaInfo();
                        dlnaMediaInfo.setName(TextTools.toString(mTitle.getText()));
                        dlnaMediaInfo.setUrl(mVideoPlayer.getPlayUrl());

                        // 1: video, 2: audio
                        if (mVideoPlayer.isVideoPlayer()) {
                            dlnaMediaInfo.setType(1);
                        } else {
                            dlnaMediaInfo.setType(2);
                        }

                        dlnaMediaInfo.setDuration((int) mVideoPlayer.getDuration());
                        dlnaMediaInfo.setPlayDuration((int) mVideoPlayer.getCurrentPosition());

                        mContext.startActivity(DLNAMainActivity.newIntent(mContext, dlnaMediaInfo));
                    } catch (Throwable throwable) {
                        LogUtils.e(throwable);
                    }
                }
            }
        } else if (i == R.id.iv_lock) {
            // Reads the current lock state and then writes its inverse. For example, unlocked
            // (false) shows the lock icon, disables seeking and stores true.
            boolean isLock = GloableParams.isIsLock();
            ivLock.setImageResource(isLock ? R.drawable.video_unlock_icon : R.drawable.video_lock_icon);
            setBanSpeed(!isLock);
            GloableParams.setIsLock(!isLock);
        } else {
            // Background taps toggle the bars only while playing, paused or buffering.
            if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPlaying() || mVideoPlayer.isBufferingPaused()) {
                setTopBottomVisible(!topBottomVisible);
            }
        }
    }

    /**
     * Mirrors whether the bars are shown, so the background tap can invert it.
     */
    private boolean topBottomVisible;

    private void setTopBottomVisible(boolean visible) {
        // For audio the bars are always shown whatever visible says, and no auto-hide timer runs.
        if (!mVideoPlayer.isVideoPlayer()) {
            mTop.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            ivLock.setVisibility(isShowLock ? View.VISIBLE : View.GONE);
            topBottomVisible = true;
            return;
        }

        mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
        mRight.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The lock icon follows the bars but appears only when isShowLock allows it.
        ivLock.setVisibility(visible && isShowLock ? VISIBLE : GONE);
        topBottomVisible = visible;
        if (visible) {
            // Auto-hide is armed only while playback is not paused, so a paused screen keeps its
            // bars.
            if (!mVideoPlayer.isPaused() && !mVideoPlayer.isBufferingPaused()) {
                startDismissTopBottomTimer();
            }
        } else {
            cancelDismissTopBottomTimer();
        }
    }

    private CountDownTimer mDismissTopBottomCountDownTimer;

    /**
     * The timer is built lazily once and reused; cancelling then starting restarts the full 8
     * seconds each time.
     */
    private void startDismissTopBottomTimer() {
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            // The interval equals the duration, so only onFinish has an effect.
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    setTopBottomVisible(false);
                }
            };
        }
        mDismissTopBottomCountDownTimer.start();
    }

    private void cancelDismissTopBottomTimer() {
        if (mDismissTopBottomCountDownTimer != null) {
            mDismissTopBottomCountDownTimer.cancel();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Treats the seek progress as a percentage. For example, a 200000 ms duration at
            // progress 25 gives 50000 ms. It only updates the label; the seek happens when the
            // drag ends.
            long newPosition = (long) (mVideoPlayer.getDuration() * progress / 100f);
            mPosition.setText(VideoUtil.formatTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback is paused while dragging so the timer does not keep overwriting the thumb.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Resumes a paused player, seeks to the percentage position and restarts, so playback
        // always continues after a drag. Auto-hide is then re-armed.
        if (mVideoPlayer.isBufferingPaused() || mVideoPlayer.isPaused()) {
            mVideoPlayer.restart();
        }
        long position = (long) (mVideoPlayer.getDuration() * seekBar.getProgress() / 100f);
        mVideoPlayer.seekTo(position);
        mVideoPlayer.restart();
        startDismissTopBottomTimer();
    }

    @Override
    protected void updateProgress() {
        // Position and duration drive both labels and the seek bar, and the raw position is
        // forwarded to the listener.
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        mSeek.setSecondaryProgress(bufferPercentage);
        // Float division gives a percentage, for example 30000 of 120000 gives 25. With a zero
        // duration the result is infinity or NaN, which the int cast turns into Integer.MAX_VALUE
        // or 0.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mPosition.setText(VideoUtil.formatTime(position));
        mDuration.setText(VideoUtil.formatTime(duration));
        if (onControlListener != null) {
            onControlListener.updateProgress(position);
        }

        if (!isShowAnswer && answerList != null && answerList.size() > 0) {
            for (int i = 0; i < answerList.size(); i++) {
                int times = answerList.get(i).getTimes();
                // The position is truncated to whole seconds, so 65900 ms matches an entry whose
                // times is 65; entries with an empty option never trigger.
                if ((int) (position / 1000) == times && !TextUtils.isEmpty(answerList.get(i).getOption())) {
                    isShowAnswer = true;
                    answerContainer.setVisibility(View.VISIBLE);
                    // Pausing, hiding the center button and top bar, and disabling seeking keep
                    // the viewer on the question until an option is tapped.
                    mVideoPlayer.pause();
                    mCenterStart.setVisibility(View.GONE);
                    mTop.setVisibility(View.GONE);
                    setBanSpeed(true);
                    String option = answerList.get(i).getOption();//选项
                    // The expand button collapses the panel down to the answer icon, and tapping
                    // the image expands it again.
                    ivExpand.setOnClickListener(view -> {
                        llContainer.setVisibility(View.GONE);
                        ivImage.setImageResource(R.drawable.math_expand_answer_icon);
                        ivAnswer.setVisibility(View.VISIBLE);
                        ivExpand.setVisibility(View.GONE);
                    });
                    ivImage.setOnClickListener(view -> {
                        llContainer.setVisibility(View.VISIBLE);
                        ivImage.setImageResource(R.drawable.math_answer_icon);
                        ivAnswer.setVisibility(View.GONE);
                        ivExpand.setVisibility(View.VISIBLE);
                    });
                    if (!TextUtils.isEmpty(option)) {
                        // For example, "A,B,C" becomes three items; only the item equal to the
                        // entry's answer gets an answer value set.
                        String[] split = option.split(",");
                        List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> list = new ArrayList<>();
                        for (String s : split) {
                            MathVideoBean.ResultVoListBean.InfoVoList.OptionList optionList = new MathVideoBean.ResultVoListBean.InfoVoList.OptionList();
                            optionList.setOption(s);
                            if (s.equals(answerList.get(i).getAnswer())) {
                                optionList.setAnswer(s);
                            }
                            list.add(optionList);
                        }
                        MathAnswerAdapter adapter = new MathAnswerAdapter(mContext, list);
                        // Marks the tapped item selected, resumes playback and restores seeking
                        // according to the lock flag. The panel hides and clicks unblock only 2.5
                        // seconds later.
                        adapter.setOnItemClickListener((view, position1) -> {
                            MathVideoBean.ResultVoListBean.InfoVoList.OptionList item = adapter.getItem(position1);
                            item.setSelect(true);
                            adapter.notifyItemChanged(position1);
                            mVideoPlayer.restart();
                            setBanSpeed(GloableParams.isIsLock());
                            // A Handler built without arguments posts to the looper of the thread
                            // that handles the tap.
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                isShowAnswer = false;
                                answerContainer.setVisibility(View.GONE);
                            }, 2500);
                        });
                        answerRecyclerview.setAdapter(adapter);
                    }
                }
            }
        }
    }

    /**
     * 设置中间提示文字,1.5秒后隐藏提示框
     *
     * @param tip
     */

    @Override
    protected void showCenterTip(String tip) {
        // Cancelling the previous timer means repeated tips each stay up a full 1500 ms from their
        // own call.
        if (centerTipCountDownTimer != null) {
            centerTipCountDownTimer.cancel();
            centerTipCountDownTimer = null;
        }
        centerTip.setVisibility(View.VISIBLE);
        centerTiptv.setText(tip);
        centerTipCountDownTimer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The timer nulls itself after hiding the tip, so the next call finds nothing to
                // cancel.
                if (centerTip != null) {
                    centerTip.setVisibility(View.GONE);
                    centerTipCountDownTimer = null;
                }
            }
        };
        centerTipCountDownTimer.start();
    }


    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        mChangePositon.setVisibility(View.VISIBLE);
        // Uses the same percentage conversion as the seek bar and moves the bar and position label
        // to match; no seek is issued here.
        long newPosition = (long) (duration * newPositionProgress / 100f);
        mChangePositionCurrent.setText(VideoUtil.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mPosition.setText(VideoUtil.formatTime(newPosition));
    }

    @Override
    protected void hideChangePosition() {
        mChangePositon.setVisibility(GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        // The overlay stays visible until the matching hide method is called.
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        // Same pattern as volume: visible until hideChangeBrightness runs.
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(GONE);
    }

    /**
     * The list reference is read on every progress tick; null or empty turns off quiz matching.
     */
    public void setAnswerInfo(List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> list) {
        this.answerList = list;
    }

    /**
     * Required by vipPause's buttons and otherwise checked for null before use.
     */
    public void setOnControlListener(OnControlListener listener) {
        this.onControlListener = listener;
    }

    public void setOnVideoPlayerControllerListener(OnVideoPlayerControllerListener listener) {
        this.onVideoPlayerControllerListener = listener;
    }

    /**
     * Takes effect the next time setTopBottomVisible runs.
     */
    public void setShowLock(boolean showLock) {
        isShowLock = showLock;
    }

    /**
     * When set, this replaces the default full-screen and tiny-window handling of the back button.
     */
    public interface OnVideoPlayerControllerListener {
        void doBack();
    }

    /**
     * Receives the position on every progress tick, and the exercise, membership and exit actions
     * from the overlay buttons.
     */
    public interface OnControlListener {
        void updateProgress(long time);//当前进度，毫秒

        void doExercise();//去练习

        void openVip();//开通会员

        void exit();//退出
    }
}
