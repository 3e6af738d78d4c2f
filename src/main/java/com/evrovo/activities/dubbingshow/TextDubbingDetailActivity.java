/*
 * Shows the finished result of a text dubbing homework: the submitted video, star ratings for four
 * scores, and the teacher's written and spoken comments. initView wires views and the video player
 * with its sensor-driven fullscreen switching, then initData reads the item from the launching
 * Intent and fills everything in. Rotation only starts driving fullscreen once the player reports
 * state 1, which clears isInit. Tapping the controller area plays or stops the teacher's audio
 * through a lazily created AudioPlayer, and the lifecycle overrides pause and release both
 * players.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.activities.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;

import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 提交之后的详情界面
 */
public class TextDubbingDetailActivity extends BaseActivity implements CancelAdapt {

    private  LinearLayout lltchPy;
    /**
     * Created on the first tap of the controller view and set to null again in onDestroy, so it
     * exists only after the user asked for audio.
     */
    private AudioPlayer mAudioPlayer;

    private HomeworkDetailFinishItem mHomeworkDetailFinishItem;
    /**
     * Stays true until the video player first reports state 1, and blocks the orientation
     * listener, so rotating the phone before playback begins never toggles fullscreen.
     */
    private boolean isInit = true;
    /**
     * Remembers the last orientation band acted on, so fullscreen is entered or left once per band
     * change rather than on every sensor event.
     */
    private boolean isLandscape = false;//是否是横屏
    private MyVideoPlayer myVideoPlayer;//播放器

    private FrameLayout mFrameLayout;//播放器容器
    private TxVideoPlayerController mController;

    private TextView mTvDuration;
    private ImageView mIvSound;
    private LinearLayout llAudio;
    private TextView tvPy;
    private FrameLayout controller;
    private FrameAnimation frameAnimation;

    /**
     * The item travels under the "finishItem" key, which initData reads back, so both sides must
     * keep the same key.
     */
    public static Intent newIntent(Context context, HomeworkDetailFinishItem homeworkDetailFinishItem) {
        Intent intent = new Intent(context, TextDubbingDetailActivity.class);
        intent.putExtra("finishItem", homeworkDetailFinishItem);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_dubbing_detail;
    }

    @Override
    protected void initView() {
        initMediaPlayer();
        $(R.id.back_iv).setOnClickListener(this);
        mTvDuration = getTextView(R.id.tv_duration);
        mIvSound = getImageView(R.id.iv_sound);
        llAudio = getLinearLayout(R.id.ll_audio);

        tvPy = getTextView(R.id.tv_comment);
        controller = findViewById(R.id.controller);
        lltchPy = findViewById(R.id.ll_tch_py);
        controller.setOnClickListener(this);

    }

    /**
     * 初始化播放器
     */
    private void initMediaPlayer() {
        myVideoPlayer = (MyVideoPlayer) $(R.id.expand_video);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);


        mFrameLayout = (FrameLayout) $(R.id.expand_video_box);//修改播放器大小,按照16：9比例
        ViewGroup.LayoutParams layoutParams = mFrameLayout.getLayoutParams();
        // 375 and 211 are roughly in 16:9 proportion, so the box height follows the screen width;
        // for a 1080-wide screen the intended height is about 608.
        layoutParams.height = Utils.scaling(Utils.getScreenWidth(this), 375, 211);
        mFrameLayout.setLayoutParams(layoutParams);

        mController = new TxVideoPlayerController(this);
        mOrientationListener = new OrientationEventListener(this,
                SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                if (orientation == ORIENTATION_UNKNOWN) {
                    return;
                }// 手机平放时，检测不到有效的角度
                // Without the isInit check, a sensor event before playback would switch an empty
                // player to fullscreen.
                if (myVideoPlayer == null || isInit)
                    return;
                // Near 0 degrees (above 350 or below 10) counts as portrait; angles between the
                // two bands, such as 45, change nothing, which leaves a dead zone against jitter.
                if (orientation > 350 || orientation < 10) {// 0度：手机默认竖屏状态(home键在正下方)
                    if (isLandscape) {
                        isLandscape = false;
                        if (myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.exitFullScreen();
                        }
                    }
                } else if (orientation > 260 && orientation < 280) {// 270度：
                    // 手机顺时针旋转270度横屏，（home键在右侧）
                    if (!isLandscape) {
                        isLandscape = true;
                        if (!myVideoPlayer.isFullScreen()) {
                            myVideoPlayer.enterFullScreen();
                        }
                    }
                }
            }
        };

        // 检测是否能获取设备方向
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

        exitFullScreen(); //处理全屏问题
        myVideoPlayer.setController(mController);//设置控制器
    }

    private OrientationEventListener mOrientationListener;

    @Override
    protected void initData() {
        // A missing extra leaves the item null, and initData then skips all filling, so the page
        // stays blank.
        mHomeworkDetailFinishItem = getIntent().getParcelableExtra("finishItem");
        if (mHomeworkDetailFinishItem != null) {
            // Only the first video URL is played; an empty or absent list leaves the player
            // without a source.
            if (mHomeworkDetailFinishItem.getVedioLists() != null && !mHomeworkDetailFinishItem.getVedioLists().isEmpty()) {//视频
                myVideoPlayer.setUp(mHomeworkDetailFinishItem.getVedioLists().get(0), null, null);
            }
            double compositeScore = 0;
            double accuracyScore = 0;
            double fluencyScore = 0;
            double integrityScore = 0;
            // Positions are fixed: 0 composite, 1 integrity, 2 fluency, 3 accuracy; missing
            // trailing entries stay 0 and show empty stars, while a non-numeric entry throws
            // NumberFormatException out of initData.
            List<String> studentResults = mHomeworkDetailFinishItem.getStudentResults();//评分结果
            if (studentResults != null) {
                compositeScore = studentResults.isEmpty() ? 0.0 : Double.parseDouble(studentResults.get(0));
                integrityScore = studentResults.size() > 1 ? Double.parseDouble(studentResults.get(1)) : 0.0;
                fluencyScore = studentResults.size() > 2 ? Double.parseDouble(studentResults.get(2)) : 0.0;
                accuracyScore = studentResults.size() > 3 ? Double.parseDouble(studentResults.get(3)) : 0.0;
            }

            // The composite score is rounded (59.5 becomes 60, half a star), whereas the other
            // three pass through Utils.formatDouble and are then truncated by the int cast.
            setViewStar((int) Math.round(compositeScore), getImageView(R.id.iv_composite_score_second), getImageView(R.id.iv_composite_score_third));
            setViewStar((int) Utils.formatDouble(accuracyScore), getImageView(R.id.iv_accuracy_score_second), getImageView(R.id.iv_accuracy_score_third));
            setViewStar((int) Utils.formatDouble(fluencyScore), getImageView(R.id.iv_fluency_score_second), getImageView(R.id.iv_fluency_score_third));
            setViewStar((int) Utils.formatDouble(integrityScore), getImageView(R.id.iv_integrity_score_second), getImageView(R.id.iv_integrity_score_third));

            // The comment block becomes visible if either the text or the audio exists; the text
            // view is hidden when only audio is present.
            if (!TextUtils.isEmpty(mHomeworkDetailFinishItem.getPyMessage())) {
                lltchPy.setVisibility(View.VISIBLE);
                tvPy.setVisibility(View.VISIBLE);
                tvPy.setText(mHomeworkDetailFinishItem.getPyMessage());//老师评语
            }else {
                tvPy.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHomeworkDetailFinishItem.getPyAudios())) {
                lltchPy.setVisibility(View.VISIBLE);
                llAudio.setVisibility(View.VISIBLE);
                // The duration from VideoUtil is divided by 1000 and truncated, and anything below
                // 1 is shown as 1, so 800 gives 0 and displays 1''.
                int ringDuring = (int) (VideoUtil.getRingDuring(mHomeworkDetailFinishItem.getPyAudios()) / 1000);
                int duration = ringDuring > 0 ? ringDuring : 1;
                mTvDuration.setText(duration + "''");
            }

            // Runs last, so for holiday homework the whole comment block is hidden even when text
            // or audio set it visible above.
            if (GloableParams.isHolidayHomework()) {
                lltchPy.setVisibility(View.GONE);//隐藏
            }

        }

    }
    /**
     * Maps a 0–100 score to two star images in steps of ten: 65 gives half and empty, 75 full and
     * empty, 85 full and half, 90 or more two full stars, and anything below 60 two empty stars.
     */
    private void setViewStar(int percentage, ImageView imageView1, ImageView imageView2) {
        if (percentage < 60) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView1, R.drawable.newspeech_empty_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView2, R.drawable.newspeech_empty_star1);
        } else if (percentage < 70) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView1, R.drawable.newspeech_half_star1);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView2, R.drawable.newspeech_empty_star1);
        } else if (percentage < 80) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView1, R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView2, R.drawable.newspeech_empty_star1);
        } else if (percentage < 90) {
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView1, R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView2, R.drawable.newspeech_half_star1);
        } else {
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView1, R.drawable.newspeech_full_star);
            ImageLoaderUtil.getBitmapNoPlaceHolder(this, imageView2, R.drawable.newspeech_full_star);
        }
    }

    //视频播放监听
    private MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mediaPlayer, int i, int i1) {

        }

        @Override
        public void onPlayStateChanged(int playState) {
            // Only state 1 clears isInit, which enables rotation handling; the screen-on flag is
            // added on states 1 and 3 and cleared on state 4.
            if (playState == 1) {
                isInit = false;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 3) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else if (playState == 4) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mediaPlayer, int i) {

        }
    };
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int state, Object... obj) {
            // On state 5 the icon goes back to the static sound image, which ends the animation
            // started in onClick.
            if (state == 5) {
                mIvSound.setImageResource(R.drawable.white_sound3);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {
        }

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... obj) {
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        }
        // The first tap builds the player on the first entry of the audio list; later taps reuse
        // it.
        if (id == R.id.controller) {
            if (mAudioPlayer == null) {
                mAudioPlayer = new AudioPlayer(this, audioPlayerListener);
                mAudioPlayer.setPath(mHomeworkDetailFinishItem.getPyAudioLists().get(0));
            }
            // A tap during playback stops it: it pauses, rewinds to 0 and restores the static
            // icon, so the next tap plays from the start.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                mAudioPlayer.setProgress(0);
                mIvSound.setImageResource(R.drawable.white_sound3);
                return;
            }

            // The animated drawable must be set before the cast, since getDrawable only returns an
            // AnimationDrawable after this resource is applied.
            mIvSound.setImageResource(R.drawable.white_sound_play_anmilist);
            AnimationDrawable animationDrawable = (AnimationDrawable) mIvSound.getDrawable();
            animationDrawable.start();

            mAudioPlayer.play();
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves fullscreen first and keeps the page open; only a second press finishes.
        if (myVideoPlayer != null && myVideoPlayer.isFullScreen()) {
            myVideoPlayer.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the page pauses the video, and there is no matching resume, so the user restarts
        // playback by hand.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the video player, stops sensor callbacks so the anonymous listener no longer
        // uses the activity, and frees the audio player before the base teardown.
        if (myVideoPlayer != null) {
            myVideoPlayer.release();
        }
        if (mOrientationListener != null) {
            mOrientationListener.disable();
        }
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        super .onDestroy();
    }


}
