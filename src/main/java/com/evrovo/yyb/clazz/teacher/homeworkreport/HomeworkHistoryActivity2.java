/*
 * Teacher screen that lists assigned practice for checking, filtered by class, grade and status,
 * with batch deletion, deadline changes and links to per-item detail screens. Startup reads the
 * launch extras, then asks CreateHomeworkPresenter for the teacher's classes. getClazzList fills
 * listClazzs and triggers the first HomeworkHistoryPresenter query, whose pages arrive in
 * setHomeworkList. The filter fields mChooseClazzId, grade and mStatusId are shared by every query
 * path: pull to refresh, load more, retry tips, the three filter dialogs and onActivityResult.
 * Delete mode is separate state held in isSort and on each adapter row; it is entered from the
 * toolbar menu and left through the cancel button.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.framework.widget.spinner.OnSpinnerListener;
import com.evrovo.framework.widget.spinner.SpinnerDialog;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.model.IClazzView;
import com.evrovo.yyb.clazz.model.bean.NewClassAddressListBean;
import com.evrovo.yyb.clazz.student.clazz.NewStudentClassMemberListBean;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.CreateHomeworkModel;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzGroupInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.CreateHomeworkPresenter;
import com.evrovo.yyb.clazz.teacher.assignhomework.view.CreateHomeworkView;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStateBean;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.ApplyStudentBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkHistoryAdapter2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.DelClazzHomeworkBean;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkHistoryItem2;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;
import com.evrovo.yyb.webpager.WebActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 检查练习列表页
 */

public class HomeworkHistoryActivity2 extends BaseActivity<HomeworkHistoryPresenter> implements HomeworkHistoryView, IClazzView, CreateHomeworkView {

    private MRecyclerView mRecyclerView;
    private HomeworkHistoryAdapter2 mHomeworkHistoryAdapter;
    /**
     * mLLNoHomework is the empty-state panel, whose text and button switch between the "no class"
     * and "no practice" messages. header_ll holds the filter bar and trades places with llDelete
     * in delete mode.
     */
    private LinearLayout mLLNoHomework, header_ll;
    private LinearLayout mLLHomework;

    private TextView mTvClazz, tvGrade;

    /**
     * Status filter sent with every query. It is null when the "全部" entry is chosen, which asks
     * for all statuses; otherwise it is "0", "1" or "2" from listStatus.
     */
    private String mStatusId;
    private TextView mTvHomeworkStatus;
    /**
     * Ids of the rows built by the last page-one refresh; load-more pages are not added here.
     * changeEndTime sends this whole list when a deadline is changed.
     */
    private List<String> listHomeworks;
    /**
     * listClazzs starts with a "全部" entry and stays null until the first class list arrives, which
     * tipsClick uses to decide what to retry. listGrades is built lazily on the first grade tap.
     */
    private List<SpinnerItem> listClazzs, listGrades;
    private List<SpinnerItem> listStatus = new ArrayList<SpinnerItem>();
    /**
     * Class filter: the id from the launch extras, the tapped spinner entry's id, or "" after a
     * grade has been picked.
     */
    private String mChooseClazzId;

    private ImageView iv_fail;
    /**
     * Set by getClazzList to true when the teacher has no classes. In that case btn_create opens
     * class creation (request code 2) instead of the assign-practice screen.
     */
    private boolean isNeedCreateClazz;//是否需要创建班级
    private String homeworkType; // 作业类型

    private boolean isFirst = true;

    /**
     * Built on the first menu tap; the ids "1" and "2" are matched in the spinner callback.
     */
    private List<SpinnerItem> menuList; //右上角菜单弹出的选项
    /**
     * Kept from onCreateOptionsMenu so the first item's title can be measured when the popup is
     * placed.
     */
    private Menu mMenu;
    private LinearLayout llDelete;
    private CreateHomeworkPresenter createHomeworkPresenter;
    /**
     * Activity id from the launch extras, passed on to WebActivity when the banner image is
     * tapped.
     */
    private String teActivityId;
    /**
     * Holds the rows picked for deletion from the confirm tap until the request body is built in
     * the dialog's callback.
     */
    private List<DelClazzHomeworkBean> delLists;

    /**
     * Intent carrying only the practice type. The type decides the title, whether the screen runs
     * in holiday mode, and which report page opens.
     */
    public static Intent newIntent(Context context, String homeworkType) {
        Intent intent = new Intent(context, HomeworkHistoryActivity2.class);
        intent.putExtra("homeworkType", homeworkType);
        return intent;
    }

    /**
     * Same as the short form plus a teacher activity id and image url; the banner at iv_holiday_ad
     * appears only when both are non-empty.
     */
    public static Intent newIntent(Context context, String homeworkType, String teActivityId, String teActivityUrl) {
        Intent intent = new Intent(context, HomeworkHistoryActivity2.class);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("teActivityId", teActivityId);
        intent.putExtra("teActivityUrl", teActivityUrl);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_history;
    }

    @Override
    protected void initView() {
        // The class id extra is the first source for the class filter; a clazzInfoBean extra, read
        // further down, replaces it.
        mChooseClazzId = getIntent().getStringExtra("classId");
        //作业备注
        getIntent().getStringExtra("remarks");
        //可以批改开始时间
        mStartTime = getIntent().getLongExtra("startTime", 0);
        //检查批改结束的截止时间
        mEndTime = getIntent().getLongExtra("endTime", 0);
        //作业题目
        getIntent().getStringExtra("homeworkName");
        //作业类型
        homeworkType = getIntent().getStringExtra("homeworkType");
        teActivityId = getIntent().getStringExtra("teActivityId");
        String teActivityUrl = getIntent().getStringExtra("teActivityUrl");//老师活动跳转
        // Any type other than "0", "1", "3" or "4", including a missing extra, counts as holiday
        // practice. This also keeps the switch below from receiving null, which a String switch
        // cannot take.
        isFromHoliday = !("0".equals(homeworkType) || "1".equals(homeworkType) || "3".equals(homeworkType)
                || "4".equals(homeworkType));
        if (isFromHoliday) {
            setToolBarTitle("检查假期练习");
        } else {
            switch (homeworkType) {
                case "0":
                    setToolBarTitle("检查日常练习");
                    break;
                case "1":
                    setToolBarTitle("检查单元练习");
                    break;
                case "3":
                    setToolBarTitle("检查视频练习");
                    break;
                case "4":
                    setToolBarTitle("检查自定义练习");
                    break;
            }
        }
        // Stores the mode in the shared GloableParams holder as well as in isFromHoliday.
        GloableParams.setHolidayHomework(isFromHoliday);
        iv_fail = getImageView(R.id.iv_msg_fail);

        if (!TextUtils.isEmpty(teActivityUrl) && !TextUtils.isEmpty(teActivityId)) {
            // The banner shows the image from teActivityUrl; when tapped, onClick opens
            // WebActivity with teActivityId.
            getImageView(R.id.iv_holiday_ad).setVisibility(View.VISIBLE);
            ImageLoaderUtil.getBitmap(this, getImageView(R.id.iv_holiday_ad), teActivityUrl);
            getImageView(R.id.iv_holiday_ad).setOnClickListener(this);
        } else {
            getImageView(R.id.iv_holiday_ad).setVisibility(View.GONE);
        }
        //从我的班级进来
        String className = getIntent().getStringExtra("className");
        ClazzInfoBean clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        mTvClazz = getTextView(R.id.tv_clazz);
        tvGrade = getTextView(R.id.tv_grade);
        // Entering from a class page preselects that class and its grade, so the first query is
        // already scoped to them. A separate className extra still overrides the displayed name.
        if (clazzInfoBean != null) {
            mChooseClazzId = clazzInfoBean.getId();
            grade = clazzInfoBean.getGrade();
            mTvClazz.setText(clazzInfoBean.getClazzName());
            tvGrade.setText(clazzInfoBean.getGradeName());
        }
        if (!TextUtils.isEmpty(className)) {
            mTvClazz.setText(className);
        }
        // Two presenters are used: mPresenter runs the practice queries and deadline updates, and
        // createHomeworkPresenter loads the class list that must arrive before the first practice
        // query.
        mPresenter = new HomeworkHistoryPresenter(this);
        createHomeworkPresenter = new CreateHomeworkPresenter(this, GloableParams.getCurrUserId());
        getLinearLayout(R.id.ll_clazz).setOnClickListener(this);
        getLinearLayout(R.id.ll_grade).setOnClickListener(this);
        getLinearLayout(R.id.ll_homework_status).setOnClickListener(this);
        mLLNoHomework = getLinearLayout(R.id.ll_no_homework);
        mLLHomework = getLinearLayout(R.id.ll_homework);
        getButton(R.id.btn_create).setOnClickListener(this);
        mTvHomeworkStatus = getTextView(R.id.tv_homework_status);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        llDelete = getLinearLayout(R.id.ll_delete);
        header_ll = getLinearLayout(R.id.header_ll);

        getButton(R.id.btn_cancel).setOnClickListener(this);
        getButton(R.id.btn_sure).setOnClickListener(this);
        // 设置RecyclerView
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        // The list stays in its loading state until getClazzList or an error callback answers the
        // class request started here.
        mRecyclerView.showLoading();
        createHomeworkPresenter.findClazzsByUserId("0");

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Refresh and load more reuse the current filters, so later pages match what page
                // one showed.
                mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                        GloableParams.getCurrUserId(), mStatusId, grade);
            }

            @Override
            public void onLoadMore() {
                mPresenter.nextPageQueryTeacher(homeworkType, mChooseClazzId,
                        GloableParams.getCurrUserId(), mStatusId, grade);
            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // Retry from a tips row. If the class list never arrived, it is reloaded, which
                // then refreshes the list; otherwise only the practice query is repeated.
                if (listClazzs != null) {
                    mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                            GloableParams.getCurrUserId(), mStatusId, grade);
                } else {
                    createHomeworkPresenter.findClazzsByUserId("0");
                }
            }
        });
    }

    /**
     * Grade filter sent with queries; it is null for "全部" or when no grade was preset.
     */
    private String grade;
    /**
     * Compared with the new deadline in changeEndTime; a value of zero disables that comparison.
     */
    private long mNowTime;
    /**
     * Start and end of the checking window from the launch extras, or 0 when absent. mEndTime
     * seeds the date picker, and mStartTime is the lower bound for a new deadline.
     */
    private long mStartTime;
    private long mEndTime;
    private boolean isFromHoliday;

    @Override
    protected void initData() {
        // Choices for the status spinner; the null id of "全部" clears the status filter.
        listStatus.add(new SpinnerItem().setTitle("全部").setId(null));
        listStatus.add(new SpinnerItem().setTitle("未开始").setId("0"));
        listStatus.add(new SpinnerItem().setTitle("进行中").setId("1"));
        listStatus.add(new SpinnerItem().setTitle("已截止").setId("2"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_clazz) {
            // The class spinner opens only after the class list has loaded.
            if (listClazzs != null && listClazzs.size() > 0) {
                // isStatusSelect records whether the latest filter came from the status spinner.
                // setHomeworkList uses it to keep the list visible when a status query returns
                // nothing.
                isStatusSelect = false;
                showClazzListDialog();
            }
        } else if (v.getId() == R.id.ll_homework_status) {
            isStatusSelect = true;
            showHomeworkStatusDialog();
        } else if (v.getId() == R.id.btn_create) {
            // 判断是否需要创建班级
            if (isNeedCreateClazz) {
                //  跳转至创建班级
                startActivityForResult(CreateClazzActivity2.newIntent(this), 2);
            } else {
                //  跳转至布置作业
                startActivity(SelectCreateHomewordActivity.newIntent(this));
            }
        } else if (v.getId() == R.id.ll_grade) {
            isStatusSelect = false;

            // Grade choices are derived from the class list and cached after the first fetch;
            // later taps reuse them.
            if (listGrades != null && listGrades.size() > 0) {
                showGrageListDialog();
            } else {
                showLoading();
                new CreateHomeworkModel().getClazzList("", GloableParams.getCurrUserId(),
                        new CreateHomeworkModel.CreateHomeworkModelListener() {
                            @Override
                            public void getClazzList(List<ClazzListNewBean> clazzListBean) {
                                hideLoading();
                                listGrades = new ArrayList<>();
                                List<String> listGradesName = new ArrayList<>();
                                // "全部" has no id, so choosing it sets grade to null and queries
                                // every grade.
                                listGrades.add(new SpinnerItem().setTitle("全部"));
                                if (clazzListBean != null && clazzListBean.size() > 0) {
                                    for (int i = 0; i < clazzListBean.size(); i++) {
                                        ClazzListNewBean mClazzList = clazzListBean.get(i);
                                        SpinnerItem spinnerItem = new SpinnerItem()
                                                .setTitle(mClazzList.getGradeName()).setId(mClazzList.getGrade());
                                        // Grades are de-duplicated by display name. For example,
                                        // classes under grades A, A and B give the entries 全部, A
                                        // and B, and each grade's first class supplies the id.
                                        if (!listGradesName.contains(spinnerItem.getTitle())) {
                                            listGrades.add(spinnerItem);
                                        }
                                        listGradesName.add(spinnerItem.getTitle());
                                    }
                                    // The dialog opens only for a non-empty result. Otherwise
                                    // listGrades keeps just "全部", and the next tap shows that.
                                    showGrageListDialog();
                                }
                            }

                            @Override
                            public void onError(HttpErrorItem errorItem) {
                                hideLoading();
                                showToast(errorItem.getMsg());
                            }

                            @Override
                            public void onFailed(String msg) {
                                hideLoading();
                            }

                            @Override
                            public void onSuccess(String code) {

                            }
                        });
            }
        } else if (v.getId() == R.id.iv_holiday_ad) {
            this.startActivity(WebActivity.newIntent(this, "", "16", false, "", teActivityId));
        } else if (v.getId() == R.id.btn_cancel) {
            // Cancelling delete mode restores the filter bar and clears both the sort flag and the
            // checked state of every row, so a later delete starts with nothing selected.
            header_ll.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.GONE);
            isSort = false;
            mHomeworkHistoryAdapter.setSort(false);
            mHomeworkHistoryAdapter.notifyDataSetChanged();
            //恢复初始状态 作业选中状态重置
            if (null!=mHomeworkHistoryAdapter) {
                List<HomeworkHistoryItem2> listData = mHomeworkHistoryAdapter.getListData();
                for (int i = 0; i < listData.size(); i++) {
                    listData.get(i).setSort(false);
                    listData.get(i).setChecked(false);
                }
                mHomeworkHistoryAdapter.setSort(false);
                mHomeworkHistoryAdapter.notifyDataSetChanged();
            }
        } else if (v.getId() == R.id.btn_sure) { //开始删除作业  (批量) 请求网络 传递 ID
            // One entry is collected per checked row. Holiday rows carry an id array and other
            // rows a single id, each together with its class id.
            boolean isSelect = false;
            delLists = new ArrayList<>();
            for (int i = 0; i < mHomeworkHistoryAdapter.getListData().size(); i++) {
                if (mHomeworkHistoryAdapter.getListData().get(i).isChecked()) {
                    isSelect = true;
                    HomeworkListItem item = mHomeworkHistoryAdapter.getListData().get(i).getItem();
                    DelClazzHomeworkBean bean = new DelClazzHomeworkBean();
                    if (isFromHoliday) {
                        bean.setHomeworkIds(item.getHomeworkIds());//假日作业删除
                    } else {
                        bean.setHomeworkId(item.getId());
                    }
                    bean.setClazzId(item.getClazzId());
                    delLists.add(bean);
                }
            }
            // With no row checked, the request is never built.
            if (!isSelect) {
                showToast("请先选择删除的内容！");
                return;
            }
            ConfirmDialog.showDialog(this, "", "确定要删除选中练习吗？", new ConfirmDialog.OnConfirmListener() {
                @Override
                public boolean doRightBtn() {
                    // The body is JSON of the form {"list":[...],"type":homeworkType}, serialised
                    // with fastjson and posted with a UTF-8 JSON media type.
                    Map<String, Object> map = new HashMap<>();
                    map.put("list", delLists);
                    map.put("type", homeworkType);
                    RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map));
                    HttpUtil.createV2Req().batchDelClazzHomework(body).enqueue(new HttpCallback<JSONObject>() {
                        @Override
                        public void onMySuccess(BaseCallModelItem<JSONObject> modelItem) {
                            hideLoading();
                            showToast("删除成功！");
                            // After a successful delete the class list is reloaded, and
                            // getClazzList then starts a fresh page-one query.
                            createHomeworkPresenter.findClazzsByUserId("0");
                        }

                        @Override
                        public void onMyFailure(BaseCallModelItem<JSONObject> modelItem) {
                            showToast(modelItem.msg);
                            hideLoading();
                        }

                        @Override
                        public void onMyError(String errorString) {
                            showToast(errorString);
                            hideLoading();
                        }
                    });
                    return true;
                }

                @Override
                public boolean doLeftBtn() {
                    return true;
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_creat_homework3, menu);
        mMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_item_set) {
            // The two popup choices are created only when menuList is empty, so repeated taps
            // reuse the same items.
            if (menuList == null || menuList.isEmpty()) {
                menuList = new ArrayList<>();
                menuList.add(new SpinnerItem().setId("1").setTitle("布置练习"));
                menuList.add(new SpinnerItem().setId("2").setTitle("删除"));
            }

            Rect rect = new Rect();
            Paint paintText = new Paint();
            Rect rectText = new Rect();
            // The anchor rectangle measures the first menu item's title with a default Paint. It
            // starts at the screen's right edge, is widened by that text width plus 60dp, and
            // spans the toolbar's height.
            paintText.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0,
                    mMenu.getItem(0).getTitle().toString().length(), rectText);

            int divide = Utils.dip2px(this, 60);

            rect.left = Utils.getScreenWidth(this);
            rect.top = mToolbar.getTop();
            rect.right = rect.left + rectText.width() + divide;
            rect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();

            SpinnerDialog.showDialog(this, rect, menuList, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem item) {
                    switch (item.getId()) {
                        case "1":   //布置练习 启动另一个页面
                            startActivity(SelectCreateHomewordActivity.newIntent(HomeworkHistoryActivity2.this));
                            break;
                        case "2":  //删除 列表显示选项
                            // Delete mode needs rows to act on: with no adapter or an empty list,
                            // this choice does nothing.
                            if (null==mHomeworkHistoryAdapter) {
                                return;
                            }
                            List<HomeworkHistoryItem2> listData = mHomeworkHistoryAdapter.getListData();
                            if (null==listData || listData.size()==0) {
                                return;
                            }
                            header_ll.setVisibility(View.GONE);
                            llDelete.setVisibility(View.VISIBLE);
                            // The flag is set on the adapter and on every row. isSort stays true,
                            // so a rebuilt adapter after a refresh is also put into delete mode.
                            isSort = true;
                            //传递批量删除状态到每个item
                            mHomeworkHistoryAdapter.setSort(isSort);
                            for (int i = 0; i < listData.size(); i++) {
                                listData.get(i).setSort(true);
                            }
                            mHomeworkHistoryAdapter.notifyDataSetChanged();
                            break;
                    }
                }
            });
        } else if (item.getItemId() == R.id.menu_item_create) {
            startActivity(SelectCreateHomewordActivity.newIntent(HomeworkHistoryActivity2.this));
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isSort;

    private boolean isStatusSelect;

    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> list, int startPage, int totalPage) {
        // Stops the pull-to-refresh indicator for every response, including empty ones.
        mRecyclerView.refreshComplete();
        // Evaluated as (list has rows) || isStatusSelect. After a status choice, an empty result
        // still shows the list area and filter bar instead of the "no practice" panel.
        if (list != null && !list.isEmpty() || isStatusSelect) {
            mRecyclerView.setVisibility(View.VISIBLE);
            mLLHomework.setVisibility(View.VISIBLE);
            mLLNoHomework.setVisibility(View.GONE);
            // 判断下拉刷新，还是上拉加载
            if (startPage == 1) {//  刷新
                listHomeworks = new ArrayList<>();
                List<HomeworkHistoryItem2> listData = new ArrayList<HomeworkHistoryItem2>();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        listHomeworks.add(list.get(i).getId());
                        // Each practice item is wrapped as a row with view type 6.
                        listData.add(new HomeworkHistoryItem2().setItemViewType(6).setItem(list.get(i)));
                    }
                }
                mHomeworkHistoryAdapter = new HomeworkHistoryAdapter2(this, listData, isFromHoliday
                        , "3".equals(homeworkType)
                        , new OnBaseRecyclerViewChildClick() {
                    @Override
                    public void childClick(int position, int action) {
                        // 判断点击的子视图
                        if (mHomeworkHistoryAdapter == null || mHomeworkHistoryAdapter.getItem(position) == null) {
                            return;
                        }
                        final HomeworkHistoryItem2 item = mHomeworkHistoryAdapter.getItem(position);
                        // Action codes from the adapter are: 0 change deadline, 1 unsubmitted
                        // students, 2 submission status, 3 grading, 4 report, 5 ranking. Codes 1,
                        // 2 and 3 open screens for a result, and RESULT_OK from any of them
                        // refreshes the list in onActivityResult.
                        switch (action) {
                            case 0:// 更改时间
                                changeEndTime(item);
                                break;
                            case 2:// 提交状态
                                startActivityForResult(HomeworkCompleteStatusActivity2.newIntent(HomeworkHistoryActivity2.this
                                        , item.getItem(), 1, 1, homeworkType), 1);
                                break;
                            case 1:// 未提交
                                startActivityForResult(HomeworkCompleteStatusActivity2.newIntent(HomeworkHistoryActivity2.this
                                        , item.getItem(), 0, 3, homeworkType), 0);
                                break;
                            case 5:// 正能量好榜样
                                startActivity(PositiveAndGoodStudyRankingActivity.newIntent(HomeworkHistoryActivity2.this, item.getItem(), item.getItem().getClazzId(), isFromHoliday));
                                break;
                            case 3:// 批改
                                if (isFromHoliday) {
                                    // The holiday grading screen is told whether the item's now
                                    // time is already past its end time.
                                    startActivityForResult(HolidayHomeworkDetailActivity.newIntent(HomeworkHistoryActivity2.this, item.getItem(), item.getItem().getNowTime() > item.getItem().getEndTime()), 2);
                                } else {
                                    startActivityForResult(HomeworkDetailActivity2.newIntent(HomeworkHistoryActivity2.this, item.getItem(), "3".equals(homeworkType), homeworkType, false), 2);
                                }
                                break;
                            case 4:// 查看报告
                                // A report opens only once the item's now time is past its end
                                // time; otherwise an alert says reports are available after the
                                // deadline.
                                if (item.getItem().getNowTime() > item.getItem().getEndTime()) {
                                    String reportPage;

                                    SerializableMap params = new SerializableMap();
                                    // Holiday rows go to the holiday report, using the first entry
                                    // of the id array plus the holiday id and type. Type "3" goes
                                    // to the course report, English rows of type "0" or "1" go to
                                    // workReport, and everything else goes to otherWorkReport.
                                    if (isFromHoliday) {
                                        HashMap<String, String> map = new HashMap<>(5);
                                        map.put("homeworkId", item.getItem().getHomeworkIds()[0]);
                                        map.put("clazzId", item.getItem().getClazzId());
                                        map.put("holidayId", item.getItem().getHolidayId());
                                        map.put("type", item.getItem().getType());
                                        params.setMap(map);
                                        reportPage = "holidayWorkReport.html";
                                    } else {
                                        String subjectType = item.getItem().getSubjectType();
                                        if ("3".equals(homeworkType)) {
                                            HashMap<String, String> map = new HashMap<>(3);
                                            map.put("homeworkId", item.getItem().getId());
                                            map.put("clazzId", item.getItem().getClazzId());
                                            params.setMap(map);
                                            reportPage = "courseWorkReport.html";
                                        } else if ("english".equals(subjectType)
                                                && ("0".equals(homeworkType) || "1".equals(homeworkType))) {
                                            HashMap<String, String> map = new HashMap<>(3);
                                            map.put("homeworkId", item.getItem().getId());
                                            map.put("clazzId", item.getItem().getClazzId());
                                            params.setMap(map);
                                            reportPage = "workReport.html";
                                        } else {
                                            HashMap<String, String> map = new HashMap<>(3);
                                            map.put("homeworkId", item.getItem().getId());
                                            map.put("clazzId", item.getItem().getClazzId());
                                            params.setMap(map);
                                            reportPage = "otherWorkReport.html";
                                        }
                                    }
                                    Intent intent = WebActivity.newIntent(HomeworkHistoryActivity2.this, "练习报告", "38", false, true, true, false, false, params, "", reportPage);
                                    startActivity(intent);

                                } else {
                                    AlertDialog.showDialog(HomeworkHistoryActivity2.this, "", "练习截止后才能查看报告");
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

                // In holiday mode, tapping a whole row opens that holiday item's list screen.
                if (isFromHoliday) {
                    mHomeworkHistoryAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            //假期作业列表
                            HomeworkHistoryItem2 item = mHomeworkHistoryAdapter.getItem(position);
                            startActivity(HolidayHomeworkListActivity.newIntent(HomeworkHistoryActivity2.this, item.getItem()));
                        }
                    });
                }
                //作业集合更新时 判断 是否为选择删除状态
                if (isSort){
                    mHomeworkHistoryAdapter.setSort(true);
                }
                // 创建适配器显示数据
                mRecyclerView.setAdapter(mHomeworkHistoryAdapter);
            } else {//  加载更多
                if (list != null) {
                    for (HomeworkListItem item : list) {
                        // Appended rows are not added to listHomeworks.
                        mHomeworkHistoryAdapter.add(new HomeworkHistoryItem2().setItemViewType(6).setItem(item));
                    }
                }
            }


            mRecyclerView.setLoadingMoreEnabled(true);
            // More pages exist only while startPage < totalPage. For example, page 2 of 3 allows
            // loading more, and page 3 of 3 does not.
            mRecyclerView.setHasMore(startPage < totalPage);
        } else {//检查老师没作业也走这里
            // The empty panel reuses tv_title and btn_create, which the no-class state also uses,
            // so both texts are set here. isNeedCreateClazz keeps the value set by getClazzList.
            getTextView(R.id.tv_title).setText("您当前没有布置任何练习，快快去布置练习吧！");
            getButton(R.id.btn_create).setText("布置练习");
            mLLNoHomework.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            llDelete.setVisibility(View.GONE);

            FitUtils.setWidthAndHeight(iv_fail, 141, 121);
            ImageLoaderUtil.getBitmap(this, iv_fail, R.drawable.check_holiday_homework_icon1);
        }
    }

    private void changeEndTime(final HomeworkHistoryItem2 mHomeworkHistoryItem) {
        // The picker opens on the date of mEndTime: the deadline from the launch extras, or the
        // date of the last successful change.
        Calendar calendar = Calendar.getInstance();
        // 设置时间
        calendar.setTimeInMillis(mEndTime);
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                Calendar calendar = Calendar.getInstance();
                // The new deadline is 23:59:59 on the chosen day. A deadline on the start day is
                // therefore accepted, and only days before mStartTime are refused.
                calendar.set(year, month, dayOfMonth, 23, 59, 59);
                if (calendar.getTimeInMillis() < mStartTime) {
                    AlertDialog.showDialog(HomeworkHistoryActivity2.this, "", "结束时间不能小于开始时间");
                } else {
                    if (listHomeworks == null || listHomeworks.isEmpty()) {
                        showToast("练习不存在，请重试");
                        return;
                    }
                    // Sends every id in listHomeworks, not only the tapped row's id, together with
                    // the tapped row's class id.
                    mPresenter.updateVacationEndTime(listHomeworks, calendar, mHomeworkHistoryItem.getItem().getClazzId(), new BaseHttpViewListener<Boolean>() {
                        @Override
                        public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> booleans, int count, Object... errs) {
                            showToast("修改成功");
                            // 返回结果
                            setResult(RESULT_OK);
                            // mEndTime is updated so that the next picker opens on the new date.
                            mEndTime = calendar.getTimeInMillis();
                            // Only a first row of view type 2 has its date text rewritten and may
                            // be marked finished. When mNowTime is zero, the finished check is
                            // skipped.
                            if (mHomeworkHistoryAdapter != null && mHomeworkHistoryAdapter.getItemViewType(0) == 2) {
                                mHomeworkHistoryAdapter.getItem(0).setEndTime(Utils.dateToString(calendar.getTime(), "yyyy年MM月dd日"));
                                if (!(mNowTime == 0) && mEndTime < mNowTime) {
                                    mHomeworkHistoryAdapter.getItem(0).setFinish(true);
                                }
                                mHomeworkHistoryAdapter.notifyItemChanged(0);
                            }

                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... errs) {
                            AlertDialog.showDialog(HomeworkHistoryActivity2.this, "操作失败", errorItem.getMsg());
                        }
                    });
                }
            }
        }, mYear, mMonth, mDay);
        mDatePickerDialog.show();
    }


    private void showGrageListDialog() {
        // The spinner is anchored to ll_grade using its window position and size.
        hideLoading();
        Rect rect = new Rect();
        int[] location = new int[2];
        $(R.id.ll_grade).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + $(R.id.ll_grade).getWidth();
        rect.bottom = rect.top + $(R.id.ll_grade).getHeight();
        SpinnerDialog.showDialog(this, rect, listGrades, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem item) {
                // A grade choice clears the class filter to "" and resets the class label, so the
                // query returns every class of that grade. currentGrade then narrows later class
                // dialogs.
                currentGrade = item.getTitle();
                tvGrade.setText(currentGrade);
                mTvClazz.setText("班级");
                mChooseClazzId = "";
                grade = item.getId(); // 年级选择
                mRecyclerView.showLoading();
                mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                        GloableParams.getCurrUserId(), mStatusId, grade); // 按年级查询全部班级的作业
            }
        });

    }

    private String currentGrade;

    private void showClazzListDialog() {
        Rect rect = new Rect();
        int[] location = new int[2];
        $(R.id.ll_clazz).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + $(R.id.ll_clazz).getWidth();
        rect.bottom = rect.top + $(R.id.ll_clazz).getHeight();
        // Without a grade, or with "全部", the full class list is offered. Otherwise only classes
        // whose value equals the grade name are offered; getClazzList stores that name in value.
        if (TextUtils.isEmpty(currentGrade) || "全部".equals(currentGrade)) {
            hideLoading();
            SpinnerDialog.showDialog(this, rect, listClazzs, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem item) {
                    mTvClazz.setText(item.getTitle());
                    mChooseClazzId = item.getId();
                    mRecyclerView.showLoading();
                    mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                            GloableParams.getCurrUserId(), mStatusId, grade);
                }
            });
        } else { // 显示分年级后的班级列表
            List<SpinnerItem> currentClazzList = new ArrayList<SpinnerItem>();
            // The filtered list gets its own "全部" entry without an id.
            currentClazzList.add(new SpinnerItem().setTitle("全部"));
            for (int i = 0; i < listClazzs.size(); i++) {
                if (currentGrade.equals(listClazzs.get(i).getValue())) {
                    currentClazzList.add(listClazzs.get(i));
                }
            }
            hideLoading();
            SpinnerDialog.showDialog(this, rect, currentClazzList, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem item) {
                    mTvClazz.setText(item.getTitle());
                    mChooseClazzId = item.getId();
                    mRecyclerView.showLoading();
                    mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                            GloableParams.getCurrUserId(), mStatusId, grade);
                }
            });
        }
    }

    private void showHomeworkStatusDialog() {
        Rect rect = new Rect();
        int[] location = new int[2];
        $(R.id.ll_homework_status).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + $(R.id.ll_homework_status).getWidth();
        rect.bottom = rect.top + $(R.id.ll_homework_status).getHeight();

        SpinnerDialog.showDialog(this, rect, listStatus, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem item) {
                mTvHomeworkStatus.setText(item.getTitle());
                // The status id is kept for every later refresh, load-more and filter query.
                mStatusId = item.getId();
                mRecyclerView.showLoading();
                mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                        GloableParams.getCurrUserId(), mStatusId, grade);
            }
        });
    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> list, String role) {
        // Builds the class spinner list from ClazzInfoBean results and opens the class dialog at
        // once. These entries carry no grade name in value, so a grade-filtered class dialog
        // matches none of them.
        hideLoading();
        listClazzs = new ArrayList<>();
        listClazzs.add(new SpinnerItem().setTitle("全部"));
        for (int i = 0; i < list.size(); i++) {
            ClazzInfoBean mClazzInfoBean = list.get(i);
            listClazzs.add(new SpinnerItem().setId(mClazzInfoBean.getId()).setTitle(mClazzInfoBean.getClazzName()));
        }
        showClazzListDialog();
    }

    @Override
    public void setClazzError(HttpErrorItem errorItem) {
        hideLoading();
        showToast(errorItem.getMsg());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any started screen refreshes the list with the current filters. Code 201
        // reloads the class list instead, which also leads to a refresh.
        if (resultCode == RESULT_OK) {
            mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                    GloableParams.getCurrUserId(), mStatusId, grade);
        } else if (resultCode == 201) {
            createHomeworkPresenter.findClazzsByUserId("0");
        }
    }

    @Override
    public void getClazzList(List<ClazzListNewBean> clazzListBean) {
        // A non-empty class list replaces listClazzs, storing each grade name in value for grade
        // filtering, and starts the page-one query. An empty list switches to the "create a class"
        // panel.
        hideLoading();
        if (clazzListBean.size() > 0) {
            isNeedCreateClazz = false;
            listClazzs = new ArrayList<>();
            listClazzs.add(new SpinnerItem().setTitle("全部"));
            for (int i = 0; i < clazzListBean.size(); i++) {
                ClazzListNewBean mClazzList = clazzListBean.get(i);
                listClazzs.add(new SpinnerItem().setId(mClazzList.getId())
                        .setTitle(mClazzList.getClazzName()).setValue(mClazzList.getGradeName()));
            }
            mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId,
                    GloableParams.getCurrUserId(), mStatusId, grade);
        } else {
            isNeedCreateClazz = true;
            getTextView(R.id.tv_title).setText("您还没有创建任何班级哦\n\n创建班级后就可以布置、检查练习啦");
            getButton(R.id.btn_create).setText("创建班级");

            mLLHomework.setVisibility(View.GONE);
            mLLNoHomework.setVisibility(View.VISIBLE);
            // The filter bar is shown and the delete bar hidden, whichever mode was active before.
            header_ll.setVisibility(View.VISIBLE);
            llDelete.setVisibility(View.GONE);
            FitUtils.setWidthAndHeight(iv_fail, 141, 121);
            ImageLoaderUtil.getBitmap(this, iv_fail, R.drawable.check_holiday_homework_icon2);
        }
    }

    @Override
    public void onGetClazzListError(HttpErrorItem errorItem) {
        // Class-load failures are sorted by message text. A timeout or no-network message becomes
        // a clickable tips row with id 2 that retries through tipsClick; any other message is only
        // shown as a toast.
        mRecyclerView.refreshComplete();
        // 判断网络情况
        if (errorItem.getMsg().contains("连接超时")) {
            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2).setItemViewType(0)
                    .setImageWidth(Utils.dip2px(this, 118))
                    .setImageHeight(Utils.dip2px(this, 98))
                    .setTipsText("网络不给力点击重试"));
            mRecyclerView.showNoNetwork();
        } else if (errorItem.getMsg().contains("请连接网络")) {
            mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem()
                    .setImageResourceId(R.drawable.icon_no_network)
                    .setId(2).setItemViewType(0)
                    .setImageWidth(Utils.dip2px(this, 118))
                    .setImageHeight(Utils.dip2px(this, 98))
                    .setTipsText("没有连接到网络"));
            mRecyclerView.showNoNetwork();
        } else {
            showToast(errorItem.getMsg());
        }
    }

    /**
     * The callbacks from here on are required by the implemented view interfaces and have no
     * effect on this screen.
     */
    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void outClazzSuccess() {

    }

    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void refuseApplySuccess() {

    }

    @Override
    public void setApplyList(List<ApplyStudentBean> list, int startPage, int pageCount) {
    }

    @Override
    public void studentQueryClazzInfo(ClazzInfoBean clazzInfoBean) {
    }

    @Override
    public void setupdateStudentNameSuccess() {
    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean bean, ClazzInfoBean clazzInfoBean) {
    }

    @Override
    public void getClazzGroupList(List<ClazzGroupInfo> list, HttpErrorItem errorItem) {

    }

    @Override
    public void deleteMemberSuccess() {

    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData homeworkListData, int pageIndex, int pageCount) {
    }
    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> list, int startPage, int pageCount, int totalCount) {

    }

    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> studentList,
                              int startPage, int pageCount, int memberCount, int teacherCount, int headTeacherCount) {

    }


}
