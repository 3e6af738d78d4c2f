/*
 * Shows the speech-evaluation units of one book module as an expandable list and gates each unit
 * behind free-count, membership or teacher-level checks. Loading is a strict chain of asynchronous
 * calls: initData → getBookInfo (fetches the book unless cached) → getUserResource (fetches
 * ownership for students) → getListData (fetches scores, continuing even on failure) →
 * loadModuleList (fetches units, merges scores and builds the adapter). Clicks go through
 * onItemClickListener, which either shows a purchase or upgrade prompt, expands a unit via
 * collapsingClick, or launches a practice screen via openModuleActivity. openModuleActivity also
 * records the study position in a local table that getPosition reads back to mark the last unit.
 * The flow shares several mutable fields: expandedPostion (the open header row), freeCount
 * (rewritten by isNeedBuy), needOpenUnitPosition (auto-open target) and unitItems (rows passed to
 * the next screens).
 */
package com.evrovo.book.newspeech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.R;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.newspeech.adapter.NewSpeechListAdapter;
import com.evrovo.book.newspeech.bean.SpeechScoreBean;
import com.evrovo.common.AppManager;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookColumnBean;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.database.SQLBookModuleStudyPosition;
import com.evrovo.framework.database.bean.BookModuleStudyPosition;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.RechargeVipDialog;
import com.evrovo.framework.dialog.TchConfirmDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.recyclerview.TopSmoothScroller;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The presenter type parameter makes mPresenter a ModulePresenter, which serves both the score
 * request and the unit-list request; book lookups go through the separate bookPresenter.
 */
public class NewSpeechListFragment extends BaseFragment<ModulePresenter> {

    private MRecyclerView mRecyclerView;
    /**
     * Stays null until the first successful unit load, and the error handlers use this to choose
     * their display: a toast when a list is already on screen, a full-page tip when nothing has
     * been shown yet.
     */
    NewSpeechListAdapter mAdapter;

    String mBookId;
    String mModelId;
    private String mGrade;
    private String unitId;


    /**
     * Either the globally cached book (when its id matches and it carries module info) or the
     * result of getBook; its MyResourceItem holds the student's ownership record that isNeedBuy
     * reads.
     */
    BookInfoItem bookItem;
    private List<ModuleItem> data;
    /**
     * Adapter position of the currently expanded unit header, or -1 when none is open; reset to -1
     * on every unit load because the rows are rebuilt from scratch.
     */
    private int expandedPostion = -1;
    /**
     * Score entries from the last successful score request, possibly null; a failed request leaves
     * the value from any earlier load in place.
     */
    private List<SpeechScoreBean> speechScores;
    /**
     * Teacher level cached by getTchLevel; -1 means not yet computed, and the click gating reads
     * this field directly rather than calling getTchLevel.
     */
    private int tchLevel = -1;
    /**
     * Number of leading units that are free, starting at 2; isNeedBuy overwrites it whenever it
     * finds a free count in the book's permission data, which also changes the gating in
     * onItemClickListener.
     */
    private int freeCount = 2;

    /**
     * Taken from the unit-list response on each load and passed unchanged to
     * NewSpeechListActivity.
     */
    private String peopleTotal;

    /**
     * Entry source read from the arguments (0 when absent) and forwarded to NewSpeechListActivity.
     */
    private int mStartSource;

    /**
     * Packs the ids and source into the arguments bundle that initViewsAndEvents reads back; the
     * listener is assigned straight to the field rather than stored in the bundle.
     */
    public static NewSpeechListFragment newInstance(String bookId, String modelId,
                                                    String grade, String unitId, int startSource, DetailsListener detailsListener) {
        NewSpeechListFragment fragment = new NewSpeechListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("modelId", modelId);
        bundle.putString("grade", grade);
        bundle.putString("unitId", unitId);
        bundle.putInt("startSource", startSource);
        fragment.detailsListener = detailsListener;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Registers for RefreshNewSpeechSubmitEvent; detoryViewAndThing unregisters it, so the two
        // must stay paired.
        EventBus.getDefault().register(this);
        // Both presenters must exist before initData runs at the end of this method, since the
        // load chain calls them straight away.
        mPresenter = new ModulePresenter(this);
        bookPresenter = new BookPresenter(this);

        // getArguments() is used without a null check, so the fragment must be created through
        // newInstance.
        mBookId = getArguments().getString("bookId");
        mModelId = getArguments().getString("modelId");
        mGrade = getArguments().getString("grade");
        unitId = getArguments().getString("unitId");
        mStartSource = getArguments().getInt("startSource", 0);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, rows inserted and removed by collapsingClick and refreshed with
        // notifyItemChanged appear without animation.
        mRecyclerView.setItemAnimator(null);
        // Pull-to-refresh and a tap on an error tip both restart the whole load chain; load-more
        // does nothing because the unit list is fetched in one piece.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                initData();
            }
        });
        mRecyclerView.showLoading();

        // A local broadcast with this action tells the screen that the book permission changed,
        // for example after a purchase elsewhere in the app.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.book.REFRESHBOOKPERMISSION");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("com.evrovo.book.REFRESHBOOKPERMISSION".equals(intent.getAction())) {

                    // Clearing only the ownership record keeps the cached book but forces
                    // getUserResource to fetch ownership again for students before the list is
                    // rebuilt.
                    if (bookItem != null) {
                        bookItem.setMyResourceItem(null);
                    }
                    initData();
                }
            }
        };
        // Registered with the activity's LocalBroadcastManager and unregistered in
        // detoryViewAndThing.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshBookReceiver, intentFilter);

        // The global book is reused only when its id equals mBookId and its module info list is
        // present; otherwise bookItem stays null and getBookInfo fetches it.
        if (GloableParams.getBookInfoItem() != null && GloableParams.getBookInfoItem().getId().equals(mBookId)) {
            if (GloableParams.getBookInfoItem().getBookModuleInfoList() != null) {
                bookItem = GloableParams.getBookInfoItem();
            }
        }

        initData();
    }

    /**
     * Delivered on the main thread after a speech submission, so the whole chain runs again and
     * the scores and progress shown here are refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshNewSpeechSubmitEvent refreshNewSpeechSubmitEvent){
        initData();
    }

    /**
     * Single entry point for every reload; each call re-runs all steps after the book fetch,
     * including the score and unit requests.
     */
    private void initData() {
        getBookInfo();
    }

    /**
     * Skips the network when bookItem is already set, for example after the first load or when the
     * global cache matched.
     */
    private void getBookInfo() {
        if (bookItem == null) {
            bookPresenter.getBook(mBookId, new BaseHttpViewListener<BookInfoItem>() {
                @Override
                public void setSuccess(@Nullable BookInfoItem bookItem, @Nullable List<BookInfoItem> list, int totalPage, Object... obj) {
                    // A successful response with a null book opens a dialog instead of continuing:
                    // the left button finishes the host activity, the right button calls
                    // getBookInfo again.
                    if (bookItem != null) {
                        NewSpeechListFragment.this.bookItem = bookItem;
                        getUserResource();
                    } else {
                        ConfirmDialog.showDialog(mActivity, "", "获取书本信息失败", "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                mActivity.finish();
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
                public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                    // Stops any pull-to-refresh indicator before choosing how to show the error.
                    mRecyclerView.refreshComplete();
                    if (mAdapter != null) {
                        // Errors are classified by substring of the message: one text marks a
                        // timeout, another marks no connection, and anything else is shown as the
                        // raw message.
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            showNetErrorToast("网络不给力,请稍后再试");
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            showNetErrorToast("没有连接到网络");
                        } else {
                            showToast(httpErrorItem.getMsg());
                        }

                    } else {
                        if (httpErrorItem.getMsg().contains("连接超时")) {
                            // The no-network tip uses id 2, view type 0 and a 118 by 98 dp image
                            // converted to pixels; tapping it reaches tipsClick and reloads.
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                    .setTipsText("网络不给力点击重试"));
                            mRecyclerView.showNoNetwork();
                        } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                    .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                    .setTipsText("没有连接到网络"));
                            mRecyclerView.showNoNetwork();
                        } else {
                            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                        }
                    }
                }
            });
        } else {
            getUserResource();
        }
    }

    /**
     * 获取用户资源
     */
    private void getUserResource() {
        // Teachers skip the ownership lookup; their gating in isNeedBuy depends only on free count
        // and teacher level.
        if (GloableParams.isIsTeacherApp()) {//老师
            getListData();
        } else {
            // Ownership already known, either from an earlier load or because the broadcast
            // receiver did not clear it.
            if (bookItem.getMyResourceItem() != null) {
                getListData();
            } else {
                // Requests ownership of this book for the current user, with module ids "0" and
                // mModelId and resource type "0".
                String[] moduleId = {"0", mModelId};
                AppManager.getInstance().getMyResouce(new String[]{"0"}, new String[]{mBookId}, moduleId, GloableParams.getCurrUserId(), new BaseHttpViewListener<MyResourceItem>() {
                    @Override
                    public void setSuccess(@Nullable MyResourceItem myResourceItem, @Nullable List<MyResourceItem> list, int i, Object... objects) {
                        //书本拥有状态
                        if (list != null && !list.isEmpty()) {
                            bookItem.setMyResourceItem(list.get(0));
                        }
                        // The list loads whether or not ownership was found; locking is decided
                        // later by isNeedBuy.
                        getListData();
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                        mRecyclerView.refreshComplete();
                        if (mAdapter != null) {
                            if (httpErrorItem.getMsg().contains("连接超时")) {
                                showNetErrorToast("网络不给力,请稍后再试");
                            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                                showNetErrorToast("没有连接到网络");
                            } else {
                                showToast(httpErrorItem.getMsg());
                            }

                        } else {
                            if (httpErrorItem.getMsg().contains("连接超时")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                        .setTipsText("网络不给力点击重试"));
                                mRecyclerView.showNoNetwork();
                            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                        .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                        .setTipsText("没有连接到网络"));
                                mRecyclerView.showNoNetwork();
                            } else {
                                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                            }
                        }
                    }
                });
            }
        }
    }

    private void getListData() {
        // Fetches the user's scores for this screen before the units, so that loadModuleList can
        // attach them to sub-units.
        mPresenter.oralunitindexmyscore(new BaseHttpViewListener<SpeechScoreBean>() {

            @Override
            public void setSuccess(@Nullable SpeechScoreBean speechScoreBean, @Nullable List<SpeechScoreBean> list, int i, Object... objects) {
                // May be null; loadModuleList checks for empty before merging.
                speechScores = list;
                loadModuleList();
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
                // A score failure is not fatal: the user sees the message and units still load,
                // using whatever speechScores held before.
                loadModuleList();
            }
        });
    }

    private void loadModuleList() {
        // Builds the whole flat row list and a new adapter from the module's unit configuration,
        // then may auto-open a unit.
        mPresenter.getModuleListByModuleId(bookItem, mModelId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem data, @Nullable List<ModuleItem> list, int i, Object... objects) {
                // A null payload shows a full-page tip only when no list is on screen yet, and
                // always shows a toast, then stops without touching the adapter.
                if (data == null) {
                    mRecyclerView.refreshComplete();
                    if (mAdapter == null) {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("数据异常！"));
                    }
                    showToast("数据异常！");
                    return;
                }
                expandedPostion = -1;
                List<ModuleItem> moduleUnitConfigList = data.getModuleUnitConfigList();
                peopleTotal = data.getPeopleTotal();

                // Ends the refresh indicator before the rows are rebuilt.
                mRecyclerView.refreshComplete();
                List<ModuleListItem> moduleListItemList = new ArrayList<>();
                // The data field and moduleUnitConfigList point at the same list, so setLock
                // further down changes the same ModuleItem objects used for the rows.
                NewSpeechListFragment.this.data = moduleUnitConfigList;
                // A new layout manager is set on each load, which resets scrolling before the new
                // adapter is attached.
                mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
                // Score merging runs only when both the score list and the unit list are
                // non-empty.
                if (!TextTools.isEmpty(speechScores) && !TextTools.isEmpty(moduleUnitConfigList)) {
                    for (ModuleItem moduleItem : moduleUnitConfigList) {
                        List<ModuleSubUnitItem> subUnit = null;
                        if (moduleItem != null) {
                            subUnit = moduleItem.getSubUnit();
                        }
                        if (TextTools.isEmpty(subUnit)) {
                            continue;
                        }
                        for (ModuleSubUnitItem subUnitItem : subUnit) {
                            // Only sub-units with pType "1" and a non-empty parent id receive a
                            // score; each takes the first score entry whose id equals its parent
                            // id, and the inner loop stops at that match.
                            if (subUnitItem != null && "1".equals(subUnitItem.getpType()) && !TextUtils.isEmpty(subUnitItem.getParentId())) {
                                for (SpeechScoreBean scoreBean : speechScores) {
                                    if (scoreBean != null && !TextUtils.isEmpty(scoreBean.getId())) {
                                        if (subUnitItem.getParentId().equals(scoreBean.getId())) {
                                            subUnitItem.setScore(scoreBean.getScore());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The module's schedule value is updated with the number of score entries
                    // before the data reaches detailsListener.
                    data.setMySchedule(data.getMySchedule()+speechScores.size());
                }

                // The listener sees the module after scores have been merged but before lock flags
                // are set on the units.
                if (detailsListener != null) {
                    detailsListener.showDetails(data);
                }
                if (!TextTools.isEmpty(moduleUnitConfigList)) {
                    for (int j = 0; j < moduleUnitConfigList.size(); j++) {

                        // Stores the result of isNeedBuy on the unit itself; isNeedBuy may also
                        // update freeCount as a side effect, so freeCount settles on the first
                        // iteration.
                        NewSpeechListFragment.this.data.get(j).setLock(isNeedBuy(j));

                        ModuleItem moduleItem = moduleUnitConfigList.get(j);
                        // A unit counts as collapsible when any of its child lists is non-null,
                        // even an empty one, and collapsible units get view type 0 while the rest
                        // get type 1.
                        ModuleListItem moduleListItem = new ModuleListItem()
                                .setTitle(moduleItem.getName())
                                .setIndex(j)
                                .setCollapsing((moduleItem.getQuestionList() != null) || (moduleItem.getResourceList() != null) || (moduleItem.getSubUnit() != null) ||
                                        (moduleItem.getDubbingList() != null) || (moduleItem.getExamList() != null) || (moduleItem.getSonUnits() != null))
                                .setModuleItem(moduleItem)
                                .setNeedDownload(!TextUtils.isEmpty(moduleItem.getOssFilePath()))
                                .setRightImage(R.drawable.blue_next_button);
                        moduleListItem.setItemViewType(moduleListItem.isCollapsing() ? 0 : 1);
                        // Locked units swap the arrow for the lock icon and are flagged as needing
                        // purchase; the click gating still runs its own checks.
                        if (isNeedBuy(j)) {
                            moduleListItem.setRightImage(R.drawable.yellow_lock_icon);//需要购买以后才可以
                            moduleListItem.setNeedBuy(true);
                        }
                        moduleListItem.setModuleId(mModelId);

                        // Each collapsible unit adds four rows: two marker rows with view types -1
                        // and -3, the header, then a -4 marker, with one more -1 after the last
                        // unit. With two collapsible units the headers land at positions 2 and 6,
                        // and the trailing marker at 8.
                        if (moduleListItem.isCollapsing()) {
                            moduleListItemList.add(new ModuleListItem().setItemViewType(-1));
                            moduleListItemList.add(new ModuleListItem().setItemViewType(-3));
                            moduleListItemList.add(moduleListItem);
                            // When a unitId was passed in, the header matching it becomes the
                            // auto-open target; until a match is found the first header taken is
                            // kept as a fallback. The field is not reset between loads, so a later
                            // load can only replace the fallback by a match.
                            if (!TextUtils.isEmpty(unitId)) {
                                if (unitId.equals(moduleItem.getUnitId())) {
                                    needOpenUnitPosition = moduleListItemList.size() - 1;
                                } else {
                                    if (needOpenUnitPosition == -1) {
                                        needOpenUnitPosition = moduleListItemList.size() - 1;
                                    }
                                }
                            }
                            moduleListItemList.add(new ModuleListItem().setItemViewType(-4));
                            if (j == moduleUnitConfigList.size() - 1) {
                                moduleListItemList.add(new ModuleListItem().setItemViewType(-1));
                            }
                        } else {
                            // A non-collapsible unit adds itself and then one -1 marker row, and
                            // it follows the same auto-open target rule as headers.
                            moduleListItemList.add(moduleListItem);
                            if (!TextUtils.isEmpty(unitId)) {
                                if (unitId.equals(moduleItem.getUnitId())) {
                                    needOpenUnitPosition = moduleListItemList.size() - 1;
                                } else {
                                    if (needOpenUnitPosition == -1) {
                                        needOpenUnitPosition = moduleListItemList.size() - 1;
                                    }
                                }
                            }
                            moduleListItemList.add(new ModuleListItem().setItemViewType(-1));
                        }
                    }
                }
                // Reads the last saved study position so the adapter can mark where the user left
                // off; requires a logged-in user.
                BookModuleStudyPosition bookModuleStudyPosition = getPosition();
                // A fresh adapter replaces any earlier one on every load, which also drops any
                // expanded state.
                mAdapter = new NewSpeechListAdapter(mActivity, moduleListItemList, bookModuleStudyPosition,
                        mModelId, mBookId, 0,
                        new OnBaseRecyclerViewChildClick() {
                            @Override
                            public void childClick(int position, int id) {
                                // Child view clicks use the currently expanded header's unit, so
                                // they assume a unit is open.
                                if (mAdapter.getItem(position) == null) {
                                    return;
                                }
                                ModuleListItem item = mAdapter.getItem(position);
                                ModuleItem collapsingItem = mAdapter.getItem(expandedPostion).getModuleItem();

                                // The clicked row is given the book id and the expanded unit
                                // before being passed to the next screen.
                                item.setResourceId(mBookId);
                                item.setModuleItem(collapsingItem);

                                ModuleSubUnitItem moduleSubUnitItem = item.getModuleSubUnitItem();
                                // An id of -1 from the adapter opens the practice report for the
                                // sub-unit's parent id, passing the unit name (empty if the unit
                                // is null) and the rows in unitItems.
                                if (id == -1) {
                                    startActivity(NewSpeechReadPracticeReportActivity
                                            .newIntent(mActivity, collapsingItem != null ? collapsingItem.getUnitName() : "",
                                                    moduleSubUnitItem.getParentId(), moduleSubUnitItem.getName(), item, unitItems));
                                } else if (mAdapter.getItemViewType(position) == 1) {
                                    if (TextUtils.isEmpty(item.getOpenPath())) {
                                        onItemClickListener.onItemClick(null, position);
                                    }
                                }
                            }
                        });
                // The same listener serves row taps and the auto-open calls made from this class.
                mAdapter.setOnItemClickListener(onItemClickListener);
                mRecyclerView.setAdapter(mAdapter);
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                // Simulates a tap on the target row; for a header this goes to collapsingClick,
                // which then taps its first sub-unit, so the user lands directly in practice.
                if (needOpenUnitPosition != -1) {
                    onItemClickListener.onItemClick(null, needOpenUnitPosition);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... obj) {
                mRecyclerView.refreshComplete();
                if (mAdapter != null) {
                    if (httpErrorItem.getMsg().contains("连接超时")) {
                        showNetErrorToast("网络不给力,请稍后再试");
                    } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                        showNetErrorToast("没有连接到网络");
                    } else {
                        showToast(httpErrorItem.getMsg());
                    }

                } else {
                    if (httpErrorItem.getMsg().contains("连接超时")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("网络不给力点击重试"));
                        mRecyclerView.showNoNetwork();
                    } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                        mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(com.evrovo.framework.R.drawable.icon_no_network).setId(2).setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("没有连接到网络"));
                        mRecyclerView.showNoNetwork();
                    } else {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
                    }
                }
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }


    /**
     * Dispatches by row view type: 0 is a collapsible unit header, 1 is a sub-unit or plain unit
     * row; marker rows match no case and do nothing.
     */
    MRecyclerAdapter.OnItemClickListener onItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mAdapter.getItem(position) == null) {
                return;
            }
            ModuleListItem item = mAdapter.getItem(position);
            switch (mAdapter.getItemViewType(position)) {
                case 0:
                    //老师
                    if (GloableParams.isIsTeacherApp()) {
                        // For teachers, headers with index below freeCount always expand; with
                        // freeCount 2, indexes 0 and 1 are open and index 2 goes through the level
                        // checks.
                        if (item.getIndex() >= freeCount) {
                            String moduleId = mModelId;
                            // A teacher with level below 1 and at least 2000 experience is sent to
                            // screen 114; otherwise TchConfirmDialog decides from module and level
                            // whether to prompt or expand.
                            if ((tchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000)){
                                BroadcastUtils.openActivity(mActivity, 114,null);
                            } else if (TchConfirmDialog.needShow(moduleId, tchLevel)) {
                                TchConfirmDialog.showDialog(mActivity, moduleId);
                            } else {
                                collapsingClick(position);
                            }
                        } else {
                            collapsingClick(position);
                        }

                        return;
                    }
                    // Students expand freely when freeCount is 0 (everything free), when the unit
                    // is among the first freeCount, or when they are PT members.
                    if (freeCount == 0 || item.getIndex() < freeCount || GloableParams.isIsPtMember()) {
                        collapsingClick(position);
                        return;
                    }
                    // Junior high grades always get the recharge dialog here, even gold members,
                    // while other grades let gold members expand.
                    if (GloableParams.isJuniorHighSchool(mGrade)){
                        RechargeVipDialog.showDialog(mActivity, "english", "", source -> {
                            // The click is recorded in stats before the member page opens.
                            StatsMgr.addClickEvent("english", "2000", "语音评测（新）", "200001",
                                    "开通会员弹出页", "20000101", "现在就去");
                            // Module id "367" is replaced by "802" when opening the member page
                            // from this branch only.
                            BroadcastUtils.openMemberActivity(mActivity, "367".equals(mModelId) ? "802" : mModelId, source);
                        });
                    }else {
                        if (GloableParams.isIsGlodMember()) {
                            collapsingClick(position);
                        } else {
                            RechargeVipDialog.showDialog(mActivity, "english", "", source -> {
                                StatsMgr.addClickEvent("english", "2000", "语音评测（新）", "200001",
                                        "开通会员弹出页", "20000101", "现在就去");
                                BroadcastUtils.openMemberActivity(mActivity, mModelId, source);
                            });
                        }
                    }
                    break;
                // Type 1 rows launch practice rather than expand.
                case 1:
                    if (mAdapter.getItem(position) == null) {
                        return;
                    }
                    if (GloableParams.isIsTeacherApp()) {

                        // Teachers open directly when the row position is below twice freeCount or
                        // the unit index is below freeCount; with freeCount 2 that is positions 0
                        // to 3.
                        if (position < freeCount * 2 || item.getIndex() < freeCount) {
                            openModuleActivity(item);
                            return;
                        }
                        String moduleId = mModelId;

                        if ((tchLevel < 1 && GloableParams.getOtherInfoBean().getExperience() >= 2000)){
                            BroadcastUtils.openActivity(mActivity, 114,null);
                        } else if (TchConfirmDialog.needShow(moduleId)) {
                            TchConfirmDialog.showDialog(mActivity, moduleId);
                        } else {
                            openModuleActivity(item);
                        }
                        return;
                    }

                    //判断是否需要购买
                    if (isNeedBuy(item.getIndex())) {

                        // Both grade branches currently show the same recharge dialog and open the
                        // member page with mModelId.
                        if (GloableParams.isJuniorHighSchool(mGrade)){
                            RechargeVipDialog.showDialog(mActivity, "english", "", source -> {
                                StatsMgr.addClickEvent("english", "2000", "语音评测（新）", "200001",
                                        "开通会员弹出页", "20000101", "现在就去");
                                BroadcastUtils.openMemberActivity(mActivity, mModelId, source);
                            });
                        }else {
                            RechargeVipDialog.showDialog(mActivity, "english", "", source -> {
                                StatsMgr.addClickEvent("english", "2000", "语音评测（新）", "200001",
                                        "开通会员弹出页", "20000101", "现在就去");
                                BroadcastUtils.openMemberActivity(mActivity, mModelId, source);
                            });
                        }
                    } else {
                        openModuleActivity(item);
                    }
                    break;
            }
        }
    };

    /**
     * Adapter position of the unit to open automatically after loading, or -1 for none; set in
     * loadModuleList.
     */
    private int needOpenUnitPosition = -1;


    /**
     * 收缩栏点击事件
     */
    private void collapsingClick(int position) {

        if (mAdapter.getItem(position) == null) {
            return;
        }
        if (mAdapter.getItem(position).getModuleItem() == null) {
            return;
        }
        if (expandedPostion != -1) {
            ModuleListItem expandedItem = mAdapter.getItem(expandedPostion);
            if (expandedItem == null) {
                return;
            }
            expandedItem.setExpanded(false);
            mAdapter.notifyItemChanged(expandedPostion);
            if (expandedItem.getChildCount() > 0) {
                // Children are deleted from the highest index down so the lower indices still
                // point at the right rows while deleting.
                for (int i = expandedPostion + expandedItem.getChildCount(); i > expandedPostion; i--) {
                    mAdapter.delete(i);
                }
            }
            // Tapping the open header again only collapses it and clears expandedPostion.
            if (expandedPostion == position) {
                expandedPostion = -1;
                return;
            } else if (expandedPostion < position && expandedItem.getChildCount() > 0) {
                position -= expandedItem.getChildCount();
            }
        }
        expandedPostion = position;
        if (mAdapter.getItem(expandedPostion) != null) {
            mAdapter.getItem(expandedPostion).setExpanded(true);
            mAdapter.notifyItemChanged(expandedPostion);

            ModuleItem collapsingItem = mAdapter.getItem(expandedPostion).getModuleItem();

            // All child rows share the parent's lock state, computed once from the header's unit
            // index.
            boolean needBuy = isNeedBuy(mAdapter.getItem(expandedPostion).getIndex());

            if (collapsingItem.getSubUnit() != null) {
                // Rebuilt for every expansion, so it only holds rows of the currently open unit.
                unitItems = new ArrayList<>();
                for (int j = 0; j < collapsingItem.getSubUnit().size(); j++) {
                    ModuleListItem item = new ModuleListItem()
                            .setCollapsing(true)
                            .setModuleIconRes(R.drawable.circle_gray_shape)
                            .setShowTopLine(true)
                            .setIndex(mAdapter.getItem(expandedPostion).getIndex())
                            .setModuleSubUnitItem(collapsingItem.getSubUnit().get(j))
                            .setCollapsingPosition(expandedPostion)
                            .setItemViewType(1)
                            .setScore(collapsingItem.getSubUnit().get(j).getScore())
                            .setTitle(collapsingItem.getSubUnit().get(j).getName())
                            .setsType(collapsingItem.getSubUnit().get(j).getpType())
                            .setRightImage(needBuy ? R.drawable.yellow_lock_icon : R.drawable.blue_next_button)
                            .setSub("");

                    // Sub-units are inserted directly after the header in their original order.
                    mAdapter.add(expandedPostion + j + 1, item);

                    // Only pType "1" rows are collected into unitItems, the list passed to the
                    // report and practice screens.
                    if ("1".equals(collapsingItem.getSubUnit().get(j).getpType())) {
                        unitItems.add(item);
                    }

                }

                // While an auto-open target is set, expanding a unit also taps its first sub-unit
                // row.
                if (needOpenUnitPosition != -1) {
                    onItemClickListener.onItemClick(null, expandedPostion + 1);
                }
            }
            // Scrolls the header to the top of the screen with TopSmoothScroller, guarded against
            // a position outside the row list.
            if (position >= 0 && position <= mAdapter.getListData().size()) {
                RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(mActivity);
                smoothScroller.setTargetPosition(position);
                mRecyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Rows of the open unit with pType "1", in display order; null until a unit with sub-units is
     * expanded.
     */
    private List<ModuleListItem> unitItems;

    /**
     * The sub-unit most recently opened, exposed through getModuleSubUnitItem.
     */
    private ModuleSubUnitItem moduleSubUnitItem;


    /**
     * 打开模块
     */
    private void openModuleActivity(final ModuleListItem moduleListItem) {
        if (expandedPostion == -1 || moduleListItem.getModuleSubUnitItem() == null) {
            return;
        }
        ModuleItem item = mAdapter.getItem(expandedPostion).getModuleItem();
        ModuleSubUnitItem moduleSubUnitItem = moduleListItem.getModuleSubUnitItem();
        this.moduleSubUnitItem = moduleSubUnitItem;

        String sonIds = moduleSubUnitItem.getList();
        // pType "2" sub-units open the unit review screen with the child ids from getList and the
        // current scores; all others open NewSpeechListActivity.
        if ("2".equals(moduleSubUnitItem.getpType())) {

            startActivity(UnitReviewSpeechActivity.newIntent(mActivity, moduleSubUnitItem.getUnitConfigId(),
                    sonIds, moduleSubUnitItem.getUnitId(), item.getUnitName(), item.getId(),
                    item.getConfigId(), speechScores));
        } else {
            moduleListItem.setResourceId(mBookId);

            moduleListItem.setModuleItem(item);
            // Started with request code 1 so onActivityResult refreshes the study-position marker
            // on return.
            startActivityForResult(NewSpeechListActivity.newIntent(mActivity, mBookId,
                    item.getId(), item.getUnitName(), moduleSubUnitItem, item.getConfigId(),
                    moduleListItem, unitItems, 0, false, peopleTotal, mStartSource), 1);

        }
        // Builds a page address carrying the book id and the unit's id as query parameters and
        // passes it to Utils.printUrl under the speech-evaluation label.
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append("https://m.learning.example/v2/learning_app/wxApplets/msgPush.html");
        stringBuilder2.append("?type=yuyingpingce");
        stringBuilder2.append("&bookId=").append(mBookId);
        stringBuilder2.append("&unitId=").append(item.getId());

        String s = stringBuilder2.toString();
        Utils.printUrl(mActivity, s, "语音评测");

        // The sub-unit's parent id is saved as the child unit id, keyed by account, book and
        // module.
        setPosition(mModelId, item.getUnitId(), moduleSubUnitItem.getParentId());
        // When the screen was opened for a specific unit, the host activity closes once that
        // unit's practice has started.
        if (!TextUtils.isEmpty(unitId)) {
            mActivity.finish();
        }
    }

    /**
     * Parses the level from the current member name starting at its third character; a missing
     * user, short name or non-number leaves 0. A name whose tail after two characters is "12"
     * gives 12. Any result, including 0, is cached.
     */
    private int getTchLevel() {
        if (tchLevel != -1) {
            return tchLevel;
        }
        int level = 0;
        try {
            level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.tchLevel = level;
        return tchLevel;
    }

    /**
     * Decides whether the unit at itemIndex is locked. Teachers are locked past the free count
     * only when TchConfirmDialog requires it for their level. Students are checked only without
     * book ownership, PT membership or a gold membership outside junior high.
     */
    private boolean isNeedBuy(int itemIndex) {
        boolean needBuy = false;

        if (GloableParams.isIsTeacherApp()) {
            String moduleId = mModelId;
            if (itemIndex > freeCount - 1) {
                needBuy = TchConfirmDialog.needShow(moduleId, getTchLevel());
            }
        } else {
            String moduleId = mModelId;
            boolean needToChek = false;

            //是否购买整本书
            if (bookItem == null || bookItem.getMyResourceItem() == null) {
                // Ownership of the whole book, as fetched in getUserResource, unlocks every unit.
                needToChek = true;
            }
            if (needToChek && GloableParams.isIsPtMember()) {
                needToChek = false;
            }//是否是金卡会员
            if (needToChek && GloableParams.isIsGlodMember() && !GloableParams.isJuniorHighSchool(mGrade)) {
                needToChek = false;
            }

            //如果未购买

            if (needToChek) {
                String freeSize = null;//模块免费标识

                // The free count comes first from the book's own module permissions, then from the
                // permissions of its columns; the labelled break leaves both column loops at the
                // first match.
                if (bookItem != null) {
                    if (!TextTools.isEmpty(bookItem.getBookModuleInfoList())) {
                        for (BookModelPermissionItem bookModelPermissionItem : bookItem.getBookModuleInfoList()) {
                            if (bookModelPermissionItem != null && !TextUtils.isEmpty(bookModelPermissionItem.getModuleId())) {
                                if (bookModelPermissionItem.getModuleId().equals(moduleId)) {
                                    freeSize = String.valueOf(bookModelPermissionItem.getFreeCount());
                                    break;
                                }
                            }
                        }
                    }

                    if (TextUtils.isEmpty(freeSize)) {
                        if (!TextTools.isEmpty(bookItem.getBookColumnList())) {
                            column:
                            for (BookColumnBean bookColumnBean : bookItem.getBookColumnList()) {//判断是否属于一些免费体验专栏
                                if (bookColumnBean != null) {
                                    if (!TextTools.isEmpty(bookColumnBean.getBookModuleInfoList())) {
                                        for (BookModelPermissionItem bookModelPermissionItem : bookColumnBean.getBookModuleInfoList()) {
                                            if (bookModelPermissionItem != null && !TextUtils.isEmpty(bookModelPermissionItem.getModuleId())) {
                                                if (bookModelPermissionItem.getModuleId().equals(moduleId)) {
                                                    freeSize = String.valueOf(bookModelPermissionItem.getFreeCount());
                                                    break column;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(freeSize)) {
                    // The found value is written to the shared freeCount field, which the click
                    // gating also uses.
                    freeCount = TextTools.toInteger(freeSize);
                    // Without a current user every unit is locked. User types 1 to 4 follow the
                    // count: -1 locks all, 0 frees all, and otherwise indexes from freeCount up
                    // are locked. With freeCount 3, indexes 0 to 2 are free and 3 is locked. Any
                    // other type is locked.
                    if (GloableParams.getCurrUser() == null) {
                        return true;
                    } else {
                        int type = GloableParams.getCurrUser().getType();
                        if (type == 1 || type == 2 || type == 3 || type == 4) {
                            if (freeCount == -1) {
                                return true;
                            }
                            if (freeCount == 0) {
                                return false;
                            }
                            if (itemIndex > freeCount - 1) {
                                needBuy = true;
                            }
                        } else {
                            return true;
                        }
                    }
                } else {
                    // With no free count in the book data, the current freeCount applies: the
                    // default 2 or a value found on an earlier call.
                    if (itemIndex > freeCount - 1) {
                        needBuy = true;
                    }
                }

            }
        }


        return needBuy;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.new_speech_list_fragment;
    }

    /**
     * Any of request codes 1 to 6 reloads the saved study position into the adapter;
     * openModuleActivity uses code 1. Nothing happens before the first list load.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                if (mAdapter != null) {
                    Log.e("onActivityResult", "onActivityResult: ");
                    mAdapter.setMyPosition(getPosition());
                }
                break;

        }
    }

    /**
     * Created on first use by getPosition or setPosition.
     */
    private SQLBookModuleStudyPosition sqlBookModuleStudyPosition;
    /**
     * Cached account key: the user's phone when present, otherwise the login name; filled on first
     * use and kept for the fragment's life.
     */
    private String account;

    /**
     * Looks up the saved position for this account, book and module and returns the first match,
     * or null. Needs a logged-in user the first time, when the account key is derived.
     */
    private BookModuleStudyPosition getPosition() {
        if (sqlBookModuleStudyPosition == null) {
            sqlBookModuleStudyPosition = new SQLBookModuleStudyPosition();
        }
        if (TextUtils.isEmpty(account)) {
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                account = GloableParams.getCurrUser().getPhone();
            } else {
                account = GloableParams.getCurrUser().getLoginName();
            }
        }
        List<BookModuleStudyPosition> bookModuleStudyPositions = sqlBookModuleStudyPosition
                .find("account = ? and mBookId = ? and mModuleId = ?",
                        new String[]{account, mBookId, mModelId});
        if (bookModuleStudyPositions != null && bookModuleStudyPositions.size() > 0) {
            return bookModuleStudyPositions.get(0);
        }
        return null;
    }

    /**
     * 存储
     */
    private void setPosition(String moduleId, String unitId, String sectionIndex) {
        BookModuleStudyPosition bookModuleStudyPosition = new BookModuleStudyPosition();
        if (TextUtils.isEmpty(account)) {
            if (!TextUtils.isEmpty(GloableParams.getCurrUser().getPhone())) {
                account = GloableParams.getCurrUser().getPhone();
            } else {
                account = GloableParams.getCurrUser().getLoginName();
            }
        }
        if (sqlBookModuleStudyPosition == null) {
            sqlBookModuleStudyPosition = new SQLBookModuleStudyPosition();
        }
        bookModuleStudyPosition.setAccount(account);
        bookModuleStudyPosition.setmModuleId(moduleId);
        bookModuleStudyPosition.setChildUnitId(sectionIndex);
        bookModuleStudyPosition.setUnitId(unitId);
        bookModuleStudyPosition.setmBookId(mBookId);
        sqlBookModuleStudyPosition.add(bookModuleStudyPosition);
    }


    BookPresenter bookPresenter;
    /**
     * Receives module details after each successful unit load; set only through newInstance.
     */
    private DetailsListener detailsListener;

    @Override
    protected void detoryViewAndThing() {
        if (refreshBookReceiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshBookReceiver);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Assigned in initViewsAndEvents before registration; reloads the list after a permission
     * refresh broadcast.
     */
    BroadcastReceiver refreshBookReceiver;

    /**
     * Lets the host show module-level details, called with the merged module data on each
     * successful unit load.
     */
    public interface DetailsListener {

        void showDetails(ModuleItem data);
    }


    /**
     * Returns null until openModuleActivity has run at least once.
     */
    public ModuleSubUnitItem getModuleSubUnitItem() {
        return moduleSubUnitItem;
    }
}
