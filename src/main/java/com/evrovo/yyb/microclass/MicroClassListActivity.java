/*
 * Shows a pull-to-refresh, paged list of tiny-type micro-class series, with MicroClassPresenter as
 * the data source and this activity as its IMicroClassView. initView creates the presenter and
 * wires the list callbacks, and initData requests the first page. Each page arrives in
 * setMicroClassList, which rebuilds the adapter on page 1 and appends rows on later pages. Refresh
 * and the tips item both start again from page one, while load-more asks for the next page.
 * Tapping a series row opens its detail page in WebActivity.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import com.evrovo.framework.base.Constants;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MicroClassListAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassListItem;
import com.evrovo.yyb.microclass.model.bean.MicroClassSeriesListItem;
import com.evrovo.yyb.microclass.presenter.MicroClassPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

public class MicroClassListActivity extends BaseActivity<MicroClassPresenter>  implements IMicroClassView{


    /**
     * Carries no extras, because every request this screen makes uses fixed, empty filter values.
     */
    public static Intent newIntent(Context mContext){

        return new Intent(mContext, MicroClassListActivity.class);

    }


    MRecyclerView mRecyclerView;
    MicroClassListAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {

        setToolBarTitle("名师微课堂");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "microClass", "microClass", "microClass");

        // Created here, before the listener is set, because every callback below and initData call
        // through mPresenter.
        mPresenter = new MicroClassPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setBackgroundColor(Color.parseColor("#EEF3F8"));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                initData();

            }

            @Override
            public void onLoadMore() {

                // All eight filter arguments are empty and the type is tiny, the same unfiltered
                // tiny-type listing that initData requests.
                mPresenter.loadNextList("","","","","","","","",mPresenter.MICROCLASSTYPE_TINY);

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {

                initData();

            }
        });

        mRecyclerView.showLoading();

    }

    @Override
    protected void initData() {

        // Requests page 1. Pull-to-refresh and tips taps also come here, so each of them rebuilds
        // the list from scratch when page 1 comes back.
        mPresenter.refreshList("", mPresenter.MICROCLASSTYPE_TINY);

    }


    @Override
    public void setMicroClassList(Integer total, List<MicroClassSeriesListItem> seriesListItems, int currentPage, int totalPage) {

        // Called before any branch so the refresh indicator stops on every reply, including one
        // with no series.
        mRecyclerView.refreshComplete();

        // The "no more" footer is allowed only past page 1. A one-page result (currentPage 1)
        // never shows it.
        mRecyclerView.setShowNoMore(currentPage > 1);

        // Page 1 replaces the whole adapter, so a refresh drops every page that was appended
        // earlier.
        if(currentPage == 1) {

            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));

            List<MicroClassListItem> items = new ArrayList<>();
            // A view-type 0 row always sits at position 0 as a header, so series rows start at
            // position 1.
            MicroClassListItem topItem = new MicroClassListItem();
            topItem.setItemViewType(0);
            items.add(topItem);


            for (int i = 0; i < seriesListItems.size(); i++) {

                MicroClassListItem item = new MicroClassListItem();
                item.setItemViewType(1);
                item.setSeriesListItem(seriesListItems.get(i));

                items.add(item);

            }

            // The full item list, header included, goes to the adapter together with the server's
            // total.
            mAdapter = new MicroClassListAdapter(this, items, total);

            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {

                    // Only type 1 rows have a series set. The type 0 header has none, so taps on
                    // it are ignored.
                    if(mAdapter.getItemViewType(position) == 1){

                        // The detail URL is Constants.WEI_CLASS_DETAIL followed by the series id,
                        // and the page title is the series name.
                        startActivity(WebActivity.newIntent(MicroClassListActivity.this, mAdapter.getItem(position).getSeriesListItem().getName(), "", false, true, true, true, Constants.WEI_CLASS_DETAIL + mAdapter.getItem(position).getSeriesListItem().getId()));

                    }

                }
            });
            mRecyclerView.setAdapter(mAdapter);
        }else{

            // If page 1 never arrived, mAdapter is still null and the rows of a later page are
            // dropped instead of being shown.
            if(mAdapter != null){
                for(int i=0; i < seriesListItems.size(); i++){
                    // The setters return the item, which lets one expression build each type 1
                    // row.
                    mAdapter.add(new MicroClassListItem().setItemViewType(1).setSeriesListItem(seriesListItems.get(i)));
                }
            }

        }

        // Load-more stays enabled while pages remain. For example, page 2 of 3 keeps it on, and
        // page 3 of 3 turns it off.
        mRecyclerView.setHasMore(currentPage < totalPage);

    }
}
