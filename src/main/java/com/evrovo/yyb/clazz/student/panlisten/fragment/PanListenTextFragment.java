/*
 * Shows the current audio's timed lyrics, HTML text or an empty placeholder, together with
 * playback controls, all driven by the shared AudioPlayerMgr instance. initViewsAndEvents reads
 * the player's current state once to fill the views and wire listeners. The public onAudio* and
 * onChange* methods then take player events and refresh the same views. loadLrc picks one of three
 * display paths and funnels into showLyric, updateLyriceEmptyView and onChangeLyricsEmptyView. The
 * mSeekBarTracking flag is shared between the seek bar listener and onAudioProgress so that
 * playback updates never fight a user's drag.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.media.audioplayer.lrc.LrcView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.framework.widget.RoundImageView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.PanListenPlayActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the control rows. onClick routes most dialog requests to the
 * hosting activity, and only when that activity is a PanListenPlayActivity.
 */
public class PanListenTextFragment extends BaseFragment {

    private TextView mNameTextView;

    private LrcView mLrcView;
    private TextView mLrcTextView;
    private ConstraintLayout mLyricsEmptyLayout;
    private RoundImageView mLyricsEmptyIconImageView;
    private ImageView mLyricsEmptyMarkImageView;
    /**
     * Created lazily on first use in onChangeLyricsEmptyView and then reused for every later spin.
     */
    private Animation mLyricsTipsBgAnim; //转圈动画

    private ConstraintLayout mSettingLayout;
    private ImageView mPlayModeImageView;
    private TextView mPlayModeTextView;
    private TextView mSpeedValueTextView;
    private ImageView mLyricImageView;
    private TextView mLyricTextView;

    private TextView mPlayDurationTextView;
    private TextView mTotalDurationTextView;
    private SeekBar mPlaySeekBar;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch. While it is set, onAudioProgress
     * leaves the seek bar and the elapsed-time label alone.
     */
    private boolean mSeekBarTracking;
    private PlayPauseView mPlayPauseBtn;

    public static PanListenTextFragment newInstance() {
        return new PanListenTextFragment();
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_text;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // May be null when nothing is playing. Every use below checks for null before reading it.
        AudioInfo currInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();

        mNameTextView = (TextView) rootView.findViewById(R.id.name_textview);

        // 歌词
        mLrcView = rootView.findViewById(R.id.lrc_view);
        mLrcTextView = rootView.findViewById(R.id.lrc_textView);
        mLyricsEmptyLayout = rootView.findViewById(R.id.lyrics_empty_layout);
        mLyricsEmptyIconImageView = rootView.findViewById(R.id.lyrics_empty_icon_imageview);
        if (currInfo != null && !TextUtils.isEmpty(currInfo.getIcon())) {
            // Runs only when an icon is set. Otherwise the image the layout provides stays in
            // place.
            Glide.with(getContext()).load(Common.getUserImgUrl(currInfo.getIcon())).apply(new RequestOptions().placeholder(R.drawable.empty_lyrics_icon)).into(mLyricsEmptyIconImageView);
        }
        // All lyric-related views must be looked up before loadLrc runs. loadLrc reaches
        // updateLyriceEmptyView and onChangeLyricsEmptyView, which touch the empty layout, the
        // icon and this mark.
        mLyricsEmptyMarkImageView = rootView.findViewById(R.id.lyrics_empty_mark_imageview);
        // 加载歌词
        loadLrc(currInfo);
        // 歌词播放点击事件
        mLrcView.setOnPlayIndicatorLineListener((time, content) -> {
            // The tapped line's time is narrowed to int and passed to playByRange, the same call
            // the seek bar makes on release.
            AudioPlayerMgr.getInstance().playByRange((int) time);
        });

        // 控制信息
        mSettingLayout = (ConstraintLayout) rootView.findViewById(R.id.setting_layout);

        // 播放模式
        rootView.findViewById(R.id.play_mode_layout).setOnClickListener(this);
        mPlayModeImageView = (ImageView) rootView.findViewById(R.id.play_mode_imageview);
        mPlayModeTextView = (TextView) rootView.findViewById(R.id.play_mode_textview);
        // Play modes 0, 1 and 2 each get their own icon and label. Any other value falls back to
        // the mode-0 look. onChangePlayMode overwrites both views later.
        int playMode = AudioPlayerMgr.getInstance().getPlayMode();
        switch (playMode) {
            case 0:
                mPlayModeImageView.setImageResource(R.drawable.icon_loop_play_gray);
                mPlayModeTextView.setText("顺序播放");
                break;
            case 1:
                mPlayModeImageView.setImageResource(R.drawable.icon_single_cycle_play_gray);
                mPlayModeTextView.setText("单篇播放");
                break;
            case 2:
                mPlayModeImageView.setImageResource(R.drawable.icon_shuffle_play_gray);
                mPlayModeTextView.setText("随机播放");
                break;
            default:
                mPlayModeImageView.setImageResource(R.drawable.icon_loop_play_gray);
                mPlayModeTextView.setText("顺序播放");
                break;
        }

        // 定时关闭
        rootView.findViewById(R.id.timing_layout).setOnClickListener(this);

        // 播放语速
        rootView.findViewById(R.id.speed_layout).setOnClickListener(this);
        mSpeedValueTextView = (TextView) rootView.findViewById(R.id.speed_value_textview);
        // The speed mode is an index into PLAY_SPEED_ARRAY, and an index at or past the array's
        // length falls back to entry 0. For example, with three entries a mode of 5 shows entry 0
        // followed by "X".
        mSpeedValueTextView.setText(AudioPlayerMgr.PLAY_SPEED_ARRAY[AudioPlayerMgr.getInstance().getPlaySpeedMode() < AudioPlayerMgr.PLAY_SPEED_ARRAY.length ? AudioPlayerMgr.getInstance().getPlaySpeedMode() : 0] + "X");

        // 歌词显示模式
        rootView.findViewById(R.id.lyric_layout).setOnClickListener(this);
        mLyricImageView = (ImageView) rootView.findViewById(R.id.lyric_imageview);
        // The icon and the label both follow isShowLyric. The lyric dialog in onClick refreshes
        // them with the same expressions.
        mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric() ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
        mLyricTextView = (TextView) rootView.findViewById(R.id.lyric_textview);
        mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");

        // 播放进度条
        mPlaySeekBar = rootView.findViewById(R.id.play_seekbar);
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The null check is needed because mPlayDurationTextView is assigned only after
                // this listener is installed. The label follows both user drags and setProgress
                // calls from onAudioProgress.
                if (mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Blocks onAudioProgress from moving the thumb out from under the user's finger.
                mSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = false;
                // The seek is sent only on release, not on every drag step. The progress shares
                // units with the max, which is set from the player's duration.
                AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
            }
        });

        // 播放时间
        mPlayDurationTextView = rootView.findViewById(R.id.play_duration_textview);
        mTotalDurationTextView = rootView.findViewById(R.id.total_duration_textview);

        // 总时长
        long duration = AudioPlayerMgr.getInstance().getDuration();
        if (mPlaySeekBar != null) {
            // The duration is cast to int, so the seek bar, playByRange and onAudioProgress all
            // work in that same int unit.
            mPlaySeekBar.setMax((int) duration);
        }
        if (mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
        }

        // 收起或展开
        rootView.findViewById(R.id.collapse_expand_button).setOnClickListener(this);

        // 上一首
        rootView.findViewById(R.id.before_btn).setOnClickListener(this);

        // 播放/暂停
        mPlayPauseBtn = (PlayPauseView) rootView.findViewById(R.id.play_pause_btn);
        // The button is switched to playing only when the player is already playing. Otherwise it
        // keeps its default look.
        if (mPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
            mPlayPauseBtn.setPlaying(true);
        }
        mPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);

        // 下一首
        rootView.findViewById(R.id.after_btn).setOnClickListener(this);

        // 课程目录
        rootView.findViewById(R.id.catalog_btn).setOnClickListener(this);
    }

    /**
     * 加载歌词
     */
    private void loadLrc(AudioInfo info) {
        // The title is shown when the text is lyric type 1 or when there is no lyric URL. It is
        // hidden for a null info and for the text type that has a URL.
        if (mNameTextView != null) {
            if (info != null && (info.getLrcTextType() == 1 || TextUtils.isEmpty(info.getLrcUrl()))) {
                mNameTextView.setText(info.getTitle());
                if (mNameTextView.getVisibility() != View.VISIBLE) {
                    mNameTextView.setVisibility(View.VISIBLE);
                }
            } else {
                mNameTextView.setText("");
                if (mNameTextView.getVisibility() != View.GONE) {
                    mNameTextView.setVisibility(View.GONE);
                }
            }
        }
        // There are three paths. Type 1 with a URL goes to LrcView. Any other type with a URL
        // renders that string as HTML. No URL, or a null info, shows LrcView through showLyric,
        // which then receives null data and falls to the empty view.
        if (info != null && !TextUtils.isEmpty(info.getLrcUrl())) {
            if (info.getLrcTextType() == 1) { // 歌词
                if (mLrcView != null) {
                    if (mLrcView.getVisibility() != View.VISIBLE) {
                        mLrcView.setVisibility(View.VISIBLE);
                    }
                    if (mLrcTextView != null && mLrcTextView.getVisibility() != View.GONE) {
                        mLrcTextView.setVisibility(View.GONE);
                    }
                    // While lyrics are hidden, the view is reset with the hidden message and the
                    // placeholder takes over. No network load starts.
                    if (!AudioPlayerMgr.getInstance().isShowLyric()) {
                        mLrcView.resetView("字幕已隐藏");
                        updateLyriceEmptyView();
                    } else {
                        // Parsed lines are cached on the AudioInfo itself, so returning to a track
                        // already loaded skips the network fetch.
                        if (!TextTools.isEmpty(info.getLrcDataList())) {
                            showLyric();
                        } else {
                            mLrcView.resetView("歌词加载中, 请稍等...");
                            updateLyriceEmptyView();
                            // 异步加载
                            LrcHelper.loadLrcFromNetwork(Common.getOssUrl(info.getLrcUrl()), (lrcUrl, lrcDataList) -> {
                                // This callback may arrive after the user has switched tracks, so
                                // it re-reads the current audio instead of using info.
                                try {
                                    AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                                    // The request used the OSS-expanded URL, so it is matched by
                                    // suffix against the raw lyric URL. A result for an earlier
                                    // track is dropped.
                                    if (audioInfo != null && !TextUtils.isEmpty(lrcUrl) && lrcUrl.endsWith(audioInfo.getLrcUrl())) {
                                        // 赋值到当前音频对象的缓存字段
                                        audioInfo.setLrcDataList(lrcDataList);
                                        showLyric();
                                    }
                                } catch (Throwable e) {
                                    // Any failure still calls showLyric so the view leaves its
                                    // loading message and shows either the data or the empty
                                    // placeholder.
                                    showLyric();
                                }
                            });
                        }
                    }
                }
            } else {  // 文字
                // Returns before any view is changed when the text view is missing.
                if (mLrcTextView == null) {
                    return;
                }
                if (mLrcView != null && mLrcView.getVisibility() != View.GONE) {
                    mLrcView.setVisibility(View.GONE);
                }
                if (mLyricsEmptyLayout != null && mLyricsEmptyLayout.getVisibility() != View.GONE) {
                    // Stops the placeholder spin before hiding it, since the text path never calls
                    // updateLyriceEmptyView.
                    mLyricsEmptyLayout.clearAnimation();
                    mLyricsEmptyLayout.setVisibility(View.GONE);
                }
                if (mLrcTextView.getVisibility() != View.VISIBLE) {
                    // On this path the getLrcUrl value is handed to showTextInfo as the HTML
                    // source itself rather than being fetched.
                    mLrcTextView.setVisibility(View.VISIBLE);
                }
                // 显示文字信息
                showTextInfo(info.getLrcUrl());
            }
        } else {  //无歌词
            if (mLrcTextView != null && mLrcTextView.getVisibility() != View.GONE) {
                mLrcTextView.setVisibility(View.GONE);
            }
            if (mLrcView != null) {
                if (mLrcView.getVisibility() != View.VISIBLE) {
                    mLrcView.setVisibility(View.VISIBLE);
                }
                // Reached for a null info or an empty URL. showLyric then passes null URL and
                // data, so the empty placeholder appears.
                showLyric();
            }
        }
    }

    /**
     * 显示歌词
     */
    private void showLyric() {
        // Reads the current audio rather than taking a parameter, so the asynchronous lyric
        // callback always shows the latest track.
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (mLrcView != null) {
            // 设置歌词数据源
            if (AudioPlayerMgr.getInstance().isShowLyric()) {
                // The URL is OSS-expanded only when present, and the data list may be null.
                // LrcView receives both together.
                mLrcView.setLrcData((audioInfo != null && !TextUtils.isEmpty(audioInfo.getLrcUrl())) ? Common.getOssUrl(audioInfo.getLrcUrl()) : null, (audioInfo != null) ? audioInfo.getLrcDataList() : null);
            } else {
                mLrcView.resetView("字幕已隐藏");
            }
        }
        // Runs on every path so that the choice between LrcView and the placeholder matches the
        // state just set.
        updateLyriceEmptyView();
    }

    /**
     * 显示文字信息
     */
    private void showTextInfo(String url) {
        // Parsing runs off the main thread because mImgGetter opens network streams for every
        // image in the HTML.
        Utils.runOnSubThread(()->{
            // 解析文字信息
            Spanned spanned = Html.fromHtml(url, mImgGetter, null);
            // View updates must happen on the main thread, so the result is posted back with a
            // delay of 0.
            Utils.runOnMainThread(()->{
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // Drops the parse if the track changed meanwhile. Unlike the lyric callback, this
                // compares the raw string for exact equality.
                if (audioInfo == null || !TextUtils.equals(url, audioInfo.getLrcUrl())) {
                    return;
                }
                mLrcTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
                mLrcTextView.setText(spanned);
            }, 0);
        });
    }

    /**
     * 更新歌词空布局显示和动画
     */
    private void updateLyriceEmptyView() {
        // Returns before changing anything when the empty layout is missing.
        if (mLyricsEmptyLayout == null) {
            return;
        }
        try {
            // A missing LrcView, or one with no lines, shows the placeholder with its animation.
            // Otherwise LrcView is shown and the placeholder is hidden.
            if (mLrcView == null || mLrcView.isLrcEmpty()) {
                if (mLrcView != null && mLrcView.getVisibility() != View.GONE) {
                    mLrcView.setVisibility(View.GONE);
                }
                if (mLyricsEmptyLayout.getVisibility() != View.VISIBLE) {
                    mLyricsEmptyLayout.setVisibility(View.VISIBLE);
                }
                onChangeLyricsEmptyView();
            } else {
                if (mLrcView != null && mLrcView.getVisibility() != View.VISIBLE) {
                    mLrcView.setVisibility(View.VISIBLE);
                }
                if (mLyricsEmptyLayout.getVisibility() != View.GONE) {
                    mLyricsEmptyLayout.setVisibility(View.GONE);
                }
                // The animation is cleared even when the layout was already gone, so no spin
                // survives a switch to lyrics.
                mLyricsEmptyLayout.clearAnimation();
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Base handling runs before this fragment's own routing.
        super.onClick(v);
        switch (v.getId()) {
            // 播放模式
            case R.id.play_mode_layout: {
                // Dialog requests do nothing unless the host is a PanListenPlayActivity. The same
                // holds for the timing, speed and catalog rows.
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showPlayModeDialog();
                }
                break;
            }
            // 定时关闭
            case R.id.timing_layout: {
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showTimingCloseDialog();
                }
                break;
            }
            // 播放语速
            case R.id.speed_layout: {
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showSpeedModeDialog();
                }
                break;
            }
            // 歌词显示设置
            case R.id.lyric_layout: {
                AudioInfo currPlayAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // Showing or hiding lyrics is offered only for type 1. Every other case, including
                // a null audio, shows a toast instead.
                if (currPlayAudioInfo != null && currPlayAudioInfo.getLrcTextType() == 1) {
                    // The preselected id is "0" while lyrics show and "1" while hidden, matching
                    // the ids in getLyricModeList.
                    BottomListDialog.showDialog(getActivity(), getLyricModeList(), AudioPlayerMgr.getInstance().isShowLyric() ? "0" : "1", item -> {
                        try {
                            // Id "0" means show. A non-numeric id throws, and the throw is
                            // swallowed below.
                            AudioPlayerMgr.getInstance().showLyric(Integer.parseInt(item.getId()) == 0);
                            mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric() ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
                            mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
                            // Reloading applies the new setting right away: it either resets to
                            // the hidden message or fetches and shows the lyrics.
                            loadLrc(AudioPlayerMgr.getInstance().getCurrPlayAudioInfo());
                        } catch (Throwable e) {

                        }
                    });
                } else {
                    showToast("非歌词类型, 无法隐藏");
                }
                break;
            }
            // 课程目录
            case R.id.catalog_btn: {
                if (getActivity() instanceof PanListenPlayActivity) {
                    ((PanListenPlayActivity) getActivity()).showCatalogDialog();
                }
                break;
            }
            // 上一条
            case R.id.before_btn: {
                // Track changes are left to the player. The views refresh only when its events
                // reach the public callbacks.
                AudioPlayerMgr.getInstance().previous();
                break;
            }
            // 下一条
            case R.id.after_btn: {
                AudioPlayerMgr.getInstance().next();
                break;
            }
            // 收起或者扩展
            case R.id.collapse_expand_button: {
                if (mSettingLayout != null) {
                    // Any state other than VISIBLE, including INVISIBLE, toggles to VISIBLE.
                    mSettingLayout.setVisibility(mSettingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * 刷新转圈圈和按钮的旋转
     */
    private void onChangeLyricsEmptyView() {
        try {
            // A pivot of 12 units, scaled for the screen by FitUtils, is used for the mark's
            // rotation.
            int padingSize = FitUtils.getRealSize(12.0);
            // The icon spins only while the placeholder is visible and the player is playing.
            // Pausing or completion stops it.
            boolean startAnim = mLyricsEmptyLayout != null && mLyricsEmptyLayout.getVisibility() == View.VISIBLE && AudioPlayerMgr.getInstance().isPlaying();
            if (startAnim && mLyricsEmptyIconImageView != null) {
                // The rotation is loaded once, with a linear interpolator so the spin speed stays
                // even across repeats.
                if (mLyricsTipsBgAnim == null) {
                    mLyricsTipsBgAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat_anim);
                    mLyricsTipsBgAnim.setInterpolator(new LinearInterpolator());
                }
                // The animation is cleared before restarting so that calls from onAudioStart begin
                // it afresh.
                mLyricsEmptyIconImageView.clearAnimation();
                mLyricsEmptyIconImageView.startAnimation(mLyricsTipsBgAnim);
            } else if (mLyricsEmptyIconImageView != null) {
                mLyricsEmptyIconImageView.clearAnimation();
            }
            if (mLyricsEmptyMarkImageView != null) {
                // When starting, the mark swings from -30 to 0 degrees. Otherwise it swings from 0
                // to -30. fillAfter holds the end angle, so a paused state keeps the mark at -30.
                RotateAnimation rotate = new RotateAnimation(startAnim ? -30 : 0, startAnim ? 0 : -30, padingSize, padingSize);
                rotate.setDuration(100);
                rotate.setFillAfter(true);
                mLyricsEmptyMarkImageView.startAnimation(rotate);
            }
        } catch (Throwable e) {

        }
    }

    // 播放/暂停监听
    private PlayPauseView.PlayPauseListener mPlayPauseListener = new PlayPauseView.PlayPauseListener() {
        // Button taps are forwarded to the player. The onAudioStart and onAudioPause callbacks
        // then sync this button back.
        @Override
        public void play() {
            AudioPlayerMgr.getInstance().play();
        }

        @Override
        public void pause() {
            AudioPlayerMgr.getInstance().pause();
        }
    };

    /**
     * Built once and reused for every lyric dialog.
     */
    private List<ListItem> mLyricModeList;
    /**
     * 歌词显示模式设置
     */
    private List<ListItem> getLyricModeList() {
        // The list is rebuilt only when it is null or empty.
        if (!TextTools.isEmpty(mLyricModeList)) return mLyricModeList;
        mLyricModeList = new ArrayList<>();
        mLyricModeList.add(new ListItem("0", 0, "显示"));
        mLyricModeList.add(new ListItem("1", 0, "隐藏"));
        return mLyricModeList;
    }

    /**
     * 播放模式改变事件
     */
    public void onChangePlayMode(int playModeIconId, String playModeText) {
        // The null checks let the host call this before the views are found.
        if (mPlayModeImageView != null) {
            mPlayModeImageView.setImageResource(playModeIconId);
        }
        if (mPlayModeTextView != null) {
            mPlayModeTextView.setText(playModeText);
        }
    }

    /**
     * 播放倍速改变事件
     */
    public void onChangeSpeedMode(String playSpeedModeText) {
        if (mSpeedValueTextView != null) {
            mSpeedValueTextView.setText(playSpeedModeText);
        }
    }

    /**
     * 音频预加载完成
     */
    public void onAudioPrepared(long audioDuration, AudioInfo audioInfo) {
        // Falls back to the placeholder drawable when there is no icon, so the previous track's
        // icon does not remain.
        if (mLyricsEmptyIconImageView != null) {
            if (audioInfo != null && !TextUtils.isEmpty(audioInfo.getIcon())) {
                Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon())).apply(new RequestOptions().placeholder(R.drawable.empty_lyrics_icon)).into(mLyricsEmptyIconImageView);
            } else {
                mLyricsEmptyIconImageView.setImageResource(R.drawable.empty_lyrics_icon);
            }
        }
        // 总时长
        if (mPlaySeekBar != null) {
            // The new track's duration replaces the max set during view setup.
            mPlaySeekBar.setMax((int) audioDuration);
        }
        if (mTotalDurationTextView != null) {
            mTotalDurationTextView.setText(LrcHelper.formatTime(audioDuration));
        }
        if (mPlayPauseBtn != null) {
            // Puts the button into its playing state as soon as the audio is ready.
            mPlayPauseBtn.play();
        }
        // 重新刷新歌词
        loadLrc(audioInfo);
    }

    /**
     * 音频开始播放
     */
    public void onAudioStart(AudioInfo audioInfo) {
        if (mLrcView != null) {
            // Lets LrcView continue tracking, then refreshes the placeholder spin now that
            // isPlaying has changed.
            mLrcView.resume();
        }
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.play();
        }
        onChangeLyricsEmptyView();
    }

     /**
     * 音频暂停播放
     */
    public void onAudioPause(AudioInfo audioInfo) {
        // Freezes LrcView and the button. The icon spin stops because isPlaying is now false.
        if (mLrcView != null) {
            mLrcView.pause();
        }
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.pause();
        }
        onChangeLyricsEmptyView();
    }


    /**
     * 音频播放进度更新
     */
    public void onAudioProgress(int audioProgress, int audioDuration, AudioInfo audioInfo) {
        // LrcView always follows progress. The seek bar and the label skip updates during a drag
        // so the thumb stays under the user's finger.
        if (mLrcView != null) {
            mLrcView.updateTime(audioProgress);
        }
        if (mPlaySeekBar != null && !mSeekBarTracking) {
            mPlaySeekBar.setProgress(audioProgress);
        }
        if (mPlayDurationTextView != null && !mSeekBarTracking) {
            mPlayDurationTextView.setText(LrcHelper.formatTime(audioProgress));
        }
    }

    /**
     * 音频播放完成
     */
    public void onAudioCompletion(AudioInfo audioInfo) {
        // Only the button and the placeholder animation are updated here. LrcView is left as it
        // is.
        if (mPlayPauseBtn != null) {
            mPlayPauseBtn.pause();
        }
        onChangeLyricsEmptyView();
    }

    /**
     * Runs on the worker thread inside Html.fromHtml, so the blocking network read here stays off
     * the main thread.
     */
    private Html.ImageGetter mImgGetter = new Html.ImageGetter() {
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            // A bad URL or a read failure is caught and returns the drawable as it stands, so that
            // image is left out of the text.
            try {
                URL url = new URL(source);
                try (InputStream is = url.openStream()) {
                    drawable = Drawable.createFromStream(is, "");
                }
                if (drawable == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return drawable;
            }
            // For example, with a 1080 px screen and dip2px(20) equal to 60, showWidth is 1020. A
            // 500 by 250 image has a ratio of 2, which gives bounds from 30 to 1050 wide and 510
            // tall.
            double ratio = drawable.getIntrinsicWidth() / (double) drawable.getIntrinsicHeight();
            int showWidth = (int) (Utils.getScreenWidth(mActivity) - Utils.dip2px(20));
            // 两侧留边, 按原图宽高比缩放
            drawable.setBounds((int) Utils.dip2px(10), 0, showWidth + (int) Utils.dip2px(10), (int) (showWidth / ratio));
            return drawable;
        }
    };

}
