/*
 * Shows the comments of one micro class in a list with pull-to-refresh and paging, plus a button
 * that opens a dialog for adding a comment. Loading has two steps: queryMyClassComments first
 * fetches the items from its own query and keeps them in a field, then asks the presenter to
 * refresh the general list. That list's first page arrives in setMicroClassCommonList, where the
 * kept items are put in front. Later pages are appended to the same adapter. The host context may
 * implement IMicroClassClassificationView, and its isBuy answer decides whether the add button is
 * shown.
 */
package com.evrovo.yyb.microclass;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BasePresenter;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyDecoration;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.message.EditDialog;
import com.evrovo.yyb.microclass.adapter.MicroClassCommentAdapter;
import com.evrovo.yyb.microclass.model.bean.MicroClassCommonItem;
import com.evrovo.yyb.microclass.presenter.MicroClassCommonPresenter;
import com.evrovo.yyb.microclass.view.IMicroClassClassificationView;
import com.evrovo.yyb.microclass.view.IMicroClassCommonView;

import java.util.List;

public class MicroClassCommentFragment extends BaseFragment<MicroClassCommonPresenter> implements IMicroClassCommonView {

    /**
     * Set in onCurrentAttach only when the host context implements the interface; otherwise it
     * stays null and initData leaves the add button as the layout defines it.
     */
    IMicroClassClassificationView mainView;

    private MRecyclerView mRecyclerView;
    private MicroClassCommentAdapter mAdapter;

    private String mWeiClassId;

    /**
     * Filled by saveValue and passed back into EditDialog each time it opens, so text that was
     * typed but not sent comes back on the next opening.
     */
    private String replyValue = "";//评论内容

    /**
     * Replaced by each successful queryMyClassComments and read by the first page of
     * setMicroClassCommonList; it may be null when the server sends no list.
     */
    List<MicroClassCommonItem> microClassCommonItems;

    /**
     * Stores the id under "weiClassId", the key initViewsAndEvents reads back, so instances must
     * be made here rather than with the bare constructor.
     */
    public static MicroClassCommentFragment newFragment(String weiClassId) {
        MicroClassCommentFragment categoryFragment = new MicroClassCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("weiClassId", weiClassId);
        categoryFragment.setArguments(bundle);
        return categoryFragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            // A failed cast is only logged, not rethrown, so the fragment still works without a
            // host view.
            mainView = (IMicroClassClassificationView)context;
        }catch (ClassCastException e){
            LogUtils.e("没有实现IMicroClassClassificationView");
        }
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mWeiClassId = getArguments().getString("weiClassId");

        // The presenter is created before any load can run; queryMyClassComments returns early
        // while it is still null.
        mPresenter = new MicroClassCommonPresenter(this, GloableParams.getCurrUserId());


        $(R.id.addcomment_iv).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.addItemDecoration(new MyDecoration(mActivity, 0));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoadMore() {
                // The next page comes back through setMicroClassCommonList with currIndex greater
                // than 1, which appends instead of rebuilding.
                mPresenter.loadNextCommonList(mWeiClassId);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
        // The spinner stays until the first result; the first load itself starts in
        // onFirstUserVisible.
        mRecyclerView.showLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addcomment_iv:
                // doSave returns true without waiting for the request; a successful submit reloads
                // both queries through initData, and a failure only shows an alert.
                EditDialog.showDialog(mActivity, "", "请输入您的评论", replyValue, new EditDialog.OnEditListener() {
                    @Override
                    public boolean doSave(String value) {
                        mPresenter.submitComments(mWeiClassId,value, new BaseHttpViewListener<Boolean>() {
                            @Override
                            public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int totalCount, Object... args) {
                               initData();
                            }

                            @Override
                            public void setError(HttpErrorItem errorItem, Object... args) {
                                AlertDialog.showDialog(mActivity, "", "提交评论失败");
                            }
                        });
                        return true;
                    }

                    @Override
                    public void saveValue(String value) {
                        replyValue = value;
                    }
                });
                break;
        }
    }

    public void initData() {
        // The button is only ever made visible here, never hidden again.
        if(mainView != null && mainView.isBuy()){
            $(R.id.addcomment_iv).setVisibility(View.VISIBLE);
        }
        queryMyClassComments();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.microclass_comment_fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        initData();
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void queryMyClassComments() {
        if (mPresenter == null) {
            return;
        }
        // Success chains into refreshCommonList, so the general list is requested only after this
        // query returns; an error stops the chain and shows the server's message as a tip.
        mPresenter.queryMyClassComments(mWeiClassId, "0", new BaseHttpViewListener<MicroClassCommonItem>() {
            @Override
            public void setSuccess(@Nullable MicroClassCommonItem item, @Nullable List<MicroClassCommonItem> items, int totalCount, Object... args) {
                microClassCommonItems = items;
                mPresenter.refreshCommonList(mWeiClassId);
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... args) {
                mRecyclerView.refreshComplete();
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(errorItem.getMsg()));
            }
        });
    }

    @Override
    public void setMicroClassCommonList(List<MicroClassCommonItem> list, int currIndex, int pageCount) {
        mRecyclerView.refreshComplete();
        if (currIndex == 1) {
            mRecyclerView.setShowNoMore(false);
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

            // Put the user's own comments at the top of the first page
            if (microClassCommonItems != null) {
                // Walking backwards while inserting at index 0 keeps the original order: with kept
                // [a, b] and page [x], b goes in first, then a, giving [a, b, x]. The server's
                // list is changed in place.
                for (int i = microClassCommonItems.size() - 1; i >= 0; i--) {
                    list.add(0, microClassCommonItems.get(i));
                }
            }

            mAdapter = new MicroClassCommentAdapter(mActivity, list);
            mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // The no-more footer is enabled only on later pages, so a single first page shows
            // none.
            mRecyclerView.setShowNoMore(true);
            // Relies on mAdapter from an earlier first page.
            for (int i = 0; i < list.size(); i++) {
                mAdapter.add(list.get(i));
            }
        }
        mRecyclerView.setHasMore(currIndex<pageCount?true:false);
    }
}
