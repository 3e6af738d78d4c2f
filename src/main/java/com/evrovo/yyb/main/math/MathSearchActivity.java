/*
 * Screen that searches math knowledge items by a typed keyword and shows the results in a paged
 * list. Tapping the search icon stores the trimmed keyword in search and asks the presenter for
 * the first page. onLoadMore asks for the next page with the same keyword. Both success paths end
 * in showListData, which reads the presenter's pager to decide between building a new adapter and
 * appending to the current one. An empty first result hides the list and shows an empty view whose
 * feedback icon opens the feedback screen.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.MathVideoBean;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.bean.KnowledgeBean;
import com.evrovo.yyb.main.math.feedback.model.bean.MathFeedbackProblemInfo;
import com.evrovo.yyb.main.math.model.MathPresenter;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * CancelAdapt tells the AutoSize library to skip its screen adaptation for this activity.
 */
public class MathSearchActivity extends BaseActivity<MathPresenter> implements CancelAdapt {

    private MRecyclerView mRecyclerView;

    private MathSearchListAdapter mAdapter;

    private LinearLayout llEmpty;

    /**
     * Keyword of the last accepted search, null until the first one. Load-more reuses it so later
     * pages match the first page, and it is handed to the adapter for highlighting.
     */
    private String search;

    public static Intent newIntent(Context context) {
        return new Intent(context, MathSearchActivity.class);
    }


    @Override
    protected void initView() {

        enterFullScreen();

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());

        EditText searchEdt = getEditText(R.id.searchView);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        llEmpty = getLinearLayout(R.id.ll_empty_container);
        mRecyclerView.setLoadingMoreEnabled(true);
        getTextView(R.id.empty_tips_tv).setText(String.format("找不到你想要的内容，快来反馈给%s吧", GloableParams.getShowName(true)));
        // Only load-more does anything; refresh and tip clicks are left empty.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onLoadMore() {
                // Sends the stored keyword, not the current box text, so paging continues the
                // query that produced the first page.
                mPresenter.queryNextknowledgeList(search, new BaseHttpViewListener<KnowledgeBean>() {
                    @Override
                    public void setSuccess(@Nullable KnowledgeBean bean, @Nullable List<KnowledgeBean> list, int totalCount, Object... obj) {
                        if (bean != null) {
                            showListData(bean.getInfoVoList());
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        // A failed page stops the load-more indicator and keeps the rows already
                        // loaded.
                        mRecyclerView.stopLoadMore();
                        showToast(error.getMsg());
                    }
                });
            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {

            }
        });

        getImageView(R.id.iv_search).setOnClickListener(v -> {
            // Blank or whitespace-only input only shows a toast, and search and the list stay
            // unchanged.
            String input = searchEdt.getText().toString().trim();
            if (TextUtils.isEmpty(input)) {
                showToast("请输入搜索内容");
                return;
            }
            search = input;

            mPresenter.refershknowledgeList(search, new BaseHttpViewListener<KnowledgeBean>() {
                @Override
                public void setSuccess(@Nullable KnowledgeBean bean, @Nullable List<KnowledgeBean> list, int totalCount, Object... obj) {
                    if (bean != null) {
                        List<MathVideoBean.ResultVoListBean.InfoVoList> infoVoListS = bean.getInfoVoList();
                        // A null or empty list swaps the list for the empty container. The
                        // feedback click listener is set again on each empty result and replaces
                        // the previous one.
                        if (infoVoListS == null || infoVoListS.size() == 0) {
                            mRecyclerView.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                            getImageView(R.id.iv_feedback).setOnClickListener(v1 -> {
                                //跳转反馈
                                List<MathFeedbackProblemInfo> problemContent = new ArrayList<>();
                                // Three fixed problem choices, with ids "1" to "3", are passed to
                                // the feedback screen.
                                problemContent.add(new MathFeedbackProblemInfo("1", "功能体验不好"));
                                problemContent.add(new MathFeedbackProblemInfo("2", "内容不好"));
                                problemContent.add(new MathFeedbackProblemInfo("3", "其他"));
                                startActivity(com.evrovo.yyb.main.math.feedback.MathFeedbackActivity.newIntent(MathSearchActivity.this.getApplicationContext(), "80", "数学口算", problemContent));

                            });
                        } else {
                            // Restores the list's visibility, because an earlier empty search may
                            // have hidden it.
                            mRecyclerView.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            showListData(infoVoListS);
                        }
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... obj) {
                    // A failed search only shows a toast, so the previous results and visibility
                    // remain.
                    showToast(error.getMsg());
                }
            });
        });


    }

    @Override
    protected void initData() {
        // The listeners set in initView read mPresenter only when they fire, so they use this
        // instance.
        mPresenter = new MathPresenter(this);
    }


    /**
     * Calls refreshComplete on every success. A first page replaces the adapter, and a later page
     * appends to it; both then update the has-more flag.
     */
    private void showListData(List<MathVideoBean.ResultVoListBean.InfoVoList> dataS) {
        mRecyclerView.refreshComplete();
        // Page index 1 means a new search, so a new adapter is built with the current keyword and
        // highlighting follows the latest query. Any other index appends each item at the end; for
        // example, 10 existing rows plus 10 new ones land at positions 10 to 19.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new MathSearchListAdapter(this, dataS, search);
            mAdapter.setOnItemClickListener((holder, position) -> {
                com.evrovo.framework.bean.book.MathVideoBean.ResultVoListBean.InfoVoList itemBean = mAdapter.getItem(position);
                // Copies oneUnitId into unitId on the list item itself before it goes to the play
                // screen.
                itemBean.setUnitId(itemBean.getOneUnitId());
                startActivity(MathVideoPlayActivity.newIntent(MathSearchActivity.this, itemBean.getBookId(), "80", "1103",
                        itemBean, "0"));
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < dataS.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), dataS.get(i));
            }
        }
        // More pages remain while the page index is below the total page count. For example, page
        // 2 of 3 keeps load-more on and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.math_search_activity;
    }
}
