/*
 * Shows, for one class activity, the unified tests the teacher has already assigned to classes,
 * followed by the available test series; each series can be expanded to show its papers. Launch
 * arguments travel through newIntent's extras and are read into fields in initData, after which
 * loadData asks the presenter for the list. The presenter answers through onSuccess or onFailure
 * tagged "UNIFIED_TEST_LIST", and both paths end in onRefershView. That method flattens the
 * response into category, assigned and series rows and builds a fresh adapter on each call.
 * Tapping a paper inside an expanded series opens the assign screen through the launcher
 * registered in onCreate, and a success result reloads the list and shows a dialog.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazzactivity.dialog.ClazzAssignSuccessDialog;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.ClazzActivityViewBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.MyAssignUnifiedTestInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestResp;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.bean.UnifiedTestSeriesInfo;
import com.evrovo.yyb.clazz.teacher.clazzactivity.model.item.ClazzUnifiedTestItem;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.clazz.teacher.clazzactivity.view.ClazzActivityView;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 统测试卷列表
 */
public class ClazzUnifiedTestListActivity extends BaseActivity<ClazzActivityPresenter> implements ClazzActivityView<ClazzActivityViewBean> {

    /**
     * Row type codes stored on each ClazzUnifiedTestItem and returned by getItemViewType.
     * getItemLayoutId maps ASSIGN and TEST_PAPER to their own layouts, and any other value,
     * CATEGORY included, to the category layout.
     */
    public static final int ITEM_TYPE_CATEGORY = 1;
    public static final int ITEM_TYPE_ASSIGN = 2;
    public static final int ITEM_TYPE_TEST_PAPER = 3;

    private MRecyclerView mUnifiedTestRV;
    private UnifiedTestAdapter mUnifiedTestAdapter;

    /**
     * Copied from the launch Intent in initData and used read-only afterwards, for loading, for
     * the end-time checks and for passing on to the result screen.
     */
    private String mActivityType;
    private String mActivityId;
    private String mActivityName;
    private long mActivityStartTime;
    private long mActivityEndTime;
    /**
     * mSysTime is only set in initData, so the ended or in-progress decision is fixed for the life
     * of this screen and compares it with mActivityEndTime in whatever unit the caller supplied.
     */
    private long mSysTime;

    /**
     * @param activityName  活动名称
     * @param activityStartTime 活动开始时间
     * @param activityEndTime   活动结束时间
     */
    public static Intent newIntent(Context context, String activityType, String activityId, String activityName, long activityStartTime, long activityEndTime, long sysTime) {
        // The extra keys must match the ones read back in initData. A missing long extra becomes 0
        // there, and an end time of 0 makes the screen treat the activity as still running.
        Intent intent = new Intent(context, ClazzUnifiedTestListActivity.class);
        intent.putExtra("activityType", activityType);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityName", activityName);
        intent.putExtra("activityStartTime", activityStartTime);
        intent.putExtra("activityEndTime", activityEndTime);
        intent.putExtra("sysTime", sysTime);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clazz_unified_test_list;
    }

    @Override
    protected int getBarColor() {
        return R.color.white;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusFontColorDark(true);

        // Registered in onCreate, before the activity starts, as the Activity Result API requires.
        // The callback reacts only to the assign screen's success code and ignores every other
        // result code.
        mActivityLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {

                if (result == null) {
                    return;
                }

                if (result.getResultCode() == ClazzUnifiedTestAssignActivity.RESULT_CODE_ASSIGN_SUCCESS) {

                    // 刷新列表
                    loadData();

                    // When no data Intent comes back, each value falls back: empty strings for the
                    // paper name and message, and null for the class list. These are passed
                    // unchanged to the result screen if the user asks for it.
                    String paperName = result.getData() != null ? result.getData().getStringExtra("paperName") : "";
                    ArrayList clazzInfoList = result.getData() != null ? result.getData().getParcelableArrayListExtra("clazzInfoList") : null;
                    String leaveMsg = result.getData() != null ? result.getData().getStringExtra("leaveMsg") : "";

                    // The right button opens the assignment result screen with this activity's
                    // details plus the returned values. The left button only dismisses, and both
                    // callbacks return true.
                    ClazzAssignSuccessDialog.showDialog(ClazzUnifiedTestListActivity.this, new ClazzAssignSuccessDialog.OnAssignSuccessListener() {
                        @Override
                        public boolean onClickRightBtn() {

                            startActivity(ClazzActivityAssignResultActivity.newIntent(ClazzUnifiedTestListActivity.this, mActivityType, mActivityId, mActivityName, mActivityStartTime, mActivityEndTime, paperName, clazzInfoList, leaveMsg));
                            return true;
                        }

                        @Override
                        public boolean onClickLeftBtn() {
                            return true;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void initView() {

        findViewById(R.id.back_iv).setOnClickListener((view) -> finish());

        mUnifiedTestRV = findViewById(R.id.unified_test_rv);

        mUnifiedTestRV.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        mUnifiedTestRV.setPullRefreshEnabled(true);

        // Pull-to-refresh and a tap on the tips row (error or empty state) both rerun the whole
        // request. Load-more is left empty because the list arrives in a single response.
        mUnifiedTestRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                loadData();
            }
        });

        // The loading state stays until onRefershView replaces it with rows, the empty state or
        // the error state.
        mUnifiedTestRV.showLoading();
    }

    @Override
    protected void initData() {

        // Reading the fields first matters, because loadData and the click handlers below rely on
        // mActivityId and the times. Only the activity name is normalised through
        // TextTools.toString, so the other strings may stay null.
        mActivityType = getIntent().getStringExtra("activityType");
        mActivityId = getIntent().getStringExtra("activityId");
        mActivityName = TextTools.toString(getIntent().getStringExtra("activityName"));
        mActivityStartTime = getIntent().getLongExtra("activityStartTime", 0);
        mActivityEndTime  = getIntent().getLongExtra("activityEndTime", 0);
        mSysTime = getIntent().getLongExtra("sysTime", 0);

        // The presenter must exist before loadData, which silently does nothing while mPresenter
        // is null.
        mPresenter = new ClazzActivityPresenter(this);

        // 加载数据
        loadData();
    }


    // 加载数据
    private void loadData() {

        if (mPresenter != null) {

            mPresenter.loadUnifiedTestVolumeList(mActivityId);

        }
    }

    @Override
    public void onSuccess(ClazzActivityViewBean result, List<ClazzActivityViewBean> itemList, Object... params) {

        // The first extra parameter tags which request answered. Responses for any other request
        // type are ignored by this screen.
        String type = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIFIED_TEST_LIST".equals(type)) {

            onRefershView(result != null ? result.getUnifiedTestResp() : null, null);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {

        String type = params != null && params.length > 0 ? TextTools.toString(params[0]) : null;
        if ("UNIFIED_TEST_LIST".equals(type)) {

            onRefershView(null, errorItem);
        }
    }

    // 刷新界面列表
    private void onRefershView(UnifiedTestResp unifiedTestResp, HttpErrorItem errorItem) {

        // Guards against a response arriving when the list view has not been set up.
        if (mUnifiedTestRV == null) {
            return;
        }

        // Ends any pull-to-refresh animation on both the success and failure paths before deciding
        // what to show.
        mUnifiedTestRV.refreshComplete();

        List<MyAssignUnifiedTestInfo> assignList = unifiedTestResp != null ? unifiedTestResp.getMyExamList() : null;
        List<UnifiedTestSeriesInfo> testPaperList = unifiedTestResp != null ? unifiedTestResp.getSeriesList() : null;

        // An error is only shown when there is nothing to display. A failure arrives with a null
        // response, so both lists are null here, while a successful response with both lists empty
        // shows the empty state instead.
        if (TextTools.isEmpty(assignList) && TextTools.isEmpty(testPaperList)) {
            if (errorItem != null) {
                mUnifiedTestRV.handleHttpError(errorItem);
            }
            else {
                mUnifiedTestRV.showEmpty();
            }

            return;
        }

        // 列表数据：已布置班级 + 统测试卷
        List<ClazzUnifiedTestItem> dataList = new ArrayList<>();

        if (!TextTools.isEmpty(assignList)) {

            // 分类名称
            ClazzUnifiedTestItem categoryItem = new ClazzUnifiedTestItem("已布置班级");
            dataList.add(categoryItem);

            for (MyAssignUnifiedTestInfo assignInfo : assignList) {
                // Null entries are skipped, so the row count can be smaller than the source list
                // size.
                if (assignInfo == null) {
                    continue;
                }

                ClazzUnifiedTestItem item = new ClazzUnifiedTestItem(assignInfo);
                dataList.add(item);
            }

        }

        if (!TextTools.isEmpty(testPaperList)) {

            // 分类名称
            ClazzUnifiedTestItem categoryItem = new ClazzUnifiedTestItem("统测试卷");
            dataList.add(categoryItem);

            for (int i = 0; i < testPaperList.size(); i++) {
                UnifiedTestSeriesInfo testPaper = testPaperList.get(i);
                if (testPaper == null) {
                    continue;
                }

                // 展开第一个试卷类
                testPaper.setExpand(i == 0);

                ClazzUnifiedTestItem item = new ClazzUnifiedTestItem(testPaper);
                dataList.add(item);
            }
        }

        // A new adapter is built on every refresh. The click listener below captures this build's
        // dataList, so its position loop matches the rows this adapter shows.
        mUnifiedTestAdapter = new UnifiedTestAdapter(getApplicationContext(), dataList);

        mUnifiedTestAdapter.setOnItemClickListener((view, position) -> {

            ClazzUnifiedTestItem item = mUnifiedTestAdapter != null ? mUnifiedTestAdapter.getItem(position) : null;
            if (item == null) {
                return;
            }

            if (item.getItemType() == ITEM_TYPE_ASSIGN) {

                // 当前时间大于等于活动结束时间则显示测试报告，否则提示
                if (mActivityEndTime > 0 && mSysTime >= mActivityEndTime) {

                    MyAssignUnifiedTestInfo assignInfo = item.getAssignUnifiedTestInfo();
                    if (assignInfo != null) {
                        // The report address comes from filling the format constant with the user
                        // id, the assignment ids, the activity end time, the class name, the grade
                        // text and an encoding name. These arguments must stay in the order the
                        // constant's placeholders expect.
                        startActivity(WebActivity.newIntent(
                                ClazzUnifiedTestListActivity.this, "", "", false, true, true,
                                String.format(Constants.TEACHER_CLAZZ_ACTIVITY_UNIFIED_TEST_REPORT, GloableParams.getCurrUserId(),
                                        assignInfo.getId(),
                                        assignInfo.getClazzId(),
                                        assignInfo.getPaperId(),
                                        assignInfo.getActivityId(),
                                        assignInfo.getSeriesId(),
                                        mActivityEndTime, // 传入活动结束日期时间
                                        assignInfo.getClazzName(),
                                        Utils.getGradeStr(assignInfo.getGrade()),
                                        "UTF-8"), ""));
                    }
                }
                else {
                    showToast("活动结束才可查看");
                }
            }
            else if (item.getItemType() == ITEM_TYPE_TEST_PAPER) {

                UnifiedTestSeriesInfo seriesInfo = item.getSeriesInfo();
                // Opening a collapsed series first collapses the one that is currently open, so at
                // most one series stays expanded. The loop stops at the first expanded row because
                // of that rule, and tapping an open series only collapses it.
                if (!seriesInfo.isExpand()) {

                    // 去掉之前的展开
                    for (int i = 0; i < dataList.size(); i++) {
                        ClazzUnifiedTestItem dataItem = dataList.get(i);
                        if (dataItem != null &&
                                dataItem.getItemType() == ITEM_TYPE_TEST_PAPER &&
                                dataItem.getSeriesInfo() != null &&
                                dataItem.getSeriesInfo().isExpand()) {
                            dataItem.getSeriesInfo().setExpand(false);

                            if (mUnifiedTestAdapter != null) {
                                mUnifiedTestAdapter.notifyItemChanged(i);
                            }
                            break;
                        }
                    }
                }

                // Toggles the tapped series and rebinds only its row; bindData then shows or hides
                // its nested paper list.
                seriesInfo.setExpand(!seriesInfo.isExpand());

                if (mUnifiedTestAdapter != null) {
                    mUnifiedTestAdapter.notifyItemChanged(position);
                }
            }
        });

        mUnifiedTestRV.setAdapter(mUnifiedTestAdapter);
    }

    private class UnifiedTestAdapter extends MRecyclerAdapter<ClazzUnifiedTestItem> {

        public UnifiedTestAdapter(Context context, List<ClazzUnifiedTestItem> dataList) {
            super(context, dataList);
        }

        @Override
        public int getItemViewType(int position) {
            // Positions outside the data fall back to the base adapter's type instead of throwing.
            if (!TextTools.isEmpty(mData) && mData.size() > position) {
                return mData.get(position).getItemType();
            }

            return super.getItemViewType(position);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, ClazzUnifiedTestItem item) {

            // Uses the same type codes as getItemLayoutId, so the bound views exist in the
            // inflated layout. Rows of any other type are category headers, which set their name
            // only when it is non-empty.
            int itemType = getItemViewType(position);
            if (itemType == ITEM_TYPE_ASSIGN) {

                MyAssignUnifiedTestInfo assignInfo = item.getAssignUnifiedTestInfo();
                holder.setText(R.id.series_name_tv, assignInfo != null ? TextTools.toString(assignInfo.getSeriesName()) : "");
                holder.setText(R.id.paper_name_tv, assignInfo != null ? TextTools.toString(assignInfo.getPaperName()) : "");
                holder.setText(R.id.clazz_name_tv, assignInfo != null ? TextTools.toString(assignInfo.getClazzName()) : "");
                // With no assignment info, the placeholder is filled with an empty string and the
                // label still shows the minutes text.
                holder.setText(R.id.duration_tv, String.format("考试时长：%s分钟", assignInfo != null ? TextTools.toString(assignInfo.getTestTime()) : ""));

                // 当前日期时间小于结束日期时间则是测试中，否则已结束
                if (mActivityEndTime > 0 && mSysTime >= mActivityEndTime) {
                    holder.setText(R.id.status_tv, "已结束");
                }
                else {
                    holder.setText(R.id.status_tv, "测试中");
                }
            }
            else if (itemType == ITEM_TYPE_TEST_PAPER) {

                UnifiedTestSeriesInfo seriesInfo = item.getSeriesInfo();
                holder.setText(R.id.series_name_tv, seriesInfo != null ? TextTools.toString(seriesInfo.getName()) : "");

                ImageView arrowIv = holder.getImageView(R.id.arrow_iv);
                arrowIv.setImageResource(seriesInfo.isExpand() ? R.drawable.round_arrow_up_green : R.drawable.round_arrow_down_green);

                RecyclerView testPaperRv = holder.itemView.findViewById(R.id.test_paper_rv);
                testPaperRv.setVisibility(seriesInfo.isExpand() ? View.VISIBLE : View.GONE);

                // Only an expanded series builds a nested layout manager and adapter, and it
                // builds them anew on each bind. A collapsed row only hides the nested list.
                if (seriesInfo.isExpand()) {
                    testPaperRv.setLayoutManager(new LinearLayoutManager(mContext));
                    // Nested scrolling is turned off so the inner paper list moves with the outer
                    // list rather than scrolling on its own.
                    testPaperRv.setNestedScrollingEnabled(false);

                    TestPaperAdapter adapter = new TestPaperAdapter(mContext, seriesInfo.getExamPaperVOList());
                    adapter.setOnItemClickListener((v, pos) -> {

                        UnifiedTestInfo testPaper = adapter != null ? adapter.getItem(pos) : null;
                        if (testPaper != null) {

                            if (mActivityLauncher != null) {
                                // The assign screen is launched for a result, and the callback
                                // registered in onCreate handles its success code.
                                mActivityLauncher.launch(ClazzUnifiedTestAssignActivity.newIntent(ClazzUnifiedTestListActivity.this,
                                        mActivityId,
                                        seriesInfo != null ? seriesInfo.getId() : "",
                                        seriesInfo != null ? seriesInfo.getName() : "",
                                        testPaper));
                            }
                        }
                    });

                    testPaperRv.setAdapter(adapter);
                }
            }
            else if (!TextUtils.isEmpty(item.getName())) {
                holder.setText(R.id.name_tv, item.getName());
            }
        }

        @Override
        public int getItemLayoutId(int viewType) {
            if (viewType == ITEM_TYPE_ASSIGN) {
                return R.layout.item_clazz_assign_unified_test;
            }
            else if (viewType == ITEM_TYPE_TEST_PAPER) {
                return R.layout.item_clazz_unified_test_series;
            }
            else {
                return R.layout.item_clazz_unified_test_category;
            }
        }
    }

    /**
     * Binds the papers of one expanded series. Its click handling is attached by the series row in
     * UnifiedTestAdapter.bindData, not here.
     */
    private class TestPaperAdapter extends MRecyclerAdapter<UnifiedTestInfo> {

        public TestPaperAdapter(Context context, List<UnifiedTestInfo> dataList) {
            super(context, dataList);
        }

        @Override
        public void bindData(RecyclerViewHolder holder, int position, UnifiedTestInfo item) {
            holder.setText(R.id.test_paper_name_tv, TextTools.toString(item.getExamName()));
            // The grade is turned into a string before Utils.getGradeStr renders it for the label.
            holder.setText(R.id.grade_tv,
                    String.format("适用年级:%s", Utils.getGradeStr(TextTools.toString(item.getGrade()))));
        }

        @Override
        public int getItemLayoutId(int viewType) {
            return R.layout.item_clazz_unified_test_paper;
        }
    }
}
