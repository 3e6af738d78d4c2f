/*
 * Plays the audio for one scanned-book column. The column bean comes in through the fragment
 * arguments, and a presenter request fetches the exam record that holds the mp3 URL. playAudio
 * then hands that URL to an AudioPlayer created on first use. The player reports back through
 * audioPlayerListener, whose event codes drive the play/pause button, the rotating cover image,
 * the seek bar and the elapsed-time label. The seek bar, the speed label and the pause action all
 * call the same player, so each handler checks it for null. Hiding the fragment pauses playback,
 * and teardown releases the player and clears the field.
 */
package com.evrovo.yyb.main.profile.scan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.newlistentext.ListenTextSpeedChangeDialog;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.bean.MpvolumeunitmdBean;
import com.evrovo.yyb.main.profile.scan.bean.PapervolumexamBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class QRCodeAudioFragment extends BaseFragment<QRCodePresenter> {

    /**
     * Read from the arguments in initViewsAndEvents. It supplies the resource id and module type
     * for both the exam request and the result web page.
     */
    private MpvolumeunitmdBean.ColumnListBean columnListBean;

    private ImageView mPlayImageView;
    private Animation mRotateAnim;
    private PlayPauseView mPlayPauseBtn;
    private SeekBar mPlaySeekBar;
    private TextView mPlayDurationTextView;
    private TextView mTotalDurationTextView;
    private TextView mPlaySpeedTV;
    /**
     * Current playback rate, shown in mPlaySpeedTV as text such as "1.0x". It changes only after
     * the speed dialog has applied a new rate to an existing player.
     */
    private float mPlaySpeed = 1.0f;
    private TextView tvResult;

    /**
     * Created on the first playAudio call and set to null in detoryViewAndThing, so it may be null
     * before loading finishes or after teardown.
     */
    private AudioPlayer audioPlayer;

    /**
     * Set only when the exam request succeeds. While it is empty, the play button shows a loading
     * toast instead of starting playback.
     */
    private String mp3Url;

    /**
     * Stores the bean under the "columnListBean" key, which is the key initViewsAndEvents reads
     * back, so the two must stay in step.
     */
    public static QRCodeAudioFragment newFragment(MpvolumeunitmdBean.ColumnListBean columnListBean) {

        QRCodeAudioFragment mFragment = new QRCodeAudioFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("columnListBean", columnListBean);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_code_audio_fragment;
    }

    @Override
    protected void initViewsAndEvents(View mView) {

        columnListBean = getArguments().getParcelable("columnListBean");

        mPlayImageView = getImageView(R.id.play_imageview);
        tvResult = getTextView(R.id.tv_result);

        mPlayPauseBtn = (PlayPauseView) $(R.id.play_pause_btn);
        mPlayPauseBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                // The URL arrives asynchronously from loadExamInfo, so a tap before that response
                // is refused.
                if (TextUtils.isEmpty(mp3Url)) {
                    showToast("音频文件加载中！");
                    return;
                }
                // playAudio also toggles: if the same URL is already loaded, it pauses a playing
                // track or resumes a stopped one after a 200 ms delay.
                playAudio(mp3Url);
            }

            @Override
            public void pause() {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }
        });

        // 滑动进度条事件响应
        mPlaySeekBar = (SeekBar) $(R.id.play_seekbar);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates the elapsed label while dragging. progress uses the same units as the
                // max taken from the player's length.
                if (mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // Waits 200 ms, then playByRange restarts playback from the released position
                    // up to the bar's max.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        mPlayDurationTextView = getTextView(R.id.play_duration_textview);
        mTotalDurationTextView = getTextView(R.id.total_duration_textview);

        mPlaySpeedTV = (TextView) mView.findViewById(R.id.play_speed_tv);
        TextViewUtils.setText(mPlaySpeedTV, mPlaySpeed + "x");
        mPlaySpeedTV.setOnClickListener(view -> {
            ListenTextSpeedChangeDialog.showDialog(mActivity, mPlaySpeed, true, newPlaySpeed -> {
                // With no player there is nothing to apply the rate to, so mPlaySpeed and the
                // label stay unchanged.
                if (audioPlayer == null) return;
                if (audioPlayer.isPlaying()) {
                    audioPlayer.setSpeed(newPlaySpeed);
                } else {
                    // When playback is stopped, pause is called after setSpeed so the player is
                    // left paused with the new rate.
                    audioPlayer.setSpeed(newPlaySpeed);
                    audioPlayer.pause();
                }
                mPlaySpeed = newPlaySpeed;
                TextViewUtils.setText(mPlaySpeedTV, mPlaySpeed + "x");
            });
        });

        tvResult.setOnClickListener(view -> {
            // Builds the parameters for the web page opened from the result link: the current user
            // id, the resource id and the module type, wrapped in a SerializableMap for the
            // intent.
            SerializableMap myMap = new SerializableMap();
            HashMap<String, String> mMap = new HashMap<>(3);
            mMap.put("userid", GloableParams.getCurrUserId());
            mMap.put("id", columnListBean.getResourceId());
            mMap.put("moduleType", columnListBean.getModuleType());
            myMap.setMap(mMap);
            startActivity(WebActivity.newIntent(mActivity, "", "28", false, true, true, false, false, myMap, "", "downloadNotMoneySecend.html"));
        });

        // Runs last, so the views and listeners above exist before any response can touch them.
        initData();
    }

    private void initData() {
        // The presenter is created even when the bean is missing; in that case only the request is
        // skipped.
        mPresenter = new QRCodePresenter(this);
        if (columnListBean == null) {
            showToast("数据异常！");
            return;
        }

        loadExamInfo();
    }

    private void loadExamInfo() {
        mPresenter.querypapervolumexam(columnListBean.getResourceId(), columnListBean.getModuleType(), new BaseHttpViewListener<PapervolumexamBean>() {
            @Override
            public void setSuccess(@Nullable PapervolumexamBean papervolumexamBean, @Nullable List<PapervolumexamBean> papervolumexamBeans, int i, Object... objects) {
                if (papervolumexamBean == null) {
                    showToast("数据异常！");
                    return;
                }
                // The URL is kept so later play taps can reuse it, and playback starts at once
                // without waiting for a tap.
                mp3Url = papervolumexamBean.getMp3Url();
                playAudio(mp3Url);
                // The rotation used when playback starts is built here with a linear interpolator,
                // so the cover turns at a constant speed.
                mRotateAnim = AnimationUtils.loadAnimation(mActivity, R.anim.rotate_repeat_anim);
                LinearInterpolator mLinearInterpolator = new LinearInterpolator();
                mRotateAnim.setInterpolator(mLinearInterpolator);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    /**
     * 播放音频
     *
     * @param url 音频地址
     */
    private void playAudio(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("音频不存在！");
            return;
        }

        // The player is created once and reused, with the shared audioPlayerListener as its
        // listener.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // The network check comes after creation, so a player can exist even though no path was
        // loaded.
        if (!Utils.isNetworkAvailable(mActivity)) {
            showToast("请连接网络");
            return;
        }

        // There are three cases. With no path yet, the URL is loaded without calling play. With
        // the same URL, playback is paused or resumed after a delay. With a different URL, the
        // player pauses, swaps the path and plays after 200 ms.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
        } else {
            if (audioPlayer.getPlayPath().equals(url)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    // The 200 ms timer defers play. onFinish checks for null because
                    // detoryViewAndThing may have released the player in the meantime.
                    new CountDownTimer(200, 200) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            if (audioPlayer != null) {
                                audioPlayer.play();
                            }
                        }
                    }.start();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(url);
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (audioPlayer != null) {
                            audioPlayer.play();
                        }
                    }
                }.start();
            }
        }

        // The bar's max takes the player's total length, and the label divides that length by 1000
        // before formatting; for example, 185000 is passed to secToTime as 185.
        mPlaySeekBar.setMax(audioPlayer.getTotalLength());
        mTotalDurationTextView.setText(Utils.secToTime(audioPlayer.getTotalLength() / 1000));
    }

    private final AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... args) {
            // Each case maps a player event code to UI updates; codes not listed here are ignored.
            switch (what) {
                case 0:
                    // Sets the max from getDuration only while it is still 0, so a length already
                    // set by playAudio is not overwritten.
                    if (audioPlayer != null && mPlaySeekBar != null && mPlaySeekBar.getMax() == 0) {
                        mPlaySeekBar.setMax((int) audioPlayer.getDuration());
                        mTotalDurationTextView.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    break;
                case 5:
                    // Besides resetting the button and stopping the rotation, this case reveals
                    // the result link that opens the web page.
                    tvResult.setVisibility(View.VISIBLE);
                    if (mPlayPauseBtn != null) {
                        mPlayPauseBtn.setPlaying(false);
                    }
                    if (mPlayImageView != null) {
                        mPlayImageView.clearAnimation();
                    }
                    break;
                case 3:
                    if (mPlayPauseBtn != null) {
                        mPlayPauseBtn.setPlaying(false);
                    }
                    if (mPlayImageView != null) {
                        mPlayImageView.clearAnimation();
                    }
                    break;
                case 2:
                    if (mPlayPauseBtn != null) {
                        mPlayPauseBtn.setPlaying(true);
                    }
                    if (mPlayImageView != null) {
                        // Clearing first means the rotation restarts from its beginning each time
                        // this event arrives.
                        mPlayImageView.clearAnimation();
                        mPlayImageView.startAnimation(mRotateAnim);
                    }
                    break;
                case 6:
                    if (audioPlayer != null) {
                        // Progress is cast to int and used both as the bar position and, divided
                        // by 1000, as the seconds shown in the elapsed label.
                        int progress = (int) audioPlayer.getProgress();
                        mPlaySeekBar.setProgress(progress);
                        mPlayDurationTextView.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
            }
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        }
    };

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Pauses rather than releases, so the player keeps its loaded path and a later play tap
        // takes the resume branch of playAudio.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Releases the player and clears the field; the null checks in the listener and in the
        // timers rely on this to skip work after teardown.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
