/*
 * Lists the podcasts of one category, filtered by grade and by a sub-category chosen from a row of
 * chips. initView reads the launch extras and wires the grade switch and list callbacks, while
 * initData creates the RefinementPresenter, builds the chip row from the sub-category response and
 * then loads the first page. Selecting a chip or a new grade updates mSubClassifyId or mGradeId
 * and reloads, so every request uses the current filter. showListData handles both refresh and
 * load-more pages, and tapping a podcast opens MoorListenPlayListActivity.
 */
package com.evrovo.yyb.main.englishlisten;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.englishlisten.adapter.MoorListenSortListAdapter;
import com.evrovo.yyb.main.englishlisten.model.PodcastcategoryBean;
import com.evrovo.yyb.main.englishlisten.model.PodcastlistBean;
import com.evrovo.yyb.main.englishlisten.presenter.MoorListenPresenter;
import com.evrovo.yyb.main.englishlisten.presenter.RefinementPresenter;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class MoorListenSortListActivity extends BaseActivity<RefinementPresenter> {


    /**
     * The five strings travel as extras under upper-case keys that initView reads back; an empty
     * or null sub-category id means no chip is preselected by id.
     */
    public static Intent newIntent(Context context, String moduleId, String gradeId, String classifyId, String classifyName,String subClassifyId) {

        Intent intent = new Intent(context, MoorListenSortListActivity.class);
        intent.putExtra("MODULE_ID", moduleId);
        intent.putExtra("GRADE_ID", gradeId);
        intent.putExtra("CLASSIFY_ID", classifyId);
        intent.putExtra("CLASSIFY_NAME", classifyName);
        intent.putExtra("SUB_CLASSIFY_ID", subClassifyId);
        return intent;

    }

    private MoorListenSortListAdapter moorListenSortListAdapter;

    private TextView mGradeTV;

    private MRecyclerView mRecyclerView;

    private String mModuleId, mGradeId, mClassifyId,mSubClassifyId;

    private FlexboxLayout mSubClassifyLayout;

    /**
     * Holds the currently highlighted chip, so a new selection can restore the old chip's look; it
     * is null until a chip is highlighted.
     */
    private TextView lastTitle;


    /**
     * Created lazily by createViewById and reused for every chip.
     */
    private LayoutInflater mFactory;

    @Override
    protected void initView() {

        mModuleId = getIntent().getStringExtra("MODULE_ID");
        mGradeId = getIntent().getStringExtra("GRADE_ID");
        mClassifyId = getIntent().getStringExtra("CLASSIFY_ID");
        String name = getIntent().getStringExtra("CLASSIFY_NAME");

        mSubClassifyId = getIntent().getStringExtra("SUB_CLASSIFY_ID");

        findViewById(R.id.back_iv).setOnClickListener(this);
        findViewById(R.id.grade_layout).setOnClickListener(this);
        mGradeTV = findViewById(R.id.grade_tv);
        // The grade label is resolved from the grade id by MoorListenPresenter.getGradeName.
        TextViewUtils.setText(mGradeTV, MoorListenPresenter.getGradeName(mGradeId));

        TextViewUtils.setText((TextView) findViewById(R.id.title_tv), name);

        mSubClassifyLayout = (FlexboxLayout) $(R.id.title_flexbox);

        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Refresh and the tips-item click reload from the start; load-more requests the next page
        // with the same grade, category and sub-category filters.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

                loadListData();

            }

            @Override
            public void onLoadMore() {

                mPresenter.queryNextcategorypodcastlist(mGradeId, mClassifyId, mSubClassifyId, new BaseHttpViewListener<PodcastlistBean>() {
                    @Override
                    public void setSuccess(PodcastlistBean podcastlistBean, @Nullable List<PodcastlistBean> list, int i, Object... objects) {
                        showListData(list);
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // On failure the load-more footer is stopped here, because showListData,
                        // which normally resets it, is not called.
                        mRecyclerView.stopLoadMore();
                        showToast(httpErrorItem.getMsg());
                    }
                });

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {

                loadListData();

            }
        });


    }

    @Override
    protected void initData() {

        // mPresenter is assigned here rather than in initView, and the list callbacks registered
        // in initView use it.
        mPresenter = new RefinementPresenter(this);

        mPresenter.querypodcastcategorylist(mClassifyId, new BaseHttpViewListener<PodcastcategoryBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PodcastcategoryBean podcastcategoryBean, @Nullable @org.jetbrains.annotations.Nullable List<PodcastcategoryBean> list, int i, Object... objects) {

                // The chip row is built only when sub-categories come back. An "all" entry with an
                // empty id is inserted at index 0 of the returned list, so chip tags run 0..n and
                // tag 0 is always that entry.
                if (null != list && list.size() > 0) {

                    PodcastcategoryBean podcastcategoryBean2 = new PodcastcategoryBean();
                    podcastcategoryBean2.setName("全部");
                    podcastcategoryBean2.setId("");
                    list.add(0, podcastcategoryBean2);

                    for (int index = 0; index < list.size(); index++) {
                        addChildView(index, list.get(index));
                    }

                }

                // The list is loaded whether or not any sub-categories came back.
                loadListData();

            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });

    }

    private void addChildView(int index, PodcastcategoryBean content) {
        View ageView = createViewById(R.layout.flexbox_text_content);
        TextView textView = ageView.findViewById(R.id.tv_title);
        textView.setTag(index);
        // With no sub-category id the "all" chip at index 0 is highlighted; otherwise the chip
        // whose id equals mSubClassifyId is, and if none matches, no chip starts highlighted.
        if(TextUtils.isEmpty(mSubClassifyId)){
            if (index == 0) {
                lastTitle = textView;
                textView.setBackgroundResource(R.drawable.shape_green_15dp_round);
                lastTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            }
        }else {

            if(mSubClassifyId.equals(content.getId())){
                lastTitle = textView;
                textView.setBackgroundResource(R.drawable.shape_green_15dp_round);
                lastTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
            }

        }

        textView.setText(content.getName());
        textView.setOnClickListener(view -> {
            // Chips are compared by their index tags, so tapping the already-selected chip does
            // nothing. Otherwise the old chip is restyled, the new one is highlighted, and its id,
            // which is empty for "all", becomes the filter for the reload.
            if (lastTitle == null || (int) textView.getTag() != (int) lastTitle.getTag()) {
                if (lastTitle != null) {
                    lastTitle.setBackgroundResource(R.drawable.btn_white_round4);
                    lastTitle.setTextColor(ContextCompat.getColor(this, R.color.textPrimary));
                }
                textView.setBackgroundResource(R.drawable.shape_green_15dp_round);
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                lastTitle = textView;
                mSubClassifyId = content.getId();
                loadListData();
            }
        });
        // The chip is inflated with no parent, so these wrap-content params with 15dp left and
        // 20dp top margins set its size and spacing in the flexbox.
        FlexboxLayout.LayoutParams linearParams = new FlexboxLayout.LayoutParams(
                FlexboxLayout.LayoutParams.WRAP_CONTENT,
                FlexboxLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(Utils.dp2px(15), Utils.dp2px(20), 0, 0);
        mSubClassifyLayout.addView(ageView, linearParams);
    }

    private void loadListData() {

        // Requests the first page for the current grade, category and sub-category; on error
        // refreshComplete ends the pull-to-refresh state that showListData would otherwise reset.
        mPresenter.refershcategorypodcastlist(mGradeId, mClassifyId,mSubClassifyId, new BaseHttpViewListener<PodcastlistBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable PodcastlistBean podcastlistBean, @Nullable @org.jetbrains.annotations.Nullable List<PodcastlistBean> list, int i, Object... objects) {
                showListData(list);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                mRecyclerView.refreshComplete();
                showToast(httpErrorItem.getMsg());
            }
        });


    }

    private void showListData(List<PodcastlistBean> list) {

        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.refreshComplete();

        // Page 1 replaces the adapter and binds its item click handler again; any later page
        // appends its items at the end of the current adapter.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {

            mRecyclerView.setShowNoMore(false);

            moorListenSortListAdapter = new MoorListenSortListAdapter(this, list);
            mRecyclerView.setAdapter(moorListenSortListAdapter);
            moorListenSortListAdapter.setOnItemClickListener((view, position) -> {

                PodcastlistBean item = moorListenSortListAdapter.getItem(position);
                if (null == item) {
                    return;
                }


                startActivity(MoorListenPlayListActivity.newIntent(this,mModuleId,item.getId(),item.getTitle()));

            });

        } else {
            mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < list.size(); i++) {
                moorListenSortListAdapter.add(moorListenSortListAdapter.getItemCount(), list.get(i));
            }
        }

        // Load-more stays enabled while the current page is below the total. Example: page 1 of 4
        // allows more, while page 4 of 4 stops it.
        mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());


    }


    /**
     * Handles the back button and the grade selector, which are the two views registered with this
     * activity in initView.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.grade_layout) {

            // The grade picker's callback stores the new grade id and reloads the list from the
            // start.
            MoorListenPresenter.onSwitchGrade(this, mModuleId, mGradeTV, mGradeId, (gradeId, gradeName) -> {
                MoorListenSortListActivity.this.mGradeId = gradeId;

                loadListData();
            });

        }

    }

    /**
     * Inflates a layout with no parent, creating the inflater only on first use.
     */
    protected View createViewById(int id) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(this);
        }
        return mFactory.inflate(id, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moor_listen_sort_list_activity;
    }
}
