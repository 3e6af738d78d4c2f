/*
 * Shows the video chapters of one textbook unit, plays the chosen chapter, tracks how far each
 * chapter has been watched, and opens the dubbing screen for the selected chapter. initView wires
 * the views and configures the player without a source, and initData reads the intent extras. It
 * then loads the chapter list and, if that list is non-empty, the unit's completion status,
 * merging that status into the chapters by id. onRefreshView then builds the adapter, restores the
 * last cached chapter and starts it through onSwitchChapter. The player's progress listener keeps
 * mCurrChapterInfo up to date, and saveVideoWatchRecord uploads it and restarts the
 * mWatchStartTime clock. EventBus registration in onCreate, paired with unregistration in
 * onDestroy, lets onMessage mark chapters whose dubbing has been completed.
 */
package com.evrovo.yyb.module.syncstudy;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.activities.dubbing.NewVideoDubbingActivity;
import com.evrovo.activities.dubbing.model.bean.DubbingResourceInfo;
import com.evrovo.activities.dubbingshow.model.DivisionSourceBean;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.media.videoplayer.SampleCoverVideoPlayer;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.module.syncstudy.model.bean.EnSyncStudyModuleStatusInfo;
import com.evrovo.yyb.module.syncstudy.presenter.EnSyncStudyPresenter;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 同步学习：动画课文配音
 */
public class EnSyncStudyAnimationDubbingActivity extends BaseActivity<EnSyncStudyPresenter> {

    /**
     * The book, unit and origin values come from the intent extras; mFromType decides whether
     * watch records are uploaded and is also passed on to the dubbing screen.
     */
    private String mBookId, mBookName, mUnitId, mUnitName, mFromType;
    private TextView mTitleTV, mWatchProgressTV, mRecommendLabelTV, mRecommendContentTV;
    private ConstraintLayout mVideoLayout;
    private SampleCoverVideoPlayer mVideoPlayer;
    /**
     * 当前界面观看的视频资源集合
     */
    private List<DubbingResourceInfo> mChapterInfoList;
    /**
     * 当前界面观看的视频章节适配器
     */
    private ChapterAdapter mChapterAdapter;
    /**
     * 视频章节列表
     */
    private RecyclerView mChapterRV;
    /**
     * 当前正在观看的视频资源
     */
    private DubbingResourceInfo mCurrChapterInfo;
    /**
     * 开始观看时间
     */
    private long mWatchStartTime;
    /**
     * 视频横竖屏切换工具类
     */
    protected OrientationUtils mOrientationUtils;

    /**
     * The extra keys written here must match the keys read back in initData, otherwise those
     * fields stay null.
     */
    public static Intent newIntent(Context context, String bookId, String bookName, String unitId, String unitName, String fromType) {
        Intent intent = new Intent(context, EnSyncStudyAnimationDubbingActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("book_name", bookName);
        intent.putExtra("unit_id", unitId);
        intent.putExtra("unit_name", unitName);
        intent.putExtra("from_type", fromType);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onMessage to receive dubbing events; a failure here is only
        // logged, so the screen still opens without event updates.
        try {
            setImageToStatus();
            EventBus.getDefault().register(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_en_sync_study_animation_dubbing;
    }

    @Override
    protected void initView() {
        // Clicks on the back and dubbing views are routed to onClick through this activity as the
        // listener.
        findViewById(R.id.back_iv).setOnClickListener(this);
        mTitleTV = findViewById(R.id.title_tv);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoPlayer = findViewById(R.id.video_player);
        mWatchProgressTV = findViewById(R.id.watch_progress_tv);
        mRecommendLabelTV = findViewById(R.id.recommend_label_tv);
        mRecommendContentTV = findViewById(R.id.recommend_content_tv);
        mChapterRV = findViewById(R.id.chapter_rv);
        // Chapters are laid out as a single horizontal strip.
        mChapterRV.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        findViewById(R.id.dubbing_tv).setOnClickListener(this);
        // An empty URL only configures the player; each chapter's real source is set later in
        // onSwitchChapter.
        initVideoPlayer("");
    }

    @Override
    protected void initData() {
        mPresenter = new EnSyncStudyPresenter(this);
        mBookId = getIntent().getStringExtra("book_id");
        mBookName = getIntent().getStringExtra("book_name");
        mUnitId = getIntent().getStringExtra("unit_id");
        mUnitName = getIntent().getStringExtra("unit_name");
        TextViewUtils.setText(mTitleTV, mUnitName);
        mFromType = getIntent().getStringExtra("from_type");
        // The status request is chained inside the list callback, so progress can only be merged
        // once the chapters exist.
        mPresenter.loadTextDubbingInfo(mBookId, mUnitId, new BaseHttpViewListener<DubbingResourceInfo>() {
            @Override
            public void setSuccess(@Nullable DubbingResourceInfo info, @Nullable List<DubbingResourceInfo> items, int totalPages, Object... object) {
                mChapterInfoList = items;
                // 查看当前课文资源是否存在，如果不存在则直接显示出错，并返回
                if (!TextTools.isEmpty(mChapterInfoList)) {
                    // The status request runs only for a non-empty list; an empty list goes
                    // straight to onRefreshView, which shows the no-data toast.
                    mPresenter.loadEnSyncStudyModuleCompletionProInfo(mUnitId, "kewenpeiyin", new BaseHttpViewListener<EnSyncStudyModuleStatusInfo>() {
                        @Override
                        public void setSuccess(@Nullable EnSyncStudyModuleStatusInfo info, @Nullable List<EnSyncStudyModuleStatusInfo> statusInfoList, int totalPages, Object... object) {
                            // 获取课文观看进度信息（为了更新列表标记进度）
                            if (!TextTools.isEmpty(statusInfoList)) {
                                // 梳理课文进度信息，便于尽快更新列表中的课文进度
                                Map<String, EnSyncStudyModuleStatusInfo> tempMap = new HashMap<>();
                                // Status entries are indexed by id, skipping null entries and
                                // empty ids; a repeated id keeps the last entry seen.
                                for (EnSyncStudyModuleStatusInfo statusInfo : statusInfoList) {
                                    if (statusInfo != null && !TextUtils.isEmpty(statusInfo.getId())) {
                                        tempMap.put(statusInfo.getId(), statusInfo);
                                    }
                                }
                                // 更新课文列表进度（刷新列表前）
                                for (DubbingResourceInfo chapterInfo : mChapterInfoList) {
                                    // Chapters with no matching status entry keep whatever
                                    // completion, watch time and progress the list request
                                    // returned.
                                    if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.getId())) {
                                        EnSyncStudyModuleStatusInfo statusInfo = tempMap.get(chapterInfo.getId());
                                        if (statusInfo != null) {
                                            chapterInfo.setCompDegree(statusInfo.getCompDegree());
                                            chapterInfo.setWatchTime(statusInfo.getWatchPlayProg());
                                            chapterInfo.setWatchProgress(statusInfo.getWatchDegree());
                                        }
                                    }
                                }
                            }
                            // The view is refreshed whether or not status came back, so a failed
                            // status request only loses the progress marks, not the chapter list.
                            onRefreshView(null);
                        }

                        @Override
                        public void setError(HttpErrorItem item, Object... object) {
                            // 更新列表
                            onRefreshView(null);
                        }
                    });
                } else {
                    onRefreshView(null);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... object) {
                // Passing the error lets onRefreshView show the server message instead of the
                // generic no-data toast.
                onRefreshView(httpErrorItem);
            }
        });
    }

    /**
     * 刷新UI信息，显示课文列表
     */
    private void onRefreshView(HttpErrorItem httpErrorItem) {
        // With no chapters, the toast uses the error message, falls back to a generic load-failure
        // text when that message is empty, and uses the no-data text when there is no error.
        if (TextTools.isEmpty(mChapterInfoList)) {
            if (httpErrorItem != null) {
                showToast(!TextUtils.isEmpty(httpErrorItem.getMsg()) ? httpErrorItem.getMsg() : "数据加载失败");
            } else {
                showToast("未获取到数据");
            }
            return;
        }
        if (mChapterRV == null) {
            return;
        }
        // Index 0 is used when nothing is cached or the cached id is no longer in the list.
        int lastPlayIndex = 0;
        // 读取该单元缓存的章节ID并匹配课文
        String lastPlayChapterId = Utils.getValue(getApplicationContext(), String.format("SYNC_STUDY_DUBBING_VIDEO_CHAPTER_%s_%s_%s", GloableParams.getCurrUserId(), mBookId, mUnitId), "");
        if (!TextUtils.isEmpty(lastPlayChapterId)) {
            for (int i = 0; i < mChapterInfoList.size(); i++) {
                DubbingResourceInfo chapterInfo = mChapterInfoList.get(i);
                if (chapterInfo != null && lastPlayChapterId.equals(chapterInfo.getId())) {
                    lastPlayIndex = i;
                    break;
                }
            }
        }
        // A new adapter is created on each refresh, with the restored index already marked as
        // selected.
        mChapterAdapter = new ChapterAdapter(getApplicationContext(), mChapterInfoList, lastPlayIndex);
        // setSelectPosition returns false for the already selected row, so tapping the playing
        // chapter does not restart it.
        mChapterAdapter.setOnItemClickListener((view, position) -> {
            if (mChapterAdapter.setSelectPosition(position)) {
                onSwitchChapter(position);
            }
        });
        mChapterRV.setAdapter(mChapterAdapter);
        // 切换章节
        onSwitchChapter(lastPlayIndex);
        // The clock is reset after the switch so the next saved watch duration starts from when
        // playback began.
        mWatchStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * 切换章节
     */
    private void onSwitchChapter(int position) {
        DubbingResourceInfo nextChapterInfo = null;
        // The list size is checked so an out-of-range position leaves nextChapterInfo null and
        // nothing is switched.
        if (!TextTools.isEmpty(mChapterInfoList) && mChapterInfoList.size() > position) {
            nextChapterInfo = mChapterInfoList.get(position);
        }
        // A chapter without an original audio path is ignored entirely: the current chapter, the
        // player source and the cached id all stay unchanged.
        if (mVideoPlayer != null && nextChapterInfo != null && !TextUtils.isEmpty(nextChapterInfo.getOriginalAudio())) {
            // 保存上一个章节的观看记录
            saveVideoWatchRecord();
            // 章节UI信息更新
            mCurrChapterInfo = nextChapterInfo;
            // 更新是否为推荐视频的UI状态
            ViewUtils.setVisibility(mRecommendLabelTV, mCurrChapterInfo.getIsState() == 1 ? View.VISIBLE : View.INVISIBLE);
            // 更新视频标签信息
            TextViewUtils.setText(mRecommendContentTV, mCurrChapterInfo.getVideoName());
            // 更新视频播放进度信息
            updateVideoProgressUI();
            // 加载封面图片
            mVideoPlayer.loadCoverImage(!TextUtils.isEmpty(mCurrChapterInfo.getVideoCove()) ?
                            Common.getImgUrl(mCurrChapterInfo.getVideoCove()) : Common.getOssUrl(mCurrChapterInfo.getOriginalAudio()),
                    R.color.ce1f3ff);
            // 设置视频链接地址（不直接启动加载）
            mVideoPlayer.setUpLazy(Common.getOssUrl(mCurrChapterInfo.getOriginalAudio()),
                    false, null, null, "");
            // 设置播放器的参数
            mVideoPlayer.setPlayTag(mCurrChapterInfo.getId());
            // Tag and position identify the current chapter to the player.
            mVideoPlayer.setPlayPosition(position);
            // 设置播放进度
            mVideoPlayer.setSeekOnStart(mCurrChapterInfo.getWatchTime());
            // 启动播放
            mVideoPlayer.startPlayLogic();
            // 缓存当前播放的章节
            Utils.putValue(getApplicationContext(), String.format("SYNC_STUDY_DUBBING_VIDEO_CHAPTER_%s_%s_%s", GloableParams.getCurrUserId(), mBookId, mUnitId), mCurrChapterInfo.getId());
        }
    }

    /**
     * 初始化视频播放Layout
     */
    private void initVideoPlayer(String playUrl) {
        // Without a player view nothing is configured, and the fullscreen and progress handlers
        // are never installed.
        if (mVideoPlayer == null) {
            return;
        }
        if (mVideoLayout != null) {
            mVideoLayout.setVisibility(View.VISIBLE);
        }
        // 横竖屏切换工具类
        mOrientationUtils = new OrientationUtils(this, mVideoPlayer);
        mOrientationUtils.setEnable(false);
        if (!TextUtils.isEmpty(playUrl)) {
            // 加载封面图片
            mVideoPlayer.loadCoverImage(playUrl, R.color.ce1f3ff);
            // 设置视频链接地址（不直接启动加载）
            mVideoPlayer.setUpLazy(playUrl, false, null, null, "");
        }
        mVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getTopContainer().setVisibility(View.GONE);
        // 设置全屏按键功能
        mVideoPlayer.getFullscreenButton().setOnClickListener(view -> {
            if (mVideoPlayer == null) {
                return;
            }
            // 检查是否必须进行横竖屏切换
            if (mOrientationUtils != null && mOrientationUtils.getIsLand() != 1) {
                mOrientationUtils.resolveByClick();
            }
            mVideoPlayer.startWindowFullscreen(this, true, true);
        });
        // 设置播放器的参数
        mVideoPlayer.setPlayTag("id");
        mVideoPlayer.setPlayPosition(0);
        // 设置是否按照视频尺寸全屏
        mVideoPlayer.setAutoFullWithSize(true);
        // 设置音频失焦，是否释放视频
        mVideoPlayer.setReleaseWhenLossAudio(false);
        // 设置是否有全屏动画
        mVideoPlayer.setShowFullAnimation(false);
        // 设置是否触摸
        mVideoPlayer.setIsTouchWiget(false);
        // 设置是否显示wifi提示
        mVideoPlayer.setNeedShowWifiTip(false);
        // 全屏返回事件监听
        mVideoPlayer.setBackFromFullScreenListener(view -> onClickVideoBack());
        // 设置视频播放进度回调
        mVideoPlayer.setGSYVideoProgressListener((url, progress, secProgress, currentPosition, duration) -> {
            if (!TextUtils.isEmpty(url)) {
                // 只处理当前章节的视频进度
                if (mCurrChapterInfo != null && !TextUtils.isEmpty(mCurrChapterInfo.getOriginalAudio())
                        && url.endsWith(mCurrChapterInfo.getOriginalAudio())) {
                    // Duration is recorded only once, while the chapter has none, so
                    // onAutoComplete can later set the watch time to the full length.
                    if (duration > 0 && mCurrChapterInfo.getVideoDuration() <= 0L) {
                        mCurrChapterInfo.setVideoDuration(duration);
                    }
                    // Progress only increases: with 40 stored, a report of 35 is ignored and 60 is
                    // kept; a stored value above 100 is always replaced.
                    if (progress > mCurrChapterInfo.getWatchProgress() || mCurrChapterInfo.getWatchProgress() > 100) {
                        mCurrChapterInfo.setWatchProgress(progress);
                        // 更新UI
                        updateVideoProgressUI();
                    }
                    // The playback position is stored on every event so a later save or chapter
                    // switch resumes from it.
                    mCurrChapterInfo.setWatchTime(currentPosition);
                }
            }
        });
        // 设置视频播放器回调事件监听
        mVideoPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
            }

            @Override
            public void onClickStop(String url, Object... objects) {
                super.onClickStop(url, objects);
                // 停止播放，保存观看记录
                saveVideoWatchRecord();
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // 退出全屏后静音
                GSYVideoManager.instance().setNeedMute(true);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                try {
                    // The fullscreen title uses the adapter's selected chapter, with an empty
                    // chapter name when nothing is selected.
                    DubbingResourceInfo chapterInfo = mChapterAdapter != null ? mChapterAdapter.getSelectedItem() : null;
                    // 设置标题
                    TextViewUtils.setText(mVideoPlayer.getCurrentPlayer().getTitleTextView(), String.format("%s  %s", mUnitName, chapterInfo != null ? chapterInfo.getVideoName() : ""));
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Completion can arrive before any chapter is current, in which case there is
                // nothing to mark.
                if (mCurrChapterInfo == null) {
                    return;
                }
                // 播放完成后标记视频进度100%
                mCurrChapterInfo.setWatchProgress(100);
                // The watch time is moved to the end only when the duration is known; otherwise
                // the last reported position stays.
                if (mCurrChapterInfo.getVideoDuration() > 0L) {
                    mCurrChapterInfo.setWatchTime(mCurrChapterInfo.getVideoDuration());
                }
                // 更新UI效果
                updateVideoProgressUI();
                // 保存视频观看记录
                saveVideoWatchRecord();
            }
        });
    }

    /**
     * 更新视频播放进度UI
     */
    private void updateVideoProgressUI() {
        // Progress of 100 or more shows the finished label; otherwise the percentage is shown,
        // e.g. 45 gives "已学 45%".
        if (mWatchProgressTV != null && mCurrChapterInfo != null) {
            TextViewUtils.setText(mWatchProgressTV, mCurrChapterInfo.getWatchProgress() >= 100 ? "已完成" : "已学 " + mCurrChapterInfo.getWatchProgress() + "%");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.dubbing_tv:
                // Dubbing uses the adapter's selected row, which may differ from mCurrChapterInfo
                // if the last switch was skipped for a chapter without audio.
                DubbingResourceInfo chapterInfo = mChapterAdapter != null ? mChapterAdapter.getSelectedItem() : null;
                if (chapterInfo == null) {
                    showToast("配音资源出错");
                    return;
                }
                // The chapter's id, address, update time, name and cover are copied into the bean
                // the dubbing screen expects.
                DivisionSourceBean dubbingInfo = new DivisionSourceBean();
                dubbingInfo.setResourceId(chapterInfo.getId());
                dubbingInfo.setResourceAddress(chapterInfo.getResourceAddress());
                dubbingInfo.setUpdateTime(chapterInfo.getUpdateTime());
                dubbingInfo.setResourceName(chapterInfo.getVideoName());
                dubbingInfo.setResourceCover(chapterInfo.getVideoCove());
                // 跳转进入配音
                startActivity(NewVideoDubbingActivity.newIntent(this, dubbingInfo, "", "", false,
                        chapterInfo.getVideoName(), false, chapterInfo, null, mBookName, mUnitName, "1",
                        mUnitId, "", "", mFromType));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity only when the player was not in window fullscreen; otherwise
        // the first press just leaves fullscreen.
        if (onClickVideoBack()) {
            super.onBackPressed();
        }
    }

    /**
     * 保存视频观看进度信息
     */
    private void saveVideoWatchRecord() {
        // Records are uploaded only when the screen was opened from the unit sync study entry; the
        // duration is elapsed milliseconds divided by 1000, so 95,500 ms is sent as 95 seconds.
        if (mCurrChapterInfo != null) {
            if ("en_unit_sync_study".equals(mFromType)) {
                mPresenter.saveEnSyncStudyKWPYVideoRecord(mUnitId, mCurrChapterInfo.getId(), mCurrChapterInfo.getWatchProgress(),
                        mCurrChapterInfo.getWatchTime(),
                        TimeUtils.getConsumeDuration(mWatchStartTime) / 1000L, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> listData, int totalPages, Object... object) {

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... object) {

                            }
                        });
            }
        }
        // The clock resets on every call, even when nothing was sent, so each upload covers only
        // the time since the previous save.
        mWatchStartTime = TimeUtils.currentTimeMillis();
    }

    /**
     * 配音视频资源回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EnUnitSyncStudyEvent event) {
        // Only text dubbing events are handled; other event types on the bus are ignored.
        if (event == null || !"c_text_dubbing".equals(event.getEventType())) {
            return;
        }
        String dubbingId = event.getParam("resource_id");
        // The adapter's list is used, so events arriving before the chapters load are dropped.
        List<DubbingResourceInfo> models = mChapterAdapter != null ? mChapterAdapter.getListData() : null;
        if (TextUtils.isEmpty(dubbingId) || TextTools.isEmpty(models)) {
            return;
        }
        for (int i = 0; i < models.size(); i++) {
            DubbingResourceInfo resourceInfo = models.get(i);
            // Only the first chapter with the matching id is marked, and only that row is redrawn
            // to show the dubbing tag.
            if (resourceInfo != null && dubbingId.equals(resourceInfo.getId())) {
                resourceInfo.setCompDegree(100);
                mChapterAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * The screen is returned to portrait first; the result is true only when the player was not in
     * window fullscreen, which onBackPressed uses to decide whether to close.
     */
    public boolean onClickVideoBack() {
        if (mOrientationUtils != null) {
            mOrientationUtils.backToProtVideo();
        }
        return !GSYVideoManager.backFromWindowFull(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 横竖屏切换工具类
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer != null) {
            // Playback is paused whenever the activity leaves the foreground.
            mVideoPlayer.onVideoPause();
        }
        // 横竖屏切换工具类
        if (mOrientationUtils != null) {
            mOrientationUtils.setIsPause(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Players are released before the final save; the save uses only the in-memory chapter
            // fields, so it does not depend on the player.
            GSYVideoManager.releaseAllVideos();
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
            }
            // 保存观看进度
            saveVideoWatchRecord();
            // Unregistering here pairs with the registration in onCreate so no events reach a
            // destroyed activity.
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * The adapter keeps a single checked position that drives both row highlighting and
     * getSelectedItem.
     */
    private class ChapterAdapter extends MRecyclerAdapter<DubbingResourceInfo> {

        private int mCheckedPos;

        public ChapterAdapter(Context context, List<DubbingResourceInfo> models, int checkedPos) {
            super(context, models);
            this.mCheckedPos = checkedPos;
        }

        /**
         * Returning false for the current position tells the click handler not to switch;
         * otherwise both the old and the new rows are redrawn.
         */
        public boolean setSelectPosition(int position) {
            if (position == mCheckedPos) {
                return false;
            }
            int oldPos = mCheckedPos;
            this.mCheckedPos = position;
            notifyItemChanged(oldPos);
            notifyItemChanged(mCheckedPos);
            return true;
        }

        public DubbingResourceInfo getSelectedItem() {
            // The selected item is read through getItem at the checked position, which is
            // initially the index restored in onRefreshView.
            return getItem(mCheckedPos);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, DubbingResourceInfo info) {
            // 配音完成标记
            ViewUtils.setVisibility(holder.getImageView(R.id.dubbing_tag_iv), info.getCompDegree() >= 100 ?
                    View.VISIBLE : View.INVISIBLE);
            TextView chapterTV = holder.getTextView(R.id.chapter_tv);
            // Each row shows the chapter's video tag as its label.
            TextViewUtils.setText(chapterTV, info.getVideoTag());
            if (chapterTV != null) {
                // 选中状态，以及视频是否已经看完
                chapterTV.setSelected(position == mCheckedPos);
                // A fully watched chapter is drawn disabled unless it is the selected one; for
                // example, progress 100 on an unselected row gives enabled false.
                chapterTV.setEnabled(position == mCheckedPos || info.getWatchProgress() < 100);
            }
        }

        @Override
        public int getItemLayoutId(int i) {
            return R.layout.item_en_sync_study_animation_dubbing_chapter;
        }
    }
}
