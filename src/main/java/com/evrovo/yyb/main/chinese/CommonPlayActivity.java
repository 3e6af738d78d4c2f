/*
 * Plays a list of audio tracks one at a time, with a seek bar, previous and next buttons, a
 * track-list picker, a sleep timer and three repeat modes. newIntent packs the list, start index,
 * plan ids and a type into the intent; initView reads them, binds the views and reads any stored
 * millisecond offset for the start track, and initData then resumes from that offset or starts
 * from the beginning. Track changes and the play button go through playAudio, which either toggles
 * the current path or sets a new one and plays after a 200 ms timer. The AudioPlayerListener
 * updates the seek bar and play icon and picks the next track from the shared position index and
 * the repeat tag on ivRepeat. Every track shown through loadInfo posts a study record, and
 * onDestroy stores an unfinished offset per track id before releasing the player.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadPlayDialog;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadTimeDialog;
import com.evrovo.yyb.main.chinese.dialog.BottomTimePageDialog;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用语音播放
 */
public class CommonPlayActivity extends BaseActivity {

    private AudioPlayer audioPlayer;
    private TextView tvTitle;
    private TextView currentTime;
    private TextView totalTime;
    private SeekBar seekBar;

    /**
     * ivRepeat's tag holds the repeat mode as an Integer: 0, 1 or 2, cycled by its click handler
     * and read when the listener's status 5 branch runs.
     */
    private ImageView ivPlay, ivRepeat;

    private ArrayList<LadderArticleListBean> listData;
    /**
     * Index into listData of the track on screen; previous, next, the list dialog and automatic
     * advance all move it, and the other methods read the track through it.
     */
    private int position;
    private BottomSyncReadTimeDialog bottomSyncReadTimeDialog; // 定时对话框
    /**
     * Saved playback offset in milliseconds for the start track, read in initView and used only
     * once, by initData.
     */
    private long recordProgress;
    private String studyPlanId;
    private String planModuleId;

    private ModuleModel moduleModel;
    /**
     * Defaults to 1 when the intent has no value; when it is 1 the study record carries the
     * duration, and it is also handed to the list dialog.
     */
    private int type;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList, or the cast throws
     * ClassCastException; its items are written as parcelables under the key listData.
     */
    public static Intent newIntent(Context context, List<LadderArticleListBean> listData, int position, String studyPlanId, String planModuleId, int type) {
        Intent intent = new Intent(context, CommonPlayActivity.class);
        intent.putParcelableArrayListExtra("listData", (ArrayList) listData);
        intent.putExtra("position", position);
        intent.putExtra("studyPlanId", studyPlanId);
        intent.putExtra("planModuleId", planModuleId);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_play_activity;
    }

    @Override
    protected void initView() {
        // Position is not range-checked, so the caller must pass a valid index into the list.
        listData = getIntent().getParcelableArrayListExtra("listData");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 1);
        studyPlanId = getIntent().getStringExtra("studyPlanId");
        planModuleId = getIntent().getStringExtra("planModuleId");
        // For an absent or empty list the view setup stops here, so the views, listeners and
        // audioPlayer stay null; initData checks the list again for this reason.
        if (listData == null || listData.size() == 0) {
            AlertDialog.showDialog(this, "", "数据不存在！");
            return;
        }
        LadderArticleListBean bean = listData.get(position);
        tvTitle = getTextView(R.id.tv_title);
        currentTime = getTextView(R.id.tv_cost_time);
        totalTime = getTextView(R.id.tv_total_time);
        // The seek bar works in milliseconds: loadInfo sets its max to the track length in seconds
        // times 1000.
        seekBar = (SeekBar) $(R.id.sb_play);
        loadInfo(bean);

        setStatusBarColor(R.color.green11);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the time label here; progress set in code is
                // labelled by the listener's status 6 branch. For example, a drag to 61500 shows
                // secToTime(61).
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Touching the bar pauses playback so the position does not move while the thumb
                // is dragged.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // On release the thread sleeps 200 ms, then playback restarts from the thumb's
                    // millisecond position up to the bar's max.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        seekBar.getThumb().setColorFilter(Color.parseColor("#ffffff"), PorterDuff.Mode.SRC_ATOP);

        getImageView(R.id.iv_play_back).setOnClickListener(this);
        ivPlay = getImageView(R.id.iv_play_pause);
        ivPlay.setOnClickListener(this);
        getImageView(R.id.iv_play_next).setOnClickListener(this);
        getImageView(R.id.iv_down).setOnClickListener(this);
        getImageView(R.id.iv_time).setOnClickListener(this);
        getImageView(R.id.iv_list).setOnClickListener(this);
        ivRepeat = getImageView(R.id.iv_repeat);
        // Mode 0 is the starting repeat mode.
        ivRepeat.setTag(0);
        ivRepeat.setOnClickListener(this);

        // The player is created after every view reference is set, so the listener callbacks can
        // use those views.
        audioPlayer = new AudioPlayer(this, audioPlayerListener);

        //获取音频播放进度
        recordProgress = Utils.getLongValue(BaseApp.getInstance(), "playProgress" + listData.get(position).getId(), 0);
    }

    @Override
    protected void initData() {
        // initView showed its dialog and set up nothing else for an absent or empty list.
        if (TextTools.isEmpty(listData)) {
            return;
        }

        if (recordProgress > 0) {

            // Resuming sets the thumb first, then the path, then plays from the stored offset;
            // this route skips playAudio and its network check. For example, a stored value of
            // 42000 starts playback 42 seconds in.
            seekBar.setProgress((int) recordProgress);
            audioPlayer.setPath(listData.get(position).getMp3Url());
            audioPlayer.playByRange((int) recordProgress, seekBar.getMax());

        } else {

            // With no stored offset, playAudio sees an empty play path on first use, sets it and
            // plays after its 200 ms timer.
            playAudio(listData.get(position).getMp3Url());

        }
    }

    /**
     * 加载基本数据
     */
    private void loadInfo(LadderArticleListBean bean) {

        tvTitle.setText(bean.getName());
        // Duration comes from the bean in seconds; a bean duration of 125 gives a max of 125000.
        // When it is 0, the listener's status 2 branch takes the max from the player instead.
        seekBar.setMax(bean.getMp3Time() * 1000);
        totalTime.setText(Utils.secToTime(bean.getMp3Time()));

        FitUtils.setWidthAndHeight($(R.id.cardview), 187, 250);
        getImageView(R.id.iv_image).setImageResource(R.drawable.common_play_img);

        // Every call posts a study record, so each track change through loadInfo sends one.
        saveUserRecord(bean.getId(), bean.getName(), bean.getMp3Time());

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play_back:
                loadLast();
                break;
            case R.id.iv_play_pause:
                // The same url as the loaded path makes playAudio toggle between pause and play.
                playAudio(listData.get(position).getMp3Url());
                break;
            case R.id.iv_play_next:
                loadNext();
                break;
            case R.id.iv_down:
                finish();
                // Finishing runs first, then the exit animation replaces the default transition.
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
                break;
            case R.id.iv_time:
                bottomSyncReadTimeDialog = BottomSyncReadTimeDialog.showDialog(this, new BottomSyncReadTimeDialog.OnClickListener() {
                    @Override
                    public void click(int minute) {

                        // The chosen minute count is passed on to BottomTimePageDialog, whose play
                        // and pause callbacks drive this activity's player.
                        bottomSyncReadTimeDialog.dismiss();

                        BottomTimePageDialog.showDialog(CommonPlayActivity.this, listData.get(position).getImgUrl(), minute, new BottomTimePageDialog.OnClickListener() {
                            @Override
                            public void play() {
                                playAudio(listData.get(position).getMp3Url());
                            }

                            @Override
                            public void pause() {
                                if (audioPlayer != null) {
                                    audioPlayer.pause();
                                }
                            }
                        });

                        //重置播放方式
                        ivRepeat.setTag(0);
                        // Starts playback if the player is idle, so the timed page opens with
                        // audio running.
                        if (audioPlayer != null && !audioPlayer.isPlaying()) {

                            playAudio(listData.get(position).getMp3Url());

                        }
                    }
                });
                break;
            case R.id.iv_list:
                // The dialog receives the current track id and the type; the index it returns is
                // used directly as the new position.
                BottomSyncReadPlayDialog.showDialog(this, listData, listData.get(position).getId(), type, new BottomSyncReadPlayDialog.OnClickListener() {
                    @Override
                    public void click(int p) {

                        position = p;
                        loadInfo(listData.get(position));
                        playAudio(listData.get(position).getMp3Url());

                    }
                });
                break;
            case R.id.iv_repeat:
                // 列表循环播放  单曲循环  随机播放
                if (ivRepeat.getTag() instanceof Integer) {

                    // The click steps the mode 0 to 1 to 2 and back to 0, updating the icon and
                    // showing a toast each time; any value other than 0 or 1 resets to 0.
                    int method = (int) ivRepeat.getTag();

                    switch (method) {
                        case 0:
                            ivRepeat.setTag(1);
                            ivRepeat.setImageResource(R.drawable.sync_read_play_mode2);
                            showToast("单曲播放");
                            break;
                        case 1:
                            ivRepeat.setTag(2);
                            ivRepeat.setImageResource(R.drawable.sync_read_play_mode3);
                            showToast("随机播放");
                            break;
                        default:
                            ivRepeat.setTag(0);
                            ivRepeat.setImageResource(R.drawable.sync_read_single2);
                            showToast("循环播放");
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 加载下一条数据
     */
    private void loadNext() {
        // Stops at the end of the list with a toast, unlike the wrap-around in the listener's mode
        // 0.
        if (position != (listData.size() - 1)) {
            position++;
            loadInfo(listData.get(position));
            if (audioPlayer != null) {
                // Pausing first stops the old track before playAudio sets the new path.
                audioPlayer.pause();
                playAudio(listData.get(position).getMp3Url());
            }
        } else {
            showToast("没有数据了！");
        }
    }

    /**
     * 加载上一条数据
     */
    private void loadLast() {

        // Stops at the first item with a toast; no wrap to the end.
        if (position != 0) {
            position--;
            loadInfo(listData.get(position));
            if (audioPlayer != null) {
                audioPlayer.pause();
                playAudio(listData.get(position).getMp3Url());
            }
        } else {
            showToast("没有数据了！");
        }

    }

    /**
     * 保存学习记录
     */
    private void saveUserRecord(String resourceId, String resourceName, int duration) {

        // The model is created on first use and reused for later records.
        if (moduleModel == null) {
            moduleModel = new ModuleModel();
        }

        String lookTime = "";

        // lookTime is the duration in seconds as text when type is 1, for example "90" for 90, and
        // stays empty otherwise.
        if(type==1){
            lookTime+=duration;
        }


        // The result and any error are ignored; all four callbacks are empty.
        moduleModel.saveuserrecord(studyPlanId, planModuleId, resourceId, resourceName, lookTime, new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean responseObject) {

            }

            @Override
            public void setListData(List<Boolean> responseObject, int page) {

            }

            @Override
            public void onError(HttpErrorItem errorItem) {

            }

            @Override
            public void setMsg(String msg) {

            }
        });

    }

    /**
     * 播放音频
     */
    private void playAudio(String url) {
        if (TextUtils.isEmpty(url)) {
            showToast("音频不存在！");
            return;
        }
        // Recreates the player if it is null.
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }

        //网络不可用
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }

        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
            // play() runs 200 ms after setPath, from the timer's onFinish on the main thread,
            // unless onDestroy has released the player by then. onTick does nothing.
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
        } else {

            // Same path: toggle. A different path: pause the old audio, set the new path and play
            // after the same 200 ms delay.
            if (audioPlayer.getPlayPath().equals(url)) {

                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            // Only an offset strictly between 0 and the total length is written, so a finished or
            // unstarted track keeps its earlier stored value. The list is non-null here because
            // the player is only created after the empty-list check.
            long progress = audioPlayer.getProgress();
            if (progress > 0 && progress < audioPlayer.getTotalLength()) {//大于0秒且未播放完
                //存储当前播放进度
                Utils.putLongValue(BaseApp.getInstance(), "playProgress" + listData.get(position).getId(), progress);
            }
            audioPlayer.pause();
            // Releasing and nulling the player makes any pending CountDownTimer onFinish skip
            // play().
            audioPlayer.release();
            audioPlayer = null;
        }

    }

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int statusCode, Object... args) {
            switch (statusCode) {
                case 2:
                    // Only when loadInfo set a max of 0 does the player's duration fill in the
                    // bar's max and the total time label.
                    if (audioPlayer != null && seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.sync_read_play3);
                    break;
                case 6:
                    if (audioPlayer != null) {
                        // The player's progress is written straight into the millisecond seek bar
                        // and shown in whole seconds.
                        int pos = (int) audioPlayer.getProgress();
                        seekBar.setProgress(pos);
                        currentTime.setText(Utils.secToTime(pos / 1000));
                    }
                    break;
                case 5:
                    // Shows the pause icon, then picks the next track by repeat mode: 0 moves to
                    // the next item and wraps to the first, 1 replays the same url, 2 draws a
                    // random index.
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    if (ivRepeat.getTag() instanceof Integer) {

                        int method = (int) ivRepeat.getTag();

                        switch (method) {
                            case 0:

                                if (GloableParams.isChineseMathUsable(false, "")) {

                                    if (!TextTools.isEmpty(listData)) {
                                        // Wraps after the last item; with 3 items at position 2,
                                        // position becomes 0 and the first track loads and plays.
                                        if (position < listData.size() - 1) {
                                            position++;
                                        } else {
                                            position = 0;
                                        }
                                        loadInfo(listData.get(position));
                                        playAudio(listData.get(position).getMp3Url());
                                    }

                                } else {

                                    if (listData != null && listData.size() > 0) {
                                        if (position < listData.size() - 1) {
                                            position++;
                                            loadInfo(listData.get(position));
                                            playAudio(listData.get(position).getMp3Url());
                                        } else {
                                            position = 0;
                                            loadInfo(listData.get(position));
                                            playAudio(listData.get(position).getMp3Url());
                                        }
                                    }

                                }
                                break;
                            case 1:
                                // playAudio is given the loaded url, so it takes the same-path
                                // branch and toggles, resuming the current track when it is not
                                // playing.
                                playAudio(listData.get(position).getMp3Url());
                                break;
                            case 2:
                                if (listData != null && listData.size() > 0) {

                                    // 随机选取另一条；只有一条时允许重复
                                    int num;
                                    do {
                                        // num is drawn across the whole list. A draw is rejected if
                                        // it equals the current position while the list has more
                                        // than one item. For example, with 5 items at position 2,
                                        // the accepted values are 0, 1, 3 and 4. With a single
                                        // item, 0 is accepted, so that item repeats.
                                        num = (int) (Math.random() * listData.size());
                                    }
                                    while (num >= listData.size() || (num == position && listData.size() > 1));

                                    // Either way, the drawn index becomes position and that track
                                    // loads and plays.
                                    if (GloableParams.isChineseMathUsable(false, "")) {
                                        position = num;
                                        loadInfo(listData.get(position));
                                        playAudio(listData.get(position).getMp3Url());
                                    } else {
                                        position = num;
                                        loadInfo(listData.get(position));
                                        playAudio(listData.get(position).getMp3Url());
                                    }
                                }
                                break;

                        }
                    }
                    break;
                case 3:
                    // Statuses 3 and 4 only switch the icon to the pause drawable; status 2 is the
                    // branch that shows the play drawable.
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    break;
            }
        }

        @Override
        public void audioPlayerError(int errorCode, int extra, Object... cookie) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... cookie) {

        }
    };
}
