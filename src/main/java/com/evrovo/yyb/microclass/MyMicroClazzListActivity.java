/*
 * Shows the current user's own micro-class list, paged through MyMicroClazzListPresenter. initData
 * shows the loading state and requests page 1, and both pull-to-refresh and a tap on a tips item
 * rerun it. Load-more asks the presenter for the next page. The presenter replies through
 * setListData: page 1 builds a new adapter and later pages are appended. onError only stops the
 * refresh indicator. Tapping a row opens the classification screen for that row's class.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evrovo.framework.base.UserManager;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerItemListeners;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.adapter.MyMicroClazzListAdapter;
import com.evrovo.yyb.microclass.presenter.MyMicroClazzListPresenter;
import com.evrovo.yyb.microclass.view.MyMicroClazzView;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;

import java.util.ArrayList;

public class MyMicroClazzListActivity extends BaseActivity<MyMicroClazzListPresenter> implements MyMicroClazzView {

    /**
     * The intent carries no extras; the user comes from UserManager.
     */
    public static Intent getStartIntent(Context context) {

        return new Intent(context, MyMicroClazzListActivity.class);
    }

    private MRecyclerView recyclerView;

    private MyMicroClazzListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的课程");

        // An analytics click event is reported each time the view is initialized, tagged with the
        // advance module.
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "myMicroClazzList", "myMicroClazzList", "myMicroClazzList");

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(true);

        // The user id is fixed when the presenter is created, so every page request is for the
        // user current at that moment.
        mPresenter = new MyMicroClazzListPresenter(this, UserManager.getUserId());

        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 through initData, which also shows the loading state
                // again.
                initData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });

    }

    @Override
    protected void initData() {
        recyclerView.showLoading();
        mPresenter.loadFirstPage();
    }

    @Override
    public void setListData(ArrayList<MyMicroClassListItem> t, int pageNumber, int count) {
        // Page 1 hides the no-more footer and replaces the adapter. Later pages enable the footer
        // and append to the adapter built for page 1.
        if (pageNumber == 1) {
            recyclerView.setShowNoMore(false);
            recyclerView.refreshComplete();
            adapter = new MyMicroClazzListAdapter(this, t);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            adapter.setOnItemClickListener(new RecyclerItemListeners.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The opened screen receives the class object carried by the tapped row.
                    Intent intent = MicroClassClassificationActivity.newIntent(MyMicroClazzListActivity.this, adapter.getItem(position).getWeiClass());
                    startActivity(intent);
                }
            });

            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setShowNoMore(true);
            for (int i = 0; i < t.size(); i++) {
                adapter.addItem(t.get(i));
            }
        }
        // For example, a count of 3 keeps load-more on after pages 1 and 2 and turns it off after
        // page 3.
        recyclerView.setHasMore(count > pageNumber);
    }

    /**
     * On error the list keeps whatever it already shows; only the refresh indicator stops.
     */
    @Override
    public void onError(HttpErrorItem httpErrorItem) {
        recyclerView.refreshComplete();
    }

}
