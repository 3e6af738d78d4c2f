/*
 * Shows one article's reading guide: it fetches the title, HTML text and audio length through the
 * presenter, starts the audio, and saves a read record. An AudioPlayer is created lazily in
 * playAudio and released in onDestroy. The player reports numeric state codes to
 * audioPlayerListener, which swaps the play/pause icon and moves the SeekBar, while dragging the
 * bar pauses playback and resumes it from the dropped point. The exercise button works only when
 * the intent's isCanStart flag is true. It opens a web exercise page and finishes this screen,
 * first registering the user for the reading when the bean has no ladderReadUserId.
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

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;

public class ThemeReadGuideDetailsActivity extends BaseActivity<ChinesePresenter> {
    private ImageView ivPlay;
    private SeekBar seekBar;
    private TextView currentTime;
    private TextView totalTime;
    private TextView tvContent;
    private TextView tvTitle;
    private String id;
    private String ladderReadId;
    private LadderReadBean ladderReadBean;
    private String mp3Url;
    private AudioPlayer audioPlayer;
    private String contentName;

    /**
     * Turns player state codes into UI updates: code 2 shows the play icon, codes 3, 4 and 5 all
     * show the pause icon, and code 6 copies the player's progress into the bar. Any other code,
     * and the error and buffering callbacks, change nothing.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int msgWhat, Object... obj) {
            switch (msgWhat) {
                case 2:
                    // The bar's max is taken from the player only while it is still 0, meaning
                    // initData has not yet set it from the server's mp3Time. For example, a
                    // duration of 95000 gives a max of 95000 and a total label of secToTime(95).
                    if (audioPlayer != null && seekBar != null && seekBar.getMax() == 0) {
                        seekBar.setMax((int) audioPlayer.getDuration());
                        totalTime.setText(Utils.secToTime((int) (audioPlayer.getDuration() / 1000)));
                    }
                    ivPlay.setImageResource(R.drawable.theme_read_play);
                    break;
                case 3:
                    ivPlay.setImageResource(R.drawable.theme_read_pause);
                    break;
                case 4:
                    ivPlay.setImageResource(R.drawable.theme_read_pause);
                    break;
                case 5:
                    ivPlay.setImageResource(R.drawable.theme_read_pause);
                    break;
                case 6: //progress change
                    if (audioPlayer != null) {
                        // Progress is in the same milliseconds as the bar, so the label divides by
                        // 1000: 42500 becomes secToTime(42).
                        int progress = (int) audioPlayer.getProgress();
                        seekBar.setProgress(progress);
                        currentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                default:
                    break;
            }
        }
        @Override
        public void audioPlayerError(int msgWhat, int extra, Object... obj) {
        }
        @Override
        public void audioPlayerBufferingUpdate(int msgWhat, Object... obj) {
        }
    };

    /**
     * Packs the extras that initView reads back under the same keys. isCanStart fixes, for the
     * life of the screen, whether the exercise button can open the exercise. initView reads
     * ladderReadBean back with getParcelableExtra.
     */
    public static Intent newIntent(Context context, String articleId, String author, LadderReadBean ladderReadBean, String ladderReadId, boolean isCanStart) {
        Intent intent = new Intent(context, ThemeReadGuideDetailsActivity.class);
        intent.putExtra("id", articleId);
        intent.putExtra("authorName", author);
        intent.putExtra("ladderReadBean", ladderReadBean);
        intent.putExtra("ladderReadId", ladderReadId);
        intent.putExtra("isCanStart", isCanStart);
        return intent;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_read_guide_details_activity;
    }

    @Override
    protected void initView() {

        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("导读");

        // The presenter is assigned here, and initData, startAnswer and addReadRecord all call
        // through it.
        mPresenter = new ChinesePresenter(this);
        id = getIntent().getStringExtra("id");
        ladderReadId = getIntent().getStringExtra("ladderReadId");
        String authorName = getIntent().getStringExtra("authorName");
        ladderReadBean = getIntent().getParcelableExtra("ladderReadBean");
        boolean isCanStart = getIntent().getBooleanExtra("isCanStart", false);
        // A missing bean becomes an empty one, so later getLadderReadUserId and getId calls have
        // an object to call on. With an empty user id, startAnswer takes the registration path.
        if (ladderReadBean == null) {
            ladderReadBean = new LadderReadBean();
        }
        tvTitle = getTextView(R.id.tv_title);
        TextView tvAuthor = getTextView(R.id.tv_author);
        tvAuthor.setText("作者  " + authorName);
        ivPlay = getImageView(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until initData has stored a non-empty mp3Url. After that, a click
                // toggles or starts playback through playAudio.
                if (!TextUtils.isEmpty(mp3Url)) {
                    playAudio(mp3Url);
                }
            }
        });
        currentTime = getTextView(R.id.tv_cost_time);
        totalTime = getTextView(R.id.tv_total_time);
        tvContent = getTextView(R.id.tv_content);

        seekBar = (SeekBar) $(R.id.sb_play);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the label here; code 6 in the player listener sets it for
                // playback-driven changes.
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback stays paused while the thumb is held.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // Blocks the UI thread for 200 ms before resuming. The range runs from the
                    // bar's progress to its max, both in the bar's millisecond units.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
        // Tints only the thumb, not the track.
        seekBar.getThumb().setColorFilter(Color.parseColor("#64B963"), PorterDuff.Mode.SRC_ATOP);

        //答一答按钮
        getButton(R.id.btn_go_exercise).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio is paused before leaving, so it does not keep playing behind the exercise
                // page.
                if (isCanStart) {
                    //开始答一答
                    if (audioPlayer != null) {
                        audioPlayer.pause();
                    }
                    startAnswer();
                } else {
                    showToast("需要先完成上一关！");
                }
            }
        });
    }

    /**
     * 开始答一答
     */
    private void startAnswer() {
        // Two paths lead to the same web page. Without a ladderReadUserId, the article is first
        // saved for the user with saveladderreaduser, then getladderread is reloaded to learn the
        // new id. With an id already stored, the page opens at once. Both paths send the same five
        // map fields.
        if (ladderReadBean == null || TextUtils.isEmpty(ladderReadBean.getLadderReadUserId())) {
            showLoading();
            mPresenter.saveladderreaduser(id, "2", 1, 20, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(@Nullable Boolean showData, @Nullable List<Boolean> showListDatas, int requestEvent, Object... obj) {
                    mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {
                        @Override
                        public void setSuccess(@Nullable LadderReadBean showData, @Nullable List<LadderReadBean> showListDatas, int requestEvent, Object... obj) {
                            hideLoading();
                            // A null reload only hides the loading indicator, and the screen stays
                            // open.
                            if (showData != null) {
                                SerializableMap params = new SerializableMap();
                                HashMap<String, String> map = new HashMap<>(5);
                                map.put("userId", GloableParams.getCurrUserId());
                                map.put("articleId", id);
                                map.put("ladderReadUserId", showData.getLadderReadUserId());
                                ladderReadBean.setLadderReadUserId(showData.getLadderReadUserId());
                                map.put("ladderReadId", ladderReadId);
                                map.put("from", "ztyd");
                                params.setMap(map);
                                // finish() removes this guide, so Back from the exercise skips it.
                                startActivity(WebActivity.newIntent(ThemeReadGuideDetailsActivity.this, "主题阅读练习", "30", false, true, true, false, false, params, "", ""));
                                finish();
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... obj) {
                            hideLoading();
                            showToast(errorItem.getMsg());
                        }
                    });
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... obj) {
                    hideLoading();
                    showToast(errorItem.getMsg());
                }
            });
        } else {
            SerializableMap params = new SerializableMap();
            HashMap<String, String> map = new HashMap<>(5);
            map.put("userId", GloableParams.getCurrUserId());
            map.put("articleId", id);
            map.put("ladderReadUserId", ladderReadBean.getLadderReadUserId());
            map.put("ladderReadId", ladderReadId);
            map.put("from", "ztyd");
            params.setMap(map);
            startActivity(WebActivity.newIntent(ThemeReadGuideDetailsActivity.this, "主题阅读练习", "30", false, true, true, false, false, params, "", ""));
            finish();
        }
    }

    @Override
    protected void initData() {
        //详情
        mPresenter.getladderarticle(id, new BaseHttpViewListener<LadderArticleListBean>() {
            @Override
            public void setSuccess(@Nullable LadderArticleListBean showData, @Nullable List<LadderArticleListBean> showListDatas, int requestEvent, Object... obj) {
                if (showData != null) {
                    contentName = showData.getName();
                    tvTitle.setText(contentName);//标题
                    // mp3Time is in seconds, while the bar works in milliseconds to match the
                    // player's progress: 95 becomes 95000.
                    seekBar.setMax(showData.getMp3Time() * 1000);
                    totalTime.setText(Utils.secToTime(showData.getMp3Time()));
                    tvContent.setText(Utils.fromHtml(showData.getContent()));
                    //播放音频
                    mp3Url = showData.getMp3Url();
                    // With no URL the player controls are hidden and no player is ever created.
                    if (!TextUtils.isEmpty(mp3Url)) {
                        getLinearLayout(R.id.ll_play_container).setVisibility(View.VISIBLE);
                        playAudio(mp3Url);
                    } else {
                        getLinearLayout(R.id.ll_play_container).setVisibility(View.GONE);
                    }
                    // The record uses the article id from the response, not the id from the
                    // intent.
                    addReadRecord(showData.getId());
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {
                ConfirmDialog.showDialog(ThemeReadGuideDetailsActivity.this, "", errorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * 添加阅读记录
     * @param id 文章 id
     */
    private void addReadRecord(String id) {
        // Sends the bean's user and reading ids with the article id. With the empty fallback bean,
        // those ids are whatever a new LadderReadBean holds. On success a local broadcast
        // announces the new record to receivers registered for that action, and failures are
        // ignored.
        mPresenter.savereaduserrecord(ladderReadBean.getLadderReadUserId(), ladderReadBean.getId(), id, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean showData, @Nullable List<Boolean> showListDatas, int requestEvent, Object... obj) {
                Intent localIntent = new Intent();
                localIntent.setAction("com.evrovo.yyb.add.record.success");
                LocalBroadcastManager.getInstance(ThemeReadGuideDetailsActivity.this).sendBroadcast(localIntent);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... obj) {

            }
        });
    }


    /**
     * A first load sets the path and plays after a one-shot 200 ms timer. Calling again with the
     * same path toggles between pause and play. A different path pauses, switches, and plays after
     * the same delay.
     */
    private void playAudio(String path) {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // The player is created before the network check, so when offline it exists but has no
        // path, and the next call retries the first-load branch.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            // The first play starts 200 ms after setPath, unless onDestroy has released the
            // player by then.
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
            if (audioPlayer.getPlayPath().equals(path)) {
                if (audioPlayer.isPlaying()) {
                    audioPlayer.pause();
                } else {
                    audioPlayer.play();
                }
            } else {
                audioPlayer.pause();
                audioPlayer.setPath(path);
                // The null check inside onFinish matters because onDestroy nulls the field while
                // this timer may still be pending.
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
        // Nulling the field after release makes pending timers and listener callbacks skip the
        // player.
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
