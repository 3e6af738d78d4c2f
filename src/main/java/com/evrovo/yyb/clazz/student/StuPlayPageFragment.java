/*
 * Drives the student audio play page. It either starts the audio list and position passed in its
 * arguments, or attaches to whatever the shared AudioPlayerMgr singleton is already playing. The
 * player reports back through mPlayerListener, which is registered in initViewsAndEvents and
 * removed in detoryViewAndThing; those events move the seek bar, both play/pause views, the lyric
 * area and the auto-close panel. User input goes back to the same manager through onClick, the
 * seek bar and the LrcView indicator line. For each track, loadLrc picks one of three displays: a
 * scrolling LrcView, a rich text view with clickable words, or a spinning placeholder image when
 * there are no lyric lines. Bottom-sheet option lists are built on first use and cached in fields.
 */
package com.evrovo.yyb.clazz.student;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.book.easywords.dialog.EasyWordStudyDialog;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.WordDetailBean;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.media.audioplayer.lrc.LrcView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomLinkMovementMethod;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be created through newInstance, because initViewsAndEvents reads the audio list and start
 * position from the arguments bundle.
 */
public class StuPlayPageFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTitleTextView; // 标题
    private LrcView mLrcView;   // 歌词
    private TextView mLrcTextView;  // 课文
    private ImageView mLyricsEmptyImageView; // 没有歌词, 显示默认图片
    private SeekBar mPlaySeekBar;   // 播放进度条
    /**
     * True while the user is dragging the seek bar. onProgress skips updating the bar and the
     * elapsed-time label during a drag, so player ticks do not pull the thumb away from the
     * finger.
     */
    private boolean mSeekBarTracking;
    private TextView mPlayDurationTextView; // 播放时长
    private TextView mTotalDurationTextView;    //总时长

    private TextView mSpeedTextView;    // 播放速度

    private ImageButton mBeforeBtn; // 上一个
    private PlayPauseView mPlayPauseBtn; // 播放/暂停
    private ImageButton mAfterBtn;  // 下一个
    private ImageButton mCatalogBtn;    // 音频菜单列表

    private View mSettingLayout;    // 设置布局
    private ImageButton mPlayModeImageView;    // 播放模式
    private TextView mPlayModeTextView; // 播放模式
    private ImageButton mLyricImageView;    // 歌词显示模式
    private TextView mLyricTextView;    // 歌词显示模式

    private View mAutoCloseTipsView;    // 定时关闭提示
    private ImageView mACPicImageView;  // 音频图片
    private TextView mACTitleTextView; // 定时标题
    private PlayPauseView mACPlayPauseBtn; // 播放/暂停
    private TextView mACContentTextView; // 定时提示语

    /**
     * Loaded once, on first need, in updateLyriceEmptyView and reused after that. onStart restarts
     * it only when it has already been loaded.
     */
    private Animation mRotateAnim;  // 图片旋转

    /**
     * Kept only while the catalog dialog is open. onPrepared uses it to move the highlighted row
     * to the new track, and it is reset to null when a row is picked.
     */
    private BottomListDialog mCatalogListDialog; // 菜单列表

    /**
     * Built on the first catalog open from the player's list and reused while it is non-empty.
     * Later changes to the player's list are not reflected.
     */
    private List<ListItem> mAudioList;   //音频列表
    private List<ListItem> mPlayModeList;    // 播放模式列表
    private List<ListItem> mTimingModeList;  // 定时模式列表
    private List<ListItem> mSpeedModeList;   // 播放速度模式列表
    private List<ListItem> mLyricModeList;   // 歌词模式列表

    /**
     * The list is cast to ArrayList for putParcelableArrayList, so callers must pass an ArrayList;
     * anything else fails the cast. A null list passes the cast and leads initViewsAndEvents to
     * attach to the current playback instead.
     */
    public static StuPlayPageFragment newInstance(List<AudioInfo> list, int pos) {
        StuPlayPageFragment fragment = new StuPlayPageFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("audio_info_list", (ArrayList<? extends Parcelable>) list);
        bundle.putInt("play_pos", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // A missing list key yields null here, and a missing position defaults to 0.
        List<AudioInfo> audios = getArguments().getParcelableArrayList("audio_info_list");
        int pos = getArguments().getInt("play_pos", 0);
        mTitleTextView = rootView.findViewById(R.id.title_textview);
        mLrcView = rootView.findViewById(R.id.lrc_view);
        mLrcTextView = rootView.findViewById(R.id.lrc_textView);
        mLyricsEmptyImageView = rootView.findViewById(R.id.lyrics_empty_imageview);
        mPlaySeekBar = rootView.findViewById(R.id.play_seekbar);
        mPlayDurationTextView = rootView.findViewById(R.id.play_duration_textview);
        mTotalDurationTextView = rootView.findViewById(R.id.total_duration_textview);

        mSettingLayout = rootView.findViewById(R.id.setting_layout);
        mPlayModeImageView = rootView.findViewById(R.id.play_mode_imageview);
        mPlayModeImageView.setOnClickListener(this);
        mPlayModeTextView = rootView.findViewById(R.id.play_mode_textview);
        mPlayModeTextView.setOnClickListener(this);
        // Mode 1 is single-track repeat and mode 2 is shuffle; any other value shows sequential
        // play. These values match the ids in getPlayModeList, so the labels agree with what the
        // dialog later shows.
        switch (AudioPlayerMgr.getInstance().getPlayMode()) {
            case 1:     // 单曲循环
                mPlayModeImageView.setImageResource(R.drawable.icon_single_cycle_play_gray);
                mPlayModeTextView.setText("单篇播放");
                break;
            case 2:  // 随机播放
                mPlayModeImageView.setImageResource(R.drawable.icon_shuffle_play_gray);
                mPlayModeTextView.setText("随机播放");
                break;
            default:     // 列表循环
                mPlayModeImageView.setImageResource(R.drawable.icon_loop_play_gray);
                mPlayModeTextView.setText("顺序播放");
                break;
        }
        View timingImageView = rootView.findViewById(R.id.timing_imageview);
        timingImageView.setOnClickListener(this);
        View timingTextView = rootView.findViewById(R.id.timing_textview);
        timingTextView.setOnClickListener(this);
        mSpeedTextView = rootView.findViewById(R.id.speed_value_textview);
        mSpeedTextView.setOnClickListener(this);
        // Uses the stored speed mode as an index into PLAY_SPEED_ARRAY. A mode at or above the
        // array length falls back to entry 0. For example, a mode equal to the array length shows
        // entry 0 followed by "X".
        mSpeedTextView.setText(new StringBuilder().append(AudioPlayerMgr.PLAY_SPEED_ARRAY[
                AudioPlayerMgr.getInstance().getPlaySpeedMode() < AudioPlayerMgr.PLAY_SPEED_ARRAY.length
                        ? AudioPlayerMgr.getInstance().getPlaySpeedMode() : 0])
                .append("X").toString());
        View speedTextView = rootView.findViewById(R.id.speed_textview);
        speedTextView.setOnClickListener(this);
        mLyricImageView = rootView.findViewById(R.id.lyric_imageview);
        mLyricImageView.setOnClickListener(this);
        mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric()
                ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
        mLyricTextView = rootView.findViewById(R.id.lyric_textview);
        mLyricTextView.setOnClickListener(this);
        mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
        View collapseBtn = rootView.findViewById(R.id.collapse_expand_button);
        collapseBtn.setOnClickListener(this);
        mBeforeBtn = rootView.findViewById(R.id.before_btn);
        mBeforeBtn.setOnClickListener(this);
        mPlayPauseBtn = rootView.findViewById(R.id.play_pause_btn);
        mPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);
        mAfterBtn = rootView.findViewById(R.id.after_btn);
        mAfterBtn.setOnClickListener(this);
        mCatalogBtn = rootView.findViewById(R.id.catalog_btn);
        mCatalogBtn.setOnClickListener(this);

        AudioInfo info = null;
        // Uses the argument track when pos is inside the list. With a null or short list, it falls
        // back to the track the player currently holds.
        if (audios != null && audios.size() > pos) {
            info = audios.get(pos);
        } else {
            info = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        }
        // Runs before playAudio, so the first display follows the argument track. onPrepared calls
        // loadLrc again once the player has actually loaded a track.
        loadLrc(info);
        // Releasing the lyric indicator line seeks the player to that line's time, narrowed from
        // long to int for playByRange.
        mLrcView.setOnPlayIndicatorLineListener((time, content) -> {
            AudioPlayerMgr.getInstance().playByRange((int) time);
        });
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for both user drags and player-driven setProgress, so the elapsed label
                // follows the thumb during a drag even though onProgress is paused.
                if (mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeekBarTracking = false;
                // The seek is sent only once, on release, with the final thumb position, rather
                // than on every drag step.
                AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
            }
        });

        mAutoCloseTipsView = rootView.findViewById(R.id.auto_close_tips_layout);
        mACPicImageView = rootView.findViewById(R.id.ac_pic_imageview);
        mACTitleTextView = rootView.findViewById(R.id.ac_title_textview);
        mACPlayPauseBtn = rootView.findViewById(R.id.ac_play_pause_btn);
        mACPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);
        mACContentTextView = rootView.findViewById(R.id.ac_content_textview);

        // Registered before playAudio, so the start and prepare events caused by that call reach
        // this fragment.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
        // With no list, the page attaches to playback already in progress: it copies the duration
        // and playing state from the player now, because no onPrepared will arrive for that track.
        // With a list, the bar's maximum is set later, in onPrepared.
        if(TextTools.isEmpty(audios)){
            long duration = AudioPlayerMgr.getInstance().getDuration();
            if (mPlaySeekBar != null) {
                mPlaySeekBar.setMax((int) duration);
            }
            if (mTotalDurationTextView != null) {
                mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
            }
            if (mPlayPauseBtn != null) {
                // Only the playing case is set here; a paused player leaves the button in its
                // initial state.
                if (AudioPlayerMgr.getInstance().isPlaying()) {
                    mPlayPauseBtn.setPlaying(true);
                }
            }
        }else{
            AudioPlayerMgr.getInstance().playAudio(getContext(), audios, pos);
        }
    }

    /**
     * Shared by the main and the auto-close play/pause views, so both control the same player.
     */
    private PlayPauseView.PlayPauseListener mPlayPauseListener = new PlayPauseView.PlayPauseListener() {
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
     * Shows the placeholder when there is no LrcView or it holds no lines, and hides it otherwise.
     * The visibility checks make repeat calls no-ops, so a running spin is not restarted. The spin
     * starts here only if audio is playing; after that, onStart and onPause restart and stop it.
     * Any error is swallowed.
     */
    private void updateLyriceEmptyView() {
        if (mLyricsEmptyImageView == null) {
            return;
        }
        try {
            if (mLrcView == null || mLrcView.isLrcEmpty()) { // 歌词为空
                if (mLyricsEmptyImageView.getVisibility() != View.VISIBLE) {
                    mLyricsEmptyImageView.setVisibility(View.VISIBLE);
                    if (mRotateAnim == null) {
                        mRotateAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_repeat_anim);
                        mRotateAnim.setInterpolator(new LinearInterpolator());
                    }
                    mLyricsEmptyImageView.clearAnimation();
                    if (AudioPlayerMgr.getInstance().isPlaying()) {
                        mLyricsEmptyImageView.startAnimation(mRotateAnim);
                    }
                }
            } else {
                if (mLyricsEmptyImageView.getVisibility() != View.GONE) {
                    mLyricsEmptyImageView.setVisibility(View.GONE);
                    mLyricsEmptyImageView.clearAnimation();
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 根据字幕类型显示歌词或课文
     */
    private void loadLrc(AudioInfo audioInfo) {
        // The title is shown for lyric-type tracks (type 1) and for tracks with no lrc url. It is
        // cleared and hidden for text-type tracks that carry content.
        if (audioInfo != null && (audioInfo.getLrcTextType() == 1 || TextUtils.isEmpty(audioInfo.getLrcUrl()))) {
            mTitleTextView.setText(audioInfo.getTitle());
            if (mTitleTextView.getVisibility() != View.VISIBLE) {
                mTitleTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mTitleTextView.setText("");
            if (mTitleTextView.getVisibility() != View.GONE) {
                mTitleTextView.setVisibility(View.GONE);
            }
        }

        // Branch one, no url: shows the LrcView through showLyric, which falls back to the
        // placeholder. Branch two, any type other than 1: shows the url string as HTML in the text
        // view. Branch three, type 1: shows timed lyrics in the LrcView.
        if (audioInfo == null || TextUtils.isEmpty(audioInfo.getLrcUrl())) {   // 没有字幕
            if (mLrcTextView != null && mLrcTextView.getVisibility() != View.GONE) {
                mLrcTextView.setVisibility(View.GONE);
            }
            if (mLrcView == null) {
                return;
            }
            if (mLrcView.getVisibility() != View.VISIBLE) {
                mLrcView.setVisibility(View.VISIBLE);
            }
            showLyric();
            return;
        } else if (audioInfo.getLrcTextType() != 1) {
            if (mLrcTextView == null) {
                return;
            }
            if (mLrcView != null && mLrcView.getVisibility() != View.GONE) {
                mLrcView.setVisibility(View.GONE);
            }
            // The placeholder belongs to the LrcView display, so it is hidden and its spin stopped
            // when the text view takes over.
            if (mLyricsEmptyImageView != null && mLyricsEmptyImageView.getVisibility() != View.GONE) {
                mLyricsEmptyImageView.clearAnimation();
                mLyricsEmptyImageView.setVisibility(View.GONE);
            }
            if (mLrcTextView.getVisibility() != View.VISIBLE) {
                mLrcTextView.setVisibility(View.VISIBLE);
            }
            // A non-empty word list selects the synchronous word-highlighting path. Otherwise the
            // HTML is rendered on a worker thread so images can load.
            if (audioInfo.getWordLists() != null && audioInfo.getWordLists().size() > 0) {
                showWordInfo(audioInfo.getLrcUrl(), audioInfo.getWordLists());
            } else {
                showTextInfo(audioInfo.getLrcUrl());
            }
        } else {
            if (mLrcView == null) {
                return;
            }
            if (mLrcView.getVisibility() != View.VISIBLE) {
                mLrcView.setVisibility(View.VISIBLE);
            }
            if (mLrcTextView != null && mLrcTextView.getVisibility() != View.GONE) {
                mLrcTextView.setVisibility(View.GONE);
            }
            // When lyrics are hidden, the view is reset to a notice and nothing is downloaded.
            if (!AudioPlayerMgr.getInstance().isShowLyric()) {
                mLrcView.resetView("字幕已隐藏");
                updateLyriceEmptyView();
                return;
            }
            // Lines already stored on the AudioInfo are reused, so the download happens at most
            // once per track object unless it fails.
            if (!TextTools.isEmpty(audioInfo.getLrcDataList())) {
                showLyric();
            } else {
                mLrcView.resetView("歌词加载中, 请稍等...");
                updateLyriceEmptyView();
                LrcHelper.loadLrcFromNetwork(Common.getOssUrl(audioInfo.getLrcUrl()), (lrcPath, lrcList) -> {
                    try {
                        AudioInfo currAudioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                        // A response is applied only when its path ends with the current track's
                        // lrc url, so a late download for an earlier track is dropped. The lines
                        // are stored on the current AudioInfo, so the next loadLrc skips the
                        // network. On any error, showLyric still refreshes the view.
                        if (currAudioInfo != null && !TextUtils.isEmpty(lrcPath) && lrcPath.endsWith(currAudioInfo.getLrcUrl())) {
                            currAudioInfo.setLrcDataList(lrcList);
                            showLyric();
                        }
                    } catch (Throwable e) {
                        showLyric();
                    }
                });
            }
        }
    }

    /**
     * Html.fromHtml calls this for each img tag. It opens a blocking network stream, so it must
     * run off the main thread, as showTextInfo arranges. A failed download or decode returns null.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            URL url;
            try {
                url = new URL(source);
                try (InputStream is = url.openStream()) {
                    drawable = Drawable.createFromStream(is, ""); // 获取网路图片
                }
                if (drawable == null) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Scales the image to the screen width minus 20dp, with a 10dp left inset, and keeps
            // the aspect ratio. Example: an 800x400 image on a 1080px screen where 20dp is 60px
            // gives width 1020 and scale 2, so the bounds are (30, 0, 1050, 510).
            double imaWidth = drawable.getIntrinsicWidth();
            double imaHeigth = drawable.getIntrinsicHeight();
            double scale = imaWidth / imaHeigth;
            int intrinsicWidth = (int) (Utils.getScreenWidth(mActivity) - Utils.dip2px(20));
            drawable.setBounds((int) Utils.dip2px(10), 0, intrinsicWidth + (int) Utils.dip2px(10), (int) (intrinsicWidth / scale));
            return drawable;
        }
    };

    /**
     * The string is parsed directly as HTML. Parsing runs on a worker thread because imgGetter
     * downloads images, and the result is posted back to the main thread, which alone may touch
     * the TextView.
     */
    private void showTextInfo(final String fileName) {
        Utils.runOnSubThread(() -> {
            final Spanned spanned = Html.fromHtml(fileName, imgGetter, null);
            Utils.runOnMainThread(() -> {
                // The custom movement method is what lets clickable spans and links in the text
                // respond to taps.
                mLrcTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
                mLrcTextView.setText(spanned);
            }, 0L);
        });
    }

    /**
     * Parses the HTML on the calling thread, with no image loading. For each named word, it marks
     * where that name first appears in the whole text as an orange, clickable span.
     */
    private void showWordInfo(final String fileName, List<WordDetailBean> wordDetailBeans) {
        SpannableStringBuilder spanHtml = (SpannableStringBuilder) Utils.fromHtml(fileName);
        String name = "";
        for (int i = 0; i < wordDetailBeans.size(); i++) {
            final WordDetailBean wordDetailBean = wordDetailBeans.get(i);
            String currentName = wordDetailBean.getName();
            if (!TextUtils.isEmpty(currentName)) {
                if (!name.equals(currentName)) {
                    name = currentName;
                } else {
                    name = "";
                }
                // indexOf finds only the first match, so later occurrences of the same word stay
                // plain. A name absent from the text gives -1 and is skipped below.
                int index = spanHtml.toString().indexOf(name);
                ClickableSpan choiceImgClickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // Playback is paused before the word dialog opens. Each span keeps its own
                        // final wordDetailBean, so each word opens its own details.
                        AudioPlayerMgr.getInstance().pause();
                        EasyWordStudyDialog.showDialog(mActivity, wordDetailBean);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the default link underline and colors the word orange so it
                        // reads as tappable.
                        ds.setUnderlineText(false);
                        ds.setColor(ContextCompat.getColor(mActivity, R.color.color_orange));
                    }
                };
                if (index != -1)
                    spanHtml.setSpan(choiceImgClickSpan, index, index + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mLrcTextView.setMovementMethod(CustomLinkMovementMethod.getInstance());
        mLrcTextView.setText(spanHtml);
    }

    /**
     * Reads the player's current track rather than a parameter, so it always reflects what is
     * loaded now. A missing url or track passes nulls to setLrcData. The placeholder is
     * re-evaluated afterwards, since the line count may have changed.
     */
    private void showLyric() {
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (mLrcView != null) {
            if (AudioPlayerMgr.getInstance().isShowLyric()) {
                mLrcView.setLrcData(audioInfo != null && !TextUtils.isEmpty(audioInfo.getLrcUrl()) ? Common.getOssUrl(audioInfo.getLrcUrl()) : null,
                        audioInfo != null ? audioInfo.getLrcDataList() : null);
            } else {
                mLrcView.resetView("字幕已隐藏");
            }
        }
        updateLyriceEmptyView();
    }

    /**
     * Receives the player's callbacks for as long as it is registered. Every view is null-checked.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {

        @Override
        public void onStart(AudioInfo info) {
            super.onStart(info);
            if (mLrcView != null) {
                // Resumes lyric scrolling, switches both play/pause views to playing, and restarts
                // the spin if the placeholder is showing.
                mLrcView.resume();
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.play();
            }
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.play();
            }
            if (mLyricsEmptyImageView != null && mLyricsEmptyImageView.getVisibility() == View.VISIBLE && mRotateAnim != null) {
                try {
                    mLyricsEmptyImageView.clearAnimation();
                    mLyricsEmptyImageView.startAnimation(mRotateAnim);
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onPause(AudioInfo info) {
            super.onPause(info);
            if (mLrcView != null) {
                // Mirrors onStart: freezes lyric scrolling, shows paused on both views and stops
                // the spin.
                mLrcView.pause();
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.pause();
            }
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.pause();
            }
            if (mLyricsEmptyImageView != null) {
                mLyricsEmptyImageView.clearAnimation();
            }
        }

        @Override
        public void onProgress(int progress, int duration, AudioInfo info) {
            super.onProgress(progress, duration, info);
            if (mLrcView != null) {
                // The lyric view always follows the playhead. The bar and label are left alone
                // while the user is dragging.
                mLrcView.updateTime(progress);
            }
            if (mPlaySeekBar != null && !mSeekBarTracking) {
                mPlaySeekBar.setProgress(progress);
            }
            if (mPlayDurationTextView != null && !mSeekBarTracking) {
                mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
            }
        }

        @Override
        public void onCompletion(AudioInfo info) {
            super.onCompletion(info);
            if (mPlayPauseBtn != null) {
                // Only the main button is set to paused on completion; the auto-close panel's
                // button is left as it was.
                mPlayPauseBtn.pause();
            }
        }

        /**
         *
         * @param info 将要切换的音频信息
         * @param isManualOperation 是否人为操作
         * @return 是否可以切换, true=可以, false=不可以
         */
        @Override
        public boolean onCutoverAudio(AudioInfo info, boolean isManualOperation) {
            // A manual switch to a pay-type track by a user who is not VIP for that subject shows
            // the recharge dialog on the top activity and returns false, which vetoes the switch.
            // Automatic switches and allowed tracks are decided by the base class.
            if(isManualOperation){  // 人为操作切换
                if(info != null){
                    if(info.isPayType() && !PanListenMgr.isVipUser(info.getSubject())){
                        PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), info.getSubject());
                        return false;
                    }
                }
            }
            return super.onCutoverAudio(info, isManualOperation);
        }

        @Override
        public void onPrepared(long duration, AudioInfo info) {
            // A new track is ready: this resets the bar maximum and total time, shows playing,
            // reloads the lyric or text display for the new track, moves the catalog highlight if
            // that dialog is open, and refreshes the auto-close panel.
            super.onPrepared(duration, info);
            if (mPlaySeekBar != null) {
                mPlaySeekBar.setMax((int) duration);
            }
            if (mTotalDurationTextView != null) {
                mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
            }
            if (mPlayPauseBtn != null) {
                mPlayPauseBtn.play();
            }

            loadLrc(info);
            if (mCatalogListDialog != null && mCatalogListDialog.isShowing()) {
                mCatalogListDialog.updateSelectedItem(info != null ? info.getId() : null);
            }
            updateAutoCloseTipsView();
        }

        @Override
        public void onCountDownProgress(int remainPlayNumber, String lastTimeStr) {
            super.onCountDownProgress(remainPlayNumber, lastTimeStr);
            if (mACContentTextView != null) {
                // The format depends on remainPlayNumber, and lastTimeStr fills the single
                // placeholder in either format.
                mACContentTextView.setText(String.format(remainPlayNumber == 1 ? "定时关闭 %s" : "定时关闭  播完%s个音频", lastTimeStr));
            }
        }

        @Override
        public void onCountDownFinish() {
            super.onCountDownFinish();
            // Hiding the panel also sets the auto-close mode back to 0.
            hideAutoCloseTipsView();
        }
    };

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_play_page;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // Unregistering here stops the singleton player from calling into this fragment's views
        // after they are destroyed.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

    /**
     * Returns false when the press was used to dismiss a visible auto-close panel, and true when
     * the caller may go ahead and close the page.
     */
    public boolean clickCloseBtn() {
        if(mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() == View.VISIBLE){    // 定时关闭正在显示
            hideAutoCloseTipsView();
            return false;
        }
        return true;
    }

    /**
     * Does nothing if the panel is already visible. Otherwise it slides the panel up from its own
     * bottom, shows the panel's button as playing when audio plays, and fills in the track
     * details.
     */
    private void showAutoCloseTipsView(){
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.VISIBLE) {
            mAutoCloseTipsView.setVisibility(View.VISIBLE);
            mAutoCloseTipsView.setAnimation(moveToViewLocation());
            if (mACPlayPauseBtn != null) {
                if (AudioPlayerMgr.getInstance().isPlaying()) {
                    mACPlayPauseBtn.setPlaying(true);
                }
            }
            updateAutoCloseTipsView();
        }
    }

    /**
     * Public because the host may call it. Dismissing the panel also cancels the timer by setting
     * the auto-close mode to 0.
     */
    public void hideAutoCloseTipsView() {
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
     * Does nothing unless the panel is visible and a track is loaded. It loads the track icon with
     * a default placeholder, shows the title, and shows either the remaining track count or a zero
     * time.
     */
    private void updateAutoCloseTipsView() {
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            if (audioInfo == null) {
                return;
            }
            // The icon path goes through Common.getUserImgUrl before loading, and the default icon
            // shows while it loads or if the load fails.
            Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.default_audio_icon)
                    ).into(mACPicImageView);
            mACTitleTextView.setText(audioInfo.getTitle());
            if (AudioPlayerMgr.getInstance().getPlayRemainingNumber() > 0) {
                mACContentTextView.setText(String.format("定时关闭  播完%d个音频", AudioPlayerMgr.getInstance().getPlayRemainingNumber()));
            } else {
                mACContentTextView.setText(String.format("定时关闭  %s", "00:00"));
            }
        }
    }

    // 从控件所在位置移动到控件的底部
    public static TranslateAnimation moveToViewBottom() {
        // RELATIVE_TO_SELF 1.0 on the end Y moves the view down by its own height over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }


    // 从控件的底部移动到控件所在位置
    public static TranslateAnimation moveToViewLocation() {
        // Starts one view height below its place and slides up to it in 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_mode_imageview:
            case R.id.play_mode_textview: { // 播放模式
                // The current mode is passed as a string so the dialog can mark the matching id.
                // The picked id is parsed back to the mode, and the icon and label are copied from
                // the item. Errors are swallowed.
                BottomListDialog.showDialog(getActivity(), getPlayModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlayMode()), item -> {
                    try {
                        AudioPlayerMgr.getInstance().setPlayMode(Integer.parseInt(item.getId()));
                        mPlayModeImageView.setImageResource(item.getResId());
                        mPlayModeTextView.setText(item.getTitle());
                    } catch (Throwable e) {
                    }
                });
                break;
            }

            case R.id.lyric_imageview:  // 显示歌词
            case R.id.lyric_textview: { // 显示歌词
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // The show or hide choice is offered only for lyric-type tracks. Id "0" means
                // show. After a change, loadLrc redraws the current track, either filling or
                // resetting the LrcView.
                if (audioInfo != null && audioInfo.getLrcTextType() == 1) {
                    BottomListDialog.showDialog(getActivity(), getLyricModeList(), AudioPlayerMgr.getInstance().isShowLyric() ? "0" : "1", item -> {
                        try {
                            AudioPlayerMgr.getInstance().showLyric(Integer.parseInt(item.getId()) == 0);
                            mLyricImageView.setImageResource(AudioPlayerMgr.getInstance().isShowLyric() ? R.drawable.icon_show_lyric_gray : R.drawable.icon_hide_lyric_gray);
                            mLyricTextView.setText(AudioPlayerMgr.getInstance().isShowLyric() ? "字幕显示" : "字幕隐藏");
                            loadLrc(AudioPlayerMgr.getInstance().getCurrPlayAudioInfo());
                        } catch (Throwable e) {
                        }
                    });
                } else {
                    showToast("非歌词类型, 无法隐藏");
                }
                break;
            }

            case R.id.timing_imageview: // 定时关闭
            case R.id.timing_textview: { // 定时关闭
                // Ids 1 to 8 from getTimingModeList are passed to setAutoCloseMode, and the panel
                // then slides in to show the countdown.
                BottomListDialog.showDialog(getActivity(), getTimingModeList(), String.valueOf(AudioPlayerMgr.getInstance().getAutoCloseMode()), item -> {
                    try {
                        AudioPlayerMgr.getInstance().setAutoCloseMode(Integer.parseInt(item.getId()));
                        showAutoCloseTipsView();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                });
                break;
            }
            case R.id.speed_textview:
            case R.id.speed_value_textview: { // 播放速度
                // The label changes only when setPlaySpeedMode returns true. The label uses the
                // item's value, without the speed description.
                BottomListDialog.showDialog(getActivity(), getSpeedModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlaySpeedMode()), item -> {
                    try {
                        if (AudioPlayerMgr.getInstance().setPlaySpeedMode(Integer.parseInt(item.getId()))) {
                            mSpeedTextView.setText(item.getValue());
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                });
                break;
            }

            case R.id.collapse_expand_button: { // 显示更多隐藏菜单
                if (mSettingLayout != null) {
                    // Toggles the extra settings row between visible and gone.
                    mSettingLayout.setVisibility(mSettingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            }

            case R.id.before_btn: { // 上一个
                AudioPlayerMgr.getInstance().previous();
                break;
            }
            case R.id.after_btn: {  // 下一个
                AudioPlayerMgr.getInstance().next();
                break;
            }
            case R.id.catalog_btn: {    // 播放列表
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                List<ListItem> audioList = getAudioList();
                // The title shows the track count, or 0 when the player has no list. The current
                // track's id marks the selected row. Picking a row forgets the dialog and switches
                // the player to that id.
                mCatalogListDialog = BottomListDialog.showDialog(getActivity(), String.format("共%d条声音", audioList != null ? audioList.size() : 0), audioList,
                        audioInfo != null ? audioInfo.getId() : "", true, item -> {
                            mCatalogListDialog = null;
                            AudioPlayerMgr.getInstance().switchAudio(item.getId(), true);
                        });
                break;
            }
        }
    }

    /**
     * 播放模式列表
     */
    private List<ListItem> getPlayModeList() {
        // Built once and reused. The ids are the player's mode numbers that initViewsAndEvents
        // maps to icons.
        if (!TextTools.isEmpty(mPlayModeList)) {
            return mPlayModeList;
        }
        mPlayModeList = new ArrayList<>();
        mPlayModeList.add(new ListItem("0", R.drawable.icon_loop_play_gray, "顺序播放"));
        mPlayModeList.add(new ListItem("1", R.drawable.icon_single_cycle_play_gray, "单篇播放"));
        mPlayModeList.add(new ListItem("2", R.drawable.icon_shuffle_play_gray, "随机播放"));
        return mPlayModeList;
    }

    /**
     * 定时模式列表
     */
    private List<ListItem> getTimingModeList() {
        if (!TextTools.isEmpty(mTimingModeList)) {
            return mTimingModeList;
        }
        mTimingModeList = new ArrayList<>();
        // Ids 1 to 4 stop after a number of tracks, and ids 5 to 8 stop after a time, listed from
        // longest to shortest.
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

    /**
     * 播放倍速模式
     */
    private List<ListItem> getSpeedModeList() {
        if (!TextTools.isEmpty(mSpeedModeList)) {
            return mSpeedModeList;
        }
        mSpeedModeList = new ArrayList<>();
        // The ids are speed mode numbers and do not follow the display order: "0" is normal speed
        // (1.0X), listed third between slower and faster. Each item's value is the short label
        // shown on the page.
        mSpeedModeList.add(new ListItem("1", 0, "0.5X     较慢").setValue("0.5X"));
        mSpeedModeList.add(new ListItem("2", 0, "0.75X    缓慢").setValue("0.75X"));
        mSpeedModeList.add(new ListItem("0", 0, "1.0X     正常").setValue("1.0X"));
        mSpeedModeList.add(new ListItem("3", 0, "1.25X    缓快").setValue("1.25X"));
        mSpeedModeList.add(new ListItem("4", 0, "1.5X     较快").setValue("1.5X"));
        mSpeedModeList.add(new ListItem("5", 0, "2.0X     非常快").setValue("2.0X"));
        return mSpeedModeList;
    }

    /**
     * 歌词模式列表
     */
    private List<ListItem> getLyricModeList() {
        if (!TextTools.isEmpty(mLyricModeList)) {
            return mLyricModeList;
        }
        mLyricModeList = new ArrayList<>();
        // Id "0" is show and "1" is hide, matching the selection string built from isShowLyric in
        // onClick.
        mLyricModeList.add(new ListItem("0", 0, "显示"));
        mLyricModeList.add(new ListItem("1", 0, "隐藏"));
        return mLyricModeList;
    }

    /**
     * 音频列表
     */
    private List<ListItem> getAudioList() {
        if (!TextTools.isEmpty(mAudioList)) {
            return mAudioList;
        }
        List<AudioInfo> audioList = AudioPlayerMgr.getInstance().getAudioInfoList();
        // Returns null, and caches nothing, when the player has no list. The catalog then shows a
        // count of 0.
        if (TextTools.isEmpty(audioList)) {
            return null;
        }
        mAudioList = new ArrayList<>();
        for (int i = 0; i < audioList.size(); i++) {
            AudioInfo audioInfo = audioList.get(i);
            // Each row uses the track id as its id and a 1-based number before the title. For
            // example, the third track becomes "3. " followed by its title.
            mAudioList.add(new ListItem(audioInfo.getId(), 0, String.format("%d. %s", i + 1, audioInfo.getTitle())));
        }
        return mAudioList;
    }
}
