/*
 * A page for purchased advanced items. It hides its toolbar and shows a list with pull-to-refresh
 * and load-more turned off. It builds a MyMicroClazzListPresenter for the current user and starts
 * from the empty state. The refresh and tip-tap callbacks both call the private initData, which
 * has an empty body. The MyMicroClazzView methods setListData and onError are also empty, so no
 * request result changes the list.
 */
package com.evrovo.yyb.me.purchased;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.microclass.model.bean.MyMicroClassListItem;
import com.evrovo.yyb.microclass.presenter.MyMicroClazzListPresenter;
import com.evrovo.yyb.microclass.view.MyMicroClazzView;

import java.util.ArrayList;

public class AdvancedPurchasedFragment extends BaseFragment<MyMicroClazzListPresenter>
        implements MyMicroClazzView {
    /**
     * Takes no arguments, so every instance is set up the same way.
     */
    public static Fragment newFragment() {
        AdvancedPurchasedFragment fragment = new AdvancedPurchasedFragment();
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Only the list is visible; the toolbar from the shared layout is hidden.
        $(R.id.toolbar).setVisibility(View.GONE);

        MRecyclerView mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // The presenter is bound to the user id read at view creation; a later change of user does
        // not update it.
        mPresenter = new MyMicroClazzListPresenter(this, GloableParams.getCurrUserId());
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
        // The empty state is shown at once, without waiting for any request.
        mRecyclerView.showEmpty();
    }

    private void initData() {

    }


    @Override
    public void setListData(ArrayList<MyMicroClassListItem> list, int page, int size) {

    }

    @Override
    public void onError(HttpErrorItem errorItem) {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
    }
}
