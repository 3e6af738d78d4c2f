/*
 * Shows a three-column grid of picture-book dubbing items that the presenter loads, and lets the
 * user redeem locked items with points, download, pause, reset or delete cached content, and open
 * the player. Each tap goes through itemClick, which picks an action from the item's bought or
 * free flag, its saved path and its download status, while buy and pointExchange handle
 * redemption. Each download carries its list position as a tag, so downloadStatusUpdater can map
 * every status callback back to an adapter row. When a download completes, the updater unzips it
 * into the save folder, records it through the presenter and opens the player if that row was the
 * last one tapped.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evrovo.common.AppManager;
import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.DubbingdActivity;
import com.evrovo.yyb.dubbing.main.model.DubbingListAdapter;
import com.evrovo.yyb.dubbing.main.model.DubbingListPresenter;
import com.evrovo.yyb.dubbing.main.model.IDubbingListView2;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.io.IOException;
import java.util.List;

public class DubbingListActivity extends BaseActivity<DubbingListPresenter> implements IDubbingListView2 {

    private PullDownListView mPullDownListView;
    private MyRecyclerView myRecyclerView;
    private DubbingListAdapter myAdapter;
    private final int BUY_RESULT = 0;
    private int currentPosition = -1;// 记录当前点击对象位置，下载完成后据此直接跳转播放界面

    private BroadcastReceiver dubbingBroadcast;
    /**
     * Action string shared with the senders of the local broadcast: any local broadcast carrying
     * it makes this screen reload the whole list.
     */
    public final static String DUBBING_REFRESH_LIST = "com.evrovo.yyb.dubbing.list";
    /**
     * 记录当前支付的绘本位置
     */
    private int payPosition = -1;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, DubbingListActivity.class);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dubbing_list;
    }

    @Override
    protected void initView() {
        setToolBarTitle("绘本阅读");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "dubbingReading", "dubbingReading", "dubbingReading");

        // loadData, downloadDubbing, delDubbing and the updater all dereference mPresenter, so it
        // must be created before any of them run.
        mPresenter = new DubbingListPresenter(this, this, GloableParams.getCurrUserId());

        IntentFilter filter = new IntentFilter(DUBBING_REFRESH_LIST);
        dubbingBroadcast = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (DUBBING_REFRESH_LIST.equals(intent.getAction())) {
                    loadData();
                }
            }
        };
        // The receiver is registered with LocalBroadcastManager, so only broadcasts sent inside
        // the app process reach it; onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(dubbingBroadcast, filter);

        // Until onDestroy removes it, the updater receives task callbacks and ignores any whose
        // tag is not the position array that downloadDubbing attaches.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);

        mPullDownListView = (PullDownListView) $(R.id.pull_down_view);
        mPullDownListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs the reload 500 ms later, and the isFinishing check skips it if the activity
                // is closing by then.
                mPullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        // Download tags hold row positions, and the reload builds a new adapter,
                        // so running tasks are paused before the rows are replaced.
                        DownloadManager.getImpl().pauseAll();//暂停刷新时先停止下载任务
                        loadData();
                    }
                }, 500);

            }
        });
        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        // With no item animator, the notifyItemChanged calls made on every progress callback
        // redraw the row without a change animation.
        myRecyclerView.setItemAnimator(null);
        myRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        myRecyclerView.addItemDecoration(
                new MyDecoration(this, 0, R.drawable.dubbing_read_bg
                        , Utils.dip2px(this, 10), 0, -Utils.dip2px(this, 6), Utils.dip2px(this, 10), -Utils.dip2px(this, 10), 0)
        );

        // The loading indicator stays visible until setDubbingListData calls hideLoading.
        showLoading();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dubbing_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_my_dubbing) {
            // The menu item still falls through to super after launching the user's own dubbing
            // list.
            MyDubbingListActivity.launch(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initData() {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing downloads and removing the updater here stops later callbacks from touching this
        // destroyed activity's adapter.
        DownloadManager.getImpl().pauseAll(5);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        if (dubbingBroadcast != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(dubbingBroadcast);
        }
    }

    /**
     * Required by IDubbingListView2 and left as a no-op on this screen.
     */
    @Override
    public void loadDubbingItem(BookReadByHomeworkBean bookReadByHomeworkBean) {

    }

    /**
     * Each call replaces the adapter with a new one for the given list, so click handlers and
     * download positions refer to the new rows; it also stops the pull-down spinner.
     */
    @Override
    public void setDubbingListData(List<KanTuPeiYinListItem> listData) {
        hideLoading();

        myAdapter = new DubbingListAdapter(DubbingListActivity.this, listData);
        myAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A tap that falls inside the fast-double-click window is dropped, so one item is
                // not handled twice.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (myAdapter.getItem(position) != null) {
                    itemClick(position);
                }
            }
        });

        myAdapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int pos) {
                // 如果已经缓存，提供删除功能
                KanTuPeiYinListItem listItem = myAdapter.getItem(pos);
                // Delete is offered only for bought or free items that have a non-empty saved
                // path, meaning an unzipped copy exists; a long press on any other row does
                // nothing.
                if ((listItem.isBuy() || listItem.isFree()) && !TextUtils.isEmpty(listItem.getSaveFilePath())) {
                    ConfirmDialog.showDialog(DubbingListActivity.this, "", "是否删除缓存？", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            delDubbing(pos);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });

                }
            }
        });
        myRecyclerView.setAdapter(myAdapter);
        mPullDownListView.setRefreshing(false);
    }

    /**
     * currentPosition is set first so that, when this row's download finishes, the updater opens
     * the player for it. Locked items go to buy. Owned items with a saved path either play or,
     * when isNeedUpdate is set, ask whether to keep the old content or delete it and download
     * again. Owned items without a saved path pause, reset or start their download depending on
     * the status.
     */
    private void itemClick(int pos) {
        currentPosition = pos;
        final KanTuPeiYinListItem info = myAdapter.getItem(pos);
        Umeng.reportUmengOnClick(DubbingListActivity.this, Umeng.UmengEventModule.dubbingRead, "dubbingDownload", "dubbingDownload", "dubbingDownload");
        if (info.isBuy() || info.isFree()) {
            // 已购买直接进行文件下载缓存
            if (!TextUtils.isEmpty(info.getSaveFilePath())) {
                // 当前已经缓存，有更新时询问，否则直接播放
                if (info.isNeedUpdate()) {
                    ConfirmDialog.showDialog(DubbingListActivity.this, "", "当前内容有更新，是否更新？", "使用旧内容", "更新新内容", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            Intent intent = DubbingdActivity.newInstance(DubbingListActivity.this, info);
                            startActivity(intent);
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Deleting first clears the saved path, the database record and the
                            // update flag, so the new download's completion writes a fresh record.
                            delDubbing(pos);
                            downloadDubbing(pos);
                            return true;
                        }
                    });
                } else {
                    Intent intent = DubbingdActivity.newInstance(DubbingListActivity.this, info);
                    startActivity(intent);
                }
            } else {
                // 查看当前下载状态
                int downloadType = info.getDownLoadStatus();
                // The updater sets status 1 when a task starts and 4 while it reports progress;
                // those values and 2 count as running, so a tap pauses the task found by the
                // stored download id.
                if (downloadType == 1
                        || downloadType == 2
                        || downloadType == 4) {
                    // 当前状态正在下载，执行暂停操作
                    DownloadManager.getImpl().pause(DownloadManager.getImpl().getRunningTaskInfo(info.getDownLoadId()));
                } else if (downloadType == 9) {
                    // 当前下载出错，清除任务并重置状态
                    DownloadManager.clearTask(DownloadManager.getImpl().getRunningTaskInfo(info.getDownLoadId()));
                    // Resetting to status 0 with an empty path makes the next tap reach
                    // downloadDubbing.
                    info.setSaveFilePath("");
                    info.setDownLoadStatus(0);
                    myAdapter.update(pos, info);
                } else {
                    // 其他直接下载
                    downloadDubbing(pos);
                }
            }
        } else {
            // 未购买，提供购买选择
            buy(pos, info);
        }
    }
    /**
     * The shortage alert appears only when sign-point info exists and its points are strictly
     * below the item's cost; for example 30 points against a cost of 50 shows the alert, while 50
     * against 50 goes on to the confirm dialog. When the info is null, the confirm dialog is shown
     * and the exchange request decides.
     */
    private void buy(int pos, final KanTuPeiYinListItem info) {

        // 检查用户积分
        if ((GloableParams.getSignPointInfo() != null && GloableParams.getSignPointInfo().getUserPoint() < info.getCommodityPoint())) {
            AlertDialog.showDialog(this, "", "您的积分不足，快去获取积分吧！");
        } else {
            ConfirmDialog.showDialog(this, "温馨提示", "本次兑换需要" + info.getCommodityPoint() + "积分，确认兑换吗？", "取消", "确认", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    pointExchange(pos, info.getId());
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    /**
     * The position is stored in payPosition before the request. On success the row is marked
     * bought locally instead of reloading the list, and if there is no adapter or no stored
     * position the whole list is reloaded through initData. On error the message from the error
     * item is shown.
     */
    private void pointExchange(final int position, final String commodityId) {
        this.payPosition = position;
        showLoading();


        AppManager.getInstance().exchangeCommodity(GloableParams.getCurrUserId(), commodityId, "3", "", new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> items, int totalCount, Object... values) {
                hideLoading();
                showToast("兑换成功");
                if (myAdapter != null && payPosition >= 0) {
                    KanTuPeiYinListItem item = myAdapter.getItem(payPosition);
                    item.setBuy(true);
                    myAdapter.update(payPosition, item);
                    ConfirmDialog.showDialog(DubbingListActivity.this, "兑换成功", "是否开始使用？", "取消", "下载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            // itemClick now sees isBuy as true, so it takes the owned branch
                            // instead of offering the purchase again.
                            itemClick(payPosition);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    initData();
                }
            }

            @Override
            public void setError(HttpErrorItem item, Object... values) {
                hideLoading();
                AlertDialog.showDialog(DubbingListActivity.this, "兑换失败", item.getMsg());
            }

        });
    }

    @Override
    public void setMoreDubbingListData(List<KanTuPeiYinListItem> listData) {

    }

    /**
     * Results arrive through setDubbingListData, which rebuilds the adapter.
     */
    private void loadData() {
        mPresenter.refreshAllDubbingList("");
    }

    /**
     * 下载方法
     *
     * @param position 列表中的位置，作为下载任务的标记
     */
    private void downloadDubbing(int position) {
        KanTuPeiYinListItem item = myAdapter.getItem(position);
        // The zip path is the presenter's zipPath followed by the item id, for example zipPath +
        // "12" for id 12. The completion branch builds the same path to unzip and then delete the
        // file, so the two must stay in step.
        String zipPath = mPresenter.zipPath + item.getId();
        // The position is wrapped in an Object[] because the updater accepts only that tag shape.
        DownloadManager.getImpl().startDownload(item.getFilePath(), zipPath, 5, new Object[]{position});

    }

    /**
     * Removes the unzipped folder and the database record keyed by file path, sets sqlId to -1 and
     * clears the update flag, then redraws the row. After this the row looks uncached, so a tap
     * starts a new download.
     */
    private void delDubbing(int position) {
        KanTuPeiYinListItem item = myAdapter.getItem(position);
        FileHelper.deleteFolder(item.getSaveFilePath());
        item.setSaveFilePath("");
        mPresenter.delSQLFileInfo(item.getFilePath());
        item.setSqlId(-1);
        item.setNeedUpdate(false);
        myAdapter.update(position, item);
    }

    /**
     * blockIndex selects the step. Values 1 to 3 mark the row started with status 1 and store the
     * task id so that a later tap can pause it. Value 4 updates progress, 7 and 9 stop progress
     * tracking, and 8 unzips the finished file.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo taskInfo, int blockIndex) {
            if (taskInfo != null && !DubbingListActivity.this.isFinishing()) {
                Object obj = DownloadManager.getTag(taskInfo);
                // Only a non-empty Object[] whose first element's text is numeric is accepted, so
                // tasks tagged any other way are ignored.
                if (obj == null || !(obj instanceof Object[]) || ((Object[]) obj).length <= 0 || !Utils.isNumber(((Object[]) obj)[0].toString())) {
                    return;
                }
                int position = Integer.parseInt(((Object[]) obj)[0].toString());
                if (position < 0) {
                    return;
                }

                KanTuPeiYinListItem item = myAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                switch (blockIndex) {
                    case 1:
                    case 2:
                    case 3:
                        // 更新下载状态
                        item.setDownLoadProgress(0);
                        item.setDownLoadId(taskInfo.getId());
                        item.setDownLoadStatus(1);
                        myAdapter.notifyItemChanged(position);
                        break;
                    case 4:
                        if (!DubbingListActivity.this.isFinishing()) {
                            // addChangeProgress marks the row as tracking progress, and the 7, 8
                            // and 9 branches undo it with delChangeProgress.
                            myAdapter.addChangeProgress(position);
                            item.setDownLoadStatus(4);
                            item.setDownLoadProgress(Utils.getProgress((int) taskInfo.getTotalLength(), (int) taskInfo.getCurrentLength()));
                            myAdapter.notifyItemChanged(position);

                        }
                        break;
                    case 7:
                        if (!DubbingListActivity.this.isFinishing()) {
                            myAdapter.delChangeProgress(position);
                            item.setDownLoadStatus(7);
                            myAdapter.notifyItemChanged(position);
                        }
                        break;
                    case 9:
                        // 修改缓存状态
                        LogUtils.e(Log.getStackTraceString(taskInfo.getRealCause()));
                        if (!DubbingListActivity.this.isFinishing()) {
                            myAdapter.delChangeProgress(position);
                            item.setDownLoadStatus(9);
                            item.setMsg("下载失败");
                            myAdapter.notifyItemChanged(position);
                        }
                        break;
                    case 8:
                        if (!DubbingListActivity.this.isFinishing()) {
                            myAdapter.delChangeProgress(position);
                            // savePath is where downloadDubbing wrote the zip, and tempPath is the
                            // per-item folder that the zip is unpacked into and that becomes the
                            // saved path.
                            String savePath = mPresenter.zipPath + item.getId();
                            String tempPath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, item.getId());
                            item.setDownLoadStatus(8);
                            try {
                                // 进行解压并进行数据库更新
                                ZipUtils.upZipFile(savePath, tempPath);

                                FileHelper.deleteFolder(savePath);
                                FileHelper.deleteFileSuffix(tempPath, ".jpg");
                                FileHelper.deleteFileSuffix(tempPath, ".mp3");

                                // Setting the saved path is what makes itemClick play the row and
                                // what lets a long press offer deletion.
                                item.setSaveFilePath(tempPath);

                                // The database record stores the file path and update time, and
                                // its id is kept in sqlId, which delDubbing resets to -1.
                                item.setSqlId(mPresenter.addSQLFileInfo(item.getFilePath(), item.getUpdateTime()).id);

                                // Only the last tapped row opens the player automatically. For
                                // example, if the user taps row 2 and then row 5, row 2 finishes
                                // without opening the player because currentPosition is 5.
                                if (currentPosition == position) {
                                    Intent intent = DubbingdActivity.newInstance(DubbingListActivity.this, item);
                                    startActivity(intent);
                                }
                            } catch (IOException e) {
                                // 解压失败
                                FileHelper.deleteFolder(savePath);
                                // When unzipping fails, the zip is deleted, the path is emptied
                                // and the status is set to 9, so the row behaves like a failed
                                // download on the next tap.
                                item.setSaveFilePath("");
                                item.setMsg("解压失败");
                                item.setDownLoadStatus(9);
                            }
                            myAdapter.notifyItemChanged(position);
                        }
                        break;
                }
            }

        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int tag) {

        }
    };


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The request code is not checked, and nothing changes while payPosition is still -1.
        if (resultCode == 2003 && data != null) {
            if (payPosition >= 0) {
                KanTuPeiYinListItem item = myAdapter.getItem(payPosition);
                item.setBuy(true);
                myAdapter.update(payPosition, item);
            }
        }
    }

}
