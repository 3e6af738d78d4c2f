/*
 * Shows a student's homework list in a pull-to-refresh recycler and sends each tap to the right
 * homework, report, holiday-work or activity screen. Loading runs in stages. initData asks
 * ClazzPresenter for the student's classes, and setMyClazzList keeps the first class and calls
 * initData again. The ZzyPresenter page request then flows through setHomeworkList, an ice-breaker
 * progress request and loadActivityInfo to showListData, which builds or extends the adapter. The
 * callbacks share state through fields such as mClazzItem, mListDataCache, ices and
 * needOpenPosition. An optional homeworkId argument makes the matching item open once after it is
 * listed, and refreshes, activity results and EventBus events clear it before reloading.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrovo.activities.dubbing.model.bean.ActivityInfoItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.newspeech.NewSpeechMainActivity;
import com.evrovo.book.speechhomework.SpeechIceBreakPlanMainActivity;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SemesterBean;
import com.evrovo.framework.bean.SysSetItem;
import com.evrovo.framework.bean.UpdateItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.stats.StatsMgr;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.clazz2.ClazzHomeActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.clazzactivity.presenter.ClazzActivityPresenter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.ZzyActivity;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ListIceBreakerBean;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.me.update.UpdateDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the view for both ZzyPresenter, held in mPresenter, and ClazzPresenter, so many
 * interface callbacks below are empty and do nothing on this screen.
 */
public class StuHomeworkListFragment extends BaseFragment<ZzyPresenter> implements IzzyView, IClazzView {
    /**
     * Request code for the homework, report, ice-break and join-class screens started from here;
     * onActivityResult reloads the list only when a result with this code comes back as RESULT_OK.
     */
    public static int RESULT_STU_HOMEWORK = 99;
    /**
     * Request code used when opening holiday work through ZzyActivity; onActivityResult does not
     * reload for it.
     */
    public static int RESULT_STU_HOLIDAYWORK = 100;
    MRecyclerView mRecyclerView;
    StuHomeworkListAdapter mAdapter;
    ClazzPresenter clazzPresenter;
    ClazzInfoBean mClazzItem;
    /**
     * Regular, non-holiday items of the page being loaded, kept from setHomeworkList until
     * showListData merges them into the list and sets this back to null.
     */
    List<HomeworkListItem> mListDataCache;
    /**
     * Item whose staged-training data was requested by openStageReport; setNewDetail reads and
     * updates it.
     */
    private HomeworkListItem mHomeworkListItem;
    /**
     * True when the current semester has a homework gear id; it decides the label and the target
     * of the empty-page button.
     */
    private boolean isReceiveHomework;
    /**
     * Adapter index to open automatically through itemClickListener after the list is built; -1
     * means nothing to open, and it is reset to -1 right after each automatic open.
     */
    private int needOpenPosition = -1;
    /**
     * Set when the ice-break plan is opened from a row; initAdapter scrolls back to it when it is
     * not zero.
     */
    private int currentPosition;//位置刷新
    private SemesterBean.SemesterDataBean semester;
    /**
     * Ice-breaker requests built from the latest non-empty page; showListData falls back to these,
     * marked with havNewSpeech "1", when the progress request fails or returns nothing.
     */
    private List<ListIceBreakerBean> ices;
    /**
     * Homework to open automatically, taken from the fragment arguments; pull-to-refresh, activity
     * results and refresh events clear it to an empty string so a reload does not open it again.
     */
    private String homeworkId;
    private UpdateDialog updateDialog;
    /**
     * Handles a tap on a whole row, and is also called with a null view to open needOpenPosition
     * automatically. The checks run in order: adapter present, network up, item present, holiday
     * work, activity entry, then status.
     */
    private final MRecyclerAdapter.OnItemClickListener itemClickListener = new MRecyclerAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            if (mAdapter == null) {
                return;
            }
            // Without a connection nothing opens; the user only gets an error toast.
            if (!GloableParams.getNetConnect()) {
                Utils.showErrorToast("网络连接失败" + ",请检查后重试");
                return;
            }
            HomeworkListItem mItem = mAdapter.getItem(position);
            if(mItem == null) {
                return;
            }
            // Holiday and activity entries are handled before the status check, so their status
            // never matters here.
            if (mItem.isHolidayWork()) {
                isCheckUpdate(mItem, true);
                return;
            }
            if ("activity".equals(mItem.getType())) {
                openActivityInfo(mItem);
                return;
            }
            // Status 0 leads to the homework itself, possibly behind an update dialog; any other
            // status opens a report for the item.
            if (mItem.getStatus() == 0) {
                //最晚提交时间有没有过
                if(mItem.getEndTime() < mItem.getNowTime()){
                    // Late work is allowed for at most 30 days: 30*24*60*60*1000 = 2,592,000,000
                    // ms. With endTime 1,000,000,000 and nowTime 2,000,000,000, the gap is
                    // 1,000,000,000 ms (about 11.6 days), so the item can still be done if
                    // makeUpType is 0.
                    if(mItem.getNowTime()-mItem.getEndTime()<30*24*60*60*1000L){
                        // Only makeUpType 0 allows late work; any other value shows a dialog
                        // saying the teacher disabled make-up.
                        if(mItem.getMakeUpType()==0){
                            isCheckUpdate(mItem, false);
                        } else {
                            AlertDialog.showDialog(mActivity,"","本练习老师设置为不可补做");
                        }
                    }else {
                        AlertDialog.showDialog(mActivity, "", "此练习已经超过一个月了，不能补做", "确定", true,null);
                    }
                }else {
                    isCheckUpdate(mItem, false);
                }
            } else {
                // Copies the class's student name onto the item before it is handed to a report
                // screen.
                if (mClazzItem != null) {
                    mItem.setStudentName(mClazzItem.getStudentName());
                }
                // Type "5" first loads staged-training data through openStageReport, type "6"
                // opens the whole-homework report, and any other type opens the standard report.
                if ("5".equals(mItem.getType())) {
                    //打开分段训练
                    openStageReport(mItem);
                } else if ("6".equals(mItem.getType())) {
                    try {
                        if (null != mActivity) {
                            mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(mActivity, mItem, false), RESULT_STU_HOMEWORK);
                        }
                    } catch (Throwable tr) {
                        tr.printStackTrace();
                    }
                } else {
                    try {
                        mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(mActivity,mItem,false), RESULT_STU_HOMEWORK);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * Stores homeworkId in the arguments under "homeworkId" for initViewsAndEvents to read back; a
     * null or empty id means no item opens automatically.
     */
    public static Fragment newInstance(String homeworkId) {
        Fragment fragment = new StuHomeworkListFragment();
        Bundle args = new Bundle();
        args.putString("homeworkId",homeworkId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        homeworkId = getArguments().getString("homeworkId");
        // Registered here and unregistered in detoryViewAndThing, so the onMessage handlers
        // receive events between those two calls.
        EventBus.getDefault().register(this);

        clazzPresenter = new ClazzPresenter(this);
        // mPresenter serves list pages, ice-breaker progress, activity info, staged-training data
        // and question lists; clazzPresenter only loads the class list.
        mPresenter = new ZzyPresenter(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setPullRefreshEnabled(true);
        getTextView(R.id.empty_tips_tv).setText(String.format("培养孩子自主学习能力 %s来支妙招", GloableParams.getShowName(true)));
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears the automatic-open target before reloading, so a
                // refreshed list does not open the argument's homework again.
                homeworkId = "";
                needOpenPosition = -1;
                initData();
            }

            @Override
            public void onLoadMore() {
                // The next page is requested only once a class is known; before that, load-more
                // does nothing.
                if (mClazzItem != null) {
                    mPresenter.getNextHomeworkList("-1", mClazzItem.getId(), GloableParams.getCurrUserId(), false, false);
                }
            }

            @Override
            public void tipsClick(MRecyclerTipsItem mItem) {
                // Id 10 marks the join-class tip built in setMyClazzList, so its button opens the
                // class screen; any other tip, such as the network tips with id 2, retries
                // initData.
                if (mItem.getId() == 10) {
                    try {
                        mActivity.startActivityForResult(ClazzHomeActivity.newIntent(mActivity,true), RESULT_STU_HOMEWORK);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    initData();
                }
            }
        });
        // The loading state is shown now, but data loading itself starts in onFirstUserVisible.
        mRecyclerView.showLoading();

        //检查是否收取了预习练习包
        semester = GloableParams.getSemesterDataBean();
        if (semester != null) {
            // With no semester data, isReceiveHomework stays false and the empty page offers the
            // free package instead of practice.
            isReceiveHomework = !TextUtils.isEmpty(semester.getHomeworkGearId());
        }

    }

    /**
     * Loads in two steps. Without a class it first queries the student's classes, and
     * setMyClazzList calls back here once a class is set. With a class it refreshes the homework
     * list for that class and the current user.
     */
    private void initData() {
        if (mClazzItem == null) {
            //加载班级信息
            clazzPresenter.queryMyClass();
        } else {
            mPresenter.refreshHomeworkList("-1", mClazzItem.getId(), GloableParams.getCurrUserId(), false, false);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_list_recycler_view;
    }

    @Override
    protected void onFirstUserVisible() {
        // The first load starts here rather than in initViewsAndEvents.
        initData();
    }


    @Override
    protected void detoryViewAndThing() {
        // Pairs with the register call in initViewsAndEvents.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> mClazzInfoBeanList, String msgCode) {
        // No class means no homework: the refresh is ended, load-more is disabled and a join-class
        // tip with id 10 is shown, which tipsClick routes to the class screen.
        if (mClazzInfoBeanList == null || mClazzInfoBeanList.isEmpty()) {
            mRecyclerView.refreshComplete();
            mRecyclerView.setLoadingMoreEnabled(false);
            MRecyclerTipsItem empty = new MRecyclerTipsItem();
            empty.setId(10);
            empty.setItemViewType(1);
            empty.setImageResourceId(R.drawable.empty_no_clazz);
            empty.setTipsText("请先加入班级");
            empty.setRemarkText("请根据老师提供的班级号，\n快速加入你的班级吧！");
            empty.setButtonText("加入班级");
            //设置宽高
            empty.setImageWidth(Utils.scaling(Utils.getScreenWidth(mActivity), 375.00, 180.00));
            empty.setImageHeight(Utils.scaling(empty.getImageWidth(), 255.00, 166.00));
            mRecyclerView.showTips(empty);
        } else {
            // Only the first class is used; initData now finds mClazzItem set and goes on to the
            // homework list.
            mClazzItem = mClazzInfoBeanList.get(0);
            //加载作业列表
            initData();
        }

    }

    @Override
    public void setClazzInfo(ClazzInfoBean clazzInfoBean) {

    }

    /**
     * 假期作业
     * @param mListHolidayHomeWork
     * @param nowTime
     */
    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> mListHolidayHomeWork, String nowTime) {

    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean mClazzInfoBean) {

    }

    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem mHomeworkItem) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem mHomeworkItem) {

    }

    @Override
    public void setClazzError(HttpErrorItem error) {
        // Errors are shown lightly while a list is on screen (a toast) and as a full-page tip when
        // no adapter exists yet, so this method never replaces an existing list with an error
        // page. Timeout and no-network are told apart by substrings of the message, and other
        // messages are shown as they are.
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(error.getMsg());
            }
        } else {
            // These network tips use id 2, so tipsClick treats a click on them as a retry of
            // initData.
            if (error.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
            }
        }
    }

    @Override
    public void setHomeworkList(List<HomeworkListItem> mListData, int pageIndex, int totalPages, String nowTime, List<HomeworkListItem> mHolidayWorkList) {
        // Regular items are cached for showListData. Every id goes into ids, which later decides
        // whether page one is empty, and items whose havIc is "1" become ice-breaker requests
        // carrying the class, the homework id and the publish date.
        mListDataCache = mListData;
        List<String> ids = new ArrayList<>();
        if (mListData != null && mListData.size() > 0) {
            ices = new ArrayList<>();
            for (int i = 0; i < mListData.size(); i++) {
                HomeworkListItem item = mListData.get(i);
                ids.add(item.getId());
                if ("1".equals(item.getHavIc())) {
                    ListIceBreakerBean ibbean = new ListIceBreakerBean();
                    ibbean.setClazzId(item.getClazzId());
                    ibbean.setHomeworkId(item.getId());
                    try {
                        // The publish time is formatted as a yyyy-MM-dd date; if formatting
                        // throws, the request is still added without a time string.
                        ibbean.setTimeStr(Utils.longToString(item.getPublishTime(), "yyyy-MM-dd"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    ices.add(ibbean);
                }
            }
            // Only pages with ice-breaker items make this extra request. Success and failure both
            // continue to loadActivityInfo, failure with null progress so that showListData uses
            // the local fallback.
            if (ices.size() != 0) {
                mPresenter.ptlisthkicebreaker(ices, new BaseHttpViewListener<ListIceBreakerBean>() {

                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable ListIceBreakerBean data, @Nullable @org.jetbrains.annotations.Nullable List<ListIceBreakerBean> list, int staus, Object... obj) {
                        loadActivityInfo(ids, list, pageIndex, totalPages, nowTime, mHolidayWorkList);
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        // The list still loads on failure, and the error message is shown as a
                        // toast as well.
                        loadActivityInfo(ids, null, pageIndex, totalPages, nowTime, mHolidayWorkList);
                        showToast(error.getMsg());
                    }
                });
            } else {
                loadActivityInfo(ids, null, pageIndex, totalPages, nowTime, mHolidayWorkList);
            }
        } else {
            loadActivityInfo(ids, null, pageIndex, totalPages, nowTime, mHolidayWorkList);
        }
    }

    /**
     * Second stage: asks for a single activity entry and passes it to showListData, or passes null
     * when the request fails, so an activity error does not stop the homework list from showing.
     */
    private void loadActivityInfo(List<String> ids, List<ListIceBreakerBean> parseObject, int pageIndex, int totalPages, String nowTime, List<HomeworkListItem> mHolidayWorkList) {
        mPresenter.oneasactivity(new BaseHttpViewListener<HomeworkListItem>() {
            @Override
            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable HomeworkListItem data, @Nullable @org.jetbrains.annotations.Nullable List<HomeworkListItem> list, int staus, Object... obj) {
                showListData(ids, parseObject, pageIndex, totalPages, nowTime, mHolidayWorkList, data);
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                showListData(ids, parseObject, pageIndex, totalPages, nowTime, mHolidayWorkList, null);
            }
        });
    }

    /**
     * Final stage, run for every page. Page one discards the old adapter and builds a new one from
     * holiday and activity entries if any exist. Regular items are then either appended to that
     * adapter or collected into a fresh list for initAdapter. An empty first page shows the
     * package page only when there are no holiday or activity entries either.
     */
    private void showListData(List<String> ids, List<ListIceBreakerBean> parseObjects, int pageIndex, int totalPages, String nowTime, List<HomeworkListItem> mHolidayWorkList, HomeworkListItem activityItem) {
        if (pageIndex == 1) {
            mAdapter = null;
        }
        mRecyclerView.setLoadingMoreEnabled(true);
        // More pages exist while pageIndex is below totalPages: page 2 of 3 keeps load-more on,
        // and page 3 of 3 turns it off.
        mRecyclerView.setHasMore(pageIndex < totalPages);
        if (pageIndex == 1) {
            // The activity entry is typed "activity" and added after the holiday items, so it is
            // the last of the top entries and a tap on it goes to openActivityInfo.
            if (activityItem != null) {
                if (mHolidayWorkList == null) {
                    mHolidayWorkList = new ArrayList<>();
                }
                activityItem.setType("activity");
                mHolidayWorkList.add(activityItem);
            }
            if (mHolidayWorkList != null && mHolidayWorkList.size() > 0) {
                for (int i = 0; i < mHolidayWorkList.size(); i++) {
                    // Every top entry except the activity entry is flagged as holiday work, which
                    // routes its taps to isCheckUpdate in holiday mode.
                    if (!"activity".equals(mHolidayWorkList.get(i).getType())) {
                        mHolidayWorkList.get(i).setHolidayWork(true);
                    }
                }
                // After this the adapter exists, so the regular items below are appended to it
                // instead of forming a new list.
                initAdapter(mHolidayWorkList);
            }
        }
        //显示列表数据
        if (pageIndex == 1 && ids.isEmpty()) {
            //显示空页面，跳转到收包页面
            mRecyclerView.refreshComplete();
            mRecyclerView.setLoadingMoreEnabled(false);
            // An empty first page still shows the list when holiday or activity entries exist; the
            // list is hidden for the package page only when those are missing too.
            if (mHolidayWorkList == null || mHolidayWorkList.size() == 0) {
                mRecyclerView.setVisibility(View.INVISIBLE);
                Button mStartBtn = getButton(R.id.btn_start);
                if (isReceiveHomework) {
                    mStartBtn.setText("去练习");
                } else {
                    mStartBtn.setText("立即免费领取");
                }
                // The button goes to the exercise screen when the package was received; otherwise
                // it opens the receive screen and also finishes the host activity.
                mStartBtn.setOnClickListener(view -> {
                    if (isReceiveHomework) {
                        startActivity(UnitSyncExerciseMainActivity.newIntent(mActivity, semester));
                    } else {
                        startActivity(UnitSyncExerciseReceiveActivity.newIntent(mActivity, semester));
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                getLinearLayout(R.id.ll_empty_container).setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_empty_container).setVisibility(View.GONE);
            }
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_empty_container).setVisibility(View.GONE);
            mRecyclerView.refreshComplete();
            // Progress is matched to items by the homework id followed by the class id in one
            // string; for example, homework "h1" in class "c9" uses the key "h1c9".
            Map<String, ListIceBreakerBean> map = new HashMap<>();
            if (parseObjects != null && parseObjects.size() > 0) {
                for (int i = 0; i < parseObjects.size(); i++) {
                    ListIceBreakerBean parseObject = parseObjects.get(i);
                    map.put(parseObject.getHomeworkId() + parseObject.getClazzId(), parseObject);
                }
            } else {
                // With no server progress, the locally built requests are used and marked
                // havNewSpeech "1", so matched items get only that flag instead of a rate and a
                // count.
                if (ices != null && ices.size() > 0) {
                    for (int j = 0; j < ices.size(); j++) {
                        ListIceBreakerBean parseObject = ices.get(j);
                        parseObject.setHavNewSpeech("1");
                        map.put(parseObject.getHomeworkId() + parseObject.getClazzId(), parseObject);
                    }
                }
            }
            List<HomeworkListItem> mIceList = new ArrayList<>();
            if (mListDataCache != null) {
                for (int i = 0; i < mListDataCache.size(); i++) {
                    HomeworkListItem mItem = mListDataCache.get(i);
                    mItem.setNowTime(nowTime);
                    ListIceBreakerBean parseObject = map.get(mItem.getId() + mItem.getClazzId());
                    if (parseObject != null) {
                        if (!TextUtils.isEmpty(parseObject.getHavNewSpeech())) {
                            // A havNewSpeech flag is copied only to items whose status is not 0;
                            // entries without the flag carry totalRate and icNum instead.
                            if (mItem.getStatus() != 0) {
                                mItem.setHavNewSpeech(parseObject.getHavNewSpeech());
                            }
                        } else {
                            mItem.setTotalRate(parseObject.getTotalRate());
                            mItem.setIcNum(parseObject.getIcNum());
                        }
                    }
                    // The index of an appended row is the adapter size minus one, which already
                    // counts the holiday rows; with 3 holiday rows, the first regular row gets
                    // index 3.
                    if (mAdapter != null) {
                        mAdapter.add(mItem);
                        if(!TextUtils.isEmpty(homeworkId) && homeworkId.equals(mItem.getId())){
                            needOpenPosition = mAdapter.getListData().size() - 1;
                        }
                    } else {
                        // Without holiday rows, the index within mIceList equals the adapter index
                        // once initAdapter builds the adapter from it.
                        mIceList.add(mItem);
                        if(!TextUtils.isEmpty(homeworkId) && homeworkId.equals(mItem.getId())){
                            needOpenPosition = mIceList.size() - 1;
                        }
                    }
                }
            }
            // initAdapter performs the automatic open when it builds the adapter; when the adapter
            // already existed, the pending open runs here instead and is reset so it happens once.
            if (mAdapter == null) {
                initAdapter(mIceList);
            }else{
                if(needOpenPosition!=-1){
                    itemClickListener.onItemClick(null, needOpenPosition);
                    needOpenPosition = -1;
                }
            }
            // The cache is cleared once its items are in the list.
            mListDataCache = null;
        }
    }

    /**
     * Builds a fresh adapter and layout manager for the given rows, wires row and child-view taps,
     * restores the scroll position saved by an ice-break open and performs any pending automatic
     * open.
     */
    private void initAdapter(List<HomeworkListItem> mIceList) {
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
        mAdapter = new StuHomeworkListAdapter(mActivity, mIceList, false, new StuHomeworkListAdapter.OnStuHomeworkListener() {
            @Override
            public void childClick(int position, int viewId) {
                // Child-view taps need a connection too; the item is read again from the adapter,
                // and a missing adapter or item ends the handler.
                if (!GloableParams.getNetConnect()) {
                    Utils.showErrorToast("网络连接失败" + ",请检查后重试");
                    return;
                }
                HomeworkListItem mItem;
                if (mAdapter != null && mAdapter.getItem(position) != null) {
                    mItem = mAdapter.getItem(position);
                } else {
                    return;
                }
                // viewId 1 opens the ice-break plan for the homework, passing the publish date as
                // yyyy-MM-dd in the bookId slot and remembering the row so the next adapter build
                // scrolls back to it.
                if (viewId == 1) {
                    try {
                        currentPosition = position;
                        String bookId = Utils.longToString(mItem.getPublishTime(), "yyyy-MM-dd");
                        mActivity.startActivityForResult(SpeechIceBreakPlanMainActivity.newIntent(mActivity, mItem.getClazzId(), mItem.getId(), bookId, mItem.getName()), RESULT_STU_HOMEWORK);
                        StatsMgr.addClickEvent("english", "10006", "作业日报（学生端）", "200119", "作业列表", "20011901", "破冰计划");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else if (viewId == 2) {
                    String unitId = mItem.getUnitId();
                    StatsMgr.clickNewSpeechEvent();
                    // When isIsGlodMember or isIsPtMember is true and the item has a unitId, the
                    // unit is passed to the new speech screen; in every other case only the book
                    // id is passed.
                    if (GloableParams.isIsGlodMember() || GloableParams.isIsPtMember()) {
                        if (!TextUtils.isEmpty(unitId)) {
                            startActivity(NewSpeechMainActivity.newIntent(getActivity(), mItem.getBookId(), "2000", "", unitId));
                        } else {
                            startActivity(NewSpeechMainActivity.newIntent(getActivity(), mItem.getBookId(), "2000", ""));
                        }
                    } else {
                        startActivity(NewSpeechMainActivity.newIntent(getActivity(), mItem.getBookId(), "2000", ""));
                    }
                } else {
                    // Any other child view behaves like a row tap, except that status 0 goes
                    // straight to isCheckUpdate without the overdue and make-up checks used in
                    // itemClickListener.
                    if (mItem != null) {
                        if (mItem.isHolidayWork()) {
                            isCheckUpdate(mItem, true);
                            return;
                        }
                        if ("activity".equals(mItem.getType())) {
                            openActivityInfo(mItem);
                            return;
                        }
                        if (mItem.getStatus() != 0) {
                            if (mClazzItem != null) {
                                mItem.setStudentName(mClazzItem.getStudentName());
                            }
                            if ("5".equals(mItem.getType())) {
                                //打开分段训练
                                openStageReport(mItem);
                            } else if ("6".equals(mItem.getType())) {
                                try {
                                    mActivity.startActivityForResult(StuWholeHomeworkReportActivity.newIntent(mActivity, mItem, false), RESULT_STU_HOMEWORK);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    mActivity.startActivityForResult(StuHomeworkReportActivity.newIntent(mActivity,mItem,false), RESULT_STU_HOMEWORK);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            isCheckUpdate(mItem, false);
                        }
                    }
                }
            }
        });
        // The same listener object serves taps and the automatic open, so both follow one decision
        // path.
        mAdapter.setOnItemClickListener(itemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        //打开Report的位置
        if (currentPosition != 0) {
            // Position 0 is skipped because the list already starts there.
            mRecyclerView.scrollToPosition(currentPosition);
        }
        // Runs the pending open once the adapter holds the row; needOpenPosition is reset so later
        // builds do not open it again.
        if(needOpenPosition!=-1){
            itemClickListener.onItemClick(null, needOpenPosition);
            needOpenPosition = -1;
        }
    }

    /**
     * Activity entries open the activity home page built from their id, title and activityType.
     */
    private void openActivityInfo(HomeworkListItem data) {
        ActivityInfoItem mActivityItem = new ActivityInfoItem();
        mActivityItem.setId(data.getId());
        mActivityItem.setTitle(data.getTitle());
        mActivityItem.setType(data.getActivityType());
        ClazzActivityPresenter.openActivityHomePage(getActivity(), mActivityItem);
    }

    /**
     * Staged training has no direct screen here: a loading indicator is shown, the item is kept in
     * mHomeworkListItem, and setNewDetail works on that kept item.
     */
    private void openStageReport(HomeworkListItem mItem) {
        showLoading();
        this.mHomeworkListItem = mItem;
        mPresenter.getDataByStudent(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getStudentId());
    }

    /**
     * Opens a homework or a holiday work, first showing an update dialog when needed. Without
     * system settings it opens at once. If the item needs a newer app version than the installed
     * one, a dialog explains that. Otherwise, if the app is below the settings' versionTips, a
     * general update prompt appears; else the item opens at once. For example, app 120 with item
     * version 125 gets the first dialog, item 110 with versionTips 130 gets the second, and
     * versionTips 100 opens directly.
     */
    private void isCheckUpdate(HomeworkListItem item, boolean isHolidayWork) {
        int appVersionCode = Utils.getVersionCode(BaseApp.getInstance());
        SysSetItem set = GloableParams.getBaseConstants().getSysSet();
        UpdateItem updateItem = new UpdateItem();
        if (set != null) {
            updateItem.setDesc("作业增加了新功能，需要更新版本才能完成本次作业。");
            updateItem.setRemoteurl(set.getRemoteUrl());
            updateItem.setPhoneModelData(set.getPhoneModelData());
            updateItem.setVersionNum(set.getVersionNum());

            if (appVersionCode < item.getVersion()) {
                updateItem.setIsneedupdate(true);
                updateItem.setMustUpdate(false);

                // mustUpdate is false here, so the update is not forced; the callback opens the
                // item and, for regular homework, closes the dialog.
                updateDialog = UpdateDialog.showDialog(mActivity, updateItem, false, () -> {
                    // 假期作业
                    if(isHolidayWork){
                        openHolidayHomework(item);
                    }else{
                        // Type "6" starts the whole-homework screen and other types start the
                        // standard homework screen, both with RESULT_STU_HOMEWORK so that an OK
                        // result reloads the list.
                        if ("6".equals(item.getType())) {
                            try {
                                mActivity.startActivityForResult(StuWholeHomeworkActivity.newIntent(mActivity, item), RESULT_STU_HOMEWORK);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                mActivity.startActivityForResult(StuHomeworkActivity.newIntent(mActivity, item,false), RESULT_STU_HOMEWORK);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                        updateDialog.closeDialog();
                    }
                });
            } else {
                updateItem.setDesc("需要更新版本才能使用作业新功能，是否进行更新。");
                updateItem.setRemoteurl(set.getRemoteUrl());
                updateItem.setPhoneModelData(set.getPhoneModelData());
                updateItem.setVersionNum(set.getVersionNum());

                // This check compares the app against the settings' tip version instead of the
                // item's own version.
                if (appVersionCode < set.getVersionTips()) {
                    updateItem.setIsneedupdate(true);
                    updateItem.setMustUpdate(false);
                    updateDialog = UpdateDialog.showDialog(mActivity, updateItem, false, true, new UpdateDialog.OnAlertListener() {
                        @Override
                        public void doSureBtn() {
                            // 假期作业
                            if(isHolidayWork){
                                openHolidayHomework(item);
                            }else{
                                if ("6".equals(item.getType())) {
                                    try {
                                        mActivity.startActivityForResult(StuWholeHomeworkActivity.newIntent(mActivity, item), RESULT_STU_HOMEWORK);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        mActivity.startActivityForResult(StuHomeworkActivity.newIntent(mActivity, item,false), RESULT_STU_HOMEWORK);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                updateDialog.closeDialog();
                            }
                        }
                    });
                } else {
                    if(isHolidayWork){
                        openHolidayHomework(item);
                    }else{
                        if ("6".equals(item.getType())) {
                            try {
                                mActivity.startActivityForResult(StuWholeHomeworkActivity.newIntent(mActivity, item), RESULT_STU_HOMEWORK);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                mActivity.startActivityForResult(StuHomeworkActivity.newIntent(mActivity, item,false), RESULT_STU_HOMEWORK);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            if(isHolidayWork){
                openHolidayHomework(item);
            }else {
                if ("6".equals(item.getType())) {
                    try {
                        mActivity.startActivityForResult(StuWholeHomeworkActivity.newIntent(mActivity, item), RESULT_STU_HOMEWORK);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        mActivity.startActivityForResult(StuHomeworkActivity.newIntent(mActivity, item, false), RESULT_STU_HOMEWORK);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Holiday work whose publish status is the not-started text only shows a toast; anything else
     * opens ZzyActivity with RESULT_STU_HOLIDAYWORK.
     */
    private void openHolidayHomework(HomeworkListItem item) {
        if ("未开始".equals(item.getPublishStatus())) {
            showToast("假期作业还未开始！");
        } else {
            try {
                mActivity.startActivityForResult(ZzyActivity.newIntent(mActivity, item), RESULT_STU_HOLIDAYWORK);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * List errors use the same split as setClazzError: a toast over an existing list, or a
     * full-page tip with retry id 2 when nothing is shown yet.
     */
    @Override
    public void setError(HttpErrorItem error) {
        mRecyclerView.refreshComplete();
        if (mAdapter != null) {
            if (error.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (error.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                showToast(error.getMsg());
            }
        } else {
            if (error.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (error.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                        .setImageResourceId(R.drawable.icon_no_network)
                        .setId(2)
                        .setItemViewType(0)
                        .setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98))
                        .setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(error.getMsg()));
            }
        }
    }

    @Override
    public void setHomeworkDetail(ZybPackageItem serviceResult) {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> mDataList) {
    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> mDetailList) {

    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setupdateStudentNameSuccess() {

    }

    @Override
    public void setApplyList(List<ApplyStudentBean> list, int pageIndex, int totalPage) {

    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean bean, ClazzInfoBean data) {

    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> list, int pageIndex, int totalPage, int child, int teacher, int token) {

    }


    @Override
    public void deleteMemberSuccess() {

    }

    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> list, int pageIndex, int totalPage, int child) {

    }

    //startActivity之后 重新刷数据
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for RESULT_STU_HOMEWORK reloads; holiday-work results and cancelled
        // screens leave the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_STU_HOMEWORK) {
            homeworkId = "";
            needOpenPosition = -1;
            initData();
        }
    }

    /**
     * All three refresh events run on the main thread and do the same reload as pull-to-refresh,
     * clearing the automatic-open target first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshHomeworkEvent event) {
        homeworkId = "";
        needOpenPosition = -1;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshStageEvent event) {
        homeworkId = "";
        needOpenPosition = -1;
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.RefreshReportIceBreakEvent event) {
        homeworkId = "";
        needOpenPosition = -1;
        initData();
    }


    /**
     * Second half of openStageReport. It merges the finish details into the kept item, takes the
     * first detail entry, splits its answers, right/wrong marks, system results and scores into
     * lists, then loads the paper's questions and opens StageTestActivity. Missing package or
     * detail data hides the loading indicator and shows a toast.
     */
    @Override
    public void setNewDetail(ZybPackageItem serviceResult) {
        if (serviceResult != null) {
            com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(serviceResult, mHomeworkListItem);
            List<ZybDetailItem> list = serviceResult.getHomeworkdetailList();
            if (list != null && list.size() > 0) {
                ZybDetailItem bean = list.get(0);
                //1、实际答案 2、对错结果 3、系统结果 4、分数
                //实际答案
                String studentResult = bean.getStudentResult();
                List<String> studentResultList = new ArrayList<>();
                if (!TextUtils.isEmpty(studentResult)) {
                    // Answers and system results are separated by "#@", and marks and scores by
                    // commas: "a#@b" gives ["a","b"] and "1,0,1" gives ["1","0","1"]. Empty fields
                    // give empty lists.
                    studentResultList.addAll(Arrays.asList(studentResult.split("#@")));
                }
                //对错结果
                String tf = bean.getTf();
                List<String> tfList = new ArrayList<>();
                if (!TextUtils.isEmpty(tf)) {
                    tfList.addAll(Arrays.asList(tf.split(",")));
                }
                String sysResult = bean.getSysResult();
                List<String> sysResultList = new ArrayList<>();
                if (!TextUtils.isEmpty(sysResult)) {
                    sysResultList.addAll(Arrays.asList(sysResult.split("#@")));
                }
                //分数
                String answerScore = bean.getAnswerScore();
                List<String> answerScoreList = new ArrayList<>();
                if (!TextUtils.isEmpty(answerScore)) {
                    answerScoreList.addAll(Arrays.asList(answerScore.split(",")));
                }
                //打开练习册详情
                mPresenter.listexampaperqns(bean.getResourceId(), bean.getChapterPage(), new BaseHttpViewListener<QuestionItem>() {

                    @Override
                    public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable QuestionItem data, @Nullable @org.jetbrains.annotations.Nullable List<QuestionItem> list, int staus, Object... obj) {
                        // On success the loading indicator is hidden after one second rather than
                        // at once, while the next screen starts.
                        new Handler().postDelayed(() -> hideLoading(), 1000);
                        if (list != null && list.size() > 0) {
                            // The resource id, file value and resource name are set on the item
                            // before it goes to StageTestActivity together with the lists, the
                            // total score, the score and the time spent.
                            mHomeworkListItem.setResourceId(bean.getResourceId());
                            mHomeworkListItem.setFileVal(serviceResult.getFileVal());
                            mHomeworkListItem.setHomeworkName(bean.getResourceName());
                            startActivity(StageTestActivity.newIntent(mActivity, studentResultList, tfList, sysResultList, answerScoreList, list, serviceResult.getTotalScore(), "" + bean.getScoreDou(), bean.getExamCard(), bean.getCostSecond().intValue(), mHomeworkListItem, true));
                        } else {
                            showToast("题目不存在！");
                        }
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
            } else {
                hideLoading();
                showToast("详情数据不存在！");
            }
        } else {
            hideLoading();
            showToast("作业包数据不存在！");
        }
    }
}
