/*
 * Shows the current user's points exchange history as a paged list with pull-to-refresh and
 * load-more. The list's refresh, load-more and tip-click callbacks each move the presenter's page
 * index and then call initData. initData first needs the global sign-point info. When that is
 * missing it fetches it and calls itself again, and only then creates the presenter and loads a
 * page. Page 1 rebuilds the adapter, while later pages are appended to it.
 */
package com.evrovo.yyb.point;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SignPointInfo;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.point.model.MallPresenter;
import com.evrovo.yyb.point.model.ProductLogItem;

import java.util.List;

/**
 * 兑换记录
 */
public class MallExchangeLogActivity extends BaseActivity<MallPresenter> {
    /**
     * The list widget; its callbacks drive paging and its tips area shows the empty text or load
     * errors.
     */
    private MRecyclerView myRecyclerView;
    /**
     * Recreated on every page-1 load and appended to on later pages.
     */
    private MallExchangeLogAdapter mAdapter;


    /**
     * Needs no extras; the screen reads the user and points from global state.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MallExchangeLogActivity.class);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("兑换记录");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.main, "mallExchangeLog", "mallExchangeLog", "mallExchangeLog");
        myRecyclerView = getMRecyclerView(R.id.recyclerview);
        myRecyclerView.setLoadingMoreEnabled(true);
        myRecyclerView.setPullRefreshEnabled(true);
        myRecyclerView.setTipsEmpty("您还没有兑换过积分哦");
        myRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // The presenter is null until initData has seen sign-point info, so the page index
                // is only touched once it exists; initData then creates it at its default page.
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }

            @Override
            public void onLoadMore() {
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().setNextPageIndex();
                }
                initData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                // Tapping an error or empty tip retries from page 1, the same as a refresh.
                if (mPresenter != null) {
                    mPresenter.getBasePagerItem().initPageIndex();
                }
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // MallPresenter is built from the cached sign-point info, so nothing loads until that info
        // exists.
        if (GloableParams.getSignPointInfo() != null) {
            if (mPresenter == null) {
                // Created once and reused, so the pager state it owns carries across refresh and
                // load-more calls.
                mPresenter = new MallPresenter(GloableParams.getCurrUserId(), GloableParams.getSignPointInfo(), this);
            }

            mPresenter.loadProductLogData(new BaseHttpViewListener<ProductLogItem>() {
                @Override
                public void setSuccess(@Nullable ProductLogItem object, @Nullable List<ProductLogItem> list, int count, Object... other) {
                    myRecyclerView.refreshComplete();
                    // The "no more" footer is allowed only once at least one page past the first
                    // has loaded.
                    myRecyclerView.setShowNoMore(mPresenter.getBasePagerItem().getPageIndex() != 1);
                    // On page 1 a new layout manager and adapter replace the old ones, so a
                    // refresh drops rows shown before.
                    if(mPresenter.getBasePagerItem().getPageIndex()==1){
                        myRecyclerView.setLayoutManager(new MyLinearLayoutManager(MallExchangeLogActivity.this));
                        mAdapter = new MallExchangeLogAdapter(MallExchangeLogActivity.this, list);
                        myRecyclerView.setAdapter(mAdapter);
                    } else {
                        // Later pages keep the existing rows and add each new record at the end.
                        for(int i=0;i<list.size();i++){
                            mAdapter.add(list.get(i));
                        }
                    }
                    // The pager's hasMore result decides whether load-more stays active for the
                    // next scroll.
                    myRecyclerView.setHasMore(mPresenter.getBasePagerItem().hasMore());
                }

                @Override
                public void setError(HttpErrorItem error, Object... other) {
                    // The server message goes into the list's error tip; tapping it reaches
                    // tipsClick and reloads page 1.
                    myRecyclerView.showTips(myRecyclerView.getErrorTip().setTipsText(error.getMsg()));
                }
            });
        } else {
            showLoading();
            // On success initData runs again, now taking the branch that loads the list; on
            // failure the dialog offers exit or another attempt.
            AppManager.getInstance().getSignInfo(this, new BaseHttpViewListener<SignPointInfo>() {
                @Override
                public void setSuccess(@Nullable SignPointInfo object, @Nullable List<SignPointInfo> list, int count, Object... other) {
                    hideLoading();
                    initData();
                }

                @Override
                public void setError(HttpErrorItem error, Object... other) {
                    hideLoading();
                    ConfirmDialog.showDialog(MallExchangeLogActivity.this, "获取我的积分失败", error.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doLeftBtn() {
                            finish();
                            return true;
                        }

                        @Override
                        public boolean doRightBtn() {
                            initData();
                            return true;
                        }
                    });
                }
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mall_exchange_log_activity;
    }
}
