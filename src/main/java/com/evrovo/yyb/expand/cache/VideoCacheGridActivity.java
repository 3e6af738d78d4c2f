/*
 * Shows the episodes of one theme in a five-column grid and queues downloads for those not yet
 * cached, either one at a time or all at once. The presenter's cache lookup arrives in
 * setVideoDownloadListData, which marks each episode's save path and builds the adapter the first
 * time. startDownload stores the group and video details and asks the presenter to create the
 * tasks. mUpdater, registered in initView and removed in onDestroy, follows each task: it marks
 * the item as downloading, done or failed and keeps the running count and size labels current.
 */
package com.evrovo.yyb.expand.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.cache.model.IVideoManagerView;
import com.evrovo.yyb.expand.cache.model.VideoManagerPresenter;
import com.evrovo.yyb.expand.expandCache.ExpandPlayGridCacheAdapter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.manager.ExpandManagerActivity;
import com.evrovo.yyb.main.extracurricular.model.bean.ModelThemeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频缓存(按主题的选集宫格): 已缓存的视频从本地视频组读取，点击未缓存的选集加入下载
 */
public class VideoCacheGridActivity extends BaseActivity<VideoManagerPresenter> implements IVideoManagerView {

    private ModelThemeItem mThemeItem;
    /**
     * The episode list from the intent. It is updated in place by the cache lookup and by
     * mUpdater, and the same object is what the adapter shows.
     */
    private ArrayList<ExpandVideoItem> mListData;
    private int mPlayPosition;

    private MyRecyclerView mRecyclerView;
    private ExpandPlayGridCacheAdapter mAdapter;
    private TextView mDownloadNum;
    private TextView mDownloadSize;

    /**
     * The list is cast to ArrayList, so callers must pass an ArrayList.
     */
    public static Intent newIntent(Context context, ModelThemeItem item, List<ExpandVideoItem> list, int playPosition) {
        Intent intent = new Intent(context, VideoCacheGridActivity.class);
        intent.putExtra("item", item);
        intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) list);
        intent.putExtra("playPosition", playPosition);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_cache_activity;
    }

    @Override
    protected void initView() {
        mThemeItem = getIntent().getParcelableExtra("item");
        mListData = getIntent().getParcelableArrayListExtra("list");
        mPlayPosition = getIntent().getIntExtra("playPosition", 0);
        // A theme item is required; without one this line throws.
        setToolBarTitle(mThemeItem.getName());

        mPresenter = new VideoManagerPresenter(this);

        $(R.id.expand_cache_all).setOnClickListener(this);
        $(R.id.expand_cache).setOnClickListener(this);
        mDownloadNum = getTextView(R.id.download_num);
        mDownloadSize = getTextView(R.id.download_size);
        getTextView(R.id.sd_size).setText(FileHelper.getSdFree(this));

        mRecyclerView = getMyRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        // Without an item animator, the frequent single-item progress updates redraw without
        // change animations.
        mRecyclerView.setItemAnimator(null);

        // Registered before any task is created, so progress for tasks started from this screen is
        // not missed; it is removed in onDestroy.
        DownloadManager.getImpl().addUpdater(mUpdater);
    }

    @Override
    protected void initData() {
        refreshDownloadNum();
        // 读取本主题已缓存的视频
        mPresenter.getDownloadVideoListCache(mThemeItem);
    }

    private void refreshDownloadNum() {
        // The badge is hidden when no task is running, and the size label shows the total download
        // size as readable text, such as "12 MB".
        int runningNum = DownloadManager.getImpl().getRunningTaskList().size();
        mDownloadNum.setVisibility(runningNum > 0 ? View.VISIBLE : View.GONE);
        mDownloadNum.setText(runningNum + "");
        mDownloadSize.setText(Formatter.formatFileSize(this, DownloadManager.getImpl().getAllDownloadSize()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_cache_all://全部缓存
                if (mAdapter == null) {
                    return;
                }
                List<ExpandVideoItem> downloadList = new ArrayList<>();
                for (ExpandVideoItem item : mAdapter.getListData()) {
                    // An item is queued only when it has no saved file, a download id of -1 (no
                    // task attached) and a video path. Cached, running and path-less items are
                    // skipped.
                    if (TextUtils.isEmpty(item.getSaveFilePath()) && item.getDownLoadId() == -1 && !TextUtils.isEmpty(item.getVideoPath())) {
                        downloadList.add(item);
                    }
                }
                startDownload(downloadList);
                break;
            case R.id.expand_cache://进入视频管理
                startActivity(ExpandManagerActivity.newIntent(this));
                break;
        }
    }

    /**
     * 已缓存的视频
     */
    @Override
    public void setVideoDownloadListData(List<ExpandVideoItem> list) {
        // Any episode whose id is in the cached list gets its local save path; every other episode
        // is reset to "". With cached ids {a, c}, episodes a, b and c get a path, "" and a path.
        List<String> cacheIds = new ArrayList<>();
        for (ExpandVideoItem item : list) {
            cacheIds.add(item.getId());
        }
        for (ExpandVideoItem item : mListData) {
            item.setSaveFilePath(cacheIds.contains(item.getId()) ? VideoManagerPresenter.getSaveVideoPath(item) : "");
        }
        // The adapter is created on the first result; later results only refresh it, which keeps
        // the click listener.
        if (mAdapter == null) {
            mAdapter = new ExpandPlayGridCacheAdapter(this, mListData, mPlayPosition);
            mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ExpandVideoItem item = mAdapter.getItem(position);
                    // 未缓存且未在下载
                    if (TextUtils.isEmpty(item.getSaveFilePath()) && item.getDownLoadId() == -1 && !TextUtils.isEmpty(item.getVideoPath())) {
                        List<ExpandVideoItem> downloadList = new ArrayList<>();
                        downloadList.add(item);
                        startDownload(downloadList);
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存视频组及视频信息后创建下载任务
     */
    private void startDownload(List<ExpandVideoItem> list) {
        // The group is saved before the video entries so each entry can refer to its theme, and
        // the presenter then creates tasks for what was stored.
        if (list.isEmpty()) {
            return;
        }
        VideoManagerPresenter.saveGroupInfo(mThemeItem);
        for (ExpandVideoItem item : list) {
            item.setThemeId(mThemeItem.getId());
            VideoManagerPresenter.createVideoTempInfo(item);
        }
        mPresenter.createDownload();
    }

    @Override
    public void setVideoDownloadTask(List<Integer> taskId) {
        // Only the badge and size are refreshed here; item states change later through mUpdater.
        refreshDownloadNum();
    }

    @Override
    public void setVideoDownloadGroupData(List<ModelThemeItem> list) {

    }

    /**
     * 下载进度变化监听
     */
    private DownloadManager.DownloadStatusUpdater mUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo task, int status) {
            // The task tag is expected to be an Object[] holding the video at index 1. Anything
            // else leaves index at -1, so only the counters below are refreshed.
            Object[] tag = DownloadManager.getTag(task) instanceof Object[] ? (Object[]) DownloadManager.getTag(task) : null;
            ExpandVideoItem taskItem = tag != null && tag.length > 1 && tag[1] instanceof ExpandVideoItem ? (ExpandVideoItem) tag[1] : null;
            int index = -1;
            if (taskItem != null && mListData != null) {
                // The loop does not stop at the first match, so if ids repeat, the last matching
                // position is updated.
                for (int i = 0; i < mListData.size(); i++) {
                    if (mListData.get(i).getId().equals(taskItem.getId())) {
                        index = i;
                    }
                }
            }
            switch (status) {
                case 8://下载完成
                    // 通知播放页面刷新
                    setResult(RESULT_OK);
                    // On completion the item drops its task id and takes the task's cache path, so
                    // it now counts as cached.
                    if (index >= 0 && mAdapter != null) {
                        ExpandVideoItem item = mListData.get(index);
                        item.setDownLoadId(-1);
                        item.setSaveFilePath(task.getCachePath());
                        mAdapter.update(index, item);
                    }
                    break;
                case 9://下载出错
                    // On error only the task id is cleared, so the item can be queued again.
                    if (index >= 0 && mAdapter != null) {
                        ExpandVideoItem item = mListData.get(index);
                        item.setDownLoadId(-1);
                        mAdapter.update(index, item);
                    }
                    break;
                default:
                    // Any other status stores the task id, which marks the item as downloading and
                    // keeps it out of both download paths.
                    if (index >= 0 && mAdapter != null) {
                        ExpandVideoItem item = mListData.get(index);
                        item.setDownLoadId(task.getId());
                        mAdapter.update(index, item);
                    }
                    break;
            }
            refreshDownloadNum();
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo task, int status) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the updater registered in initView so the download manager no longer calls into
        // a destroyed activity.
        DownloadManager.getImpl().removeUpdater(mUpdater);
    }
}
