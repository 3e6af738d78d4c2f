/*
 * Shows a textbook's weak knowledge points as three linked lists: unit tabs, a strip of five
 * mastery counters, and a paged list of knowledge points. The book and its units come in through
 * the extras that newIntent packs; initData creates the presenter and shows the units, which
 * auto-selects the first unit and loads its data. Picking another book through the dialog replaces
 * bookId, reloads the units and so reselects the first unit, while tapping a unit reloads the
 * counters and the list for it. bookId, unitId, the adapter and the presenter's page index are
 * shared by these callbacks, and showListData uses that page index to choose between rebuilding
 * the list and appending a page to it.
 */
package com.evrovo.yyb.main.math;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.MathDictListBean;
import com.evrovo.framework.bean.book.UserQuestionBean;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.math.model.MathCategoryItem;
import com.evrovo.yyb.main.math.model.MathPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * description:薄弱知识点列表
 */
public class MathWeakKnowledgeActivity extends BaseActivity<MathPresenter> implements CancelAdapt {

    private TextView tvBookName;
    private MRecyclerView statusRecyclerview;
    private MRecyclerView mRecyclerView;
    private MRecyclerView unitRecyclerview;
    /**
     * Current book id, sent with every unit, refresh and load-more request; replaced when a book
     * is chosen in the dialog.
     */
    private String bookId;
    /**
     * Units of the current book: first from the intent, later replaced by a successful
     * loadUnitList.
     */
    private List<MathDictListBean> unitList;
    /**
     * Value of the selected unit; set to the first unit by showUnitList and on each tab tap, then
     * reused by load-more.
     */
    private String unitId;
    private MathWeakListAdapter mAdapter; // 列表
    /**
     * Passed to the dialog as the current choice and overwritten by each selection; starts empty.
     */
    private String versionName = ""; // 版本名字
    /**
     * Book options from selectdictlistbytype, kept after the first fetch so later taps open the
     * dialog without a request.
     */
    private List<MathDictListBean> mathDictListBeanList;


    /**
     * The extras are read back in initView under the same keys. The runtime list must be an
     * ArrayList, or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, String bookName, String bookId, List<MathDictListBean> unitList) {
        Intent intent = new Intent(context, MathWeakKnowledgeActivity.class);
        intent.putExtra("name", bookName);
        intent.putExtra("bookId", bookId);
        intent.putParcelableArrayListExtra("unitList", (ArrayList<? extends Parcelable>) unitList);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.math_weak_knowledge_activity;
    }

    @Override
    protected void initView() {
        enterFullScreen();

        String bookName = getIntent().getStringExtra("name");
        this.bookId = getIntent().getStringExtra("bookId");
        this.unitList = getIntent().getParcelableArrayListExtra("unitList");

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        tvBookName = getTextView(R.id.tv_book_name);
        // The title and the selector icon both open the book chooser.
        tvBookName.setOnClickListener(v -> loadBookInfo());
        tvBookName.setText(bookName);
        getImageView(R.id.iv_select_book).setOnClickListener(v -> loadBookInfo());

        // 单元列表
        unitRecyclerview = getMRecyclerView(R.id.unit_recyclerview);
        statusRecyclerview = getMRecyclerView(R.id.status_recyclerview);
        // The counters scroll horizontally in one row.
        statusRecyclerview.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // 列表
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Placeholder shown when the knowledge list has no rows.
        mRecyclerView.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("暂无数据")
                .setImageResourceId(R.drawable.math_tips_top_icon)
                .setImageWidth(FitUtils.getRealSize(56.0))
                .setImageHeight(FitUtils.getRealSize(73.0)));
        mRecyclerView.setLoadingMoreEnabled(true);
        // Only load-more does anything; refresh and tips clicks are ignored.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Requests the next page for the same book and unit; showListData appends the rows
                // whenever the presenter's page index is not 1.
                mPresenter.queryNextuserquestionList(bookId, unitId, new BaseHttpViewListener<UserQuestionBean>() {
                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable UserQuestionBean bean, @Nullable @org.jetbrains.annotations.Nullable List<UserQuestionBean> list, int request, Object... ext) {
                        // A null bean skips showListData.
                        if (bean != null) {
                            showListData(bean.getQuestionQoList());
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... ext) {
                        // Ends the list's load-more state before the server message is shown.
                        mRecyclerView.stopLoadMore();
                        showToast(errorItem.getMsg());
                    }
                });
            }

            @Override
            public void tipsClick(MRecyclerTipsItem currentTipsItem) {

            }
        });
    }

    /**
     * 加载书本信息
     */
    private void loadBookInfo() {
        // With cached options the dialog opens at once; otherwise the options are fetched first
        // and then the same dialog is shown.
        if (mathDictListBeanList != null && mathDictListBeanList.size() > 0) {
            MathChooseBookDialog.showDialog(this, mathDictListBeanList, versionName, (selectedBookId, selectedVersion, selectedBookName) -> {
                // 处理选中的数据
                tvBookName.setText(selectedVersion + selectedBookName);
                bookId = selectedBookId;
                versionName = selectedVersion;

                // Counters and the list refresh only after the units arrive, through showUnitList.
                loadUnitList();
            });
        } else {
            mPresenter.selectdictlistbytype(new BaseHttpViewListener<MathDictListBean>() {
                @Override
                public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable MathDictListBean mathDictListBean, @Nullable @org.jetbrains.annotations.Nullable List<MathDictListBean> list, int request, Object... ext) {
                    // The result is cached as returned; if it is null or empty, the size check
                    // above fails on the next tap, so the options are fetched again.
                    mathDictListBeanList = list;
                    MathChooseBookDialog.showDialog(MathWeakKnowledgeActivity.this, mathDictListBeanList, versionName, (selectedBookId, selectedVersion, selectedBookName) -> {
                        // 处理选中的数据
                        tvBookName.setText(selectedVersion + selectedBookName);
                        bookId = selectedBookId;
                        versionName = selectedVersion;

                        loadUnitList();
                    });
                }

                @Override
                public void setError(HttpErrorItem errorItem, Object... ext) {
                    showToast(errorItem.getMsg());
                }
            });
        }
    }

    /**
     * 加载单元列表
     */
    private void loadUnitList() {
        // On a null or empty result only a toast appears, and the previous units and list stay on
        // screen.
        mPresenter.selectunitlistbybook(bookId, new BaseHttpViewListener<MathDictListBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable MathDictListBean mathDictListBean, @Nullable @org.jetbrains.annotations.Nullable List<MathDictListBean> list, int request, Object... ext) {
                if (list != null && list.size() > 0) {
                    unitList = list;
                    showUnitList();
                } else {
                    showToast("没有列表数据！");
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... ext) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 展示单元列表
     */
    private void showUnitList() {
        // A new adapter is made for each unit list, so its selected index starts again at 0, which
        // matches the auto-selection below.
        MathWeakUnitAdapter adapter = new MathWeakUnitAdapter(this, unitList);
        // The highlight moves first, then the data for the tapped unit is loaded.
        adapter.setOnItemClickListener((v, position) -> {
            adapter.setSelectedPosition(position);
            this.unitId = adapter.getItem(position).getValue();
            loadKnowledgeInfo();
        });
        unitRecyclerview.setAdapter(adapter);
        // Selects the first unit by default and loads its data.
        if (unitList != null && unitList.size() > 0) {
            unitId = unitList.get(0).getValue();
            loadKnowledgeInfo();
        }
    }

    /**
     * 加载知识点信息
     */
    private void loadKnowledgeInfo() {
        // The one response carries both the summary counts and the question list.
        mPresenter.refershuserquestionList(bookId, unitId, new BaseHttpViewListener<UserQuestionBean>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable UserQuestionBean bean, @Nullable @org.jetbrains.annotations.Nullable List<UserQuestionBean> list, int request, Object... ext) {
                if (bean != null) {

                    // When the summary is missing, the strip is hidden and an empty adapter clears
                    // any old counts.
                    UserQuestionBean.KnowLedgeTotalBean mathKnowLedgeTotalVo = bean.getMathKnowLedgeTotalVo();
                    List<MathCategoryItem> categoryItems = new ArrayList<>();
                    if (mathKnowLedgeTotalVo != null) {
                        statusRecyclerview.setVisibility(View.VISIBLE);
                        // Order matters: MathWeakStatusAdapter formats position 0 with "道" and the
                        // others with "个", so the wrong-question count has to stay first.
                        categoryItems.add(new MathCategoryItem().setSeriesName("知识点错题数").setCount(mathKnowLedgeTotalVo.getFailQuestionCount()));
                        categoryItems.add(new MathCategoryItem().setSeriesName("未掌握知识点").setCount(mathKnowLedgeTotalVo.getKnowNoMasterCount()));
                        categoryItems.add(new MathCategoryItem().setSeriesName("已掌握知识点").setCount(mathKnowLedgeTotalVo.getKnowMasterCount()));
                        categoryItems.add(new MathCategoryItem().setSeriesName("已学习知识点").setCount(mathKnowLedgeTotalVo.getKnowStudyCount()));
                        categoryItems.add(new MathCategoryItem().setSeriesName("未学习知识点").setCount(mathKnowLedgeTotalVo.getKnowNoStudyCount()));
                    } else {
                        statusRecyclerview.setVisibility(View.GONE);
                    }

                    statusRecyclerview.setAdapter(new MathWeakStatusAdapter(MathWeakKnowledgeActivity.this, categoryItems));

                    showListData(bean.getQuestionQoList());
                }
            }

            @Override
            public void setError(HttpErrorItem errorItem, Object... ext) {
                showToast(errorItem.getMsg());
            }
        });
    }

    /**
     * 展示列表数据
     */
    private void showListData(List<UserQuestionBean.QuestionBean> lists) {
        // Ends the refresh indicator before either branch runs.
        mRecyclerView.refreshComplete();

        // Page index 1 builds a new adapter that replaces the list; any other index appends to the
        // existing adapter.
        if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
            this.mRecyclerView.setShowNoMore(false);
            mAdapter = new MathWeakListAdapter(MathWeakKnowledgeActivity.this, lists);
            mAdapter.setOnItemClickListener((v, position) -> {
                // Gathers the tapped row's ids, level and question count into the map passed to
                // the question page.
                UserQuestionBean.QuestionBean questionBean = mAdapter.getItem(position);
                SerializableMap serializableMap = new SerializableMap();
                HashMap params = new HashMap<>();
                params.put("userId", GloableParams.getCurrUserId());
                params.put("bookId", questionBean.getBookId());
                params.put("bookUnitId", questionBean.getUnitId());
                params.put("knowledgeId", questionBean.getKnowledgeId());
                params.put("gearId", questionBean.getGearId());
                params.put("levelNum", questionBean.getLevel());
                params.put("questionNum", questionBean.getQuestionNum() + "");
                // isMaster "1" gives "againExercise"; any other value, null included, gives
                // "wrongSolidify".
                params.put("fromType", "1".equals(questionBean.getIsMaster()) ? "againExercise" : "wrongSolidify");
                // Stays "0" unless the tapped row is unmastered and is the last of the unmastered
                // rows.
                String key = "0";
                if ("0".equals(questionBean.getIsMaster())) {
                    List<UserQuestionBean.QuestionBean> questionBeans = new ArrayList<>();
                    // 只存没有掌握的
                    for (int i = 0; i < mAdapter.getListData().size(); i++) {
                        if ("0".equals(mAdapter.getListData().get(i).getIsMaster())) {
                            questionBeans.add(mAdapter.getListData().get(i));
                        }
                    }
                    // The unmastered subset is stored in GloableParams before the question page is
                    // opened.
                    GloableParams.setMathWeakList(questionBeans);
                    // Match is by knowledgeId. With unmastered rows A, B, C, tapping C matches at
                    // i = 2 = size - 1, so key becomes "1"; tapping B leaves "0".
                    for (int i = 0; i < questionBeans.size(); i++) {
                        if (questionBeans.get(i).getKnowledgeId().equals(questionBean.getKnowledgeId())) {
                            if (i == questionBeans.size() - 1) {
                                key = "1"; // 是最后一项
                            }
                        }
                    }
                }
                params.put("lastKnowledge", key);
                serializableMap.setMap(params);
                // The parameter map reaches the question page inside a SerializableMap.
                startActivity(MathQuestionWebActivity.newIntent(MathWeakKnowledgeActivity.this, "", "62", false, true, true, true, true, serializableMap, "", ""));
            });

            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Once paging has started, the no-more footer is allowed to show.
            this.mRecyclerView.setShowNoMore(true);
            for (int i = 0; i < lists.size(); i++) {
                // Each row is inserted at the current end, keeping the server order.
                mAdapter.add(mAdapter.getItemCount(), lists.get(i));
            }
        }

        // With totalPage 3, index 2 still allows load-more and index 3 stops it.
        this.mRecyclerView.setHasMore(mPresenter.getBasePagerItem().getPageIndex() < mPresenter.getBasePagerItem().getTotalPage());
    }

    @Override
    protected void initData() {
        // Every request and the paging check go through this presenter.
        mPresenter = new MathPresenter(this);
        // Uses the unit list from the intent.
        showUnitList();
    }
}
