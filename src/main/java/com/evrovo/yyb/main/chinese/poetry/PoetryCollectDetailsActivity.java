/*
 * Shows one collected poem, fetched by id, and plays its recitation audio with a seek bar.
 * newIntent stores the id in the Intent, initView wires the views and creates the presenter, and
 * initData loads the poem and fills the text views, hiding ll_container when the poem has no audio
 * path. Tapping play pauses the static player of PoetryMainActivity, then starts, toggles or
 * switches this screen's own AudioPlayer. Player callbacks set the play/pause icon and move the
 * seek bar, and onDestroy releases the player.
 */
package com.evrovo.yyb.main.chinese.poetry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.poetry.model.PoetryInfoBean;
import com.evrovo.yyb.main.chinese.poetry.presenter.PoetryPresenter;

import java.util.List;

public class PoetryCollectDetailsActivity extends BaseActivity<PoetryPresenter> {
    private SeekBar seekBar;
    private ImageView ivPlay;
    private TextView currentTime;
    private TextView totalTime;
    private AudioPlayer audioPlayer;
    private PoetryInfoBean poetryInfoBean;

    /**
     * initData reads the id back under the same "id" key, so the two must match.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, PoetryCollectDetailsActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.poetry_collect_details_activity;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.color.poetry_ranking_color);
        setStatusFontColorDark(true);
        getImageView(R.id.iv_back).setOnClickListener(this);
        // initData calls poetryinfobyid on mPresenter, so it must be assigned here first.
        mPresenter = new PoetryPresenter(this);
        seekBar = $(R.id.sb_play);
        ivPlay = $(R.id.iv_play);
        ivPlay.setOnClickListener(this);
        currentTime = getTextView(R.id.tv_current_time);
        totalTime = getTextView(R.id.tv_total_time);

        // Progress and max are in milliseconds and the labels divide by 1000, e.g. a progress of
        // 65000 passes 65 to secToTime.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user set the label here; progress set by code in case 6 sets
                // the label itself.
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback stays paused while the thumb is dragged; onStopTrackingTouch resumes it
                // from the released position.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // Waits 200 ms on the main thread, then plays the range from the dropped
                    // progress up to the bar's max.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        seekBar.getThumb().setColorFilter(Color.parseColor("#D8A151"), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");
        mPresenter.poetryinfobyid(id, new BaseHttpViewListener<PoetryInfoBean>() {
            @Override
            public void setSuccess(@Nullable PoetryInfoBean info, @Nullable List<PoetryInfoBean> list, int currentPage, Object... args) {
                // On a null bean only a toast shows and poetryInfoBean stays null, so the play
                // button then does nothing.
                if (info != null) {
                    poetryInfoBean = info;
                    // Content and translation both use this asset font; fromHtml renders the
                    // markup in the region strings.
                    Typeface mtypeface = Typeface.createFromAsset(getAssets(),"fonts/fangzheng.TTF");
                    getTextView(R.id.tv_content).setTypeface(mtypeface);
                    getTextView(R.id.tv_content).setText(Utils.fromHtml(info.getTitleRegion()));
                    getTextView(R.id.tv_translate).setTypeface(mtypeface);
                    getTextView(R.id.tv_translate).setText(Utils.fromHtml(info.getTransRegion()));
                    getTextView(R.id.tv_name).setText(info.getPoetryName());
                    // A null or empty mp3 path hides the player row.
                    getLinearLayout(R.id.ll_container).setVisibility(TextUtils.isEmpty(poetryInfoBean.getPoetryMp3()) ? View.GONE : View.VISIBLE);
                } else {
                    showToast("数据异常！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                showToast(errorItem.getMsg());
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_play:
                // The player of the main poetry screen is paused first, so only this screen's
                // audio plays.
                if (PoetryMainActivity.audioPlayer!=null){
                    PoetryMainActivity.audioPlayer.pause();
                }
                if (poetryInfoBean != null) {
                    playAudio(poetryInfoBean.getPoetryMp3());
                }
                break;
        }
    }

    private void playAudio(String playAudioPath) {
        // The player is created once and reused. It is created even when the network check below
        // fails.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // An empty play path means nothing is loaded yet. The path is set and play() runs once,
        // after a 200 ms timer ends.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(playAudioPath);
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            };
            countDownTimer.start();
        } else if (audioPlayer.getPlayPath().equals(playAudioPath)) {
            if(audioPlayer.isPlaying()){
                audioPlayer.pause();
            }else{
                audioPlayer.play();
            }
        } else {
            // 切换到新的音频，重置后播放
            audioPlayer.pause();
            // Pauses before switching paths, then uses the same 200 ms delayed start as the first
            // case.
            audioPlayer.setPath(playAudioPath);
            CountDownTimer countDownTimer = new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            };
            countDownTimer.start();
        }
        // Runs right after setPath. If the length is still 0 here, case 2 fills in max and total
        // later from getDuration.
        seekBar.setMax(audioPlayer.getTotalLength());
        totalTime.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    /**
     * Error and buffering callbacks are ignored. Only audioPlayerUpdate changes the UI, by
     * switching on the playerType code.
     */
    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        public void audioPlayerError(int playerType, int errorCode, Object... objects) {

        }

        public void audioPlayerBufferingUpdate(int playerType, Object... objects) {

        }

        public void audioPlayerUpdate(int playerType, Object... objects) {
            switch (playerType) {
                // 开始播放：初始化进度条
                case 2:
                    // The max==0 test makes this run only until a length has been set, whether by
                    // playAudio or by an earlier callback.
                    if (audioPlayer != null && seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000L)));
                    }
                    // Type 2 shows the play drawable, while types 3, 4 and 5 below show the pause
                    // drawable.
                    ivPlay.setImageResource(R.drawable.poetry_collect_details_play);
                    break;
                case 3:
                case 4:
                case 5:
                    ivPlay.setImageResource(R.drawable.poetry_collect_details_pause);
                    break;
                // 播放进度更新
                case 6:
                    // Guards against a callback that arrives after onDestroy has set the player to
                    // null.
                    if (audioPlayer == null) {
                        return;
                    }
                    // The position is in milliseconds, the same unit as the bar's max, so progress
                    // and max stay comparable.
                    int currentPosition = (int) audioPlayer.getProgress();
                    seekBar.setProgress(currentPosition);
                    currentTime.setText(Utils.secToTime(currentPosition / 1000));
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pause, release, then null the field, so a delayed timer's onFinish and later callbacks
        // see null and skip the player.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }

}
