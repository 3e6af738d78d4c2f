/*
 * Shows one directory's videos in a five-column grid and lets each uncached video be queued for
 * download, either by tapping it or with the cache-all button. initView reads the list, parent
 * item and directory from the extras built by newIntent, creates the presenter and registers
 * aActivityUpdater with the shared DownloadManager, which onDestroy removes again. initData passes
 * the video list to the presenter; setExpandPlayData builds the adapter together with a parallel
 * list of file ids, and setDownloadTaskListData checks the grid against stored tasks.
 * startDownload writes a VideoCacheInfo row through the presenter before the transfer starts, and
 * the updater maps each progress event back to a grid row by file id.
 */
package com.evrovo.yyb.expand.expandCache;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.database.bean.VideoCacheInfo;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyStaggeredGridLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandCache.model.IPlayCahceView;
import com.evrovo.yyb.expand.expandCache.model.PlayCachePresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 拓展缓存列表
 */
public class ExpandPlayCacheActivity extends BaseActivity<PlayCachePresenter> implements IPlayCahceView {

    /**
     * Null until setExpandPlayData runs. onClick and the updater check for null, while
     * setDownloadTaskListData assumes the adapter is already set.
     */
    private ExpandPlayGridCacheAdapter mAdapter;

    private ArrayList<ExpandVideoItem> listVideoData;
    private ExpandDirectoryItem dirItem;
    private ExpandItem expandItem;
    /**
     * Passed to the adapter as the row to mark; it is 0 when the extra is absent.
     */
    private int playPosition = 0;

    private MyRecyclerView myRecyclerView;
    private ImageView downloadAnimView;
    private boolean isDownloadAnim = false;

    private TextView download_num;
    private TextView downloadSize;

    /**
     * Holds file ids in the same order as the adapter's list, so indexOf on a file id gives the
     * adapter position the updater needs. It is rebuilt whenever setExpandPlayData receives new
     * data.
     */
    private List<String> listFileId = new ArrayList<>();

    /**
     * These keys must match the ones initView reads, and the list and both items travel as
     * Parcelables inside the Bundle.
     */
    public static Intent newIntent(Context context, ArrayList<ExpandVideoItem> list, ExpandItem expandItem, ExpandDirectoryItem item, int playPosition) {
        Intent intent = new Intent(context, ExpandPlayCacheActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", list);
        bundle.putParcelable("expandItem", expandItem);
        bundle.putParcelable("item", item);
        bundle.putInt("playPosition", playPosition);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.video_cache_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        expandItem = intent.getParcelableExtra("expandItem");
        listVideoData = intent.getParcelableArrayListExtra("list");
        dirItem = intent.getParcelableExtra("item");
        // The "item" extra is required, because dirItem is dereferenced at once.
        setToolBarTitle(dirItem.getName());

        playPosition = intent.getIntExtra("playPosition", 0);

        // Created before any data call, so initData can already use mPresenter.
        mPresenter = new PlayCachePresenter(this, expandItem, dirItem, this);

        $(R.id.expand_cache_all).setOnClickListener(this);
        $(R.id.expand_cache).setOnClickListener(this);

        download_num = getTextView(R.id.download_num);
        downloadSize = getTextView(R.id.download_size);
        getTextView(R.id.sd_size).setText(FileHelper.getSdFree(this));

        downloadAnimView = getImageView(R.id.download_anim_view);

        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        myRecyclerView.setHasFixedSize(true);
        myRecyclerView.setLayoutManager(new MyStaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL));
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        myRecyclerView.addItemDecoration(new MyDecoration(this, 0, 1, ContextCompat.getColor(this, R.color.gray2)));
        myRecyclerView.addItemDecoration(new MyDecoration(this, 1, 1, ContextCompat.getColor(this, R.color.gray2)));
        // With no item animator, the frequent single-row updates from download events are applied
        // without change animations.
        myRecyclerView.setItemAnimator(null);

        // Must stay paired with onDestroy, which removes this same updater instance.
        DownloadManager.getImpl().addUpdater(aActivityUpdater);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.expand_cache_all://全部缓存
                if (mAdapter == null) {
                    break;
                }
                // Walks every adapter row and queues those that have a video path but no saved
                // file. Unlike the item click, this loop does not look at downLoadId.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    ExpandVideoItem item = mAdapter.getItem(i);
                    if (TextUtils.isEmpty(item.getSaveFilePath()) && !TextUtils.isEmpty(item.getVideoPath())) {//没缓存过
                        //正在下载和等待下载的要加到下载列表
                        startDownload(item, i);
                    }
                }
                break;
            case R.id.expand_cache://进入缓存管理列表
                // Request code 100 is the value onActivityResult matches to reload after the
                // management screen returns RESULT_OK.
                startActivityForResult(ExpandPlayDownloadActivity.newIntent(this, expandItem, dirItem), 100);
                break;
        }
    }

    @Override
    protected void initData() {
        showLoading();
        // The badge shows how many tasks are running and is hidden when there are none.
        if (DownloadManager.getImpl().getRunningTaskList().size() > 0) {
            download_num.setVisibility(View.VISIBLE);
            download_num.setText(DownloadManager.getImpl().getRunningTaskList().size() + "");
        } else {
            download_num.setVisibility(View.GONE);
        }
        mPresenter.getExpandVideoDownload(listVideoData);
    }

    /**
     * 拓展数据
     *
     * @param listData
     */
    @Override
    public void setExpandPlayData(List<ExpandVideoItem> listData) {
        // Rebuilt in step with the adapter so both lists keep the same positions. For example,
        // with ids [a, b, c], a progress event for file b maps to row 1.
        listFileId = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            listFileId.add(listData.get(i).getId());
        }
        mAdapter = new ExpandPlayGridCacheAdapter(this, listData, playPosition);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                ExpandVideoItem item = mAdapter.getItem(position);
                // A row is queued only when it has no saved file, has a video path and has
                // downLoadId -1, the value the updater sets after completion or error. Rows
                // holding an active task id ignore taps.
                if (TextUtils.isEmpty(item.getSaveFilePath())) {//未缓存
                    if (!TextUtils.isEmpty(item.getVideoPath())) {
                        if (item.getDownLoadId() == -1) {
                            View view1 = myRecyclerView.getChildAt(position);
                            startDownload(item, position);
                        }
                    }
                }
            }
        });
        myRecyclerView.setAdapter(mAdapter);

        // Asks the presenter for stored download tasks only now, because the reconciliation needs
        // the adapter that was just created.
        mPresenter.getVideoDownloadTask();
    }

    /**
     * 下载列表
     *
     * @param listData
     */
    @Override
    public void setDownloadTaskListData(List<VideoCacheInfo> listData) {
        // Collects the file ids of stored tasks that belong to this directory, matched by dirId.
        List<String> listData2 = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {
            VideoCacheInfo bean = listData.get(i);

            if (bean.getDirId().equals(dirItem.getId())) {
                listData2.add(bean.getFileId());
            }

            // Stored tasks whose file is not in this grid, including tasks of other directories,
            // are started again on the shared DownloadManager. Each uses its stored row as tag, so
            // the updater can still save its completion.
            if (!listFileId.contains(bean.getFileId())) {
                DownloadManager.getImpl().startDownload(Common.getOss2Url(bean.getdPath()),
                        null, bean.getPath(), 0, null, bean, null);
                //加入下载队列
            }
        }
        // Any grid row with no stored task in this directory is reset: empty save path, sqlId -1
        // and download status 0.
        for (int i = 0; i < mAdapter.getListData().size(); i++) {
            ExpandVideoItem item = mAdapter.getListData().get(i);
            if (listData2.indexOf(item.getId()) == -1) {//数据表中不存在，可能被删除了
                item.setSaveFilePath("");
                item.setSqlId(-1);
                item.setDownLoadStatus(0);
                mAdapter.update(i, item);
            }
        }

        // The badge shows the running task count and is hidden when no download is running.
        if (DownloadManager.getImpl().getRunningTaskList().size() > 0) {
            download_num.setVisibility(View.VISIBLE);
            download_num.setText(DownloadManager.getImpl().getRunningTaskList().size() + "");
        } else {
            download_num.setVisibility(View.GONE);
        }
        downloadSize.setText(Formatter.formatFileSize(this, DownloadManager.getImpl().getAllDownloadSize()));
    }

    private Point download_anim_end;

    /**
     * 下载动画
     *
     * @param view
     */
    private void downloadAnim(View view, final ExpandVideoItem info, int pos) {
        int[] posi = new int[2];
        if (!isDownloadAnim) {
            if (view != null) {
                isDownloadAnim = true;

                if (download_anim_end == null) {
                    download_num.getLocationOnScreen(posi);

                    download_anim_end = new Point(posi[0], posi[1] - 30 - downloadAnimView.getHeight() - $(R.id.toolbar).getHeight());
                }
                int startX = (int) view.getX() + (view.getWidth() - downloadAnimView.getWidth()) / 2;
                int startY = (int) view.getY();

                final Point point = new Point(startX, startY);
                downloadAnimView.setVisibility(View.VISIBLE);
                downloadAnimView.setX(startX);
                downloadAnimView.setY(startY);
                BizierEvaluator2 mBizierEvaluator = new BizierEvaluator2(new Point((point.x + download_anim_end.x) / 2 - 100, point.y - 200));

                ValueAnimator va = ValueAnimator.ofObject(mBizierEvaluator, point, download_anim_end);
                va.setDuration(500);
                va.start();
                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Point point = (Point) animation.getAnimatedValue();
                        downloadAnimView.setX(point.x);
                        downloadAnimView.setY(point.y);
                    }
                });
                va.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        isDownloadAnim = false;
                        downloadAnimView.setVisibility(View.GONE);

                        startDownload(info, pos);
                    }
                });
            }
        }
    }

    /**
     * 从数据库中获得已缓存数据
     *
     * @param list
     */
    @Override
    public void setVideoCacheListData(List<VideoCacheInfo> list) {

    }

    @Override
    public void delFileSuccess() {

    }

    @Override
    public void setVideoCacheGroupData(List<VideoCacheInfo> list) {

    }

    /**
     * 增加视频下载
     *
     * @param item
     * @param i
     */
    private void startDownload(final ExpandVideoItem item, int i) {
        // The target file path is the presenter's directory path followed by the video id.
        String dirPath = mPresenter.getDirPath();
        String path = dirPath + item.getId();

        VideoCacheInfo dbTask = new VideoCacheInfo();
        dbTask.setType(expandItem.getId());
        dbTask.setFileId(item.getId());
        dbTask.setName(item.getName());
        dbTask.setPath(path);
        String dPath = item.getVideoPath();
        // When the video path begins with the configured OSS address, only the rest is stored as
        // dPath. Common.getOss2Url turns that stored value back into the download URL, both here
        // and in setDownloadTaskListData.
        if (dPath.startsWith(GloableParams.getBaseConstants().getOssAddress())) {
            dPath = dPath.substring(GloableParams.getBaseConstants().getOssAddress().length());
        }
        dbTask.setdPath(dPath);
        // New rows start at state 0; the updater sets state 1 when the download completes.
        dbTask.setState(0);
        dbTask.setSort(item.getSort());
        dbTask.setThumbnail(item.getBgkImg());
        dbTask.setRemark(item.getSubName());

        dbTask.setDirId(dirItem.getId());
        dbTask.setDirRemark(dirItem.getSubName());
        dbTask.setDirName(dirItem.getName());
        dbTask.setDirThumbnail(dirItem.getBgkImg());

        dbTask.setFileTime(item.getUpdateDate());
        // Records when the download was queued, in milliseconds since the epoch.
        dbTask.setDownloadTime(Calendar.getInstance().getTimeInMillis());

        // The row is written before the transfer starts. If the presenter returns null, the method
        // stops there: no download starts and the grid row is left unchanged.
        VideoCacheInfo result = mPresenter.sqlAddVideoCache(dbTask);
        if (result == null) {
            return;
        }
        item.setSqlId(result.getId());
        mAdapter.update(i, item);
        // The stored row is passed as the task tag, which is how the updater later gets back the
        // VideoCacheInfo and its file id.
        DownloadManager.getImpl().startDownload(Common.getOss2Url(result.getdPath()),
                null, result.getPath(), 0, null, result, null);
    }

    /**
     * 二阶贝塞尔曲线估值器
     */
    public class BizierEvaluator2 implements TypeEvaluator<Point> {
        private Point controllPoint;//中间控制点

        private BizierEvaluator2(Point controllPoint) {
            this.controllPoint = controllPoint;
        }

        /**
         * t = 0 returns the start point and t = 1 the end point, and each axis is truncated to
         * int. For example, at t = 0.5 with start x 0, control x 100 and end x 300, x = 0.25*0 +
         * 0.5*100 + 0.25*300 = 125.
         */
        @Override
        public Point evaluate(float time, Point startValues, Point endValues) {//time是根据归一化时间获得的一个均匀递增的因子，0-1
            float timeLeft = 1.0f - time;
            float point_x = timeLeft * timeLeft * startValues.x + 2 * time * timeLeft * controllPoint.x + time * time * endValues.x;//根据贝赛尔公式
            float point_y = timeLeft * timeLeft * startValues.y + 2 * time * timeLeft * controllPoint.y + time * time * endValues.y;
            return new Point((int) point_x, (int) point_y);
        }
    }

    /**
     * 下载进度变化监听
     */
    DownloadManager.DownloadStatusUpdater aActivityUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo task, int blockIndex) {
        }

        @Override
        public void update(DownloadManager.DownloadTaskInfo task, int id) {
            // Events with no task, or with no VideoCacheInfo tag, are ignored; the tag is the row
            // that startDownload passed in.
            if (task == null)
                return;
            Object obj = DownloadManager.getTag(task);
            if (obj == null) {
                return;
            }
            if (obj instanceof VideoCacheInfo) {
                VideoCacheInfo bean = (VideoCacheInfo) obj;

                //根据FileId找出元素在列表位置,可能不在列表中
                int index = listFileId.indexOf(bean.getFileId());
                ExpandVideoItem item = null;
                // index is -1 for tasks of files outside this grid, and mAdapter may still be null
                // before the data loads. In both cases item stays null, and only the shared
                // counters and the stored row are updated.
                if (index >= 0 && mAdapter != null) {
                    item = mAdapter.getItem(index);
                }
                // Only ids 1, 2, 3, 8 and 9 are handled; any other id does nothing.
                switch (id) {
                    case 1:
                    case 2:
                    case 3:
                        downloadSize.setText(Formatter.formatFileSize(ExpandPlayCacheActivity.this, DownloadManager.getImpl().getAllDownloadSize()));
                        if (item != null) {
                            // Storing the task id makes the row's downLoadId differ from -1, which
                            // stops a tap from queuing the row again.
                            item.setDownLoadId(task.getId());
                            mAdapter.update(index, item);
                        }
                        // This case only shows the badge; it never hides it.
                        if (DownloadManager.getImpl().getRunningTaskList().size() > 0) {
                            download_num.setVisibility(View.VISIBLE);
                            download_num.setText(DownloadManager.getImpl().getRunningTaskList().size() + "");
                        }
                        break;
                    case 8://下载完成
                        // Tells this screen's caller that the cached content changed.
                        setResult(RESULT_OK);
                        if (item != null) {
                            item.setDownLoadId(-1);
                            item.setSaveFilePath(task.getCachePath());
                            mAdapter.update(index, item);
                        }

                        // Marks the stored row as finished (state 1) and saves it through the
                        // presenter.
                        bean.setState(1);
                        mPresenter.sqlUpdateVideoCache(bean);
                        if (DownloadManager.getImpl().getRunningTaskList().size() > 0) {
                            download_num.setVisibility(View.VISIBLE);
                            download_num.setText(DownloadManager.getImpl().getRunningTaskList().size() + "");
                        } else {
                            download_num.setVisibility(View.GONE);
                        }
                        break;
                    case 9://下载出错
                        bean.setState(1);
                        // On error, the stored row is deleted by id and the grid row's downLoadId
                        // returns to -1, so the row can be queued again. The toast shows the
                        // message of task.getRealCause().
                        mPresenter.sqlDelVideoCache(bean.getId());

                        if (item != null) {
                            item.setDownLoadId(-1);
                            mAdapter.update(index, item);
                        }
                        showToast(task.getRealCause().getMessage());
                        break;
                }

            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result from the screen opened with request code 100 triggers a reload, and the OK
        // result is passed on so this screen's caller also learns of the change.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initData();
            setResult(RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the updater added in initView, so the shared DownloadManager stops calling
        // into this destroyed activity.
        DownloadManager.getImpl().removeUpdater(aActivityUpdater);
    }

}
