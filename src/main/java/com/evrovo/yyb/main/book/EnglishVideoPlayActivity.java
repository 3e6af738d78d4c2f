/*
 * Plays one lesson video full screen and records how long it was watched. Users who have neither a
 * free video nor a membership get a timed trial. newIntent packs the launch extras that onCreate
 * and initData read back. initData checks the URL and the trial rules, wires the controller and
 * starts playback after a short delay. The player listener adds up playing time in mPlayDuration
 * as the play state changes. That total is reported on completion, on exit through the tips
 * dialog, or from onDestroy via addPlayRecord, depending on the module id.
 */
package com.evrovo.yyb.main.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.evrovo.book.clickread.model.ClickReadPresenter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videoplayer.MathVideoPlayerController;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.math.MathTipsDialog;
import com.evrovo.yyb.trainingcamp.phonics.dialog.TCPhonicsGetPointsDialog;
import com.evrovo.yyb.trainingcamp.phonics.presenter.TCPhonicsPresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class EnglishVideoPlayActivity extends BaseActivity {

    private String mBookId;
    private String mModuleId;
    private String mPromoteGroup;
    private String mVideoId;
    private String mVideoName;
    private String mVideoUrl;
    /**
     * Trial length in seconds, from the "trialTime" extra. updateProgress multiplies it by 1000 to
     * compare it with the player's millisecond progress.
     */
    private int mTrialTime;
    private int mTotalTime;
    private boolean isFree;
    /**
     * True when the video is not free and the user is not a member, so playback stops at the trial
     * limit.
     */
    private boolean isNeedTryPlay;
    private MathVideoPlayerController mPlayerController;
    private MyVideoPlayer mVideoPlayer;
    /**
     * Latches after the first trial-limit pause, so vipPause runs only once per activity.
     */
    private boolean isShowVip;
    /**
     * Milliseconds of playing time from segments already closed by a new prepare, a pause or
     * completion.
     */
    private long mPlayDuration;
    /**
     * Start of the open playing segment in milliseconds; 0 means no segment is open.
     */
    private long mPlayStartTime;
    private boolean isPlayComplete;
    private TCPhonicsPresenter mTCPhonicsPresenter;
    private boolean isEndCamp;
    private boolean isNextStep;

    /**
     * The extra keys written here must match the ones read in onCreate and initData.
     */
    public static Intent newIntent(Context context,String bookId,String moduleId,String promoteGroup,String videoId,String videoName,String videoUrl,int trialTime,int totalTime,boolean isFree,boolean isProhibitScreencap,boolean isEndCamp,boolean isNextStep) {
        Intent intent = new Intent(context, EnglishVideoPlayActivity.class);
        intent.putExtra("bookId",bookId);
        intent.putExtra("moduleId",moduleId);
        intent.putExtra("promoteGroup",promoteGroup);
        intent.putExtra("videoId",videoId);
        intent.putExtra("videoName",videoName);
        intent.putExtra("videoUrl",videoUrl);
        intent.putExtra("trialTime",trialTime);
        intent.putExtra("totalTime",totalTime);
        intent.putExtra("isFree",isFree);
        intent.putExtra("isProhibitScreencap",isProhibitScreencap);
        intent.putExtra("isEndCamp",isEndCamp);
        intent.putExtra("isNextStep",isNextStep);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.math_video_play_activity;
    }

    @Override
    protected boolean isShowTitle() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Screen capture is blocked only when the caller asks for it and the global
            // screen-recording switch is on. Any failure is logged, and the screen stays
            // capturable.
            if(getIntent().getBooleanExtra("isProhibitScreencap",false) && GloableParams.isProhibitScreenRecording()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void initView() {
        mVideoPlayer = (MyVideoPlayer) findViewById(R.id.video_view);
        mVideoPlayer.setPlayerType(222);
        mVideoPlayer.setVideoPlayerListener(mVideoPlayerListener);
    }

    @Override
    protected void initData() {
        mBookId = TextTools.toString(getIntent().getStringExtra("bookId"));
        mModuleId = TextTools.toString(getIntent().getStringExtra("moduleId"));
        mPromoteGroup = TextTools.toString(getIntent().getStringExtra("promoteGroup"));
        mVideoId = TextTools.toString(getIntent().getStringExtra("videoId"));
        mVideoName = TextTools.toString(getIntent().getStringExtra("videoName"));
        mVideoUrl = TextTools.toString(getIntent().getStringExtra("videoUrl"));
        mTrialTime = getIntent().getIntExtra("trialTime",0);
        mTotalTime = getIntent().getIntExtra("totalTime",0);
        isFree = getIntent().getBooleanExtra("isFree",false);
        isEndCamp = getIntent().getBooleanExtra("isEndCamp",false);
        isNextStep = getIntent().getBooleanExtra("isNextStep",false);

        // Without a URL there is nothing to play, so the activity shows a toast and closes before
        // any player setup.
        if(TextUtils.isEmpty(mVideoUrl)) {
            showToast("视频资源信息不存在");
            finish();
            return;
        }

        isNeedTryPlay = !isFree && !GloableParams.isIsPtMember();
        if(isNeedTryPlay) {
            // A trial of 0 seconds or less means nothing may be watched. Only the recharge dialog
            // is shown, and choosing a type opens the VIP page and closes this screen.
            if(mTrialTime <= 0) {
                RechargeVipDialog.showDialog(this, "english", "", type -> {
                    openVipPage(type);
                    finish();
                });
                return;
            } else {
                showToast("此视频为付费会员视频，可试看" + mTrialTime + "秒钟");
            }
        }

        mPlayerController = new MathVideoPlayerController(this,isFree,false);
        mPlayerController.setTitle(mVideoName);
        mPlayerController.setShowLock(true);
        // The global lock is reset to false first, so both the controller lock and the speed ban
        // below always start unlocked.
        GloableParams.setIsLock(false);
        mPlayerController.setIsLock(GloableParams.isIsLock());
        mPlayerController.setBanSpeed(GloableParams.isIsLock());
        mPlayerController.setNeedDoubleClick(false);
        mPlayerController.setOnVideoPlayerControllerListener(this::onExit);
        mPlayerController.setOnControlListener(new MathVideoPlayerController.OnControlListener() {
            @Override
            public void openVip() {
                openVipPage(GloableParams.getRecommMemberType());
                finish();
            }

            @Override
            public void doExercise() {
                openExercise();
            }

            @Override
            public void exit() {
                finish();
            }

            @Override
            public void updateProgress(long progress) {
                // Example: a 30-second trial gives 30000, so the first progress report at or past
                // 30000 ms pauses the video for the VIP prompt.
                int time = mTrialTime * 1000;
                if(isNeedTryPlay) {
                    if(progress >= time && !isShowVip) {
                        isShowVip = true;
                        if(mPlayerController != null) {
                            mPlayerController.vipPause();
                        }
                    }
                }
            }
        });
        mVideoPlayer.setUp(Common.getOss2Url(mVideoUrl),null,"");
        mVideoPlayer.setController(mPlayerController);
        // Full screen and playback start 500 ms later. The null check covers an activity destroyed
        // within that delay, since onDestroy clears mVideoPlayer.
        mVideoPlayer.postDelayed(() -> {
            if(mVideoPlayer == null) { return; }
            mVideoPlayer.enterFullScreen();
            mVideoPlayer.start(0L);
        },500L);
    }

    /**
     * 开通VIP页面
     */
    private void openVipPage(String type) {
        SerializableMap serializableMap = new SerializableMap();
        HashMap<String,String> map = new HashMap<>();
        map.put("moduleConfigId",mModuleId);
        map.put("type",type);
        map.put("channel", GloableParams.getChannel());
        map.put("promote_group",mPromoteGroup);
        // moduleType is "1" when the "aivip" module is enabled and "0" otherwise.
        map.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
        serializableMap.setMap(map);
        startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true,true,false,false, serializableMap,"",""));
    }

    private final MyVideoPlayer.OnVideoPlayerListener mVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }

        @Override
        public void onPlayStateChanged(int state) {
            switch (state) {
                case 1: // preparing
                    // A new prepare closes any open segment before starting a fresh one, so
                    // earlier playing time is not lost.
                    if(mPlayStartTime > 0) {
                        mPlayDuration += (TimeUtils.currentTimeMillis() - mPlayStartTime);
                    }
                    mPlayStartTime = TimeUtils.currentTimeMillis();
                    break;
                case 3: // playing
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    // Playing starts a segment only if none is open, so repeated playing states
                    // keep the earlier start time. Example: start at 10000 and pause at 25000 adds
                    // 15000 ms.
                    if(mPlayStartTime <= 0) {
                        mPlayStartTime = TimeUtils.currentTimeMillis();
                    }
                    break;
                case 4: // paused
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if(mPlayStartTime > 0) {
                        mPlayDuration += (TimeUtils.currentTimeMillis() - mPlayStartTime);
                    }
                    // Resetting to 0 marks the segment closed, so the same span is never added
                    // twice.
                    mPlayStartTime = 0;
                    break;
                case 7: // completed
                    isPlayComplete = true;
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    if(mPlayStartTime > 0) {
                        mPlayDuration += (TimeUtils.currentTimeMillis() - mPlayStartTime);
                    }
                    mPlayStartTime = 0;
                    // Click-read and module "90000010" record the play at 100 percent; every other
                    // module goes to openExercise.
                    if(ClickReadPresenter.EN_CLICK_READ_MODULE_ID.equals(mModuleId) || "90000010".equals(mModuleId)) {
                        addPlayRecord(100);
                    } else {
                        openExercise();
                    }
                    break;
            }
        }
    };

    private void openExercise() {
    }

    /**
     * 添加播放记录
     */
    private void addPlayRecord(int progress) {
        // Sessions of 500 ms or less are not recorded. Because the click-read branch resets
        // mPlayDuration to 0, a second call from onDestroy after completion returns here.
        if(mPlayDuration <= 500) {
            return;
        }
        if(ClickReadPresenter.EN_CLICK_READ_MODULE_ID.equals(mModuleId)) {
            // The last argument is the current time minus the accumulated playing time.
            StatsMgr.addUseTimeEvent("english","", "教材精学", ClickReadPresenter.EN_CLICK_READ_MODULE_ID,"课本点读", mVideoId,"解读视频",(TimeUtils.currentTimeMillis()-mPlayDuration));
            mPlayDuration = 0;
            return;
        } else if("90000010".equals(mModuleId)) {
            // For this module only a finished video (progress 100) is saved, so onDestroy on an
            // unfinished video saves nothing here.
            if(progress < 100) {
                return;
            } else {
                // Whole seconds, truncated: 15999 ms becomes 15.
                int duration = (int) (mPlayDuration / 1000);
                // The presenter is created lazily and shared with onExit.
                if(mTCPhonicsPresenter == null) {
                    mTCPhonicsPresenter = new TCPhonicsPresenter(this);
                }
                mTCPhonicsPresenter.saveTCPhonicsDoingExercisesData(mBookId, mPromoteGroup, mVideoId, "", "watch", 100, 0, duration, 0, 0, 0.0F, "", new BaseHttpViewListener<String[]>() {
                    @Override
                    public void setError(HttpErrorItem errorItem, Object... object) {

                    }

                    @Override
                    public void setSuccess(String[] s, List<String[]> list, int nextPager, Object... object) {
                        mPlayDuration = 0;
                        // Points are read from the second element when the result has at least two
                        // entries; otherwise 0 is shown.
                        int currentPoints = s != null && s.length > 1 ? TextTools.toInteger(s[1]) : 0;
                        TCPhonicsGetPointsDialog.showDialog(EnglishVideoPlayActivity.this, duration, currentPoints, isNextStep, new TCPhonicsGetPointsDialog.OnGetPointsListener() {
                            @Override
                            public void onNextStep() {
                                EventBus.getDefault().post(new Event.TCPhonicsEvent(2));
                                finish();
                            }

                            @Override
                            public void onBack() {
                                finish();
                            }
                        });
                    }
                });
            }
        }
    }

    private void onExit() {
        // After completion the video has already been recorded, so leaving needs no confirmation.
        if(isPlayComplete) {
            finish();
        } else {
            MathTipsDialog.showDialog(this, new MathTipsDialog.OnListener() {
                @Override
                public void exit() {
                    if("90000010".equals(mModuleId) && !isEndCamp) {
                        // Only study time above one second is saved, and only for module
                        // "90000010" when isEndCamp is false. mPlayDuration here holds closed
                        // segments only; any segment still open is not added in this method.
                        if(mPlayDuration > 1000) {
                            if(mTCPhonicsPresenter == null) {
                                mTCPhonicsPresenter = new TCPhonicsPresenter(EnglishVideoPlayActivity.this);
                            }
                            mTCPhonicsPresenter.saveTCPhonicsStudyDuration(mBookId, mPromoteGroup, mVideoId, (int) (mPlayDuration / 1000));
                        }
                    }
                    // finish leads to onDestroy, which still calls addPlayRecord with the current
                    // progress.
                    finish();
                }

                @Override
                public void continueStudy() {

                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing fires the paused state, which closes the open time segment and clears the
        // keep-screen-on flag.
        if(mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        int progress;
        // Progress is read from the player before it is released below, since release also clears
        // mVideoPlayer.
        if(isPlayComplete) {
            progress = 100;
        } else {
            long currentPosition = mVideoPlayer != null ? mVideoPlayer.getCurrentPosition() : 0L;
            long videoTotalSize = mVideoPlayer != null ? mVideoPlayer.getDuration() : 0L;
            progress = (int) ((currentPosition * 100.0f) / videoTotalSize);
        }
        // Any segment still open is folded into mPlayDuration first, so addPlayRecord sees the
        // full playing time.
        if(mPlayStartTime > 0) {
            mPlayDuration += (TimeUtils.currentTimeMillis() - mPlayStartTime);
        }
        mPlayStartTime = 0;
        addPlayRecord(progress);
        if(mVideoPlayer != null) {
            mVideoPlayer.pause();
            mVideoPlayer.release();
            mVideoPlayer = null;
        }
        super.onDestroy();
    }
}
