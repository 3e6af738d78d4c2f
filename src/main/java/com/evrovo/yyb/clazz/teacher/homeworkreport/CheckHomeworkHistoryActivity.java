/*
 * Shows a teacher's history of assigned homework, filtered by class and status and loaded a page
 * at a time through HomeworkHistoryPresenter. initView reads the launch extras and sets up the
 * list, then requests page one. The presenter answers through setHomeworkList: page one rebuilds
 * the adapter and later pages append to it. The class dropdown is filled on demand through
 * ClazzPresenter, whose setMyClazzList callback caches the classes and opens the dialog. Every
 * query sends homeworkType, the chosen class id as a one-element array, the current user id and
 * mStatusId, all read from fields at call time, so dialog selections carry into later refreshes
 * and load-more requests.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.ClazzPresenter;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkHistoryAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkHistoryItem2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 老师查看布置历史
 */
public class CheckHomeworkHistoryActivity extends BaseActivity<HomeworkHistoryPresenter> implements HomeworkHistoryView, IClazzView {

    private TextView mTvClazz; //用于选择班级的view
    private TextView mTvHomeworkStatus; //用于选择作业状态的view
    private MRecyclerView mRecyclerView;

    private LinearLayout mLLNoHomework;
    private LinearLayout mLLHomework;
    private HomeworkHistoryAdapter2 mHomeworkHistoryAdapter;
    /**
     * Adapter position removed in onActivityResult when a started screen returns RESULT_OK.
     */
    private int lastClickPosition;

    /**
     * Stays null until setMyClazzList fills it; onClick uses null or empty to decide between
     * fetching classes and reusing this cache.
     */
    private List<SpinnerItem> listClazzs;
    /**
     * Status options filled in initData; the chosen item's id becomes mStatusId.
     */
    private List<SpinnerItem> listStatus = new ArrayList<>();
    private HomeworkHistoryItem2 info;

    /**
     * Null means no status filter, as set by the "全部" option, whose id is null.
     */
    private String mStatusId; //作业状态 0未开始1进行中2已截止
    /**
     * Starts from the "classId" extra and is replaced by whatever the class dialog returns.
     */
    private String mChooseClazzId;
    private Menu mMenu;
    private List<SpinnerItem> menuList;
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, CheckHomeworkHistoryActivity.class);
        return intent;
    }

    /**
     * Only the first response picks between the empty-state and list layouts; later responses
     * leave those visibilities alone.
     */
    private boolean isFirst = true;

    /**
     * "1" switches to limited-time mode: filter header hidden, page size 50, and summary rows
     * above the homework rows.
     */
    private String homeworkType = "0";
    private String mRemarks;
    /**
     * Times are epoch milliseconds from the launch extras; 0 means the extra was absent, and that
     * date is then not shown.
     */
    private long mNowTime;
    private long mEndTime;
    private long mStartTime;

    /**
     * Ids of the homework on page one, rebuilt only when page one arrives.
     */
    private List<String> listHomeworks;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_history;
    }

    @Override
    protected void initView(){
        GloableParams.setHolidayHomework(false);
        setToolBarTitle("布置历史");
        mChooseClazzId = getIntent().getStringExtra("classId");
        mRemarks = getIntent().getStringExtra("remarks");
        mStartTime = getIntent().getLongExtra("startTime",0);
        mEndTime = getIntent().getLongExtra("endTime",0);
        String mHomeworkName = getIntent().getStringExtra("homeworkName");
        homeworkType = getIntent().getStringExtra("homeworkType");
        String mClazzName = getIntent().getStringExtra("className");
        mTvClazz = getTextView(R.id.tv_clazz);
        if (!TextUtils.isEmpty(mClazzName)){
            mTvClazz.setText(mClazzName);
        }
        // A missing extra falls back to ordinary mode "0".
        if (TextUtils.isEmpty(homeworkType)) {
            homeworkType = "0";
        }


        // The presenter must exist before the page size and the first query below use it.
        mPresenter = new HomeworkHistoryPresenter(this);
        if("1".equals(homeworkType)) {
            $(R.id.header_ll).setVisibility(View.GONE);
            mPresenter.setPageSize(50);
            if (mMenu != null) {
                mMenu.getItem(0).setVisible(false);
                mMenu.getItem(1).setVisible(true);
            }
        }

        getLinearLayout(R.id.ll_clazz).setOnClickListener(this);
        getLinearLayout(R.id.ll_homework_status).setOnClickListener(this);
        getLinearLayout(R.id.ll_grade).setVisibility(View.GONE);

        mLLNoHomework =  getLinearLayout(R.id.ll_no_homework);
        mLLHomework = getLinearLayout(R.id.ll_homework);

        getButton(R.id.btn_create).setOnClickListener(this);
        View ivBag = getImageView(R.id.iv_msg_fail);
        // The image is half the screen wide, and its height comes from Utils.scaling on that width
        // with 206 and 136; layout params are written only when the height differs.
        int width = Utils.getScreenWidth(this) / 2;
        int imgHeight = Utils.scaling(width,206.00,136.00);
        if (ivBag.getLayoutParams().height != imgHeight){
            ivBag.getLayoutParams().height = imgHeight;
            ivBag.getLayoutParams().width = width;
        }
        ImageLoaderUtil.getBitmap(this, ivBag, R.drawable.kon2);

        mTvHomeworkStatus = getTextView(R.id.tv_homework_status);
        //列表
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Shows the loading view and asks for page one; the result arrives in setHomeworkList.
        mRecyclerView.showLoading();
        mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
        // Pull-to-refresh and a tap on a tips item reload page one, while load-more asks for the
        // next page, each with the current filter fields.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener(){
            @Override
            public void onRefresh() {
                mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
            }

            @Override
            public void onLoadMore() {
                mPresenter.nextPageQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem msg) {
                mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
            }
        });
    }

    @Override
    protected void initData() {
        // "全部" carries a null id, which clears the status filter.
        listStatus.add(new SpinnerItem().setTitle("全部").setId(null));
        listStatus.add(new SpinnerItem().setTitle("未开始").setId("0"));
        listStatus.add(new SpinnerItem().setTitle("进行中").setId("1"));
        listStatus.add(new SpinnerItem().setTitle("已截止").setId("2"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_clazz) {
            // Classes are fetched once and then reused; the fetch shows a loading view that
            // setMyClazzList or setClazzError hides.
            if (listClazzs != null && listClazzs.size() > 0){
                showClazzListDialog();
            }else {
                ClazzPresenter clazzPresenter = new ClazzPresenter(CheckHomeworkHistoryActivity.this);
                CheckHomeworkHistoryActivity.this.showLoading();
                clazzPresenter.queryMyClassByTeacher("");
            }

        } else if (v.getId() == R.id.ll_homework_status) {
            showHomeworkStatusDialog();
        } else if (v.getId() == R.id.btn_create) {
            Intent intent = CreateHomeworkActivity.newIntent(CheckHomeworkHistoryActivity.this);
            startActivity(intent);
        }
    }

    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> homeworkList, int pageNo, int pageCount) {
        // Ends the pull-refresh indicator for every page, including appended ones.
        mRecyclerView.refreshComplete();
        if (isFirst) {
            isFirst = false;
            if (homeworkList == null || homeworkList.isEmpty()){
                mLLHomework.setVisibility(View.GONE);
                mLLNoHomework.setVisibility(View.VISIBLE);
                getTextView(R.id.tv_title).setText("暂无布置历史");
                getButton(R.id.btn_create).setVisibility(View.GONE);
            } else {
                // The "isShowTchHistory" preference makes this toast appear only once; the flag is
                // set before showing it.
                if (!Utils.getBooleanValue(BaseApp.getInstance(), "isShowTchHistory", false)) {
                    Utils.putBooleanValue(BaseApp.getInstance(), "isShowTchHistory", true);
                    Utils.showCenterToast(this, "2019年9月之前的练习都在这里哦！");
                }
                mLLHomework.setVisibility(View.VISIBLE);
                mLLNoHomework.setVisibility(View.GONE);
            }
        }

        // Page one replaces the whole list and creates a new adapter; any other page appends to
        // the existing adapter, so page one must have arrived first.
        if (pageNo == 1) {
            int index = 0;
            listHomeworks = new ArrayList<>();
            List<HomeworkHistoryItem2> listData = new ArrayList<>();
            // Limited-time mode puts three rows first: the time range (type 2), a type -1 row and
            // the remarks (type 7); homework rows are type 6.
            if("1".equals(homeworkType)) {
                //展示限制时间
                HomeworkHistoryItem2 mFinishItem = new HomeworkHistoryItem2().setItemViewType(2);
                //开始时间不是零值才显示
                if (mStartTime != 0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mStartTime);
                    mFinishItem.setStartTime(Utils.dateToString(calendar.getTime(), "yyyy年MM月dd日"));
                }
                if (mEndTime != 0){
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(mEndTime);
                    mFinishItem.setEndTime(Utils.dateToString(calendar.getTime(), "yyyy年MM月dd日"));
                    if (null != homeworkList && !homeworkList.isEmpty()) {
                        // The current time comes from the first homework item in the response.
                        // With mEndTime 1000 and a now time of 1500, the range is marked finished.
                        // An empty list leaves it unmarked.
                        mNowTime = homeworkList.get(0).getNowTime();
                        if (mEndTime < mNowTime) {
                            mFinishItem.setFinish(true);
                        }
                    }
                }
                listData.add(mFinishItem);
                listData.add(new HomeworkHistoryItem2().setItemViewType(-1));
                HomeworkHistoryItem2 dsItem = new HomeworkHistoryItem2().setItemViewType(7);
                dsItem.setMessage(mRemarks);
                listData.add(dsItem);
            }
            if (null != homeworkList) {
                for (index = 0; index < homeworkList.size(); index++) {
                    listHomeworks.add(homeworkList.get(index).getId());
                    listData.add(new HomeworkHistoryItem2()
                            .setItemViewType(6)
                            .setItem(homeworkList.get(index)));
                }
            }
            // Child clicks inside rows are ignored here.
            mHomeworkHistoryAdapter = new HomeworkHistoryAdapter2(CheckHomeworkHistoryActivity.this,listData, false, false, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int id, int position) {

                }
            });
            mRecyclerView.setAdapter(mHomeworkHistoryAdapter);

        } else {
            if (null != homeworkList) {
                for (HomeworkListItem item : homeworkList) {
                    HomeworkHistoryItem2 it = new HomeworkHistoryItem2().setItemViewType(6);
                    it.setItem(item);
                    mHomeworkHistoryAdapter.add(it);
                }
            }
        }
        // More pages exist while pageNo < pageCount: page 2 of 3 allows load-more, page 3 of 3
        // does not.
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setHasMore(pageNo < pageCount);
    }

    /**
     * 选择班级弹窗
     */
    private void showClazzListDialog(){
        // Closes the loading view shown while the class list was fetched on the first open.
        hideLoading();
        Rect anchor = new Rect();
        int[] location = {0,0};
        $(R.id.ll_clazz).getLocationInWindow(location);

        // The anchor is the view's bounds in window coordinates: location (40,300) with width 200
        // and height 80 gives the rect (40,300,240,380), which SpinnerDialog positions against.
        anchor.left = location[0];
        anchor.top = location[1];
        anchor.right = anchor.left + $(R.id.ll_clazz).getWidth();
        anchor.bottom = anchor.top + $(R.id.ll_clazz).getHeight();
        SpinnerDialog.showDialog(this, anchor, listClazzs, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem data) {
                // Updates the label and class id, then reloads page one behind a loading view;
                // isFirst is already false, so layout visibility is left as it was.
                mTvClazz.setText(data.getTitle());
                mChooseClazzId = data.getId();
                mRecyclerView.showLoading();
                mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
            }
        });
    }

    /**
     * 选择作业状态弹窗
     */
    private void showHomeworkStatusDialog(){
        Rect anchor = new Rect();
        int[] location = {0,0};
        $(R.id.ll_homework_status).getLocationInWindow(location);

        // Same window-coordinate anchor as the class dialog, built from the status selector.
        anchor.left = location[0];
        anchor.top = location[1];
        anchor.right = anchor.left + $(R.id.ll_homework_status).getWidth();
        anchor.bottom = anchor.top + $(R.id.ll_homework_status).getHeight();
        SpinnerDialog.showDialog(this, anchor, listStatus, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem data) {
                // Stores the picked status, where null means all, and reloads page one with the
                // current class.
                mTvHomeworkStatus.setText(data.getTitle());
                mStatusId = data.getId();
                mRecyclerView.showLoading();
                mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
            }
        });
    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData listData, int pageNo, int pageTotal) {

    }

    @Override
    public void setApplyList(List<ApplyStudentBean> list, int pageNo, int pageCount) {

    }

    @Override
    public void agreeApplySuccess() {

    }


    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> list, String classType) {
        hideLoading();
        // A fresh "全部" entry comes first, then one entry per class with its id and name; the
        // dialog opens at once with the new list.
        listClazzs = new ArrayList<>();
        listClazzs.add(new SpinnerItem().setTitle("全部"));
        for (int i=0;i<list.size();i++) {
            ClazzInfoBean clazzInfoBean = list.get(i);
            listClazzs.add(new SpinnerItem().setId(clazzInfoBean.getId()).setTitle(clazzInfoBean.getClazzName()));
        }
        showClazzListDialog();
    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean bean, ClazzInfoBean infoBean) {

    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean bean) {

    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> list, int teacherNum, int maleNum, int femaleNum, int applyNum, int applyTeacherNum) {

    }

    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> list, int i, int g, int g1) {

    }

    @Override
    public void setClazzError(HttpErrorItem item) {
        // Hides the class-fetch loading view and shows the server message; the class cache stays
        // as it was.
        hideLoading();
        showToast(item.getMsg());
    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void deleteMemberSuccess() {

    }
    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void setupdateStudentNameSuccess() {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK the row at lastClickPosition is removed at once, then page one is reloaded;
        // the adapter must already exist, so page one must have been shown before.
        if (resultCode == Activity.RESULT_OK) {
            mHomeworkHistoryAdapter.delete(lastClickPosition);
            mPresenter.refreshQueryTeacher(homeworkType,new String[]{mChooseClazzId},GloableParams.getCurrUserId(),mStatusId);
        }
    }
}
