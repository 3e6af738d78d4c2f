/*
 * Shows the bilingual reading list for one InformationType passed in the intent. initView reads
 * that type, builds the presenter with the current user id, and wires refresh, load-more and tip
 * taps. initData shows a loader and asks for page 1. Results come back through loadData, which
 * builds or extends the list. Failures come through setInfomationError, which uses a toast when a
 * list is already shown and a full-page tip otherwise. Tapping a row logs an analytics event and
 * opens BilingualActivity for that item.
 */
package com.evrovo.yyb.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.FindNewsAdapter;
import com.evrovo.yyb.main.find.model.bean.BannerItem;
import com.evrovo.yyb.main.find.presenter.InformationPresenter;
import com.evrovo.yyb.main.find.view.InformationView;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

/**
 * 双语阅读
 */
public class NewsListActivity extends BaseActivity<InformationPresenter> implements InformationView {

    private MRecyclerView mRecyclerView;
    private FindNewsAdapter mAdapter;

    /**
     * The type travels as a Serializable under the key "type", and initView reads it back with the
     * same key, so both must stay in step.
     */
    public static Intent newIntent(Context context, InformationPresenter.InformationType type){
        Intent intent=new Intent(context,NewsListActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("type",type);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    /**
     * Banners are not shown on this list, so they are dropped.
     */
    @Override
    public void setBanner(List<BannerItem> beans) {

    }

    @Override
    public void loadData(List<NewsListItem> newsListItems, int currIndex, int maxPager) {
        mRecyclerView.refreshComplete();
        // Page 1 hides the no-more footer and starts a fresh adapter. Later pages turn the footer
        // on and append, relying on the adapter created for page 1.
        if (currIndex==1){
            mRecyclerView.setShowNoMore(false);
            mAdapter=new FindNewsAdapter(this,newsListItems);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    NewsListItem item=mAdapter.getItem(position);
                    // Positions with no item are ignored, so no event is logged and no screen
                    // opens.
                    if(item!=null){
                        Umeng.reportUmengOnClick(NewsListActivity.this, Umeng.UmengEventModule.advance,
                                "bilingualReadDetail","bilingualReadDetail","bilingualReadDetail");
                        startActivity(BilingualActivity.newIntent(NewsListActivity.this, item.getId(),false,null,
                                item.getTitle()));
                    }

                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else {
            mRecyclerView.setShowNoMore(true);
            for (int i=0;i<newsListItems.size();i++){
                mAdapter.add(newsListItems.get(i));
            }
        }

        // Load-more stays on while currIndex is below maxPager: 2 of 5 keeps it on, and 5 of 5
        // stops it.
        mRecyclerView.setHasMore(currIndex < maxPager);

    }

    @Override
    public void setInfomationError(HttpErrorItem item) {

        // A non-null adapter means rows are on screen, so the error goes to a toast and the rows
        // stay. With no adapter, the empty list gets a full-page tip instead, and refreshComplete
        // is not called on that path.
        if(mAdapter!=null){
            mRecyclerView.refreshComplete();
            // Messages are matched by substring and checked in this order, so a message containing
            // both the timeout text and the no-network text is treated as a timeout.
            if (item.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(item.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else{
                showToast(item.getMsg());
            }
        }else{
            if (item.getMsg().contains("连接超时")){
                // Network tip with fixed id 2 and an icon sized 118 by 98 dp, converted to pixels
                // for this screen's density.
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(this,118))
                        .setImageHeight(Utils.dip2px(this,98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            }else if(item.getMsg().contains("请连接网络")){
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(this,118))
                        .setImageHeight(Utils.dip2px(this,98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            }else {
                // Any other message is shown as a plain error tip.
                mRecyclerView.setTipsError(item.getMsg());
            }
        }

    }

    @Override
    protected void initView() {
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance,
                "bilingualRead","bilingualRead","bilingualRead");
        InformationPresenter.InformationType type= (InformationPresenter.InformationType) getIntent().getSerializableExtra("type");
        // Type and user id are passed once here, so refreshData and nextPager are called with no
        // arguments.
        mPresenter=new InformationPresenter(this, GloableParams.getCurrUserId(),type);

        setToolBarTitle("双语阅读");
        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.nextPager();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Tapping a tip retries from page 1 through initData, the same path as
                // pull-to-refresh.
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        // The loading state is shown first, so a retry from an error tip replaces that tip while
        // page 1 is requested.
        mRecyclerView.showLoading();
        mPresenter.refreshData();
    }
}
