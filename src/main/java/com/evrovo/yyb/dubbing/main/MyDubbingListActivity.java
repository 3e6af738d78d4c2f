/*
 * Shows the current user's own picture-book list in a paged recycler view that loads more pages as
 * the user scrolls. initData builds a DubbingListPresenter for the current user and asks for the
 * first page. The presenter then calls setDubbingListData, which creates the adapter. Each
 * load-more request ends in setMoreDubbingListData, which appends to that adapter. The presenter's
 * pager item decides whether the list offers more pages or shows its no-more footer.
 */
package com.evrovo.yyb.dubbing.main;

import android.content.Context;
import android.content.Intent;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.dubbing.MyDubbingListAdapter;
import com.evrovo.yyb.dubbing.main.model.DubbingListPresenter;
import com.evrovo.yyb.dubbing.main.model.IDubbingListView2;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;

import java.util.List;

public class MyDubbingListActivity extends BaseActivity<DubbingListPresenter> implements IDubbingListView2 {

    private MRecyclerView mRecyclerView;
    private MyDubbingListAdapter mAdapter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MyDubbingListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setToolBarTitle("我的绘本");
        this.mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // With no item animator, rows are not animated when the adapter changes.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Advances the presenter's page index and requests the next page; the rows come
                // back through setMoreDubbingListData.
                mPresenter.loadMoreMyDubbingList();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem recyclerTipsItem) {

            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, so onLoadMore and both data callbacks depend on initData
        // having run.
        mPresenter = new DubbingListPresenter(this, this,GloableParams.getCurrUserId());
        mPresenter.refreshMyDubbingList();
    }

    @Override
    public void setDubbingListData(List<KanTuPeiYinListItem> listRecordedBook) {
        // A first-page result builds a fresh adapter, so a refresh replaces the shown rows instead
        // of appending.
        mAdapter = new MyDubbingListAdapter(this,listRecordedBook);
        mRecyclerView.setAdapter(mAdapter);
        // The two flags take opposite values: more pages enable loading, otherwise the no-more
        // footer shows.
        mRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
        mRecyclerView.setShowNoMore(!mPresenter.getPagerItem().hasMore());
    }

    @Override
    public void setMoreDubbingListData(List<KanTuPeiYinListItem> listRecordedBook) {
        mRecyclerView.refreshComplete();
        mRecyclerView.setHasMore(mPresenter.getPagerItem().hasMore());
        mRecyclerView.setShowNoMore(!mPresenter.getPagerItem().hasMore());
        // Appends to the adapter that setDubbingListData created for the first page.
        mAdapter.addAll(listRecordedBook);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_dubbing_list_activity;
    }

    @Override
    public void loadDubbingItem(BookReadByHomeworkBean item) {

    }
}
