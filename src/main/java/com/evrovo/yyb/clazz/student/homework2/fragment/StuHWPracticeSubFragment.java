/*
 * Shows one student's paged practice list in a pull-to-refresh recycler view and opens the right
 * screen when a row or a button inside it is tapped. Each load goes through StuHomeworkPresenter;
 * when a page contains rows flagged for ice-breaker data, a second request through ZzyPresenter
 * runs before onRefreshView merges everything into the adapter. Holiday items are cached once and
 * prepended on refreshes, and a "HAV_UPPER" marker row is inserted before the first row flagged
 * havUpper. After a load, the row matching mHomeworkId is opened automatically. Stage reports take
 * a separate chain: openStageReport, then setNewDetail, then a question request, then
 * StageTestActivity.
 */
package com.evrovo.yyb.clazz.student.homework2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.speechhomework.SpeechIceBreakPlanMainActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.MHWClazzInfo;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick2;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StageTestActivity;
import com.evrovo.yyb.clazz.student.homework.StuHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework.StuWholeHomeworkReportActivity;
import com.evrovo.yyb.clazz.student.homework2.adapter.StuHWPracticeListAdapter;
import com.evrovo.yyb.clazz.student.homework2.model.bean.MHWHomeworkResp;
import com.evrovo.yyb.clazz.student.homework2.presenter.StuHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.PageHomeworkBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生--我的作业子列表
 */

public class StuHWPracticeSubFragment extends BaseFragment<StuHomeworkPresenter> implements IzzyView {

    /**
     * Cached from the first response that carries holiday items and reused on every later refresh.
     * It is only replaced after onSwitchStudent clears it.
     */
    private List<HomeworkListItem> mHolidayHomeworkList;//假期作业列表
    private StuHWPracticeListAdapter mHomeworkAdapter;
    private ZzyPresenter mZzyPresenter;
    private MRecyclerView mHomeworkRV;

    /**
     * Supplies the user and class ids for every request and the student name stamped on rows.
     * While it is null, loadData does nothing.
     */
    private MHWClazzInfo mClazzInfo;
    /**
     * Ice-breaker request entries built from the latest non-empty page. onRefreshView also uses
     * them to mark rows that the ice-breaker response left out.
     */
    private List<ListIceBreakerBean> ices;
    /**
     * Id of the row to open automatically once it appears in a loaded page. It is cleared after
     * returning from an exercise, so a reload does not reopen it.
     */
    private String mHomeworkId;
    /**
     * Passed to the list request. The value "1" switches reloading from onActivityResult to the
     * timeout check in onResume.
     */
    private String mType;

    /**
     * Adapter position to open after the current load, or -1 for none. It is reset to -1 after use
     * and on refresh or student switch.
     */
    private int mNeedOpenPosition = -1;
    private boolean isClickPractice = false;
    /**
     * 子列表-子项内容点击监听
     */
    private final OnBaseRecyclerViewChildClick2 mChildClick = (position, action, extras) -> {
        // The connectivity check comes before any lookup, so offline taps never reach the
        // presenter or start an activity.
        if (!GloableParams.getNetConnect()) {
            Utils.showErrorToast("网络连接失败,请检查后重试");
            return;
        }
        HomeworkListItem item = mHomeworkAdapter != null ? mHomeworkAdapter.getItem(position) : null;
        if (item == null || mActivity == null) {
            return;
        }
        // Action 1 and action 2 are handled whatever the row's status is. Only other actions fall
        // through to the status check, where status 0 goes to isCheckUpdate and anything else
        // opens a report.
        if (action == 1) {
            //作业日报活动统计
            mActivity.startActivityForResult(SpeechIceBreakPlanMainActivity.newIntent(mActivity,
                    item.getClazzId(), item.getId(),
                    TimeUtils.formatTime(item.getPublishTime(), "yyyy-MM-dd"),
                    item.getName()), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
            StatsMgr.addClickEvent("english", "10006", "作业日报（学生端）", "200119", "作业列表", "20011901", "破冰计划");
        } else if (action == 2) {
            StatsMgr.clickNewSpeechEvent();
            // Members with a non-empty unit id get the newIntent overload that takes the unit.
            // Everyone else gets the overload without it.
            if ((GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) && !TextUtils.isEmpty(item.getUnitId())) {
                startActivity(NewSpeechMainActivity.newIntent(getActivity(), item.getBookId(), "2000", "", item.getUnitId()));
            } else {
                startActivity(NewSpeechMainActivity.newIntent(getActivity(), item.getBookId(), "2000", ""));
            }
        } else if (item.getStatus() != 0) {
            // Type "5" goes through the asynchronous stage-report chain. Type "6" and every other
            // type open their report activities directly, for a result the list reloads on.
            if ("5".equals(item.getType())) {
                openStageReport(item);
            } else if ("6".equals(item.getType())) {
                mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(
                        mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
            } else {
                mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(
                        mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
            }
        } else {
            mPresenter.isCheckUpdate(mActivity, item);
        }
    };

    /**
     * 子列表-列表项点击监听
     */
    private final MRecyclerAdapter.OnItemClickListener mItemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (!GloableParams.getNetConnect()) {
                Utils.showErrorToast("网络连接失败,请检查后重试");
                return;
            }
            HomeworkListItem item = mHomeworkAdapter != null ? mHomeworkAdapter.getItem(position) : null;
            if (item != null && mActivity != null) {
                // For status 0, the item's nowTime (stamped in onRefreshView) is compared with its
                // end time. Before the deadline the exercise opens. Up to 30 days after it,
                // 30*24*3600000 = 2,592,000,000 ms, it opens only if makeUpType is 0. Later than
                // that, a dialog blocks it. Example: an end time 10 days before nowTime is inside
                // the window.
                if (item.getStatus() == 0) {
                    if (item.getEndTime() >= item.getNowTime()) {
                        mPresenter.isCheckUpdate(mActivity, item);
                    } else if (item.getNowTime() - item.getEndTime() < 30L * 24 * 3600000) {
                        if (item.getMakeUpType() == 0) {
                            mPresenter.isCheckUpdate(mActivity, item);
                        } else {
                            AlertDialog.showDialog(mActivity, "", "本练习老师设置为不可补做");
                        }
                    } else {
                        AlertDialog.showDialog(mActivity, "", "此练习已经超过一个月了，不能补做", "确定", true, null);
                    }
                } else {
                    if (mClazzInfo != null) {
                        // The student name is copied onto the item before it is handed to a report
                        // screen, so the report has the current student.
                        item.setStudentName(mClazzInfo.getStudentName());
                    }
                    if ("5".equals(item.getType())) {
                        openStageReport(item);
                    } else if ("6".equals(item.getType())) {
                        mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(
                                mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                    } else {
                        mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(
                                mActivity, item, false), StuHomeworkPresenter.RESULT_STU_HOMEWORK);
                    }
                    StatsMgr.addClickEvent("english", "34", "我的练习", "34005", "练习记录", "3400501", "查看报告");
                }
            }
        }
    };

    /**
     * 初始化创建
     */
    public static StuHWPracticeSubFragment newFragment(MHWClazzInfo clazzInfo, String homeworkId, String type) {
        // The bundle keys written here must match the ones read back in initViewsAndEvents.
        StuHWPracticeSubFragment _f = new StuHWPracticeSubFragment();
        Bundle _b = new Bundle();
        _b.putParcelable("CLAZZ_INFO", clazzInfo);
        _b.putString("HOMEWORK_ID", homeworkId);
        _b.putString("TYPE", type);
        _f.setArguments(_b);
        return _f;
    }

    /**
     * 初始化作业列表
     */
    @Override
    protected void initViewsAndEvents(View mContentView) {
        // Both presenters are created before the first loadData call, which returns early while
        // mPresenter is null.
        mPresenter = new StuHomeworkPresenter(this);
        mZzyPresenter = new ZzyPresenter(this);

        mHomeworkRV = mContentView.findViewById(R.id.homework_rv);
        mHomeworkRV.setLayoutManager(new LinearLayoutManager(getContext()));
        mHomeworkRV.setPullRefreshEnabled(true);
        mHomeworkRV.setLoadingMoreEnabled(true);
        mHomeworkRV.setTipsEmpty("没有数据了");
        mHomeworkRV.setTipsEmptyItem(new MRecyclerTipsItem()
                .setTipsText("没有数据了").setImageResourceId(R.drawable.clazz_dynamics_empty)
                .setImageWidth(FitUtils.getRealSize(205.0)).setImageHeight(FitUtils.getRealSize(144.0)));
        mHomeworkRV.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // A manual refresh drops any pending auto-open position. mHomeworkId is kept, so
                // the target row can be located again in the fresh data.
                mNeedOpenPosition = -1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                loadData(false);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                loadData(true);
            }
        });
        // Without arguments, mClazzInfo stays null and the initial loadData is a no-op. The
        // loading view then stays until onSwitchStudent supplies class info.
        mClazzInfo = getArguments() != null ? (MHWClazzInfo) getArguments().getParcelable("CLAZZ_INFO") : null;
        mHomeworkId = getArguments() != null ? getArguments().getString("HOMEWORK_ID") : "";
        mType = getArguments() != null ? getArguments().getString("TYPE") : "";

        mHomeworkRV.showLoading();
        loadData(true);
    }

    /**
     * 切换学生时
     */
    public void onSwitchStudent(MHWClazzInfo clazzInfo) {
        // The switch is ignored when class id or user id is missing, or when both equal the
        // current ones. Otherwise the per-student caches are dropped before reloading.
        if (clazzInfo != null && !TextUtils.isEmpty(clazzInfo.getClazzId()) && !TextUtils.isEmpty(clazzInfo.getUserId())) {
            if (mClazzInfo != null && clazzInfo.getClazzId().equals(mClazzInfo.getClazzId()) &&
                    clazzInfo.getUserId().equals(mClazzInfo.getUserId())) {
                return;
            }
            this.mClazzInfo = clazzInfo;
            // Clearing the holiday cache lets onRefreshView accept the new student's holiday
            // items. It only fills the cache while it is empty.
            this.mHolidayHomeworkList = null;
            this.ices = null;
            this.mClickHomeworkInfo = null;
            mNeedOpenPosition = -1;
            loadData(true);
        }
    }

    /**
     * 加载作业数据
     */
    private void loadData(final boolean refresh) {
        // With no class info or presenter there is nothing to request. The list keeps its current
        // state.
        if (mClazzInfo == null || mPresenter == null) {
            return;
        }
        mPresenter.loadMHWHomeworkList(refresh, mClazzInfo.getUserId(), mClazzInfo.getClazzId(),
                mType, "10",
                new BaseHttpViewListener<MHWHomeworkResp>() {
                    @Override
                    public void setSuccess(@Nullable MHWHomeworkResp data, @Nullable List<MHWHomeworkResp> dataList, int totalPage, Object... objects) {
                        final PageHomeworkBean pageHomeworkInfo = data != null ? data.getPageHomework() : null;
                        final List<HomeworkListItem> holidayHomeworkInfoList = data != null ? data.getHolidayHomework() : null;
                        final long nowTime = data != null ? data.getNowTime() : 0;
                        // The refresh flag is read back from the callback's first extra argument
                        // rather than the captured parameter. It defaults to false when no extras
                        // arrive.
                        final boolean refresh = objects != null && objects.length > 0 && TextTools.toBoolean(objects[0]);
                        final List<String> homeworkIds = new ArrayList<>();
                        List<HomeworkListItem> list = pageHomeworkInfo != null ? pageHomeworkInfo.getList() : null;

                        // An empty page skips the ice-breaker request and renders directly with
                        // the holiday items and error-free state.
                        if (TextTools.isEmpty(list)) {
                            onRefreshView(refresh, nowTime, pageHomeworkInfo, holidayHomeworkInfoList, homeworkIds, null, null);
                        } else {
                            // ices is rebuilt for every non-empty page. Only rows with a non-empty
                            // id are considered, and rows missing a user id inherit the current
                            // student's.
                            ices = new ArrayList<>();
                            for (HomeworkListItem homeworkItem : list) {
                                if (homeworkItem != null && !TextUtils.isEmpty(homeworkItem.getId())) {
                                    homeworkIds.add(homeworkItem.getId());
                                    if (TextUtils.isEmpty(homeworkItem.getUserId()) && mClazzInfo != null) {
                                        homeworkItem.setUserId(mClazzInfo.getUserId());
                                    }
                                    if ("1".equals(homeworkItem.getHavIc())) {
                                        ListIceBreakerBean item = new ListIceBreakerBean();
                                        item.setClazzId(homeworkItem.getClazzId());
                                        item.setHomeworkId(homeworkItem.getId());
                                        item.setTimeStr(TimeUtils.formatTime(homeworkItem.getPublishTime(), "yyyy-MM-dd"));
                                        ices.add(item);
                                    }
                                }
                            }
                            // If no row on the page has havIc "1", no ice-breaker request is made.
                            if (TextTools.isEmpty(ices)) {
                                onRefreshView(refresh, nowTime, pageHomeworkInfo, holidayHomeworkInfoList, homeworkIds, null, null);
                            } else {
                                mZzyPresenter.ptlisthkicebreaker(ices,
                                        new BaseHttpViewListener<ListIceBreakerBean>() {
                                            @Override
                                            public void setSuccess(ListIceBreakerBean data, List<ListIceBreakerBean> dataList, int totalPage, Object... objects) {
                                                onRefreshView(refresh, nowTime, pageHomeworkInfo, holidayHomeworkInfoList, homeworkIds, dataList, null);
                                            }

                                            @Override
                                            public void setError(HttpErrorItem item, Object... objects) {
                                                showToast(item.getMsg());
                                                onRefreshView(refresh, nowTime, pageHomeworkInfo, holidayHomeworkInfoList, homeworkIds, null, null);
                                            }
                                        });
                            }
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        // The placeholder page reports a next page, so load-more stays enabled for
                        // a retry. The error item lets onRefreshView decide between the error view
                        // and a toast.
                        PageHomeworkBean pageHomeworkInfo = new PageHomeworkBean();
                        pageHomeworkInfo.setHasNextPage(true);
                        onRefreshView(objects != null && objects.length > 0 && TextTools.toBoolean(objects[0]), 0, pageHomeworkInfo, null, null, null, httpErrorItem);
                    }
                });
    }

    /**
     * 刷新列表视图
     *
     * @param refresh             是否刷新
     * @param nowTime             nowTime
     * @param pageHomeworkInfo    本页作业列表
     * @param holidayHomeworkInfo 假期作业信息
     * @param ids                 所有练习id
     * @param iceBreakerResp      破冰信息
     * @param errorItem           请求错误信息
     */
    private void onRefreshView(final boolean refresh, final long nowTime, final PageHomeworkBean pageHomeworkInfo,
                               List<HomeworkListItem> holidayHomeworkInfo, final List<String> ids,
                               List<ListIceBreakerBean> iceBreakerResp, HttpErrorItem errorItem) {
        //处理假期作业
        if (TextTools.isEmpty(mHolidayHomeworkList) && !TextTools.isEmpty(holidayHomeworkInfo)) {
            // The holiday list is taken only while the cache is empty, so later responses do not
            // replace it. Each item is tagged as holiday work and given a user id; when class info
            // is null, that id is an empty string.
            mHolidayHomeworkList = holidayHomeworkInfo;
            for (HomeworkListItem item : holidayHomeworkInfo) {
                if (item != null) {
                    item.setHolidayWork(true);
                    if (TextUtils.isEmpty(item.getUserId())) {
                        item.setUserId(mClazzInfo != null ? mClazzInfo.getUserId() : "");
                    }
                }
            }
        }

        // The holiday cache is updated even if the view is gone, so a later render can still use
        // it.
        if (mHomeworkRV == null) {
            return;
        }
        //设置刷新及加载
        boolean hasNextPage = pageHomeworkInfo != null && pageHomeworkInfo.isHasNextPage();
        mHomeworkRV.refreshComplete();
        mHomeworkRV.setShowNoMore(!hasNextPage);
        mHomeworkRV.setHasMore(hasNextPage);
        //设置数据
        List<HomeworkListItem> list = pageHomeworkInfo != null ? pageHomeworkInfo.getList() : null;
        if (list == null) {
            list = new ArrayList<>();
        }
        // Holiday items go in front only on refresh, so they appear once at the top and never
        // between appended pages. The positions found below count them.
        if (refresh && !TextTools.isEmpty(mHolidayHomeworkList)) {
            list.addAll(0, mHolidayHomeworkList);
        }
        if (TextTools.isEmpty(list)) {
            // With nothing to show, the error or empty view is used only on refresh or when the
            // adapter has no rows. An empty appended page over existing rows shows just a toast
            // for a non-empty error message.
            if (refresh || mHomeworkAdapter == null || TextTools.isEmpty(mHomeworkAdapter.getListData())) {
                if (errorItem != null) {
                    mHomeworkRV.handleHttpError(errorItem);
                } else {
                    mHomeworkRV.showEmpty();
                }
            } else {
                if (errorItem != null && !TextUtils.isEmpty(errorItem.getMsg())) {
                    showToast(errorItem.getMsg());
                }
            }
            return;
        }

        //构建破冰信息
        Map<String, ListIceBreakerBean> iceItems = new HashMap<>();
        if (!TextTools.isEmpty(iceBreakerResp)) {
            for (ListIceBreakerBean item : iceBreakerResp) {
                if (item != null) {
                    iceItems.put("" + item.getHomeworkId() + item.getClazzId(), item);
                }
            }
        }

        // Request entries that have both ids but are absent from the response are added with
        // havNewSpeech "1", so their rows get the new-speech flag instead of rate and count.
        if (!TextTools.isEmpty(ices)) {
            for (ListIceBreakerBean item : ices) {
                if (item != null && !TextUtils.isEmpty(item.getHomeworkId()) && !TextUtils.isEmpty(item.getClazzId()) && !iceItems.containsKey(item.getHomeworkId() + item.getClazzId())) {
                    item.setHavNewSpeech("1");
                    iceItems.put("" + item.getHomeworkId() + item.getClazzId(), item);
                }
            }
        }

        int homeworkPos = -1, upperPos = -1;
        for (int i = 0; i < list.size(); i++) {
            HomeworkListItem item = list.get(i);
            if (item != null) {
                item.setNowTime(nowTime);
                if (mClazzInfo != null && !TextUtils.isEmpty(mClazzInfo.getStudentName())) {
                    item.setStudentName(mClazzInfo.getStudentName());
                }
                //添加破冰信息
                ListIceBreakerBean iceItem = iceItems.get(item.getId() + item.getClazzId());
                if (iceItem != null) {
                    // A flagged entry sets havNewSpeech only on rows with non-zero status. An
                    // entry without the flag copies totalRate and icNum.
                    if (!TextUtils.isEmpty(iceItem.getHavNewSpeech())) {
                        if (item.getStatus() != 0) {
                            item.setHavNewSpeech(iceItem.getHavNewSpeech());
                        }
                    } else {
                        item.setTotalRate(iceItem.getTotalRate());
                        item.setIcNum(iceItem.getIcNum());
                    }
                }
                //定位选中的数据
                if (!TextUtils.isEmpty(mHomeworkId) && mHomeworkId.equals(item.getId())) {
                    homeworkPos = i;
                }
                // upperPos records only the first row flagged havUpper, so at most one marker row
                // is inserted per load.
                if (upperPos < 0 && "1".equals(item.getHavUpper())) {
                    upperPos = i;
                }
            }
        }

        if (refresh || mHomeworkAdapter == null) {
            if (homeworkPos >= 0) {
                // The marker row is inserted at upperPos before the adapter sees the list, so a
                // target at or after it moves down one. Example: target 4, marker 2 gives position
                // 5. Target 1, marker 2 stays 1.
                mNeedOpenPosition = upperPos >= 0 && homeworkPos >= upperPos ? homeworkPos + 1 : homeworkPos;
            }
            if (upperPos >= 0) {
                HomeworkListItem upperItem = new HomeworkListItem();
                upperItem.setId("HAV_UPPER");
                list.add(upperPos, upperItem);
            }
            if (mHomeworkAdapter == null) {
                mHomeworkAdapter = new StuHWPracticeListAdapter(getContext(), list,
                        mClazzInfo != null ? String.format("%s-%s", mClazzInfo.getGradeName(), mClazzInfo.getClazzName()) : "", mChildClick);
                mHomeworkAdapter.setOnItemClickListener(mItemClickListener);
            } else {
                mHomeworkAdapter.setListData(list);
            }
            // The layout manager and adapter are set again on every refresh, as well as when the
            // adapter is first created.
            mHomeworkRV.setLayoutManager(new LinearLayoutManager(getContext()));
            mHomeworkRV.setAdapter(mHomeworkAdapter);
        } else {
            if (homeworkPos >= 0) {
                // When a page is appended, the target row is offset by the rows already shown. For
                // example, with 20 rows loaded and a match at index 3 of the new page, the
                // position is 23. It moves down one when the marker below is prepended to the new
                // page.
                mNeedOpenPosition = mHomeworkAdapter.getItemCount() + homeworkPos;
            }
            // When appending, a marker is added only when the first row of the new page is flagged
            // and the last row already shown is not. This keeps a marker from splitting flagged
            // rows across the page boundary.
            if (upperPos == 0) {
                HomeworkListItem lastItem = mHomeworkAdapter.getItem(mHomeworkAdapter.getItemCount() - 1);
                if (lastItem != null && !"1".equals(lastItem.getHavUpper())) {
                    HomeworkListItem upperItem = new HomeworkListItem();
                    upperItem.setId("HAV_UPPER");
                    list.add(0, upperItem);
                    if (homeworkPos >= 0) {
                        mNeedOpenPosition++;
                    }
                }
            }
            // The new rows are appended after the current last position, matching the offset used
            // for mNeedOpenPosition above.
            mHomeworkAdapter.addList(mHomeworkAdapter.getItemCount(), list);
        }

        if (mNeedOpenPosition != -1) {
            // The pending row is opened through the same click handler as a tap, with a null view,
            // so it passes the same network, status and deadline checks.
            mItemClickListener.onItemClick(null, mNeedOpenPosition);
            mNeedOpenPosition = -1;
        }
    }

    private HomeworkListItem mClickHomeworkInfo;

    /**
     * 打开阶段报告
     */
    private void openStageReport(HomeworkListItem item) {
        // setNewDetail reads mClickHomeworkInfo, so it is set here before the detail request.
        // Failures raised while starting the request hide the loading indicator and are logged.
        if (item == null || mClazzInfo == null) {
            showToast("缺少参数");
            return;
        }
        try {
            showLoading();
            mClickHomeworkInfo = item;
            mZzyPresenter.getDataByStudent(mClickHomeworkInfo.getId(), mClickHomeworkInfo.getClazzId(), mClazzInfo.getUserId());
        } catch (Throwable e) {
            hideLoading();
            LogUtils.e(e);
        }
    }

    //阶段报告处理
    @Override
    public void setNewDetail(final ZybPackageItem mZYBPackageItem) {
        // Every early return hides the loading indicator that openStageReport showed.
        if (mZYBPackageItem == null) {
            hideLoading();
            showToast("作业包数据不存在");
            return;
        }
        //处理数据
        com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(mZYBPackageItem, mClickHomeworkInfo);
        //组装学生作答数据
        List<ZybDetailItem> homeworkdetailList = mZYBPackageItem.getHomeworkdetailList();
        // Only the first detail entry of the package is used for the stage test.
        final ZybDetailItem mZYBDetailItem = !TextTools.isEmpty(homeworkdetailList) ? homeworkdetailList.get(0) : null;
        if (mZYBDetailItem == null) {
            hideLoading();
            showToast("详情数据不存在");
            return;
        }
        // The answer fields arrive as delimited strings. Student and correct answers are split on
        // "#@", correctness and scores on ",". Example: "A#@B#@C" becomes [A, B, C]. An empty or
        // null field gives an empty list.
        String studentResult = mZYBDetailItem.getStudentResult();
        final List<String> results = new ArrayList<>();
        if (!TextUtils.isEmpty(studentResult)) {
            String[] resultTemp = studentResult.split("#@");
            results.addAll(Arrays.asList(resultTemp));
        }
        String tf = mZYBDetailItem.getTf();
        final List<String> tfs = new ArrayList<>();
        if (!TextUtils.isEmpty(tf)) {
            String[] tfTemp = tf.split(",");
            tfs.addAll(Arrays.asList(tfTemp));
        }
        String correctAnswer = mZYBDetailItem.getSysResult();
        final List<String> corrects = new ArrayList<>();
        if (!TextUtils.isEmpty(correctAnswer)) {
            String[] correctTemp = correctAnswer.split("#@");
            corrects.addAll(Arrays.asList(correctTemp));
        }
        String answerScore = mZYBDetailItem.getAnswerScore();
        final List<String> scores = new ArrayList<>();
        if (!TextUtils.isEmpty(answerScore)) {
            String[] scoreTemp = answerScore.split(",");
            scores.addAll(Arrays.asList(scoreTemp));
        }
        //获取问题列表
        mZzyPresenter.listexampaperqns(mZYBDetailItem.getResourceId(),
                mZYBDetailItem.getChapterPage(),
                new BaseHttpViewListener<QuestionItem>() {
                    @Override
                    public void setSuccess(QuestionItem questionItem, List<QuestionItem> questionItems, int totalPage, Object... objects) {
                        // On success the loading indicator is hidden after a one-second delay,
                        // posted on the main looper. The error path hides it at once.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> hideLoading(), 1000);
                        if (TextTools.isEmpty(questionItems)) {
                            showToast("题目不存在");
                            return;
                        }

                        try {
                            // The clicked item is enriched with resource id, file value and name
                            // before being passed to StageTestActivity. Failures while building
                            // the intent, such as a null cost in seconds, are logged instead of
                            // thrown.
                            mClickHomeworkInfo.setResourceId(mZYBDetailItem.getResourceId());
                            mClickHomeworkInfo.setFileVal(mZYBPackageItem.getFileVal());
                            mClickHomeworkInfo.setHomeworkName(mZYBDetailItem.getResourceName());
                            startActivity(StageTestActivity.newIntent(mActivity, results, tfs, corrects, scores,
                                    questionItems, mZYBPackageItem.getTotalScore(), "" + mZYBDetailItem.getScoreDou(),
                                    mZYBDetailItem.getExamCard(), mZYBDetailItem.getCostSecond().intValue(), mClickHomeworkInfo, true));
                        } catch (Throwable e) {
                            LogUtils.e(e);
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                        hideLoading();
                        showToast(httpErrorItem.getMsg());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only type "1" reloads here, and only when TimeUtils.isTimeOut reports the presenter's
        // recorded exercise time as past 30000 ms. The presenter's time is reset before reloading,
        // and clearing mHomeworkId stops the reload from reopening a row.
        if (mActivity != null && mHomeworkRV != null && mPresenter != null && TimeUtils.isTimeOut(mPresenter.getToExerciseTime(), 30000) && "1".equals(mType)) {
            mHomeworkId = "";
            mNeedOpenPosition = -1;
            if (mPresenter != null) {
                mPresenter.resetToExerciseTime();
            }
            loadData(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Type "1" is skipped because onResume reloads it. Other types reload only for RESULT_OK
        // on the homework request code, with the same reset of target row and presenter time.
        if ("1".equals(mType)) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == StuHomeworkPresenter.RESULT_STU_HOMEWORK) {
            mHomeworkId = "";
            mNeedOpenPosition = -1;
            if (mPresenter != null) {
                mPresenter.resetToExerciseTime();
            }
            loadData(true);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_stu_hw_practice_sub;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> mList, int pageNumber, int totalCount, String correctTeacherName, List<HomeworkListItem> mAttentionList) {

    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setClazzInfo(ClazzInfoBean clazzInfo) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem item) {

    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> data) {

    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> mDataList, String errorMsg) {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem zybPackageItem) {

    }

    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem item) {

    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> details) {

    }
}
