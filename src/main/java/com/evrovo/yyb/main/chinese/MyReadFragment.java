/*
 * Lists the user's reading series for one seriesType taken from the fragment arguments. Type "1"
 * is treated as synchronized reading, and any other value as the user's own book list. Data first
 * loads when the fragment becomes visible to the user; later pages are appended through the shared
 * showListData. An empty first load swaps the list for a no-data panel whose button opens the
 * matching catalogue screen. Item clicks open a screen chosen by the series type, and a long click
 * offers removal, which reloads after success. The first initData registers a local broadcast
 * receiver that reloads on a record-added action; detoryViewAndThing unregisters it.
 */
package com.evrovo.yyb.main.chinese;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.MyReadAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LaddeRreadUserBean;

import java.util.List;

/**
 * 我的阅读fragment
 */
public class MyReadFragment extends BaseFragment<ChinesePresenter> {

    private MRecyclerView mRecyclerView;

    private MyReadAdapter mAdapter;

    private String seriesType;

    private boolean isFromSync;

    private LinearLayout llNoData;

    /**
     * The series type travels in the arguments bundle so it is still there when the fragment is
     * recreated.
     */
    public static MyReadFragment newFragment(String seriesType) {
        MyReadFragment fragment = new MyReadFragment();
        Bundle args = new Bundle();
        args.putString("seriesType", seriesType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_exercise_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // getArguments is expected to be set, as newFragment does; it is not checked for null
        // here.
        seriesType = getArguments().getString("seriesType");

        // Only the exact string "1" selects sync mode; null or any other value falls to the
        // self-chosen branch.
        isFromSync = "1".equals(seriesType);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mPresenter = new ChinesePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more uses the same seriesType, so paging stays within this tab's series.
                mPresenter.loadMorelistladderreaduser(seriesType, new BaseHttpViewListener<LaddeRreadUserBean>() {
                    @Override
                    public void setSuccess(@Nullable LaddeRreadUserBean userQuotationsBean, @Nullable List<LaddeRreadUserBean> list, int totalCount, Object... objects) {
                        // An empty later page keeps the rows already shown and only stops paging
                        // with setHasMore(false); unlike initData, it does not switch to the
                        // no-data panel.
                        if (list != null && list.size() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);
                            showListData(list);
                        }
                        else {
                            mRecyclerView.refreshComplete();
                            mRecyclerView.setHasMore(false);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        mRecyclerView.stopLoadMore();
                        showToast(httpErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });


        // Looked up after the listener is set, which is harmless because the callbacks that use it
        // run only after a response arrives.
        llNoData = getLinearLayout(R.id.ll_no_data);
        getButton(R.id.btn_select_book).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果是同步阅读，进入同步阅读list
                if (isFromSync) {
                    // Sync mode opens the sync reading list without a result, while the other mode
                    // below waits for a result that onActivityResult may turn into a reload.
                    startActivity(SyncReadListActivity.newIntent(mActivity));
                }
                else {
                    //如果是自选书单，主题阅读list
                    startActivityForResult(ThemeReadListActivity.newIntent(mActivity), 0);
                }
            }
        });
    }

    /**
     * Stays null until the first initData, which is how that method knows whether to register.
     */
    private BroadcastReceiver refreshStateReceiver;

    @Override
    protected void onFirstUserVisible() {
        // The first load waits until the fragment is first shown to the user rather than running
        // when the view is created.
        initData();
    }


    private void initData() {
        mPresenter.Loadlistladderreaduser(seriesType, new BaseHttpViewListener<LaddeRreadUserBean>() {
            @Override
            public void setSuccess(@Nullable LaddeRreadUserBean userQuotationsBean, @Nullable List<LaddeRreadUserBean> list, int totalCount, Object... objects) {
                // A non-empty result shows the list and hides the no-data panel; an empty or null
                // one does the reverse after ending the refresh spinner.
                if (list != null && list.size() > 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                    showListData(list);
                }
                else {
                    mRecyclerView.refreshComplete();
                    mRecyclerView.setVisibility(View.GONE);
                    llNoData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                // On error the refresh spinner is stopped and the current view is kept as it was.
                mRecyclerView.refreshComplete();
                showToast(httpErrorItem.getMsg());
            }
        });

        //register only once
        if (refreshStateReceiver == null) {
            // Each broadcast with this action calls initData, so a record added elsewhere in the
            // app refreshes this list.
            IntentFilter filter = new IntentFilter("com.evrovo.yyb.add.record.success");
            refreshStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //在这里处理接受到的广播事件
                    initData();
                }
            };
            LocalBroadcastManager.getInstance(mActivity).registerReceiver(refreshStateReceiver, filter);
        }
    }

    /**
     * Page 1 rebuilds the adapter and its click handlers; later pages append to the existing
     * adapter.
     */
    private void showListData(List<LaddeRreadUserBean> dataListEntity) {
        mRecyclerView.refreshComplete();
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            // isFromSync is passed to the adapter so its rows can differ by mode.
            mAdapter = new MyReadAdapter(mActivity, isFromSync, dataListEntity);

            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The item's ladder-read id is passed on; sync mode waits for a result, while
                    // the other mode just opens the guide screen.
                    if (isFromSync) {
                        //同步阅读进入书本列表
                        startActivityForResult(SyncReadBookListActivity.newIntent(mActivity, mAdapter.getItem(position).getLadderReadId()), 0);
                    }
                    else {
                        //自选书单进入主题阅读引导页
                        startActivity(ThemeReadGuideActivity.newIntent(mActivity, mAdapter.getItem(position).getLadderReadId()));
                    }
                }
            });

            mAdapter.setOnItemLongClickListener(new MRecyclerAdapter.OnItemLongClickListener() {
                @Override
                public void onItemLongClick(View view, int pos) {
                    // The left button only closes the dialog; the right button removes the item.
                    ConfirmDialog.showDialog(mActivity, "", "确定要移除此本书目吗？", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            showLoading();
                            // The item's id is sent together with the series type and the
                            // presenter's current page index and page size.
                            mPresenter.deleteladderreaduser(mAdapter.getItem(pos).getId(), seriesType, mPresenter.getBasePagerItem().getPageIndex(), mPresenter.getBasePagerItem().getPageSize(), new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean baseBean, @Nullable List<Boolean> list, int totalCount, Object... objects) {
                                    hideLoading();
                                    showToast("删除成功！");
                                    // The list is reloaded after a successful removal.
                                    initData();
                                }

                                @Override
                                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                                    hideLoading();
                                    showToast(httpErrorItem.getMsg());
                                }
                            });
                            return true;
                        }
                    });
                }
            });

            mRecyclerView.setAdapter(mAdapter);

        }
        else {
            // Later pages turn on the adapter's no-more footer, while page 1 turns it off.
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < dataListEntity.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), dataListEntity.get(i));
            }
        }
        // Same rule as load-more: more pages remain while the current index is below the total
        // page count.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected void detoryViewAndThing() {
        //unregister
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(refreshStateReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either of these two result codes triggers the same reload; any other result is ignored.
        if (resultCode == 369) {
            initData();
        }
        else if (resultCode == 140) {
            initData();
        }
    }
}
