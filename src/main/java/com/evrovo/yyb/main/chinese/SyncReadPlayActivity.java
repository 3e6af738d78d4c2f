/*
 * Plays the audio of one article from a list in a full-screen player with a seek bar, previous and
 * next, play-pause, a list picker, a timed page dialog and a three-way repeat mode. The list, a
 * read bean holding the cover image and free-item count, and a start index arrive through the
 * intent built by newIntent. initView wires the views and reads saved progress, then initData
 * starts playback. The position field is the one index that every control, dialog callback and the
 * player listener reads and moves. Unless GloableParams.isChineseMathUsable returns true or the
 * free count is zero, items past the free count open a recharge dialog instead of playing.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadPlayDialog;
import com.evrovo.yyb.main.chinese.dialog.BottomSyncReadTimeDialog;
import com.evrovo.yyb.main.chinese.dialog.BottomTimePageDialog;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SyncReadPlayActivity extends BaseActivity {

    /**
     * Items shown and played; every value held in position is an index into this list.
     */
    private ArrayList<LadderArticleListBean> listData;
    /**
     * Supplies the cover image for all items and the free count that gates playback of later
     * items.
     */
    private LadderReadBean ladderReadBean;
    /**
     * Index of the current item, moved by next, back, the list dialog and the auto-advance in the
     * player listener.
     */
    private int position;
    /**
     * Progress saved for the starting item, on the same scale as seek bar progress; zero when
     * nothing was saved.
     */
    private long recordProgress;
    private TextView currentTime, totalTime;
    private SeekBar seekBar;
    /**
     * ivRepeat's tag holds the repeat mode as an Integer: 0 moves through the list, 1 repeats the
     * item, 2 picks a random item.
     */
    private ImageView ivPlay, ivRepeat;
    private AudioPlayer audioPlayer;
    private TextView tvTitle;
    private BottomSyncReadTimeDialog bottomSyncReadTimeDialog;
    /**
     * Kept only by the shuffle path so that a second recharge dialog is not opened while one is
     * showing.
     */
    private RechargeVipDialog mDialog;


    /**
     * The list must be an ArrayList of Parcelable items or the cast throws ClassCastException.
     * position must be a valid index into it, because initView reads that element without a range
     * check.
     */
    public static Intent newIntent(Context context, List<LadderArticleListBean> list, LadderReadBean data, int position) {
        Intent intent = new Intent(context, SyncReadPlayActivity.class);
        intent.putParcelableArrayListExtra("listData", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("item", data);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.sync_read_play_activity;
    }

    /**
     * Reads the extras and shows an alert and stops on a null or empty list. Otherwise it fills
     * the header from the start item and wires all controls. The player is created last, and saved
     * progress is read under "playProgress" plus the start item's id, the key onDestroy writes.
     */
    @Override
    protected void initView() {
        listData = getIntent().getParcelableArrayListExtra("listData");
        ladderReadBean = getIntent().getParcelableExtra("item");
        position = getIntent().getIntExtra("position", 0);
        if (listData == null || listData.size() == 0) {
            AlertDialog.showDialog(this, "", "数据不存在！");
            return;
        }
        LadderArticleListBean bean = listData.get(position);
        tvTitle = getTextView(R.id.tv_title);
        currentTime = getTextView(R.id.tv_cost_time);
        totalTime = getTextView(R.id.tv_total_time);
        seekBar = (SeekBar) $(R.id.sb_play);
        loadInfo(bean);
        setStatusBarColor(R.color.green11);
        // Seek bar max is getMp3Time() times 1000 and every label divides progress by 1000: a 95 s
        // item gets max 95000, and a drag to 61500 shows secToTime(61).
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only drags by the user update the elapsed label here; progress set from the player
            // listener updates the label there.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            // Playback pauses while the thumb is held and resumes only in onStopTrackingTouch.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            // Blocks the calling thread for 200 ms, then restarts playback from the dropped
            // progress up to the seek bar max.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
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
        // Starts in mode 0, list playback.
        ivRepeat.setTag(0);
        ivRepeat.setOnClickListener(this);
        audioPlayer = new AudioPlayer(this, audioPlayerListener);
        // A missing key yields 0, which makes initData start the item from the beginning.
        recordProgress = Utils.getLongValue(BaseApp.getInstance(), "playProgress" + listData.get(position).getId(), 0L);
    }

    @Override
    protected void initData() {
        // initView showed its dialog and set up nothing else for an absent or empty list.
        if (TextTools.isEmpty(listData)) {
            return;
        }
        // With saved progress the thumb is moved first and the path set directly, then playByRange
        // resumes from the saved point, bypassing playAudio and its 200 ms delay.
        if (recordProgress > 0) {
            seekBar.setProgress((int) recordProgress);
            audioPlayer.setPath(listData.get(position).getMp3Url());
            audioPlayer.playByRange((int) recordProgress, seekBar.getMax());
        } else {
            // Without saved progress playAudio loads the item and starts it after its timer.
            playAudio(listData.get(position).getMp3Url());
        }
    }

    /**
     * Sets title, seek bar range and total-time label for the given item. The cover always comes
     * from ladderReadBean, not from the item, so it stays the same across items. A zero getMp3Time
     * leaves max at 0, which the player listener later replaces with the player's own duration.
     */
    private void loadInfo(LadderArticleListBean bean) {
        tvTitle.setText(bean.getName());
        seekBar.setMax(bean.getMp3Time() * 1000);
        totalTime.setText(Utils.secToTime(bean.getMp3Time()));
        FitUtils.setWidthAndHeight($(R.id.cardview), 187.0, 250.0);
        ImageLoaderUtil.getBitmap(SyncReadPlayActivity.this, getImageView(R.id.iv_image), ladderReadBean.getImgUrl());
    }

    /**
     * Back, play-pause, next and list picks share one gate: the access check first, then a free
     * count of zero meaning no limit, then an index test against the free count that either
     * performs the action or opens the recharge dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_down:
                finish();
                // Called after finish so the closing screen uses these animations instead of the
                // default transition.
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_slide_out_to_bottom_with_fade_out);
                break;
            case R.id.iv_play_back:
                if (GloableParams.isChineseMathUsable(false, "")) {
                    loadLast();
                    return;
                }
                if (ladderReadBean.getFreeCount() == 0) {
                    loadLast();
                } else {
                    // Tested against position minus one, the index loadLast would move to: with a
                    // free count of 3, positions 0 to 2 go to loadLast and position 3 or higher
                    // opens the recharge dialog.
                    if (position - 1 >= ladderReadBean.getFreeCount() - 1) {
                        // The callback gets the chosen type and opens WebActivity with a map of
                        // module id 118, that type, the app channel, promote group 118 and
                        // moduleType 1 or 0 depending on whether the aivip module is enabled;
                        // every recharge dialog in this class builds this same payload.
                        RechargeVipDialog.showDialog(this, "chinese", "", type -> {
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("moduleConfigId", "118");
                            hashMap.put("type", type);
                            hashMap.put("channel", GloableParams.getChannel());
                            hashMap.put("promote_group", "118");
                            hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                            serializableMap.setMap(hashMap);
                            startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                        });
                    } else {
                        loadLast();
                    }
                }
                break;
            case R.id.iv_play_pause:
                if (GloableParams.isChineseMathUsable(false, "")) {
                    // With the current item already loaded, playAudio toggles between pause and
                    // play.
                    playAudio(listData.get(position).getMp3Url());
                    return;
                }
                if (ladderReadBean.getFreeCount() == 0) {
                    playAudio(listData.get(position).getMp3Url());
                } else {
                    // Free items are indexes 0 to getFreeCount() minus 1; with a free count of 3,
                    // index 3 and above open the dialog.
                    if (position > ladderReadBean.getFreeCount() - 1) {
                        RechargeVipDialog.showDialog(this, "chinese", "", type -> {
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("moduleConfigId", "118");
                            hashMap.put("type", type);
                            hashMap.put("channel", GloableParams.getChannel());
                            hashMap.put("promote_group", "118");
                            hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                            serializableMap.setMap(hashMap);
                            startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                        });
                    } else {
                        playAudio(listData.get(position).getMp3Url());
                    }
                }
                break;
            case R.id.iv_play_next:
                if (GloableParams.isChineseMathUsable(false, "")) {
                    loadNext();
                    return;
                }
                if (ladderReadBean.getFreeCount() == 0) {
                    loadNext();
                } else {
                    // Uses the index before moving: with a free count of 3, next works from 0 and
                    // 1 and opens the dialog from 2 on.
                    if (position >= ladderReadBean.getFreeCount() - 1) {
                        RechargeVipDialog.showDialog(this, "chinese", "", type -> {
                            SerializableMap serializableMap = new SerializableMap();
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("moduleConfigId", "118");
                            hashMap.put("type", type);
                            hashMap.put("channel", GloableParams.getChannel());
                            hashMap.put("promote_group", "118");
                            hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                            serializableMap.setMap(hashMap);
                            startActivity(WebActivity.newIntent(this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                        });
                    } else {
                        loadNext();
                    }
                }
                break;
            case R.id.iv_list:
                // The current item's id is passed along. The callback's own position parameter
                // shadows the field, which is why the field is written through
                // SyncReadPlayActivity.this.
                BottomSyncReadPlayDialog.showDialog(this, listData, listData.get(position).getId(), new BottomSyncReadPlayDialog.OnClickListener() {
                    @Override
                    public void click(int position) {
                        if (GloableParams.isChineseMathUsable(false, "")) {
                            SyncReadPlayActivity.this.position = position;
                            loadInfo(listData.get(SyncReadPlayActivity.this.position));
                            playAudio(listData.get(SyncReadPlayActivity.this.position).getMp3Url());
                        } else {
                            if (ladderReadBean.getFreeCount() == 0) {
                                SyncReadPlayActivity.this.position = position;
                                loadInfo(listData.get(SyncReadPlayActivity.this.position));
                                playAudio(listData.get(SyncReadPlayActivity.this.position).getMp3Url());
                            } else {
                                // Same rule as play-pause applied to the picked index; a blocked
                                // pick leaves position unchanged.
                                if (position > ladderReadBean.getFreeCount() - 1) {
                                    RechargeVipDialog.showDialog(SyncReadPlayActivity.this, "chinese", "", type -> {
                                        SerializableMap serializableMap = new SerializableMap();
                                        HashMap<String, String> hashMap = new HashMap<>();
                                        hashMap.put("moduleConfigId", "118");
                                        hashMap.put("type", type);
                                        hashMap.put("channel", GloableParams.getChannel());
                                        hashMap.put("promote_group", "118");
                                        hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                        serializableMap.setMap(hashMap);
                                        startActivity(WebActivity.newIntent(SyncReadPlayActivity.this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                                    });
                                } else {
                                    SyncReadPlayActivity.this.position = position;
                                    loadInfo(listData.get(SyncReadPlayActivity.this.position));
                                    playAudio(listData.get(SyncReadPlayActivity.this.position).getMp3Url());
                                }
                            }
                        }
                    }
                });
                break;
            case R.id.iv_time:
                // The returned dialog is stored before its callback can run, so click can dismiss
                // it.
                bottomSyncReadTimeDialog = BottomSyncReadTimeDialog.showDialog(this, new BottomSyncReadTimeDialog.OnClickListener() {
                    @Override
                    public void click(int pageNum) {
                        bottomSyncReadTimeDialog.dismiss();
                        // The page dialog gets the shared cover and the chosen page number. Its
                        // play callback goes through playAudio, which toggles for the current
                        // item; its pause callback pauses directly.
                        BottomTimePageDialog.showDialog(SyncReadPlayActivity.this, ladderReadBean.getImgUrl(), pageNum, new BottomTimePageDialog.OnClickListener() {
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
                        // Puts the tag back to list mode, then starts playback if the player is
                        // idle.
                        ivRepeat.setTag(0);
                        if (audioPlayer != null && !audioPlayer.isPlaying()) {
                            playAudio(listData.get(position).getMp3Url());
                        }
                    }
                });
                break;
            case R.id.iv_repeat:
                // Cycles the mode 0 to 1 to 2 and back to 0, switching the icon and showing a
                // toast for the new mode each time.
                if (ivRepeat.getTag() instanceof Integer) {
                    int i = (int) ivRepeat.getTag();
                    if (i == 0) {
                        ivRepeat.setTag(1);
                        ivRepeat.setImageResource(R.drawable.sync_read_play_mode2);
                        showToast("单曲播放");
                    } else if (i == 1) {
                        ivRepeat.setTag(2);
                        ivRepeat.setImageResource(R.drawable.sync_read_play_mode3);
                        showToast("随机播放");
                    } else {
                        ivRepeat.setTag(0);
                        ivRepeat.setImageResource(R.drawable.sync_read_single2);
                        showToast("循环播放");
                    }
                }
                break;
        }
    }


    /**
     * Stops at the last item with a toast, whereas mode 0 auto-advance wraps to the start. The
     * pre-increment moves position before loading, and when the new url differs from the loaded
     * one playAudio takes its switch branch. With a null player only the header changes.
     */
    private void loadNext() {
        if (position != listData.size() - 1) {
            loadInfo(listData.get(++position));
            if (audioPlayer != null) {
                audioPlayer.pause();
                playAudio(listData.get(position).getMp3Url());
            }
        } else {
            showToast("没有数据了！");
        }
    }


    /**
     * Mirror of loadNext toward index 0, also without wrapping.
     */
    private void loadLast() {
        if (position != 0) {
            loadInfo(listData.get(--position));
            if (audioPlayer != null) {
                audioPlayer.pause();
                playAudio(listData.get(position).getMp3Url());
            }
        } else {
            showToast("没有数据了！");
        }
    }


    /**
     * Rejects an empty url and creates the player if it is null. With no path loaded it sets the
     * path and plays after a 200 ms timer. The same url toggles pause and play, and a different
     * url pauses, swaps the path and plays after the timer. recordPlayInfo runs just before each
     * play, never on pause.
     */
    private void playAudio(String mp3Url) {
        if (TextUtils.isEmpty(mp3Url)) {
            showToast("音频不存在！");
            return;
        }
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(SyncReadPlayActivity.this, audioPlayerListener);
        }
        // Checked after the player exists but before any path change, so an offline call leaves
        // the loaded item untouched.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(mp3Url);
            // All work happens in onFinish 200 ms later. The null check there matters because
            // onDestroy sets audioPlayer to null and may run within that delay.
            new CountDownTimer(200, 200) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    recordPlayInfo();

                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else {
            if (audioPlayer.getPlayPath().equals(mp3Url)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    recordPlayInfo();
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(mp3Url);
                new CountDownTimer(200, 200) {

                    @Override
                    public void onTick(long l) {

                    }

                    @Override
                    public void onFinish() {
                        recordPlayInfo();

                        if (audioPlayer != null) {
                            audioPlayer.play();
                        }
                    }
                }.start();

            }
        }
    }

    /**
     * Stores only the id of the item at position under one fixed key, overwriting the previous
     * record.
     */
    private void recordPlayInfo() {
        Utils.putValue(BaseApp.getInstance(), "sync_read_play_record", listData.get(position).getId());
    }

    /**
     * Reacts to player events by numeric type; the branches below show what each type makes this
     * screen do.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... obj) {
            switch (type) {
                // Copies the player's progress into the seek bar and the elapsed label, on the
                // same divide-by-1000 scale as the seek bar listener.
                case 6:
                    if (audioPlayer != null) {
                        int currentProgress = (int) audioPlayer.getProgress();
                        seekBar.setProgress(currentProgress);
                        currentTime.setText(Utils.secToTime(currentProgress / 1000));
                    }
                    break;
                // Takes the range from the player only when loadInfo left max at 0, then shows the
                // icon set for this type.
                case 2:
                    if (audioPlayer != null) {
                        if (seekBar != null) {
                            if (seekBar.getMax() == 0) {
                                seekBar.setMax((int) audioPlayer.getDuration());
                                totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                            }
                        }
                    }
                    ivPlay.setImageResource(R.drawable.sync_read_play3);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    break;
                // After the icon change the next step follows the tag mode; a non-Integer tag ends
                // handling here.
                case 5:
                    ivPlay.setImageResource(R.drawable.sync_read_play_pause2);
                    if (!(ivRepeat.getTag() instanceof Integer)) {
                        break;
                    }
                    //0列表播放1单曲播放2随机播放
                    int i = (int) ivRepeat.getTag();
                    if (i == 0) {
                        // With access, mode 0 wraps: after the last index position goes back to 0.
                        if (GloableParams.isChineseMathUsable(false, "")) {
                            if (!TextTools.isEmpty(listData)) {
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
                                    // Position advances before the check. When the new index is
                                    // past the free items it steps back, so the finished item
                                    // stays current and only the recharge dialog appears. For
                                    // example, with a free count of 3, finishing index 2 moves to
                                    // 3, 3 exceeds 2, and position returns to 2.
                                    position++;
                                    if (ladderReadBean.getFreeCount() == 0) {
                                        loadInfo(listData.get(position));
                                        playAudio(listData.get(position).getMp3Url());
                                    } else {
                                        if (position > ladderReadBean.getFreeCount() - 1) {
                                            position--;
                                            RechargeVipDialog.showDialog(SyncReadPlayActivity.this, "chinese", "", vipType -> {
                                                SerializableMap serializableMap = new SerializableMap();
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("moduleConfigId", "118");
                                                hashMap.put("type", vipType);
                                                hashMap.put("channel", GloableParams.getChannel());
                                                hashMap.put("promote_group", "118");
                                                hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                serializableMap.setMap(hashMap);
                                                startActivity(WebActivity.newIntent(SyncReadPlayActivity.this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                                            });
                                        } else {
                                            loadInfo(listData.get(position));
                                            playAudio(listData.get(position).getMp3Url());
                                        }
                                    }
                                } else {
                                    // Wrapping to index 0 skips the free-count check.
                                    position = 0;
                                    loadInfo(listData.get(position));
                                    playAudio(listData.get(position).getMp3Url());
                                }
                            }
                        }
                    } else if (i == 1) {
                        // Mode 1 passes the current url to playAudio, so it goes through the
                        // same-url branch.
                        playAudio(listData.get(position).getMp3Url());
                    } else if (i == 2) {
                        // a different index is needed, so a single item cannot be shuffled
                        if (listData != null && listData.size() > 1) {
                            int index = 0;
                            while (true) {
                                // Draws an index across the whole list and retries until it is
                                // other than the current one.
                                int random = (int) (Math.random() * listData.size());
                                // Math.random() is below 1, so the first test always holds; only
                                // random != position decides whether to retry.
                                if (random < listData.size() && random != position) {
                                    index = random;
                                    break;
                                }
                            }
                            if (GloableParams.isChineseMathUsable(false, "")) {
                                position = index;
                                loadInfo(listData.get(position));
                                playAudio(listData.get(position).getMp3Url());
                            } else {
                                if (ladderReadBean.getFreeCount() == 0) {
                                    position = index;
                                    loadInfo(listData.get(position));
                                    playAudio(listData.get(position).getMp3Url());
                                } else {
                                    // Here the test is index at or above the free count minus 1:
                                    // with a free count of 3, picks of 2 or more open the dialog,
                                    // and position keeps the finished item.
                                    if (index >= ladderReadBean.getFreeCount() - 1) {
                                        // A new dialog opens only when none is held or the held
                                        // one is not showing.
                                        if (mDialog == null || mDialog.getDialog() == null || !mDialog.getDialog().isShowing()) {
                                            mDialog = RechargeVipDialog.showDialog(SyncReadPlayActivity.this, "chinese", "", vipType -> {
                                                SerializableMap serializableMap = new SerializableMap();
                                                HashMap<String, String> hashMap = new HashMap<>();
                                                hashMap.put("moduleConfigId", "118");
                                                hashMap.put("type", vipType);
                                                hashMap.put("channel", GloableParams.getChannel());
                                                hashMap.put("promote_group", "118");
                                                hashMap.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ? "1" : "0");
                                                serializableMap.setMap(hashMap);
                                                startActivity(WebActivity.newIntent(SyncReadPlayActivity.this, "会员中心", "20", false, true, true,false,false,  serializableMap,"",""));
                                            });
                                        }
                                    } else {
                                        position = index;
                                        loadInfo(listData.get(position));
                                        playAudio(listData.get(position).getMp3Url());
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }

        // Errors and buffering events are ignored; the screen reacts only through
        // audioPlayerUpdate.
        @Override
        public void audioPlayerError(int type, int code, Object... obj) {

        }

        @Override
        public void audioPlayerBufferingUpdate(int type, Object... obj) {

        }
    };


    /**
     * Saves progress for the current item only when it lies strictly between 0 and the total
     * length. Otherwise the key is left as it was, so an earlier value stays. The player is then
     * paused, released and nulled, so pending playAudio timers skip playing.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            long currentProgress = audioPlayer.getProgress();
            if (currentProgress > 0 && currentProgress < audioPlayer.getTotalLength()) {
                Utils.putLongValue(BaseApp.getInstance(), "playProgress" + listData.get(position).getId(), currentProgress);
            }
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
