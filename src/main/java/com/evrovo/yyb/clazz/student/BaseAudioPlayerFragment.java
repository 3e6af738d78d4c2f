/*
 * Hosts a subclass-supplied content view inside a shared audio-player screen and binds its
 * controls to the AudioPlayerMgr singleton. initViewsAndEvents reads the manager's current play
 * mode, speed, duration and playing state to set up the views, routes clicks to onClick, and then
 * registers mPlayerListener, which detoryViewAndThing removes again. onClick opens
 * BottomListDialog pickers whose lists are built once by overridable create* methods and cached in
 * fields, and writes each choice back to the manager. The listener pushes manager events into the
 * seek bar, both play/pause buttons, the open catalog dialog and the auto-close tips panel, then
 * forwards each event to a protected hook. mSeekBarTracking is shared by the seek bar callbacks
 * and onProgress so that playback updates do not move the thumb while the user drags it.
 */
package com.evrovo.yyb.clazz.student;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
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
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.media.audioplayer.lrc.LrcHelper;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放器
 */
public abstract class BaseAudioPlayerFragment<T extends BasePresenter> extends BaseFragment<T> {

    // 播放模式列表
    private List<ListItem> mPlayModeList;

    // 定时模式列表
    private List<ListItem> mTimingModeList;

    // 播放速率列表
    private List<ListItem> mSpeedModeList;

    // 歌词模式列表: 0-显示,1-隐藏
    private List<ListItem> mLyricModeList;
    // 歌词模式: 0-显示,1-隐藏
    private int mLyricMode = 0;
    // 目录弹框
    private BottomListDialog mCatalogListDialog;

    // 内容区域
    protected View mAudioContentLayout;

    // 设置区域
    private View mSettingLayout;

    // 目录列表
    protected ArrayList<ListItem> mCatalogInfoList;

    // 播放模式
    private ImageButton mPlayModeImageView;
    private TextView mPlayModeTextView;

    // 歌词
    private ImageButton mLyricImageView;
    private TextView mLyricTextView;

    // 播放进度条
    private SeekBar mPlaySeekBar;
    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch; while set, onProgress leaves
     * the thumb and the elapsed-time text alone, and the seek itself is sent only when the finger
     * lifts.
     */
    private boolean mSeekBarTracking;
    // 播放进度
    private TextView mPlayDurationTextView;
    // 播放总时长
    private TextView mTotalDurationTextView;

    // 上一首
    private ImageButton mBeforeBtn;
    // 播放暂停
    private PlayPauseView mPlayPauseBtn;
    // 下一首
    private ImageButton mAfterBtn;
    // 目录
    private ImageButton mCatalogBtn;

    // 自动关闭提示
    private View mAutoCloseTipsView;
    // 图标
    private ImageView mACPicImageView;
    // 标题
    private TextView mACTitleTextView;
    // 播放/暂停
    private PlayPauseView mACPlayPauseBtn;
    // 自动关闭
    private TextView mACContentTextView;

    // 播放速度
    private TextView mSpeedTextView;


    @Override
    protected void initViewsAndEvents(View mRoot) {

        // getContentView may return null, in which case content_layout is left empty.
        mAudioContentLayout = getContentView();
        if(mAudioContentLayout != null) {
            ConstraintLayout mContentLayout = mRoot.findViewById(R.id.content_layout);
            // MATCH_PARENT on both axes makes the subclass view fill the whole content area.
            mContentLayout.addView(mAudioContentLayout, new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        mSettingLayout = mRoot.findViewById(R.id.setting_layout);

        // 播放模式
        {
            // 播放模式
            mPlayModeImageView = mRoot.findViewById(R.id.play_mode_imageview);
            mPlayModeImageView.setOnClickListener(this);
            mPlayModeTextView = mRoot.findViewById(R.id.play_mode_textview);
            mPlayModeTextView.setOnClickListener(this);
            // The current mode is matched against the ids of getPlayModeList by its string form,
            // so an overridden createPlayMode decides the icon and label shown here.
            ListItem listItem = getPlayModeItem(AudioPlayerMgr.getInstance().getPlayMode());
            if(listItem != null) {
                mPlayModeImageView.setImageResource(listItem.getResId());
                mPlayModeTextView.setText(listItem.getTitle());
            } else {
                // 1-单篇播放, 2-随机播放, 其他-顺序播放
                switch (AudioPlayerMgr.getInstance().getPlayMode()) {
                    // This switch is used only when the list has no item whose id equals the mode.
                    // Any value other than 1 or 2 falls to sequential play.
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
            }
        }

        // 定时模式
        {
            // The icon and the label both open the same timer picker in onClick.
            mRoot.findViewById(R.id.timing_imageview).setOnClickListener(this);
            mRoot.findViewById(R.id.timing_textview).setOnClickListener(this);
        }

        // 语速
        {
            // 播放速度
            mSpeedTextView = mRoot.findViewById(R.id.speed_value_textview);
            mSpeedTextView.setOnClickListener(this);
            // The label is the PLAY_SPEED_ARRAY entry for the current speed mode followed by "X";
            // a mode at or past the array length shows entry 0. Later changes show the chosen
            // item's value instead (see the speed case in onClick).
            mSpeedTextView.setText(new StringBuilder().append(AudioPlayerMgr.PLAY_SPEED_ARRAY[AudioPlayerMgr.getInstance().getPlaySpeedMode() < AudioPlayerMgr.PLAY_SPEED_ARRAY.length ? AudioPlayerMgr.getInstance().getPlaySpeedMode() : 0]).append("X").toString());
            mRoot.findViewById(R.id.speed_textview).setOnClickListener(this);
        }

        // 歌词
        {
            // mLyricMode starts at 0, which matches the "显示" entry of the default createLyricMode
            // list.
            ListItem listItem = getLyricModeItem(mLyricMode);
            // 歌词类型
            mLyricImageView = mRoot.findViewById(R.id.lyric_imageview);
            mLyricImageView.setOnClickListener(this);
            // With the default getLyricModeIcon, every id gets the hide icon; an override that
            // returns 0 also falls back to it.
            int iconResId = getLyricModeIcon(listItem.getId());
            mLyricImageView.setImageResource(iconResId == 0 ? R.drawable.icon_hide_lyric_gray : iconResId);
            mLyricTextView = mRoot.findViewById(R.id.lyric_textview);
            mLyricTextView.setOnClickListener(this);
            mLyricTextView.setText(listItem.getTitle());
        }

        // 进度
        {
            mPlaySeekBar = mRoot.findViewById(R.id.play_seekbar);
            mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The elapsed-time view is looked up after this listener is attached, so it
                    // can still be null here. This fires for user drags and for setProgress calls
                    // from onProgress, so the text follows the thumb during a drag.
                    if(mPlayDurationTextView != null) {
                        mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops onProgress from pulling the thumb back under the user's finger.
                    mSeekBarTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mSeekBarTracking = false;
                    // The seek goes to the manager once, on release, in the same units as the max
                    // taken from getDuration.
                    AudioPlayerMgr.getInstance().playByRange(seekBar.getProgress());
                }
            });
            // The duration is narrowed to int for the seek bar; onPrepared sets it again for each
            // new track.
            mPlaySeekBar.setMax((int)AudioPlayerMgr.getInstance().getDuration());
            mPlayDurationTextView = mRoot.findViewById(R.id.play_duration_textview);
            mTotalDurationTextView = mRoot.findViewById(R.id.total_duration_textview);
            mTotalDurationTextView.setText(LrcHelper.formatTime(AudioPlayerMgr.getInstance().getDuration()));
        }

        // 展开/收起
        {
            mRoot.findViewById(R.id.collapse_expand_button).setOnClickListener(this);
        }

        // 上一首/播放暂停/下一首/目录
        {
            // 上一首
            mBeforeBtn = mRoot.findViewById(R.id.before_btn);
            mBeforeBtn.setOnClickListener(this);
            // 播放暂停
            mPlayPauseBtn = mRoot.findViewById(R.id.play_pause_btn);
            // The button starts in the manager's current state, since the screen can open while
            // audio is already playing.
            mPlayPauseBtn.setPlaying(AudioPlayerMgr.getInstance().isPlaying());
            // Both play/pause views share mPlayPauseListener; the manager's onStart and onPause
            // callbacks then update both views.
            mPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);
            // 下一首
            mAfterBtn = mRoot.findViewById(R.id.after_btn);
            mAfterBtn.setOnClickListener(this);
            // 目录
            mCatalogBtn = mRoot.findViewById(R.id.catalog_btn);
            mCatalogBtn.setOnClickListener(this);
        }

        // 自动关闭提示区域
        {
            mAutoCloseTipsView = mRoot.findViewById(R.id.auto_close_tips_layout);
            mACPicImageView = mRoot.findViewById(R.id.ac_pic_imageview);
            mACTitleTextView = mRoot.findViewById(R.id.ac_title_textview);
            mACPlayPauseBtn = mRoot.findViewById(R.id.ac_play_pause_btn);
            mACPlayPauseBtn.setPlayPauseListener(mPlayPauseListener);
            mACContentTextView = mRoot.findViewById(R.id.ac_content_textview);
        }

        // 设置监听
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    /**
     * 点击返回
     */
    public boolean clickCloseBtn() {
        // Returns false when the back press was used to hide the visible tips panel, telling the
        // caller not to go on closing; true means nothing intercepted it. Hiding also resets the
        // manager's auto-close mode.
        if(mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
            hideAutoCloseTipsView();
            return false;
        }
        return true;
    }

    /**显示自动关闭提示**/
    private void showAutoCloseTipsView() {
        // Acts only when the panel is not already visible, so choosing a second timer does not
        // replay the slide-in.
        if(mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.VISIBLE) {
            mAutoCloseTipsView.setVisibility(View.VISIBLE);
            mAutoCloseTipsView.setAnimation(moveToViewLocation());
            // The panel's button is set to playing only when the manager is playing; otherwise it
            // keeps its state.
            if(mACPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
                mACPlayPauseBtn.setPlaying(true);
            }
            updateAutoCloseTipsView();
        }
    }

    /**隐藏自动关闭提示**/
    public void hideAutoCloseTipsView() {
        // Besides sliding the panel out, this resets the manager's auto-close mode to 0, an id
        // that createTimingMode does not offer. It runs both when the user dismisses the panel and
        // from onCountDownFinish.
        if(mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.GONE) {
            mAutoCloseTipsView.setVisibility(View.GONE);
            mAutoCloseTipsView.setAnimation(moveToViewBottom());
            if(mACPlayPauseBtn != null) {
                mACPlayPauseBtn.setPlaying(false);
            }
            AudioPlayerMgr.getInstance().setAutoCloseMode(0);
        }
    }

    /**更新自动关闭**/
    private void updateAutoCloseTipsView() {
        if(mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
            // With no current audio the panel keeps whatever it showed before.
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            if(audioInfo == null) {
                return;
            }
            Glide.with(getContext()).load(Common.getUserImgUrl(audioInfo.getIcon())).apply(new RequestOptions().placeholder(R.drawable.default_audio_icon)).into(mACPicImageView);
            mACTitleTextView.setText(audioInfo.getTitle());
            // Count-based timers show the remaining count, e.g. 3 gives "定时关闭  播完3个音频"; otherwise
            // "00:00" is shown until onCountDownProgress supplies the text.
            if(AudioPlayerMgr.getInstance().getPlayRemainingNumber() > 0) {
                mACContentTextView.setText(String.format("定时关闭" + "  播完%d个音频", AudioPlayerMgr.getInstance().getPlayRemainingNumber()));
            } else {
                mACContentTextView.setText(String.format("定时关闭" + "  %s", "00:00"));
            }
        }
    }

    /**从下方进来动画**/
    public static TranslateAnimation moveToViewLocation(){
        // Moves Y from one full height of the view below its place (1.0 relative to self) up to 0
        // over 500 ms, so the panel slides up from the bottom edge.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,0.0f,TranslateAnimation.RELATIVE_TO_SELF,1.0f,
                TranslateAnimation.RELATIVE_TO_SELF,0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    /**从下方出去动画**/
    public static TranslateAnimation moveToViewBottom() {
        // Mirror of moveToViewLocation: Y goes from 0 to one full height below over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF,1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    @Override
    public void onClick(View v) {
        // The base fragment gets the click first; the switch below adds only the player's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.collapse_expand_button: // 展开/收起
                if(mSettingLayout != null) {
                    // Toggles the settings area between VISIBLE and GONE.
                    mSettingLayout.setVisibility(mSettingLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
                break;
            case R.id.before_btn: // 上一首
                AudioPlayerMgr.getInstance().previous();
                break;
            case R.id.after_btn: // 下一首
                AudioPlayerMgr.getInstance().next();
                break;
            case R.id.catalog_btn: { // 目录
                // audioInfo may be null; the dialog then gets "" as the selected id.
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                List<ListItem> list = getCatalogInfoList(audioInfo);
                // getCatalogInfoList returns null for an empty playlist, and the title then reads
                // a count of 0. The dialog is kept in a field so onPrepared can move the selection
                // while it stays open; choosing an item clears the field.
                mCatalogListDialog = BottomListDialog.showDialog(getActivity(), getCatalogDialogTitle(list != null ? list.size(): 0), list, audioInfo != null ? audioInfo.getId() : "", true, new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        mCatalogListDialog = null;
                        AudioPlayerMgr.getInstance().switchAudio(item.getId(), true);
                    }
                });
                break;
            }
            case R.id.play_mode_imageview: { // 播放模式
                // Preselects the item whose id is the current mode. On selection the id is parsed;
                // the same mode does nothing; otherwise the manager is updated first, then both
                // views take the item's icon and title, and onChangePlayMode gets the old and new
                // values. Any exception, such as a non-numeric id, is swallowed.
                BottomListDialog.showDialog(getActivity(), getPlayModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlayMode()), new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        try {
                            int oldPlayMode = AudioPlayerMgr.getInstance().getPlayMode();
                            int newPlayMode = Integer.parseInt(item.getId());
                            if(oldPlayMode == newPlayMode) {
                                return;
                            }
                            AudioPlayerMgr.getInstance().setPlayMode(newPlayMode);
                            if(mPlayModeImageView != null) {
                                mPlayModeImageView.setImageResource(item.getResId());
                            }
                            if(mPlayModeTextView != null) {
                                mPlayModeTextView.setText(item.getTitle());
                            }
                            onChangePlayMode(oldPlayMode, newPlayMode);
                        }catch (Throwable e) {}
                    }
                });
                break;
            }
            case R.id.play_mode_textview: { // 播放模式
                // Same handler as the play-mode icon, so the label opens an identical picker.
                BottomListDialog.showDialog(getActivity(), getPlayModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlayMode()), new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        try {
                            int oldPlayMode = AudioPlayerMgr.getInstance().getPlayMode();
                            int newPlayMode = Integer.parseInt(item.getId());
                            if(oldPlayMode == newPlayMode) {
                                return;
                            }
                            AudioPlayerMgr.getInstance().setPlayMode(newPlayMode);
                            if(mPlayModeImageView != null) {
                                mPlayModeImageView.setImageResource(item.getResId());
                            }
                            if(mPlayModeTextView != null) {
                                mPlayModeTextView.setText(item.getTitle());
                            }
                            onChangePlayMode(oldPlayMode, newPlayMode);
                        }catch (Throwable e) {}
                    }
                });
                break;
            }
            case R.id.speed_textview: // 倍速
            case R.id.speed_value_textview: { // 倍速
                BottomListDialog.showDialog(getActivity(), getSpeedModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlaySpeedMode()), new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        try {
                            // The label changes only when the manager accepts the mode (returns
                            // true), and it shows the item's value, e.g. "0.75X" for id "2".
                            if(AudioPlayerMgr.getInstance().setPlaySpeedMode(Integer.parseInt(item.getId()))) {
                                mSpeedTextView.setText(item.getValue());
                            }
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            case R.id.timing_imageview:
            case R.id.timing_textview: { // 定时关闭
                BottomListDialog.showDialog(getActivity(), getTimingModeList(), String.valueOf(AudioPlayerMgr.getInstance().getAutoCloseMode()), new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        try {
                            // Any timer choice is passed to the manager as its numeric id and then
                            // opens the tips panel; in the default list, id "3" is labelled five
                            // audios.
                            AudioPlayerMgr.getInstance().setAutoCloseMode(Integer.parseInt(item.getId()));
                            // 显示
                            showAutoCloseTipsView();
                        }catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            }
            case R.id.lyric_imageview:
            case R.id.lyric_textview: { // 隐藏歌词
                AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
                // The picker opens only when the current audio's lrc text type is 1; otherwise a
                // toast explains that lyrics cannot be hidden.
                if(audioInfo == null || audioInfo.getLrcTextType() != 1) {
                    showToast("非歌词类型, 无法隐藏");
                    return;
                }
                BottomListDialog.showDialog(getActivity(), getLyricModeList(), String.valueOf(mLyricMode), new BottomListDialog.BottomListDialogListener() {
                    @Override
                    public void onItemSelected(ListItem item) {
                        try {
                            // Parsed with TextTools.toInteger rather than Integer.parseInt, unlike
                            // the other pickers.
                            int newLyricMode = TextTools.toInteger(item.getId());
                            if(mLyricMode == newLyricMode) {
                                return;
                            }
                            int iconResId = getLyricModeIcon(item.getId());
                            mLyricImageView.setImageResource(iconResId == 0 ? R.drawable.icon_hide_lyric_gray : iconResId);
                            mLyricTextView.setText(item.getTitle());
                            // The hook runs before mLyricMode is updated, so getLyricMode called
                            // inside it still returns the old mode.
                            onChangeLyricMode(mLyricMode, newLyricMode);
                            mLyricMode = newLyricMode;
                        }catch (Throwable e) {}
                    }
                });
                break;
            }
        }
    }

    /**获取播放模式列表**/
    private List<ListItem> getPlayModeList() {
        // An empty cached list counts as not built, so createPlayMode runs again.
        if(!TextTools.isEmpty(mPlayModeList)) {
            return mPlayModeList;
        }
        return mPlayModeList = createPlayMode();
    }

    /**
     * 获取播放模式
     * @param playMode 播放模式
     */
    private ListItem getPlayModeItem(int playMode) {
        List<ListItem> list = getPlayModeList();
        if(TextTools.isEmpty(list)) {
            return null;
        }
        for(ListItem item : list) {
            // Matches by string, e.g. mode 2 becomes "2" and finds the shuffle item in the default
            // list.
            if(item != null && String.valueOf(playMode).equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**获取定时播放模式**/
    private List<ListItem> getTimingModeList() {
        // Same lazy cache as getPlayModeList, filled by createTimingMode.
        if(!TextTools.isEmpty(mTimingModeList)) {
            return mTimingModeList;
        }
        return mTimingModeList = createTimingMode();
    }

    /**获取速率播放模式**/
    private List<ListItem> getSpeedModeList() {
        // Same lazy cache, filled by createSpeedMode.
        if(!TextTools.isEmpty(mSpeedModeList)) {
            return mSpeedModeList;
        }
        return mSpeedModeList = createSpeedMode();
    }

    /**获取歌词列表**/
    private List<ListItem> getLyricModeList() {
        // Same lazy cache, filled by createLyricMode.
        if(!TextTools.isEmpty(mLyricModeList)) {
            return mLyricModeList;
        }
        return mLyricModeList = createLyricMode();
    }

    /**
     * 获取歌词模式
     * @param lyricMode 歌词模式
     */
    private ListItem getLyricModeItem(int lyricMode) {
        List<ListItem> list = getLyricModeList();
        if(TextTools.isEmpty(list)) {
            return null;
        }
        for(ListItem item : list) {
            // Matches by string, e.g. mode 1 finds the "隐藏" item in the default list.
            if(item != null && String.valueOf(lyricMode).equals(item.getId())) {
                return item;
            }
        }
        return null;
    }

    /**获取目录列表**/
    protected ArrayList<ListItem> getCatalogInfoList(AudioInfo audioInfo) {
        // Rebuilt from the manager's playlist each time the catalog opens, replacing
        // mCatalogInfoList.
        List<AudioInfo> list = AudioPlayerMgr.getInstance().getAudioInfoList();
        if(TextTools.isEmpty(list)) {
            return null;
        }
        mCatalogInfoList = new ArrayList<>();
        for(int i = 0; i < list.size(); i++) {
            AudioInfo info = list.get(i);
            // Numbering starts at 1, so the third audio reads "3. <title>".
            String title = String.format("%d. %s",
                    i + 1,
                    info.getTitle());
            // The item id is the audio id, which switchAudio and updateSelectedItem both use; no
            // icon (0).
            mCatalogInfoList.add(new ListItem(info.getId(), 0, title));
        }
        return mCatalogInfoList;
    }

    /**选中当前播放项目**/
    protected void selectCatalogItem(BottomListDialog catalogDialog, AudioInfo currPlayAudioInto) {
        if(catalogDialog != null) {
            // With no current audio, null is passed as the selected id.
            catalogDialog.updateSelectedItem(currPlayAudioInto != null ? currPlayAudioInto.getId() : null);
        }
    }

    /**获取目录对话框标题**/
    public String getCatalogDialogTitle(int size) {
        // E.g. 12 items give "共12条声音".
        return String.format("共%d条声音", size);
    }

    /**创建播放模式**/
    protected List<ListItem> createPlayMode() {
        // Each id is the manager's play-mode number, parsed back with Integer.parseInt when
        // chosen.
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem("0", R.drawable.icon_loop_play_gray,"顺序播放"));
        list.add(new ListItem("1", R.drawable.icon_single_cycle_play_gray,"单篇播放"));
        list.add(new ListItem("2", R.drawable.icon_shuffle_play_gray,"随机播放"));
        return list;
    }

    /**创建定时播放**/
    protected List<ListItem> createTimingMode() {
        List<ListItem> list = new ArrayList<>();
        // Each id is the value passed to setAutoCloseMode: ids 1 to 4 are labelled by audio count,
        // 5 to 8 by minutes.
        list.add(new ListItem("1",0,"播完当前音频"));
        list.add(new ListItem("2",0,"播完2个音频"));
        list.add(new ListItem("3",0,"播完5个音频"));
        list.add(new ListItem("4",0,"播完10个音频"));
        list.add(new ListItem("5",0,"60分钟"));
        list.add(new ListItem("6",0,"45分钟"));
        list.add(new ListItem("7",0,"30分钟"));
        list.add(new ListItem("8",0,"15分钟"));
        return list;
    }

    /**创建速率播放**/
    protected List<ListItem> createSpeedMode() {
        // Each id is a speed mode for setPlaySpeedMode; "0" is the 1.0X entry, listed third so the
        // dialog runs from slowest to fastest. The setValue text becomes the speed label.
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem("1",0,"0.5X     较慢").setValue("0.5X"));
        list.add(new ListItem("2",0,"0.75X    缓慢").setValue("0.75X"));
        list.add(new ListItem("0",0,"1.0X     正常").setValue("1.0X"));
        list.add(new ListItem("3",0,"1.25X    缓快").setValue("1.25X"));
        list.add(new ListItem("4",0,"1.5X     较快").setValue("1.5X"));
        list.add(new ListItem("5",0,"2.0X     非常快").setValue("2.0X"));
        return list;
    }

    /**创建歌词模式: 0-显示,1-隐藏**/
    protected List<ListItem> createLyricMode() {
        // Ids must match mLyricMode values: "0" shows lyrics, "1" hides them.
        List<ListItem> list = new ArrayList<>();
        list.add(new ListItem("0",0,"显示"));
        list.add(new ListItem("1",0,"隐藏"));
        return list;
    }

    @Override
    protected int getContentViewLayoutID() {
        // The layout must contain content_layout and every view id looked up in
        // initViewsAndEvents.
        return R.layout.fragment_base_audio_player;
    }

    @Override
    protected void detoryViewAndThing() {
        // Undoes the registration in initViewsAndEvents; otherwise the singleton manager would
        // keep calling into this fragment's views after they are gone.
        AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
    }

    /**
     * Shared by the main and the panel play/pause views; it only forwards the user's tap to the
     * manager.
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
     * Each callback calls super first, updates views behind null checks, and calls the matching
     * protected hook last, so subclasses see views that are already updated.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long duration, AudioInfo audioInfo) {
            super.onPrepared(duration, audioInfo);
            if(mPlaySeekBar != null) {
                // Each new track resets the seek bar range to its duration.
                mPlaySeekBar.setMax((int)duration);
            }
            if(mTotalDurationTextView != null) {
                mTotalDurationTextView.setText(LrcHelper.formatTime(duration));
            }
            if(mPlayPauseBtn != null) {
                mPlayPauseBtn.play();
            }
            // If the catalog is open while a new track prepares, its selection moves to that
            // track.
            if(mCatalogListDialog != null && mCatalogListDialog.isShowing()) {
                selectCatalogItem(mCatalogListDialog, audioInfo);
            }
            updateAutoCloseTipsView();
            onPreparedEvent(duration, audioInfo);
        }

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if(mPlayPauseBtn != null) {
                mPlayPauseBtn.play();
            }
            if(mACPlayPauseBtn != null) {
                mACPlayPauseBtn.play();
            }
            onStartEvent(audioInfo);
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if(mPlayPauseBtn != null) {
                mPlayPauseBtn.pause();
            }
            if(mACPlayPauseBtn != null) {
                mACPlayPauseBtn.pause();
            }
            onPauseEvent(audioInfo);
        }

        @Override
        public void onProgress(int progress, int duration, AudioInfo audioInfo) {
            super.onProgress(progress, duration, audioInfo);
            // While the user drags, playback progress is ignored so the thumb and text stay where
            // the finger put them.
            if(mPlaySeekBar != null && !mSeekBarTracking) {
                mPlaySeekBar.setProgress(progress);
            }
            if(mPlayDurationTextView != null && !mSeekBarTracking) {
                mPlayDurationTextView.setText(LrcHelper.formatTime(progress));
            }
            onChangeProgress(progress, duration, audioInfo);
        }

        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            // On completion the bar is forced to its end, e.g. a max of 180000 shows
            // formatTime(180000); a max of 0 skips this.
            if(mPlaySeekBar != null && mPlaySeekBar.getMax() > 0) {
                mPlaySeekBar.setProgress(mPlaySeekBar.getMax());
                if(mPlayDurationTextView != null) {
                    mPlayDurationTextView.setText(LrcHelper.formatTime(mPlaySeekBar.getMax()));
                }
            }
            if(mPlayPauseBtn != null) {
                mPlayPauseBtn.pause();
            }
            onPlayCompletion(audioInfo);
        }

        @Override
        public boolean onCutoverAudio(AudioInfo oldAudio, boolean autoNext) {
            // Only automatic advances ask onChangeAudio; a false return stops the switch before
            // super is called. Manual previous and next do not consult the hook.
            if(autoNext) {
                if(!onChangeAudio(oldAudio)) {
                    return false;
                }
            }
            return super.onCutoverAudio(oldAudio, autoNext);
        }

        @Override
        public void onCountDownProgress(int type, String text) {
            super.onCountDownProgress(type, text);
            if(mACContentTextView != null) {
                // Type 1 shows the countdown text after the label; any other type treats the text
                // as a count, e.g. "2" gives "定时关闭  播完2个音频".
                mACContentTextView.setText(String.format(type == 1 ? "定时关闭" + " %s" : "定时关闭" + "  播完%s个音频", text));
            }
        }

        @Override
        public void onCountDownFinish() {
            super.onCountDownFinish();
            // When the timer ends the panel slides out and the auto-close mode is reset to 0.
            hideAutoCloseTipsView();
        }
    };

    /**内容区域**/
    protected abstract View getContentView();

    /**切换歌词模式: 0-显示, 1-隐藏**/
    protected void onChangeLyricMode(int oldLyricMode, int newLyricMode) {}

    /**获取歌词模式: 0-显示, 1-隐藏**/
    protected int getLyricMode() {
        // Holds the last mode chosen in the lyric picker; it is changed only there.
        return mLyricMode;
    }

    /**获取歌词模式图标**/
    protected int getLyricModeIcon(String id) {
        // Returns the hide icon for every id by default; subclasses override this to vary it, and
        // a return of 0 falls back to the hide icon where it is used.
        return R.drawable.icon_hide_lyric_gray;
    }

    /**切换播放模式**/
    protected void onChangePlayMode(int oldPlayMode, int newPlayMode) {}

    /**切换音频**/
    protected boolean onChangeAudio(AudioInfo audioInfo) {return true;}

    /**切换播放进度**/
    protected void onChangeProgress(int progress, int duration, AudioInfo audioInfo) {}

    /**准备事件**/
    protected void onPreparedEvent(long duration, AudioInfo audioInfo) {}

    /**播放事件**/
    protected void onStartEvent(AudioInfo audioInfo) {}

    /**暂停事件**/
    protected void onPauseEvent(AudioInfo audioInfo) {}

    /**播放完成**/
    protected void onPlayCompletion(AudioInfo audioInfo) {}
}
