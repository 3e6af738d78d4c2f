/*
 * Shows the units of one assist-book module as a list, locks rows by purchase or membership rules,
 * and opens the matching screen for a tapped row. Loading runs as a chain. initData calls
 * getBookInfo, which fetches the book only when none is cached. That continues to getUserResource,
 * which queries the user's resource record only when it is missing, and then to getListData, which
 * builds the rows and installs the adapter. Collapsing parent rows expand in place through
 * collapsingClick, and expandedPostion records which parent is open. A download updater finds its
 * row through the tag array that startDownload attaches.
 */
package com.evrovo.book.datalist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.book.R;
import com.evrovo.book.api.HttpUtil;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.grounding.ListenerMaterialDetailsActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.questionbank.BaseQuestionActivity;
import com.evrovo.book.review.ReviewMainActivity;
import com.evrovo.book.newspeechassessment.NewSpeech1Activity;
import com.evrovo.book.unittest.UnitTestActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.book.worddictation.WordDictationShowActivity;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.download.DownloadManager;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ZipUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

/**
 * 教学辅助列表
 */

public class TeachingAssistantsListActivity extends BaseActivity<ModulePresenter> {

    /** 跳转方法
     * @param assistBookId 教辅书本ID
     * @param realModelId  用于查找书本模块权限
     */
    public static Intent newIntent(Context context, String userId, String bookId, String bookName, String modelId, String modelName,String assistBookId,String realModelId) {
        // Packs all seven values as string extras under the same keys that initView reads back.
        // Any of them may be null, except modelId: initData switches on it, and a switch on a null
        // string throws.
        Intent intent = new Intent(context, TeachingAssistantsListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("bookId", bookId);
        bundle.putString("bookName", bookName);
        bundle.putString("modelId", modelId);
        bundle.putString("modelName", modelName);
        bundle.putString("assistBookId", assistBookId);
        bundle.putString("realModelId", realModelId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * mAdapter stays null until the first successful list load. The error handlers of all three
     * loading requests test that null to choose between a full-screen tip view (no list yet) and a
     * toast shown over the existing list.
     */
    MRecyclerView mRecyclerView;
    ModuleListAdapter mAdapter;

    /**
     * Copied from the launch extras in initView. mBookId keys the book request, the resource query
     * and every download path. mModelId selects row filtering, the row icon, storage paths,
     * analytics events and the screen a row opens.
     */
    String mBookId;
    String mBookName;
    String mModelId;
    String mModelName;
    String mUserId;
    String assistBookId;
    /**
     * realModelId is matched against the module ids in the book's permission list inside
     * isNeedBuy. assistBookId selects both the assist list and the answer images.
     */
    String realModelId;
    /**
     * bookItem also carries the user's resource record for this book. When that record is present,
     * the resource query is skipped and isNeedBuy unlocks every row. The refresh receiver clears
     * only that record, so the book itself is kept.
     */
    BookPresenter bookPresenter;
    BookInfoItem bookItem;

    /**
     * Adapter position of the parent row whose children are currently inserted, or -1 when no
     * parent is open. Click reporting uses it in place of the tapped position, and download events
     * tagged with any other parent are ignored.
     */
    private int expandedPostion = -1;
    /**
     * Id of the item whose download was started most recently. When a download with this id
     * finishes and unpacks without error, its row is opened automatically; the empty initial value
     * lets no earlier download do so.
     */
    private String lastDownloadId = "";

    /**
     * Row icon handed to the adapter. initData sets it for the two assist modules; for any other
     * module id it stays 0.
     */
    private int subImage;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        // The extras are read once here. Pull-to-refresh, the tip-view retry and the refresh
        // broadcast all rerun initData, which reuses these fields without touching the intent
        // again.
        mBookId = getIntent().getStringExtra("bookId");
        mBookName = getIntent().getStringExtra("bookName");
        mModelId = getIntent().getStringExtra("modelId");
        mModelName = getIntent().getStringExtra("modelName");
        mUserId = getIntent().getStringExtra("userId");
        assistBookId = getIntent().getStringExtra("assistBookId");
        realModelId = getIntent().getStringExtra("realModelId");

        // The title is the book name followed directly by the module name. A missing extra shows
        // up as the text null, because Java string concatenation prints null references that way.
        setToolBarTitle(mBookName + mModelName);

        mPresenter = new ModulePresenter(this);
        bookPresenter = new BookPresenter(this);
        // The updater receives download status changes from the shared download manager. It is
        // removed in onDestroy, so events stop reaching this screen once it is destroyed.
        DownloadManager.getImpl().addUpdater(downloadStatusUpdater);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // The margin is twice the pixel size of 5dp, applied on every side. For example, if dip2px
        // turns 5dp into 15 pixels on a dense screen, each margin is 30 pixels.
        int dp10 = Utils.dip2px(this, 5) * 2;
        params.setMargins(dp10, dp10, dp10, dp10);
        // With no item animator, the frequent notifyItemChanged calls made during download
        // progress redraw rows without RecyclerView change animations.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh and a tap on the tip view both rerun the whole loading chain.
                // The chain refetches only what bookItem does not already hold, so after a first
                // success a refresh normally repeats only the list request.
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });

        // The loading view stays until the list request installs an adapter or shows the empty
        // state, or until one of the error handlers replaces it.
        mRecyclerView.showLoading();

        IntentFilter iFilter = new IntentFilter();//定义意图
        iFilter.addAction("com.evrovo.book.REFRESHBOOKPERMISSION");
        // On the refresh broadcast, only the user's resource record is dropped. The next chain
        // therefore skips the book request, queries the user's resources again, and recomputes
        // every lock from the new record.
        refreshBookReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.book.REFRESHBOOKPERMISSION".equals(intent.getAction())) {
                    //清除缓存,重新刷新数据
                    if (bookItem != null) {
                        bookItem.setMyResourceItem(null);
                    }
                    initData();
                }
            }
        };
        // The receiver is registered with the local broadcast manager, so it sees only in-process
        // broadcasts sent through that same manager. onDestroy unregisters it.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshBookReceiver, iFilter);

        // A globally held book is reused only when its id matches this screen's book and it
        // already carries the module permission list that isNeedBuy reads. Otherwise bookItem
        // stays null and getBookInfo fetches the book.
        if(GloableParams.getBookInfoItem() != null && GloableParams.getBookInfoItem().getId().equals(mBookId) && GloableParams.getBookInfoItem().getBookModuleInfoList() != null){
            bookItem = GloableParams.getBookInfoItem();
        }
    }

    BroadcastReceiver refreshBookReceiver;

    @Override
    protected void initData() {

        // Starts the loading chain and picks the row icon. subImage is read only when getListData
        // creates the adapter.
        getBookInfo();

        // Only the two assist module ids get a dedicated icon. Every other id falls through and
        // keeps the previous value, which starts at 0.
        switch (mModelId) {
            case "unitlistanswer":
                subImage = R.drawable.ckda_module_icon;
                break;
            case "coursetrain":
                subImage = R.drawable.tlcl_module_icon;
                break;
        }
    }

    /**
     * 获取书本详情
     */
    private void getBookInfo() {
        // With no cached book, a network fetch runs. A non-null result is stored and the chain
        // continues to the resource query. A null result opens a dialog whose left button finishes
        // the activity and whose right button calls this method again.
        if (bookItem == null) {
            bookPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem bookItem, @Nullable List<BookInfoItem> items, int whichRequest, Object... results) {
                    if (bookItem != null) {
                        TeachingAssistantsListActivity.this.bookItem = bookItem;
                        getUserResource();
                    } else {
                        // A retry from this dialog repeats only the book request. The rest of the
                        // chain follows only if that request succeeds.
                        ConfirmDialog.showDialog(TeachingAssistantsListActivity.this, "", "获取书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                finish();
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                getBookInfo();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... results) {
                    // The three loading requests share the same error handling. If a list is
                    // already shown, a timeout or no-connection message becomes a network toast
                    // and any other message a plain toast. If no list exists yet, those two cases
                    // show the no-network tip view with a matching text, other errors show the
                    // error tip, and tapping either tip reruns initData.
                    mRecyclerView.refreshComplete();
                    if (mAdapter != null) {
                        if (error.getMsg().contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (error.getMsg().contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(error.getMsg());
                        }
                    } else {
                        if (error.getMsg().contains("连接超时")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                            mRecyclerView.showNoNetwork();
                        } else if (error.getMsg().contains("请连接网络")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("没有连接到网络"));
                            mRecyclerView.showNoNetwork();
                        } else {
                            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                        }
                    }
                }
            });
        } else {
            getUserResource();
        }
    }

    /**
     * 查询用户书本权限
     */
    private void getUserResource() {
        // A cached resource record skips the query. Otherwise the query covers this book and user
        // with fixed id arrays.
        if (bookItem.getMyResourceItem() != null) {
            getListData();
        } else {
            AppManager.getInstance().getMyResouce(new String[]{"0"}, new String[]{mBookId}, new String[]{"0","31"}, mUserId, new BaseHttpViewListener<MyResourceItem>() {
                @Override
                public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> items, int whichRequest, Object... results) {
                    // The first returned record is stored. An empty or null result stores nothing,
                    // but the list still loads, and isNeedBuy then falls through to the permission
                    // and module rules.
                    if(items != null && !items.isEmpty()){
                        bookItem.setMyResourceItem(items.get(0));
                    }
                    getListData();
                }

                @Override
                public void setError(HttpErrorItem error, Object... results) {
                    mRecyclerView.refreshComplete();
                    if (mAdapter != null) {
                        if (error.getMsg().contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (error.getMsg().contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(error.getMsg());
                        }
                    } else {
                        if (error.getMsg().contains("连接超时")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                            mRecyclerView.showNoNetwork();
                        } else if (error.getMsg().contains("请连接网络")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                    .setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                    .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("没有连接到网络"));
                            mRecyclerView.showNoNetwork();
                        } else {
                            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                        }
                    }
                }
            });
        }
    }

    /**
     * 获取教辅列表
     */
    private void getListData() {
        // Turns the assist items into adapter rows. In the listening module, items whose listening
        // count is zero are skipped; in the answer module, items whose answer count is zero are
        // skipped.
        mPresenter.getAssistList(mBookId, assistBookId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem t, @Nullable List<ModuleItem> ts, int whichRequest, Object... results) {
                mRecyclerView.refreshComplete();
                if (ts != null && !ts.isEmpty()) {

                    // A fresh row list is built on each success, so expansion flags, open paths
                    // and download progress from an earlier load are not carried over.
                    List<ModuleListItem> listData = new ArrayList<>();

                    // A new layout manager is set on every successful load, replacing the one from
                    // any earlier load.
                    mRecyclerView.setLayoutManager(new MyLinearLayoutManager(TeachingAssistantsListActivity.this));

                    //显示条目的序号
                    int index = 0;

                    // Kept items are numbered by a running index. The lock check reads it before
                    // it is incremented, and skipped items do not advance it. For example, with
                    // three items where the second is skipped, the kept items get indexes 0 and 1
                    // and ask isNeedBuy(0) and isNeedBuy(1).
                    for (int i = 0; i < ts.size(); i++) {
                        ModuleItem item = ts.get(i);

                        //没有听力材料的不显示
                        if("coursetrain".equals(mModelId) && item.getListeningNum() == 0){
                            continue;
                        }
                        //没有答案
                        if("unitlistanswer".equals(mModelId) && item.getAnswerNum() == 0){
                            continue;
                        }
                        //处理列表数据结构
                        ModuleListItem moduleListItem = new ModuleListItem().setTitle(item.getName()).setIndex(index).setModuleItem(item)
                                .setNeedDownload(false).setNeedBuy(isNeedBuy(index)).setRightImage(R.drawable.icon_next_gray);
                        //根据不同模块做特殊处理
                        index++;
                        // Both assist modules produce plain, non-collapsing rows. The listening
                        // module shows the item count as sub text; the answer module shows an
                        // empty sub text. Any other module id leaves both as the builder set them.
                        switch (mModelId) {
                            case "coursetrain":
                                moduleListItem.setCollapsing(false);
                                moduleListItem.setSub("共" + item.getListeningNum() + "个");
                                break;
                            case "unitlistanswer":
                                moduleListItem.setCollapsing(false);
                                moduleListItem.setSub("");
                                break;
                        }

                        // 0:折叠条目 1:列表条目
                        moduleListItem.setItemViewType(moduleListItem.isCollapsing() ? 0 : 1);

                        // Only plain rows swap the arrow for the lock icon. Collapsing parents
                        // keep their icon, because their children receive lock icons when
                        // collapsingClick inserts them.
                        if(moduleListItem.isNeedBuy() && !moduleListItem.isCollapsing()){
                            moduleListItem.setRightImage(R.drawable.lock_module_icon);
                        }

                        // A plain row is followed by one spacer row of view type -1. A collapsing
                        // row is wrapped in spacer, -3 and -4 rows, so each parent occupies five
                        // adapter positions. For example, two plain rows give item positions 0 and
                        // 2 and spacer positions 1 and 3.
                        if (!moduleListItem.isCollapsing()) {
                            listData.add(moduleListItem);
                            listData.add(new ModuleListItem().setItemViewType(-1));
                            //折叠形式
                        } else {
                            listData.add(new ModuleListItem().setItemViewType(-1));
                            listData.add(new ModuleListItem().setItemViewType(-3));
                            listData.add(moduleListItem);
                            listData.add(new ModuleListItem().setItemViewType(-4));
                            listData.add(new ModuleListItem().setItemViewType(-1));
                        }
                    }

                    // The child-click handler acts only on view type 1. With no open path, the tap
                    // is forwarded to the item click listener. With an open path, the folder at
                    // that path is deleted; only if deletion succeeds is the path cleared and the
                    // download icon restored.
                    mAdapter = new ModuleListAdapter(TeachingAssistantsListActivity.this, listData, subImage, 0,new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int childPosition) {
                            if (mAdapter.getItem(position) == null) {
                                return;
                            }
                            switch (mAdapter.getItemViewType(position)) {
                                case 1:

                                    ModuleListItem moduleListItem = mAdapter.getItem(position);

                                    if (TextUtils.isEmpty(moduleListItem.getOpenPath())) {
                                        onItemClickListener.onItemClick(null, position);
                                    } else if (FileHelper.deleteFolder(moduleListItem.getOpenPath())) {
                                        moduleListItem.setOpenPath("");
                                        moduleListItem.setRightImage(R.drawable.download_module_icon);
                                        mAdapter.notifyItemChanged(position);
                                    }

                                    break;
                            }
                        }
                    });

                    mAdapter.setOnItemClickListener(onItemClickListener);
                    // Long press offers deletion only for downloadable rows that already have an
                    // open path. Spacers and parents are filtered out by the null and view-type
                    // checks.
                    mAdapter.setOnItemLongClickListener(new MRecyclerAdapter.OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position) {
                            if (mAdapter.getItem(position) == null) {
                                return;
                            }
                            switch (mAdapter.getItemViewType(position)) {
                                case 1:

                                    final ModuleListItem moduleListItem = mAdapter.getItem(position);

                                    // Rows built in getListData are created without download
                                    // flags, so this early return covers all of them. Only
                                    // resource children inserted by collapsingClick can reach the
                                    // delete dialog.
                                    if (!moduleListItem.isNeedDownload() || TextUtils.isEmpty(moduleListItem.getOpenPath())) {
                                        return;
                                    }
                                    ConfirmDialog.showDialog(TeachingAssistantsListActivity.this, "", "是否确认删除？", "取消", "删除"
                                            , new ConfirmDialog.OnConfirmListener() {
                                                @Override
                                                public boolean doLeftBtn() {
                                                    return true;
                                                }

                                                @Override
                                                public boolean doRightBtn() {
                                                    // The row is reset only when the folder is actually
                                                    // deleted. If deletion fails, the path and the
                                                    // delete icon stay as they were.
                                                    if (FileHelper.deleteFolder(moduleListItem.getOpenPath())) {
                                                        moduleListItem.setOpenPath("");
                                                        moduleListItem.setRightImage(R.drawable.icon_download);
                                                        mAdapter.notifyItemChanged(position);
                                                    }
                                                    return true;
                                                }
                                            });
                                    break;
                            }
                        }
                    });
                    // The adapter is replaced on each successful load. The drop-in layout
                    // animation then plays over the new rows.
                    mRecyclerView.setAdapter(mAdapter);
                    Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                } else {
                    // A null or empty response shows the empty state instead of rows.
                    mRecyclerView.showEmpty();
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... results) {
                mRecyclerView.refreshComplete();
                if (mAdapter != null) {
                    if (error.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (error.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(error.getMsg());
                    }
                } else {
                    if (error.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (error.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network)
                                .setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(TeachingAssistantsListActivity.this, 118))
                                .setImageHeight(Utils.dip2px(TeachingAssistantsListActivity.this, 98)).setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * 点击模块列表的回调
     */
    MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        // Dispatches by view type. Type 0 is a collapsing parent, which toggles its children. Type
        // 1 is a leaf or plain row, which is reported and opened. Spacers and other types match no
        // case and do nothing.
        @Override
        public void onItemClick(View view, int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            ModuleListItem moduleListItem = mAdapter.getItem(position);
            switch (mAdapter.getItemViewType(position)) {

                //折叠的地方
                case 0:

                    // In the teacher app, parent rows from index 2 onward pass two gates, and the
                    // assist modules are checked under the shared module id "31". A non-member
                    // with an experience of 2000 or more is sent to another screen instead of
                    // expanding. Otherwise, a module-specific confirm dialog may replace the
                    // expansion.
                    if(GloableParams.isIsTeacherApp()){
                        if(moduleListItem.getIndex() >= 2){
                            String newModelId = "coursetrain".equals(mModelId) || "unitlistanswer".equals(mModelId) ? "31" : mModelId;
                            boolean isMember = false;
                            try {
                                // Membership is read from the member name after its first two
                                // characters. A remainder that parses to 1 or more counts as a
                                // member. A null user, a null name, a name that is too short or a
                                // non-numeric remainder throws; the exception is caught and
                                // isMember stays false.
                                isMember = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) >= 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 非会员时判断经验值
                            if (!isMember && GloableParams.getOtherInfoBean() != null && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                BroadcastUtils.openActivity(TeachingAssistantsListActivity.this, 114, null);
                                break;
                            }
                            if (TchConfirmDialog.needShow(newModelId)){
                                TchConfirmDialog.showDialog(TeachingAssistantsListActivity.this,newModelId);
                                break;
                            }
                        }
                    }

                    // Reached by every non-teacher app, by teacher rows below index 2, and by
                    // teacher rows where neither gate fired.
                    collapsingClick(position);
                    break;

                //最底层显示页面
                case 1:
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }

                    // Leaf rows at adapter position 4 or later get the same two gates, with one
                    // difference. The experience case opens the other screen and then continues to
                    // the purchase check and the opening below, while the confirm dialog ends the
                    // click.
                    if(GloableParams.isIsTeacherApp() && position >= 4){
                        if(moduleListItem.getIndex() >= 2){
                            String newModelId = "coursetrain".equals(mModelId) || "unitlistanswer".equals(mModelId) ? "31" : mModelId;
                            boolean isMember = false;
                            try {
                                isMember = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2)) >= 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // 非会员时判断经验值,打开页面后继续处理点击
                            if (!isMember && GloableParams.getOtherInfoBean() != null && GloableParams.getOtherInfoBean().getExperience() >= 2000) {
                                BroadcastUtils.openActivity(TeachingAssistantsListActivity.this, 114, null);
                            } else if (TchConfirmDialog.needShow(newModelId)){
                                TchConfirmDialog.showDialog(TeachingAssistantsListActivity.this,newModelId);
                                break;
                            }
                        }
                    }

                    ModuleItem item = moduleListItem.getModuleItem();

                    // A locked row still records the click, using the open parent's position when
                    // one is expanded. It then shows the VIP recharge dialog, and the module
                    // screen is not opened.
                    if (isNeedBuy(moduleListItem.getIndex())) {
                        //点击的是展开列表的item
                        if (expandedPostion != -1) {
                            clickModule(expandedPostion, mModelId);
                        } else {
                            clickModule(position, mModelId);
                        }
                        // The member page code passed from the recharge dialog depends only on
                        // whether the app is set to junior high school.
                        if (GloableParams.isJuniorHighSchool()) {
                            RechargeVipDialog.showDialog(TeachingAssistantsListActivity.this, "english", "",
                                    moduleId -> BroadcastUtils.openMemberActivity(TeachingAssistantsListActivity.this, "1702", moduleId));
                        } else {
                            RechargeVipDialog.showDialog(TeachingAssistantsListActivity.this, "english", "",
                                    moduleId -> BroadcastUtils.openMemberActivity(TeachingAssistantsListActivity.this, "1701", moduleId));
                        }

                        break;
                    }

                    // Unlocked rows record the click the same way as locked rows before the target
                    // screen opens.
                    if (expandedPostion != -1) {
                        clickModule(expandedPostion, mModelId);
                    } else {
                        clickModule(position, mModelId);
                    }

                    //打开对应的模块界面
                    openModuleActivity(position, item, moduleListItem);
                    break;
            }
        }
    };

    /**
     * 上报模块点击统计
     */
    public void clickModule(int position, String modelId) {

        // Maps numeric module ids to analytics click events. Ids not listed, including both assist
        // module ids, send nothing.
        switch (modelId) {
            case "8":
                uploadUmengClick(Umeng.UmengEventModule.readClick, position);
                break;
            case "13":
                uploadUmengClick(Umeng.UmengEventModule.textAnimate, position);
                break;
            case "20":
                uploadUmengClick(Umeng.UmengEventModule.speechEvaluating, position);
                break;
            case "23":
                uploadUmengClick(Umeng.UmengEventModule.wordDictation, position);
                break;
            case "25":
                uploadUmengClick(Umeng.UmengEventModule.funnyPractice, position);
                break;
            case "26":
                uploadUmengClick(Umeng.UmengEventModule.listenExercise, position);
                break;
            case "29":
                uploadUmengClick(Umeng.UmengEventModule.microClass, position);
                break;
            case "32":
                uploadUmengClick(Umeng.UmengEventModule.listenText, position);
                break;
            case "47":
                uploadUmengClick(Umeng.UmengEventModule.bookDubbing, position);
                break;
            case "48":
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayAnswer, position);
                break;
            case "49":
                uploadUmengClick(Umeng.UmengEventModule.winterHolidayListen, position);
                break;
        }
    }


    /**
     * 做友盟统计的点击上报,只上报前5个单元
     */
    private void uploadUmengClick(Umeng.UmengEventModule module, int position) {

        // Only positions 0 to 4 are reported. A negative position or one of 5 or more is dropped.
        if (position < 0 || position >= 5) {
            return;
        }

        // Position is converted to a one-based unit label. For example, position 2 sends unit3,
        // used for all three label arguments.
        String unit = "unit" + (position + 1);
        Umeng.reportUmengOnClick(this, module, unit, unit, unit);
    }

    /**
     * 折叠列表的显示和隐藏
     */
    private void collapsingClick(int position) {
        // Toggles a parent's children in place. Rows without a module item, such as spacers and
        // question children, are ignored.
        if (mAdapter.getItem(position) == null) {
            return;
        }
        if (mAdapter.getItem(position).getModuleItem() == null) {
            return;
        }

        //点击上个item 先关闭之前展开的列表
        if (expandedPostion != -1) {
            // The open parent is collapsed first. Its children sit directly after it, so they are
            // deleted from the last one back. With the parent at 2 and three children, positions
            // 5, 4 and 3 are removed in that order, which keeps the lower indexes valid during the
            // deletion.
            ModuleListItem preListItem = mAdapter.getItem(expandedPostion);

            if (preListItem == null) {
                return;
            }

            preListItem.setExpanded(false);
            mAdapter.notifyItemChanged(expandedPostion);

            //移除原有的List
            if (preListItem.getChildCount() > 0) {
                // The loop runs only when the parent reports a positive child count. That count is
                // read again after deletion, once more below when the tapped position is shifted.
                for (int i = expandedPostion + preListItem.getChildCount(); i > expandedPostion; i--) {
                    mAdapter.delete(i);
                }
            }

            // Tapping the open parent again only closes it and leaves no parent expanded.
            if (expandedPostion == position) {
                expandedPostion = -1;
                return;
            }

            //再点击上个item的下面时，position要减去列表的长度
            if (expandedPostion < position) {
                // A tapped parent below the closed one has moved up by the number of removed
                // children. For example, after removing three children from under position 2, a
                // tap that arrived at 7 now refers to position 4.
                if (preListItem.getChildCount() > 0) {
                    position -= preListItem.getChildCount();
                }
            }

        }

        //当前展开的position
        expandedPostion = position;
        if (mAdapter.getItem(expandedPostion) == null) {
            return;
        }
        // The tapped parent becomes the open one, and its children are inserted right after it in
        // source order, at parent+1, parent+2 and so on.
        mAdapter.getItem(expandedPostion).setExpanded(true);
        mAdapter.notifyItemChanged(expandedPostion);

        ModuleListItem listItem = mAdapter.getItem(expandedPostion);
        ModuleItem moduleItem = listItem.getModuleItem();

        // Every child takes its parent's index and lock state, so a locked unit shows the lock
        // icon on all of its children.
        boolean needBuy = isNeedBuy(mAdapter.getItem(expandedPostion).getIndex());

        // Only the first non-null child list is used, checked in this order: questions, resources,
        // sub-units, dubbing, exams.
        if (moduleItem.getQuestionList() != null) {

            for (int i = 0; i < moduleItem.getQuestionList().size(); i++) {
                //题目列表
                ModuleListItem downLoadItem = new ModuleListItem().setCollapsing(true).setIndex(mAdapter.getItem(expandedPostion).getIndex())
                        .setModuleIconRes(R.drawable.circle_gray_shape).setShowTopLine(true)
                        .setModuleQuestionItem(moduleItem.getQuestionList().get(i)).setCollapsingPosition(expandedPostion).setItemViewType(1)
                        .setRightImage(needBuy ? R.drawable.lock_module_icon : R.drawable.icon_next_gray).setTitle(moduleItem.getQuestionList().get(i).getName());
                mAdapter.add(expandedPostion + i + 1, downLoadItem);

            }
        } else if (moduleItem.getResourceList() != null) {

            for (int i = 0; i < moduleItem.getResourceList().size(); i++) {
                // Each resource first takes the parent's unit id. It is then wrapped as a
                // downloadable child row that shows the lock icon or the download icon.
                moduleItem.getResourceList().get(i).setUnitId(moduleItem.getUnitId());
                ModuleListItem downLoadItem = new ModuleListItem().setCollapsing(true).setIndex(mAdapter.getItem(expandedPostion).getIndex())
                        .setModuleIconRes(R.drawable.circle_gray_shape).setShowTopLine(true).setModuleItem(moduleItem.getResourceList().get(i)).setNeedDownload(true)
                        .setRightImage(needBuy ? R.drawable.lock_module_icon : R.drawable.download_module_icon).setCollapsingPosition(expandedPostion).
                                setItemViewType(1).setTitle(moduleItem.getResourceList().get(i).getName());
                // Unlocked resources already on disk switch to the delete icon and get their open
                // path. A tap then opens them, while locked ones are not checked on disk.
                if(!needBuy){
                    boolean isDownload = isDownload(downLoadItem.getModuleItem().getId(), false);
                    if (isDownload) {
                        downLoadItem.setRightImage(R.drawable.garbage_module_icon);
                        downLoadItem.setOpenPath(getOpenPath(downLoadItem.getModuleItem().getId(), false));
                    }
                }
                mAdapter.add(expandedPostion + i + 1, downLoadItem);
            }

        } else if (moduleItem.getSubUnit() != null) {

            // Sub-unit children show their item quantity as sub text, for example "共12个" for a
            // quantity of 12.
            for (int i = 0; i < moduleItem.getSubUnit().size(); i++) {
                //subunit
                ModuleListItem downLoadItem = new ModuleListItem().setCollapsing(true).setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true).setIndex(mAdapter.getItem(expandedPostion).getIndex())
                        .setModuleSubUnitItem(moduleItem.getSubUnit().get(i)).setCollapsingPosition(expandedPostion).
                                setItemViewType(1).setTitle(moduleItem.getSubUnit().get(i).getName())
                        .setRightImage(needBuy ? R.drawable.lock_module_icon : R.drawable.icon_next_gray).setSub("共" + moduleItem.getSubUnit().get(i).getQuantity() + "个");
                mAdapter.add(expandedPostion + i + 1, downLoadItem);
            }

        } else if (moduleItem.getDubbingList() != null) {

            for (int i = 0; i < moduleItem.getDubbingList().size(); i++) {

                // 配音资源列表
                ModuleListItem libraryItem = new ModuleListItem().setCollapsing(true).setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true).setIndex(mAdapter.getItem(expandedPostion).getIndex())
                        .setDubbingShowResourceBean(moduleItem.getDubbingList().get(i)).setCollapsingPosition(expandedPostion)
                        .setItemViewType(1).setTitle(moduleItem.getDubbingList().get(i).getVideoName())
                        .setRightImage(needBuy ? R.drawable.lock_module_icon : R.drawable.icon_next_gray).setSub("");
                mAdapter.add(expandedPostion + i + 1, libraryItem);
            }
        } else if (moduleItem.getExamList() != null) {

            // Exam children carry the parent's unit id as their row id. openModuleActivity passes
            // that id on when opening a unit test.
            for (int i = 0; i < moduleItem.getExamList().size(); i++) {
                // 单元自测
                ModuleListItem examItem = new ModuleListItem().setCollapsing(true).setModuleIconRes(R.drawable.circle_gray_shape)
                        .setShowTopLine(true).setIndex(mAdapter.getItem(expandedPostion).getIndex()).setExamListBean(moduleItem.getExamList().get(i))
                        .setId(moduleItem.getUnitId()).setCollapsingPosition(expandedPostion).setItemViewType(1)
                        .setTitle(moduleItem.getExamList().get(i).getExamName()).setSub("共" + moduleItem.getExamList().get(i).getQuestionNum() + "题")
                        .setRightImage(needBuy ? R.drawable.lock_module_icon : R.drawable.icon_next_gray);
                mAdapter.add(expandedPostion + i + 1, examItem);
            }
        }
    }

    /**
     * Starts true. Once the user agrees to download off WiFi it is set to false and stays false
     * for the rest of this activity, so the prompt is not shown again.
     */
    boolean isShowNoWifi = true;
    /**
     * Receives status changes for downloads in the shared manager. Rows are found through the
     * position pair stored in each task's tag.
     */
    DownloadManager.DownloadStatusUpdater downloadStatusUpdater = new DownloadManager.DownloadStatusUpdater() {

        @Override
        public void update(DownloadManager.DownloadTaskInfo taskInfo, int status) {
            // Events are ignored until the first list load has created the adapter.
            if (taskInfo == null || mAdapter == null) {
                return;
            }

            int collapsingPosition;
            int position;
            try {
                // The tag is expected to be the Object array built in startDownload, holding the
                // parent position and then the row position. An array with fewer than two entries
                // maps to -1 and is ignored. A missing tag or one of another type throws; the
                // exception is logged and the event dropped.
                Object[] tag = (Object[]) DownloadManager.getTag(taskInfo);
                if (tag.length > 1) {
                    collapsingPosition = (int) tag[0];
                    position = (int) tag[1];
                } else {
                    collapsingPosition = -1;
                    position = -1;
                }

            } catch (Exception e) {
                LogUtils.e(Log.getStackTraceString(e));
                return;
            }

            if (position == -1) {
                return;
            }

            // Row positions stay meaningful only while the same parent is expanded, because
            // collapsing deletes children and expanding reinserts them. Events tagged with any
            // other parent are therefore dropped.
            if (collapsingPosition != expandedPostion) {
                return;
            }

            ModuleListItem listItem = mAdapter.getItem(position);
            if (listItem == null) {
                return;
            }
            final ModuleItem moduleItem = listItem.getModuleItem();

            switch (status) {
                // Statuses 1 and 2 both mark the row as downloading. Status 1 resets the progress
                // to zero; status 2 clears the right icon.
                case 1:
                    listItem.setDownloading(true);
                    listItem.setProgress(0);
                    mAdapter.notifyItemChanged(position);
                    break;

                case 2:
                    listItem.setDownloading(true);
                    listItem.setRightImage(0);
                    mAdapter.notifyItemChanged(position);
                    break;

                //下载进度
                case 4:
                    if (isFinishing()) {
                        break;
                    }
                    // Progress is converted to a whole percent. For example, 512 of 2048 bytes
                    // gives 0.25 times 100, stored as 25; a fraction such as 24.9 is truncated to
                    // 24.
                    double currentBili = (double) taskInfo.getCurrentLength() / taskInfo.getTotalLength() * 100;
                    listItem.setDownloading(true);
                    listItem.setRightImage(0);
                    listItem.setProgress((int) currentBili);
                    mAdapter.notifyItemChanged(position);
                    break;

                // Status 7 ends the downloading state and restores the download icon without
                // touching progress, path or message.
                case 7:
                    if (isFinishing()) {
                        break;
                    }
                    listItem.setDownloading(false);
                    listItem.setRightImage(R.drawable.download_module_icon);
                    mAdapter.notifyItemChanged(position);
                    break;

                //下载完成
                case 8:
                    if (isFinishing()) {
                        break;
                    }

                    // The delete icon is set before any extraction. A failed extraction switches
                    // the row back to the download icon.
                    listItem.setDownloading(false);
                    listItem.setRightImage(R.drawable.garbage_module_icon);

                    boolean unZipSuccess = false;

                    // For modules 8, 25 and 32 the archive is unpacked. The save path is rebuilt
                    // if the row lacks one, and the target falls back to the module's open
                    // directory. The archive is deleted after extraction, and the item's update
                    // time is recorded under the book id joined to the module id with an
                    // underscore.
                    switch (mModelId) {
                        case "8":
                        case "25":
                        case "32":
                            //解压文件
                            try {
                                if (TextUtils.isEmpty(listItem.getSavePath())) {
                                    listItem.setSavePath(getSavePath(moduleItem.getId()));
                                }
                                String unZipPath = listItem.getUnZipPath();

                                //解压路径为空,解压到默认路径
                                if (TextUtils.isEmpty(unZipPath)) {
                                    unZipPath = getOpenPath(moduleItem.getId(), false);
                                }
                                ZipUtils.upZipFile(listItem.getSavePath(), unZipPath);
                                FileHelper.deleteFolder(listItem.getSavePath());

                                //删除多余的图片和音频文件
                                if (!"25".equals(mModelId)) {
                                    // Module 25 keeps its .jpg and .mp3 files. Modules 8 and 32
                                    // have them removed from the unpacked directory.
                                    FileHelper.deleteFileSuffix(unZipPath, ".jpg");
                                    FileHelper.deleteFileSuffix(unZipPath, ".mp3");
                                }

                                listItem.setOpenPath(unZipPath);

                                Common.addUpdateTime(moduleItem.getId(), moduleItem.getUpdateTime(), mBookId + "_" + mModelId);
                                unZipSuccess = true;
                            } catch (IOException e) {
                                DownloadManager.clearTask(taskInfo);
                                e.printStackTrace();
                                listItem.setDownloading(false);
                                listItem.setRightImage(R.drawable.download_module_icon);
                                listItem.setProgress(0);
                                listItem.setMsg("解压失败：" + Log.getStackTraceString(e));
                            }
                            break;
                        // Other modules use the downloaded file as it is. The open path is set to
                        // the expected location, and completion counts as success.
                        default:
                            unZipSuccess = true;
                            listItem.setOpenPath(getOpenPath(listItem.getModuleItem().getId(), false));
                            break;
                    }

                    mAdapter.notifyItemChanged(position);

                    if (unZipSuccess) {

                        // Only the download started most recently opens its row on completion, by
                        // reusing the item click handler with a null view.
                        if (moduleItem.getId().equals(lastDownloadId)) {

                            //最后点击下载的资源完成后直接打开
                            onItemClickListener.onItemClick(null, position);
                        }

                        // Successful downloads in modules 13, 25 and 29 also send a point event
                        // labelled with the module id and item id.
                        switch (mModelId) {
                            case "13":
                                BroadcastUtils.addPoint(TeachingAssistantsListActivity.this, "download_animation", mModelId, moduleItem.getId());
                                break;
                            case "25":
                                BroadcastUtils.addPoint(TeachingAssistantsListActivity.this, "download_game", mModelId, moduleItem.getId());
                                break;
                            case "29":
                                BroadcastUtils.addPoint(TeachingAssistantsListActivity.this, "download_video", mModelId, moduleItem.getId());
                                break;
                        }
                    }

                    break;

                //下载出错
                case 9:
                // Both error statuses log the cause before checking isFinishing, then clear the
                // task and the progress. A "Permission denied" message or a failure to create the
                // parent directory asks for storage permission. An unresolvable host asks to check
                // the network. Any other message, or a missing cause or message, gets the generic
                // retry text.
                case 10:
                    Throwable e = taskInfo.getRealCause();

                    LogUtils.e(Log.getStackTraceString(e));
                    if (isFinishing()) {
                        break;
                    }

                    DownloadManager.clearTask(taskInfo);
                    listItem.setDownloading(false);
                    listItem.setProgress(0);

                    String errorMsg = "";
                    if (taskInfo.getRealCause() != null && !TextUtils.isEmpty(taskInfo.getRealCause().getMessage())) {
                        if (TextUtils.equals(taskInfo.getRealCause().getMessage(), "Permission denied")) {
                            errorMsg = "请检查存储权限是否开启";
                        }
                        //网络错误，找不到服务器
                        else if (taskInfo.getRealCause().getMessage().contains("Unable to resolve host")) {
                            errorMsg = "请检查网络";
                        }
                        //无法创建文件
                        else if (taskInfo.getRealCause().getMessage().contains("Create parent directory failed")) {
                            errorMsg = "请检查存储权限是否开启";
                        }
                        else {
                            errorMsg = "下载失败,请检查网络或切换WiFi重试";
                        }
                    } else {
                        errorMsg = "下载失败,请检查网络或切换WiFi重试";
                    }
                    listItem.setMsg(errorMsg);
                    mAdapter.notifyItemChanged(position);
                    break;
            }
        }


        // Block completion events are received but not acted on.
        @Override
        public void blockComplete(DownloadManager.DownloadTaskInfo taskInfo, int position) {

        }
    };

    /**
     * 获取下载保存路径
     */
    private String getSavePath(String fileName) {

        // Builds the path the download is written to, per module. The zip modules 8, 25 and 32
        // pass the zip type and the name to the path helper and then append the name. Module ids
        // not listed return an empty string.
        String savePath = "";
        switch (mModelId) {
            case "13":
                savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + fileName;
                break;
            case "29":
                savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + fileName;
                break;
            case "25":
                savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, "zip", fileName) + fileName;
                break;
            case "8":
            case "32":
                savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", fileName) + fileName;
                break;
            case "coursetrain":
                savePath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadGrounding, fileName);
                break;

        }
        return savePath;
    }

    /**
     * 判断是否已经下载
     */
    private boolean isDownload(String fileName, boolean isJustName) {

        // A module with no open path counts as not downloaded.
        String savePath = getOpenPath(fileName, isJustName);
        if (TextUtils.isEmpty(savePath)) {
            return false;
        }

        // Zip modules need an existing directory that lists at least one entry. The listening
        // module needs a directory with a file count above zero. Every other module needs an
        // existing file at the path.
        switch (mModelId) {
            case "8":
            case "32":
            case "25":
                if (!FileHelper.isDirExist(savePath)) {
                    return false;
                }
                File file = new File(savePath);
                return !(file.listFiles() == null || file.listFiles().length == 0);
            case "coursetrain":
                return ((FileHelper.isDirExist(savePath) &&
                        FileHelper.getFileCount(savePath) > 0));
            default:
                return FileHelper.fileIsExists(savePath);
        }
    }


    /**
     * 获取打开资源路径
     */
    private String getOpenPath(String fileName, boolean isJustName) {

        // Builds where a downloaded item is opened from. Modules 13 and 29 append the name to
        // their directory, and module ids not listed return an empty string.
        String openPath = "";
        switch (mModelId) {
            case "13":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadPeiTaoYingYin) + fileName;
                break;
            case "29":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + fileName;
                break;
            case "25":
                // isJustName selects between two forms for the zip modules: passing the name to
                // the path helper, or the module directory plus the name plus a trailing slash.
                // Every call in this class passes false.
                if (isJustName) {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi, fileName);
                } else {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadQuWeiLianXi) + fileName + "/";
                }
                break;
            case "8":
            case "32":
                if (isJustName) {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, fileName);
                } else {
                    openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu) + fileName + "/";
                }
                break;
            case "coursetrain":
                openPath = DownLoadFileDefine.getSaveDownLoadPathByName(mBookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadWeiKeTang) + fileName;
                break;

        }

        return openPath;
    }

    /**
     * 开始下载,非WiFi环境下先提示
     */
    private void startDownload(String savePath, int position, int collapsingPosition, ModuleItem moduleItem) {

        // Off WiFi, the first download asks for confirmation and starts only if the user
        // continues. Declining starts nothing and leaves the prompt armed for the next attempt.
        if (isShowNoWifi && !Utils.isWifi(this)) {

            ConfirmDialog.showDialog(this, "", getResources().getString(R.string.not_wifi_tips),
                    "暂不下载", "继续下载", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            // Continuing disables the prompt, remembers the item so its completion
                            // opens the row, and starts the download with the same tag as the
                            // direct path below.
                            isShowNoWifi = false;
                            lastDownloadId = moduleItem.getId();
                            DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath()), savePath,
                                    1, new Object[]{collapsingPosition, position});
                            return true;
                        }
                    });
            return;
        }

        // The tag array carries the parent and row positions that the updater reads back.
        // lastDownloadId is set just before the start call, so a later start takes over the
        // auto-open.
        lastDownloadId = moduleItem.getId();
        DownloadManager.getImpl().startDownload(moduleItem.getOssFilePath(), Common.getRealUrl(moduleItem.getOssFilePath()), savePath,
                1, new Object[]{collapsingPosition, position});
    }

    /**
     * 打开对应的模块界面
     */
    private void openModuleActivity(int position, ModuleItem moduleItem, ModuleListItem moduleListItem) {
        // Routes by module id; ids not listed open nothing. The answer module opens the answer
        // gallery at the row's display index rather than its adapter position.
        switch (mModelId) {
            case "unitlistanswer":
                //列表答案
                openAnswer(moduleListItem.getIndex());
                break;
            case "coursetrain":
                // The listening module opens the material details for the tapped unit within the
                // assist book.
                startActivity(ListenerMaterialDetailsActivity.newIntent(this,assistBookId,moduleItem.getId(),moduleItem.getName()));
                break;
            case "13":
            case "29":
                // Modules 13 and 29 play the file at the row's open path, which is set only for
                // rows found on disk or downloaded here.
                startActivity(VideoPlayActivity.newIntent(this, mBookId, moduleItem.getName(), moduleListItem.getOpenPath(), false));
                break;
            case "20":
                // Module 20 takes the module id and title from the expanded parent and the
                // sub-unit from the tapped child, so it relies on a parent being open.
                startActivity(NewSpeech1Activity.newIntent(this, mUserId, mBookId, mAdapter.getItem(expandedPostion).getModuleItem().getId(),
                       mAdapter.getItem(expandedPostion).getTitle(), moduleListItem.getModuleSubUnitItem(), false, false));
                break;
            case "23":
                startActivity(WordDictationShowActivity.newIntent(this,mBookId, mModelId, moduleItem.getId(),moduleItem.getName(),false));
                break;
            case "25":
                //跳转页面
                startActivity(PractiseActivity.newIntent(this, mBookId, moduleItem.getUnitId(), moduleItem.getId(), moduleItem.getOssFilePath(), moduleItem.getUpdateTime(), false));
                break;
            case "26":
                startActivity(BaseQuestionActivity.newIntent(this, mBookId, moduleItem.getId(), moduleItem.getName(), false));
                break;
            case "47":
                //配音资源
                if (moduleListItem.getDubbingShowResourceBean() != null) {
                    // Module 47 opens the dubbing screen with the resource id and its authority
                    // value. Rows without a dubbing bean open nothing.
                    String resourceId = moduleListItem.getDubbingShowResourceBean().getId();
                    int authority = moduleListItem.getDubbingShowResourceBean().getAuthority();
                    Bundle bundle = new Bundle();
                    bundle.putString("id", resourceId);
                    bundle.putInt("authority", authority);
                    BroadcastUtils.openActivity(this, 6, bundle);
                }
                break;
            case "48":
                //预览答案图片
                mAnswerImageList = new ArrayList<>();
                // Module 48 replaces the shared answer image list with at most the tapped row's
                // image, then previews it. A row without an image previews an empty list.
                if (mAdapter.getItem(position).getModuleItem() != null && !TextUtils.isEmpty(mAdapter.getItem(position).getModuleItem().getImage())) {
                    mAnswerImageList.add(mAdapter.getItem(position).getModuleItem().getImage());
                }
                PhotoPreviewIntent previewIntent = new PhotoPreviewIntent(this);
                previewIntent.setTypes(2);
                previewIntent.setPhotoPaths(mAnswerImageList);
                startActivity(previewIntent);
                break;
            case "49":
                startActivity(BaseQuestionActivity.newIntent(this, mBookId, moduleItem.getId(), moduleItem.getName(), true));
                break;
            case "50":
                //每日复习
                startActivity(ReviewMainActivity.newIntent(this,moduleItem.getId(),mBookId,moduleItem.getUnitName()));
                break;
            case "51":
                //单元自测
                if (mAdapter.getItem(position).getExamListBean() != null) {
                    // Module 51 opens the unit test only for rows that carry an exam. The unit id
                    // stored as the row id by collapsingClick is passed along with the exam id and
                    // name.
                    startActivity(UnitTestActivity.newIntent(this, mBookId, mAdapter.getItem(position).getExamListBean().getExamId(),
                            moduleListItem.getUnitName(), moduleListItem.getId(), mAdapter.getItem(position).getExamListBean().getExamName()));
                }
                break;
        }
    }

    /**
     * Answer image paths in display order. openAnswer fetches them only while this list is null or
     * empty.
     */
    private ArrayList<String> mAnswerImageList;

    /**
     * 打开列表答案
     *
     * @param position 当前显示的答案序号
     */
    private void openAnswer(int position) {
        // On a first call, the answers are fetched and matched to the list, and then the method
        // calls itself to show them. Later calls preview right away at the given index.
        if (mAnswerImageList == null || mAnswerImageList.size() == 0) {
            // The loading indicator is hidden in both the success and the error callback.
            showLoading();
            mPresenter.getAssistAnswer(assistBookId, new BaseHttpViewListener<ModuleQuestionItem>() {
                @Override
                public void setSuccess(@Nullable ModuleQuestionItem t, @Nullable List<ModuleQuestionItem> ts, int whichRequest, Object... results) {
                    hideLoading();
                    if (ts != null && !ts.isEmpty()) {
                        if (mAnswerImageList == null) {
                            mAnswerImageList = new ArrayList<>();
                        }

                        //单元ID与图片路径 键值对
                        HashMap<String, String> answerPathMap = new HashMap<>(ts.size());
                        // Builds a map from unit id to image path. If two answers share a unit id,
                        // the later one wins.
                        for (int i = 0; i < ts.size(); i++) {
                            answerPathMap.put(ts.get(i).getUnitId(), ts.get(i).getFilePath());
                        }
                        // Walks the adapter rows that carry a module item, in list order, adding
                        // one path per unit so the image list lines up with the display indexes.
                        // Spacer rows have no module item and are skipped.
                        if(answerPathMap.size() > 0) {
                            for (int i = 0; i < mAdapter.getListData().size(); i++) {
                                if(mAdapter.getListData().get(i).getModuleItem() != null){
                                    //没购买的就不需要了
                                    if(mAdapter.getListData().get(i).isNeedBuy()){
                                        // The walk stops at the first locked unit. For example,
                                        // with units indexed 0, 1 and 2 where only index 2 is
                                        // locked, two paths are collected.
                                        break;
                                    }
                                    String unitId = mAdapter.getListData().get(i).getModuleItem().getId();
                                    mAnswerImageList.add(answerPathMap.get(unitId));
                                }
                            }
                        }

                        // The recursive call happens only when at least one path was collected. If
                        // no unlocked unit matched, nothing opens and the next tap fetches again.
                        if (mAnswerImageList != null && mAnswerImageList.size() > 0) {
                            openAnswer(position);
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... results) {
                    hideLoading();
                    // On failure, the user can leave the screen or retry with the same index.
                    ConfirmDialog.showDialog(TeachingAssistantsListActivity.this, "获取单元答案失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            openAnswer(position);
                            return true;
                        }
                    });
                }
            });
        } else {
            // The gallery opens on the collected paths, starting at the requested display index.
            PhotoPreviewIntent intent = new PhotoPreviewIntent(this);
            intent.setTypes(2);
            intent.setPhotoPaths(mAnswerImageList);
            intent.setCurrentItem(position);
            this.startActivity(intent);
        }
    }

    /**
     * 判断条目是否需要购买
     * 1、特定渠道和老师版不做权限控制
     * 2、已有书本资源或是会员时不需要购买
     * 3、在book_module_permission里按free_count判断：-1 需要购买，0 不需要购买，n 代表前n个免费
     * 4、没有模块权限信息时按模块判断
     */
    private boolean isNeedBuy(int itemPosition) {
        //特定渠道不做权限控制
        if("yybstu".equals(GloableParams.getChannel())){
            // One channel value turns off all locks.
            return false;
        }
        //老师版不做权限控制
        if(GloableParams.isIsTeacherApp()){
            // The teacher app never locks rows.
            return false;
        }
        // Locks apply only when the user has neither this book's resource record nor a qualifying
        // membership. isIsPtMember always qualifies; the gold membership qualifies only outside
        // junior high school.
        boolean isNeedBuy = false;
        //没有书本资源且不是会员
        if (!((bookItem != null && bookItem.getMyResourceItem() != null) || GloableParams.isIsPtMember() || (GloableParams.isIsGlodMember() && !GloableParams.isJuniorHighSchool()))) {
            //在该用户的book_module_permission里，判断free_count
            BookModelPermissionItem item = null;
            // The permission entry is the first whose module id equals realModelId. With no list
            // or no match, the module-based fallback below decides.
            if (bookItem.getBookModuleInfoList() != null) {
                for (int i = 0; i < bookItem.getBookModuleInfoList().size(); i++) {
                    if (bookItem.getBookModuleInfoList().get(i).getModuleId().equals(realModelId)) {
                        item = bookItem.getBookModuleInfoList().get(i);
                        break;
                    }
                }
            }
            //根据书本ID+模块ID判断是否属于收费模块
            if (item != null) {
                // A permission entry with no current user locks the row.
                if(GloableParams.getCurrUser() == null){
                    return true;
                }
                // Users of types 1 to 4 use the entry's free count. Type 0 and any other type lock
                // the row.
                int type = GloableParams.getCurrUser().getType();
                //根据免费数量决定
                int freeCount;
                switch (type) {
                    case 1:
                        freeCount = item.getFreeCount();
                        break;
                    case 2:
                        freeCount = item.getFreeCount();
                        break;
                    case 3:
                        freeCount = item.getFreeCount();
                        break;
                    case 4:
                        freeCount = item.getFreeCount();
                        break;
                    case 0:
                    default:
                        return true;

                }
                // A free count of -1 locks every item, and 0 locks none. A positive n frees the
                // first n; with n = 2, indexes 0 and 1 are free and index 2 onward is locked.
                if(freeCount == -1){
                    isNeedBuy = true;
                }else if(freeCount == 0){
                    isNeedBuy = false;
                }else{
                    isNeedBuy = (itemPosition > freeCount - 1) ? true : false;
                }
            } else {
                // Without a permission entry, the listed module ids are free. Any other module
                // frees only indexes 0 and 1, locking 2 and above.
                switch (mModelId) {
                    case "unitlistanswer":
                    case "13":
                    case "26":
                    case "32":
                    case "48":
                    case "49":
                    case "50":
                    case "51":
                        isNeedBuy = false;
                        break;
                    default:
                        //前两个免费
                        if (itemPosition > 1) {
                            isNeedBuy = true;
                        } else {
                            isNeedBuy = false;
                        }
                        break;
                }
            }
        }
        return isNeedBuy;
    }


    /**
     * The empty body replaces the base handler without calling it, so results returned to this
     * activity are dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void onDestroy() {
        // Tears down what initView set up. The local receiver is unregistered first, and downloads
        // are paused with the same value 1 that startDownload passes.
        if(refreshBookReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
        }
        // The updater is detached after pausing, then HttpUtil's desctroy runs before the base
        // class finishes destruction.
        DownloadManager.getImpl().pauseAll(1);
        DownloadManager.getImpl().removeUpdater(downloadStatusUpdater);
        HttpUtil.getInstance().desctroy();
        super.onDestroy();
    }
}
