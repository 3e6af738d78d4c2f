/*
 * Runs the pan-listen playback screen. It starts a playlist taken from intent extras, or fetches
 * one by resource id through the presenter, and hands it to the shared AudioPlayerMgr. A single
 * player listener passes prepare, start, pause, progress and completion events for pan-listen
 * audio on to the audio and text fragments. Each newly prepared track also refreshes the
 * auto-close banner and requests that track's details. Presenter results are told apart by a tag
 * string in params[0]: the resource-info result starts playback, and the play-details result
 * decides whether the text tab appears. Dialogs for play mode, timer, speed and catalog write the
 * chosen value back to the player manager, and leaving the page either pauses a single track or
 * shows a floating player that can reopen it.
 */
package com.evrovo.yyb.clazz.student.panlisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrovo.framework.adapter.BaseTabFragmentAdapter;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomListDialog;
import com.evrovo.framework.dialog.bean.ListItem;
import com.evrovo.framework.media.audioplayer.AudioInfo;
import com.evrovo.framework.media.audioplayer.AudioPlayerMgr;
import com.evrovo.framework.media.audioplayer.OnAudioPlayerListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.NoScrollViewPager;
import com.evrovo.framework.widget.PlayPauseView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenAudioFragment;
import com.evrovo.yyb.clazz.student.panlisten.fragment.PanListenTextFragment;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PLFloatingPlayerMgr;
import com.evrovo.yyb.clazz.student.panlisten.mgr.PanListenMgr;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenAudioResInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenPlayDetailsInfo;
import com.evrovo.yyb.clazz.student.panlisten.model.bean.PanListenViewBean;
import com.evrovo.yyb.clazz.student.panlisten.presenter.PanListenPresenter;
import com.evrovo.yyb.clazz.student.panlisten.view.PanListenView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 随身听 播放页面
 *
 */
public class PanListenPlayActivity extends BaseActivity<PanListenPresenter> implements PanListenView<PanListenViewBean>, View.OnClickListener {


    /**
     * Set only when the page opens with a "resId" extra and no list; onPause reads it to choose
     * between pausing and showing the floating player.
     */
    private boolean mIsSingleAudio;
    private TabLayout mTabLayout;
    private NoScrollViewPager mViewPager;
    /**
     * Stays null until addFragments first runs. Every relay loop checks it for empty, so player
     * events that arrive before then are dropped.
     */
    private List<Fragment> mFragmentList;
    private BaseTabFragmentAdapter mFragmentAdapter;
    /**
     * Auto-close banner. While it is visible the view pager is hidden, and hiding it again cancels
     * the timer.
     */
    private View mAutoCloseTipsView;
    private ImageView mACPicImageView;
    private TextView mACTitleTextView;
    private PlayPauseView mACPlayPauseBtn;
    private TextView mACContentTextView;

    /**
     * The four lists below are built lazily when their dialog first opens and then reused; item
     * ids are strings that the dialog handlers parse to ints.
     */
    private List<ListItem> mPlayModeList;
    private List<ListItem> mTimingModeList;
    private List<ListItem> mSpeedModeList;
    private List<ListItem> mAudioList;
    /**
     * Kept so onPrepared can move the highlight to a newly prepared track while the catalog is
     * open; set back to null when an item is picked.
     */
    private BottomListDialog mCatalogListDialog;

    /**
     * Registered in initView and removed in onDestroy. The player manager is shared, so each
     * callback first filters out audio that isn't pan-listen.
     */
    private OnAudioPlayerListener mPlayerListener = new OnAudioPlayerListener() {
        @Override
        public void onPrepared(long mediaId, AudioInfo audioInfo) {
            super.onPrepared(mediaId, audioInfo);
            /**
             * 判断是否为随处听音频
             */
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return;
            }
            // Both fragment types get each event, the text fragment included, even while its tab
            // is hidden.
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onAudioPrepared(mediaId, audioInfo);
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onAudioPrepared(mediaId, audioInfo);
                    }
                }
            }
            // Keeps the catalog highlight in step when the player moves to another track on its
            // own; a null audio clears the selection.
            if (mCatalogListDialog != null && mCatalogListDialog.isShowing()) {
                mCatalogListDialog.updateSelectedItem(audioInfo != null ? audioInfo.getId() : null);
            }
            // The banner is refreshed first, then details are requested for the new track; this is
            // the path by which every track change reaches onRefreshView.
            updateAutoCloseTipsView();
            loadAudioResInfo();
        }

        @Override
        public void onStart(AudioInfo audioInfo) {
            super.onStart(audioInfo);
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return;
            }
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onAudioStart(audioInfo);
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onAudioStart(audioInfo);
                    }
                }
            }
            // The banner button mirrors the player state. The null check matters because callbacks
            // can arrive before initView has found the views.
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.play();
            }
        }

        @Override
        public void onPause(AudioInfo audioInfo) {
            super.onPause(audioInfo);
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return;
            }
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onAudioPause(audioInfo);
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onAudioPause(audioInfo);
                    }
                }
            }
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.pause();
            }
        }

        @Override
        public void onProgress(int position, int duration, AudioInfo audioInfo) {
            super.onProgress(position, duration, audioInfo);
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return;
            }
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onAudioProgress(position, duration, audioInfo);
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onAudioProgress(position, duration, audioInfo);
                    }
                }
            }
        }

        @Override
        public void onCompletion(AudioInfo audioInfo) {
            super.onCompletion(audioInfo);
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return;
            }
            if (!TextTools.isEmpty(mFragmentList)) {
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onAudioCompletion(audioInfo);
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onAudioCompletion(audioInfo);
                    }
                }
            }
        }

        // Returning false blocks the switch. Only moves to the next track are checked; moving back
        // is always passed to the default handling.
        @Override
        public boolean onCutoverAudio(AudioInfo audioInfo, boolean isNext) {
            /**
             * 判断是否为随处听音频
             */
            if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
                return super.onCutoverAudio(audioInfo, isNext);
            }
            if (isNext) {
                // Same paid-track rule as initData: a pay-type track for a user who is not VIP for
                // its subject shows the recharge dialog on the top activity instead of playing.
                if (audioInfo != null && audioInfo.isPayType() && !PanListenMgr.isVipUser(audioInfo.getSubject())) {
                    PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                    return false;
                }
            }
            return super.onCutoverAudio(audioInfo, isNext);
        }

        @Override
        public void onCountDownProgress(int autoCloseMode, String timerText) {
            super.onCountDownProgress(autoCloseMode, timerText);
            if (mACContentTextView != null) {
                // Mode 1 shows timerText as a time. Any other mode treats it as a track count,
                // e.g. timerText "3" gives "定时关闭  播完3个音频".
                mACContentTextView.setText(String.format((autoCloseMode == 1) ? "定时关闭 %s" : "定时关闭  播完%s个音频", timerText));
            }
        }

        @Override
        public void onCountDownFinish() {
            super.onCountDownFinish();
            // When the countdown ends the banner is hidden, and hiding it also sets the auto-close
            // mode back to 0.
            hideAutoCloseTipsView();
        }
    };

    /**
     * SINGLE_TOP lets the floating player's relaunch reuse this activity when it is already on
     * top. The list must actually be an ArrayList, or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context mContext, List<AudioInfo> audioInfoList, int pos) {
        Intent intent = new Intent(mContext, PanListenPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle mBundle = new Bundle();
        mBundle.putParcelableArrayList("audio_info_list", (ArrayList<? extends Parcelable>) audioInfoList);
        mBundle.putInt("play_pos", pos);
        intent.putExtras(mBundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pan_listen_play;
    }

    @Override
    protected void initView() {
        setImageToStatus();
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTabLayout = findViewById(R.id.tab_layout);
        mViewPager = findViewById(R.id.view_pager);
        /**
         * 定时关闭提醒View
         */
        mAutoCloseTipsView = findViewById(R.id.auto_close_tips_layout);
        findViewById(R.id.ac_close_btn).setOnClickListener(this);
        mACPicImageView = findViewById(R.id.ac_pic_imageview);
        mACTitleTextView = findViewById(R.id.ac_title_textview);
        mACPlayPauseBtn = findViewById(R.id.ac_play_pause_btn);
        // The banner button drives the player directly; its icon is then updated by the listener's
        // onStart and onPause.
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
        mACContentTextView = findViewById(R.id.ac_content_textview);

        // Registered only after all banner views are found, because the callbacks write to them.
        AudioPlayerMgr.getInstance().addOnPlayerListener(mPlayerListener);
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadAudioResInfo or loadAudioDetailsInfo is called
        // below.
        mPresenter = new PanListenPresenter(this);
        // There are two entry paths: a list plus index from newIntent, or a "resId" extra with no
        // list. With neither, nothing loads and no fragments are added.
        List<AudioInfo> audioInfoList = getIntent().getParcelableArrayListExtra("audio_info_list");
        int pos = getIntent().getIntExtra("play_pos", 0);
        if (TextTools.isEmpty(audioInfoList)) {
            String resId = getIntent().getStringExtra("resId");
            if (!TextUtils.isEmpty(resId)) {
                mIsSingleAudio = true;
                mPresenter.loadAudioDetailsInfo(resId);
            }
        } else {
            AudioInfo audioInfo = null;
            // An out-of-range pos leaves audioInfo null, so the VIP check is skipped and playAudio
            // receives the raw pos.
            if (audioInfoList.size() > pos) {
                audioInfo = audioInfoList.get(pos);
            }
            // For a paid first track and a non-VIP user, the method returns before playing or
            // adding fragments, leaving the pager empty.
            if (audioInfo != null && audioInfo.isPayType() && !PanListenMgr.isVipUser(audioInfo.getSubject())) {
                PanListenMgr.getInstance().showRechargeVipDialog(ActivityCollector.INSTANCE.peek(), audioInfo.getSubject());
                return;
            }
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList, pos);
            // Details are requested for the track now current in the player. The fragments start
            // with the text tab hidden, and it can appear only after the details arrive.
            loadAudioResInfo();
            addFragments(false);
        }
    }

    /**
     * 加载随身听
     */
    private void loadAudioResInfo() {
        // Reads the player's current track rather than taking an argument, so it has to run after
        // playAudio has set that track.
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        if (!PanListenPresenter.isPanListenAudio(audioInfo)) {
            return;
        }
        // The result comes back through onSuccess or onFailure with the tag "PL_PLAY_DETAILS".
        mPresenter.loadPanListenPlayDetails(audioInfo.getId());

        Utils.printUrl(this, "https://m.listen.example/v2/app/wxApplets/msgPush.html?type=kuailesuishengting&resId="+audioInfo.getId(),
                "随身听");
    }

    @Override
    public void onSuccess(PanListenViewBean data, List<PanListenViewBean> dataList, Object... params) {
        // The tag is the first extra param turned into a string. With no params it stays null,
        // matches neither branch, and the result is ignored.
        String tag = null;
        if (params != null && params.length > 0) {
            tag = TextTools.toString(params[0]);
        }
        if ("PL_AUDIO_RES_INFO".equalsIgnoreCase(tag)) {
            /**
             * 加载详情为随身听，播放语音
             */
            List<AudioInfo> audioInfoList = data != null ? PanListenAudioResInfo.toAudioInfo(data.getAudioResInfoList()) : null;
            // If data is null or the converted list is empty, a toast is shown, nothing plays and
            // no fragments are added.
            if (TextTools.isEmpty(audioInfoList)) {
                showToast("未找到相关资源");
                return;
            }
            // A list fetched by resId always starts from its first item, index 0.
            AudioPlayerMgr.getInstance().playAudio(getApplicationContext(), audioInfoList, 0);
            loadAudioResInfo();
            addFragments(false);

        } else if ("PL_PLAY_DETAILS".equalsIgnoreCase(tag)) {
            // Null details reach onRefreshView, which then hides the text tab.
            onRefreshView(data != null ? data.getPlayDetailsInfo() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String tag = null;
        if (params != null && params.length > 0) {
            tag = TextTools.toString(params[0]);
        }
        if ("PL_AUDIO_RES_INFO".equalsIgnoreCase(tag)) {
            // Only a toast; playback and fragments are left as they were.
            showToast("查找相关资源失败:" + (errorItem != null ? TextTools.toString(errorItem.getMsg()) : ""));
        } else if ("PL_PLAY_DETAILS".equalsIgnoreCase(tag)) {
            // On failure the text tab is hidden and the audio fragment is refreshed with null
            // details.
            onRefreshView(null, errorItem);
        }
    }

    private void onRefreshView(PanListenPlayDetailsInfo detailsInfo, HttpErrorItem errorItem) {
        // Details that arrive before the fragments exist are dropped here.
        if (TextTools.isEmpty(mFragmentList)) {
            return;
        }
        PanListenAudioResInfo resInfo = detailsInfo != null ? detailsInfo.getAudioResourceVo() : null;
        boolean isShowTextTabView = false;
        // The text tab is shown only for type "lrc" with a non-empty lrc URL, or type "graphic"
        // with non-empty content, with the type compared case-insensitively; e.g. "LRC" with an
        // empty URL keeps it hidden.
        if (resInfo != null) {
            /**
             * 文本类型：
             * lrc：字幕
             * graphic：图文
             */
            isShowTextTabView = ("lrc".equalsIgnoreCase(resInfo.getTextType()) && !TextUtils.isEmpty(resInfo.getLrcUrl()))
                    || ("graphic".equalsIgnoreCase(resInfo.getTextType()) && !TextUtils.isEmpty(resInfo.getContent()));
        }
        // Once the fragments exist, this call only switches the tab bar and swiping on or off.
        addFragments(isShowTextTabView);
        for (Fragment fragment : mFragmentList) {
            if (fragment instanceof PanListenAudioFragment) {
                /**
                 * 刷新随处听播放界面
                 */
                ((PanListenAudioFragment) fragment).onRefreshView(detailsInfo);
            }
        }
    }

    /**
     * 添加Fragment
     */
    private void addFragments(boolean isShowTextTabView) {
        // The first call builds both fragments, the adapter and the tabs. Tab titles follow
        // fragment order: index 0 is audio and index 1 is text.
        if (TextTools.isEmpty(mFragmentList)) {
            mFragmentList = new ArrayList<>();
            mFragmentList.add(PanListenAudioFragment.newInstance());
            mFragmentList.add(PanListenTextFragment.newInstance());
            mFragmentAdapter = new BaseTabFragmentAdapter(getSupportFragmentManager(), getApplicationContext(), new String[]{"音频", "文稿"});
            mFragmentAdapter.setsFragments(mFragmentList);
            mViewPager.setAdapter(mFragmentAdapter);
            mViewPager.setCurrentItem(0);
            mTabLayout.setupWithViewPager(mViewPager, false);
            // Custom tab views are created with the selected style for tab 0, the current item.
            // The listener below restyles the same views whenever the selection changes.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(mFragmentAdapter.getTabViewForWhiteTransparency(null, i, i == mViewPager.getCurrentItem()));
                }
            }
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && mFragmentAdapter != null) {
                        mFragmentAdapter.getTabViewForWhiteTransparency(tab.getCustomView(), tab.getPosition(), true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    if (tab.getCustomView() != null && mFragmentAdapter != null) {
                        mFragmentAdapter.getTabViewForWhiteTransparency(tab.getCustomView(), tab.getPosition(), false);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
        }
        // When the text tab is hidden, the pager is forced back to page 0 before swiping is
        // disabled, so the user is not left on the hidden text page.
        if (!isShowTextTabView) {
            if (mViewPager != null) {
                mViewPager.setCurrentItem(0);
                mViewPager.setCanScroll(isShowTextTabView);
            }
            if (mTabLayout != null && mTabLayout.getVisibility() != View.GONE) {
                mTabLayout.setVisibility(View.GONE);
            }
        } else {
            if (mViewPager != null) {
                mViewPager.setCanScroll(isShowTextTabView);
            }
            if (mTabLayout != null && mTabLayout.getVisibility() != View.VISIBLE) {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close button hides the banner, which also cancels the auto-close timer.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.ac_close_btn) {
            hideAutoCloseTipsView();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    /**
     * 播放模式
     */
    public void showPlayModeDialog() {
        // The current mode is passed as a string so the dialog can preselect the item whose id
        // matches.
        BottomListDialog.showDialog(this, getPlayModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlayMode()), item -> {
            try {
                // The parsed id becomes the player mode, and both fragments get the item's icon
                // and title. Any exception from parsing or from the relays is caught and ignored.
                AudioPlayerMgr.getInstance().setPlayMode(Integer.parseInt(item.getId()));
                if (TextTools.isEmpty(mFragmentList)) {
                    return;
                }
                for (Fragment fragment : mFragmentList) {
                    if (fragment instanceof PanListenAudioFragment) {
                        ((PanListenAudioFragment) fragment).onChangePlayMode(item.getResId(), item.getTitle());
                    } else if (fragment instanceof PanListenTextFragment) {
                        ((PanListenTextFragment) fragment).onChangePlayMode(item.getResId(), item.getTitle());
                    }
                }
            } catch (Throwable e) {
            }
        });
    }

    /**
     * 定时关闭
     */
    public void showTimingCloseDialog() {
        BottomListDialog.showDialog(this, getTimingModeList(), String.valueOf(AudioPlayerMgr.getInstance().getAutoCloseMode()), item -> {
            try {
                // The mode is set first and the banner shown after. If the banner is already
                // visible, showAutoCloseTipsView returns at once and the text is left to
                // onCountDownProgress.
                AudioPlayerMgr.getInstance().setAutoCloseMode(Integer.parseInt(item.getId()));
                showAutoCloseTipsView();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }

    public void showAutoCloseTipsView() {
        if (mAutoCloseTipsView != null) {
            if (mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
                return;
            }
            // The banner slides up from below over 500 ms, and its button takes the playing state
            // if the player is playing.
            mAutoCloseTipsView.setVisibility(View.VISIBLE);
            mAutoCloseTipsView.setAnimation(moveToViewLocation());
            if (mACPlayPauseBtn != null && AudioPlayerMgr.getInstance().isPlaying()) {
                mACPlayPauseBtn.setPlaying(true);
            }
            updateAutoCloseTipsView();
            if (mViewPager != null && mViewPager.getVisibility() != View.GONE) {
                // The pager is hidden 500 ms later, matching the animation length, and only if the
                // banner is still visible then; closing the banner inside that window keeps the
                // pager.
                mViewPager.postDelayed(() -> {
                    if (mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
                        mViewPager.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }
    }

    /**
     * 调速
     */
    public void showSpeedModeDialog() {
        BottomListDialog.showDialog(this, getSpeedModeList(), String.valueOf(AudioPlayerMgr.getInstance().getPlaySpeedMode()), item -> {
            try {
                // The fragments are updated only when the player accepts the speed; a false result
                // leaves their speed labels unchanged.
                boolean result = AudioPlayerMgr.getInstance().setPlaySpeedMode(Integer.parseInt(item.getId()));
                if (result) {
                    if (TextTools.isEmpty(mFragmentList)) {
                        return;
                    }
                    for (Fragment fragment : mFragmentList) {
                        if (fragment instanceof PanListenAudioFragment) {
                            ((PanListenAudioFragment) fragment).onChangeSpeedMode(item.getValue());
                        } else if (fragment instanceof PanListenTextFragment) {
                            ((PanListenTextFragment) fragment).onChangeSpeedMode(item.getValue());
                        }
                    }
                }
            } catch (Throwable e) {
            }
        });
    }

    /**
     * 播放目录
     */
    public void showCatalogDialog() {
        AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
        // The title counts the items, showing 0 when the list is null; the current track's id, or
        // "" with no track, sets the preselected item.
        List<ListItem> audioList = getAudioList();
        mCatalogListDialog = BottomListDialog.showDialog(this,
                String.format("共%d条声音", audioList != null ? audioList.size() : 0),
                audioList, audioInfo != null ? audioInfo.getId() : "", true, item -> {
                    // The field is cleared before switching, so the onPrepared fired by the switch
                    // does not touch the closed dialog.
                    mCatalogListDialog = null;
                    AudioPlayerMgr.getInstance().switchAudio(item.getId(), true);
                });
    }

    public void hideAutoCloseTipsView() {
        // The pager is restored first. The rest runs only when the banner is not already gone, so
        // repeated calls do not reset the auto-close mode again.
        if (mViewPager != null && mViewPager.getVisibility() != View.VISIBLE) {
            mViewPager.setVisibility(View.VISIBLE);
        }
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() != View.GONE) {
            mAutoCloseTipsView.setVisibility(View.GONE);
            // The slide-down animation runs while the banner is set to GONE; setAutoCloseMode(0)
            // then turns the timer off.
            mAutoCloseTipsView.setAnimation(moveToViewBottom());
            if (mACPlayPauseBtn != null) {
                mACPlayPauseBtn.setPlaying(false);
            }
            AudioPlayerMgr.getInstance().setAutoCloseMode(0);
        }
    }

    private void updateAutoCloseTipsView() {
        // Runs only while the banner is visible, so track changes with the banner hidden cost no
        // image load.
        if (mAutoCloseTipsView != null && mAutoCloseTipsView.getVisibility() == View.VISIBLE) {
            AudioInfo audioInfo = AudioPlayerMgr.getInstance().getCurrPlayAudioInfo();
            if (audioInfo == null) {
                return;
            }
            Glide.with(getApplicationContext())
                    .load(Common.getUserImgUrl(audioInfo.getIcon()))
                    .apply(new RequestOptions().placeholder(R.drawable.default_audio_icon))
                    .into(mACPicImageView);

            mACTitleTextView.setText(audioInfo.getTitle());

            // A positive remaining count shows "播完N个音频", e.g. 2 gives "定时关闭  播完2个音频". Otherwise
            // "00:00" is shown until onCountDownProgress supplies the time.
            if (AudioPlayerMgr.getInstance().getPlayRemainingNumber() > 0) {
                mACContentTextView.setText(String.format("定时关闭  播完%d个音频", AudioPlayerMgr.getInstance().getPlayRemainingNumber()));
            } else {
                mACContentTextView.setText(String.format("定时关闭  %s", "00:00"));
            }
        }
    }

    public static TranslateAnimation moveToViewBottom() {
        // The offsets are relative to the view's own height: Y goes from 0 to 1.0, so the view
        // slides down by its full height over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    public static TranslateAnimation moveToViewLocation() {
        // The reverse of moveToViewBottom: Y goes from a full height below back to its own place
        // over 500 ms.
        TranslateAnimation mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }

    private List<ListItem> getPlayModeList() {
        if (!TextTools.isEmpty(mPlayModeList)) {
            return mPlayModeList;
        }
        mPlayModeList = new ArrayList<>();
        // The ids "0", "1" and "2" are parsed to ints for setPlayMode, and getPlayMode is turned
        // back into a string to preselect the matching item.
        mPlayModeList.add(new ListItem("0", R.drawable.icon_loop_play_gray, "顺序播放"));
        mPlayModeList.add(new ListItem("1", R.drawable.icon_single_cycle_play_gray, "单篇播放"));
        mPlayModeList.add(new ListItem("2", R.drawable.icon_shuffle_play_gray, "随机播放"));
        return mPlayModeList;
    }

    private List<ListItem> getTimingModeList() {
        if (!TextTools.isEmpty(mTimingModeList)) {
            return mTimingModeList;
        }
        mTimingModeList = new ArrayList<>();
        // Ids "1" to "4" end after a number of tracks and "5" to "8" after a number of minutes.
        // Mode 0 is what hideAutoCloseTipsView sets to turn the timer off.
        mTimingModeList.add(new ListItem("1", 0, "播完当前音频"));
        mTimingModeList.add(new ListItem("2", 0, "播完" + 2 + "个音频"));
        mTimingModeList.add(new ListItem("3", 0, "播完" + 5 + "个音频"));
        mTimingModeList.add(new ListItem("4", 0, "播完" + 10 + "个音频"));
        mTimingModeList.add(new ListItem("5", 0, 60 + "分钟"));
        mTimingModeList.add(new ListItem("6", 0, 45 + "分钟"));
        mTimingModeList.add(new ListItem("7", 0, 30 + "分钟"));
        mTimingModeList.add(new ListItem("8", 0, 15 + "分钟"));
        return mTimingModeList;
    }

    private List<ListItem> getSpeedModeList() {
        if (!TextTools.isEmpty(mSpeedModeList)) {
            return mSpeedModeList;
        }
        mSpeedModeList = new ArrayList<>();
        // Ids are not in display order: "0" is normal speed. The value string, such as "1.5X", is
        // what the fragments receive after a change.
        mSpeedModeList.add(new ListItem("1", 0, "0.5X     较慢").setValue("0.5X"));
        mSpeedModeList.add(new ListItem("2", 0, "0.75X    缓慢").setValue("0.75X"));
        mSpeedModeList.add(new ListItem("0", 0, "1.0X     正常").setValue("1.0X"));
        mSpeedModeList.add(new ListItem("3", 0, "1.25X    缓快").setValue("1.25X"));
        mSpeedModeList.add(new ListItem("4", 0, "1.5X     较快").setValue("1.5X"));
        mSpeedModeList.add(new ListItem("5", 0, "2.0X     非常快").setValue("2.0X"));
        return mSpeedModeList;
    }

    private List<ListItem> getAudioList() {
        if (!TextTools.isEmpty(mAudioList)) {
            return mAudioList;
        }
        // Built from the player's list the first time the catalog opens and reused after that. An
        // empty player list returns null, caches nothing and gives a count of 0.
        List<AudioInfo> infoList = AudioPlayerMgr.getInstance().getAudioInfoList();
        if (TextTools.isEmpty(infoList)) {
            return null;
        }
        mAudioList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            AudioInfo info = infoList.get(i);
            // Items are numbered from 1, e.g. the second track becomes "2. " plus its title; the
            // item id is the audio id that switchAudio receives.
            mAudioList.add(new ListItem(info.getId(), 0, String.format("%d. %s", (i + 1), info.getTitle())));
        }
        return mAudioList;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the audio fragment is given activity results.
        if (!TextTools.isEmpty(mFragmentList)) {
            for (Fragment fragment : mFragmentList) {
                if (fragment instanceof PanListenAudioFragment) {
                    ((PanListenAudioFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /**
         * 关闭悬浮播放窗口
         */
        PLFloatingPlayerMgr.getInstance().closePlayer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A single track opened by resId is paused. A playlist keeps playing in a floating player,
        // whose tap reopens this page with the player's current list and position.
        if (mIsSingleAudio) {
            AudioPlayerMgr.getInstance().pause();
        } else {
            /**
             * 播放列表播放时，退出播放页面，显示悬浮播放窗口
             */
            PLFloatingPlayerMgr.getInstance().showPlayer(() -> {
                // BaseApp's context is used here; newIntent's SINGLE_TOP flag reuses this activity
                // if it is still on top.
                startActivity(newIntent(BaseApp.getInstance(),
                        AudioPlayerMgr.getInstance().getAudioInfoList(),
                        AudioPlayerMgr.getInstance().getCurrPlayPos()
                ));
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Removes the listener so the shared player manager stops calling into this destroyed
            // activity; any exception from the removal is ignored.
            AudioPlayerMgr.getInstance().removeOnPlayerListener(mPlayerListener);
        } catch (Throwable e) {
        }
    }
}
