/*
 * Shows the list of challenge articles for one whole-book reading and the total task and question
 * counts above it. The list loads on every resume through the presenter, and paging,
 * pull-to-refresh and the error tips all feed the shared showListData. showListData builds a new
 * adapter when the presenter's page index is 1 and appends rows for later pages. Tapping a row
 * opens either the guide details screen or the web practice screen. Before practice opens, the
 * user is joined to the reading if ladderReadBean carries no ladderReadUserId.
 */
package com.evrovo.yyb.main.chinese;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.chinese.adapter.ThemeReadPointListAdapter;
import com.evrovo.yyb.main.chinese.model.ChinesePresenter;
import com.evrovo.yyb.main.chinese.model.LadderArticleListBean;
import com.evrovo.yyb.main.chinese.model.LadderReadBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 整本书阅读-通关列表
 */
public class ThemeReadPointListActivity extends BaseActivity<ChinesePresenter> {

    /**
     * Ladder-read id from the intent. It is the key for the list, paging, join and lookup
     * requests, and it is forwarded to the detail and practice screens.
     */
    private String id;
    private String author;
    /**
     * Parcelled by the caller and may be null. A non-empty ladderReadUserId on it means the user
     * has already joined. It is updated in place after a join so later taps skip the join step.
     */
    private LadderReadBean ladderReadBean;

    private TextView taskCount;
    private TextView tvQuestionCount;
    private MRecyclerView mRecyclerView;
    private ThemeReadPointListAdapter mAdapter;

    /**
     * The extra keys here must match the ones initView reads back. The title is only displayed and
     * is not kept in a field.
     */
    public static Intent newIntent(Context context, String id, String title, String author, LadderReadBean ladderReadBean) {
        Intent intent = new Intent(context, ThemeReadPointListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("author", author);
        intent.putExtra("ladderReadBean", ladderReadBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.theme_read_point_list_activity;
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundResource(R.color.green10);
        setStatusBarColor(R.color.green10);
        setToolBarTitle("整本书阅读闯关任务");
        mPresenter = new ChinesePresenter(this);

        id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");
        author = getIntent().getStringExtra("author");
        ladderReadBean = getIntent().getParcelableExtra("ladderReadBean");

        getTextView(R.id.tv_title).setText(title);
        getTextView(R.id.tv_author).setText("作者 " + author);

        taskCount = getTextView(R.id.tv_task_count);
        tvQuestionCount = getTextView(R.id.tv_question_count);

        // Pull-to-refresh and tapping the tips item both rerun loadData, so either one rebuilds
        // the list from a fresh first response.
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                // Requests the next page. On success the rows go through showListData, which
                // appends them because the page index is no longer 1. On failure it only stops the
                // footer and shows a toast, so rows already loaded stay on screen.
                mPresenter.loadMoreLadderArticle(id, new BaseHttpViewListener<LadderArticleListBean>() {
                    @Override
                    public void setSuccess(@Nullable LadderArticleListBean curItem, @Nullable List<LadderArticleListBean> arrayList, int totalNum, Object... objects) {
                        showListData(arrayList);
                    }

                    @Override
                    public void setError(HttpErrorItem pErrorItem, Object... objects) {
                        mRecyclerView.stopLoadMore();
                        showToast(pErrorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem curItem) {
                loadData();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView only wires up listeners, so this is the first load. It also reloads on every
        // return from a started screen, which refreshes the counts and the rows.
        loadData();
    }

    private void loadData() {
        mPresenter.LoadListLadderArticle(id, new BaseHttpViewListener<LadderArticleListBean>() {
            @Override
            public void setSuccess(@Nullable LadderArticleListBean curItem, @Nullable List<LadderArticleListBean> arrayList, int totalNum, Object... objects) {
                // The number is coloured, covering characters 0 to its length. For example,
                // totalNum 12 gives "12个通关任务" with the span on "12".
                CharSequence text = totalNum + "";
                SpannableString ss = new SpannableString(text + "个通关任务");
                ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F96712")), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                taskCount.setText(ss);

                // Sums getQuestionNum only over the rows in this response. Rows with 3 and 5
                // questions give "8道题". A null or empty list gives "0道题".
                int questionNum = 0;
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        questionNum += arrayList.get(i).getQuestionNum();
                    }
                }

                CharSequence text1 = questionNum + "";
                SpannableString ss1 = new SpannableString(text1 + "道题");
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#F96712")), 0, text1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvQuestionCount.setText(ss1);

                showListData(arrayList);

            }

            @Override
            public void setError(HttpErrorItem pErrorItem, Object... objects) {
                // A failed first load shows a blocking choice. "退出" closes this screen and "重试"
                // calls loadData again, which can bring the same dialog back if the request keeps
                // failing.
                ConfirmDialog.showDialog(ThemeReadPointListActivity.this, "", pErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        loadData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Shared success path for the first load, refresh and load more. It ends the refresh indicator
     * and then decides between replacing and appending by the presenter's current page index.
     */
    private void showListData(List<LadderArticleListBean> arrayList) {
        mRecyclerView.refreshComplete();
        // At page 1 a new adapter replaces any earlier rows, so a refresh never duplicates items.
        // The no-more footer stays hidden on a first page.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            mRecyclerView.setShowNoMore(false);
            mAdapter = new ThemeReadPointListAdapter(this, arrayList, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int index) {
                    // Child index 0 opens the guide details for the row's article and passes its
                    // canStart flag. Any other index leads to the practice web page.
                    if (index == 0) {
                        startActivity(ThemeReadGuideDetailsActivity.newIntent(ThemeReadPointListActivity.this, mAdapter.getItem(position).getId(), author, ladderReadBean,
                                id, mAdapter.getItem(position).isCanStart()));
                    } else {
                        // 判断是否已经加入阅读
                        if (ladderReadBean != null && !TextUtils.isEmpty(ladderReadBean.getLadderReadUserId())) {
                            SerializableMap serializableMap = new SerializableMap();
                            // The capacity matches the five keys put below, so the map is not
                            // resized.
                            Map<String, String> conditions = new HashMap<>(5);
                            conditions.put("userId", GloableParams.getCurrUserId());
                            conditions.put("articleId", mAdapter.getItem(position).getId());
                            conditions.put("ladderReadUserId", ladderReadBean.getLadderReadUserId());
                            conditions.put("ladderReadId", id);
                            conditions.put("from", "ztyd");   // 整本书阅读练习的途径
                            serializableMap.setMap(conditions);
                            startActivity(WebActivity.newIntent(ThemeReadPointListActivity.this, "主题阅读练习", "30", false, true, true, false, false, serializableMap, "", ""));
                        } else {
                            // 如果未加入则先加入
                            showLoading();
                            // Joins the user to this reading first. The join response carries no
                            // ladderReadUserId, so a second request fetches it before practice can
                            // open.
                            mPresenter.saveladderreaduser(id, "2", 1, 20, new BaseHttpViewListener<Boolean>() {
                                @Override
                                public void setSuccess(@Nullable Boolean curItem, @Nullable List<Boolean> arrayList, int totalNum, Object... objects) {
                                    mPresenter.getladderread(id, new BaseHttpViewListener<LadderReadBean>() {
                                        @Override
                                        public void setSuccess(@Nullable LadderReadBean curItem, @Nullable List<LadderReadBean> arrayList, int totalNum, Object... objects) {
                                            hideLoading();
                                            // If the lookup returns no item, the loading view is
                                            // hidden but nothing opens, and the user must tap
                                            // again.
                                            if (curItem != null) {
                                                SerializableMap serializableMap = new SerializableMap();
                                                Map<String, String> conditions = new HashMap<>(5);
                                                conditions.put("userId", GloableParams.getCurrUserId());
                                                conditions.put("articleId", mAdapter.getItem(position).getId());
                                                conditions.put("ladderReadUserId", curItem.getLadderReadUserId());
                                                // Caching the new ladderReadUserId sends the next
                                                // tap down the direct branch. When ladderReadBean is
                                                // null this is skipped, so every tap joins again.
                                                if (ThemeReadPointListActivity.this.ladderReadBean != null) {
                                                    ThemeReadPointListActivity.this.ladderReadBean.setLadderReadUserId(curItem.getLadderReadUserId());
                                                }
                                                conditions.put("ladderReadId", id);
                                                conditions.put("from", "ztyd");   // 整本书阅读练习的途径
                                                serializableMap.setMap(conditions);
                                                startActivity(WebActivity.newIntent(ThemeReadPointListActivity.this, "主题阅读练习", "30", false, true, true, false, false, serializableMap, "", ""));
                                            }
                                        }

                                        @Override
                                        public void setError(HttpErrorItem pErrorItem, Object... objects) {
                                            hideLoading();
                                            showToast(pErrorItem.getMsg());
                                        }
                                    });
                                }

                                @Override
                                public void setError(HttpErrorItem pErrorItem, Object... objects) {
                                    hideLoading();
                                    showToast(pErrorItem.getMsg());
                                }
                            });
                        }
                    }
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mRecyclerView.setShowNoMore(true);
            // Each row is inserted at the current end, keeping server order after the rows already
            // shown.
            for (int i = 0; i < arrayList.size(); i++) {
                mAdapter.add(mAdapter.getItemCount(), arrayList.get(i));
            }
        }
        // More pages remain while the page index is below the total. Page 1 of 3 keeps load more
        // on, and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage() ? true : false);
    }

    @Override
    protected void initData() {
    }
}
