/*
 * Lists the running download tasks tagged with a VideoCacheInfo and lets the user pause, resume or
 * delete them. initData builds an ExpandPlayDownloadAdapter over task keys and registers
 * aActivityUpdater, whose status callbacks refresh, delete or redraw rows; onDestroy unregisters
 * it. isEdit switches a row tap between starting or pausing that task and selecting it for
 * deletion, and changeEditState keeps the menu, edit bar, delete label and adapter in step with
 * it. isPasue records whether the bottom operation button offers resume all or pause all, and
 * changeOperationView recomputes it from task statuses.
 */
package com.evrovo.yyb.expand.expandCache;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerAdapter;
import com.evrovo.framework.database.bean.VideoCacheInfo;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.MyRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.expand.expandCache.model.IPlayCahceView;
import com.evrovo.yyb.expand.expandCache.model.PlayCachePresenter;
import com.evrovo.yyb.expand.expandPlay.model.ExpandVideoItem;
import com.evrovo.yyb.expand.model.ExpandDirectoryItem;
import com.evrovo.yyb.main.expand.model.ExpandItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpandPlayDownloadActivity extends BaseActivity<PlayCachePresenter> implements IPlayCahceView {
    private MyRecyclerView myRecyclerView;
    private ExpandPlayDownloadAdapter mAdapter;
    private Menu mMenu;

    private LinearLayout edit_box;
    private Button btnDel;

    public static final int RESULT_EXPANDPLAY_DOWNLOAD = 101;

    private int pauseNum = 0;

    private boolean isPasue = false;

    private ImageView operation_iv;
    private TextView operation_tv;

    /**
     * Packs both items under the keys that initView reads back to build the presenter.
     */
    public static Intent newIntent(Context context, ExpandItem expandItem, ExpandDirectoryItem expandDirectoryItem) {

        Intent intent = new Intent(context, ExpandPlayDownloadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("expandItem", expandItem);
        bundle.putParcelable("item", expandDirectoryItem);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_del, menu);
        // Kept for changeEditState. Until this runs, mMenu is null and changeEditState leaves both
        // the menu and the edit bar untouched.
        mMenu = menu;

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Entering delete mode pauses every download and sets the operation button to resume
            // all, so no task keeps running while rows are being selected.
            case R.id.menu_item_del:
                DownloadManager.getImpl().pauseAll();
                isPasue = true;
                isEdit = true;
                changeEditState();
                operation_iv.setImageResource(R.drawable.icon_play);
                operation_tv.setText("全部下载");
                break;
            case R.id.menu_item_del_cancel:
                // Leaving edit mode does not resume the paused tasks. isPasue stays as it was, so
                // the button still reflects the paused state.
                isEdit = false;
                changeEditState();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isEdit = false;

    /**
     * Outside edit mode item 0 is shown and item 1 hidden, and inside it the reverse; the edit bar
     * is shown only in edit mode. Every call resets the delete label to zero and redraws the
     * adapter so rows pick up the mode.
     */
    private void changeEditState() {
        if (mMenu != null) {
            if (isEdit) {
                if (mMenu.getItem(0) != null) {
                    mMenu.getItem(0).setVisible(false);
                }
                if (mMenu.getItem(1) != null) {
                    mMenu.getItem(1).setVisible(true);
                }

                edit_box.setVisibility(View.VISIBLE);
            } else {
                if (mMenu.getItem(0) != null) {
                    mMenu.getItem(0).setVisible(true);
                }
                if (mMenu.getItem(1) != null) {
                    mMenu.getItem(1).setVisible(false);
                }

                edit_box.setVisibility(View.GONE);
            }

        }
        btnDel.setText("删除(0)");
        if(mAdapter != null){
            mAdapter.setEdit(isEdit);
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void initView() {
        setToolBarTitle("正在缓存");

        ExpandItem expandItem = getIntent().getParcelableExtra("expandItem");
        ExpandDirectoryItem item = getIntent().getParcelableExtra("item");

        // Within this class the presenter is called only to delete database records; its view
        // callbacks below do nothing.
        mPresenter = new PlayCachePresenter(this, expandItem, item, this);

        getLinearLayout(R.id.operation_box).setOnClickListener(this);
        operation_iv = getImageView(R.id.operation_iv);
        operation_tv = getTextView(R.id.operation_tv);

        myRecyclerView = getMyRecyclerView(R.id.recyclerview);
        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        myRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        // With no item animator, the frequent notifyItemChanged calls from progress updates redraw
        // rows in place instead of animating them.
        myRecyclerView.setItemAnimator(null);

        edit_box = getLinearLayout(R.id.edit_box);
        getButton(R.id.btn_allCheck).setOnClickListener(this);
        btnDel = getButton(R.id.btn_del);
        btnDel.setOnClickListener(this);

        changeOperationView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation_box:
                // The button does nothing in edit mode, where the delete menu has already paused
                // every task.
                if(isEdit){
                    return;
                }
                getLinearLayout(R.id.operation_box).setEnabled(false);
                // Resuming restarts only tasks in status 0 or 7, the statuses changeOperationView
                // counts as paused; tasks in other states are left alone.
                if(isPasue){
                    for (Integer key : DownloadManager.getImpl().getRunningTaskList().keySet()) {
                        DownloadManager.DownloadTaskInfo downloadTaskInfo = DownloadManager.getImpl().getRunningTaskList().get(key);
                        int status = DownloadManager.getTaskStatus(downloadTaskInfo);
                        if (status == 0 || status == 7) {
                            DownloadManager.getImpl().startDownload(downloadTaskInfo);
                        }
                    }
                    isPasue = false;
                }else{
                    DownloadManager.getImpl().pauseAll();
                    isPasue = true;
                }

                if (isPasue) {
                    operation_iv.setImageResource(R.drawable.icon_play);
                    operation_tv.setText("全部下载");
                } else {
                    operation_iv.setImageResource(R.drawable.icon_pause);
                    operation_tv.setText("全部暂停");
                }
                getLinearLayout(R.id.operation_box).setEnabled(true);
                break;
            case R.id.btn_allCheck:
                // changeCheckState is called once per row, then the label shows how many rows the
                // adapter now reports as checked.
                for (int i = 0; i < mAdapter.getItemCount(); i++) {
                    mAdapter.changeCheckState(i);
                }
                btnDel.setText("删除(" + mAdapter.getListChecked().size() + ")");

                break;
            case R.id.btn_del:
                // An empty selection shows a toast instead of the confirm dialog.
                if (mAdapter.getListChecked().size() == 0) {
                    showToast("请选择需要删除的视频");
                    return;
                }

                new AlertDialog.Builder(this).setMessage("\n  确认删除下载任务?")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Integer key = null;
                                for (int i = 0; i < mAdapter.getListChecked().size(); i++) {
                                    // Checked entries are positions; getItem maps each one to the
                                    // task key of the running-task map.
                                    key = mAdapter.getItem(mAdapter.getListChecked().get(i));
                                    DownloadManager.DownloadTaskInfo downloadTaskInfo = DownloadManager.getImpl().getRunningTaskList().get(key);
                                    if (downloadTaskInfo != null) {
                                        Object tag = DownloadManager.getTag(downloadTaskInfo);
                                        // Only video tasks have a database record to drop. Every
                                        // task found is cleared and removed from the running list
                                        // whatever its tag.
                                        if (tag != null && tag instanceof VideoCacheInfo) {
                                            VideoCacheInfo videoCacheInfo = (VideoCacheInfo) tag;
                                            mPresenter.sqlDelVideoCache(videoCacheInfo.getId());
                                        }
                                        DownloadManager.clearTask(downloadTaskInfo);

                                        DownloadManager.getImpl().delRunningTaskById(downloadTaskInfo.getId());
                                    }

                                }
                                // RESULT_OK tells the caller something was deleted. initData then
                                // rebuilds the adapter from the smaller running list and leaves
                                // edit mode.
                                setResult(RESULT_OK);
                                initData();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
                break;
        }
    }

    /**
     * The screen counts as paused when the number of tasks in status 0 or 7 reaches the map size.
     * Example: 3 tasks with 2 paused gives 2 < 3, so the button offers pause all. An empty map
     * gives 0 >= 0, so it offers resume all.
     */
    private void changeOperationView() {
        Map<Integer, DownloadManager.DownloadTaskInfo> runningTaskList = DownloadManager.getImpl().getRunningTaskList();
        int pauseNum = 0;
        for (Integer k : runningTaskList.keySet()) {
            DownloadManager.DownloadTaskInfo info = runningTaskList.get(k);
            int status = DownloadManager.getTaskStatus(info);
            if (status == 7 || status == 0) {
                pauseNum++;
            }
        }
        if(pauseNum >= runningTaskList.size()){
            isPasue = true;
        }else{
            isPasue = false;
        }

        if (isPasue) {
            operation_iv.setImageResource(R.drawable.icon_play);
            operation_tv.setText("全部下载");
        } else {
            operation_iv.setImageResource(R.drawable.icon_pause);
            operation_tv.setText("全部暂停");
        }
    }

    /**
     * The callback finds the row by task id in the adapter's key list. Status 4 refreshes that
     * row's progress, 8 deletes the row, and 0 to 3, 7 and 9 redraw it. Any other status, or an id
     * not in the list, is ignored.
     */
    DownloadManager.DownloadStatusUpdater aActivityUpdater = new DownloadManager.DownloadStatusUpdater() {
        @Override
        public void update(DownloadManager.DownloadTaskInfo taskInfo, int status) {
            if (taskInfo == null) {
                return;
            }
            if (mAdapter.getListData().contains(taskInfo.getId())) {
                int index = mAdapter.getListData().indexOf(taskInfo.getId());
                if (mAdapter != null && index >= 0 && index < mAdapter.getItemCount()) {
                    switch (status) {
                        case 4: {
                            mAdapter.refreshProgress(index);
                        }
                        break;
                        case 8: {
                            mAdapter.delete(index);
                        }
                        break;
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 7: {
                            mAdapter.notifyItemChanged(index);
                        }
                        break;
                        case 9: {
                            mAdapter.notifyItemChanged(index);
                        }
                        break;
                    }
                }

            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int status) {
        }
    };

    @Override
    protected void initData() {
        DownloadManager.getImpl().addUpdater(aActivityUpdater);

        // Each rebuild, including the one after a delete, starts outside edit mode with the delete
        // label reset.
        isEdit  = false;
        changeEditState();

        Map<Integer, DownloadManager.DownloadTaskInfo> list = DownloadManager.getImpl().getRunningTaskList();
        List<Integer> listNum = new ArrayList<>();
        List<Integer> waitList = new ArrayList<>();
        DownloadManager.DownloadTaskInfo downloadTaskInfo = null;
        // Non-video tasks are left out. Paused tasks (status 0 or 7) go to listNum in map order,
        // and all others go to waitList.
        for (Integer k : list.keySet()) {
            downloadTaskInfo = list.get(k);//获取
            Object tag = DownloadManager.getTag(downloadTaskInfo);
            if (tag != null && tag instanceof VideoCacheInfo) {
                int status = DownloadManager.getTaskStatus(downloadTaskInfo);
                if (status == 0 || status == 7) {
                    listNum.add(k);
                } else {
                    waitList.add(k);
                }
            }
        }
        // Each non-paused key is inserted at the front, so these keys end up above the paused ones
        // in reverse order. Example: waitList [4, 9] with paused [2] gives listNum [9, 4, 2].
        for (int i = 0; i < waitList.size(); i++) {
            listNum.add(0, waitList.get(i));
        }

        mAdapter = new ExpandPlayDownloadAdapter(this, listNum);
        mAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                itemClick(position);
            }
        });
        mAdapter.setOnItemLongClickListener(new RecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // A long press enters edit mode and selects the pressed row in one step.
                isEdit = true;
                changeEditState();
                mAdapter.changeCheckState(position);
                btnDel.setText("删除(" + mAdapter.getListChecked().size() + ")");
            }
        });
        myRecyclerView.setAdapter(mAdapter);
    }

    /**
     * In edit mode a tap toggles the row and updates the delete count. Otherwise statuses 0, 7, 9
     * and 10 start the task, 1 to 4 pause it, and the operation button is recomputed. Other
     * statuses do nothing, and a key no longer in the running map shows a toast.
     */
    private void itemClick(int position) {
        if (isEdit) {
            mAdapter.changeCheckState(position);
            btnDel.setText("删除(" + mAdapter.getListChecked().size() + ")");
        } else {
            DownloadManager.DownloadTaskInfo downloadTaskInfo = DownloadManager.getImpl().getRunningTaskList().get(mAdapter.getItem(position));
            if (downloadTaskInfo != null) {
                int status = DownloadManager.getTaskStatus(downloadTaskInfo);
                switch (status) {
                    case 0:
                    case 7:
                    case 9:
                    case 10:
                        DownloadManager.getImpl().startDownload(downloadTaskInfo);
                        changeOperationView();
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                        DownloadManager.getImpl().pause(downloadTaskInfo);
                        changeOperationView();
                        break;
                }
            } else {
                showToast("下载启动失败，请重试");
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps status callbacks from reaching this destroyed screen's adapter.
        DownloadManager.getImpl().removeUpdater(aActivityUpdater);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.expand_play_download_activity;
    }

    /**
     * These view callbacks have empty bodies; the list comes from the download manager in initData
     * instead.
     */
    @Override
    public void setExpandPlayData(List<ExpandVideoItem> data) {
    }

    @Override
    public void setVideoCacheListData(List<VideoCacheInfo> data) {
    }

    @Override
    public void setDownloadTaskListData(List<VideoCacheInfo> tempList) {
    }


    @Override
    public void setVideoCacheGroupData(List<VideoCacheInfo> tempList) {
    }

    @Override
    public void delFileSuccess() {
    }
}
