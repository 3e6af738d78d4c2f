package com.evrovo.yyb.me.purchased;

import android.support.v4.app.Fragment;
import android.view.View;

import com.evrovo.framework.base.UserSession;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.mvp.HttpCallback;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.recyclerview.DividerItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.RecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.book.model.BookPermissionItem;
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
    protected int getLayoutId() {
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    protected void initView(View rootView) {
        findView(R.id.toolbar).setVisibility(View.GONE);
        // The presenter is bound to the user id read when the view is built.
        presenter = new BookPermissionPresenter(this, UserSession.getUserId());

        recyclerView = findMRecyclerView(R.id.recyclerview);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, 0));
    }

    @Override
    protected void initData() {
        recyclerView.refresh();
        // With no item animator, rows added on later pages appear without animation.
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
                presenter.loadMorePermissions(new String[]{"0"}, null, null, new String[]{"0"}, new HttpCallback<BookPermissionItem>() {

                    @Override
                    public void onSuccess(BookPermissionItem bookPermissionItem, List<BookPermissionItem> items, int totalPage, Object... data) {

                    }

                    @Override
                    public void onError(HttpErrorItem error) {
                        // A failure shows an error tip. Clicking it calls onTipsClick, which runs
                        // loadPermissions again.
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
        // Requests the first page with fixed filter codes. Results go to showPermissions.
        presenter.loadPermissions(new String[]{ "7" }, null, null, new String[]{ "202" }, new HttpCallback<BookPermissionItem>() {
            @Override
            public void onSuccess(BookPermissionItem bookPermissionItem, List<BookPermissionItem> items, int totalPage, Object... data) {
                showPermissions(items);
            }

            @Override
            public void onError(HttpErrorItem error) {
                recyclerView.showTips(recyclerView.getErrorTip().setTipsText(error.getMsg()));
            }
        });
    }



    @Override
    protected void onShown() {

    }

    @Override
    protected void onHidden() {

    }

    @Override
    protected void onRelease() {

    }

    private void showPermissions(List<BookPermissionItem> items) {
        // Ends the refresh state for any page, first or later.
        recyclerView.refreshComplete();
        // The page number comes from the presenter's page info, not from the callback. Page 1
        // replaces the adapter.
        if(presenter.getPageInfo().getPageIndex()==1) {
            recyclerView.setShowNoMore(false);
            recyclerView.setLayoutManager(new MyLinearLayoutManager(context));
            adapter = new PurchasedAdapter(context, items);
            recyclerView.setAdapter(adapter);
        }else {
            recyclerView.setShowNoMore(true);
            for(int i=0; i<items.size(); i++) {
                // Each item is inserted at the current item count, so it lands at the end of the
                // list.
                adapter.addItem(adapter.getItemCount(), items.get(i));
            }
        }
        // Loading more is allowed while pageIndex is below totalPage. Page 1 of 2 has more; page 2
        // of 2 does not.
        recyclerView.setHasMore(presenter.getPageInfo().getPageIndex()<presenter.getPageInfo().getTotalPage());
    }
}
