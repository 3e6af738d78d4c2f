/*
 * Screen that lists the replies to the news item passed in the launching intent under "item", with
 * pull-to-refresh, load-more and a reply box. Recycler events and the submit button call
 * NewsReplyPresenter, which answers through loadData and addReplySuccess. Page 1 builds a fresh
 * layout manager and adapter, and later pages are appended to that adapter, so a page-1 result
 * must arrive before any later page. After a successful reply the input is cleared and the list
 * reloads from page 1.
 */
package com.evrovo.yyb.news.replyList;

import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.news.model.NewsListItem;

import java.util.List;

public class NewsReplyListActivity extends BaseActivity<NewsReplyPresenter> implements INewsReplyView {

    private String replyValue = "";
    private NewsReplyListAdapter myAdapter;
    private MRecyclerView mRecyclerView;
    private NewsListItem listItem;
    @Override
    protected void initView() {
        listItem = super.getIntent().getParcelableExtra("item");
        setToolBarTitle("评论");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.advance, "bilingualReadReply", "bilingualReadReply",  "bilingualReadReply");
        // The one-argument constructor leaves the writing-contest ids unset, so this screen uses
        // only the news-article load and reply methods.
        mPresenter = new NewsReplyPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new MyDecoration(NewsReplyListActivity.this,0));
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // At the last page the presenter skips the request and sends back an empty list,
                // so loadData still stops the load-more spinner and turns load-more off.
                mPresenter.nextPager(listItem.getId());

            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });

        $(R.id.submit_reply_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input makes no call at all, so the presenter's own empty-content toast is
                // never reached from this button.
                if(!TextUtils.isEmpty(getEditText(R.id.reply_et).getText())){

                    mPresenter.addReply(listItem.getId(), GloableParams.getCurrUserId(),
                            getEditText(R.id.reply_et).getText().toString());

                }
            }
        });

        mRecyclerView.showLoading();
    }

    @Override
    protected void initData() {
        mPresenter.refreshData(listItem.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_reply_list;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    public void addReplySuccess() {
        getEditText(R.id.reply_et).setText("");
        Utils.showShortToast("提交成功");
        // The list is reloaded from page 1, so the new reply appears in a freshly built adapter.
        initData();
    }

    @Override
    public void loadData(int pager, int totalPage, List<NewsReplyItem> list) {
        // Called for every page, first or later, so a pull-to-refresh spinner always ends here.
        mRecyclerView.refreshComplete();
        // A page-1 result replaces the whole adapter, which discards everything loaded before, as
        // after a refresh or a new reply.
        if(pager == 1){
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(NewsReplyListActivity.this));
            myAdapter = new NewsReplyListAdapter(NewsReplyListActivity.this,list);
            myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int pos) {

                }
            });
            mRecyclerView.setAdapter(myAdapter);
        }else{
            mRecyclerView.stopLoadMore();
            for(int i=0;i<list.size();i++){
                // Each item is inserted at the current item count, so new items go to the end in
                // server order.
                myAdapter.add(myAdapter.getItemCount(), list.get(i));
            }
        }
        // For example, page 2 of 3 leaves load-more on, and page 3 of 3 turns it off; with
        // totalPage 0 even page 1 turns it off.
        mRecyclerView.setHasMore(pager<totalPage);
    }
}
