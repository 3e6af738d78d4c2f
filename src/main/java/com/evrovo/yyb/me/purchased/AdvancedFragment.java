/*
 * Lists the current user's micro classes in a pull-down list, paged through
 * MyMicroClazzListPresenter. Refresh and tips clicks reload page one, reaching the list end asks
 * for the next page, and the presenter answers with setListData or onError. Page one builds a new
 * adapter with its click handler, later pages append to it, and the total page count decides
 * whether loading more stays enabled. The first request runs when the fragment first becomes
 * visible, not during view setup.
 */
package com.evrovo.yyb.me.purchased;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerEvents;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.MicroClassClassificationActivity;
import com.evrovo.yyb.microclass.adapter.MyMicroClazzListAdapter;
import com.evrovo.yyb.microclass.presenter.MyMicroClazzListPresenter;
import com.evrovo.yyb.microclass.view.MyMicroClazzView;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;

import java.util.ArrayList;

/**
 * 高级版
 */
public class AdvancedFragment extends BaseFragment<MyMicroClazzListPresenter> implements MyMicroClazzView {
    // 列表控件
    private MRecyclerView recyclerView;
    // 适配器
    private MyMicroClazzListAdapter adapter;

    public static Fragment newInstance() {
        Fragment fragment = new AdvancedFragment();

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        recyclerView = getMRecyclerView(R.id.recyclerview);

        // The presenter is bound to the user id read once at setup.
        mPresenter = new MyMicroClazzListPresenter(this, UserSession.getUserId());

        // The empty tip is set first and then covered by the loading state at the end of this
        // method until data arrives.
        recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("暂无资源！").setImageResourceId(0));
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadNextPage();
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem view) {
                loadData();
            }
        });

        recyclerView.showLoading();
    }

    @Override
    protected void onFirstUserVisible() {
        loadData();
    }

    private void loadData() {
        mPresenter.loadFirstPage();
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setListData(ArrayList<MyMicroClassListItem> items, int pageIndex, int totalPage) {
        // Page 1 comes from the first load or a refresh and rebuilds the list; any other page
        // index is appended to the adapter created for page 1.
        if(pageIndex==1) {
            recyclerView.setShowNoMore(false);
            recyclerView.refreshComplete();
            adapter = new MyMicroClazzListAdapter(mActivity, items);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            adapter.setOnItemClickListener(new RecyclerEvents.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The clicked item's WeiClass is handed to the classification screen.
                    startActivity(MicroClassClassificationActivity.newIntent(mActivity, adapter.getItem(position).getWeiClass()));
                }
            });
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setShowNoMore(true);
            for(int i=0; i<items.size(); i++) {
                adapter.addItem(items.get(i));
            }
        }
        // Example: pageIndex 2 with totalPage 3 keeps loading on; pageIndex 3 with totalPage 3
        // turns it off.
        recyclerView.setHasMore(totalPage>pageIndex);
    }

    @Override
    public void onError(HttpErrorItem error) {
        recyclerView.refreshComplete();
        // A null adapter means nothing has loaded yet, so a retry tip is shown and tapping it
        // calls loadData through onTipsClick; once items exist they stay on screen.
        if(adapter==null) {
            recyclerView.showTips(recyclerView.getEmptyTip().setTipsText("加载失败，点击重试").setImageResourceId(0));
        }
    }

}
