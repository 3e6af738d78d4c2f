/*
 * Shows a teacher's daily practice reports for one subject as a paged, pull-to-refresh list, with
 * grade, class and status filters that the presenter opens as dialogs. initViewsAndEvents builds a
 * PracticeReportPresenter from the "subject" argument and asks for the first page. The presenter
 * answers through onSuccess and onFailure with a tag array: tag[0] is "DAILY" for list loads or
 * "DEL" for deletes, and for list loads tag[1] and tag[2] carry the first-page and has-more flags.
 * Row clicks arrive in childClick, which opens detail, status, report or ranking screens and
 * remembers the opened practice so onResume can refetch that one row. The host activity drives
 * batch deletion through onToggleDeleteMode and onConfirmDel, and onDelComplete prunes the list
 * afterwards.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.framework.widget.swipemenu.SwipeMenuLayout;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.checkpractice.CheckPracticeActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.PracticeDailyAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.CheckPracticeBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeInfo;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.PracticeReportItem;
import com.evrovo.yyb.clazz.teacher.checkpractice.presenter.PracticeReportPresenter;
import com.evrovo.yyb.clazz.teacher.checkpractice.view.CheckPracticeView;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkCompleteStatusActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkDetailActivity2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.PositiveAndGoodStudyRankingActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.WholeHomeworkDetailActivity;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.samlss.lighter.Lighter;
import me.samlss.lighter.interfaces.OnLighterListener;
import me.samlss.lighter.parameter.LighterParameter;
import me.samlss.lighter.parameter.MarginOffset;
import me.samlss.lighter.shape.RectShape;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 日常练习报告
 */
public class PracticeDailyFragment extends BaseFragment<PracticeReportPresenter> implements CheckPracticeView<CheckPracticeBean>, View.OnClickListener, OnBaseRecyclerViewChildClick {

    /**
     * The list view. Besides showing rows, it is passed to the presenter's filter dialogs and is
     * the parent searched for a row when the guide overlay is shown.
     */
    private MRecyclerView mDailyRecyclerView;
    /**
     * Stays null until the first non-empty first page arrives, which is why almost every method
     * checks it before use.
     */
    private PracticeDailyAdapter mDailyAdapter;

    /**
     * 当前选中年级
     */
    private TextView mGradeTextView;

    /**
     * 当前选中班级
     */
    private TextView mClazzTextView;

    /**
     * 练习状态
     */
    private TextView mStatusTextView;

    /**
     * 单条练习删除提交服务器需要用到的position
     */
    private int mSingleDelPosition;

    /**
     * 年级/班级/练习报告状态筛选
     */
    private View mFilterLayout;

    /**
     * Puts the subject under the "subject" key, which initViewsAndEvents reads back to build the
     * presenter. Creating the fragment any other way leaves getArguments() null, and the presenter
     * setup would then fail.
     */
    public static PracticeDailyFragment newInstance(String subj){
        PracticeDailyFragment fragment = new PracticeDailyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject",subj);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_fragment_practice_daily;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // The presenter is built here rather than in a constructor because it needs the arguments.
        // The trailing 1 is passed through to the presenter unchanged.
        mPresenter = new PracticeReportPresenter(this, getArguments().getString("subject", ""), 1);
        mFilterLayout = rootView.findViewById(R.id.filter_layout);
        mGradeTextView = (TextView) rootView.findViewById(R.id.grade_btn);
        mGradeTextView.setOnClickListener(this);
        mClazzTextView = (TextView) rootView.findViewById(R.id.class_btn);
        mClazzTextView.setOnClickListener(this);
        mStatusTextView = (TextView) rootView.findViewById(R.id.status_btn);
        mStatusTextView.setOnClickListener(this);
        mDailyRecyclerView = (MRecyclerView) rootView.findViewById(R.id.daily_recyclerview);
        mDailyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Both pull-to-refresh and load-more start enabled. The loading view stays up until
        // onRefreshPracticeDailyView calls refreshComplete.
        mDailyRecyclerView.setPullRefreshEnabled(true);
        mDailyRecyclerView.setLoadingMoreEnabled(true);
        mDailyRecyclerView.setRecyclerViewListener(mRecyclerViewListener);
        mDailyRecyclerView.showLoading();
        // False means the first-row guide overlay has not been dismissed yet. showGuide sets this
        // flag and persists it when the overlay closes.
        isShowGuide = Utils.getBooleanValue(getContext(), "SHOW_DAILY_GUIDE_MARK");

        // The filter bar is shown only when the host is CheckPracticeActivity and already has
        // classes. Otherwise the create-class tip goes up. That works here because the adapter is
        // still null, so updateRVTips is not blocked by existing rows.
        if(getActivity() instanceof CheckPracticeActivity && !TextTools.isEmpty(((CheckPracticeActivity)getActivity()).getClazzList())){
            mFilterLayout.setVisibility(View.VISIBLE);
        }else{
            updateRVTips(1);
        }

        // The first page is requested even when no classes exist. An empty result then keeps the
        // create-class tip, because the filter bar stays hidden.
        onRefreshData();
    }

    /**
     * @desc 更新列表页提示
     */
    private void updateRVTips(int type){
        // Tips are drawn only over an empty list, so a populated adapter makes any call a no-op.
        // Type 1 shows the create-class tip (id 10), type 2 shows the assign-practice tip (id 11),
        // and any other value shows the plain empty view. Those ids are what tipsClick matches on.
        if(mDailyRecyclerView == null || (mDailyAdapter != null && !TextTools.isEmpty(mDailyAdapter.getListData()))) return;
        if(type == 1){
            mDailyRecyclerView.showTips(new MRecyclerTipsItem().setId(10)
                    .setImageResourceId(R.drawable.create_class_tips_icon)
                    .setImageWidth(Utils.dip2px(mActivity, 152))
                    .setImageHeight(Utils.dip2px(mActivity, 122))
                    .setItemViewType(1)
                    .setButtonText("创建班级")
                    .setBackgroundRes(R.color.white)
                    .setTipsText("您还没有创建任何班级哦")
                    .setRemarkText("创建班级后就可以布置、检查练习、掌握学生学情啦"));
        }else if(type == 2){
            mDailyRecyclerView.showTips(new MRecyclerTipsItem().setId(11)
                    .setImageResourceId(R.drawable.assign_practice_tips_icon)
                    .setImageWidth(Utils.dip2px(mActivity, 152))
                    .setImageHeight(Utils.dip2px(mActivity, 122))
                    .setItemViewType(1)
                    .setButtonText("去布置练习")
                    .setBackgroundRes(R.color.white)
                    .setTipsText("还没有在当前班级布置练习")
                    .setRemarkText("快去布置练习，掌握班级学情"));
        }else {
            mDailyRecyclerView.showEmpty();
        }
    }

    /**
     * 班级拉取成功后的处理
     */
    public void onLoadedClazzSuccess(List<SpinnerItem> clazzList){
        // Called when the host finishes loading classes after this view exists. Only the first
        // call that reveals the filter bar swaps the tip to assign-practice. Later calls with the
        // bar already visible change nothing.
        if(!TextTools.isEmpty(clazzList)){
            if(mFilterLayout != null && mFilterLayout.getVisibility() != View.VISIBLE){
                mFilterLayout.setVisibility(View.VISIBLE);
                updateRVTips(2);
            }
        }else {
            // With no classes, the create-class tip is shown. This needs the list view to exist,
            // so the method does nothing before initViewsAndEvents has run.
            if(mDailyRecyclerView == null) return;
            updateRVTips(1);
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * @desc 编辑模式开关
     */
    public void onToggleDeleteMode(boolean isDelMode){
        // Delete mode changes how every row draws, so the whole adapter is redrawn rather than
        // single items.
        if(mDailyAdapter == null) return;
        mDailyAdapter.setDelStatus(isDelMode);
        mDailyAdapter.notifyDataSetChanged();
    }

    /**
     * @desc 确认删除
     */
    public void onConfirmDel(){
        // Collects every row whose PracticeInfo is checked. The list may be empty if nothing is
        // checked. The presenter's reply comes back tagged "DEL" and is handled by onDelComplete
        // while delete mode is still on.
        if(mPresenter != null && mDailyAdapter != null && mDailyAdapter.getItemCount() > 0){
            List<PracticeInfo> delList = new ArrayList<>();
            List<PracticeReportItem> dailyList = mDailyAdapter.getListData();
            for(PracticeReportItem dailyItem: dailyList){
                if(dailyItem.getPracticeInfo() != null && dailyItem.getPracticeInfo().isChecked()) delList.add(dailyItem.getPracticeInfo());
            }
            mPresenter.delPracticeReport(getActivity(), delList);
        }
    }

    /**
     * @desc 班级/年级/练习报告状态筛选
     */
    @Override
    public void onClick(View v) {
        // In delete mode all three filter buttons are ignored. Each branch casts the host to
        // CheckPracticeActivity, so that host type is a precondition here. The class list is
        // narrowed by the presenter's current grade id.
        super.onClick(v);
        switch (v.getId()){
            case R.id.grade_btn:
                if(mDailyAdapter != null && mDailyAdapter.isDelStatus()) return;
                mPresenter.showGradeDialog(getActivity(), mGradeTextView, mDailyRecyclerView, ((CheckPracticeActivity)getActivity()).getGradeList());
                break;
            case R.id.class_btn:
                if(mDailyAdapter != null && mDailyAdapter.isDelStatus()) return;
                mPresenter.showClazzDialog(getActivity(), mClazzTextView, mDailyRecyclerView, ((CheckPracticeActivity)getActivity()).getClazzList(mPresenter.getGradeId()));
                break;
            case R.id.status_btn:
                if(mDailyAdapter != null && mDailyAdapter.isDelStatus()) return;
                mPresenter.showStatusDialog(getActivity(), mStatusTextView, mDailyRecyclerView, ((CheckPracticeActivity)getActivity()).getStatusList(true));
                break;
        }
    }

    /**
     * @desc 适配器中item事件监听
     */
    @Override
    public void childClick(int position, int type) {
        // In delete mode no row opens anything. Type 7 instead posts a PracticeReportEvent
        // carrying the current number of checked ids. Outside delete mode, the same type 7 opens
        // the time dialog below.
        if(mDailyAdapter != null && mDailyAdapter.isDelStatus()){
            if(type == 7){
                EventBus.getDefault().post(new Event.PracticeReportEvent().setActionType(1).setFuncType(1).setCount(mDailyAdapter.getCheckedIdList() != null ? mDailyAdapter.getCheckedIdList().size() : 0));
            }
            return;
        }
        // Cleared on every click so onResume refreshes only the practice opened by this click.
        // Cases 5, 6 and 7 never set it, so returning from them triggers no refresh.
        mOpenHomeworkId = "";
        PracticeReportItem practiceInfoItem = mDailyAdapter != null ? mDailyAdapter.getItem(position) : null;
        if(practiceInfoItem == null || practiceInfoItem.getPracticeInfo() == null) return;
        // A global flag is reset before any of the screens below is opened.
        GloableParams.setHolidayHomework(false);
        PracticeInfo practiceInfo = practiceInfoItem.getPracticeInfo();
        switch (type) {
            case 1: // 作业详情
                if(practiceInfo == null) return;
                mOpenHomeworkId = practiceInfo.getId();
                mOpenHomeworkClazzId = practiceInfo.getClazzId();
                // Parameters for the web detail page. Class, grade and teacher names pass through
                // Utils.getUTF8XMLString. The teacher name falls back to "" when there is no
                // current user.
                Map<String, String> reviseParamMap = new HashMap<>();
                SerializableMap reviseParamMapObj = new SerializableMap();
                reviseParamMap.put("userId", GloableParams.getCurrUserId());
                reviseParamMap.put("clazzId", practiceInfo.getClazzId());
                reviseParamMap.put("clazzName", Utils.getUTF8XMLString(practiceInfo.getClazzName()));
                reviseParamMap.put("homeworkId", practiceInfo.getId());
                reviseParamMap.put("gradeName", Utils.getUTF8XMLString(practiceInfo.getGrade()));
                reviseParamMap.put("teacherName", GloableParams.getCurrUser() != null ? Utils.getUTF8XMLString(GloableParams.getCurrUser().getName()) : "");
                reviseParamMap.put("clazzGroupType", practiceInfo.getGroupType());
                reviseParamMapObj.setMap(reviseParamMap);
                startActivityForResult(WebActivity.newIntent(getContext(), "", "38", false, true, true, false, false, reviseParamMapObj,"", "workDetails.html"), 1);
                break;
            case 2: // 完成状态
                if(practiceInfo != null){
                    mOpenHomeworkId = practiceInfo.getId();
                    mOpenHomeworkClazzId = practiceInfo.getClazzId();
                    // Opened for a result with request code 1. The id and class id are stored
                    // first, so onResume refetches this row on return.
                    startActivityForResult(HomeworkCompleteStatusActivity2.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), 1, 1, practiceInfo.getType()), 1);
                }
                break;
            case 3: // 查看练习
                if(practiceInfo == null) return;
                mOpenHomeworkId = practiceInfo.getId();
                mOpenHomeworkClazzId = practiceInfo.getClazzId();
                // Practice type "6" opens the whole-set screen along with a range label. If
                // groupType is "1", the label names the student count, for example studentCount 5
                // gives "指定5人". Any other groupType labels it as all students.
                if("6".equals(practiceInfo.getType())){ // 查看全套练习
                    String pushRangeStr = String.format("布置范围: %s", "1".equals(practiceInfo.getGroupType()) ? "指定"+practiceInfo.getStudentCount()+"人" : "全部学生");
                    startActivityForResult(WholeHomeworkDetailActivity.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), practiceInfo.getType(), "1".equals(practiceInfo.getGroupType()), pushRangeStr, practiceInfo.getUnitNames()), 2);
                } else { // 查看练习
                    // Every other type opens the single-practice detail. The boolean is true only
                    // for type "3", and groupType "1" marks a designated-student practice.
                    startActivityForResult(HomeworkDetailActivity2.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), "3".equals(practiceInfo.getType()), practiceInfo.getType(), "1".equals(practiceInfo.getGroupType())), 2);
                }
                break;
            case 4: // 报告
                if(practiceInfo == null) return;
                // Both values come from the server, so the lock is judged by server time. The
                // report stays closed while nowTime < endTime, and no id is stored in that case.
                if(practiceInfo.getNowTime() < practiceInfo.getEndTime()){
                    showToast("练习截止后才可查看");
                    return;
                }
                mOpenHomeworkId = practiceInfo.getId();
                mOpenHomeworkClazzId = practiceInfo.getClazzId();
                Map<String, String> paramMap = new HashMap<>();
                SerializableMap paramMapObj = new SerializableMap();
                paramMap.put("homeworkId", practiceInfo.getId());
                paramMap.put("clazzId", practiceInfo.getClazzId());
                // The report page is chosen in a fixed order. Type "3" always gets the course
                // page, even for an English subject. An English subject with type 0, 1 or 6 gets
                // workReport. Type 5 gets the stage page with extra user, grade and class
                // parameters. Everything else keeps otherWorkReport. Example: English with type
                // "6" gives workReport.html.
                String targetHtml = "otherWorkReport.html";
                if("3".equals(practiceInfo.getType())){ // 就算是英语作业也用 courseWorkReport.html
                    targetHtml = "courseWorkReport.html";
                }else if("english".equals(practiceInfo.getSubjectType()) && ("0".equals(practiceInfo.getType()) || "1".equals(practiceInfo.getType()) || "6".equals(practiceInfo.getType()))){
                    targetHtml = "workReport.html";
                }else if("5".equals(practiceInfo.getType())){  // 阶段评测
                    // Objects.requireNonNull throws here if there is no current user id.
                    paramMap.put("userId", Objects.requireNonNull(GloableParams.getCurrUserId()));
                    paramMap.put("gradeName", practiceInfo.getGrade());
                    paramMap.put("clazzName", practiceInfo.getClazzName());
                    targetHtml = "stageEvaluationReport.html";
                }
                paramMapObj.setMap(paramMap);
                // Started without a result. Because the id was stored above, onResume still
                // refreshes this row on return.
                startActivity(WebActivity.newIntent(getContext(), "练习报告", "38", false, true, true, false, false, paramMapObj, "", targetHtml));
                break;
            case 5: // 学习排行
                // The opened id stays empty here, so coming back from the ranking screen does not
                // refetch the row.
                startActivity(PositiveAndGoodStudyRankingActivity.newIntent(getContext(), practiceInfo.copyHomeworkListItem(), practiceInfo.getClazzId(), false));
                break;
            case 6: // 删除练习数据
                PracticeReportItem delItem = mDailyAdapter != null ? mDailyAdapter.getItem(position) : null;
                if(mPresenter == null || delItem == null || delItem.getPracticeInfo() == null) return;
                // Saved for onDelComplete, because a single delete outside delete mode has no
                // checked row. After success, that method marks this position checked so the
                // shared pruning loop removes it.
                mSingleDelPosition = position;
                List<PracticeInfo> delList = new ArrayList<>();
                delList.add(practiceInfoItem.getPracticeInfo());
                mPresenter.delPracticeReport(getActivity(), delList);
                break;
            case 7:
                // The current start and end times are read from copyHomeworkListItem to prefill
                // the dialog.
                long publishTime = practiceInfo.copyHomeworkListItem().getPublishTime();
                long endTime = practiceInfo.copyHomeworkListItem().getEndTime();
                ChangeHomeworkTimeDialog.showDialog(mActivity, publishTime, endTime, new ChangeHomeworkTimeDialog.OnChangeDialogListener() {
                    @Override
                    public boolean doLeftBtn() {
                        return true;
                    }

                    @Override
                    public boolean doRightBtn(Date startTime, Date endTime) {
                        // Both dates are formatted with Utils.dateToString2 and sent with the
                        // practice's class id and id. On success only the local row changes: its
                        // labels and times are updated and only that position is redrawn, with no
                        // reload. Failures show the server message.
                        mPresenter.updatstartendtime(Utils.dateToString2(startTime),Utils.dateToString2(endTime),practiceInfo.getClazzId(),practiceInfo.getId(),new BaseHttpViewListener<Boolean>(){
                            @Override
                            public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable Boolean data, @Nullable @org.jetbrains.annotations.Nullable List<Boolean> dataList, int totalVolume, Object... tag) {
                                showToast("时间修改成功");
                                // The labels use "MM-dd HH:mm", and the end label keeps its
                                // leading spaces so it sits after the start label on the same
                                // line.
                                practiceInfo.setPublishTimeStr("开始 "+Utils.dateToString(startTime,"MM-dd HH:mm"));
                                practiceInfo.copyHomeworkListItem().setPublishTime(startTime.getTime());
                                practiceInfo.setEndTimeStr("   截止 "+Utils.dateToString(endTime,"MM-dd HH:mm"));
                                practiceInfo.copyHomeworkListItem().setEndTime(endTime.getTime());
                                mDailyAdapter.notifyItemChanged(position);
                            }

                            @Override
                            public void setError(HttpErrorItem error, Object... tag) {
                                showToast(error.getMsg());
                            }
                        });

                        return true;
                    }
                });
                break;
        }
    }

    /**
     * 列表刷新和加载更多的监听
     */

    private OnMRecyclerViewListener mRecyclerViewListener = new OnMRecyclerViewListener() {
        // Pull-to-refresh reloads page one through onRefreshData. Load-more asks the presenter for
        // the next page with false.
        @Override
        public void onRefresh() {
            onRefreshData();
        }

        @Override
        public void onLoadMore() {
            if (mPresenter != null) mPresenter.loadDataList(false);
        }

        @Override
        public void tipsClick(MRecyclerTipsItem mRecyclerTipsItem) {
            // Tip taps are ignored while a refresh runs. Id 10 opens class creation with request
            // code 3000, id 11 opens practice assignment for the presenter's subject, and any
            // other tip, such as an error or empty view, retries the first page.
            if(mDailyRecyclerView != null && mDailyRecyclerView.isRefreshing()) return;
            if (mRecyclerTipsItem.getId() == 10) {  // 创建班级
                startActivityForResult(CreateClazzActivity2.newIntent(getContext()), 3000);
            } else if (mRecyclerTipsItem.getId() == 11) { // 布置练习
                PracticeReportPresenter.gotoAssignPractice(getActivity(), mPresenter != null ? mPresenter.getSubject() : "");
            }else {
                onRefresh();
            }
        }

    };

    public void onRefreshData(){
        // Does nothing before initViewsAndEvents has created the presenter.
        if(mPresenter != null) mPresenter.loadDataList(true);
    }

    @Override
    public void onSuccess(CheckPracticeBean checkPracticeBean, List<CheckPracticeBean> dataList, Object... tag) {
        // Missing tag entries default to false. Example: the tags ("DAILY", true, false) mean a
        // first page with no further pages, so the no-more footer shows.
        String actionTag = tag != null && tag.length > 0 ? TextTools.toString(tag[0]) : null;
        if("DEL".equals(actionTag)){
            onDelComplete(true);
        }else if("DAILY".equals(actionTag)){
            onRefreshPracticeDailyView(checkPracticeBean != null ? checkPracticeBean.getDailyItemList() : null, tag != null && tag.length > 1 ? TextTools.toBoolean(tag[1]) : false, tag != null && tag.length > 2 ? TextTools.toBoolean(tag[2]) : false, null);
        }
    }

    /**
     * @desc 练习数据
     */
    private void onRefreshPracticeDailyView(List<PracticeReportItem> dataList, boolean isFirstPage, boolean hasMore, HttpErrorItem error){
        // Always ends the refresh animation and sets the footer from hasMore before touching data.
        // The no-more footer shows exactly when hasMore is false.
        if(mDailyRecyclerView == null) return;
        mDailyRecyclerView.refreshComplete();
        mDailyRecyclerView.setShowNoMore(!hasMore);
        mDailyRecyclerView.setHasMore(hasMore);
        if(isFirstPage){
            if(!TextTools.isEmpty(dataList)){
                int showGuidePos = -1;
                long nowTimeBk = -1L;
                // Looks only at the first row of item type 2 that has PracticeInfo. If
                // PracticeReportPresenter.getStatus returns 1 for it, the index and the server
                // nowTime are saved, and nowTime is set to publishTime so the row draws in that
                // state under the guide. Example: a match at index 1 gives showGuidePos 1, and its
                // nowTime is restored when the guide closes.
                if(!isShowGuide){ // 是否展示过引导页
                    PracticeReportItem practiceInfoItem = null;
                    for(int i = 0, len = dataList.size(); i < len; i++){
                        practiceInfoItem = dataList.get(i);
                        if(practiceInfoItem != null && practiceInfoItem.getItemType() == 2 && practiceInfoItem.getPracticeInfo() != null){
                            // 只看第一条练习
                            PracticeInfo practiceInfo = practiceInfoItem.getPracticeInfo();
                            if(PracticeReportPresenter.getStatus(practiceInfo.getPublishTime(), practiceInfo.getEndTime(), practiceInfo.getNowTime()) == 1){ // 展示引导页
                                showGuidePos = i;
                                nowTimeBk = practiceInfo.getNowTime(); // 备份服务器返回的当前系统时间
                                practiceInfo.setNowTime(practiceInfo.getPublishTime());
                            }
                            // Stops at that first practice row whatever its status, so a later row
                            // is never used for the guide.
                            break;
                        }
                    }
                }
                // The adapter is created once and reused. setAdapter is still called on each first
                // page.
                if(mDailyAdapter == null){
                    mDailyAdapter = new PracticeDailyAdapter(getContext(), dataList, this);
                }else {
                    mDailyAdapter.setListData(dataList);
                }
                mDailyRecyclerView.setAdapter(mDailyAdapter);
                mDailyRecyclerView.setLoadingMoreEnabled(true);
                showGuide(showGuidePos, nowTimeBk);
            }else {
                // An empty first page clears old rows. An error goes to the list's own error view.
                // Without an error, a tip is shown only when the filter bar is visible: the
                // assign-practice tip if the presenter is querying all data, otherwise the plain
                // empty view.
                if(mDailyAdapter != null) mDailyAdapter.setListData(null);
                if(error != null){
                    mDailyRecyclerView.handleHttpError(error);
                }else if(mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
                    updateRVTips(mPresenter.isQueryAllData() ? 2 : 0);
                }
            }
        }else {
            // Later pages are appended row by row. An empty or failed page adds nothing.
            if(mDailyAdapter != null && !TextTools.isEmpty(dataList)){
                for(PracticeReportItem item: dataList){
                    mDailyAdapter.add(item);
                }
            }
        }

        // Toasts run after the list update for both first and later pages. Messages containing the
        // timeout or no-network text get the network toasts, and any other message is shown as it
        // is.
        if(error != null && !TextUtils.isEmpty(error.getMsg())){
            if(error.getMsg().contains("连接超时")){
                showNetErrorToast("网络不给力,请稍后再试");
            }else if(error.getMsg().contains("请连接网络")){
                showNetErrorToast("没有连接到网络");
            }else {
                showToast(error.getMsg());
            }
        }
    }

    @Override
    public void onFailure(HttpErrorItem error, Object... tag) {
        String actionTag = tag != null && tag.length > 0 ? TextTools.toString(tag[0]) : null;
        // A failed delete still goes through onDelComplete, which removes nothing but still posts
        // the end-of-batch event when in delete mode.
        if("DEL".equals(actionTag)){
            onDelComplete(false);
        }else if("DAILY".equals(actionTag)){
            // A failed first page reports hasMore false, which turns off further paging and shows
            // the no-more footer. A failed load-more keeps paging open so the page can be asked again.
            boolean isFirstPage = tag != null && tag.length > 1 ? TextTools.toBoolean(tag[1]) : false;
            onRefreshPracticeDailyView(null, isFirstPage, !isFirstPage, error);
        }
    }

    /**
     * 是否已展示过引导页
     */
    private boolean isShowGuide;
    /**
     * Runs at most until the flag is set. After a 500 ms delay, so that rows are laid out, it
     * takes the first visible child that is a SwipeMenuLayout and highlights four buttons inside
     * it, then the whole row, each with its own tip image. Every failure is swallowed, so the
     * guide cannot break the list.
     */
    private void showGuide(int firstItemPos, long firstItemNowTime){
        if(isShowGuide) return;
        mDailyRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    View itemRoot = null;
                    for(int i = 0, len = mDailyRecyclerView.getChildCount(); i < len; i++){
                        if(mDailyRecyclerView.getChildAt(i) instanceof SwipeMenuLayout){
                            itemRoot = mDailyRecyclerView.getChildAt(i);
                            break;
                        }
                    }
                    // With no row on screen, the method returns without setting the flag, so the
                    // next first page tries the guide again.
                    if(itemRoot == null) return;
                    LayoutInflater layoutInflater = LayoutInflater.from(getContext());
                    ImageView guideTv1 = (ImageView) layoutInflater.inflate(R.layout.version_550_guide, null);
                    guideTv1.setImageResource(R.drawable.version_550_guide_1);
                    ImageView guideTv2 = (ImageView) layoutInflater.inflate(R.layout.version_550_guide, null);
                    guideTv2.setImageResource(R.drawable.version_550_guide_2);
                    ImageView guideTv3 = (ImageView) layoutInflater.inflate(R.layout.version_550_guide, null);
                    guideTv3.setImageResource(R.drawable.version_550_guide_3);
                    ImageView guideTv4 = (ImageView) layoutInflater.inflate(R.layout.version_550_guide, null);
                    guideTv4.setImageResource(R.drawable.version_550_guide_4);
                    ImageView guideTv5 = (ImageView) layoutInflater.inflate(R.layout.version_550_guide, null);
                    guideTv5.setImageResource(R.drawable.version_550_guide_5);
                    Lighter.with(getActivity()).setBackgroundColor(0xB3000000).addHighlight(new LighterParameter.Builder()
                            .setHighlightedView(itemRoot.findViewById(R.id.practice_monad_btn))
                            .setTipView(guideTv1)
                            .setLighterShape(new RectShape(30,30,10))
                            .setTipViewRelativeDirection(3)
                            .setTipViewRelativeOffset(new MarginOffset(50, 0, -10, 0))
                            .build())
                            .addHighlight(new LighterParameter.Builder()
                                    .setHighlightedView(itemRoot.findViewById(R.id.view_details_btn))
                                    .setTipView(guideTv2)
                                    .setLighterShape(new RectShape(30,30,10))
                                    .setTipViewRelativeDirection(3)
                                    .build())
                            .addHighlight(new LighterParameter.Builder()
                                    .setHighlightedView(itemRoot.findViewById(R.id.practice_report_btn))
                                    .setTipView(guideTv3)
                                    .setLighterShape(new RectShape(30,30,10))
                                    .setTipViewRelativeDirection(3)
                                    .setTipViewRelativeOffset(new MarginOffset(-10, 0, -5, 0))
                                    .build())
                            .addHighlight(new LighterParameter.Builder()
                                    .setHighlightedView(itemRoot.findViewById(R.id.comment_progress_textview))
                                    .setTipView(guideTv4)
                                    .setLighterShape(new RectShape(30,30,10))
                                    .setTipViewRelativeDirection(3)
                                    .setTipViewRelativeOffset(new MarginOffset(-90, 0, 15, 0))
                                    .build())
                            .addHighlight(new LighterParameter.Builder()
                                    .setHighlightedView(itemRoot)
                                    .setTipView(guideTv5)
                                    .setLighterShape(new RectShape(30,30,10))
                                    .setTipViewRelativeDirection(3)
                                    .setTipViewRelativeOffset(new MarginOffset(246, 0, 15, 0))
                                    .build())
                            .setOnLighterListener(new OnLighterListener() {
                                @Override
                                public void onShow(int shape) {

                                }

                                @Override
                                public void onDismiss() {
                                    // Closing the guide persists the flag and puts back the server
                                    // nowTime saved in onRefreshPracticeDailyView. The position
                                    // check guards against the list having shrunk while the guide
                                    // was open.
                                    isShowGuide = true;
                                    Utils.putBooleanValue(getContext(), "SHOW_DAILY_GUIDE_MARK", true);
                                    if(firstItemPos >= 0 && mDailyAdapter != null && mDailyAdapter.getItemCount() > firstItemPos){
                                        try{
                                            PracticeReportItem practiceInfoItem = mDailyAdapter.getItem(firstItemPos);
                                            PracticeInfo practiceInfo = practiceInfoItem != null ? practiceInfoItem.getPracticeInfo() : null;
                                            if(practiceInfo != null){
                                                practiceInfo.setNowTime(firstItemNowTime);
                                                mDailyAdapter.update(firstItemPos, practiceInfoItem);
                                            }
                                        }catch (Throwable e){}
                                    }
                                }
                            }).show();
                }catch (Throwable e){}
            }
        }, 500L);
    }

    /**
     * @desc 处理删除操作
     */
    private void onDelComplete(boolean isSuccess){
        // Not being in delete mode means this is a single-row delete from case 6. Otherwise it is
        // a batch from onConfirmDel.
        boolean isLater = !mDailyAdapter.isDelStatus(); // 非编辑模式下的单条删除
        if(isSuccess){
            // A single delete marks its saved row checked, so the same loop below removes it as it
            // does checked rows in a batch.
            if(isLater){
                PracticeReportItem practiceInfoItem = mDailyAdapter.getItem(mSingleDelPosition);
                if(practiceInfoItem != null && practiceInfoItem.getPracticeInfo() != null) practiceInfoItem.getPracticeInfo().setChecked(true);
            }
            List<PracticeReportItem> allList = mDailyAdapter.getListData();
            int preType = 1;
            // The loop runs backwards so delete(i) never shifts rows not yet visited. preType is
            // the type of the nearest surviving row below i, and starts at 1 so the end of the list
            // counts as a group boundary. A type-1 row directly followed by another type-1 row, or
            // by nothing, is dropped. Example: [T1, A, T1', B] with A checked. B is kept
            // (pre=2), T1' is kept (pre=1), A is deleted, and T1 is deleted because pre=1, leaving
            // [T1', B].
            for(int i = allList.size() - 1; i >= 0; i--){
                PracticeReportItem item = allList.get(i);
                if(item == null) continue;
                PracticeInfo delPracticeInfo = item.getPracticeInfo();
                if(delPracticeInfo != null && delPracticeInfo.isChecked()){
                    mDailyAdapter.delete(i);
                }else if(item.getItemType() == 1 && preType == 1){
                    mDailyAdapter.delete(i);
                }else {
                    preType = item.getItemType();
                }
            }
            // One type-1 row left on its own after pruning is also removed.
            if(mDailyAdapter.getItemCount() == 1 && mDailyAdapter.getItem(0) != null && mDailyAdapter.getItem(0).getItemType() == 1){
                mDailyAdapter.delete(0);
            }
            // An emptied list shows the assign-practice tip when the presenter queries all data,
            // otherwise the plain empty view.
            if(mDailyAdapter.getItemCount() <= 0){
                updateRVTips(mPresenter != null && mPresenter.isQueryAllData() ? 2 : 0);
            }
        }
        // A batch delete posts a PracticeReportEvent with action type 2 on both success and
        // failure. A single delete posts nothing.
        if(!isLater){
            EventBus.getDefault().post(new Event.PracticeReportEvent().setActionType(2).setFuncType(1));
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Set when a row opens another screen, and read by onUpdatePracticeItem on every resume. Both
     * must match for a row to be replaced.
     */
    private String mOpenHomeworkId;
    private String mOpenHomeworkClazzId;
    /**
     * @desc 刷新最近打开过的练习条目
     */
    private void onUpdatePracticeItem(){
        // Fetches fresh completion data for the last opened practice. Nothing is fetched without
        // an adapter or a stored id, for example on the first resume.
        if(mPresenter == null || mDailyAdapter == null || TextUtils.isEmpty(mOpenHomeworkId)) return;
        mPresenter.loadTchHomeworkCompletionInfo(mOpenHomeworkClazzId, mOpenHomeworkId, new BaseHttpViewListener<PracticeInfo>() {
            @Override
            public void setSuccess(@Nullable PracticeInfo practiceInfo, @Nullable List<PracticeInfo> dataList, int totalVolume, Object... tag) {
                try{
                    List<PracticeReportItem> preList = null;
                    if(mDailyAdapter != null) preList = mDailyAdapter.getListData();
                    // Rechecked inside the callback because the adapter or the stored ids can
                    // change before the response arrives.
                    if(practiceInfo == null || TextUtils.isEmpty(mOpenHomeworkId) || TextUtils.isEmpty(mOpenHomeworkClazzId) || TextTools.isEmpty(preList)) return;
                    for(int i = 0; i < preList.size(); i++){
                        PracticeReportItem item = preList.get(i);
                        PracticeInfo preInfo = item != null ? item.getPracticeInfo() : null;
                        // Every row matching both ids is replaced. Grade, grade name, class id and
                        // class name missing from the response are copied from the old row first,
                        // so the row keeps its labels. Only that position is redrawn.
                        if(preInfo != null && mOpenHomeworkId.equals(preInfo.getId()) && mOpenHomeworkClazzId.equals(preInfo.getClazzId())){
                            if(TextUtils.isEmpty(practiceInfo.getGrade())) practiceInfo.setGrade(preInfo.getGrade());
                            if(TextUtils.isEmpty(practiceInfo.getGradeName())) practiceInfo.setGradeName(preInfo.getGradeName());
                            if(TextUtils.isEmpty(practiceInfo.getClazzId())) practiceInfo.setClazzId(preInfo.getClazzId());
                            if(TextUtils.isEmpty(practiceInfo.getClazzName())) practiceInfo.setClazzName(preInfo.getClazzName());
                            item.setPracticeInfo(practiceInfo);
                            mDailyAdapter.notifyItemChanged(i);
                        }
                    }
                }catch (Throwable e){ LogUtils.e(e); }
            }

            @Override
            public void setError(HttpErrorItem error, Object... tag) {}
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the practice opened from this list after returning from its screen. The id is
        // not cleared afterwards, so every resume refetches it until another row click resets it.
        onUpdatePracticeItem();
    }
}
