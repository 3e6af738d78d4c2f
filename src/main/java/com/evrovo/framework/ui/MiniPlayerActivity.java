/*
 * Full-screen player for one audio URL handed over through newIntent, with a rotating disc image,
 * a seek bar, and buttons for play/pause, previous/next, play mode and catalog. initView reads the
 * URL, start offset and play flag from the intent extras and wires every button to onClick.
 * initData then creates the AudioPlayer and starts playback at once when the flag is set. Status
 * callbacks in mAudioPlayerListener drive the play icon, the seek bar range, isPlayEnd and the
 * disc rotation, while playAudio chooses between a first start, a toggle and a path switch.
 * Leaving through the back icon or the back key returns the current progress and playing state
 * with result code FINISH_PLAYER.
 */
package com.evrovo.framework.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.framework.R;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;

import java.util.List;

/**
 * <br> ClassName:   MiniPlayerActivity
 * <br> Description: 音频小视图播放
 * <br>
 */
public class MiniPlayerActivity extends BaseActivity {

    TextView partText;
    TextView seekTime;
    TextView seekTotalTime;
    ImageView playerImage;
    ImageView preImageBtn;
    ImageView playImageBtn;
    SeekBar seekBar;
    /**
     * Created in initClickReadItem, or lazily by playAudio; the previous, next, play and catalog
     * handlers do nothing while it is null.
     */
    AudioPlayer audioPlayer;
    /**
     * Audio URL from the "url" extra; playAudio compares it with the player's current path to pick
     * between starting, toggling and switching.
     */
    String mAudioPath;
    boolean mIsAddedPoint;
    ImageView repeatImageBtn;
    ImageView nextImageBtn;
    private ObjectAnimator playerImageAnimator;
    /**
     * Section index, moved by -1 or +1 in onClick and set from a catalog pick; it also decides
     * which catalog entry gets the check mark.
     */
    private int pagePosition = 0;
    /**
     * Set by status 5 and cleared by status 2; while it is set, the play button restarts through
     * playAudio instead of resuming from getProgress.
     */
    private boolean isPlayEnd = false;

    /**
     * 列表循环列表
     */
    private boolean isRepeat = false;
    /**
     * Play mode cycled by setRepeatView through 1, 2 and 3; value 1 pairs with the plain repeat
     * icon that setRepeatView restores on reset.
     */
    private int playState = 1;

    String filePath;

    private List<ListSelectItem> catalogList;
    /**
     * Index of the catalog entry currently marked checked, or -1 while none is; it follows
     * pagePosition when the catalog opens and the picked entry's numeric id after a pick.
     */
    private int catalogPosition = -1;

    /**
     * Start offset passed to playByRange; it is only assigned from the "currentTime" extra, so
     * every start through playAudio begins at that offset.
     */
    private long currentTime;
    private boolean isPlay;

    /**
     * Result code given to setResult on leaving; the returned intent carries "currentTime" and
     * "isPlay".
     */
    public static final int FINISH_PLAYER = 2;

    /**
     * Puts the URL, offset and flag under the same keys that initView reads back; e.g. an offset
     * of 42000 with isPlay true makes this screen begin playback at 42000 right after creation.
     */
    public static Intent newIntent(Context mContext, String url, long currentTime, boolean isPlay) {
        Intent intent = new Intent(mContext, MiniPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putLong("currentTime", currentTime);
        bundle.putBoolean("isPlay", isPlay);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mini_play;
    }

    @Override
    protected void initView() {
        getTextView(R.id.title_tv).setText("听力100句");
        getImageView(R.id.back_iv).setOnClickListener(this);
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.listen_text_iv), R.drawable.mini_player_bg);
        mAudioPath = getIntent().getStringExtra("url");
        currentTime = getIntent().getLongExtra("currentTime", 0);
        // isPlay only decides whether initClickReadItem starts playback; it is not kept in step
        // with the player afterwards.
        isPlay = getIntent().getBooleanExtra("isPlay", false);

        //修改下标题颜色
        if (mToolbarTitleTv != null){
            mToolbarTitleTv.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        }

        partText = getTextView(R.id.listen_text_part_tv);
        seekTime = getTextView(R.id.listen_text_seek_time_tv);
        seekTotalTime = getTextView(R.id.listen_text_seek_total_time_tv);

        playerImage = getImageView(R.id.player_iv);
        ImageLoaderUtil.getBitmapNoPlaceHolder(this, getImageView(R.id.player_iv), R.drawable.listen_player_bg);

        repeatImageBtn = getImageView(R.id.listen_text_repeat);
        preImageBtn = getImageView(R.id.listen_text_pre);
        playImageBtn = getImageView(R.id.listen_text_play);
        nextImageBtn = getImageView(R.id.listen_text_next);
        seekBar = (SeekBar) $(R.id.listen_text_seek);

        $(R.id.listen_catalog_iv).setOnClickListener(this);
        repeatImageBtn.setOnClickListener(this);
        preImageBtn.setOnClickListener(this);
        playImageBtn.setOnClickListener(this);
        nextImageBtn.setOnClickListener(this);

        // Dragging only updates the elapsed-time label, and touching the bar pauses the player;
        // progress uses the same unit as getDuration, so a progress of 65000 is shown as
        // secToTime(65).
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {

            }
        });
    }

    @Override
    protected void initData() {
        initClickReadItem();
    }

    /**
     * Relies on mAudioPath, currentTime and isPlay from initView; when isPlay is false the player
     * is created but stays idle until the play button is pressed.
     */
    private void initClickReadItem() {
        audioPlayer = new AudioPlayer(this, mAudioPlayerListener);

        if (isPlay){
            playAudio();
        }
    }

    /**
     * Builds the animator once and reuses it: one full 0 to 360 degree turn every 3000 ms at
     * constant speed, repeated without end, and each start begins a new turn from 0.
     */
    private void startTapeRotation() {
        if (playerImageAnimator == null) {
            playerImageAnimator = ObjectAnimator.ofFloat(playerImage, "rotation", 0f, 360f);
            playerImageAnimator.setRepeatCount(ValueAnimator.INFINITE);
            playerImageAnimator.setDuration(3000);
            playerImageAnimator.setInterpolator(new LinearInterpolator());
        }

        playerImageAnimator.start();
    }

    /**
     * Does nothing before startTapeRotation has built the animator, so status callbacks may call
     * it at any time.
     */
    private void stopTapeRotation() {
        if (playerImageAnimator != null) {
            playerImageAnimator.cancel();
            playerImageAnimator.end();
        }
    }

    /**
     * 操作不同的播放模式
     *
     */
    private void setRepeatView() {
        // Cycles 1 to 2 to 3 and back to 1, and each step shows a toast and swaps the icon; any
        // value other than 1 or 2 resets to 1, so three taps from the start bring it back to 1.
        int playStateCode = playState;
        if (playStateCode == 1) {
            playState++;
            showToast("单元循环");
            repeatImageBtn.setImageResource(R.drawable.icon_unit_repeat);
        } else if (playStateCode == 2) {
            playState++;
            showToast("单节循环");
            repeatImageBtn.setImageResource(R.drawable.icon_single_repeat);
        } else {
            playState = 1;
            showToast("顺序播放");
            repeatImageBtn.setImageResource(R.drawable.icon_repeat);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.listen_text_repeat) {
            setRepeatView();
        } else if (view.getId() == R.id.listen_text_pre) {
            //上一节 点击事件 ：直接播放音频
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition = pagePosition - 1;
                playAudio();
            }

        } else if (view.getId() == R.id.listen_text_play) {
            // While playing, the tap pauses; when a path is set and the end status has not come,
            // it resumes at getProgress; otherwise playAudio runs, which after an end replays from
            // currentTime.
            if (audioPlayer != null) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else if (!isPlayEnd && !TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                    // Resumes from the paused position.
                    audioPlayer.playByRange((int) audioPlayer.getProgress(), audioPlayer.getTotalLength());
                } else {
                    playAudio();
                }
            }
        } else if (view.getId() == R.id.listen_text_next) {
            //下一节 点击事件 ：直接播放音频
            if (audioPlayer != null) {
                audioPlayer.pause();
                pagePosition = pagePosition + 1;
                playAudio();
            }

        } else if (view.getId() == R.id.listen_catalog_iv) {
            // A null or empty list stops at the toast, and no dialog opens.
            if (catalogList == null || catalogList.isEmpty()) {
                showToast("无章节目录");
            } else {
                // Moves the check mark from the entry at catalogPosition to the one at
                // pagePosition, skipping indices that are -1 or past the end; e.g. catalogPosition
                // -1 with pagePosition 0 only checks entry 0.
                if (catalogPosition != pagePosition) {
                    if (catalogPosition != -1 && catalogList.size() > catalogPosition) {
                        catalogList.get(catalogPosition).setChecked(false);
                    }
                    if (pagePosition != -1 && catalogList.size() > pagePosition) {
                        catalogList.get(pagePosition).setChecked(true);
                    }
                }
                catalogPosition = pagePosition;

                // Every listener method returns true, and only itemClick acts; the other buttons
                // do nothing here.
                ListSelectDialog.showDialog(MiniPlayerActivity.this, "", "", "取消",
                        catalogList, new ListSelectDialog.OnAssignModuleUnitListener() {
                            @Override
                            public boolean bottomClick() {
                                return true;
                            }

                            @Override
                            public boolean leftBtnClick(int position, ListSelectItem moduleUnitBean) {
                                return true;
                            }

                            @Override
                            public boolean rightBtnClick(int position, ListSelectItem moduleUnitBean) {
                                return true;
                            }

                            @Override
                            public boolean rightImgClick(int position, ListSelectItem moduleUnitBean) {
                                return true;
                            }

                            @Override
                            public boolean itemClick(int position, ListSelectItem bean) {
                                if (null != bean) {
                                    String id = bean.getId();
                                    // The entry's id, not the clicked list position, becomes the
                                    // new section index; entries whose id is not numeric are
                                    // ignored and leave playback unchanged.
                                    if (Utils.isNumber(id)) {
                                        catalogPosition = Integer.parseInt(id);

                                        //切换章节 点击事件 ：直接播放音频
                                        if (audioPlayer != null) {
                                            audioPlayer.pause();
                                            pagePosition = catalogPosition;
                                            playAudio();
                                        }
                                    }
                                }
                                return true;
                            }
                        });
            }
        } else if (view.getId() == R.id.back_iv) {
            // Hands back the player's progress and playing state so the caller can carry on from
            // there; setResult comes before finish.
            Intent i = new Intent();
            i.putExtra("currentTime", audioPlayer.getProgress());
            i.putExtra("isPlay", audioPlayer.isPlaying());
            setResult(FINISH_PLAYER, i);
            finish();
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
        }
    }

    /**
     * Only audioPlayerUpdate reacts. Status 2 shows the pause icon, clears isPlayEnd and spins the
     * disc; 3 and 5 show the play icon and stop the disc, with 5 also setting isPlayEnd; 4 only
     * swaps the icon.
     */
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int statusCode, Object... extraParams) {

            switch (statusCode) {
                case 2:
                    // 设置进度条的最大值为音频的时长
                    LogUtils.e(seekBar.getMax() + "");
                    // The range is set only while the bar's max is still 0, so later status 2
                    // callbacks keep the first duration; the total label divides the same duration
                    // by 1000 before secToTime.
                    if (seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        seekTotalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    playImageBtn.setImageResource(R.drawable.icon_pause_green);
                    isPlayEnd = false;
                    startTapeRotation();
                    break;
                case 3:
                    playImageBtn.setImageResource(R.drawable.icon_play_green);
                    stopTapeRotation();
                    break;
                case 5:
                    playImageBtn.setImageResource(R.drawable.icon_play_green);
                    isPlayEnd = true;
                    stopTapeRotation();
                    break;
                case 4:
                    playImageBtn.setImageResource(R.drawable.icon_play_green);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int progress, Object... extraParams) {
        }

        @Override
        public void audioPlayerError(int statusCode, int progress, Object... extraParams) {
        }
    };

    /**
     * Does nothing but show a toast when no network is available. Otherwise there are three cases.
     * With no path set yet, it sets mAudioPath and starts 200 ms later. With the same path, it
     * toggles between pause and play. With another path, it pauses, swaps the path and starts 200
     * ms later. Every start plays from currentTime to getTotalLength; the play button resumes a
     * paused playback itself.
     */
    private void playAudio() {
        // Covers a call made before any player exists.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, mAudioPlayerListener);
        }

        if (!Utils.isNetworkAvailable(MiniPlayerActivity.this)) {
            showToast("请连接网络");
        } else {
            if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
                audioPlayer.setPath(mAudioPath);

                // Waits 200 ms after setPath before calling playByRange; the total and the
                // interval are both 200, so onTick has nothing to do and only onFinish matters.
                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // 小视图 播放
                        audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                    }
                }.start();
            } else if (audioPlayer.getPlayPath().equals(mAudioPath)) {
                // Resuming in this branch plays from currentTime, the offset given at launch.
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    // 小视图 播放
                    audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                }
            } else {
                // Pausing before setPath stops the old file; the new one starts after the same 200
                // ms delay as a first start.
                audioPlayer.pause();
                audioPlayer.setPath(mAudioPath);

                new CountDownTimer(200, 200) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // 小视图 播放
                        audioPlayer.playByRange((int)currentTime, audioPlayer.getTotalLength());
                    }
                }.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before any player was created.
        if (audioPlayer != null) {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Builds the same result as the back icon in onClick, so both ways out give the caller the
        // same extras.
        Intent i = new Intent();
        i.putExtra("currentTime", audioPlayer.getProgress());
        i.putExtra("isPlay", audioPlayer.isPlaying());
        setResult(FINISH_PLAYER, i);
        // the result has to be set before finishing, or it is not delivered
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
    }
}
