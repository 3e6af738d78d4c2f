/*
 * Builds the on-screen controls for a video or audio player and keeps them in step with the player
 * held by the base class. init inflates the layout into this view, finds its widgets, wires click
 * and seek listeners and starts a 10-second timer that decides whether the bars appear at the
 * first playback branch. The base class drives the view through onPlayStateChanged, updateProgress
 * and the show/hide gesture methods, and user taps are forwarded to mVideoPlayer or to the two
 * listener interfaces. isShowAnswer is shared state: while it is true, every click is ignored and
 * no new question is looked for. isBanSpeed turns off both the seek bar and gesture seeking.
 * setAnswerInfo and setOnControlListener should be called before playback reaches a question or
 * vipPause runs, because those paths read the list and call the listener.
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
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.Common;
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
 * 普通的播放视频，全屏，非全屏操作
 */
public class CommonVideoPlayerController extends BaseVideoPlayerController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * The context inflates the layout and loads images. It is also cast to Activity to open the
     * speed dialog and to launch casting.
     */
    private final Context mContext;
    private ImageView mRestartPause;
    private TextView mPosition;
    private TextView mDuration;
    private SeekBar mSeek;
    private LinearLayout mLoading;
    private TextView mLoadText;
    private LinearLayout mError;
    private LinearLayout mCompleted;
    private TextView mReplay;
    private TextView mTitle;
    private LinearLayout mChangePositon;
    private TextView mChangePositionCurrent;
    private ProgressBar mChangePositionProgress;
    private LinearLayout mChangeBrightness;
    private ProgressBar mChangeBrightnessProgress;
    private LinearLayout mChangeVolume;
    private ProgressBar mChangeVolumeProgress;
    private Button mRetry;
    private LinearLayout mTop;
    private ImageView mBack;
    private LinearLayout mBottom;
    private ImageView mCenterStart;
    private ImageView mImage;
    private LinearLayout mWifi;
    private TextView tvError;
    private TextView tvMultiple;
    private Button mBtnWifiContinue;
    /**
     * Records whether the top, bottom and right bars are showing. A click on the controller's own
     * area flips it through setTopBottomVisible, and reset clears it.
     */
    private boolean topBottomVisible;
    /**
     * Created once on first use and reused. Each start restarts the full 8-second auto-hide
     * countdown.
     */
    private CountDownTimer mDismissTopBottomCountDownTimer;
    private LinearLayout mRight;
    private View llVipContainer;//非会员或教师，访问VIP资源时，显示此控件
    private boolean isShowController = true;//标识计时器内，是否显示顶部和右侧
    private ImageView mAudiobg;
    private ImageView ivLock;
    /**
     * String form of the playback speed, passed to the speed dialog. It is refreshed from the
     * player at branch 1 of onPlayStateChanged.
     */
    private String currentSpeed = "1.0";
    private LinearLayout centerTip;
    private TextView centerTiptv;
    private CountDownTimer centerTipCountDownTimer;
    private boolean isBanSpeed = false;//是否禁止拖动进度
    private OnControlListener onControlListener;
    private OnVideoPlayerControllerListener onVideoPlayerControllerListener;

    /**
     * Runs for 10 seconds from init. When it finishes, isShowController becomes false, so later
     * visits to branch 3 hide the bars instead of showing them.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set by vipPause and when a question appears. It is cleared 2.5 seconds after an option is
     * picked, and vipPause never clears it.
     */
    private boolean isShowAnswer = false;//是否在展示答题
    /**
     * Each entry holds a trigger time in whole seconds, a comma-separated option string and the
     * correct option. A null or empty list means no questions are shown.
     */
    private List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> answerList;//答题列表

    private View answerContainer;
    private View ivExpand;
    private MRecyclerView answerRecyclerview;

    private View llContainer;
    private ImageView ivImage;
    private ImageView ivAnswer;

    /**
     * When true, the VIP banner is shown and the cast button only shows a toast.
     */
    private boolean isTryPlay;//是否是试看
    private boolean showKnowledge;

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setmReplayVisible(int visible) {
        mReplay.setVisibility(visible);
    }

    /**
     * Both flags are stored before init runs, because init reads them to set up the banner and the
     * exercise button.
     */
    public CommonVideoPlayerController(@NonNull Context context, boolean isTryPlay, boolean showKnowledge) {
        super(context);
        this.mContext = context;
        this.isTryPlay = isTryPlay;
        this.showKnowledge = showKnowledge;
        init();
    }

    private void init() {
        // The layout is attached to this view first, so every findViewById call after it can find
        // its widget.
        LayoutInflater.from(mContext).inflate(R.layout.common_video_palyer_controller, this, true);
        mAudiobg = (ImageView) findViewById(R.id.audio_bg);
        mCenterStart = (ImageView) findViewById(R.id.center_start);
        ivLock = findViewById(R.id.iv_lock);
        mImage = (ImageView) findViewById(R.id.image);
        mTop = (LinearLayout) findViewById(R.id.top);
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        mBottom = (LinearLayout) findViewById(R.id.bottom);
        mRight = (LinearLayout) findViewById(R.id.right);

        tvMultiple = findViewById(R.id.tv_multiple);
        tvMultiple.setVisibility(View.VISIBLE);
        tvMultiple.setOnClickListener(this);
        findViewById(R.id.tv_screen).setOnClickListener(this);
        View ivExercise = findViewById(R.id.iv_exercise);
        // Only when showKnowledge is true does the exercise button get a click listener, so the
        // doExercise path is reachable only in that case.
        if (showKnowledge) {
            ivExercise.setOnClickListener(this);
            ivExercise.setVisibility(View.VISIBLE);
        } else {
            ivExercise.setVisibility(View.GONE);
        }

        llVipContainer = findViewById(R.id.ll_vip_container);
        llVipContainer.setVisibility(isTryPlay ? View.VISIBLE : View.GONE);
        TextView tvOpenVip = findViewById(R.id.tv_open_vip);
        // Teachers and VIP users get different banner and button texts in place of the layout
        // defaults.
        if (Common.isTeacherOrVip()) {
            tvOpenVip.setText("提升等级");
            TextView tvTips2=findViewById(R.id.tv_tips2);
            tvTips2.setText("如需继续观看，敬请提升教师等级，畅享全部学习资源~");
            TextView tvUpgradeVip=findViewById(R.id.iv_upgrade_vip);
            tvUpgradeVip.setText("去提升等级");
        }
        findViewById(R.id.iv_close).setOnClickListener(this);
        tvOpenVip.setOnClickListener(this);

        //答题相关
        answerContainer = findViewById(R.id.answer_container);
        ivExpand = findViewById(R.id.iv_expand);
        answerRecyclerview = findViewById(R.id.recyclerview);
        llContainer = findViewById(R.id.ll_container);
        ivImage = findViewById(R.id.iv_image);
        ivAnswer = findViewById(R.id.iv_answer);

        // Answer options are laid out in one horizontal row.
        answerRecyclerview.setLayoutManager(new MyLinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));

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


        // The audio background is loaded once here. Branch 1 of onPlayStateChanged shows it only
        // for non-video media.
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


        // Taps on the controller itself fall through to the last branch of onClick, which toggles
        // the bars.
        this.setOnClickListener(this);

        startCountDown();
    }

    private void startCountDown() {
        // The duration is 10,000 ms with a 1,000 ms interval. onTick is empty, so only onFinish
        // has an effect.
        countDownTimer = new CountDownTimer(1000 * 10, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                isShowController = false;
            }
        }.start();
    }

    //设置标题
    public void setTitle(String text) {
        // The title is parsed as HTML, so markup in the text is rendered rather than shown raw.
        mTitle.setText(Utils.fromHtml(text));
    }

    //设置封面
    public void setImage(String ImageUrl) {
        // A null or empty URL leaves the current cover unchanged.
        if (TextUtils.isEmpty(ImageUrl))
            return;

        // Load failures are logged and do not propagate to the caller.
        try {
            ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, mImage, ImageUrl);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    /**
     * Freezes the player behind the trial overlay. It sets isShowAnswer so every other click is
     * ignored, bans seeking and pauses playback. The close button then calls exit and the upgrade
     * button calls openVip, so onControlListener must be set before either is tapped.
     */
    public void vipPause() {
        isShowAnswer = true;
        setBanSpeed(true);
        mVideoPlayer.pause();
        findViewById(R.id.ll_try_container).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_vip_close).setOnClickListener(view -> {
            onControlListener.exit();
        });
        findViewById(R.id.iv_upgrade_vip).setOnClickListener(view -> {
            onControlListener.openVip();
        });
    }

    public void setShowBack(boolean showBack) {
        if (mBack!=null){
            mBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Only the icon changes here. The ban on seeking and the global lock flag are left as they
     * are.
     */
    public void setIsLock(boolean isLock) {
        if (ivLock!=null){
            ivLock.setImageResource(isLock ? R.drawable.video_lock_icon : R.drawable.video_unlock_icon);
        }
    }

    public void setImage(@DrawableRes int identifier) {
        mImage.setImageResource(identifier);
    }

    /**
     * Disables the seek bar and passes the opposite value to setNeedCrossSlip, so drag seeking on
     * the bar and through gestures is turned off together.
     */
    public void setBanSpeed(boolean banSpeed) {
        isBanSpeed = banSpeed;
        if (mSeek!=null){
            mSeek.setEnabled(!isBanSpeed);
        }
        setNeedCrossSlip(!isBanSpeed);
    }

    //播放状态发生改变
    @Override
    protected void onPlayStateChanged(int playState) {
        // The error panel is hidden up front, so only branches -3 and -1 show it again.
        mError.setVisibility(GONE);
        switch (playState) {
            case -3:
                cancelUpdateProgressTimer();
                // All bars are hidden first, then the top bar is shown again on its own above the
                // error panel.
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                // Branch -1 never sets this text, so after a -3 the error panel keeps this message
                // there too.
                tvError.setText("网络异常，请检查后重试！");
                mWifi.setVisibility(GONE);
                break;
            // Shows the Wi-Fi prompt. Its continue button leads to the btn_wifi_continue branch of
            // onClick.
            case -2:
                mImage.setVisibility(View.VISIBLE);
                mWifi.setVisibility(View.VISIBLE);
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
                mCompleted.setVisibility(View.GONE);
                mTop.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                break;
            case -1:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mTop.setVisibility(View.VISIBLE);
                mError.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                break;
            case 0:
                mImage.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                mLoading.setVisibility(View.GONE);
                mError.setVisibility(View.GONE);
                mCompleted.setVisibility(View.GONE);
                mTop.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                break;
            case 1:
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.VISIBLE);
                mLoadText.setText("正在准备...");
                mError.setVisibility(View.GONE);
                mCompleted.setVisibility(View.GONE);
                mTop.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);
                mWifi.setVisibility(GONE);
                // The audio background is shown only when the player reports non-video media.
                if (mVideoPlayer.isVideoPlayer()) {
                    mAudiobg.setVisibility(View.GONE);
                } else {
                    mAudiobg.setVisibility(View.VISIBLE);
                }
                // Float-to-string concatenation, for example 1.0f becomes "1.0", the format the
                // speed dialog receives.
                currentSpeed = mVideoPlayer.getSpeed(0f) + "";
                break;
            case 2:
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                // The progress timer starts here for video. For audio it is also started at branch
                // 3.
                startUpdateProgressTimer();
                mWifi.setVisibility(GONE);

                break;
            case 3:
                centerTip.setVisibility(GONE);
                mCompleted.setVisibility(View.GONE);
                mCenterStart.setVisibility(View.GONE);

                // Bars appear here only if the 10-second timer from init has not yet finished.
                if (isShowController) {
                    mTop.setVisibility(View.VISIBLE);
                    mRight.setVisibility(View.VISIBLE);
                    mBottom.setVisibility(View.VISIBLE);
                } else {
                    mTop.setVisibility(View.GONE);
                    mRight.setVisibility(View.GONE);
                    mBottom.setVisibility(View.GONE);
                }
                mImage.setVisibility(View.GONE);
                mLoading.setVisibility(View.GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_pause);
                // Audio keeps its bars permanently visible, while video starts the 8-second
                // auto-hide.
                if (!mVideoPlayer.isVideoPlayer()) {
                    startUpdateProgressTimer();
                    setTopBottomVisible(true);
                } else {
                    startDismissTopBottomTimer();
                }
                mWifi.setVisibility(GONE);
                break;
            case 4:
                mLoading.setVisibility(View.GONE);
                mRestartPause.setImageResource(R.drawable.ic_player_start);
                // Cancelling auto-hide keeps the bars up while the start icon is shown.
                cancelDismissTopBottomTimer();
                mWifi.setVisibility(GONE);
                mCenterStart.setVisibility(View.VISIBLE);
                mTop.setVisibility(View.VISIBLE);
                break;
            // Branches 5 and 6 both show the buffering loader. 5 shows the pause icon and restarts
            // auto-hide, while 6 shows the start icon and stops it.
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
            // Stops progress updates, shows the cover and the completed panel, and calls
            // onComplete if a listener is set.
            case 7:
                cancelUpdateProgressTimer();
                setTopBottomVisible(false);
                mImage.setVisibility(View.VISIBLE);
                mCompleted.setVisibility(View.VISIBLE);
                mWifi.setVisibility(GONE);
                mTop.setVisibility(View.VISIBLE);
                if (onControlListener != null) onControlListener.onComplete();
                break;
        }
    }

    //播放模式切换
    @Override
    protected void onPlayModeChanged(int playMode) {
    }

    @Override
    protected void reset() {
        // Puts the controls back to their initial look. It also cancels and drops the 10-second
        // timer, so isShowController keeps whatever value it has at that moment.
        topBottomVisible = false;
        cancelUpdateProgressTimer();
        cancelDismissTopBottomTimer();
        mSeek.setProgress(0);
        mSeek.setSecondaryProgress(0);

        mCenterStart.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.VISIBLE);


        mBottom.setVisibility(View.GONE);
        mRight.setVisibility(GONE);
        mTop.setVisibility(View.VISIBLE);

        mLoading.setVisibility(View.GONE);
        mError.setVisibility(View.GONE);
        mCompleted.setVisibility(View.GONE);

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void release() {
        // Release does exactly what reset does.
        reset();
    }

    @Override
    public void onClick(View v) {
        // While a question or the trial overlay is up, every tap is dropped, including back, retry
        // and the lock.
        if (isShowAnswer) return;
        int i = v.getId();
        if (i == R.id.center_start) {
            if (mVideoPlayer != null) {
                // A paused player is resumed. In any other state start is called instead.
                if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
                    mVideoPlayer.restart();
                } else {
                    mVideoPlayer.start();
                }
            }
        } else if (i == R.id.iv_close) {
            llVipContainer.setVisibility(GONE);

        } else if (i == R.id.tv_open_vip) {
            if (onControlListener != null) {
                onControlListener.openVip();
            }

        } else if (i == R.id.tv_multiple) {
            // Assumes mContext is an Activity, since the cast throws ClassCastException otherwise.
            // Picking "1.5", for example, shows "1.5X" and calls setSpeed(1.5f).
            SpeedSelectDialog.showDialog((Activity) (mContext), currentSpeed, (speed) -> {
                currentSpeed = speed;
                tvMultiple.setText(speed + "X");
                mVideoPlayer.setSpeed(Float.parseFloat(speed));

            });

        } else if (i == R.id.tv_screen) {
            // Trial playback cannot be cast. The toast text depends on whether the user is a
            // teacher or VIP.
            if (isTryPlay) {
                if (Common.isTeacherOrVip()) {
                    Utils.showToast("该视频需要教师LV1等级以上才能投屏！");
                } else {
                    Utils.showToast("该视频需要会员才能投屏！");
                }

            } else {
                if (mVideoPlayer != null) {
                    // Playback is paused before casting. If the context is not an Activity,
                    // nothing is launched and the player stays paused.
                    mVideoPlayer.pause();
                    if (mContext instanceof Activity) {
                        Activity activity = (Activity) mContext;
                        try {
                            DLNAMediaInfo mediaInfo = new DLNAMediaInfo();
                            mediaInfo.setName(TextTools.toString(mTitle.getText()));
                            mediaInfo.setUrl(mVideoPlayer.getPlayUrl());
                            //1 视频，2 音频
                            if (mVideoPlayer.isVideoPlayer()) {
                                mediaInfo.setType(1);
                            } else {
                                mediaInfo.setType(2);
                            }
                            // Duration and current position are narrowed from long to int
                            // milliseconds for the media info.
                            mediaInfo.setDuration((int) mVideoPlayer.getDuration());
                            mediaInfo.setPlayDuration((int) mVideoPlayer.getCurrentPosition());

                            activity.startActivity(DLNAMainActivity.newIntent(activity, mediaInfo));


                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }

                    }
                }

            }

        } else if (i == R.id.iv_exercise) {
            if (onControlListener != null) {
                onControlListener.doExercise();
            }

        } else if (i == R.id.back) {
            // A back listener, when set, replaces the default handling. Without one, back leaves
            // full screen or the tiny window, and in normal mode it does nothing.
            if (onVideoPlayerControllerListener != null) {
                onVideoPlayerControllerListener.doBack();
            } else if (mVideoPlayer.isFullScreen()) {
                mVideoPlayer.exitFullScreen();
            } else if (mVideoPlayer.isTinyWindow()) {
                mVideoPlayer.exitTinyWindow();
            }

        } else if (i == R.id.restart_or_pause) {
            // States other than playing or paused, with or without buffering, are ignored.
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
            mVideoPlayer.restart();

        } else if (i == R.id.replay) {
            // Replay reuses the retry button's click, so both end in mVideoPlayer.restart().
            mRetry.performClick();

        } else if (i == R.id.btn_wifi_continue) {
            // The flag is set before start, so the player can go ahead on a non-Wi-Fi connection.
            mVideoPlayer.setIsPlayNoWifi(true);
            mVideoPlayer.start();

        } else if (i == R.id.dlna_iv) {
            // Same casting flow as tv_screen, but without the trial-playback check.
            if (mVideoPlayer != null) {
                mVideoPlayer.pause();
                if (mContext instanceof Activity) {
                    Activity activity = (Activity) mContext;
                    try {
                        DLNAMediaInfo mediaInfo = new DLNAMediaInfo();
                        mediaInfo.setName(TextTools.toString(mTitle.getText()));
                        mediaInfo.setUrl(mVideoPlayer.getPlayUrl());
                        //1 视频，2 音频
                        if (mVideoPlayer.isVideoPlayer()) {
                            mediaInfo.setType(1);
                        } else {
                            mediaInfo.setType(2);
                        }
                        mediaInfo.setDuration((int) mVideoPlayer.getDuration());
                        mediaInfo.setPlayDuration((int) mVideoPlayer.getCurrentPosition());
                        activity.startActivity(DLNAMainActivity.newIntent(activity, mediaInfo));


                    } catch (Throwable e) {
                        LogUtils.e(e);
                    }

                }
            }

        } else if (i == R.id.iv_lock) {
            // Inverts the global lock flag. For example, if it is false, the icon switches to the
            // lock image, seeking is banned and the flag is stored as true.
            boolean isLock = GloableParams.isIsLock();
            ivLock.setImageResource(isLock ? R.drawable.video_unlock_icon : R.drawable.video_lock_icon);
            setBanSpeed(!isLock);
            GloableParams.setIsLock(!isLock);

        } else if (mVideoPlayer.isPlaying() || mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPlaying() || mVideoPlayer.isBufferingPaused()) {

            setTopBottomVisible(!topBottomVisible);

        }
    }

    public void setShowLock(boolean isShowLock) {
        this.isShowLock = isShowLock;
    }

    /**
     * Whether the lock icon is shown along with the bars.
     */
    private boolean isShowLock;

    /**
     * For audio, the argument is ignored and the bars and state are always set to visible. For
     * video, the argument is applied, and the auto-hide timer runs only when showing the bars
     * while not paused. Hiding the bars cancels the timer.
     */
    private void setTopBottomVisible(boolean visible) {
        if (!mVideoPlayer.isVideoPlayer()) {
            mTop.setVisibility(View.VISIBLE);
            mBottom.setVisibility(View.VISIBLE);
            mRight.setVisibility(View.VISIBLE);
            ivLock.setVisibility(isShowLock ? View.VISIBLE : View.GONE);
            topBottomVisible = true;
        } else {
            mTop.setVisibility(visible ? View.VISIBLE : View.GONE);
            mBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
            mRight.setVisibility(visible ? View.VISIBLE : View.GONE);
            ivLock.setVisibility((visible && isShowLock) ? View.VISIBLE : View.GONE);
            topBottomVisible = visible;
            if (visible) {
                if (!mVideoPlayer.isPaused() && !mVideoPlayer.isBufferingPaused()) {
                    startDismissTopBottomTimer();
                }
            } else {
                cancelDismissTopBottomTimer();
            }
        }
    }

    private void startDismissTopBottomTimer() {
        // Cancelling before start means each call restarts a full 8 seconds. The interval equals
        // the duration, so there are no ticks to handle.
        cancelDismissTopBottomTimer();
        if (mDismissTopBottomCountDownTimer == null) {
            mDismissTopBottomCountDownTimer = new CountDownTimer(8000, 8000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // For audio this call leaves the bars visible, since setTopBottomVisible
                    // always shows them in that case.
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
        // Only user drags update the time label here, and no seek happens yet. For example,
        // duration 240,000 ms at progress 25 gives 60,000 ms.
        if (fromUser) {
            long duration = mVideoPlayer.getDuration();
            long newPosition = (long) (duration * progress / 100.0F);
            mPosition.setText(VideoUtil.formatTime(newPosition));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Playback pauses while the thumb is being dragged.
        if (mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the percent is turned into milliseconds the same way as in
        // onProgressChanged. The player seeks there, playback resumes and the auto-hide timer
        // restarts.
        if (mVideoPlayer.isPaused() || mVideoPlayer.isBufferingPaused()) {
            mVideoPlayer.restart();
        }
        long duration = mVideoPlayer.getDuration();
        long newPosition = (long) (duration * seekBar.getProgress() / 100.0F);
        mVideoPlayer.seekTo(newPosition);
        mVideoPlayer.restart();
        startDismissTopBottomTimer();
    }

    //更新播放进度
    @Override
    protected void updateProgress() {
        long position = mVideoPlayer.getCurrentPosition();
        long duration = mVideoPlayer.getDuration();
        int bufferPercentage = mVideoPlayer.getBufferPercentage();
        mSeek.setSecondaryProgress(bufferPercentage);
        // Converts the position into the same 0–100 scale the seek handlers divide by. For
        // example, 30,000 of 120,000 ms gives 25. With a duration of 0, the float division gives
        // NaN or Infinity, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) (100f * position / duration);
        mSeek.setProgress(progress);
        mPosition.setText(VideoUtil.formatTime(position));
        mDuration.setText(VideoUtil.formatTime(duration));
        //通知进度更新
        if (onControlListener != null) onControlListener.updateProgress(progress);

        //根据进度，展示题目
        if (!isShowAnswer && answerList != null && answerList.size() > 0) {
            for (int i = 0; i < answerList.size(); i++) {
                int innerTime = answerList.get(i).getTimes();
                // The position is truncated to whole seconds, so 12,999 ms matches an entry with
                // time 12. Entries with an empty option string never trigger.
                if ((int) (position / 1000) == innerTime && !TextUtils.isEmpty(answerList.get(i).getOption())) {
                    isShowAnswer = true;
                    answerContainer.setVisibility(View.VISIBLE);
                    // Playback pauses with the center start and top bar hidden, and seeking is
                    // banned until an option is chosen.
                    mVideoPlayer.pause();
                    mCenterStart.setVisibility(View.GONE);
                    mTop.setVisibility(View.GONE);

                    setBanSpeed(true);
                    String options = answerList.get(i).getOption();

                    // These two listeners switch between the full option row and a collapsed
                    // icon-only view.
                    ivExpand.setOnClickListener(v -> {
                        llContainer.setVisibility(View.GONE);
                        ivImage.setImageResource(R.drawable.math_expand_answer_icon);
                        ivAnswer.setVisibility(View.VISIBLE);
                        ivExpand.setVisibility(View.GONE);
                    });

                    ivImage.setOnClickListener(v -> {
                        llContainer.setVisibility(View.VISIBLE);
                        ivImage.setImageResource(R.drawable.math_answer_icon);
                        ivAnswer.setVisibility(View.GONE);
                        ivExpand.setVisibility(View.VISIBLE);
                    });

                    if (!TextUtils.isEmpty(options)) {
                        //拆分字符串
                        String[] optionStr = options.split(",");

                        //选项列表
                        List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> optionList = new ArrayList<>();
                        for (String s : optionStr) {
                            MathVideoBean.ResultVoListBean.InfoVoList.OptionList infoList = new MathVideoBean.ResultVoListBean.InfoVoList.OptionList();
                            infoList.setOption(s);

                            if (s.equals(answerList.get(i).getAnswer())) {
                                infoList.setAnswer(s);
                            }

                            optionList.add(infoList);
                        }

                        MathAnswerAdapter adapter = new MathAnswerAdapter(mContext, optionList);
                        // Picking an option marks it selected, resumes playback and sets the seek
                        // ban back to the global lock flag. The panel is hidden after 2,500 ms,
                        // and isShowAnswer stays true until then, so clicks and new questions stay
                        // blocked.
                        adapter.setOnItemClickListener((view, position1) -> {
                            adapter.getItem(position1).setSelect(true);
                            adapter.notifyItemChanged(position1);
                            mVideoPlayer.restart();
                            setBanSpeed(GloableParams.isIsLock());
                            new Handler().postDelayed(() -> {
                                isShowAnswer = false;
                                answerContainer.setVisibility(View.GONE);
                            }, 2500L);
                        });


                        answerRecyclerview.setAdapter(adapter);
                    }


                }
            }
        }
    }


    @Override
    protected void showCenterTip(String message) {
        // Any running tip timer is cancelled, so the new message gets the full 1.5 seconds.
        if (centerTipCountDownTimer != null) {
            centerTipCountDownTimer.cancel();
            centerTipCountDownTimer = null;
        }
        centerTiptv.setText(message);
        centerTip.setVisibility(View.VISIBLE);
        // The duration is 1,500 ms and onTick is empty, so the tip simply disappears on finish.
        centerTipCountDownTimer = new CountDownTimer(1500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                if (centerTip != null) {
                    centerTip.setVisibility(GONE);
                    centerTipCountDownTimer = null;
                }

            }
        };
        centerTipCountDownTimer.start();
    }


    @Override
    protected void showChangePosition(long duration, int newPositionProgress) {
        mChangePositon.setVisibility(View.VISIBLE);
        // Uses the same percent-to-milliseconds conversion as the seek bar. For example, 200,000
        // ms at 50 gives 100,000 ms, and the seek bar and time label are moved to match.
        long newPosition = (long) (duration * newPositionProgress / 100.0F);
        mChangePositionCurrent.setText(VideoUtil.formatTime(newPosition));
        mChangePositionProgress.setProgress(newPositionProgress);
        mSeek.setProgress(newPositionProgress);
        mPosition.setText(VideoUtil.formatTime(newPosition));
    }

    @Override
    protected void hideChangePosition() {
        mChangePositon.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeVolume(int newVolumeProgress) {
        mChangeVolume.setVisibility(View.VISIBLE);
        mChangeVolumeProgress.setProgress(newVolumeProgress);
    }

    @Override
    protected void hideChangeVolume() {
        mChangeVolume.setVisibility(View.GONE);
    }

    @Override
    protected void showChangeBrightness(int newBrightnessProgress) {
        mChangeBrightness.setVisibility(View.VISIBLE);
        mChangeBrightnessProgress.setProgress(newBrightnessProgress);
    }

    @Override
    protected void hideChangeBrightness() {
        mChangeBrightness.setVisibility(View.GONE);
    }


    //设置答题信息
    public void setAnswerInfo(List<MathVideoBean.ResultVoListBean.InfoVoList.OptionList> answerList) {
        // Only the reference is stored. Every updateProgress call reads this list.
        this.answerList = answerList;
    }

    public void setOnControlListener(OnControlListener onControlListener) {
        this.onControlListener = onControlListener;
    }


    //播放控制回调
    public interface OnControlListener {
        void updateProgress(long position);

        void doExercise();

        void onComplete();

        void openVip();

        void exit();

    }

    public void setOnVideoPlayerControllerListener(OnVideoPlayerControllerListener onVideoPlayerControllerListener) {
        this.onVideoPlayerControllerListener = onVideoPlayerControllerListener;
    }

    /**
     * When set, doBack replaces the built-in full-screen and tiny-window exit on the back button.
     */
    public interface OnVideoPlayerControllerListener {
        void doBack();

    }
}
