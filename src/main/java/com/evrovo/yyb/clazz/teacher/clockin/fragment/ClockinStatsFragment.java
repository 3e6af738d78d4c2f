/*
 * Shows a clock-in statistics grid: a horizontal row of date headers, a left list of student names
 * and a right list of per-date statuses. The header and the right body are linked as scroll views.
 * The host ClockinStatsActivity holds the selected date, the report detail and the loading. This
 * fragment asks it to load on first visibility or after a date is picked, and onRefreshPage takes
 * the loaded rows to redraw the grid and scroll the selected date into view.
 */
package com.evrovo.yyb.clazz.teacher.clockin.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.BottomSelectDateDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.LinkageHScrollView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinStatsActivity;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinStatsStatusAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.adapter.ClockinStatsStudentNameAdapter;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinDateInfoBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinReportDetailBean;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfo;
import com.evrovo.yyb.clazz.teacher.clockin.model.bean.ClockinStatsInfoResp;

import java.util.List;

/**
 * 打卡统计 - 打卡统计
 */
public class ClockinStatsFragment extends BaseFragment {

    private TextView mDateTextView;
    private LinkageHScrollView mHeadDateHorsv;
    private LinearLayout mHeadDataContainer;
    private ListView mLeftStudentNameListView;
    private LinkageHScrollView mRightContainerHorsv;
    private ListView mRightContainerListView;
    private View mNoDataView;

    private ClockinStatsStudentNameAdapter mStatsStudentNameAdapter;
    private ClockinStatsStatusAdapter mStatsStatusAdapter;

    /**
     * Header scroll offset that brings the selected date into view; onRefreshPage resets and
     * recomputes it.
     */
    private int mHeadDateScrollX = 0;

    /**
     * Stays 0 when the report has no publish time, and is then passed as the date picker's lower
     * bound.
     */
    private long mTaskStartTime;            // 作业布置时间

    public static ClockinStatsFragment newInstance() {

        ClockinStatsFragment fragment = new ClockinStatsFragment();
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {

        mDateTextView = contentView.findViewById(R.id.date_textview);
        if (getActivity() instanceof ClockinStatsActivity) {
            ClockinDateInfoBean dateInfo = ((ClockinStatsActivity) getActivity()).getDateInfo();
            if (dateInfo != null) {
                mDateTextView.setText(getResources().getString(R.string.date_str,
                        dateInfo.getYear(), dateInfo.getMonth(), dateInfo.getDay()));
            }

            ClockinReportDetailBean detailBean = ((ClockinStatsActivity) getActivity()).getClockinReportDetail();
            if (detailBean != null && !TextUtils.isEmpty(detailBean.getPublishTime())) {
                // The publish time is parsed with the "yyyy-MM-dd" pattern into a timestamp.
                mTaskStartTime = TimeUtils.dateToStamp(detailBean.getPublishTime(), "yyyy-MM-dd");
            }
        }
        mDateTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDateDialog();
            }
        });

        mHeadDateHorsv = contentView.findViewById(R.id.head_date_horsv);
        mHeadDataContainer = contentView.findViewById(R.id.head_date_container);
        mLeftStudentNameListView = contentView.findViewById(R.id.left_student_name_listview);
        mRightContainerHorsv = contentView.findViewById(R.id.right_container_horsv);
        mRightContainerListView = contentView.findViewById(R.id.right_container_listview);

        // Each scroll view is given the other so the date header and the status body are linked
        // horizontally.
        mHeadDateHorsv.setScrollView(mRightContainerHorsv);
        mRightContainerHorsv.setScrollView(mHeadDateHorsv);

        mNoDataView = contentView.findViewById(R.id.no_data_layout);
    }

    /**
     * Header dates come only from the first response's list, so every response is expected to
     * share those date columns. Example: if the selected date is at index 3 and the date text
     * width is 60, the header scrolls to 180.
     */
    public void onRefreshPage(ClockinDateInfoBean dateInfo, List<ClockinStatsInfoResp> infoRespList, HttpErrorItem errorItem) {

        // 初始化头部日期布局
        mHeadDataContainer.removeAllViews();
        // Reset so that with no highlighted date the header scrolls back to 0.
        mHeadDateScrollX = 0;
        List<ClockinStatsInfo> statsInfoList = !TextTools.isEmpty(infoRespList) ? infoRespList.get(0).getList() : null;
        if (!TextTools.isEmpty(statsInfoList)) {
            for (int i = 0; i < statsInfoList.size(); i++) {

                View headDateItem = createHeadDateItem(dateInfo, statsInfoList.get(i));
                mHeadDataContainer.addView(headDateItem, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));

                // A Boolean true tag is set by createHeadDateItem only on the selected date's
                // item.
                if (headDateItem.getTag() instanceof Boolean && (Boolean) headDateItem.getTag()) {

                    try {
                        // If the width lookup throws, the offset keeps its previous value.
                        mHeadDateScrollX = i * headDateItem.findViewById(R.id.date_textview).getLayoutParams().width;
                    } catch (Throwable e) {

                    }
                }
            }

            if (mNoDataView.getVisibility() != View.GONE) {
                mNoDataView.setVisibility(View.GONE);
            }
        } else {

            // The error message is copied only when the view switches to visible; while it stays
            // visible the text is left unchanged.
            if (mNoDataView.getVisibility() != View.VISIBLE) {

                mNoDataView.setVisibility(View.VISIBLE);
                TextView noDataTextView = mNoDataView.findViewById(R.id.no_data_textview);
                if (noDataTextView != null && errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    noDataTextView.setText(errorItem.getMsg());
                }
            }
        }

        // 学生名字列表数据刷新
        if (mStatsStudentNameAdapter == null) {

            // Adapters are created only on the first non-empty data; after that, each refresh
            // replaces their lists, even with null or empty ones.
            if (!TextTools.isEmpty(infoRespList)) {
                mStatsStudentNameAdapter = new ClockinStatsStudentNameAdapter(getContext(), infoRespList);
                mLeftStudentNameListView.setAdapter(mStatsStudentNameAdapter);
            }
        } else {
            mStatsStudentNameAdapter.setStatsInfoRespList(infoRespList);
        }
        // Each list is sized to its rows after the data change.
        ViewUtils.setListViewHeightBasedOnChildren(mLeftStudentNameListView);

        if (mStatsStatusAdapter == null) {

            if (!TextTools.isEmpty(infoRespList)) {
                mStatsStatusAdapter = new ClockinStatsStatusAdapter(getContext(), infoRespList);
                mRightContainerListView.setAdapter(mStatsStatusAdapter);
            }
        } else {
            mStatsStatusAdapter.setStatsInfoRespList(infoRespList);
        }
        ViewUtils.setListViewHeightBasedOnChildren(mRightContainerListView);

        // The scroll is posted with a 100 ms delay instead of being done at once, so it runs after
        // the new header items have been added; it is skipped when the header is already at the
        // target offset.
        if (mHeadDateHorsv != null && mHeadDateScrollX != mHeadDateHorsv.getScrollX()) {
            mHeadDateHorsv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mHeadDateHorsv != null) {
                        mHeadDateHorsv.scrollTo(mHeadDateScrollX, 0);
                    }
                }
            }, 100);
        }
    }

    /**
     * Splits planTime on "-" and shows the month and day parts, for example parts {y, 5, 8} show
     * "5-8". With fewer than three parts, the first two are shown and 0 fills any that are
     * missing.
     */
    private View createHeadDateItem(ClockinDateInfoBean dateInfo, ClockinStatsInfo statsInfo) {

        View dateItem = getLayoutInflater().inflate(R.layout.item_clockin_stats_date, null);

        TextView dateTextView = dateItem.findViewById(R.id.date_textview);

        int[] dateArray = TextTools.splitStringToInt(statsInfo.getPlanTime(), "-");
        if (dateArray == null || dateArray.length < 3) {
            dateTextView.setText(String.format("%d-%d", dateArray != null && dateArray.length > 0 ? dateArray[0] : 0,
                    dateArray != null && dateArray.length > 1 ? dateArray[1] : 0));
        } else {
            dateTextView.setText(String.format("%d-%d", dateArray[1], dateArray[2]));
        }

        // 高亮显示选中日期
        if (dateArray != null && dateArray.length >= 3 &&
                dateInfo.getMonth() == dateArray[1] && dateInfo.getDay() == dateArray[2]) {

            dateTextView.setTextColor(getResources().getColor(R.color.textPrimary));
            dateTextView.getPaint().setFakeBoldText(true);
            dateItem.findViewById(R.id.mark_dot_imageview).setVisibility(View.VISIBLE);
            // This tag lets onRefreshPage find the selected column and compute the scroll offset.
            dateItem.setTag(true);
        }

        return dateItem;
    }

    /**
     * The picker ranges from the task publish time to now and starts on the activity's current
     * date, or on none when that is null.
     */
    private void showDateDialog() {

        ClockinDateInfoBean dateInfo = ((ClockinStatsActivity) getActivity()).getDateInfo();
        BottomSelectDateDialog.showDialog(getActivity(), mTaskStartTime, TimeUtils.currentTimeMillis(),
                dateInfo != null ? new int[]{dateInfo.getYear(), dateInfo.getMonth(), dateInfo.getDay()} : null,
                new BottomSelectDateDialog.OnAssignModuleUnitListener() {

                    @Override
                    public boolean rightBtnClick(int year, int month, int day) {

                        if (mDateTextView != null) {
                            mDateTextView.setText(getResources().getString(R.string.date_str, year, month, day));
                        }

                        // 重新加载界面数据
                        ((ClockinStatsActivity) getActivity()).setDateInfo(year, month, day);
                        ((ClockinStatsActivity) getActivity()).loadStatsData(0);
                        return true;
                    }

                    @Override
                    public boolean leftBtnClick() {
                        return true;
                    }
                });
    }

    /**
     * Left empty so only the first visibility triggers a load; later loads come from date changes.
     */
    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {
        if (getActivity() instanceof ClockinStatsActivity) {
            ((ClockinStatsActivity) getActivity()).loadStatsData(0);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {

        return R.layout.fragment_clockin_stats;
    }
}
