/*
 * Shows a paged three-column grid of dubbing items for one reading difficulty and takes each item
 * through purchase, download, unzip and opening. The presenter delivers the first page to
 * setDubbingListData, which builds a fresh adapter, and later pages to setMoreDubbingListData,
 * which appends them. A tap goes through itemClick, which does one of three things: starts a
 * purchase with points or a redeem code, drives a download, or opens DubbingdActivity. The shared
 * DownloadManager reports task changes to downloadStatusUpdater, which finds the row by item id
 * and, on status 8, unzips the archive, records it and opens the item. payPosition carries the row
 * being bought across the asynchronous exchange and activity-result callbacks.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.DubbingdActivity;
import com.evrovo.yyb.dubbing.main.model.DubbingListPresenter;
import com.evrovo.yyb.dubbing.main.model.IDubbingListView2;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.mall.MallBookListActivity;
import com.evrovo.yyb.message.PictureBookRechargeDialog;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class DubbingListNewFragment extends BaseFragment<DubbingListPresenter> implements IDubbingListView2 {
    private MRecyclerView myRecyclerView;
    private DubbingListNewAdapter myAdapter;
    private String readDifficulty;
    /**
     * Set to true after a successful exchange and exposed through isBuy().
     */
    private boolean isBuy;
    /**
     * Row index of the item being bought, -1 until an exchange starts; pointExchange writes it
     * before sending its request, and the exchange success callback and onActivityResult read it
     * later.
     */
    private int payPosition = -1;


    /**
     * The difficulty travels in the arguments Bundle, which survives the framework recreating the
     * fragment, unlike a constructor parameter; initViewsAndEvents reads it back under the same
     * "readDifficulty" key.
     */
    public static Fragment newFragment(String readDifficulty) {
        DubbingListNewFragment tabFragment = new DubbingListNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("readDifficulty", readDifficulty);
        tabFragment.setArguments(bundle);
        return tabFragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);

        // The presenter must exist before loadData and the list listener run, since both call into
        // it.
        mPresenter = new DubbingListPresenter(getActivity(), this, GloableParams.getCurrUserId());
        // Registers the updater with the shared download manager; onDestroy removes it again.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, the frequent notifyItemChanged calls from download progress do
        // not each run a change animation.
        myRecyclerView.setItemAnimator(null);

        MyDecoration decoration = new MyDecoration(getActivity(), 0, R.drawable.dubbing_read_bg, Utils.dip2px(getActivity(), 10), 0, -Utils.dip2px(getActivity(), 6),
                Utils.dip2px(getActivity(), 10), -Utils.dip2px(getActivity(), 10), 0);
        myRecyclerView.addItemDecoration(decoration);

        myRecyclerView.setLoadingMoreEnabled(true);
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh requests the first page again, which ends in setDubbingListData
                // and a new adapter.
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page for the same difficulty; its items arrive in
                // setMoreDubbingListData.
                mPresenter.loadMoreAllDubbingList(readDifficulty);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

            }
        });

        // Read after the listener is installed but before the first load; the listener reads
        // readDifficulty only when a refresh or load-more fires, and by then it is set.
        readDifficulty = getArguments().getString("readDifficulty");
        showLoading();
        loadData();
    }

    /**
     * Requests the first page again; the result replaces the whole adapter in setDubbingListData.
     */
    public void loadData() {
        mPresenter.refreshAllDubbingList(readDifficulty);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the tasks grouped under the same value 5 that downloadDubbing passes to
        // startDownload, then detaches the updater so no further callbacks reach this fragment.
        DownloadManager.getImpl().pauseAll(5);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
    }

    @Override
    public void loadDubbingItem(BookReadByHomeworkBean item) {

    }

    @Override
    public void setDubbingListData(List<KanTuPeiYinListItem> items) {
        hideLoading();
        // A new adapter replaces the old one on every refresh. Download tags also store the item
        // id, so a running download reports into the row that now holds that item.
        myAdapter = new DubbingListNewAdapter(getActivity(), items);

        // Fast double taps are dropped, and rows for which getItem returns null are ignored before
        // itemClick runs.
        myAdapter.setOnItemClickListener((view, pos) -> {
            if (BtnClickUtils.isFastDoubleClick()) {
                return;
            }

            if (null != myAdapter.getItem(pos)) {
                itemClick(pos);
            }

        });

        // Offers cache deletion only for bought or free items that already have an unpacked
        // folder; for any other item the long press does nothing.
        myAdapter.setOnItemLongClickListener((view, pos) -> {
            KanTuPeiYinListItem item = myAdapter.getItem(pos);
            if ((item.isBuy() || item.isFree()) && !TextUtils.isEmpty(item.getSaveFilePath())) {
                ConfirmDialog.showDialog(getActivity(), "", "是否删除缓存？", "取消", "删除", new ConfirmDialog.OnConfirmListener() {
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
        });


        // The layout manager and adapter are set again on each first-page load, so a refresh
        // replaces the whole list.
        myRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        myRecyclerView.setAdapter(myAdapter);
        // setHasMore and setShowNoMore always receive opposite values, so the "no more" footer
        // shows exactly when the pager item reports no further page.
        myRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
        myRecyclerView.setShowNoMore(!mPresenter.getPagerItem().hasMore());
    }

    /**
     * Items that are bought, free, or shown in the teacher app are usable. With a saved folder
     * they open, after an update prompt if the item needs one. Without a saved folder the tap
     * drives the download according to its current status. Every other item goes to buy().
     */
    private void itemClick(int pos) {
        final KanTuPeiYinListItem info = myAdapter.getItem(pos);
        if (info.isBuy() || info.isFree() || GloableParams.isIsTeacherApp()) {
            if (!TextUtils.isEmpty(info.getSaveFilePath())) {
                if (info.isNeedUpdate()) {
                    // The right button deletes the local copy and starts a fresh download for the
                    // same row; the left button opens the existing content unchanged.
                    ConfirmDialog.showDialog(getActivity(), "", "当前内容有更新，是否更新？", "使用旧内容", "更新新内容", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            delDubbing(pos);
                            downloadDubbing(pos);

                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            Intent intent = DubbingdActivity.newInstance(getActivity(), info);
                            startActivity(intent);
                            return true;
                        }
                    });

                } else {
                    startActivity(DubbingdActivity.newInstance(getActivity(), info));
                }
            } else {
                // Statuses 1, 2 and 4 pause the running task found by the stored download id.
                // Status 9 clears the task, empties the path and resets the row to status 0, so
                // the next tap starts a new download. Any other status, such as 0, 7 or 8, starts
                // a download.
                switch (info.getDownLoadStatus()) {
                    case 1:
                    case 2:
                    case 4:
                        DownloadManager.getImpl().pause(DownloadManager.getImpl().getRunningTaskInfo(info.getDownLoadId()));
                        break;
                    case 9:
                        DownloadManager.clearTask(DownloadManager.getImpl().getRunningTaskInfo(info.getDownLoadId()));
                        info.setSaveFilePath("");
                        info.setDownLoadStatus(0);
                        myAdapter.update(pos, info);
                        break;
                    default:
                        downloadDubbing(pos);
                        break;
                }
            }
        } else {
            buy(pos, info);
        }
    }

    /**
     * The purchase path depends on getIsRedeemCode(). For "1", a dialog's right button submits a
     * typed redeem code as exchange type "5" and its left button opens a shop. For any other value
     * the item is paid for with points as exchange type "3" after a confirmation.
     */
    private void buy(int pos, KanTuPeiYinListItem info) {

        if (("1").equals(info.getIsRedeemCode())) {
            PictureBookRechargeDialog.showDialog(getActivity(), "温馨提示", "此绘本需配合纸质绘本使用，如需购买纸质绘本，请前往E学书城购买《国际大奖绘本双语阅读书系》", "去E学书城", "确定", 1, false, new PictureBookRechargeDialog.OnEditTextDialogListener() {
                @Override
                public boolean doLeftBtn() {
                    Umeng.reportUmengOnClick(getActivity(), Umeng.UmengEventModule.profile, "item", "item", "E学书城");
                    // Asks the server which shop to open. true opens the web shop with the current
                    // user id passed in a SerializableMap; false or a request error opens the
                    // in-app book list.
                    AppManager.getInstance().getyxshop(new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int i, Object... objs) {
                            if (aBoolean) {
                                SerializableMap myMap = new SerializableMap();  //将map数据添加到封装的myMap中
                                HashMap<String, String> map = new HashMap<>();
                                map.put("userId", GloableParams.getCurrUserId());
                                myMap.setMap(map);
                                startActivity(WebActivity.newIntent(
                                        mActivity, "E学商城", "33", false, true, true, false, false, myMap, "", ""));
                            } else {
                                startActivity(MallBookListActivity.newIntent(mActivity));
                            }
                        }

                        @Override
                        public void setError(HttpErrorItem httpErrorItem, Object... objs) {
                            startActivity(MallBookListActivity.newIntent(mActivity));
                        }
                    });

                    return true;
                }

                @Override
                public boolean doRightBtn(String redeemCode) {
                    // An empty code shows a toast and returns false instead of sending an exchange
                    // request.
                    if (TextUtils.isEmpty(redeemCode)) {
                        showToast("请输入兑换码");
                        return false;
                    } else {
                        pointExchange(pos, info.getId(), "5", redeemCode);
                        return true;
                    }
                }
            });
        } else {
            // The local points check runs only when sign-in point info is loaded; with no info the
            // confirmation appears anyway. Example: 80 points against a price of 100 shows the
            // shortage alert and stops.
            if (null != GloableParams.getSignPointInfo() && GloableParams.getSignPointInfo().getUserPoint() < info.getCommodityPoint()) {
                AlertDialog.showDialog(getActivity(), "", "您的积分不足，快去获取积分吧！");
                return;
            }

            ConfirmDialog.showDialog(getActivity(), "温馨提示", "本次兑换需要" + info.getCommodityPoint() + "积分，确认兑换吗？", "取消", "确认", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    pointExchange(pos, info.getId(), "3", "");

                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    @Override
    public void setMoreDubbingListData(List<KanTuPeiYinListItem> items) {
        // Stops the load-more spinner and refreshes the paging flags exactly as setDubbingListData
        // does, then appends the page to the existing adapter.
        myRecyclerView.refreshComplete();
        myRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
        myRecyclerView.setShowNoMore(!mPresenter.getPagerItem().hasMore());

        myAdapter.addAll(items);
    }

    /**
     * payPosition is written before the request because the success callback runs later and needs
     * to know which row to mark bought.
     */
    private void pointExchange(final int position, String commodityId, String type, String redeemCode) {
        payPosition = position;
        showLoading();
        com.evrovo.common.AppManager.getInstance().exchangeCommodity(GloableParams.getCurrUserId(), commodityId, type, redeemCode, new BaseHttpViewListener<Boolean>() {
            @Override
            public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> list, int code,
                                   Object... objs) {
                hideLoading();
                showToast("兑换成功");

                setBuy(true);
                // With an adapter and a known row, only that row is marked bought, and "下载" calls
                // itemClick again, which now takes the usable-item branch and starts the download.
                // Otherwise the whole list is reloaded.
                if (myAdapter != null && payPosition >= 0) {
                    KanTuPeiYinListItem item = myAdapter.getItem(payPosition);
                    item.setBuy(true);
                    myAdapter.update(payPosition, item);
                    ConfirmDialog.showDialog(getActivity(), "兑换成功", "是否开始使用？", "取消", "下载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            itemClick(payPosition);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    loadData();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... objs) {
                hideLoading();
                // Shows the server's error message as returned.
                AlertDialog.showDialog(getActivity(), "兑换失败", error.getMsg());
            }
        });
    }

    /**
     * The archive goes to the presenter's zipPath followed by the item id, the same path the
     * updater unzips from on status 8. Example: item id 42 downloads to zipPath + "42".
     */
    private void downloadDubbing(int position) {
        KanTuPeiYinListItem item = myAdapter.getItem(position);
        String fileDirPath = mPresenter.zipPath + item.getId();

        if (!TextUtils.isEmpty(item.getFilePath())) {
            // The list position and item id are stored as the task tag in an Object[]; the
            // updater uses the id to find the row.
            DownloadManager.getImpl().startDownload(item.getFilePath(), fileDirPath, 5, new Object[]{position, item.getId()});
        } else {
            AlertDialog.showDialog(getActivity(), "下载地址不存在", "");
        }
    }

    /**
     * Deletes the unpacked folder and the presenter's stored record for the download URL, then
     * clears the path, sets sqlId to -1 and clears the update flag. With its path empty, the row
     * falls into the download branch of itemClick on the next tap.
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
     * Linear scan that compares string forms, so the boxed id taken from the task tag matches the
     * item's id whatever its boxed type; returns -1 when no row holds that id, for example after a
     * refresh dropped the item.
     */
    private int findPosById(Object id) {
        for (int i = 0; i < myAdapter.getItemCount(); i++) {
            KanTuPeiYinListItem it = myAdapter.getItem(i);
            if (null != it && TextUtils.equals(String.valueOf(it.getId()), String.valueOf(id))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Receives status changes for tasks of the shared download manager. It acts only on tags
     * shaped like those from downloadDubbing: an Object[] whose first entry is numeric.
     */
    private DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo downloadTaskInfo, int status) {
            // Callbacks can arrive after the host activity starts finishing; they are dropped
            // here, and again inside the 4, 7, 8 and 9 branches.
            if (null == downloadTaskInfo || getActivity().isFinishing()) {
                return;
            }

            Object objObject = DownloadManager.getTag(downloadTaskInfo);
            if (null == objObject || !(objObject instanceof Object[])) {
                return;
            }
            Object[] objs = (Object[]) objObject;
            // The first entry is checked as a number before parsing, so a non-numeric value
            // returns early instead of throwing NumberFormatException.
            if (objs.length <= 0 || !Utils.isNumber(objs[0].toString())) {
                return;
            }
            int pos = Integer.parseInt(objs[0].toString());
            if (pos < 0 || null == myAdapter) {
                return;
            }
            // When an id is present, the id lookup replaces the stored position, because after a
            // refresh or new page the row at that position may hold another item. Example: tag {3,
            // 42} with item 42 now at row 5 updates row 5, and a tag whose id is gone is ignored.
            if (objs.length > 1) {
                pos = findPosById(objs[1]);
                if (pos < 0) {
                    return;
                }
            }

            KanTuPeiYinListItem item = myAdapter.getItem(pos);
            if (null == item) {
                return;
            }
            // Statuses 1, 2 and 3 reset progress, store the task id that itemClick later uses to
            // pause or clear the task, and show row status 1. Status 4 updates the percentage, 7
            // and 9 stop progress tracking and store the status, and 8 unzips and opens the item.
            switch (status) {
                case 1:
                case 2:
                case 3:
                    item.setDownLoadProgress(0);
                    item.setDownLoadId(downloadTaskInfo.getId());
                    item.setDownLoadStatus(1);

                    myAdapter.notifyItemChanged(pos);
                    break;
                case 4:
                    if (getActivity().isFinishing()) {
                        break;
                    }
                    // Each branch below that replaces status 4 (7, 9 and 8) calls
                    // delChangeProgress for the row marked here.
                    myAdapter.addChangeProgress(pos);
                    item.setDownLoadStatus(4);
                    item.setDownLoadProgress(Utils.getProgress((int) downloadTaskInfo.getTotalLength(), (int) downloadTaskInfo.getCurrentLength()));
                    myAdapter.notifyItemChanged(pos);
                    break;

                case 7:
                    if (getActivity().isFinishing()) {
                        break;
                    }
                    myAdapter.delChangeProgress(pos);
                    item.setDownLoadStatus(7);
                    myAdapter.notifyItemChanged(pos);
                    break;
                case 9:
                    LogUtils.e(Log.getStackTraceString(downloadTaskInfo.getRealCause()));
                    if (getActivity().isFinishing()) {
                        break;
                    }
                    myAdapter.delChangeProgress(pos);
                    item.setDownLoadStatus(9);
                    item.setMsg("下载失败");
                    myAdapter.notifyItemChanged(pos);
                    break;
                case 8:
                    if (getActivity().isFinishing()) {
                        break;
                    }
                    myAdapter.delChangeProgress(pos);
                    // The zip path is zipPath plus the item id, and the target folder is the
                    // eDownLoadFileKanTuPeiYin save path for the same id.
                    String saveZipPath = mPresenter.zipPath + item.getId();
                    String saveFilePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadFileKanTuPeiYin, item.getId());
                    item.setDownLoadStatus(8);
                    try {
                        // After unpacking, the zip is deleted along with the .jpg and .mp3 files
                        // at the folder path. The path is stored only once unzipping succeeds, so
                        // itemClick opens the item only after this step.
                        ZipUtils.upZipFile(saveZipPath, saveFilePath);
                        FileHelper.deleteFolder(saveZipPath);
                        FileHelper.deleteFileSuffix(saveFilePath, ".jpg");
                        FileHelper.deleteFileSuffix(saveFilePath, ".mp3");
                        item.setSaveFilePath(saveFilePath);

                        // Records the download URL with the item's update time through the
                        // presenter and keeps the returned record id on the item; delDubbing later
                        // resets it to -1.
                        item.setSqlId(mPresenter.addSQLFileInfo(item.getFilePath(), item.getUpdateTime()).id);

                        Intent intent = DubbingdActivity.newInstance(getActivity(), item);
                        startActivity(intent);
                    } catch (IOException e) {
                        FileHelper.deleteFolder(saveZipPath);
                        item.setSaveFilePath("");
                        item.setMsg("解压失败");
                        item.setDownLoadStatus(9);
                    }

                    // Notified after both outcomes, so the row shows either its saved state or the
                    // failure.
                    myAdapter.notifyItemChanged(pos);
                    break;
            }
        }

        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo downloadTaskInfo, int status) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 2003 && null != data) {//支付成功
            // Marks the row recorded by pointExchange as bought; while payPosition is still -1
            // nothing changes.
            if (payPosition >= 0) {
                KanTuPeiYinListItem item = myAdapter.getItem(payPosition);
                item.setBuy(true);
                myAdapter.update(payPosition, item);
            }
        }
    }

    @Override
    public void showToast(String st) {
        if (null != myAdapter) {
            if (st.contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (st.contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                Utils.showToast(st);
            }
        } else {
            if (st.contains("连接超时")) {

                // Both network tips use the same 118x98 dp image, id 2 and view type 0; only the
                // text differs.
                myRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                myRecyclerView.showNoNetwork();
            } else if (st.contains("请连接网络")) {
                myRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                myRecyclerView.showNoNetwork();
            } else {
                // Any other message, for example a server error on the first load, is shown as the
                // list's error text.
                myRecyclerView.setTipsError(st);
                myRecyclerView.showError();
            }

        }
    }

    public boolean isBuy() {
        return isBuy;
    }

    public void setBuy(boolean buy) {
        isBuy = buy;
    }
}
