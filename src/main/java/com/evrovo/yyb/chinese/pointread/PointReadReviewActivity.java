/*
 * Plays a lesson's review media, tracks how far the user got, stores that progress per lesson
 * through PointReadPresenter's static helpers, and requests points when playback completes.
 * initData asks the presenter for review info. The "REVIEW_INFO" reply goes to onRefreshView,
 * which sets up the player with initVideoPlayer and fills in the question count and reward labels.
 * The player's progress and state listeners save progress; completion also requests "ADD_POINTS",
 * and a successful reply shows a points dialog. The lifecycle methods pause, resume and release
 * the player and its orientation helper, and a back press first leaves full screen.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadAddPointDialog;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadAddPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadReviewInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.util.List;

/**
 * 点读-课次复习
 */
public class PointReadReviewActivity extends BaseActivity<PointReadPresenter> implements View.OnClickListener, PointReadView<PointReadViewBean> {

    private SampleCoverVideoPlayer mVideoPlayer;
    private TextView mStudyProgressTV;
    private TextView mTotalQuestionsTV;
    private TextView mRewardsPointsTV;

    /**
     * This is created only in initVideoPlayer, so it stays null when no media path came back;
     * every lifecycle use checks for that.
     */
    protected OrientationUtils mOrientationUtils;

    // 课次id
    private String mUnitConfigId;
    // 课次名称
    private String mTextName;
    // 最近学习进度
    private int mLastStudyProgress;


    /**
     * 创建新的意图
     */
    public static Intent newIntent(Context context, String moduleUnitConfigId, String textName) {
        // The extra keys here must match the ones read in initData.
        Intent intent = new Intent(context, PointReadReviewActivity.class);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("textName", textName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setImageToStatus();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_review;
    }

    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mVideoPlayer = findViewById(R.id.video_player);
        mStudyProgressTV = findViewById(R.id.study_progress_tv);
        mTotalQuestionsTV = findViewById(R.id.total_questions_tv);
        mRewardsPointsTV = findViewById(R.id.rewards_points_tv);
        findViewById(R.id.practice_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mPresenter = new PointReadPresenter(this);

        mUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        mTextName = getIntent().getStringExtra("textName");

        // The reply arrives in onSuccess or onFailure, tagged "REVIEW_INFO".
        mPresenter.loadChinesePointReadReviewInfo(mUnitConfigId);
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer(String imagePath, String audioPath) {
        // Without a media path the player is left unconfigured and the progress label keeps its
        // layout text.
        if (mVideoPlayer == null || TextUtils.isEmpty(audioPath)) {
            return;
        }

        // The stored array holds the playback position at index 0 and the percent at index 1. For
        // example, ["45000","37.5"] seeks to 45000 and shows "已学37%", because the cast truncates.
        String[] data = PointReadPresenter.getReviewStudyProgress(getApplicationContext(), mUnitConfigId);
        // 已学习进度
        int progress = 0;
        if (mStudyProgressTV != null) {
            if (data != null && data.length > 1) {
                progress = (int) TextTools.toFloat(data[1]);
            }
            // A progress of 0, including when nothing is stored, shows "未学习".
            mStudyProgressTV.setText(progress > 0 ? String.format("已学%s", progress + "%") : "未学习");
        }

        // The orientation helper is disabled, so rotating the device does not switch modes; only
        // the full-screen button does.
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
        mOrientationUtils.setEnable(false);

        // When there is no image path, the media path itself is used for the cover.
        mVideoPlayer.loadCoverImage(TextUtils.isEmpty(imagePath) ? audioPath : imagePath, R.color.ce1f3ff);
        mVideoPlayer.setUpLazy(audioPath, false, null, null, "");
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTopContainer().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            if (mVideoPlayer == null) {
                return;
            }

            // The helper rotates to landscape only if it is not already there.
            if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
                mOrientationUtils.resolveByClick();
            }
            mVideoPlayer.startWindowFullscreen(PointReadReviewActivity.this, true, true);
        });

        // Playback resumes from the stored position.
        if (data != null && data.length > 0) {
            long position = TextTools.toLong(data[0]);
            mVideoPlayer.setSeekOnStart(position);
        }

        mVideoPlayer.setPlayTag("id");
        mVideoPlayer.setPlayPosition(0);
        mVideoPlayer.setAutoFullWithSize(true);
        mVideoPlayer.setReleaseWhenLossAudio(false);
        mVideoPlayer.setShowFullAnimation(false);
        mVideoPlayer.setIsTouchWiget(false);
        mVideoPlayer.setNeedShowWifiTip(false);
        // Leaving full screen goes through onBackPressed, which restores portrait and exits the
        // full-screen window.
        mVideoPlayer.setBackFromFullScreenListener(v -> {
            onBackPressed();
        });
        // 绑定视频播放器进度监听器
        mVideoPlayer.setGSYVideoProgressListener((tag, studyProgress, secProgress, currentPosition, duration) -> {
            // Progress is saved only when the percent changes, so storage is written at most once
            // per percent step rather than on every tick.
            if (mLastStudyProgress != studyProgress) {
                // 当前学习进度
                mLastStudyProgress = studyProgress;
                PointReadPresenter.saveReviewStudyProgress(getApplicationContext(), mUnitConfigId, currentPosition, mLastStudyProgress);
                if (mStudyProgressTV != null) {
                    mStudyProgressTV.setText(String.format("已学%s", mLastStudyProgress + "%"));
                }
            }
        });
        // 绑定视频播放器状态监听器
        mVideoPlayer.setGSYStateUiListener(state -> {
            // On the first play, "未学习" becomes "已学0%" before any progress tick arrives.
            if (state == GSYVideoView.CURRENT_STATE_PLAYING) {
                if (mStudyProgressTV != null && "未学习".equals(mStudyProgressTV.getText())) {
                    mStudyProgressTV.setText("已学0%");
                }
            } else if (state == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
                if (mStudyProgressTV != null) {
                    mStudyProgressTV.setText("已学100%");
                }
                // On completion the full duration is stored as the position with 100%, so a later
                // visit seeks to the end. Points are requested on each completion.
                mLastStudyProgress = 100;
                PointReadPresenter.saveReviewStudyProgress(getApplicationContext(), mUnitConfigId, mVideoPlayer.getDuration(), mLastStudyProgress);
                if (mPresenter != null) {
                    mPresenter.addChinesePointReadPoints(mUnitConfigId, "tbktgk");
                }
            }
        });
    }

    @Override
    public void onSuccess(PointReadViewBean data, List<PointReadViewBean> list, Object... params) {
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("REVIEW_INFO".equals(action)) {
            onRefreshView(data != null ? data.getReviewInfo() : null, null);
        } else if ("ADD_POINTS".equals(action)) {
            PointReadAddPointsInfo addPointsInfo = data != null ? data.getAddPointsInfo() : null;
            // The dialog appears only when the point type is "1" and a point value is present.
            if (addPointsInfo != null && "1".equals(addPointsInfo.getPointType()) && !TextUtils.isEmpty(addPointsInfo.getPoint())) {
                PointReadAddPointDialog.showDialog(this, TextTools.toInteger(addPointsInfo.getPoint()), "课文视频观看完成", null);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String action = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("REVIEW_INFO".equals(action)) {
            onRefreshView(null, errorItem);
        }
    }

    /**
     * 刷新页面数据
     */
    private void onRefreshView(PointReadReviewInfo data, HttpErrorItem errorItem) {

        if (data == null) {
            // An error with an empty message falls back to "未找到数据".
            if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                showToast(errorItem.getMsg());
            } else {
                showToast("未找到数据");
            }
            finish();

            return;
        }

        // 初始化视频播放器组件
        initVideoPlayer(Common.getOssUrl(data.getImagePath()), Common.getOssUrl(data.getCoursePath()));
        if (mTotalQuestionsTV != null) {
            mTotalQuestionsTV.setText(String.format("共%d道题", data.getQuestionCount()));
        }
        if (mRewardsPointsTV != null) {
            mRewardsPointsTV.setText(String.format("奖励%d积分", data.getPoint()));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.practice_btn: // 同步练习
                // Playback is paused before the practice page opens, so the media does not keep
                // playing behind it.
                if (mVideoPlayer != null) {
                    mVideoPlayer.onVideoPause();
                }
                // 打开练习页面
                PointReadPresenter.openPracticePage(this, mUnitConfigId, mTextName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // backToProtVideo restores portrait orientation.
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        // When this closes a full-screen window, the back press is consumed and the activity stays
        // open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The media pauses whenever the screen leaves the foreground.
        if (mVideoPlayer != null) {
            mVideoPlayer.onVideoPause();
        }
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All players are released here, so none outlives this screen.
        GSYVideoManager.releaseAllVideos();
        if (mOrientationUtils != null) {
            mOrientationUtils.releaseListener();
        }
    }
}
