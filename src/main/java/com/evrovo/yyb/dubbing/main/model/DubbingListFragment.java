/*
 * Shows picture-dubbing items in a three-column grid loaded through DubbingListPresenter, and on
 * each tap chooses between paying, downloading, pausing or opening the item. The presenter answers
 * refreshAllDubbingList by calling setDubbingListData, which builds a fresh adapter and its click
 * handlers. Downloads go through FileDownloader, with the row position as each task's tag. One
 * shared listener maps every callback onto that row's status code and redraws it. When a download
 * completes, the listener unzips the archive, records it through the presenter and opens the
 * dubbing screen if that row was the last one tapped. A broadcast and pull-to-refresh both pause
 * all downloads and then reload.
 */
package com.evrovo.yyb.dubbing.main.model;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.recyclerview.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemClickListener;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter.OnItemLongClickListener;
import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.AppUtils;
import com.evrovo.framework.utils.FileUtils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.DubbingdActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.framework.widget.PullDownListView;
import com.evrovo.yyb.pay.PayActivity;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.IOException;
import java.util.List;

/**
 * 看图配音主界面
 */
public class DubbingListFragment extends BaseFragment<DubbingListPresenter> implements IDubbingListView2 {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_dubbing_list;
    }


    @Override
    protected void initViewsAndEvents(View mRoot) {
        // The presenter must exist before initData at the end of this method, because refreshData
        // calls it.
        mPresenter = new DubbingListPresenter(getContext(), this, UserSession.getUserId());

        IntentFilter filter = new IntentFilter("com.evrovo.yyb.dubbing.list");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.yyb.dubbing.list".equals(intent.getAction())) {
                    // Running tasks carry positions in the current list, and the listener applies
                    // callbacks to whichever adapter is current. Pausing them all before reloading
                    // keeps a rebuilt list from receiving updates meant for old positions.
                    FileDownloader.getImpl().pauseAll();
                    refreshData();
                }
            }
        };
        // Registered on the host activity, so detoryViewAndThing must unregister it from the same
        // activity.
        getActivity().registerReceiver(receiver, filter);

        pullDownListView = (PullDownListView) mRoot.findViewById(R.id.pull_down_view);

        pullDownListView.setOnRefreshListener(new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload runs half a second later, so it first checks that the activity still
                // exists and is not finishing.
                pullDownListView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != getActivity() && !getActivity().isFinishing()) {
                            FileDownloader.getImpl().pauseAll();
                            refreshData();
                        }
                    }
                }, 500);
            }
        });

        recyclerView = getMyRecyclerView(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0,
                R.drawable.bookshelf_bg, AppUtils.dpToPx(mActivity, 10), 0));
        initData();

    }

    protected void initData() {
        showLoading();
        refreshData();
    }


    protected void onFragmentPause() {

    }

    protected void onFragmentResume() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
        if (null != receiver) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private PullDownListView pullDownListView;

    private MyRecyclerView recyclerView;

    private DubbingListAdapter adapter;

    private final int itemType = 0;

    @Override
    public void setDubbingListData(List<KanTuPeiYinListItem> list) {
        // Each load replaces the adapter and its listeners, so per-row state such as download
        // status lives only in the items of the latest list.
        adapter = new DubbingListAdapter(mActivity, list);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // completed() compares the finished row with this value, so only the most recently
                // tapped download opens the dubbing screen automatically.
                selectedPosition = position;
                final KanTuPeiYinListItem item = adapter.getItem(position);
                // An item that is neither bought nor free goes to PayActivity with request code 0.
                // The position extra comes back in the result, so onActivityResult knows which row
                // to mark as bought.
                if (!item.isBuy() && !item.isFree()) {
                    Intent intent = PayActivity.newIntent(getActivity(),
                            1,
                            item.getId(),
                            item.getName(),
                            "" + item.getPayMoney(),
                            "5.0",
                            item.getCoverImage(),
                            "");
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 0);
                } else {

                    // A non-empty save path means the content is already unpacked locally. If the
                    // item needs an update, the user chooses between deleting and downloading
                    // again or opening the old copy.
                    if(!TextUtils.isEmpty(item.getSaveFilePath())){
                        if(item.isNeedUpdate()){
                            new AlertDialog.Builder(getActivity())
                                    .setTitle("提示")
                                    .setMessage("当前内容有更新，是否更新？")
                                    .setPositiveButton("更新新内容", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            deleteCache(position);
                                            download(position);
                                        }
                                    })
                                    .setNegativeButton("使用旧内容", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = DubbingdActivity.newInstance(getActivity(), item);
                                            startActivity(intent);
                                        }
                                    })
                                    .show();
                        }else {
                            Intent intent = DubbingdActivity.newInstance(getActivity(), item);
                            startActivity(intent);
                        }

                    }else {
                        // With no local copy, the status decides the action. -1 (failed) clears
                        // the task record and resets the status to 0, so the next tap downloads. 1
                        // and 3, set by pending and progress below, and also 6, pause the running
                        // task. Every other status, including 0 and the -2 set when paused, starts
                        // a download.
                        switch (item.getDownLoadStatus()) {
                            case -1:
                                FileDownloader.getImpl().clear(item.getDownLoadId(), item.getSaveFilePath());
                                item.setSaveFilePath("");
                                item.setDownLoadStatus(0);
                                adapter.updateItem(position, item);
                                break;
                            case 1:
                            case 3:
                            case 6:
                                FileDownloader.getImpl().pause(item.getDownLoadId());
                                break;
                            default:
                                download(position);
                                break;
                        }
                    }
                }
            }
        });
        adapter.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, final int position) {
                KanTuPeiYinListItem item = adapter.getItem(position);
                // Deleting the cache is offered only for items the user may use (bought or free)
                // that also have a local copy.
                if ((item.isBuy() || item.isFree()) &&
                        !TextUtils.isEmpty(item.getSaveFilePath())) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("删除缓存")
                            .setMessage("是否删除缓存？")
                            .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    deleteCache(position);
                                }
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Stops the pull-to-refresh spinner once the list has been replaced.
        pullDownListView.setRefreshing(false);
    }

    @Override
    public void setMoreDubbingListData(List<KanTuPeiYinListItem> list) {
    }

    @Override
    public void loadDubbingItem(BookReadByHomeworkBean item) {
    }

    private void refreshData() {
        mPresenter.refreshAllDubbingList("");
    }

    /**
     * The zip is saved at the presenter's zipPath plus the item id, which is the same path
     * completed() unzips from. The tag holds the row position that every listener callback uses to
     * find the row. The identity Accept-Encoding asks for the body without content coding, and the
     * callback setting limits how many progress updates arrive.
     */
    private void download(final int position) {
        KanTuPeiYinListItem item = adapter.getItem(position);
        String basePath = mPresenter.zipPath + item.getId();
        BaseDownloadTask task = FileDownloader.getImpl().create(item.getFilePath())
                .setListener(downloadListener)
                .addHeader("Accept-Encoding", "identity")
                .setPath(basePath)
                .setCallbackProgressTimes(50)
                .setTag(position);
        task.start();
    }

    /**
     * Removes the unpacked files and the database record, and resets sqlId to -1 and the update
     * flag. The item then has an empty save path, so the next tap goes down the download branch.
     */
    private void deleteCache(int position) {
        KanTuPeiYinListItem item = adapter.getItem(position);
        FileUtils.deleteFile(item.getSaveFilePath());
        item.setSaveFilePath("");
        mPresenter.delSQLFileInfo(item.getFilePath());
        item.setSqlId(-1);
        item.setNeedUpdate(false);
        adapter.updateItem(position, item);
    }

    /**
     * Stays -1 until the first tap, so no download can match it and auto-open before then.
     */
    private int selectedPosition = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, not the request code. The row to mark comes from the
        // position extra sent to PayActivity, and a missing or negative extra changes nothing.
        switch (resultCode) {
            case 2003:
                // 支付成功后标记为已购买
                if (null != data) {
                    int position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        KanTuPeiYinListItem item = adapter.getItem(position);
                        item.setBuy(true);
                        adapter.updateItem(position, item);
                    }
                }
                break;
        }
    }

    private BroadcastReceiver receiver;

    /**
     * One listener serves every task. Each callback reads its row from the task tag, and most
     * callbacks skip work once the activity is gone or finishing.
     */
    private FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            // Stores the task id so a later tap on a pending or in-progress row can pause that
            // exact task.
            int position = (int) task.getTag();
            KanTuPeiYinListItem item = adapter.getItem(position);
            item.setDownLoadProgress(0);
            item.setDownLoadId(task.getId());
            item.setDownLoadStatus(1);
            adapter.updateItem(position, item);
        }

        @Override
        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                int position = (int) task.getTag();
                // Marks the row as changing progress in the adapter. completed, paused and error
                // each clear the mark with delChangeProgress.
                adapter.addChangeProgress(position);
                KanTuPeiYinListItem item = adapter.getItem(position);
                item.setDownLoadStatus(3);
                // Whole-number percent, e.g. 512 of 2048 bytes gives 25. An unknown total
                // (zero or negative) shows 0.
                item.setDownLoadProgress(totalBytes > 0 ? (int) (((double) soFarBytes / totalBytes) * 100d) : 0);
                adapter.updateItem(position, item);
            }
        }

        @Override
        protected void blockComplete(BaseDownloadTask task) {

        }

        @Override
        protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

        }

        @Override
        protected void completed(BaseDownloadTask task) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                int position = (int) task.getTag();
                adapter.delChangeProgress(position);
                KanTuPeiYinListItem item = adapter.getItem(position);
                String basePath = mPresenter.zipPath + item.getId();
                String savePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, item.getId());
                // Status -3 is set before unzipping, so it stands only if extraction succeeds; the
                // catch block replaces it with -1.
                item.setDownLoadStatus(-3);
                try {
                    ZipUtils.unzip(basePath, savePath);
                    FileUtils.deleteFile(basePath);

                    FileUtils.renameFile(savePath, ".jpg");
                    FileUtils.renameFile(savePath, ".mp3");
                    // 保存数据库
                    item.setSaveFilePath(savePath);
                    // Records the download in the database with the item's update time and keeps
                    // the returned id as the item's sqlId.
                    item.setSqlId(mPresenter.addSQLFileInfo(item.getFilePath(), item.getUpdateTime()).id);

                    // Opens the dubbing screen only if this row is still the last one tapped;
                    // downloads started earlier just finish quietly.
                    if (selectedPosition == position) {
                        Intent intent = DubbingdActivity.newInstance(getActivity(), item);
                        startActivity(intent);
                    }
                } catch (IOException e) {
                    // If the unzip fails, the zip is deleted, the save path emptied and the status
                    // set to -1. The next tap then clears the task and resets the row.
                    FileUtils.deleteFile(basePath);
                    item.setSaveFilePath("");
                    item.setMsg("解压失败");
                    item.setDownLoadStatus(-1);
                }
                adapter.updateItem(position, item);
            }
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                int position = (int) task.getTag();
                adapter.delChangeProgress(position);
                KanTuPeiYinListItem item = adapter.getItem(position);
                // Status -2 falls to the default branch of the click switch, so the next tap
                // starts the download again.
                item.setDownLoadStatus(-2);
                adapter.updateItem(position, item);
            }
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            if (null != getActivity() && !getActivity().isFinishing()) {
                int position = (int) task.getTag();
                adapter.delChangeProgress(position);
                KanTuPeiYinListItem item = adapter.getItem(position);
                // Status -1 with a message. The next tap on this row clears the task record and
                // resets it to 0 before any new download.
                item.setDownLoadStatus(-1);
                item.setMsg("下载失败");
                adapter.updateItem(position, item);
            }
        }

        @Override
        protected void warn(BaseDownloadTask task) {

        }


    };
}
