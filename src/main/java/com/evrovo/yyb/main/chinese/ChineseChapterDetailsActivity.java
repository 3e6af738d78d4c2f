/*
 * Shows one chapter of the Chinese course: a video player at the top, an optional horizontal list
 * of the chapter's videos, and a two-column grid of study modules below it. initData checks the
 * chapter id from the launching intent and calls loadData, whose response goes to onRefreshView.
 * onRefreshView splits the entries into a video list, which playVideo starts from its first item,
 * and module entries, which get span sizes and item types before going into
 * ChineseChapterModuleAdapter. While a video plays, the player's buffering callback turns the
 * position into a percentage, saves progress through the presenter and marks the video studied at
 * 99%, using mVideoProgressMap as the in-memory maximum per video id. Module clicks go to a
 * ChineseChapterModuleClickListener built with this activity, and the listener classes in this
 * package read and write its package-private fields and call loadTBYDArticleCatalogList.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookStudyRecordInfo;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.DownloadFileActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.ChineseChapterModuleAdapter;
import com.evrovo.yyb.main.chinese.adapter.ChineseChapterVideoAdapter;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterDetailsInfo;
import com.evrovo.yyb.main.chinese.model.ChineseBookChapterVideoInfo;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.main.chinese.presenter.ChineseBookPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 语文课程章节详情: 视频学习及模块列表
 */
public class ChineseChapterDetailsActivity extends BaseActivity<ChineseBookPresenter> implements View.OnClickListener {

    /**
     * Convenience overload that never asks for a learning record to be added.
     */
    public static Intent newIntent(Context context, String unitId, String unitName, String chapterId, String chapterName) {
        return ChineseChapterDetailsActivity.newIntent(context, unitId, unitName, chapterId, chapterName, false);
    }

    /**
     * All values travel as intent extras under the keys that initView and initData read back;
     * unitId is used only for the learning record and for the result sent back to the caller.
     */
    public static Intent newIntent(Context context, String unitId, String unitName, String chapterId, String chapterName, boolean isAddLearningRecord) {
        Intent intent = new Intent(context, ChineseChapterDetailsActivity.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("unitName", unitName);
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("chapterName", chapterName);
        // 是否需要添加学习记录
        intent.putExtra("addLearningRecord", isAddLearningRecord);
        return intent;
    }

    private String mUnitId;
    private String mUnitName;
    String mChapterId;
    String mChapterName;
    // 是否需要添加学习记录
    private boolean isAddLearningRecord;

    private ConstraintLayout mVideoLayout;
    private TextView mVideoNameTextView;
    private TextView mVideoDescTextView;
    // 学习进度
    private TextView mStudyProgressTextView;
    // 视频播放器
    private MyVideoPlayer mStudyVideoPlayer;
    // 视频播放列表控件
    private RecyclerView mVideoRecyclerView;
    // 上一次记录的视频播放进度百分比
    private int mLastPlayProgress;

    private MRecyclerView mModuleRecyclerView;

    /**
     * Video currently loaded in the player. It is set only after setUp and start return without
     * throwing in playVideo, and while it is non-null onRefreshView does not restart playback on a
     * later reload.
     */
    private ChineseBookChapterVideoInfo mCurrPlayVideoInfo;
    private ChineseChapterVideoAdapter mVideoAdapter;
    ChineseChapterModuleAdapter mModuleAdapter;

    /**
     * Maps each played URL from Common.getOssUrl to the id of the first video seen with it; the
     * map is created lazily in playVideo.
     */
    private Map<String, String> mVideoIdMap;
    /**
     * Highest known playback position per video id. playVideo seeds it from the presenter's stored
     * values and onBufferingUpdate raises it. It stays null until a video with a non-empty path is
     * played, and while it is null the buffering callback tracks nothing.
     */
    private Map<String, Long> mVideoProgressMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setImageToStatus();
    }

    @Override
    protected void initView() {
        mUnitName = TextTools.toString(getIntent().getStringExtra("unitName"));
        mChapterName = TextTools.toString(getIntent().getStringExtra("chapterName"));

        findViewById(R.id.back_btn).setOnClickListener(this);

        ((TextView) findViewById(R.id.title_textview)).setText(mChapterName);
        ((TextView) findViewById(R.id.unit_name_textview)).setText(mUnitName);

        mVideoLayout = findViewById(R.id.video_layout);
        mVideoNameTextView = findViewById(R.id.video_name_textview);
        mVideoDescTextView = findViewById(R.id.video_desc_textview);
        mStudyProgressTextView = findViewById(R.id.study_progress_textview);
        mStudyVideoPlayer = findViewById(R.id.study_video);
        initVideoPlayer();

        // 初始化视频播放列表
        mVideoRecyclerView = findViewById(R.id.video_recyclerview);
        mVideoRecyclerView.setVisibility(View.VISIBLE);
        mVideoRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.HORIZONTAL, false));

        mModuleRecyclerView = findViewById(R.id.module_recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // onRefreshView gives every module a span size before the adapter is built. In
                // this two-column grid, 2 fills a whole row and 1 lets two modules sit side by
                // side.
                int spanSize;
                ChineseBookChapterDetailsInfo itemInfo = (mModuleAdapter != null ? mModuleAdapter.getItem(position) : null);
                spanSize = (itemInfo != null ? itemInfo.getSpanSize() : 0);
                return spanSize;
            }
        });
        mModuleRecyclerView.setLayoutManager(gridLayoutManager);
    }

    @Override
    protected void initData() {
        // A missing or empty chapter id closes the screen before any request is made, because
        // every load below is keyed on it.
        mChapterId = getIntent().getStringExtra("chapterId");
        if (TextUtils.isEmpty(mChapterId)) {
            showToast("参数错误, 请稍后重试");
            finish();
            return;
        }

        mChapterName = getIntent().getStringExtra("chapterName");
        mUnitId = getIntent().getStringExtra("unitId");
        isAddLearningRecord = getIntent().getBooleanExtra("addLearningRecord", false);

        // the Chinese book that the Expand tab and the catalogue choose (only pages the app no longer hosts kept it in
        // the settings' CHINESE_BOOK_INFO)
        mBookInfo = GloableParams.getCnBookInfoItem();
        // mPresenter serves chapter details, video progress and learning records;
        // mChinesePresenter serves the ladder-reading requests made by loadTBYDArticleCatalogList
        // and the listener classes.
        mPresenter = new ChineseBookPresenter(this);
        mChinesePresenter = new ChinesePresenter(this);

        loadData();
    }

    BookInfoItem mBookInfo;
    ChinesePresenter mChinesePresenter;

    /**
     * Both outcomes end in onRefreshView, with the list on success and the error on failure.
     * onResume calls this again when isUpdateState is set.
     */
    private void loadData() {
        mPresenter.loadChineseBookChapterDetails(mChapterId, new BaseHttpViewListener<ChineseBookChapterDetailsInfo>() {
            @Override
            public void setSuccess(ChineseBookChapterDetailsInfo first, List<ChineseBookChapterDetailsInfo> infoList, int sourceId, Object... supers) {
                onRefreshView(infoList, null);
            }

            @Override
            public void setError(HttpErrorItem e, Object... supers) {
                onRefreshView(null, e);
            }
        });
    }

    /**
     * 初始化视频播放器
     */
    private void initVideoPlayer() {
        // Any failure while configuring the player is only printed, so the rest of the screen
        // still loads.
        try {
            mStudyVideoPlayer.setIsPlayNoWifi(true);
            // 播放器状态回调
            mStudyVideoPlayer.setVideoPlayerListener(new MyVideoPlayer.OnVideoPlayerListener() {
                @Override
                public void onPlayStateChanged(int playerState) {
                    // 设置屏幕常亮
                    if (playerState == 1 || playerState == 3) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else if (playerState == 7 || playerState == 4) {
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }

                    // 首次开始播放后延迟自动暂停
                    if (playerState == 3 && isVideoPause) {
                        // The flag is cleared before the pause is posted. The delayed pause
                        // therefore runs only the first time the player reports state 3, and later
                        // starts are left alone.
                        isVideoPause = false;
                        if (null != mStudyVideoPlayer) {
                            // The pause is posted 40 ms later instead of being called inside the
                            // callback, and any error it throws is swallowed.
                            mStudyVideoPlayer.postDelayed(() -> {
                                try {
                                    mStudyVideoPlayer.pause();
                                } catch (Throwable e) {
                                }
                            }, 40);
                        }
                    }
                }

                @Override
                public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                    // 记录当前视频播放的进度
                    if (null != mVideoProgressMap && null != mCurrPlayVideoInfo && !TextUtils.isEmpty(mCurrPlayVideoInfo.getId())
                            && null != mStudyVideoPlayer && !TextUtils.isEmpty(mStudyVideoPlayer.getPlayUrl())) {
                        // The position becomes a truncated whole percentage of the duration. For
                        // example, 45000 of 60000 gives 75, and 59500 of 60000 gives 99, which
                        // already counts as finished below.
                        int progressPercent = (int) ((float) mStudyVideoPlayer.getProgress() / (float) mStudyVideoPlayer.getDuration() * 100);
                        // The rest of the callback runs only when the whole percentage differs
                        // from the last handled value, so saves follow percent changes rather than
                        // every buffering callback.
                        if (progressPercent == mLastPlayProgress) {
                            return;
                        }
                        // 已播放完, 那么显示已学习
                        if (null != mPresenter && progressPercent >= 99 && !"1".equals(mCurrPlayVideoInfo.getStudyFlag())) {
                            // The studied flag is set on the object before the record is saved.
                            // Playback that continues past 99% then skips this branch, so the
                            // record is sent once per video object.
                            mCurrPlayVideoInfo.setStudyFlag("1");
                            // 记录
                            mPresenter.saveChapterModuleLearningRecord(mChapterId, mCurrPlayVideoInfo.getChapterContentId(), null);
                            if (null != mStudyProgressTextView) {
                                mStudyProgressTextView.setText("已学习");
                            }
                        }
                        mLastPlayProgress = progressPercent;

                        // 只记录最大值
                        long maxProgress = mVideoProgressMap.get(mCurrPlayVideoInfo.getId());
                        // 保存观看进度
                        if (null != mPresenter) {
                            // This sends the current position, the larger of the stored maximum
                            // and the current position, and the duration. playVideo later reads
                            // index 0 of the stored values as the resume point, and indexes 1 and
                            // 2 as the maximum and the duration for the percentage.
                            mPresenter.saveChapterVideoProgress(mCurrPlayVideoInfo.getId(),
                                    mStudyVideoPlayer.getProgress(), Math.max(maxProgress, mStudyVideoPlayer.getProgress()), mStudyVideoPlayer.getDuration());
                        }
                        // 进度超过已记录的最大值时更新本地记录
                        if (mStudyVideoPlayer.getProgress() > maxProgress) {
                            // The in-memory maximum only grows, so seeking backwards never lowers
                            // it. The percentage text is refreshed only when a new maximum is
                            // reached.
                            mVideoProgressMap.put(mCurrPlayVideoInfo.getId(), (long) mStudyVideoPlayer.getProgress());
                            // 设置当前页面的进度百分比
                            // 学习进度
                            if (null != mStudyProgressTextView && !"1".equals(mCurrPlayVideoInfo.getStudyFlag())) {
                                mStudyProgressTextView.setText("已学" + mLastPlayProgress + "%");
                            }
                        }
                    }
                }

                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
                }
            });

            mStudyVideoPlayer.setPlayerType(222);
            android.view.ViewGroup.LayoutParams layoutParams = mStudyVideoPlayer.getLayoutParams();
            layoutParams.height = Utils.scaling(Utils.getScreenWidth(
                    getApplicationContext()), 375.0, 175.0);
            mStudyVideoPlayer.setLayoutParams(layoutParams);
            mStudyVideoPlayer.setController(new TxVideoPlayerController(this));
            exitFullScreen();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the video's module name and description, stops any running playback, restores the
     * saved position and percentage, then starts the new video from that position.
     */
    private void playVideo(ChineseBookChapterVideoInfo videoInfo) {
        if (null == mStudyVideoPlayer) {
            return;
        }
        try {
            // 设置标题
            ChineseChapterModuleAdapter.ModuleInfo moduleInfo = (null != videoInfo ? ChineseChapterModuleAdapter.getModuleInfo(videoInfo.getType(), videoInfo.getName()) : null);
            if (null != mVideoNameTextView) {
                mVideoNameTextView.setText(null != moduleInfo ? moduleInfo.getName() : "");
            }
            if (null != mVideoDescTextView) {
                mVideoDescTextView.setText(null != moduleInfo ? moduleInfo.getDesc() : "");
            }

            // Only a video that is playing is paused and released before setUp; a paused player
            // skips this step.
            if (mStudyVideoPlayer.isPlaying()) {
                mStudyVideoPlayer.pause();
                mStudyVideoPlayer.release();
            }

            // An empty video path gives an empty URL. The progress maps are then left untouched
            // and the video's progress is not tracked.
            String playUrl = (null != videoInfo && !TextUtils.isEmpty(videoInfo.getVideo()) ? Common.getOssUrl(videoInfo.getVideo()) : "");
            // 记录播放视频列表
            long progress = 0;
            // 播放进度百分比(默认是0)
            int progressPercent = 0;
            if (!TextUtils.isEmpty(videoInfo.getVideo())) {
                if (null == mVideoIdMap) {
                    mVideoIdMap = new HashMap<>();
                }
                if (!mVideoIdMap.containsKey(playUrl)) {
                    mVideoIdMap.put(playUrl, videoInfo.getId());
                }
                // 记录播放数据进度
                if (null == mVideoProgressMap) {
                    mVideoProgressMap = new HashMap<>();
                }
                // Without a presenter, the stored progress defaults to three zeros.
                Long[] datas = (null != mPresenter ? mPresenter.getChapterVideoProgress(videoInfo.getId()) : new Long[]{0L, 0L, 0L});
                if (null != datas && datas.length > 0) {
                    progress = datas[0];
                }
                // The percentage is the stored maximum over the duration. For example, a maximum
                // of 30000 with a duration of 120000 gives 25. With no known duration, the maximum
                // is seeded as 0.
                if (datas[2] > 0) {
                    // 获取播放百分比
                    progressPercent = (int) ((float) datas[1] / datas[2] * 100);
                    mVideoProgressMap.put(videoInfo.getId(), datas[1]);
                } else {
                    mVideoProgressMap.put(videoInfo.getId(), 0L);
                }
            }

            // 设置百分比
            if (null != mStudyProgressTextView) {
                if ("1".equals(videoInfo.getStudyFlag())) {
                    mStudyProgressTextView.setText("已学习");
                } else {
                    mStudyProgressTextView.setText("已学" + (progressPercent > 0 ? progressPercent : 0) + "%");
                }
            }

            mStudyVideoPlayer.setUp(Common.getOssUrl(videoInfo.getVideo()), null, Common.getOssUrl(videoInfo.getImage()));
            // Playback resumes from index 0, the last saved position, not from the maximum.
            mStudyVideoPlayer.start(progress > 0 ? progress : 0);
            mCurrPlayVideoInfo = videoInfo;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onRefreshView(List<ChineseBookChapterDetailsInfo> dataList, HttpErrorItem e) {
        if (null == mModuleRecyclerView) {
            return;
        }

        // An empty or failed response shows the list's empty view, or its HTTP error view when the
        // error carries a message. The video area is left unchanged.
        if (TextTools.isEmpty(dataList)) {
            if (mModuleRecyclerView.getVisibility() != View.VISIBLE) {
                mModuleRecyclerView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty((null != e ? e.getMsg() : null))) {
                mModuleRecyclerView.showEmpty();
            } else {
                mModuleRecyclerView.handleHttpError(e);
            }
            return;
        }

        isUpdateState = false;
        // 添加学习记录
        if (isAddLearningRecord && null != mPresenter) {
            // The record is saved on each successful load until one save succeeds. An empty book
            // id is sent when no Chinese book is selected.
            mPresenter.saveChapterLearningRecord(null != mBookInfo ? mBookInfo.getId() : "", mUnitId, mUnitName, mChapterId, mChapterName, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(Boolean first, List<Boolean> infoList, int sourceId, Object... supers) {
                    isAddLearningRecord = false;

                    try {
                        // 通知上一页面刷新数据
                        BookStudyRecordInfo studyInfo = new BookStudyRecordInfo();
                        studyInfo.setChapterUnitId(mUnitId);
                        studyInfo.setChapterUnitName(mUnitName);
                        studyInfo.setChapterId(mChapterId);
                        studyInfo.setChapterName(mChapterName);
                        Intent intent = new Intent();
                        intent.putExtra("study_record_info", studyInfo);
                        // The result carries the unit and chapter back to the opening screen in
                        // the study_record_info extra.
                        setResult(30001, intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void setError(HttpErrorItem e, Object... supers) {
                }
            });
        }

        // 展示模块列表
        List<ChineseBookChapterDetailsInfo> showDataList = new ArrayList<>();
        // 视频列表
        List<ChineseBookChapterVideoInfo> videoList = null;
        // Entries whose type is video, in any case, supply the video list; when several exist, the
        // last one's list is used. Every other entry becomes a module in the grid.
        for (ChineseBookChapterDetailsInfo info : dataList) {
            if ("video".equalsIgnoreCase(info.getType())) {
                videoList = info.getCourseVideoVOList();
            } else {
                // 占两个列
                info.setSpanSize(2);
                // 展示类型
                if (TextTools.toString(info.getType()).toLowerCase().endsWith("_zsqd")) {
                    // Types ending in _zsqd use item type 1 at full width. kxx_sz and kxx_tx use
                    // type 0 at half width. Any other type uses type 0 at full width.
                    info.setItemType(1);
                } else {
                    info.setItemType(0);
                    if ("kxx_sz".equalsIgnoreCase(info.getType()) || "kxx_tx".equalsIgnoreCase(info.getType())) {
                        // 占一个列
                        info.setSpanSize(1);
                    }
                }
                showDataList.add(info);
            }
        }

        // 播放视频列表第一个视频
        if (!TextTools.isEmpty(videoList) && null != mVideoLayout && null == mCurrPlayVideoInfo) {
            // Playback starts only while no video has been started yet, so a reload from onResume
            // keeps the current video.
            if (mVideoLayout.getVisibility() != View.VISIBLE) {
                mVideoLayout.setVisibility(View.VISIBLE);
            }
            playVideo(videoList.get(0));
            // 显示视频播放列表
            if (videoList.size() > 1 && null != mVideoRecyclerView) {
                if (mVideoRecyclerView.getVisibility() != View.VISIBLE) {
                    mVideoRecyclerView.setVisibility(View.VISIBLE);
                }
                // The horizontal list appears only when there are two or more videos. Tapping an
                // item plays it through playVideo, which saves nothing for the video it replaces.
                mVideoAdapter = new ChineseChapterVideoAdapter(getApplicationContext(), videoList);
                mVideoAdapter.setOnItemClickListener((holder, position) -> {
                    ChineseBookChapterVideoInfo itemInfo = (null != mVideoAdapter ? mVideoAdapter.getItem(position) : null);
                    if (null == itemInfo) {
                        return;
                    }
                    playVideo(itemInfo);
                });
                mVideoRecyclerView.setAdapter(mVideoAdapter);
            }
        }

        // When the response holds only the video entry, the module grid is hidden and no module
        // adapter is built.
        if (TextTools.isEmpty(showDataList)) {
            if (mModuleRecyclerView.getVisibility() != View.GONE) {
                mModuleRecyclerView.setVisibility(View.GONE);
            }
            return;
        }

        if (mModuleRecyclerView.getVisibility() != View.VISIBLE) {
            mModuleRecyclerView.setVisibility(View.VISIBLE);
        }

        // The extra top margin is applied only when the video area is not shown, so the grid does
        // not sit directly under the header.
        if (null == mVideoLayout || mVideoLayout.getVisibility() != View.VISIBLE) {
            try {
                ((ConstraintLayout.LayoutParams) mModuleRecyclerView.getLayoutParams()).topMargin = FitUtils.getRealSize(30.0);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }

        // The adapter's download callback opens DownloadFileActivity on the URL built from the
        // item's file path when the download type is 0; other types do nothing here.
        mModuleAdapter = new ChineseChapterModuleAdapter(getApplicationContext(), showDataList, (itemPosition, downloadType) ->
        {
            ChineseBookChapterDetailsInfo itemInfo = (null != mModuleAdapter ? mModuleAdapter.getItem(itemPosition) : null);
            if (null == itemInfo) {
                return;
            }

            if (downloadType == 0) {
                startActivity(DownloadFileActivity.newIntent(this, Common.getOssUrl(itemInfo.getCPath())));
            }
        });
        mModuleAdapter.setOnItemClickListener(mItemClickListener);
        mModuleRecyclerView.setAdapter(mModuleAdapter);
    }

    /**
     * Ladder-reading data for the clicked module. ChineseChapterLadderReadListener and the refetch
     * listener write it, and it is passed on to SyncReadDetailsActivity.
     */
    LadderReadBean mLadderReadInfo;
    // 模块点击处理
    private MRecyclerAdapter.OnItemClickListener mItemClickListener = new ChineseChapterModuleClickListener(this);

    /**
     * 加载【同步阅读】文章目录并打开阅读详情
     *
     * @param ladderReadId 阅读 id
     */
    final void loadTBYDArticleCatalogList(String ladderReadId, String articleId, ChineseBookChapterDetailsInfo chapterDetailsInfo) {
        // 获取文章目录
        if (null != mChinesePresenter && !TextUtils.isEmpty(ladderReadId)) {
            mChinesePresenter.listladderarticle(ladderReadId, "1", "500", new BaseHttpViewListener<LadderArticleListBean>() {
                @Override
                public void setSuccess(LadderArticleListBean first, List<LadderArticleListBean> infoList, int sourceId, Object... supers) {
                    try {
                        // On success the catalog list opens SyncReadDetailsActivity at the given
                        // article. A null chapterDetailsInfo sends a null chapter id and an empty
                        // module id.
                        hideLoading();

                        // 同步阅读
                        startActivity(SyncReadDetailsActivity.newIntent(ChineseChapterDetailsActivity.this,
                                articleId, infoList, mLadderReadInfo, ladderReadId, null != chapterDetailsInfo ? chapterDetailsInfo.getChapterId() : null,
                                null != chapterDetailsInfo ? chapterDetailsInfo.getId() : "", true, "chinese_home"));

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void setError(HttpErrorItem e, Object... supers) {
                    hideLoading();
                    showToast(null != e ? e.getMsg() : "参数错误");
                }
            });
            return;
        }
        // This point is reached when there is no presenter or the ladder id is empty; the loading
        // indicator is hidden here as on the success and error paths.
        hideLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.back_btn) {
            finish();
            return;
        }
    }

    // 是否横屏
    private boolean isPlayerLandscape = false;
    // 首次开始播放后是否自动暂停
    private boolean isVideoPause = true;

    private OrientationEventListener mOrientationListener;

    @Override
    public void exitFullScreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    boolean isUpdateState;

    @Override
    protected void onResume() {
        super.onResume();
        // Each successful data load in onRefreshView clears isUpdateState, so a reload here
        // happens only after it has been set to true again.
        if (isUpdateState) {
            loadData();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen pauses the player, and onDestroy later releases it.
        if (null != mStudyVideoPlayer && mStudyVideoPlayer.isVideoPlayer()) {
            mStudyVideoPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves full-screen video; only a second back press closes the screen.
        if (null != mStudyVideoPlayer && mStudyVideoPlayer.isFullScreen()) {
            mStudyVideoPlayer.exitFullScreen();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (null != mStudyVideoPlayer) {
            mStudyVideoPlayer.release();
        }
        if (null != mOrientationListener) {
            mOrientationListener.disable();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chinese_chapter_details;
    }

}
