/*
 * Shows a book's lesson texts one per ViewPager page, plays each text's audio, and opens
 * read-aloud, recitation, preview, review, word list, settings and sharing screens from its
 * buttons. initData asks PointReadPresenter for the text list. onSuccess keeps asking for earlier
 * texts ("left") until a reply is empty, then builds one PointReadTextContentFragment per text and
 * jumps to the requested unit; reaching the last page fetches later texts ("right"). Each page
 * change runs onChangePage, which enforces the free-page limit, updates the buttons and starts the
 * page audio through playAudio. The single AudioPlayer reports back through audioPlayerListener,
 * and a local broadcast applies setting changes.
 */
package com.evrovo.yyb.chinese.pointread;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.evrovo.book.bean.ChineseWordBean;
import com.evrovo.book.datalist.model.ModuleModel;
import com.evrovo.book.recitation.ChineseRecitGuideDialog;
import com.evrovo.book.recitation.ChineseRecitationActivity;
import com.evrovo.book.recitation.ChineseRecitationSelectActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.InterrestShareDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.dialog.bean.ShareBean;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.share.DdHelper;
import com.evrovo.framework.share.QQShareHelper;
import com.evrovo.framework.share.QWHelper;
import com.evrovo.framework.share.ShareItem;
import com.evrovo.framework.share.WXHelper;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.FragmentPagerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadContentListDialog;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadEarnPointDialog;
import com.evrovo.yyb.chinese.pointread.dialog.PointReadSettingDialog;
import com.evrovo.yyb.chinese.pointread.fragment.PointReadTextContentFragment;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadExtraInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadPointsInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadTextInfo;
import com.evrovo.yyb.chinese.pointread.model.bean.PointReadViewBean;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.evrovo.yyb.chinese.pointread.view.PointReadView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as both the presenter's view, receiving results tagged by data type in onSuccess and
 * onFailure, and the click handler for every button registered in initView.
 */
public class PointReadDetailsActivity extends BaseActivity<PointReadPresenter> implements PointReadView<PointReadViewBean>, View.OnClickListener {

    /**
     * 模块id
     */
    private String mModuleId;

    /**
     * 教材ID
     */
    private String mBookId;

    /**
     * 章节ID
     */
    private String mModuleUnitConfigId;

    /**
     * 目录ID
     */
    private String mChapterId;

    /**
     * 课文标题
     */
    private String mTitleName;

    /**
     * 内容ID
     */
    private String mContentId;

    /**
     * 免费次数
     */
    private int mFreeCount;

    /**
     * 是否增加学习记录
     */
    private boolean isAddStudyRecord;

    /**
     * 课文信息集合
     */
    private List<PointReadTextInfo> mTextInfoList = new ArrayList<>();

    /**
     * PointReadExtraInfo
     */
    private PointReadExtraInfo mExtraInfo;

    /**
     * PointsInfo
     */
    private PointReadPointsInfo mPointsInfo;

    /**
     * Shows the score from the EXTRA_INFO result; it is refreshed through onResume after the user
     * returns from a screen that stamped mRefreshPointsTime.
     */
    private TextView mIntegralTV;

    private TextView mNameTV;

    /**
     * Holds one page per entry of mTextInfoList, so a pager index and a list index always refer to
     * the same text.
     */
    private ViewPager mViewPager;

    /**
     * Visible together with mSimplePlayerLayout and hidden while the full player mPlayerLayout is
     * open; the open and close handlers in onClick switch all three together.
     */
    private ConstraintLayout mBottomFuncLayout;

    private ImageView mRecitationIV;

    private ImageView mReciteIV;

    private ImageView mPointReadIV;

    private ImageView mPreviewIV;

    private ImageView mReviewIV;

    /**
     * The compact player bar; it and mPlayerLayout are shown as alternatives, never both through
     * the handlers in this class.
     */
    private ConstraintLayout mSimplePlayerLayout;

    /**
     * Its icon is switched between play and pause only by audioPlayerListener and by the resume
     * branch of the point-read click, not by the click itself.
     */
    private ImageView mSimplePlayPauseIV;

    private ConstraintLayout mGuidanceFuncLayout;

    private ConstraintLayout mJoinVipLayout;

    private ConstraintLayout mContentListLayout;

    /**
     * The full player with seek bar and times; opened by point_read_iv or open_player_iv and
     * closed by player_close_iv or by a page change to a text without audio.
     */
    private ConstraintLayout mPlayerLayout;

    private ImageView mPlayPauseIV;

    private TextView mPlayTimeTV;

    private TextView mTotalTimeTV;

    /**
     * Its progress and max are treated as milliseconds, as the division by 1000 before
     * Utils.secToTime shows; audioPlayerListener sets the progress on each progress update.
     */
    private SeekBar mPlaySeekBar;

    private ImageView mPlayerCloseIV;

    /**
     * 配置信息 - 播放模式
     */
    private String mPlayModel = "列表循环";

    /**
     * 配置信息 - 播放速度
     */
    private float mSpeed = 1.0f;

    /**
     * 配置信息 - 显示点读区域
     */
    private boolean isShowClickArea = false;

    /**
     * 配置信息 - 文字大小
     */
    private int mTextSize = PointReadPresenter.getDefaultTextSize();

    /**
     * 页卡集合
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();

    /**
     * PagerAdapter
     */
    private FragmentPagerAdapter mPagerAdapter;

    /**
     * 当前课文位置
     */
    private int mCurrPosition;

    /**
     * 词汇信息
     */
    private HashMap<String, List<ChineseWordBean>> mWordInfoMap = new LinkedHashMap<>();

    /**
     * AudioPlayer对象
     */
    private AudioPlayer mAudioPlayer;

    /**
     * 是否播放段落音频
     */
    private boolean isPlayParagraph = false;

    /**
     * 积分刷新时间
     */
    private long mRefreshPointsTime;

    /**
     * 显示VIP弹窗时间
     */
    private long mShowVipDialogTime;

    /**
     * 统计开始时间
     */
    private long mEventStartTime;

    /**
     * 用户名称
     */
    private String mUserName;

    /**
     * 分享内容
     */
    private List<ShareBean> mShareInfoList;

    /**
     * Kept so onChangePage can tell whether the VIP prompt is still on screen and block further
     * page moves while it is.
     */
    private BaseDialogFragment mRechargeVipDialog;

    /**
     * Handed to every text fragment; a fragment passes a paragraph audio path to play that
     * paragraph, or an empty path to resume whatever the player already holds.
     */
    private PointReadTextContentFragment.OnTextContentListener mOnTextContentListener = new PointReadTextContentFragment.OnTextContentListener() {

        @Override
        public void onPlayAudio(String path) {
            // A non-empty path marks paragraph playback, which stops the list-loop and single-loop
            // handling in audioPlayerListener from acting when that clip ends.
            if (!TextUtils.isEmpty(path)) {
                isPlayParagraph = true;
                //播放段落内容
                playAudio(path);
            } else {
                // With no path, it resumes only if the player has been given a path before;
                // otherwise the call does nothing.
                if (mAudioPlayer != null && !TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
                    mAudioPlayer.play();
                }
            }
        }

        @Override
        public boolean onPauseAudio() {
            // Returns true only when something was actually paused, so the fragment can tell
            // whether a tap stopped playback.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Set by onAuidoPause before leaving for another screen and cleared by playAudio and onResume;
     * the prepare-complete callback checks it so audio that finishes preparing after the user left
     * is paused instead of starting.
     */
    private boolean isPause;

    /**
     * Short form for callers that only pick a unit: chapter and content ids are null and
     * addStudyRecord is false, so initData never arms the 30-second study record for these
     * launches.
     */
    public static Intent newIntent(Context packageContext,
                                   String moduleId,
                                   String bookId,
                                   String moduleUnitConfigId,
                                   String titleName,
                                   int freeCount) {
        return newIntent(packageContext, moduleId, bookId, moduleUnitConfigId, null, titleName, null, false, null, freeCount);
    }

    /**
     * The extra keys written here must match the keys initData reads; freeCount of 0 means no page
     * limit, and a missing freeCount falls back to 2 in initData.
     */
    public static Intent newIntent(Context packageContext,
                                   String moduleId,
                                   String bookId,
                                   String moduleUnitConfigId,
                                   String chapterId,
                                   String titleName,
                                   String contentId,
                                   boolean isAddRecord,
                                   String pathType,
                                   int freeCount) {
        Intent intent = new Intent(packageContext, PointReadDetailsActivity.class);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("moduleUnitConfigId", moduleUnitConfigId);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("name", titleName);
        intent.putExtra("contentId", contentId);
        intent.putExtra("addStudyRecord", isAddRecord);
        intent.putExtra("pathType", pathType);
        intent.putExtra("freeCount", freeCount);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_pr_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    /**
     * Wires the views and registers mSettingReceiver; the receiver stays registered until
     * onDestroy unregisters it.
     */
    @Override
    protected void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.integral_layout).setOnClickListener(this);
        mIntegralTV = findViewById(R.id.integral_tv);
        findViewById(R.id.unfamiliar_words_tv).setOnClickListener(this);
        findViewById(R.id.setting_tv).setOnClickListener(this);
        View shareTV = findViewById(R.id.share_tv);
        // Sharing is offered only when the global Chinese-share flag is on; the click handler adds
        // its own device check on top of this.
        ViewUtils.setVisibility(shareTV, GloableParams.isShowChineseShare() ? View.VISIBLE : View.GONE);
        shareTV.setOnClickListener(this);
        mNameTV = findViewById(R.id.name_tv);

        mViewPager = findViewById(R.id.viewpager);
        // Only page selection matters here; every selected page, whether swiped or set in code,
        // goes through onChangePage.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                onChangePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mBottomFuncLayout = findViewById(R.id.bottom_func_layout);
        mRecitationIV = findViewById(R.id.recitation_iv);
        mRecitationIV.setOnClickListener(this);
        mReciteIV = findViewById(R.id.recite_iv);
        mReciteIV.setOnClickListener(this);
        mPointReadIV = findViewById(R.id.point_read_iv);
        mPointReadIV.setOnClickListener(this);
        mPreviewIV = findViewById(R.id.preview_iv);
        mPreviewIV.setOnClickListener(this);
        mReviewIV = findViewById(R.id.review_iv);
        mReviewIV.setOnClickListener(this);
        mSimplePlayerLayout = findViewById(R.id.simple_player_layout);
        mSimplePlayPauseIV = findViewById(R.id.simple_play_pause_iv);
        mSimplePlayPauseIV.setOnClickListener(this);
        findViewById(R.id.open_player_iv).setOnClickListener(this);
        mGuidanceFuncLayout = findViewById(R.id.guidance_func_layout);
        // Once the user closes the guidance bar, the stored flag keeps it hidden on every later
        // launch.
        mGuidanceFuncLayout.setVisibility(Utils.getBooleanValue(getApplicationContext(), "chinese_pr_content_list_hide", false) ? View.GONE : View.VISIBLE);
        mJoinVipLayout = findViewById(R.id.join_vip_layout);
        // The VIP entry is shown only when Chinese content is not usable for the current user;
        // when it is hidden the content-list button gets a different background.
        mJoinVipLayout.setVisibility(!GloableParams.isChineseMathUsable(false, "") ? View.VISIBLE : View.GONE);
        mJoinVipLayout.setOnClickListener(this);
        mContentListLayout = findViewById(R.id.content_list_layout);
        if (mJoinVipLayout.getVisibility() != View.VISIBLE) {
            View contentListIV = findViewById(R.id.content_list_iv);
            ((ImageView) contentListIV).setImageResource(R.drawable.chinese_pr_btn_bg2);
        }
        mContentListLayout.setOnClickListener(this);
        findViewById(R.id.guidance_func_close_iv).setOnClickListener(this);
        mPlayerLayout = findViewById(R.id.player_layout);
        mPlayPauseIV = findViewById(R.id.play_pause_iv);
        mPlayPauseIV.setOnClickListener(this);
        mPlayTimeTV = findViewById(R.id.play_time_tv);
        mTotalTimeTV = findViewById(R.id.total_time_tv);
        mPlaySeekBar = findViewById(R.id.play_seekbar);
        // Tints the thumb only if the theme gives the seek bar one, avoiding a null drawable.
        if (mPlaySeekBar.getThumb() != null) {
            mPlaySeekBar.getThumb().setColorFilter(Color.parseColor("#37CE8D"), PorterDuff.Mode.SRC_ATOP);
        }
        mPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // Dragging pauses playback so the audio does not fight the thumb while the user moves
            // it.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mAudioPlayer != null) {
                    mAudioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mAudioPlayer != null) {
                    // Blocks the calling thread for 200 ms after the pause, then passes the
                    // released position and the bar maximum to playByRange, which restarts
                    // playback from that point.
                    SystemClock.sleep(200);
                    mAudioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }

            @Override
            public void onProgressChanged(SeekBar view, int progress, boolean fromUser) {
                // Only user drags update the time label here; programmatic progress from
                // audioPlayerListener sets the label itself.
                if (fromUser) {
                    if (mPlayTimeTV != null) {
                        mPlayTimeTV.setText(Utils.secToTime(progress / 1000));
                    }
                }

                // Fires once per screen: the flag is cleared before the save, so with progress in
                // milliseconds the record is saved the first time playback passes 30000, i.e. 30
                // seconds, and never again.
                if (isAddStudyRecord && progress >= 30000) {
                    isAddStudyRecord = false;
                    //增加记录
                    new ModuleModel().saveChapterModuleLearningRecord(mChapterId, mContentId, null);
                }

            }
        });
        mPlayerCloseIV = findViewById(R.id.player_close_iv);
        mPlayerCloseIV.setOnClickListener(this);

        //注册
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApp.getInstance());
        // The setting dialog reports changes through this local broadcast action, handled by
        // mSettingReceiver.
        IntentFilter pushFilter = new IntentFilter("setting.play.model");
        localBroadcastManager.registerReceiver(mSettingReceiver, pushFilter);
    }

    @Override
    protected void initData() {
        // The presenter must exist before the two load calls at the end of this method and before
        // any click that uses it.
        mPresenter = new PointReadPresenter(this);
        mEventStartTime = TimeUtils.currentTimeMillis();
        mUserName = GloableParams.getCurrUser() != null ? GloableParams.getCurrUser().getNickName() : "";
        mModuleId = getIntent().getStringExtra("moduleId");
        mBookId = getIntent().getStringExtra("bookId");
        mModuleUnitConfigId = getIntent().getStringExtra("moduleUnitConfigId");
        mChapterId = getIntent().getStringExtra("chapterId");
        mTitleName = TextTools.toString(getIntent().getStringExtra("name"));
        mContentId = getIntent().getStringExtra("contentId");
        boolean isAddRecord = getIntent().getBooleanExtra("addStudyRecord", false);
        // A study record is armed only when the launcher asked for it and both the unit config id
        // and content id are present; the short newIntent form never qualifies.
        isAddStudyRecord = isAddRecord && !TextUtils.isEmpty(mModuleUnitConfigId) && !TextUtils.isEmpty(mContentId);
        mFreeCount = getIntent().getIntExtra("freeCount", 2);
        // Users for whom the module is usable get mFreeCount 0, which disables the page limit
        // because onChangePage requires a positive count.
        if (GloableParams.isChineseMathUsable(false, mModuleId)) {
            mFreeCount = 0;
        }

        //弹出引导页
        if (!Utils.getBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW")) {
            // The flag is written before the guide opens, so the guide appears on the first launch
            // only.
            Utils.putBooleanValue(this, "CHINESE_RECIT_GUIDE_SHOW", true);
            ChineseRecitGuideDialog.showDialog(PointReadDetailsActivity.this);
        }

        //初始化配置信息
        String settingInfo = Utils.getValue(BaseApp.getInstance(), "chinese_setting_info", "");
        if (!TextUtils.isEmpty(settingInfo)) {
            // The stored setting is comma separated: [0] a size label, [1] the play mode, [2] a
            // brightness integer and an optional [3] where "1" shows click areas. For example
            // "中,列表循环,128,1" gives text size 21, list-loop mode, window brightness 128/255 ≈ 0.50
            // and visible click areas.
            String[] split = settingInfo.split(",");
            mPlayModel = split[1];
            // An unknown size label leaves mTextSize at the presenter's default.
            switch (split[0]) {
                case "小":
                    mTextSize = 17;
                    break;
                case "中":
                    mTextSize = 21;
                    break;
                case "大":
                    mTextSize = 23;
                    break;
            }
            int bright = Integer.parseInt(split[2]);
            // Values of 3 or less leave the window brightness untouched; larger values are scaled
            // into the 0 to 1 range the window attribute expects.
            if (bright > 3) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.screenBrightness = bright / 255f;
                getWindow().setAttributes(params);
            }
            //是否点读
            if (split.length > 3) {
                isShowClickArea = "1".equals(split[3]);
            }
        }

        if (mNameTV != null) {
            mNameTV.setText(mTitleName);
        }
        // The loading indicator stays up through the whole chain of "left" requests and is hidden
        // only once the pager is built or a "right" reply arrives.
        showLoading();
        // An empty pathType marks the first request; onSuccess treats it like a "left" reply and
        // keeps walking back toward earlier texts.
        mPresenter.loadChinesePointReadTextInfo(mBookId, mModuleUnitConfigId, "");
        mPresenter.loadChinesePointReadExtraInfo(mBookId);
    }

    /**
     * 页面改变
     */
    private void onChangePage(int position) {
        // While the VIP prompt is showing, or within 500 ms of it opening, any selection snaps
        // back to mCurrPosition. This also catches the onPageSelected that the
        // setCurrentItem(position - 1) below triggers, so that bounce-back neither reopens the
        // prompt nor changes mCurrPosition.
        if (mRechargeVipDialog != null && (mRechargeVipDialog.getDialog() != null && mRechargeVipDialog.getDialog().isShowing() || !TimeUtils.isTimeOut(mShowVipDialogTime, 500))) {
            if (mViewPager != null && mViewPager.getCurrentItem() != mCurrPosition) {
                mViewPager.setCurrentItem(mCurrPosition, true);
            }
            return;
        }
        // Pages below mFreeCount are free. With the default of 2, positions 0 and 1 open normally
        // and selecting position 2 shows the VIP prompt and moves the pager back to position 1.
        if (mFreeCount > 0 && mFreeCount <= position) {
            mRechargeVipDialog = PointReadPresenter.showVipDialog(this, mModuleId);
            mShowVipDialogTime = System.currentTimeMillis();
            if (mViewPager != null) {
                mViewPager.setCurrentItem(position - 1);
            }
            return;
        }
        // Only a page that passed the free-limit check becomes current and gets its buttons, words
        // and audio updated.
        this.mCurrPosition = position;
        PointReadTextInfo textInfo = mTextInfoList.get(position);
        // Remembers the unit last viewed for this book so it can be restored later through
        // PointReadPresenter.
        PointReadPresenter.saveLastStudyUnitConfigId(getApplicationContext(), mBookId, textInfo != null ? textInfo.getModuleUnitConfigId() : null);
        if (mNameTV != null) {
            mNameTV.setText(textInfo.getUnitName());
        } else {
            setToolBarTitle(textInfo.getUnitName());
        }
        // A text with no recite list, or whose content is the placeholder "暂无数据", disables all
        // five study buttons; preview and review also need their own "1" flags.
        boolean isDisabled = TextTools.isEmpty(textInfo.getReciteList()) || "暂无数据".equals(textInfo.getContent());
        if (mRecitationIV != null) {
            mRecitationIV.setEnabled(!isDisabled);
        }
        if (mReciteIV != null) {
            mReciteIV.setEnabled(!isDisabled);
        }
        if (mPointReadIV != null) {
            mPointReadIV.setEnabled(!isDisabled);
        }
        if (mPreviewIV != null) {
            mPreviewIV.setEnabled(!isDisabled && "1".equals(textInfo.getIsPreview()));
        }
        if (mReviewIV != null) {
            mReviewIV.setEnabled(!isDisabled && "1".equals(textInfo.getIsReview()));
        }
        // Reaching the last page requests the texts after it; the "right" branch of onSuccess
        // appends them and then loads this page's word list, which is why the word lookup below is
        // skipped here.
        if (position == mPagerAdapter.getCount() - 1) {
            if (mPresenter != null) {
                showLoading();
                mPresenter.loadChinesePointReadTextInfo(mBookId, textInfo.getModuleUnitConfigId(), "right");
            }
        } else {
            // Uses a cached word list for the unit when one exists, otherwise asks the presenter;
            // the WORD_INFO_LIST reply finds the fragment by unit id.
            List<ChineseWordBean> wordInfoList = mWordInfoMap.get(textInfo.getModuleUnitConfigId());
            if (!TextTools.isEmpty(wordInfoList)) {
                PointReadTextContentFragment fragment = getCurrFragment();
                if (fragment != null) {
                    fragment.setWordInfoList(wordInfoList);
                }
            } else {
                mPresenter.loadChinesePointReadNewWordInfo(textInfo.getModuleUnitConfigId());
            }
        }
        // With a player already created, a page whose text has no audio falls back to the compact
        // player bar so the full player never shows a stale clip. Without a player, nothing
        // happens until a page with audio creates one through playAudio.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            if (!TextUtils.isEmpty(textInfo.getAudioPath())) {
                isPlayParagraph = false;
                playAudio(textInfo.getAudioPath());
            } else {
                if (mSimplePlayerLayout != null) {
                    mSimplePlayerLayout.setVisibility(View.VISIBLE);
                }
                if (mPlayerLayout != null) {
                    mPlayerLayout.setVisibility(View.GONE);
                }
                if (mBottomFuncLayout != null) {
                    mBottomFuncLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (!TextUtils.isEmpty(textInfo.getAudioPath())) {
                isPlayParagraph = false;
                playAudio(textInfo.getAudioPath());
            }
        }
    }

    private void playAudio(String playPath) {
        // The player is created lazily and reused for every clip on this screen; onDestroy
        // releases it.
        if (mAudioPlayer == null) {
            mAudioPlayer = new AudioPlayer(PointReadDetailsActivity.this, audioPlayerListener);
        }
        // Without a network connection nothing is played and the player keeps its previous path.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        isPause = false;
        // The path is converted with Common.getOssUrl before comparing it with the player's path,
        // so repeated calls for the same raw path count as the same clip.
        playPath = Common.getOssUrl(playPath);
        // Three cases: no clip loaded yet, the same clip (toggle pause and play), or a different
        // clip (pause, swap and start). A new clip is started after a 200 ms timer, and the speed
        // is set after play so each new clip runs at mSpeed.
        if (TextUtils.isEmpty(mAudioPlayer.getPlayPath())) {
            mAudioPlayer.setPath(playPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //留空
                }

                @Override
                public void onFinish() {
                    if (mAudioPlayer != null) {
                        mAudioPlayer.play();
                        mAudioPlayer.setSpeed(mSpeed);
                    }
                }
            }.start();
        } else if (mAudioPlayer.getPlayPath().equals(playPath)) {
            // Calling again with the current clip toggles it; audioPlayerListener relies on this
            // to restart a finished clip in single-loop mode, because a finished clip is not
            // playing.
            if (mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            } else {
                mAudioPlayer.play();
                mAudioPlayer.setSpeed(mSpeed);
            }
        } else {
            // The old clip is paused before the path is replaced.
            mAudioPlayer.pause();
            mAudioPlayer.setPath(playPath);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //留空
                }

                @Override
                public void onFinish() {
                    if (mAudioPlayer != null) {
                        mAudioPlayer.play();
                        mAudioPlayer.setSpeed(mSpeed);
                    }
                }
            }.start();
        }
        // getTotalLength may not be known yet for a clip still preparing; the prepare-complete
        // callback fills in the maximum and total time only if the maximum is still 0.
        if (mPlaySeekBar != null) {
            mPlaySeekBar.setMax(mAudioPlayer.getTotalLength());
        }
        if (mTotalTimeTV != null) {
            mTotalTimeTV.setText(Utils.secToTime(mAudioPlayer.getTotalLength() / 1000));
        }
    }

    @Override
    public void onSuccess(PointReadViewBean data, List<PointReadViewBean> dataS, Object... tag) {
        // tag[0] names the request type; for TEXT_INFO_LIST tag[1] is the direction ("right",
        // "left" or empty), and for WORD_INFO_LIST tag[1] is the unit config id the words belong
        // to.
        String dataType = null;
        if (tag != null && tag.length > 0) {
            dataType = TextTools.toString(tag[0]);
        }
        if ("TEXT_INFO_LIST".equals(dataType)) {
            List<PointReadTextInfo> textInfoList = data != null ? data.getTextInfoList() : null;
            String pathType = tag.length > 1 ? TextTools.toString(tag[1]) : "";
            // "right" replies extend an existing pager; every other direction belongs to the first
            // load, where the pager does not exist yet.
            if ("right".equals(pathType)) {
                if (!TextTools.isEmpty(textInfoList)) {
                    // New texts are added to the list and to the adapter in the same order,
                    // keeping pager index and list index aligned.
                    mTextInfoList.addAll(textInfoList);
                    for (PointReadTextInfo textInfo : textInfoList) {
                        PointReadTextContentFragment fragment = PointReadTextContentFragment.newFragment(textInfo, mTextSize, isShowClickArea, mOnTextContentListener);
                        mPagerAdapter.addFragment(fragment);
                    }
                    mPagerAdapter.notifyDataSetChanged();
                }
                // Loads the words for the page that triggered the request, since onChangePage
                // skipped that lookup on the last page.
                PointReadTextInfo currTextInfo = null;
                if (mCurrPosition >= 0 && mTextInfoList.size() > mCurrPosition) {
                    currTextInfo = mTextInfoList.get(mCurrPosition);
                }
                if (mPresenter != null && currTextInfo != null) {
                    mPresenter.loadChinesePointReadNewWordInfo(currTextInfo.getModuleUnitConfigId());
                }
                hideLoading();
            } else {
                // Walks backwards: each non-empty reply is prepended and the next request uses the
                // id of the earliest text received, until the server returns no earlier texts.
                if (!TextTools.isEmpty(textInfoList)) {
                    mTextInfoList.addAll(0, textInfoList);
                    // If this request fails, onFailure shows a dialog whose button closes the
                    // screen.
                    mPresenter.loadChinesePointReadTextInfo(mBookId, textInfoList.get(0).getModuleUnitConfigId(), "left");
                } else {
                    // An empty reply ends the walk, and the pager is built from everything
                    // gathered.
                    if (!TextTools.isEmpty(mTextInfoList)) {
                        for (PointReadTextInfo textInfo : mTextInfoList) {
                            PointReadTextContentFragment fragment = PointReadTextContentFragment.newFragment(textInfo, mTextSize, isShowClickArea, mOnTextContentListener);
                            mFragmentList.add(fragment);
                        }
                        // The pager is built once, after every earlier text is in mTextInfoList.
                        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
                        mViewPager.setAdapter(mPagerAdapter);
                        // Finds the requested unit among the loaded texts; if none matches,
                        // mCurrPosition stays 0.
                        for (int i = 0; i < mTextInfoList.size(); i++) {
                            PointReadTextInfo textInfo = mTextInfoList.get(i);
                            if (textInfo != null && !TextUtils.isEmpty(mModuleUnitConfigId) &&
                                    mModuleUnitConfigId.equals(textInfo.getModuleUnitConfigId())) {
                                mCurrPosition = i;
                                break;
                            }
                        }
                        // Setting the pager to item 0, where it already is, does not select a new
                        // page, so the work of onChangePage is done inline here: word list, button
                        // states, default audio and the last-studied unit.
                        if (mCurrPosition == 0) {
                            PointReadTextInfo textInfo = mTextInfoList.get(mCurrPosition);
                            mPresenter.loadChinesePointReadNewWordInfo(textInfo != null ? textInfo.getModuleUnitConfigId() : "");
                            boolean isEnabled = textInfo != null && !TextTools.isEmpty(textInfo.getReciteList());
                            if (mRecitationIV != null) {
                                mRecitationIV.setEnabled(isEnabled);
                            }
                            if (mReciteIV != null) {
                                mReciteIV.setEnabled(isEnabled);
                            }
                            if (mPointReadIV != null) {
                                mPointReadIV.setEnabled(isEnabled);
                            }
                            if (mPreviewIV != null) {
                                mPreviewIV.setEnabled(isEnabled && textInfo != null && "1".equals(textInfo.getIsPreview()));
                            }
                            if (mReviewIV != null) {
                                mReviewIV.setEnabled(isEnabled && textInfo != null && "1".equals(textInfo.getIsReview()));
                            }
                            //默认播放音频
                            if (isEnabled && textInfo != null) {
                                // Audio starts automatically only when the text has a recite list;
                                // a text without one stays silent until the user presses play.
                                playAudio(textInfo.getAudioPath());
                            }
                            // Saves the same last-studied unit that onChangePage saves for every
                            // other page.
                            PointReadPresenter.saveLastStudyUnitConfigId(getApplicationContext(), mBookId, textInfo != null ? textInfo.getModuleUnitConfigId() : null);
                        } else {
                            // For any other index the pager change fires onPageSelected, so
                            // onChangePage handles words, buttons, audio and the free-page limit.
                            mViewPager.setCurrentItem(mCurrPosition);
                        }
                    } else {
                        // With no texts at all, a single empty fragment is shown and every study
                        // button is disabled; onClick also guards most buttons against the empty
                        // list.
                        mFragmentList.add(PointReadTextContentFragment.newFragment(null, mTextSize, isShowClickArea, mOnTextContentListener));
                        mPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), mFragmentList);
                        mViewPager.setAdapter(mPagerAdapter);
                        if (mRecitationIV != null) {
                            mRecitationIV.setEnabled(false);
                        }
                        if (mReciteIV != null) {
                            mReciteIV.setEnabled(false);
                        }
                        if (mPointReadIV != null) {
                            mPointReadIV.setEnabled(false);
                        }
                        if (mPreviewIV != null) {
                            mPreviewIV.setEnabled(false);
                        }
                        if (mReviewIV != null) {
                            mReviewIV.setEnabled(false);
                        }
                    }
                    hideLoading();
                }
            }
        } else if ("WORD_INFO_LIST".equals(dataType)) {
            List<ChineseWordBean> wordInfoList = data != null ? data.getWordInfoList() : null;
            String moduleUnitConfigId = tag.length > 1 ? TextTools.toString(tag[1]) : null;
            // Word lists without words or without a unit id are dropped, and a reply for a unit
            // whose fragment is not found is ignored.
            if (!TextTools.isEmpty(wordInfoList) && !TextUtils.isEmpty(moduleUnitConfigId)) {
                PointReadTextContentFragment textContentFragment = null;
                for (Fragment fragment : mFragmentList) {
                    if (!(fragment instanceof PointReadTextContentFragment)) {
                        continue;
                    }
                    PointReadTextContentFragment contentFragment = (PointReadTextContentFragment) fragment;
                    if (moduleUnitConfigId.equals(contentFragment.getModuleUnitConfigId())) {
                        textContentFragment = contentFragment;
                        break;
                    }
                }
                if (textContentFragment != null) {
                    textContentFragment.setWordInfoList(wordInfoList);
                }
            }
        } else if ("RECITED_PARAGRAPHS_LIST".equals(dataType)) {
            // The recitation screens play their own audio, so the page audio is stopped first.
            if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
                mAudioPlayer.pause();
            }
            PointReadTextInfo textInfo = null;
            // Uses the text at mCurrPosition; if the position is out of range nothing is opened.
            if (mTextInfoList != null && mTextInfoList.size() > mCurrPosition) {
                textInfo = mTextInfoList.get(mCurrPosition);
            }
            if (textInfo == null) {
                return;
            }
            List recitedInfoList = data != null ? data.getRecitedParagraphsInfoList() : null;
            // With already-recited paragraphs, the recitation screen opens directly with them;
            // otherwise the user first picks paragraphs in the selection screen.
            if (!TextTools.isEmpty(recitedInfoList)) {
                Intent intent = ChineseRecitationActivity.newIntent(this,
                        textInfo.getModuleUnitConfigId(),
                        textInfo.getUnitName(),
                        false,
                        mTextSize,
                        textInfo.getSegmentType(),
                        recitedInfoList);
                startActivity(intent);
            } else {
                Intent intent = ChineseRecitationSelectActivity.newIntent(this,
                        textInfo.getModuleUnitConfigId(),
                        textInfo.getUnitName(),
                        false,
                        mTextSize,
                        textInfo.getSegmentType());
                startActivity(intent);
            }
        } else if ("EXTRA_INFO".equals(dataType)) {
            // A null result also clears mExtraInfo, which stops the content-list button from
            // opening its dialog.
            mExtraInfo = data != null ? data.getExtraInfo() : null;
            if (mExtraInfo != null && mIntegralTV != null) {
                mIntegralTV.setText(String.valueOf(mExtraInfo.getScore()));
            }
        } else if ("POINTS_INFO".equals(dataType)) {
            // The points dialog opens only after the presenter returns data; a null result leaves
            // mPointsInfo null, so the next integral tap requests it again.
            mPointsInfo = data != null ? data.getPointsInfo() : null;
            if (mPointsInfo != null) {
                PointReadEarnPointDialog.showDialog(this, mPointsInfo);
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... tag) {
        String dataType = null;
        if (tag != null && tag.length > 0) {
            dataType = TextTools.toString(tag[0]);
        }
        if ("TEXT_INFO_LIST".equals(dataType)) {
            // Failures without a message are ignored silently, so the loading indicator is left as
            // it is.
            if (error == null || TextUtils.isEmpty(error.getMsg())) {
                return;
            }
            String pathType = tag.length > 1 ? TextTools.toString(tag[1]) : "";
            // A failed "right" load only shows a toast because the texts already shown stay
            // usable; a failure during the first load leaves nothing to show, so the dialog closes
            // the screen.
            if ("right".equals(pathType)) {
                showToast(error.getMsg());
            } else {
                AlertDialog.showDialog(PointReadDetailsActivity.this, "", error.getMsg(), () -> {
                    finish();
                    return true;
                });
            }
        } else if ("WORD_INFO_LIST".equals(dataType)
                || "RECITED_PARAGRAPHS_LIST".equals(dataType)
                || "POINTS_INFO".equals(dataType)) {
            // Errors for words, recitation data and points only show their message; EXTRA_INFO
            // failures are not handled here.
            if (error != null && !TextUtils.isEmpty(error.getMsg())) {
                showToast(error.getMsg());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then this switch dispatches by view id.
        super.onClick(v);
        int id = v.getId();
        // Study and play buttons need a loaded text, so with an empty list they only show a toast;
        // the other buttons are handled below.
        if (TextTools.isEmpty(mTextInfoList) && (id == R.id.recitation_iv
                || id == R.id.recite_iv
                || id == R.id.point_read_iv
                || id == R.id.review_iv
                || id == R.id.simple_play_pause_iv)) {
            showToast("课文不存在");
            return;
        }
        PointReadTextInfo textInfo;
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.integral_layout:
                // The first tap only requests the points info; the dialog then opens from
                // onSuccess, and later taps reuse the cached value until onResume clears it.
                if (mPointsInfo == null) {
                    if (mPresenter != null) {
                        mPresenter.loadChinesePointReadUserPointsInfo();
                    }
                    return;
                }
                PointReadEarnPointDialog.showDialog(this, mPointsInfo);
                break;
            case R.id.unfamiliar_words_tv:
                // Any exception while building or starting the word-list page is caught and
                // dropped, leaving the tap without effect.
                try {
                    onAuidoPause();
                    textInfo = null;
                    if (mCurrPosition >= 0 && !TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                        textInfo = mTextInfoList.get(mCurrPosition);
                    }
                    if (textInfo == null || TextUtils.isEmpty(textInfo.getModuleUnitConfigId())) {
                        showToast("参数错误, 请稍后重试");
                        return;
                    }
                    // Stamps the time so onResume reloads the score after the user returns from
                    // the web page.
                    mRefreshPointsTime = System.currentTimeMillis();
                    Intent webIntent = WebActivity.newIntent(this, "", "",
                            false, true, true,
                            String.format(Constants.CHINESE_PR_UNFAMILIAR_WORDS,
                                    textInfo.getModuleUnitConfigId(), textInfo.getUnitName(), "UTF-8"), "");
                    startActivity(webIntent);
                } catch (Throwable e) {

                }
                break;
            case R.id.setting_tv:
                // The dialog callbacks change only the current page's text size, the live speed
                // and mPlayModel; the size is not stored in mTextSize here, while the broadcast
                // handler updates mTextSize and every page.
                PointReadSettingDialog.showDialog(this, mSpeed, new PointReadSettingDialog.OnSettingListener() {

                    @Override
                    public void setTextSize(int textSize, boolean isShowClickArea) {
                        PointReadTextContentFragment fragment = getCurrFragment();
                        if (fragment != null) {
                            fragment.setTextSize(textSize, isShowClickArea);
                        }
                    }

                    // The speed is applied to the player but not stored in mSpeed, so the next
                    // playAudio call sets the speed back to mSpeed.
                    @Override
                    public void setSpeed(float speed) {
                        if (mAudioPlayer != null) {
                            mAudioPlayer.setSpeed(speed);
                        }
                    }

                    @Override
                    public void setPlayModel(String playModel) {
                        mPlayModel = playModel;
                    }
                });
                break;
            case R.id.share_tv:
                // Any pocket model type other than 0 blocks sharing with a toast.
                if (GloableParams.getPocketModelType() != 0) {
                    showToast("学习机不支持分享！");
                    return;
                }
                if (mCurrPosition >= 0 && !TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    textInfo = mTextInfoList.get(mCurrPosition);
                } else {
                    textInfo = null;
                }
                if (textInfo == null || TextUtils.isEmpty(textInfo.getModuleUnitConfigId())) {
                    showToast("参数错误, 请稍后重试");
                    return;
                }
                onAuidoPause();
                final ShareItem shareItem = new ShareItem();
                // Title and link use the screen's launch title mTitleName, not the unit name of
                // the page on display.
                shareItem.setTitle(String.format("%s分享了【语文点读】“%s”", mUserName, mTitleName));
                shareItem.setDesc("教材课文音频全覆盖，智能跟读背诵，同步课程练习~");
                // The share link template takes the unit config id, app id, user name and title in
                // that order.
                shareItem.setTarget(String.format(Constants.CHINESE_PR_SHARE, textInfo.getModuleUnitConfigId(), GloableParams.getAppId(), mUserName, mTitleName));
                shareItem.setCover(GloableParams.getBaseConstants().getQQShareImageUrl());
                // The index passed back matches the order of getShareInfoList: 0 and 1 go to
                // WXHelper, 2 to QWHelper, 3 to QQShareHelper and 4 to DdHelper; the count 5 is
                // the number of entries in that list.
                InterrestShareDialog.showDialog(this, getShareInfoList(), 5, which -> {
                    if (which == 0) {
                        WXHelper.getInstance(getApplicationContext()).shareToWeixin(shareItem);
                    } else if (which == 1) {
                        WXHelper.getInstance(getApplicationContext()).shareToPengyouQuan(shareItem);
                    } else if (which == 2) {
                        QWHelper.getInstance(PointReadDetailsActivity.this).shareToQYWeixin(shareItem);
                    } else if (which == 3) {
                        QQShareHelper.getInstance(getApplicationContext()).qqShare(PointReadDetailsActivity.this, shareItem, false,
                                new ShareDialog.OnShareListener() {

                                    @Override
                                    public void onComplete(Object result) {
                                        showToast("分享成功");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }

                                    @Override
                                    public void onError(String message) {
                                        showToast("分享失败");
                                    }
                                });
                    } else if (which == 4) {
                        DdHelper.getInstance(getApplicationContext()).shareToDd(shareItem);
                    }
                });
                break;
            case R.id.recitation_iv:
                onAuidoPause();
                mRefreshPointsTime = System.currentTimeMillis();
                textInfo = null;
                // Read-aloud and recite open even without a matching text, passing empty id and
                // name strings.
                if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    textInfo = mTextInfoList.get(mCurrPosition);
                }
                Intent readAloudIntent = PointReadReadAloudActivity.newIntent(this,
                        textInfo != null ? textInfo.getModuleUnitConfigId() : "",
                        textInfo != null ? textInfo.getUnitName() : "",
                        mTextSize);
                startActivity(readAloudIntent);
                break;
            case R.id.recite_iv:
                onAuidoPause();
                mRefreshPointsTime = System.currentTimeMillis();
                textInfo = null;
                if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    textInfo = mTextInfoList.get(mCurrPosition);
                }
                Intent reciteIntent = PointReadReciteActivity.newIntent(this,
                        textInfo != null ? textInfo.getModuleUnitConfigId() : "",
                        textInfo != null ? textInfo.getUnitName() : "",
                        mTextSize);
                startActivity(reciteIntent);
                break;
            case R.id.point_read_iv:
                textInfo = null;
                if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    textInfo = mTextInfoList.get(mCurrPosition);
                }
                // Opening the full player needs a text with audio; otherwise only a toast appears.
                if (textInfo == null || TextUtils.isEmpty(textInfo.getAudioPath())) {
                    showToast("音频不存在");
                    return;
                }
                if (mSimplePlayerLayout != null) {
                    mSimplePlayerLayout.setVisibility(View.GONE);
                }
                if (mPlayerLayout != null) {
                    mPlayerLayout.setVisibility(View.VISIBLE);
                }
                if (mBottomFuncLayout != null) {
                    mBottomFuncLayout.setVisibility(View.GONE);
                }
                // The layout switch happens even without a player, but with no player yet there is
                // no clip to resume or restart here.
                if (mAudioPlayer == null) {
                    return;
                }
                PointReadTextContentFragment fragment = getCurrFragment();
                if (fragment != null) {
                    fragment.resetClickPos();
                }
                // The player holds the path after Common.getOssUrl, so the raw text path is
                // matched with endsWith rather than equals. The same clip is resumed if paused;
                // any other clip is replaced by the page audio through playAudio.
                if (!TextUtils.isEmpty(mAudioPlayer.getPlayPath()) && mAudioPlayer.getPlayPath().endsWith(textInfo.getAudioPath())) {
                    if (!mAudioPlayer.isPlaying()) {
                        mAudioPlayer.resume();
                        if (mPlayPauseIV != null) {
                            mPlayPauseIV.setImageResource(R.drawable.chinese_recite_text_pause);
                        }
                        if (mSimplePlayPauseIV != null) {
                            mSimplePlayPauseIV.setImageResource(R.drawable.chinese_pr_pause_icon);
                        }
                    }
                } else {
                    playAudio(textInfo.getAudioPath());
                }
                break;
            case R.id.preview_iv:
                onAuidoPause();
                PointReadTextInfo info = null;
                if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    info = mTextInfoList.get(mCurrPosition);
                }
                if (info == null) {
                    showToast("内容缺失, 请退出重试");
                    return;
                }
                Intent intent = PointReadPreviewActivity.newIntent(this, info.getModuleUnitConfigId());
                startActivity(intent);
                break;
            case R.id.review_iv:
                onAuidoPause();
                info = null;
                if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                    info = mTextInfoList.get(mCurrPosition);
                }
                if (info == null) {
                    showToast("内容缺失, 请退出重试");
                    return;
                }
                mRefreshPointsTime = System.currentTimeMillis();
                // A "1" course flag opens the interactive review screen; any other value opens the
                // practice page through the presenter.
                if ("1".equals(info.getIsCourse())) {
                    //互动课程
                    Intent reviewIntent = PointReadReviewActivity.newIntent(this, info.getModuleUnitConfigId(), info.getUnitName());
                    startActivity(reviewIntent);
                } else {
                    //扩展课程
                    PointReadPresenter.openPracticePage(this, info.getModuleUnitConfigId(), info.getUnitName());
                }
                break;
            case R.id.simple_play_pause_iv:
            case R.id.play_pause_iv:
                // During paragraph playback the buttons toggle the player directly, because
                // playAudio with the page path would swap the paragraph out for the whole text.
                if (isPlayParagraph) {
                    if (mAudioPlayer != null) {
                        if (mAudioPlayer.isPlaying()) {
                            mAudioPlayer.pause();
                        } else {
                            mAudioPlayer.play();
                            mAudioPlayer.setSpeed(mSpeed);
                        }
                    }
                } else {
                    // For the whole-text clip, playAudio toggles pause and play when the clip is
                    // already loaded.
                    if (!TextTools.isEmpty(mTextInfoList) && mTextInfoList.size() > mCurrPosition) {
                        textInfo = mTextInfoList.get(mCurrPosition);
                        playAudio(textInfo.getAudioPath());
                    }
                }
                break;
            case R.id.open_player_iv:
                // Does nothing if the full player is already open.
                if (mPlayerLayout != null && mPlayerLayout.getVisibility() == View.GONE) {
                    if (mSimplePlayerLayout != null) {
                        mSimplePlayerLayout.setVisibility(View.GONE);
                    }
                    if (mPlayerLayout != null) {
                        mPlayerLayout.setVisibility(View.VISIBLE);
                    }
                    if (mBottomFuncLayout != null) {
                        mBottomFuncLayout.setVisibility(View.GONE);
                    }
                }
                break;
            case R.id.content_list_layout:
                onAuidoPause();
                // The content list opens only after EXTRA_INFO has delivered its recite data;
                // before that the tap only pauses audio.
                if (mExtraInfo != null && mExtraInfo.getRecite() != null) {
                    PointReadContentListDialog.showDialog(this, mModuleId, mExtraInfo.getRecite());
                }
                break;
            case R.id.guidance_func_close_iv:
                if (mGuidanceFuncLayout != null) {
                    mGuidanceFuncLayout.setVisibility(View.GONE);
                }
                // Stored so initView hides the guidance bar on later launches.
                Utils.putBooleanValue(getApplicationContext(), "chinese_pr_content_list_hide", true);
                break;
            case R.id.join_vip_layout:
                onAuidoPause();
                // Opens the membership page with the member type recommended for Chinese.
                PointReadPresenter.openVipPage(this, mModuleId, GloableParams.getRecommMemberType("chinese"));
                break;
            case R.id.player_close_iv:
                if (mSimplePlayerLayout != null) {
                    mSimplePlayerLayout.setVisibility(View.VISIBLE);
                }
                if (mPlayerLayout != null) {
                    mPlayerLayout.setVisibility(View.GONE);
                }
                if (mBottomFuncLayout != null) {
                    mBottomFuncLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Built once and reused; its order defines the index values handled in the share dialog
     * callback.
     */
    private List<ShareBean> getShareInfoList() {
        if (mShareInfoList == null) {
            mShareInfoList = new ArrayList<>();
            mShareInfoList.add(new ShareBean("微信好友", R.drawable.share_weichat_friend));
            mShareInfoList.add(new ShareBean("朋友圈", R.drawable.share_weichat_timeline));
            mShareInfoList.add(new ShareBean("企业微信", R.drawable.qw_share_icon));
            mShareInfoList.add(new ShareBean("QQ好友", R.drawable.share_qq));
            mShareInfoList.add(new ShareBean("钉钉", R.drawable.share_dingding_icon));
        }
        return mShareInfoList;
    }

    /**
     * Returns null before the pager is built or when the current item is not a text fragment, so
     * callers must null-check.
     */
    private PointReadTextContentFragment getCurrFragment() {
        Fragment fragment = mPagerAdapter != null && mViewPager != null ? mPagerAdapter.getItem(mViewPager.getCurrentItem()) : null;
        PointReadTextContentFragment contentFragment = null;
        if (fragment != null && fragment instanceof PointReadTextContentFragment) {
            contentFragment = (PointReadTextContentFragment) fragment;
        }
        return contentFragment;
    }

    /**
     * 暂停语音播放
     */
    private void onAuidoPause() {
        // Sets the flag even when nothing is playing, so a clip still preparing is paused by
        // audioPlayerListener instead of starting behind the next screen.
        isPause = true;
        if (mAudioPlayer != null && mAudioPlayer.isPlaying()) {
            mAudioPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
        // A stamp of 0 means no refresh is pending. The score is reloaded only once
        // TimeUtils.isTimeOut reports the 5000 ms window from the stamp, and the stamp is reset so
        // the reload happens once per visit.
        if (mRefreshPointsTime > 0 && TimeUtils.isTimeOut(mRefreshPointsTime, 5000) && mPresenter != null) {
            mRefreshPointsTime = 0;
            mPresenter.loadChinesePointReadExtraInfo(mBookId);
            // Clearing the cached points makes the next integral tap fetch fresh data.
            mPointsInfo = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses and releases the player and drops the reference so late callbacks see a null
        // player.
        if (mAudioPlayer != null) {
            mAudioPlayer.pause();
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

        //取消注册
        if (mSettingReceiver != null) {
            // Matches the registration in initView.
            LocalBroadcastManager.getInstance(BaseApp.getInstance()).unregisterReceiver(mSettingReceiver);
        }

        // Reports time spent on this screen, measured from the start time taken in initData.
        StatsMgr.addUseTimeEvent("chinese", "", "课内同步学", "147", "课文点读", mModuleUnitConfigId, mTitleName, mEventStartTime);
    }

    private BroadcastReceiver mSettingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries the full setting set: play mode, size label, speed and
            // click-area flag.
            mPlayModel = intent.getStringExtra("playModel");
            // Unknown size labels keep the current mTextSize.
            switch (intent.getStringExtra("textModel")) {
                case "小":
                    mTextSize = 17;
                    break;
                case "中":
                    mTextSize = 21;
                    break;
                case "大":
                    mTextSize = 23;
                    break;
            }
            float speed = intent.getFloatExtra("speed", 1.0f);
            // Compares exact float bits, so any change, however small, is applied.
            if (Float.floatToIntBits(mSpeed) != Float.floatToIntBits(speed)) {
                mSpeed = speed;
                if (mAudioPlayer != null) {
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.setSpeed(mSpeed);
                    } else {
                        // A paused player gets the new speed by briefly playing, setting the speed
                        // and pausing again.
                        mAudioPlayer.play();
                        mAudioPlayer.setSpeed(mSpeed);
                        mAudioPlayer.pause();
                    }

                }
            }
            // A missing extra turns click areas off.
            isShowClickArea = intent.getBooleanExtra("showClickArea", false);
            if (mPagerAdapter != null && mPagerAdapter.getCount() > 0) {
                for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                    // Every page gets the new size and click-area setting; the cast expects every
                    // adapter item to be a text fragment.
                    PointReadTextContentFragment fragment = (PointReadTextContentFragment) mPagerAdapter.getItem(i);
                    if (fragment != null) {
                        fragment.setTextSize(mTextSize, isShowClickArea);
                    }
                }
            }
        }
    };

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int what, Object... obj) {
            switch (what) {
                // When a clip finishes preparing after onAuidoPause, it is paused at once so no
                // audio starts behind another screen.
                case 2:
                    // 准备完成
                    if (isPause && mAudioPlayer != null) {
                        mAudioPlayer.pause();
                        return;
                    }
                    // Fills in the seek bar maximum and total time only when playAudio could not,
                    // i.e. when the maximum is still 0.
                    if (mAudioPlayer != null && mPlaySeekBar != null && mPlaySeekBar.getMax() == 0) {
                        mPlaySeekBar.setMax((int) mAudioPlayer.getDuration());
                        mTotalTimeTV.setText(Utils.secToTime((int) (mAudioPlayer.getDuration() / 1000)));
                    }
                    if (mPlayPauseIV != null) {
                        mPlayPauseIV.setImageResource(R.drawable.chinese_recite_text_pause);
                    }
                    if (mSimplePlayPauseIV != null) {
                        mSimplePlayPauseIV.setImageResource(R.drawable.chinese_pr_pause_icon);
                    }
                    break;
                case 3:
                case 4:
                    // 暂停 / 停止
                    if (mPlayPauseIV != null) {
                        mPlayPauseIV.setImageResource(R.drawable.chinese_recit_text_play);
                    }
                    if (mSimplePlayPauseIV != null) {
                        mSimplePlayPauseIV.setImageResource(R.drawable.chinese_pr_play_icon);
                    }
                    break;
                case 5:
                    // 播放完成
                    if (mPlayPauseIV != null) {
                        mPlayPauseIV.setImageResource(R.drawable.chinese_recit_text_play);
                    }
                    if (mSimplePlayPauseIV != null) {
                        mSimplePlayPauseIV.setImageResource(R.drawable.chinese_pr_play_icon);
                    }
                    // Paragraph clips end without any follow-up; only whole-text audio continues.
                    if (!isPlayParagraph) {
                        // 播放完成当前段落音频
                        if ("列表循环".equals(mPlayModel)) {
                            // In list-loop mode the next page is selected, and onChangePage starts
                            // its audio; on the last text playback simply stops. Any other mode
                            // replays the current text through playAudio, which restarts a
                            // finished clip.
                            if (mViewPager != null && !TextTools.isEmpty(mTextInfoList) && mCurrPosition < mTextInfoList.size() - 1) {
                                //播放下一个课文
                                mViewPager.setCurrentItem(mCurrPosition + 1, true);
                            }
                        } else {
                            // 单段循环
                            playAudio(mTextInfoList.get(mCurrPosition).getAudioPath());
                        }
                    }
                    break;
                case 6:
                    // 进度更新
                    if (mAudioPlayer != null) {
                        // Setting the progress also triggers onProgressChanged with fromUser
                        // false, which runs the 30-second study-record check.
                        int currPos = (int) mAudioPlayer.getProgress();
                        if (mPlaySeekBar != null) {
                            mPlaySeekBar.setProgress(currPos);
                        }
                        if (mPlayTimeTV != null) {
                            mPlayTimeTV.setText(Utils.secToTime(currPos / 1000));
                        }
                    }
                    break;
            }
        }

        // Any player error resets both buttons to the play icon; the clip path is kept, so a later
        // tap can retry.
        @Override
        public void audioPlayerError(int errorType, int errorCode, Object... obj) {
            if (mPlayPauseIV != null) {
                mPlayPauseIV.setImageResource(R.drawable.chinese_recit_text_play);
            }
            if (mSimplePlayPauseIV != null) {
                mSimplePlayPauseIV.setImageResource(R.drawable.chinese_pr_play_icon);
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... obj) {
        }
    };
}
