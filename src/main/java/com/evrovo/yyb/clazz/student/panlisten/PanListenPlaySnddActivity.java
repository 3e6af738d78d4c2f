/*
 * Runs a full-screen player for a list of AudioInfo items handed over through PanListenSNDDMgr.
 * initData takes that list and clears it in the manager, runs the charge check for the start item,
 * and asks the shared AudioPlayerMgr singleton to play it. Player events arrive through
 * mPlayerListener, which initView registers and onDestroy removes. Track callbacks ignore audio
 * whose module id differs from START_SOURCE_SNDD, while countdown callbacks always update the
 * auto-close tips panel. Bottom-list dialogs change the play mode, timer, speed and current track,
 * and onPause and onResume hand playback over to and back from a floating player that can reopen
 * this screen.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.RoundImageView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenSNDDMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;

import java.util.ArrayList;
import java.util.List;

/**
 * 少年得到音频专辑，音频播放界面
 */
public class PanListenPlaySnddActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean> {

    /**
     * Compared case-insensitively against both the launch source extra and each AudioInfo's module
     * id. When the launch source matches, listen records, free-listen counting and the catalog's
     * trial labels are switched on.
     */
    public static final String START_SOURCE_SNDD = "shaoniandedao";

    /**
     * Snapshot taken from PanListenSNDDMgr in initData. handlerCharge reads its first item only
     * during that first check; later checks use the player's own list.
     */
    private List<AudioInfo> mAudioInfoList;

    /**
     * 启动来源渠道
     */
    private String mStartSource;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_audio_sndd;
    }

    /**
     * The intent carries only the index, so the caller must first put the list into
     * PanListenSNDDMgr. play_pos falls back to 0 in initData when it is out of range, and onPause
     * relaunches with is_quick_access set to true.
     */
    public static Intent newIntent(Context context, int playPos, String startSource, boolean isQuickAccess) {
        Intent intent = new Intent(context, PanListenPlaySnddActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("play_pos", playPos);
        bundle.putString("start_source", startSource);
        bundle.putBoolean("is_quick_access", isQuickAccess);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Binds views and click targets, then registers mPlayerListener with the player singleton.
     * This registration is paired with the removal in onDestroy.
     */
    @Override
    protected void initView() {
        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.share_iv).setOnClickListener(this);
        mNameTV = (TextView) findViewById(R.id.name_textview);
        mLyricsEmptyLayout = findViewById(R.id.lyrics_empty_layout);
        mLyricsEmptyIconImageView = findViewById(R.id.lyrics_empty_icon_imageview);
        mLyricsEmptyMarkImageView = findViewById(R.id.lyrics_empty_mark_imageview);
        mLyricsScrollView = findViewById(R.id.lyrics_scrollview);
        mLyricsTV = findViewById(R.id.lyrics_tv);
        mSettingLayout = findViewById(R.id.setting_layout);
        findViewById(R.id.play_mode_layout).setOnClickListener(this);
        mPlayModeImageView = findViewById(R.id.play_mode_imageview);
        mPlayModeTextView = findViewById(R.id.play_mode_textview);
        findViewById(R.id.timing_layout).setOnClickListener(this);
        findViewById(R.id.speed_layout).setOnClickListener(this);
        mSpeedValueTextView = findViewById(R.id.speed_value_textview);
        findViewById(R.id.lyric_layout).setOnClickListener(this);
        mLyricImageView = findViewById(R.id.lyric_imageview);
        // The lyric toggle's icon and label follow the player's global show-lyric flag, so on
        // entry they match whatever an earlier screen chose.
        mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric() ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
        mLyricTextView = findViewById(R.id.lyric_textview);
        mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
        mPlaySeekBar = (SeekBar) findViewById(R.id.play_seekbar);
        // While the user drags, mSeekBarTracking stops onProgress from moving the thumb and the
        // elapsed label. The seek is sent to the player only on release.
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Fires for user drags and for programmatic setProgress alike, so the elapsed label
            // follows both. Progress uses the same unit as the duration given to setMax in
            // onAudioPrepared.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = true;
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = false;
                // playByRange receives the thumb position in seek bar units, which match the
                // duration the player reported in onPrepared.
                AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
            }
        });
        mPlayDurationTextView = findViewById(R.id.play_duration_textview);
        mTotalDurationTextView = findViewById(R.id.total_duration_textview);
        findViewById(R.id.collapse_expand_button).setOnClickListener(this);
        findViewById(R.id.before_btn).setOnClickListener(this);
        mPlayPauseBtn = (PlayPauseView) findViewById(R.id.play_pause_btn);
        // Restores the playing state when the screen opens over audio that is already playing,
        // such as a relaunch from the floating player.
        if (mPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
            mPlayPauseBtn.setPlaying(true);
        }
        // Taps on this view go straight to the player; the player's onStart and onPause callbacks
        // also set the view's state.
        mPlayPauseBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                AudioPlayerMgr.getInstance().play();
            }

            @Override
            public void pause() {
                AudioPlayerMgr.getInstance().pause();
            }
        });
        findViewById(R.id.after_btn).setOnClickListener(this);
        findViewById(R.id.catalog_btn).setOnClickListener(this);
        mAutoCloseTipsView = findViewById(R.id.auto_close_tips_layout);
        findViewById(R.id.ac_close_btn).setOnClickListener(this);
        mACPicImageView = (ImageView) findViewById(R.id.ac_pic_imageview);
        mACTitleTextView = (TextView) findViewById(R.id.ac_title_textview);
        mACPlayPauseBtn = (PlayPauseView) findViewById(R.id.ac_play_pause_btn);
        // The tips panel has its own play/pause control wired to the same player, so either
        // control starts or pauses playback.
        mACPlayPauseBtn.setPlayPauseListener(new PlayPauseView.PlayPauseListener() {
            @Override
            public void play() {
                AudioPlayerMgr.getInstance().play();
            }

            @Override
            public void pause() {
                AudioPlayerMgr.getInstance().pause();
            }
        });
        mACContentTextView = (TextView) findViewById(R.id.ac_content_textview);
        // Registered after every view is bound, so callbacks that arrive during setup find their
        // target views.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    /**
     * Takes the list held by PanListenSNDDMgr and clears it there. A later launch with no fresh
     * list therefore shows the empty-list toast and stops without playing. If the charge check
     * rejects a paid start item, nothing plays and the screen stays open.
     */
    @Override
    protected void initData() {
        mAudioInfoList = PanListenSNDDMgr.getInstance().getAudioInfoList();
        if (TextTools.isEmpty(mAudioInfoList)) {
            showToast("音频资源列表不能为空~");
            return;
        }
        PanListenSNDDMgr.getInstance().setAudioInfoList(null);
        mPresenter = new PanListenPresenter(this);
        // An out-of-range index, for example 7 with a five-item list, falls back to the first
        // item.
        int playPos = getIntent().getIntExtra("play_pos", 0);
        if (playPos < 0 || playPos >= mAudioInfoList.size()) {
            playPos = 0;
        }
        mStartSource = getIntent().getStringExtra("start_source");
        isQuickAccess = getIntent().getBooleanExtra("is_quick_access", false);
        AudioInfo audioInfo = mAudioInfoList.get(playPos);
        // Only the start item is checked here. Items reached by an automatic advance are checked
        // in onCutoverAudio.
        if (audioInfo != null && audioInfo.isPayType()) {
            // 处理收费的音频资源
            if (!handlerCharge(audioInfo, true)) {
                return;
            }
        }
        // Passes the whole list and the start index. From here on, screen actions read the
        // player's list through getAudioInfoList instead of mAudioInfoList.
        AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), mAudioInfoList, playPos);
    }

    /**
     * Runs for each prepared track of this module. It moves the catalog selection. For the SNDD
     * source it also records the listen, reports it to the presenter and spends one free listen.
     * It then resets the title, seek bar range, total time and buttons.
     */
    private void onAudioPrepared(long duration, AudioInfo audioInfo) {
        if (mCatalogListDialog != null && mCatalogListDialog.isShowing()) {
            mCatalogListDialog.updateSelectedItem(audioInfo != null ? audioInfo.getId() : null);
        }
        if (START_SOURCE_SNDD.equalsIgnoreCase(mStartSource)) {
            try {
                // Saves the current time under the key userId_moduleId_audioId. getAudioList
                // treats any non-empty value under that key as a track already trial-listened.
                // Clearing mAudioList forces the catalog to be rebuilt so the label appears.
                Utils.putValue(getApplicationContext(), String.format("%s_%s_%s", GloableParams.getCurrUserId(), audioInfo.getModuleId(), audioInfo.getId()), String.valueOf(TimeUtils.currentTimeMillis()));
                mAudioList = null;
                if (mPresenter != null) {
                    // Sends the listen record with the series, compilation and listen flags taken
                    // from the item's expand parameters.
                    mPresenter.saveAudioRecordBySNDD(TextTools.toString(audioInfo.getExpandParam("seriesId")),
                            TextTools.toString(audioInfo.getExpandParam("compilationId")),
                            audioInfo.getId(),
                            audioInfo.getTitle(),
                            TextTools.toString(audioInfo.getExpandParam("freeRecord")),
                            TextTools.toString(audioInfo.getExpandParam("listenCompilation")));
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // A non-member playing a paid item spends one free listen. The counter lives on the
            // first item of the player's list, so a residueNum of 3 becomes 2 and 0 stays 0.
            // setPayType(false) then marks this item unlocked, so returning to it skips both
            // handlerCharge and this decrement.
            if (audioInfo != null && audioInfo.isPayType() && !GloableParams.isIsPtMember()) {
                // 免费音频次数扣减
                AudioInfo firstAudio = null;
                List<AudioInfo> audioInfoList = AudioPlayerMgr.getInstance().getAudioInfoList();
                if (!TextTools.isEmpty(audioInfoList)) {
                    firstAudio = audioInfoList.get(0);
                }
                if (firstAudio != null) {
                    int residueNum = TextTools.toInteger(firstAudio.getExpandParam("residueNum"));
                    firstAudio.addExpandParam("residueNum", String.valueOf(residueNum > 0 ? (residueNum - 1) : 0));
                }
                audioInfo.setPayType(false);
            }
        }
        TextViewUtils.setText(mNameTV, audioInfo != null ? audioInfo.getTitle() : "");
        if (mLyricsEmptyIconImageView != null) {
            mLyricsEmptyIconImageView.setImageResource(START_SOURCE_SNDD.equalsIgnoreCase(mStartSource) ? R.drawable.sndd_def_audio_icon : R.drawable.empty_lyrics_icon);
        }
        if (mPlaySeekBar != null) {
            // The seek bar's max is the prepared duration cast to int, and onProgress sets
            // positions against it directly.
            mPlaySeekBar.setMax((int) duration);
        }
        if (mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
        }
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.play();
        }
        // Refreshes the tips panel so its cover and title follow the new track. The call returns
        // early while the panel is hidden.
        updateAutoCloseTipsView();
    }

    /**
     * Lyrics area. An empty-state placeholder with a spinning icon and a tilting mark takes the
     * place of the scroll view when there is no lyric text to show.
     */
    private ConstraintLayout mLyricsEmptyLayout;
    private RoundImageView mLyricsEmptyIconImageView;
    private ImageView mLyricsEmptyMarkImageView;
    private NestedScrollView mLyricsScrollView;
    private TextView mLyricsTV;

    /**
     * Settings panel that collapse_expand_button shows and hides.
     */
    private ConstraintLayout mSettingLayout;

    private ImageView mPlayModeImageView;
    private TextView mPlayModeTextView;
    private TextView mSpeedValueTextView;
    private ImageView mLyricImageView;
    private TextView mLyricTextView;

    private SeekBar mPlaySeekBar;
    /**
     * True between touch start and touch stop on the seek bar; onProgress skips its updates while
     * it is set.
     */
    private boolean mSeekBarTracking;
    private TextView mPlayDurationTextView;
    private TextView mTotalDurationTextView;
    private PlayPauseView mPlayPauseBtn;

    /**
     * 自动关闭的概要提示布局
     */
    private View mAutoCloseTipsView;
    /**
     * Views inside the auto-close tips panel: cover, title, its own play/pause control and the
     * countdown text.
     */
    private ImageView mACPicImageView;
    private TextView mACTitleTextView;
    private PlayPauseView mACPlayPauseBtn;
    private TextView mACContentTextView;

    /**
     * 是否是快捷操作
     */
    private boolean isQuickAccess;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.share_iv:
                // Shares the track now in the player, which may differ from the one this screen
                // started with, and pauses playback once the share dialog is shown.
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                if (audioInfo == null) {
                    showToast("请选择要分享的资源进行播放");
                    return;
                }
                ShareDialog.showDialog(this,
                        String.format("我在听【%s】", TextTools.toString(audioInfo.getTitle())),
                        String.format("多听多懂，每天精选优质音频，已有%s人学习了此音频", TimeUtils.parseNum(audioInfo.getPlayCount(), true)),
                        String.format(Constants.SNDD_AUDIO_RES_SHARE, GloableParams.getCurrUserId(), TextTools.toString(audioInfo.getExpandParam("seriesId")),
                                TextTools.toString(audioInfo.getId()), TextTools.toString(audioInfo.getDesc())),
                        TextTools.toString(audioInfo.getIcon()), 1);
                AudioPlayerMgr.getInstance().pause();
                break;
            case R.id.collapse_expand_button: // 展开收起设置面板
                if (mSettingLayout != null) {
                    // Toggles between VISIBLE and GONE. An INVISIBLE panel counts as hidden and
                    // becomes VISIBLE.
                    mSettingLayout.setVisibility(mSettingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.play_mode_layout:
                showPlayModeDialog();
                break;
            case R.id.timing_layout:
                showTimingCloseDialog();
                break;
            case R.id.speed_layout:
                showSpeedModeDialog();
                break;
            case R.id.lyric_layout:
                try {
                    // Flips the player's global lyric flag, then reads it back so the icon, label
                    // and toast all show the stored state. Any exception in this block is
                    // swallowed.
                    AudioPlayerMgr.getInstance().showLyric(!AudioPlayerMgr.getInstance().isShowLyric());
                    if (mLyricImageView != null) {
                        mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric() ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
                    }
                    if (mLyricTextView != null) {
                        mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
                    }
                    onUpdateLrc(AudioPlayerMgr.getInstance().getCurrPlayAudioInfo());
                    showToast(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
                } catch (Throwable e) {
                }
                break;
            case R.id.before_btn:
                AudioPlayerMgr.getInstance().previous();
                break;
            case R.id.after_btn:
                AudioPlayerMgr.getInstance().next();
                break;
            case R.id.catalog_btn: // 目录
                showCatalogDialog();
                break;
            case R.id.ac_close_btn: // 关闭自动关闭定时提示面板
                hideAutoCloseTipsView();
                break;
        }
    }

    /**
     * Results delivered to this view by the presenter are ignored.
     */
    @Override
    public void onSuccess(PanListenViewBean data, List<PanListenViewBean> dataList, Object... params) {

    }

    @Override
    public void onFailure(HttpErrorItem httpError, Object... params) {

    }

    /**
     * 根据播放歌词设置，修改歌词展示状态
     */
    private void onUpdateLrc(AudioInfo audioInfo) {
        // Lyrics show only when the global flag is on and the item has a non-empty lrc url.
        // Otherwise the placeholder is VISIBLE and the scroll view GONE. The placeholder is set
        // INVISIBLE, not GONE, so it keeps its space in the layout.
        boolean isShowLrc = AudioPlayerMgr.getInstance().isShowLyric() && !TextUtils.isEmpty(audioInfo.getLrcUrl());
        if (isShowLrc) { // 隐藏歌词占位设置
            ViewUtils.setVisibility(mLyricsEmptyLayout, View.INVISIBLE);
            ViewUtils.setVisibility(mLyricsScrollView, View.VISIBLE);
        } else { // 显示歌词占位设置
            ViewUtils.setVisibility(mLyricsEmptyLayout, View.VISIBLE);
            ViewUtils.setVisibility(mLyricsScrollView, View.GONE);
        }
    }

    /**
     * 播放器监听
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        // Prepared events for other modules are ignored. For this module the screen is refreshed
        // and the lyrics scroll back to the top for the new track.
        @Override
        public void onPrepared(long totalDur, AudioInfo audioInfo) {
            super.onPrepared(totalDur, audioInfo);
            if (!isCurrModuleAudio(audioInfo)) {
                return;
            }
            onAudioPrepared(totalDur, audioInfo);
            if (mLyricsScrollView != null) {
                mLyricsScrollView.smoothScrollTo(0, 0);
            }
        }

        // Both play/pause views switch to playing, and onChangeLyricsEmptyView refreshes the
        // lyrics area and starts the spin.
        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if (!isCurrModuleAudio(audioInfo)) {
                return;
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.play();
            }
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.play();
            }
            onChangeLyricsEmptyView();
        }

        // Mirrors onStart: both buttons show paused, and onChangeLyricsEmptyView stops the spin
        // and swings the mark back.
        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (!isCurrModuleAudio(audioInfo)) {
                return;
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.pause();
            }
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.pause();
            }
            onChangeLyricsEmptyView();
        }

        // Position updates move the seek bar and elapsed label only while the user is not
        // dragging, so the thumb does not jump under the finger.
        @Override
        public void onProgress(int position, int totalDur, AudioInfo audioInfo) {
            super.onProgress(position, totalDur, audioInfo);
            if (!isCurrModuleAudio(audioInfo)) {
                return;
            }
            if (mPlaySeekBar != null && !mSeekBarTracking) {
                mPlaySeekBar.setProgress(position);
            }
            if (mPlayDurationTextView != null && !mSeekBarTracking) {
                mPlayDurationTextView.setText(LrcHelper.formatTime(position));
            }
        }

        // Only the main button is set to paused here; the tips panel's button keeps its state.
        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            if (!isCurrModuleAudio(audioInfo)) {
                return;
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.pause();
            }
            onChangeLyricsEmptyView();
        }

        // Decides whether the player may switch to audioInfo. Items of other modules, manual
        // switches and null items fall through to the default. An automatic switch to a paid item
        // is allowed only if handlerCharge passes, and handlerCharge shows a recharge dialog when
        // it refuses.
        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean auto) {
            if (!isCurrModuleAudio(audioInfo)) {
                return super.onCutoverAudio(audioInfo, auto);
            }
            if (!auto || audioInfo == null) {
                return super.onCutoverAudio(audioInfo, auto);
            }
            if (audioInfo.isPayType()) {
                // handlerCharge runs first, so the default is consulted only after the charge
                // check passes.
                return handlerCharge(audioInfo, false) && super.onCutoverAudio(audioInfo, auto);
            } else {
                return super.onCutoverAudio(audioInfo, auto);
            }
        }

        // When residueNumber is 1 the text shows the time string. For any other value the same
        // string fills the count slot of the finish-N-audios text.
        @Override
        public void onCountDownProgress(int residueNumber, String time) {
            super.onCountDownProgress(residueNumber, time);
            if (mACContentTextView != null) {
                mACContentTextView.setText(String.format(residueNumber == 1 ? "定时关闭 %s" : "定时关闭  播完%s个音频", time));
            }
        }

        // When the timer ends the tips panel hides, which also sets the auto-close mode to 0.
        @Override
        public void onCountDownFinish() {
            super.onCountDownFinish();
            hideAutoCloseTipsView();
        }
    };

    /**
     * Returns whether a paid item may play; a null item passes. For the SNDD source it passes when
     * the list's first item has residueNum above 0 or the user is a member; otherwise it shows the
     * recharge dialog and returns false. When init is true it reads mAudioInfoList, because
     * playAudio has not run yet. Otherwise it reads the player's list.
     */
    @SuppressLint("DefaultLocale")
    private boolean handlerCharge(AudioInfo audioInfo, boolean init) {
        if (audioInfo == null) {
            return true;
        }
        if (START_SOURCE_SNDD.equalsIgnoreCase(mStartSource)) {
            List<AudioInfo> audioInfoList = init ? mAudioInfoList : AudioPlayerMgr.getInstance().getAudioInfoList();
            AudioInfo info = null;
            if (!TextTools.isEmpty(audioInfoList)) {
                info = audioInfoList.get(0);
            }
            if (info != null) {
                // Only the first item's count matters. For example, 2 passes at once, and 0 falls
                // through to the member check.
                int residueNum = TextTools.toInteger(info.getExpandParam("residueNum"));
                if (residueNum > 0) {
                    return true;
                }
            }
            if (GloableParams.isIsPtMember()) {
                return true;
            }
            // The dialog callback opens the member page with the value it reports. The caller gets
            // false at once and does not play the item.
            RechargeVipDialog.showDialog(this, "english", "", value -> {
                BroadcastUtils.openMemberActivity(PanListenPlaySnddActivity.this, "362", value);
            });
            return false;
        } else {
            // 其他来源的收费音频，非会员时弹出会员办理界面
            if (!PanListenMgr.isVipUser(audioInfo.getSubject())) {
                // Other sources check membership per subject. The recharge dialog opens on the
                // activity at the top of ActivityCollector, which need not be this one.
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return false;
            }
            return true;
        }
    }

    /**
     * 状态变更时，如果是播放中或者播放过程中，歌词区域需要同步显示效果
     */
    private void onChangeLyricsEmptyView() {
        // Called on start, pause and completion. It loads the current item's lrc url into
        // mLyricsTV as HTML text. Unlike onUpdateLrc, which checks the global flag, it shows that
        // text only when getLrcTextType() is 2 and the text is non-empty. Any exception is
        // swallowed, so a failure part-way leaves the remaining views unchanged.
        try {
            AudioInfo info = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            boolean isShowLrc = info.getLrcTextType() == 2 && !TextUtils.isEmpty(info.getLrcUrl());
            TextViewUtils.setTextFromHtml(mLyricsTV, info.getLrcUrl());
            ViewUtils.setVisibility(mLyricsEmptyLayout, isShowLrc ? View.INVISIBLE : View.VISIBLE);
            ViewUtils.setVisibility(mLyricsScrollView, isShowLrc ? View.VISIBLE : View.GONE);
            // 12 converted by FitUtils.getRealSize serves as the rotation pivot for the mark
            // image.
            int size = FitUtils.getRealSize(12.0);
            boolean isPlaying = mLyricsEmptyLayout != null && AudioPlayerMgr.getInstance().isPlaying();
            if (isPlaying && mLyricsEmptyIconImageView != null) {
                // The spin animation is loaded once and reused. clearAnimation before
                // startAnimation restarts it from the beginning on each call.
                if (mLyricsTipsBgAnim == null) {
                    mLyricsTipsBgAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_repeat_anim);
                    mLyricsTipsBgAnim.setInterpolator(new LinearInterpolator());// 不停顿匀速转圈
                }
                mLyricsEmptyIconImageView.clearAnimation();
                mLyricsEmptyIconImageView.startAnimation(mLyricsTipsBgAnim);
            } else {
                if (mLyricsEmptyIconImageView != null) {
                    mLyricsEmptyIconImageView.clearAnimation();
                }
            }
            if (mLyricsEmptyMarkImageView != null) {
                // 歌词播放标识
                Animation animation = new RotateAnimation(isPlaying ? -20 : 10, isPlaying ? 10 : -20, size, size);
                animation.setDuration(100);
                animation.setFillAfter(true);
                mLyricsEmptyMarkImageView.startAnimation(animation);
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 播放模式选择面板
     */
    public void showPlayModeDialog() {
        // Preselects the current play mode by its id string. On selection the id is parsed back to
        // an int, and the icon and label take the chosen item's drawable and title.
        BottomListDialog.showDialog(this,
                getPlayModeList(),
                String.valueOf(AudioPlayerMgr.getInstance().getPlayMode()),
                item -> {
                    try {
                        AudioPlayerMgr.getInstance().setPlayMode(Integer.parseInt(item.getId()));
                        if (mPlayModeImageView != null) {
                            mPlayModeImageView.setImageResource(item.getResId());
                        }
                        TextViewUtils.setText(mPlayModeTextView, item.getTitle());
                    } catch (Throwable e) {
                    }
                });
    }

    /**
     * 定时关闭面板
     */
    public void showTimingCloseDialog() {
        // Picking an option sets the auto-close mode to the item id, one of 1 to 8 from
        // getTimingModeList, and opens the tips panel.
        BottomListDialog.showDialog(this, getTimingModeList(), String.valueOf(AudioPlayerMgr.getInstance().getAutoCloseMode()), item -> {
            try {
                AudioPlayerMgr.getInstance().setAutoCloseMode(Integer.parseInt(item.getId()));
                showAutoCloseTipsView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * 显示自动关闭提示面板
     */
    public void showAutoCloseTipsView() {
        // Slides the panel in only when it is not already visible, so a repeated selection does
        // not replay the animation. It then syncs the panel's button and refreshes its content.
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.VISIBLE) {
            mAutoCloseTipsView.setVisibility(View.VISIBLE);
            mAutoCloseTipsView.setAnimation(moveToViewLocation());
            if (mACPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
                mACPlayPauseBtn.setPlaying(true);
            }
            updateAutoCloseTipsView();
        }
    }

    /**
     * 播放速度面板
     */
    public void showSpeedModeDialog() {
        // The speed label changes only when setPlaySpeedMode returns true. It shows the item's
        // short value, such as 0.75X, instead of its long title.
        BottomListDialog.showDialog(this, getSpeedModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlaySpeedMode()), item -> {
            try {
                if (AudioPlayerMgr.getInstance().setPlaySpeedMode(Integer.parseInt(item.getId()))) {
                    TextViewUtils.setText(mSpeedValueTextView, item.getValue());
                }
            } catch (Throwable e) {
            }
        });
    }

    /**
     * 目录列表
     */
    public void showCatalogDialog() {
        // Shows the track count, with 0 for a null list, preselects the current item by id and
        // switches to the picked track. The dialog is kept in mCatalogListDialog so that
        // onAudioPrepared can move the selection while it is open. It is cleared on pick.
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        List<ListItem> audioList = getAudioList();
        mCatalogListDialog = BottomListDialog.showDialog(this, String.format("共%d条声音", audioList != null ? audioList.size() : 0),
                audioList, audioInfo != null ? audioInfo.getId() : "", true, item -> {
                    mCatalogListDialog = null;
                    AudioPlayerMgr.getInstance().switchAudio(item.getId(), true);
                });
    }

    /**
     * 关闭自动关闭面板
     */
    public void hideAutoCloseTipsView() {
        // Hiding also calls setAutoCloseMode(0), so closing the panel by button or at the end of
        // the countdown sets the timer mode back to 0.
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.GONE) {
            mAutoCloseTipsView.setVisibility(View.GONE);
            mAutoCloseTipsView.setAnimation(moveToViewBottom());
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.setPlaying(false);
            }
            AudioPlayerMgr.getInstance().setAutoCloseMode(0);
        }
    }

    /**
     * Does nothing while the panel is hidden or no item is current. The content reads
     * finish-N-audios while getPlayRemainingNumber() is above 0, for example 2. Otherwise it reads
     * 00:00 until onCountDownProgress supplies a time.
     */
    private void updateAutoCloseTipsView() {
        if (mAutoCloseTipsView == null || mAutoCloseTipsView.getVisibility() != View.VISIBLE) {
            return;
        }
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (audioInfo == null) {
            return;
        }
        // The cover url passes through Common.getUserImgUrl, and the default icon shows until the
        // image loads.
        Glide.with(getApplicationContext())
                .load(Common.getUserImgUrl(audioInfo.getIcon()))
                .apply(new RequestOptions().placeholder(R.drawable.default_audio_icon))
                .into(mACPicImageView);
        mACTitleTextView.setText(audioInfo.getTitle());
        if (AudioPlayerMgr.getInstance().getPlayRemainingNumber() > 0) {
            mACContentTextView.setText(String.format("定时关闭  播完%d个音频", AudioPlayerMgr.getInstance().getPlayRemainingNumber()));
        } else {
            mACContentTextView.setText(String.format("定时关闭  %s", "00:00"));
        }
    }

    /**
     * 音频名称
     */
    private TextView mNameTV;

    /**
     * 移到底部
     */
    public static TranslateAnimation moveToViewBottom() {
        // Slides the view from its place to one of its own heights below over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**
     * 移到目标位置
     */
    public static TranslateAnimation moveToViewLocation() {
        // Reverse of moveToViewBottom: starts one view-height below and slides into place over 500
        // ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    private List<ListItem> mPlayModeList;

    /**
     * 播放模式
     */
    private List<ListItem> getPlayModeList() {
        // Built once and cached. Ids 0, 1 and 2 are the integers passed to setPlayMode.
        if (!TextTools.isEmpty(mPlayModeList)) {
            return mPlayModeList;
        }
        mPlayModeList = new ArrayList<>();
        mPlayModeList.add(new ListItem("0", R.drawable.icon_loop_play_gray, "顺序播放"));
        mPlayModeList.add(new ListItem("1", R.drawable.icon_single_cycle_play_gray, "单篇播放"));
        mPlayModeList.add(new ListItem("2", R.drawable.icon_shuffle_play_gray, "随机播放"));
        return mPlayModeList;
    }

    private List<ListItem> mTimingModeList;

    /**
     * 定时关闭模式
     */
    private List<ListItem> getTimingModeList() {
        // Ids 1 to 4 stop after 1, 2, 5 or 10 audios, and ids 5 to 8 after 60, 45, 30 or 15
        // minutes. The id is the value setAutoCloseMode receives.
        if (!TextTools.isEmpty(mTimingModeList)) {
            return mTimingModeList;
        }
        mTimingModeList = new ArrayList<>();
        mTimingModeList.add(new ListItem("1", 0, "播完当前音频"));
        mTimingModeList.add(new ListItem("2", 0, "播完2个音频"));
        mTimingModeList.add(new ListItem("3", 0, "播完5个音频"));
        mTimingModeList.add(new ListItem("4", 0, "播完10个音频"));
        mTimingModeList.add(new ListItem("5", 0, "60分钟"));
        mTimingModeList.add(new ListItem("6", 0, "45分钟"));
        mTimingModeList.add(new ListItem("7", 0, "30分钟"));
        mTimingModeList.add(new ListItem("8", 0, "15分钟"));
        return mTimingModeList;
    }

    private List<ListItem> mSpeedModeList;

    /**
     * 播放速度模式
     */
    private List<ListItem> getSpeedModeList() {
        // Ids are not in speed order: 1.0X has id 0, and 0.5X and 0.75X have ids 1 and 2. The list
        // order, not the id, sets the display order.
        if (!TextTools.isEmpty(mSpeedModeList)) {
            return mSpeedModeList;
        }
        mSpeedModeList = new ArrayList<>();
        mSpeedModeList.add(new ListItem("1", 0, "0.5X     较慢").setValue("0.5X"));
        mSpeedModeList.add(new ListItem("2", 0, "0.75X    缓慢").setValue("0.75X"));
        mSpeedModeList.add(new ListItem("0", 0, "1.0X     正常").setValue("1.0X"));
        mSpeedModeList.add(new ListItem("3", 0, "1.25X    缓快").setValue("1.25X"));
        mSpeedModeList.add(new ListItem("4", 0, "1.5X     较快").setValue("1.5X"));
        mSpeedModeList.add(new ListItem("5", 0, "2.0X     非常快").setValue("2.0X"));
        return mSpeedModeList;
    }

    private List<ListItem> mLyricModeList;

    /**
     * 歌词显示模式
     */
    private List<ListItem> getLyricModeList() {
        // Two items built once: id 0 for show and id 1 for hide.
        if (!TextTools.isEmpty(mLyricModeList)) {
            return mLyricModeList;
        }
        mLyricModeList = new ArrayList<>();
        mLyricModeList.add(new ListItem("0", 0, "显示"));
        mLyricModeList.add(new ListItem("1", 0, "隐藏"));
        return mLyricModeList;
    }

    private List<ListItem> mAudioList;

    /**
     * 播放音频列表
     */
    private List<ListItem> getAudioList() {
        // The list is built from the player's list and reused until the next audio of this
        // source is prepared. If the player's list is empty, this returns null and nothing is
        // cached.
        if (!TextTools.isEmpty(mAudioList)) {
            return mAudioList;
        }
        List<AudioInfo> audioInfoList = AudioPlayerMgr.getInstance().getAudioInfoList();
        if (TextTools.isEmpty(audioInfoList)) {
            return null;
        }
        mAudioList = new ArrayList<>();
        for (int i = 0; i < audioInfoList.size(); i++) {
            AudioInfo audioInfo = audioInfoList.get(i);
            ListItem item = new ListItem(audioInfo.getId(), 0, audioInfo.getTitle());
            // For the SNDD source, each item that is not purchased, while the user is not a
            // member, gets the trial label. It is marked listened when onAudioPrepared saved a
            // timestamp under userId_moduleId_audioId.
            if (START_SOURCE_SNDD.equalsIgnoreCase(mStartSource)) {
                if (!"true".equalsIgnoreCase(audioInfo.getExpandParam("isPurchase")) && !GloableParams.isIsPtMember()) {
                    item.setListenedLabel("已试听");
                    item.setListened(!TextUtils.isEmpty(Utils.getValue(getApplicationContext(), String.format("%s_%s_%s", GloableParams.getCurrUserId(), audioInfo.getModuleId(), audioInfo.getId()), "")));
                }
            }
            mAudioList.add(item);
        }
        return mAudioList;
    }

    /**
     * Set while the catalog dialog is open; onAudioPrepared uses it to move the selection to the
     * new track.
     */
    private BottomListDialog mCatalogListDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // isShowFloatingPlayer returns true, so the floating player is closed on every resume and
        // shown on every pause.
        if (isShowFloatingPlayer()) {
            PLFloatingPlayerMgr.getInstance().closePlayer();
        }
    }

    /**
     * 是否显示悬浮播放器
     */
    private boolean isShowFloatingPlayer() {
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isShowFloatingPlayer()) {
            // The floating player's callback puts the player's current list back into
            // PanListenSNDDMgr before relaunching at the current position, because initData takes
            // the list from there and clears it.
            PLFloatingPlayerMgr.getInstance().showPlayer(() -> {
                PanListenSNDDMgr.getInstance().setAudioInfoList(AudioPlayerMgr.getInstance().getAudioInfoList());
                startActivity(newIntent(BaseApp.getInstance(), AudioPlayerMgr.getInstance().getCurrPlayPos(), mStartSource, true));
            });
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the bottom exit animation and no enter animation for the screen revealed
        // underneath.
        overridePendingTransition(0, R.anim.bottom_view_anim_exit);
    }

    /**
     * Spin animation loaded on first use and reused by onChangeLyricsEmptyView.
     */
    private Animation mLyricsTipsBgAnim;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregisters the listener added in initView; any exception from the removal is
            // swallowed.
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        } catch (Throwable e) {
        }
    }

    @Override
    protected int getBarColor() {
        return R.color.colorPrimary;
    }

    /**
     * 当前是否是少年得到模块的音频资源
     */
    private boolean isCurrModuleAudio(AudioInfo audioInfo) {
        // Filters player callbacks by the item's module id, not by the launch source, so events
        // for audio of other modules are ignored.
        return audioInfo != null && START_SOURCE_SNDD.equalsIgnoreCase(audioInfo.getModuleId());
    }
}
