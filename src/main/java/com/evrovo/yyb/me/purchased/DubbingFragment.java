/*
 * Lists the current user's purchased resources of one kind through BookPermissionPresenter,
 * passing the fixed strings 7 and 202 as first and fourth arguments. View setup only finds the
 * list and adds dividers; the list listener and first request are set when the fragment first
 * becomes visible. Refresh and tips clicks go through loadPermissions, whose success callback
 * feeds showPermissions, and showPermissions reads the presenter's page info to choose between
 * rebuilding and appending. The load-more callback has an empty success method and only shows
 * errors.
 */
package com.evrovo.yyb.me.purchased;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MyResourceItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.mvp.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.book.model.BookPermissionPresenter;

import java.util.List;

/***
 *  配音
 */
public class DubbingFragment extends BaseFragment<BookPermissionPresenter> implements BaseView {
    // 列表控件
    private MRecyclerView recyclerView;
    // 适配器
    private PurchasedAdapter adapter;

    public static Fragment newInstance() {
        Fragment fragment = new DubbingFragment();

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        $(R.id.toolbar).setVisibility(View.GONE);
        // The presenter gets the user id once, at view setup.
        mPresenter = new BookPermissionPresenter(this, UserSession.getUserId());

        recyclerView = getMRecyclerView(R.id.recyclerview);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 0));
    }

    @Override
    protected void onFirstUserVisible() {
        // The loading state stays until showPermissions calls refreshComplete or an error tip
        // replaces it.
        recyclerView.showLoading();
        recyclerView.setItemAnimator(null);

        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setRecyclerViewListener(new RecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadPermissions();
            }

            @Override
            public void onLoadMore() {
                // Uses the same fixed arguments as loadPermissions, so the next page belongs to
                // the same result set.
                mPresenter.loadMorePermissions(new String[]{ "7" }, null, null, new String[]{ "202" }, new HttpCallback<MyResourceItem>() {

                    @Override
                    public void onSuccess(MyResourceItem bookPermissionItem, List<MyResourceItem> items, int totalPage, Object... data) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        recyclerView.showTips(recyclerView.getErrorTip().setTipsText(error.getMsg()));
                    }
                });
            }

            @Override
            public void onTipsClick(MRecyclerTipsItem view) {
                loadPermissions();
            }
        });
        loadPermissions();
    }

    private void loadPermissions() {
        // Errors replace the list with the error tip showing the server message; tapping it calls
        // this method again via onTipsClick.
        mPresenter.loadPermissions(new String[]{ "7" }, null, null, new String[]{ "202" }, new HttpCallback<MyResourceItem>() {
            @Override
            public void onSuccess(MyResourceItem bookPermissionItem, List<MyResourceItem> items, int totalPage, Object... data) {
                showPermissions(items);
            }

            @Override
            public void onError(HttpErrorItem error) {
                recyclerView.showTips(recyclerView.getErrorTip().setTipsText(error.getMsg()));
            }
        });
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

    private void showPermissions(List<MyResourceItem> items) {
        recyclerView.refreshComplete();
        // The page index comes from the presenter's page info, not the callback: page 1 turns off
        // the no-more footer and builds a fresh adapter, later pages append.
        if(mPresenter.getPageInfo().getPageIndex()==1) {
            recyclerView.setShowNoMore(false);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            adapter = new PurchasedAdapter(mActivity, items);
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setShowNoMore(true);
            for(int i=0; i<items.size(); i++) {
                // Each item is inserted at the current item count, so a new page keeps its order
                // after the existing items.
                adapter.addItem(adapter.getItemCount(), items.get(i));
            }
        }
        // Example: page index 1 of total 1 turns load-more off at once; page 1 of 4 leaves it on.
        recyclerView.setHasMore(mPresenter.getPageInfo().getPageIndex()<mPresenter.getPageInfo().getTotalPage());
    }
}
