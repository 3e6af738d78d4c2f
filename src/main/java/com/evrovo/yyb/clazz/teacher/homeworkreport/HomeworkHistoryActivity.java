/*
 * Shows a teacher's list of past practice homework, with filters for class and status, and a
 * header of start time, end time and remarks in homeworkType "1" mode. onResume asks
 * HomeworkHistoryPresenter for the list, and the presenter answers through setHomeworkList2. A
 * listSize of 1 rebuilds the adapter, and any other value appends rows to the adapter built
 * earlier. Ids from the rebuilt batch are kept in listHomeworks, which both deletion and end-time
 * change send as one batch. The position of the last tapped row lets onActivityResult drop that
 * row before it refreshes the list.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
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
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.NetWorkCacheUtils;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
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
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkHistoryAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.bean.HomeworkHistoryItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybConstants;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 历史作业
 */
public class HomeworkHistoryActivity extends BaseActivity<HomeworkHistoryPresenter> implements HomeworkHistoryView, IClazzView{

    /**
     * 选择的班级id
     */
    private String mChooseClazzId;
    /**
     * 布置时的备注信息
     */
    private String mRemarks;
    /**
     * Raw start and end strings from the intent. The value "0" means the time is not set, so
     * setHomeworkList2 leaves it off the header row.
     */
    private String mStartTime;
    private String mEndTime;
    /**
     * Built in setHomeworkList2 when listSize is 1. Later pages, onActivityResult and the end-time
     * callback all use this same instance.
     */
    private HomeworkHistoryAdapter mHomeworkHistoryAdapter;
    private String className;
    /**
     * Stays null until the first tap on the class selector. After that the list is reused, so the
     * teacher's classes are fetched only once per screen.
     */
    private List<SpinnerItem> listClazzs;
    /**
     * Filled in initData. The first entry keeps a null id, so mStatusId becomes null when it is
     * chosen.
     */
    private List<SpinnerItem> listStatus = new ArrayList<>();
    private TextView mTvClazz;
    private TextView mTvHomeworkStatus;
    private MRecyclerView mRecyclerView;
    /**
     * 判断是否是布置 和 作业历史的标签
     */
    private String homeworkType;
    /**
     * Kept so initView can switch menu items if the menu already exists. onOptionsItemSelected
     * also reads the first item's title from it to size the popup.
     */
    private Menu mMenu;
    private String mStatusId;
    /**
     * Set in childClick before any activity starts. onActivityResult removes this adapter position
     * on RESULT_OK.
     */
    private int lastClickPosition;
    private List<SpinnerItem> menuList;
    /**
     * Ids of the homework rows from the most recent rebuilding response, in list order. Both the
     * delete action and changeEndTime act on all of them at once.
     */
    private List<String> listHomeworks;
    /**
     * Limits the switch between the empty layout and the list layout to the first response. Later
     * empty results from a filter change keep the list layout.
     */
    private boolean isFirst = true;
    private LinearLayout mLLNoHomework;
    private LinearLayout mLLHomework;

    public HomeworkHistoryActivity() {
        homeworkType = "0";
    }

    /**
     * Builds an intent with no extras, so initView sees a null class id and falls back to
     * homeworkType "0".
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,HomeworkHistoryActivity.class);
        return intent;
    }
    /**
     * Every value is stored as a string extra under a fixed key. initView reads the same keys
     * back, so a key renamed here must be renamed there too.
     */
    public static Intent newIntent(Context context, String classId, String className, String remark, String startTime, String endTime, String name, String homeworkType){
        Intent intent = new Intent(context,HomeworkHistoryActivity.class);
        intent.putExtra("classId",classId);
        intent.putExtra("className",className);
        intent.putExtra("remarks",remark);
        intent.putExtra("startTime",startTime);
        intent.putExtra("endTime",endTime);
        intent.putExtra("homeworkType",homeworkType);
        intent.putExtra("homeworkName",name);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework_history;
    }

    @Override
    protected void initView() {
        setToolBarTitle("练习历史") ;
        $(R.id.ll_grade).setVisibility(View.GONE);
        mChooseClazzId = getIntent().getStringExtra("classId");
        mRemarks = getIntent().getStringExtra("remarks");
        mStartTime = getIntent().getStringExtra("startTime");
        mEndTime = getIntent().getStringExtra("endTime");
        getIntent().getStringExtra("homeworkName");
        homeworkType = getIntent().getStringExtra("homeworkType");
        className = getIntent().getStringExtra("className");
        mTvClazz = getTextView(R.id.tv_clazz);
        if (!TextUtils.isEmpty(className)) {
            mTvClazz.setText(className);
        }

        if (TextUtils.isEmpty(homeworkType)) {
            homeworkType = "0";
        }

        mPresenter = new HomeworkHistoryPresenter(this);
        // In homeworkType "1" mode, the filter header is hidden and pages are requested 50 at a
        // time. Menu item 0 is swapped for item 1. The check on mMenu matters because the menu may
        // not exist yet; onCreateOptionsMenu applies the same swap when it runs later.
        if ("1".equals(homeworkType)) {
            $(R.id.header_ll).setVisibility(View.GONE);
            mPresenter.setPageSize(50);
            if (mMenu!=null) {
                mMenu.getItem(0).setVisible(false);
                mMenu.getItem(1).setVisible(true);
            }

        }

        getLinearLayout(R.id.ll_clazz).setOnClickListener(this);
        getLinearLayout(R.id.ll_homework_status).setOnClickListener(this);
        mLLNoHomework = getLinearLayout(R.id.ll_no_homework);
        mLLHomework = getLinearLayout(R.id.ll_homework);
        getButton(R.id.btn_create).setOnClickListener(this);

        ImageView view = getImageView(R.id.iv_msg_fail);
        // The placeholder image is half the screen wide, and its height comes from Utils.scaling
        // applied to that width. The layout params are written only when the height differs.
        int imageWidth = Utils.getScreenWidth(this) / 2;
        int imageHeight = Utils.scaling(imageWidth, 206.0, 136.0);
        if (view.getLayoutParams().height != imageHeight) {
            view.getLayoutParams().height = imageHeight;
            view.getLayoutParams().width = imageWidth;
        }
        ImageLoaderUtil.getBitmap(this, view, R.drawable.kon2);


        mTvHomeworkStatus = getTextView(R.id.tv_homework_status);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loading stays visible until onResume's query returns and setHomeworkList2 sets an
        // adapter.
        mRecyclerView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example after CreateHomeworkActivity closes. It
        // queries by the intent's class id with the holiday-homework type constant, not by the
        // class and status picked in the spinners.
        mPresenter.queryTeacher2(mChooseClazzId, GloableParams.getCurrUserId(), ZybConstants.TYPE_HOLIDAYHOMEWORK);
    }


    @Override
    protected void initData() {
        // Ids "0" to "2" are sent as the status filter. "全部" leaves the filter null.
        listStatus.add(new SpinnerItem().setTitle("全部").setId(null));
        listStatus.add(new SpinnerItem().setTitle("未开始").setId("0"));
        listStatus.add(new SpinnerItem().setTitle("进行中").setId("1"));
        listStatus.add(new SpinnerItem().setTitle("已截止").setId("2"));

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_clazz) {
            // The class list is loaded lazily on the first tap. ClazzPresenter calls back
            // setMyClazzList, which builds listClazzs and then opens the dialog. A failure comes
            // back through setClazzError, which hides the loading view.
            if (listClazzs!=null && listClazzs.size()>0) {
                showClazzListDialog();
            }else {
                ClazzPresenter clazzPresenter = new ClazzPresenter(this);
                showLoading();
                clazzPresenter.queryMyClassByTeacher("");
            }
        }else if (v.getId() == R.id.ll_homework_status) {
            showHomeworkStatusDialog();
        }else if (v.getId() == R.id.btn_create) {
            startActivity(CreateHomeworkActivity.newIntent(this));
        }
    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The reference is saved before inflation because initView may already have run. Then the
        // homeworkType "1" swap must happen here.
        mMenu = menu;
        getMenuInflater().inflate(R.menu.menu_creat_homework, menu);
        if ("1".equals(homeworkType)) {
            mMenu.getItem(0).setVisible(false);
            mMenu.getItem(1).setVisible(true);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == R.id.menu_item_create){
            startActivity(CreateHomeworkActivity.newIntent(this));
        }else if(id == R.id.menu_item_set){
            // The popup entries are built once and kept in menuList for later taps.
            if(menuList == null || menuList.isEmpty()){
                menuList = new ArrayList<>();
                menuList.add(new SpinnerItem().setId("1").setTitle("查看进度"));
                menuList.add(new SpinnerItem().setId("2").setTitle("删除练习"));
            }
            Rect rect = new Rect();
            Paint paint = new Paint();
            // 计算菜单标题文字的宽高
            Rect textRect = new Rect();
            int dimens = Utils.dip2px(this, 60);
            // Only the width of the first menu item's title is measured, using a default Paint.
            // The popup rect starts at the screen's right edge, spans that width plus 60dp, and
            // matches the toolbar's height.
            paint.getTextBounds(mMenu.getItem(0).getTitle().toString(), 0,
                    mMenu.getItem(0).getTitle().toString().length(), textRect);
            rect.left = Utils.getScreenWidth(this);
            rect.top = mToolbar.getTop();
            rect.right = rect.left + textRect.width() + dimens;
            rect.bottom = mToolbar.getTop() + mToolbar.getMeasuredHeight();
            SpinnerDialog.showDialog(this, rect, menuList, new OnSpinnerListener() {
                @Override
                public void getValue(int position, SpinnerItem item) {
                    // Only id "2", delete, has a case here. Selecting any other entry does
                    // nothing.
                    switch (item.getId()){
                        case "2":
                            String message = "确认删除当前练习吗？";
                            ConfirmDialog.showDialog(HomeworkHistoryActivity.this, "", message, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public boolean doRightBtn() {
                                    // listHomeworks is filled only by setHomeworkList2. Before the
                                    // first response arrives, the confirm button shows the "not
                                    // found" toast and no request is sent.
                                    if (listHomeworks != null && !listHomeworks.isEmpty()) {
                                        mPresenter.deleteHomeworkById(listHomeworks, mChooseClazzId, new BaseHttpViewListener<Boolean>(){
                                            @Override
                                            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int b, Object... args) {
                                                showToast("删除成功");
                                                setResult(RESULT_OK);
                                                // The cached response for the finish-by-teacher
                                                // query is cleared before the screen closes with
                                                // RESULT_OK, so the next call does not get the
                                                // deleted homework back from cache.
                                                NetWorkCacheUtils.getInstance().delCacheDate("homework/queryPackageFinishByTeacher");
                                                finish();
                                            }

                                            @Override
                                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                                AlertDialog.showDialog(HomeworkHistoryActivity.this, "删除练习失败", httpErrorItem.getMsg());
                                            }
                                        });
                                    }else {
                                        showToast("练习不存在，请重试");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean doLeftBtn() {
                                    return true;
                                }
                            });
                            break;
                    }
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData results, int listSize, int pageSize) {
        Log.e("tagj", JSON.toJSONString(results));
        List<CheckHolidayHomeworkListData.ListBean> list = results.getList();
        if(isFirst){
            isFirst = false;
            // An empty or null first response shows the no-homework layout with its create button
            // instead of the list.
            if (list == null || list.size() == 0) {
                mLLHomework.setVisibility(View.GONE);
                mLLNoHomework.setVisibility(View.VISIBLE);
            }else {
                mLLHomework.setVisibility(View.VISIBLE);
                mLLNoHomework.setVisibility(View.GONE);
            }
        }
        // When listSize is 1, the adapter and listHomeworks are rebuilt from scratch. Any other
        // value reaches the else branch, which needs an adapter from an earlier call.
        if (listSize == 1) {
            listHomeworks = new ArrayList<>();
            List<HomeworkHistoryItem> items = new ArrayList<>();
            // Header rows come first in type "1" mode. The order is view type 2 (times), then -1,
            // then 7 (remarks). The -1 row has no data set.
            if ("1".equals(homeworkType)) {
                HomeworkHistoryItem item3 = new HomeworkHistoryItem().setItemViewType(2);
                if (!"0".equals(mStartTime)) {
                    item3.setStartTime(mStartTime);
                }
                if (!"0".equals(mEndTime)) {
                    item3.setEndTime(mEndTime);

                    if (list!=null && list.size()>0) {
                        // The current time comes from the first returned item, not the device
                        // clock. It is kept in mNowTime so the end-time callback can judge
                        // "finished" the same way. If parsing fails, the exception is printed,
                        // mNowTime keeps its old value and the row is not marked finished.
                        String nowTime = list.get(0).getNowTime();
                        try {
                            Date d1 = Utils.stringToDate(nowTime);
                            mNowTime = d1.getTime();
                            Date d2 = Utils.stringToDate(mEndTime);
                            // The header row is marked finished only when the end time parses to
                            // an earlier instant than the server's now. Equal instants stay
                            // unfinished.
                            if (d2.getTime() < mNowTime) {
                                item3.setFinish(true);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                items.add(item3);
                HomeworkHistoryItem item = new HomeworkHistoryItem().setItemViewType(-1);
                items.add(item);
                HomeworkHistoryItem item2 = new HomeworkHistoryItem().setItemViewType(7).setMessage(mRemarks);
                items.add(item2);
            }
            if (list!=null) {
                for (int i = 0; i < list.size(); i++) {
                    listHomeworks.add(list.get(i).getId());
                    // Each homework becomes a view type 6 row. Its id goes into listHomeworks at
                    // the same index, so deletion and end-time change cover every row of this
                    // batch.
                    items.add(new HomeworkHistoryItem().setItemViewType(6).setItem(list.get(i)));
                }
            }

            mHomeworkHistoryAdapter = new HomeworkHistoryAdapter(this, className, items, new OnBaseRecyclerViewChildClick() {
                @Override
                public void childClick(int position, int itemId) {

                    // Tapped positions include the header rows. A null item is ignored before
                    // lastClickPosition is set.
                    if (mHomeworkHistoryAdapter.getItem(position) == null) {
                        return;
                    }
                    HomeworkHistoryItem homeworkHistoryItem = mHomeworkHistoryAdapter.getItem(position);
                    lastClickPosition = position;
                    switch (itemId) {
                        // The itemId values 0 to 4 come from the adapter's child views. Cases 1 to
                        // 3 start for a result with request codes 0, 1 and 2, and case 4 starts
                        // without one. The two completion-status launches differ in their fourth
                        // argument, 2 versus 1.
                        case 0:
                            changeEndTime(homeworkHistoryItem);
                            break;
                        case 1:
                            startActivityForResult(HomeworkCompleteStatusActivity.newIntent(HomeworkHistoryActivity.this, homeworkHistoryItem.getItem(),0,2, homeworkType,className), 0);
                            break;
                        case 2:
                            startActivityForResult(HomeworkCompleteStatusActivity.newIntent(HomeworkHistoryActivity.this, homeworkHistoryItem.getItem(),0,1, homeworkType,className), 1);
                            break;

                        case 3:
                            startActivityForResult(HomeworkDetailActivity.newIntent(HomeworkHistoryActivity.this, homeworkHistoryItem.getItem(),className), 2);
                            break;

                        case 4:
                            startActivity(HomeworkReportActivity.newIntent(HomeworkHistoryActivity.this,homeworkHistoryItem.getItem(), homeworkType,className));
                            break;

                    }

                }
            });
            mRecyclerView.setAdapter(mHomeworkHistoryAdapter);

        } else {
            // Appended rows get view type 6, like the first batch. Their ids are not added to
            // listHomeworks.
            if (list!=null) {
                for (CheckHolidayHomeworkListData.ListBean item : list) {
                    mHomeworkHistoryAdapter.add(new HomeworkHistoryItem().setItemViewType(6).setItem(item));
                }
            }
        }
    }

    /**
     * Opens a date picker for the end time and applies the chosen date to all of listHomeworks.
     * The parameter is not read.
     */
    private void changeEndTime(HomeworkHistoryItem mHomeworkHistoryItem){


        Calendar time = Calendar.getInstance();
        // The picker starts on the date in mEndTime. If mEndTime is null or does not parse, the
        // exception is swallowed and the picker starts on today.
        try {
            Date date = Utils.stringToDate(mEndTime);
            time.setTimeInMillis(date.getTime());
        } catch (Exception e) {

        }
        // 活动结束时间，修改后的结束时间不能晚于该日期
        time2 = Calendar.getInstance();
        try {
            // time2 is replaced on every call, before the dialog opens. The date listener reads it
            // only after the user picks a date.
            time2.setTime(Utils.stringToDate("2019-8-30", "yyyy-MM-dd"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DatePickerDialog timeDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar instance = Calendar.getInstance();
                // DatePicker months are zero-based, as in Calendar.set, so monthOfYear passes
                // straight through. The time is pinned to 23:59:59, so the chosen day counts until
                // its last second in the checks below.
                instance.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
                try {
                    // The checks run in order: the new end must not pass time2, then must not fall
                    // before mStartTime. A missing or "0" mStartTime skips the second check; any
                    // other value that does not parse is swallowed by the catch below and no
                    // request is sent.
                    if(instance.getTimeInMillis() > time2.getTimeInMillis()){
                        showToast("修改时间不能大于活动结束时间");
                        return;
                    }
                    if(!TextUtils.isEmpty(mStartTime) && !"0".equals(mStartTime)
                            && instance.getTimeInMillis() < Utils.stringToDate(mStartTime).getTime()){
                        AlertDialog.showDialog(HomeworkHistoryActivity.this, "", "结束时间不能小于开始时间");
                        return;
                    }
                    if (listHomeworks != null && !listHomeworks.isEmpty()) {
                        // One request moves the end time of every id in listHomeworks, not only
                        // the clicked row. The clicked header row has no item, so the class id is
                        // the screen's class, as for deletion.
                        mPresenter.updateVacationEndTime(listHomeworks, instance, mChooseClazzId, new BaseHttpViewListener<Boolean>(){
                            @Override
                            public void setSuccess(@Nullable Boolean data, @Nullable List<Boolean> dataList, int b, Object... args) {
                                showToast("修改成功");
                                setResult(RESULT_OK);
                                long timeInMillis = instance.getTimeInMillis();
                                if (mHomeworkHistoryAdapter != null) {
                                    // Only a view type 2 row at position 0 is refreshed, which
                                    // exists only in homeworkType "1" mode. Its end text is
                                    // rewritten in yyyy年MM月dd日 form.
                                    if(mHomeworkHistoryAdapter.getItemViewType(0) == 2) {
                                        HomeworkHistoryItem item = mHomeworkHistoryAdapter.getItem(0);
                                        item.setEndTime(Utils.dateToString(instance.getTime(),"yyyy年MM月dd日"));
                                        // When mNowTime is 0, no server time has been parsed, so
                                        // the finished flag stays as it was. Otherwise an end
                                        // before the server time marks the row finished, and
                                        // nothing here clears the flag again.
                                        if(mNowTime != 0 && timeInMillis < mNowTime){
                                            item.setFinish(true);
                                        }
                                        mHomeworkHistoryAdapter.notifyItemChanged(0);
                                    }
                                }

                            }

                            @Override
                            public void setError(HttpErrorItem httpErrorItem, Object... args) {
                                AlertDialog.showDialog(HomeworkHistoryActivity.this, "操作失败", httpErrorItem.getMsg());
                            }
                        });
                    }else {
                        showToast("练习不存在，请重试");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DATE));

        timeDialog.show();

    }


    private void showClazzListDialog() {
        // Loading is hidden here because this dialog can open from setMyClazzList after the first
        // class query.
        hideLoading();
        Rect rect = new Rect();
        int[] location = new int[2];
        // The popup is anchored at the class selector's position in the window, and its width and
        // height match the selector.
        $(R.id.ll_clazz).getLocationInWindow(location);
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + $(R.id.ll_clazz).getWidth();
        rect.bottom = rect.top + $(R.id.ll_clazz).getHeight();
        SpinnerDialog.showDialog(this, rect, listClazzs, new OnSpinnerListener() {
            @Override
            public void getValue(int position, SpinnerItem item) {
                mTvClazz.setText(item.getTitle());
                mChooseClazzId = item.getId();
                mRecyclerView.showLoading();
                // A new class reloads the list with the current status filter. The last argument
                // is always the empty string.
                mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId, GloableParams.getCurrUserId(), mStatusId, "");
            }
        });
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
                mStatusId = item.getId();
                mRecyclerView.showLoading();
                // A new status reloads the list for the current class. mStatusId is null after
                // "全部" is chosen.
                mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId, GloableParams.getCurrUserId(), mStatusId, "");
            }
        });
    }

    /**
     * Server time in milliseconds from the first item of the last rebuilt list. It stays 0 until a
     * timestamp parses.
     */
    private long mNowTime;
    /**
     * Upper bound for the new end time. changeEndTime sets it before the picker opens, and the
     * listener reads it afterwards.
     */
    private Calendar time2;


    /**
     * IClazzView needs all of these callbacks. This screen acts on only the class list and its
     * error, so the rest have empty bodies.
     */
    @Override
    public void setMemberList(List<NewClassAddressListBean.ClazzMemberListEntity> data, int listSize, int pageSize, int classNumber, int type, int resultCode) {

    }

    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> data, int listSize, int pageSize) {

    }

    @Override
    public void setMyClazzList(List<ClazzInfoBean> data, String limitTotalClazz) {
        hideLoading();
        listClazzs = new ArrayList<>();
        // The leading "全部" entry has no id set. Choosing it passes that entry's id unchanged to
        // refreshQueryTeacher as mChooseClazzId.
        listClazzs.add(new SpinnerItem().setTitle("全部"));
        for (int i = 0; i < data.size(); i++) {
            ClazzInfoBean bean = data.get(i);
            listClazzs.add(new SpinnerItem().setId(bean.getId()).setTitle(bean.getClazzName()));
        }
        showClazzListDialog();
    }

    @Override
    public void setClazzError(HttpErrorItem error) {
        hideLoading();
        showToast(error.getMsg());
    }

    @Override
    public void setStudentMemberList(List<NewStudentClassMemberListBean.ListEntity> data, int pagNo, int pagSize, int totalPage) {

    }

    @Override
    public void getApplyStatusByStudent(ApplyStateBean data, ClazzInfoBean clazzInfoBean) {

    }

    @Override
    public void setApplyList(List<ApplyStudentBean> data, int pagNo, int pagSize) {

    }

    @Override
    public void agreeApplySuccess() {

    }

    @Override
    public void cancelApplySuccess() {

    }

    @Override
    public void refuseApplySuccess() {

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
    public void studentQueryClazzInfo(ClazzInfoBean data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked, so RESULT_OK from any of the three launches removes the row
        // at lastClickPosition. The list is then reloaded with the current class and status
        // filters.
        if (resultCode == RESULT_OK) {
            mHomeworkHistoryAdapter.delete(lastClickPosition);
            mPresenter.refreshQueryTeacher(homeworkType, mChooseClazzId, GloableParams.getCurrUserId(), mStatusId, "");
        }
    }
}
