/*
 * Shows the comment list for one user's writing-contest entry and lets the viewer add a comment.
 * Everything goes through a NewsReplyPresenter built in initView from the current user id, the
 * entry owner's id and the grade id, so initData and the list callbacks depend on initView having
 * run. The presenter answers through loadData with a page number: page 1 rebuilds the adapter, and
 * later pages are appended. A successful comment triggers a reload from page 1.
 */
package com.evrovo.yyb.contest.writingcontest;

import android.content.Context;
import android.content.Intent;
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
import com.evrovo.yyb.contest.adapter.WritingContestReplyAdapter;
import com.evrovo.yyb.message.EditDialog;
import com.evrovo.yyb.news.replyList.INewsReplyView;
import com.evrovo.yyb.news.replyList.NewsReplyItem;
import com.evrovo.yyb.news.replyList.NewsReplyPresenter;

import java.util.List;

public class WritingContestReplyActivity extends BaseActivity<NewsReplyPresenter> implements INewsReplyView {

    private String mPuserId;
    private String replyValue = "";
    private MRecyclerView mRecyclerView;
    private WritingContestReplyAdapter myAdapter;
    private String gradeId;

    public static Intent newIntent(Context context, String gradeId, String puserId) {
        Intent intent = new Intent(context, WritingContestReplyActivity.class);
        intent.putExtra("puserId", puserId);
        intent.putExtra("gradeId", gradeId);
        return intent;
    }

    @Override
    protected void initView() {
        Intent intent = super.getIntent();
        mPuserId = intent.getStringExtra("puserId");
        gradeId = intent.getStringExtra("gradeId");
        setToolBarTitle("评论");
        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.extracurricular, "writingContestReply", "writingContestReply", "writingContestReply");
        // The presenter must exist before initData or any list callback runs, since all of them
        // call it.
        mPresenter = new NewsReplyPresenter(this, GloableParams.getCurrUserId(), mPuserId, gradeId);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.addItemDecoration(new MyDecoration(this, 0));
        // Pull-to-refresh and load-more both go to the presenter, and setHasMore in loadData
        // decides when load-more stops.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setPullRefreshEnabled(true);
        // refresh data here
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts again from the first page through initData, and so does a tap
                // on the tips item.
                initData();
            }

            @Override
            public void onLoadMore() {
                // Load-more asks for the next page, and the reply comes back through loadData with
                // a page number above 1.
                mPresenter.nextWritingContestPager(gradeId);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
                initData();
            }
        });

        $(R.id.news_reply_box).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditDialog.showDialog(WritingContestReplyActivity.this, "", "请输入您的评论", replyValue, new EditDialog.OnEditListener() {
                    @Override
                    public boolean doSave(String value) {
                        // The presenter's boolean decides the result: true clears the saved draft
                        // and is returned to the dialog, and false keeps the draft.
                        if (mPresenter.addWritingContestReply(mPuserId, gradeId, value)) {
                            replyValue = "";
                            return true;
                        }
                        return false;
                    }

                    @Override
                    public void saveValue(String value) {
                        // Keeps the typed text, so reopening the dialog after a failed or
                        // dismissed send shows the draft again.
                        replyValue = value;
                    }
                });
            }
        });

        mRecyclerView.showLoading();
    }

    @Override
    protected void initData() {
        // Asks the presenter for a fresh first page; loadData then replaces the adapter.
        mPresenter.refreshWritingContestData();
    }

    @Override
    public void addReplySuccess() {
        Utils.showShortToast("提交成功");
        // The new comment appears after a full reload, not by inserting it locally.
        initData();
    }

    @Override
    public void loadData(int page, int pageCount, List<NewsReplyItem> list) {
        mRecyclerView.refreshComplete();
        // Page 1 rebuilds the layout manager and adapter, which drops any rows from earlier pages;
        // other pages need the adapter made by an earlier page-1 load.
        if (page == 1) {
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
            myAdapter = new WritingContestReplyAdapter(this, list);
            myAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int viewType) {

                }
            });
            mRecyclerView.setAdapter(myAdapter);
        } else {
            mRecyclerView.stopLoadMore();
            // Each new item is added at the current item count, so a later page lands after the
            // rows already shown.
            for (int i = 0; i < list.size(); i++)
                myAdapter.add(myAdapter.getItemCount(), list.get(i));
        }
        // Example: page 2 of 3 keeps load-more on, and page 3 of 3 turns it off; a page count of 0
        // also turns it off.
        mRecyclerView.setHasMore(page < pageCount);
    }


    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_reply_list;
    }

}
