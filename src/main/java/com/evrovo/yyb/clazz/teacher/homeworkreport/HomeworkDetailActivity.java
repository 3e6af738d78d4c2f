/*
 * Shows a teacher the detail of one published practice package, lets them share it, delete it, or
 * move its end date. Loading is a chain: initData asks the presenter for the package,
 * getDetailByTeacher gathers the ids of every task in its four lists and asks for progress, and
 * queryProgressByTeacher turns package plus progress into adapter rows. The package item read from
 * the intent, the loaded package and the chosen end date are shared fields. Tapping a child view
 * in the list opens a date picker, and a successful end-date update patches the header row in
 * place.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.Constants;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HomeworkDetailAdapter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HomeworkCompeteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.model.HonorListDetailItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.HomeworkHistoryPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.presenter.NewHomeworkReportPresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.HomeworkHistoryView;
import com.evrovo.yyb.clazz.teacher.homeworkreport.view.NewHomeworkReportView;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.CheckHolidayHomeworkListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeworkDetailActivity extends BaseActivity<NewHomeworkReportPresenter> implements NewHomeworkReportView, HomeworkHistoryView {

    private String title = GloableParams.getBaseConstants().getAppName();

    private MRecyclerView mRecyclerView;

    /**
     * Built again on each progress result, so the list always reflects the latest package and
     * progress map; updateTimeSuccess only touches it if it already exists.
     */
    private HomeworkDetailAdapter mAdapter;

    /**
     * Starts three days ahead of the moment the screen is set up, then is replaced by the date the
     * teacher picks just before the update request is sent; updateTimeSuccess reads it back.
     */
    private Calendar endDate;

    /**
     * Kept from getDetailByTeacher so the later progress callback can lay out the same task lists
     * it sent ids for.
     */
    private ZybPackageItem mZybPackageItem;

    /**
     * Supplies the id, class id, name and times used by every request, share link and header row
     * on this screen.
     */
    private CheckHolidayHomeworkListData.ListBean mHomeworkListItem;


    /**
     * Only set by the overload of newIntent that takes a class name; it is shown in square
     * brackets before the title in the header row.
     */
    private String className;

    public static Intent newIntent(Context context, HomeworkListItem item) {
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        intent.putExtra("homeworkListItem", item);
        return intent;
    }

    /**
     * Puts the class name beside the item so the header row can show it.
     */
    public static Intent newIntent(Context context, CheckHolidayHomeworkListData.ListBean item, String className) {
        Intent intent = new Intent(context, HomeworkDetailActivity.class);
        intent.putExtra("homeworkListItem", item);
        intent.putExtra("className", className);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("练习详情");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_share).setOnClickListener(this);
        // Read under the same key both newIntent overloads write; initData shows an alert and
        // closes the screen when it comes back null.
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        className = getIntent().getStringExtra("className");
        mPresenter = new NewHomeworkReportPresenter(this);
        new HomeworkHistoryPresenter(this);
        endDate = Calendar.getInstance();
        // Add on DAY_OF_MONTH rolls over month and year ends, so a date near the end of a month
        // still lands three days later.
        endDate.add(Calendar.DAY_OF_MONTH, 3);
    }

    @Override
    protected void initData() {
        if (mHomeworkListItem != null) {
            // Starts the loading chain; the result arrives in getDetailByTeacher.
            mPresenter.getDetailByTeacher(mHomeworkListItem.getId());
        } else {
            // Without an item nothing can be loaded, so confirming this alert closes the screen.
            AlertDialog.showDialog(this, "", "练习不存在，请刷新后重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }
    }

    /**
     * Left empty, as are the next two callbacks: this screen never asks for list or ranking data,
     * so they only satisfy the view interfaces.
     */
    @Override
    public void setHomeworkList(ArrayList<HomeworkListItem> list, int pager, int scope) {

    }

    @Override
    public void setHomeworkList2(CheckHolidayHomeworkListData listData, int pager, int scope) {

    }

    @Override
    public void queryTopFinishByTeacher(List<HonorListDetailItem> list) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_del_share, menu);
        // Only the first item of the shared menu is shown here, the delete action; the second
        // stays hidden.
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_del) {
            deleteHomework();
        }
        // The super call still runs after a delete so the base class can handle its own items,
        // such as the toolbar home button.
        return super.onOptionsItemSelected(item);
    }

    private void deleteHomework() {
        // Nothing is sent until the right button is confirmed; the left button only returns true.
        ConfirmDialog.showDialog(this, "", "确认删除当前练习吗？\n(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // 删除
                showLoading();
                Map<String, Object> map = new HashMap<>();
                map.put("clazzId", mHomeworkListItem.getClazzId());
                // The server takes an array of ids, so the single id is wrapped in a one-element
                // array; fastjson turns the map into a JSON object with clazzId, homeworkIds and
                // userId.
                map.put("homeworkIds", new String[]{mHomeworkListItem.getId()});
                map.put("userId", GloableParams.getCurrUserId());
                HttpUtil.createV2Req().deleteHomeworkById2(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(map))).enqueue(new HttpCallback<JSONObject>() {

                    @Override
                    public void onMySuccess(BaseCallModelItem result) throws JSONException {
                        hideLoading();
                        showToast("删除成功！");
                        // RESULT_OK tells the opening screen the package is gone so it can refresh
                        // before this one closes.
                        setResult(Activity.RESULT_OK);
                        finish();

                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem result) {
                        // Both failure paths show the server or network message and hide the
                        // loader but leave the screen open, so the teacher can try again.
                        showToast(result.msg);
                        hideLoading();

                    }

                    @Override
                    public void onMyError(String message) {
                        showToast(message);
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

    @Override
    protected int getLayoutId() {
        return R.layout.homework_detail_activity;
    }

    @Override
    public void onClick(View v) {
        // Only the share button is wired to this listener.
        switch (v.getId()) {
            case R.id.btn_share:
                // 分享
                doShare();
                break;
        }
    }

    private void doShare() {
        // Holiday mode formats the second share URL with the holiday type parsed to an int;
        // Integer.parseInt throws NumberFormatException if that setting is not numeric. The normal
        // URL gets the literal "-1" as its fourth argument.
        if (GloableParams.isHolidayHomework()){
            Log.e("tag444","练习详情分享:"+ Integer.parseInt(GloableParams.getHolidayHomeworkType()));
            ShareDialog.showDialog(this, mHomeworkListItem.getName(), "今天的英语练习单如下，请家长查收", String.format(Constants.BZZY_SUCCESS_SHARE_URL2, mHomeworkListItem.getId(), GloableParams.getCurrUserId(), mHomeworkListItem.getClazzId(), Integer.parseInt(GloableParams.getHolidayHomeworkType())), "", 1);


        }else {
            ShareDialog.showDialog(this, mHomeworkListItem.getName(), "今天的英语练习单如下，请家长查收", String.format(Constants.BZZY_SUCCESS_SHARE_URL, mHomeworkListItem.getId(), GloableParams.getCurrUserId(), mHomeworkListItem.getClazzId(),"-1"), "", 1);

        }

    }

    @Override
    public void getDetailByTeacher(ZybPackageItem item) {
        // Ids are collected in list order: kn tasks first, then kf, tp and kw, so a package with
        // two kn tasks and one kw task yields three ids in that order.
        ArrayList<String> nums = new ArrayList<>();
        mZybPackageItem = item;
        // A null package or four null or empty lists leave nums empty, which shows the error tip
        // instead of asking for progress.
        if (item != null) {
            if (item.getKnHomeworkList() != null) {
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    nums.add(mZybPackageItem.getKnHomeworkList().get(i).getId());
                }
            }
            if (mZybPackageItem.getKfHomeworkList() != null) {
                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    nums.add(mZybPackageItem.getKfHomeworkList().get(i).getId());
                }
            }
            if (mZybPackageItem.getTpHomeworkList() != null) {
                for (ZybDetailItem data : mZybPackageItem.getTpHomeworkList()) {
                    nums.add(data.getId());
                }
            }
            if (mZybPackageItem.getKwHomeworkList() != null) {
                for (ZybDetailItem data : mZybPackageItem.getKwHomeworkList()) {
                    nums.add(data.getId());
                }
            }
        }

        if (nums.isEmpty()) {
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("练习不存在或者已失效"));
        } else {
            // The class id goes with the ids so the progress covers this class; the reply comes
            // back in queryProgressByTeacher.
            mPresenter.queryProgressByTeacher(nums.toArray(new String[nums.size()]), mHomeworkListItem.getClazzId());
        }
    }

    @Override
    public void queryProgressByTeacher(Map<String, HomeworkCompeteItem> homeworkMap) {
        // Rows are built top to bottom as adapter items with numeric view types. If no package was
        // loaded the list stays empty and the adapter is set with no rows.
        List<StuHomeworkItem> mDatas = new ArrayList<>();


        if (mZybPackageItem != null) {
            mDatas.add(new StuHomeworkItem().setItemViewType(-1));
            // The header row must stay at index 1, right after the first type -1 row, because
            // updateTimeSuccess looks for view type 2 at position 1.
            mDatas.add(new StuHomeworkItem().setItemViewType(2).setTitle("[" + className + "]" + mHomeworkListItem.getName()).setMessage(mHomeworkListItem.getLeaveMessage())
                    .setEndTime(Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime())
                    .setNowTime(Utils.stringToDate(mHomeworkListItem.getNowTime()).getTime())
                    .setStartTime(Utils.stringToDate(mHomeworkListItem.getPublishTime()).getTime())
                    .setAvgTime(mHomeworkListItem.getLeaveMessage()));
            mDatas.add(new StuHomeworkItem().setItemViewType(-2));
            mDatas.add(new StuHomeworkItem().setItemViewType(-2));
            HomeworkCompeteItem competeItem;
            // Kn tasks are grouped by module id. The LinkedHashMap keeps the order in which each
            // module first appears, so module ids 52, 47, 52 give a 52 group with the first and
            // third task, then a 47 group with the second.
            if (mZybPackageItem.getKnHomeworkList() != null && mZybPackageItem.getKnHomeworkList().size() > 0) {
                Map<String, List<ZybDetailItem>> map = new LinkedHashMap<>();
                for (int i = 0; i < mZybPackageItem.getKnHomeworkList().size(); i++) {
                    ZybDetailItem item = mZybPackageItem.getKnHomeworkList().get(i);
                    List<ZybDetailItem> list1 = new ArrayList<>();
                    // A new list is made for every task, but when the module is already present it
                    // is swapped for the stored list, so the task is appended to the existing
                    // group.
                    if (map.containsKey(item.getModuleId())) {
                        list1 = map.get(item.getModuleId());
                    }
                    list1.add(item);
                    map.put(item.getModuleId(), list1);
                }
                for (String id : map.keySet()) {
                    LogUtils.e("id:" + id);

                    // Each group gets its own type 9 title row, named from the fixed switch in
                    // getNameByModelId2, which returns an empty title for ids it does not list.
                    mDatas.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId2(id)));
                    List<ZybDetailItem> list = map.get(id);
                    for (int j = 0; j < list.size(); j++) {
                        // A type -2 row goes between tasks of the same group, never before the
                        // first one.
                        if (j > 0) {
                            mDatas.add(new StuHomeworkItem().setItemViewType(-2));
                        }
                        ZybDetailItem data = list.get(j);
                        // Tasks with no entry in the progress map still get a row, just without a
                        // progress item.
                        competeItem = homeworkMap.get(data.getId());
                        if (competeItem != null) {
                            mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data).setHomeworkCompeteItem(competeItem));
                        } else {
                            mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data));
                        }
                    }
                    // Every group, and every list section below, ends with a type 10 row then a
                    // type -1 row.
                    mDatas.add(new StuHomeworkItem().setItemViewType(10));
                    mDatas.add(new StuHomeworkItem().setItemViewType(-1));

                }
            }

            if (mZybPackageItem.getKfHomeworkList() != null && mZybPackageItem.getKfHomeworkList().size() > 0) {
                // All kf tasks share one section whose title comes from the fixed switch under id
                // "53".
                mDatas.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId2("53")));
                for (int i = 0; i < mZybPackageItem.getKfHomeworkList().size(); i++) {
                    if (i > 0) {
                        mDatas.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    ZybDetailItem data = mZybPackageItem.getKfHomeworkList().get(i);
                    competeItem = homeworkMap.get(data.getId());
                    if (competeItem != null) {
                        mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data).setHomeworkCompeteItem(competeItem));
                    } else {
                        mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data));
                    }
                }
                mDatas.add(new StuHomeworkItem().setItemViewType(10));
                mDatas.add(new StuHomeworkItem().setItemViewType(-1));

            }


            if (mZybPackageItem.getTpHomeworkList() != null && mZybPackageItem.getTpHomeworkList().size() > 0) {
                // The tp and kw section titles come from the module dictionary through
                // getNameByModelId, so a missing id gives an empty title.
                mDatas.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("42")));
                // isFirst plays the same part as the index checks above: no separator before the
                // first task.
                boolean isFirst = true;
                for (ZybDetailItem data : mZybPackageItem.getTpHomeworkList()) {
                    if (!isFirst) {
                        mDatas.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    isFirst = false;
                    competeItem = homeworkMap.get(data.getId());
                    if (competeItem != null) {
                        mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data).setHomeworkCompeteItem(competeItem));
                    } else {
                        mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data));
                    }
                }
                mDatas.add(new StuHomeworkItem().setItemViewType(10));
                mDatas.add(new StuHomeworkItem().setItemViewType(-1));

            }


            // Unlike the other three sections this one only checks for null, so an empty kw list
            // still adds the title, type 10 and type -1 rows with no tasks between them.
            if (mZybPackageItem.getKwHomeworkList() != null) {
                mDatas.add(new StuHomeworkItem().setItemViewType(9).setTitle(getNameByModelId("40")));
                for (int i = 0; i < mZybPackageItem.getKwHomeworkList().size(); i++) {
                    if (i > 0) {
                        mDatas.add(new StuHomeworkItem().setItemViewType(-2));
                    }
                    // The looked-up progress item is set even when it is null, whereas the other
                    // sections skip the setter in that case.
                    HomeworkCompeteItem item = homeworkMap.get(mZybPackageItem.getKwHomeworkList().get(i).getId());
                    ZybDetailItem data = mZybPackageItem.getKwHomeworkList().get(i);
                    mDatas.add(new StuHomeworkItem().setItemViewType(6).setZybDetailItem(data).setHomeworkCompeteItem(item));
                }
                mDatas.add(new StuHomeworkItem().setItemViewType(10));
                mDatas.add(new StuHomeworkItem().setItemViewType(-1));

            }

        }


        mAdapter = new HomeworkDetailAdapter(HomeworkDetailActivity.this, mDatas, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewId) {
                // Any child click in the list, whatever its position or view id, opens the
                // end-date picker.
                changeEndTime();

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    // 修改结束时间
    private void changeEndTime() {
        Calendar endTime = Calendar.getInstance();
        // The picker opens on the package's current end date.
        endTime.setTimeInMillis(Utils.stringToDate(mHomeworkListItem.getEndTime()).getTime());
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                Calendar calendar = Calendar.getInstance();

                // Calendar and DatePicker both count months from 0, so month passes through
                // unchanged; the time is pushed to 23:59:59 so the whole chosen day counts.
                // Milliseconds are not cleared and keep the current clock's value.
                calendar.set(year, month, dayOfMonth, 23, 59, 59);

                // Only a day that ends before the publish time is rejected; choosing the publish
                // day itself passes, since 23:59:59 of that day is later.
                if (calendar.getTimeInMillis() < Utils.stringToDate(mHomeworkListItem.getPublishTime()).getTime()) {
                    AlertDialog.showDialog(HomeworkDetailActivity.this, "", "结束时间不能小于开始时间");

                } else {
                    endDate = calendar;
                    // endDate is stored before the request so updateTimeSuccess can apply the same
                    // value; the server gets it in "yyyy-MM-dd HH:mm" form, for example a picked
                    // day ending at 23:59.
                    mPresenter.updateEndTime(mHomeworkListItem.getId(), endDate == null ? null : Utils.dateToString(endDate.getTime(), "yyyy-MM-dd HH:mm"));

                }

            }
        }, endTime.get(Calendar.YEAR), endTime.get(Calendar.MONTH), endTime.get(Calendar.DAY_OF_MONTH));
        pickerDialog.show();


    }

    @Override
    public void updateTimeSuccess() {
        // There is nothing to apply without a chosen date.
        if (endDate == null) return;
        showToast("修改成功");
        // RESULT_OK lets the opening screen know the package changed.
        setResult(Activity.RESULT_OK);
        // The item now holds the end time as an epoch-millisecond string, not in the date format
        // it arrived in.
        mHomeworkListItem.setEndTime(endDate.getTimeInMillis() + "");
        // The header row is patched in place only if position 1 really is the type 2 header built
        // in queryProgressByTeacher, so the list is not rebuilt.
        if (mAdapter != null && mAdapter.getItemViewType(1) == 2) {
            mAdapter.getItem(1).setEndTime(endDate.getTimeInMillis());
            mAdapter.notifyItemChanged(1);
        }

    }

    /**
     * Filled lazily on the first call to getNameByModelId and reused after that.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    private String getNameByModelId(String id) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        // Ids missing from the dictionary give an empty title rather than an error.
        return dicModels.containsKey(id) ? dicModels.get(id).getAliasName() : "";
    }

    /**
     * A fixed map from module id to a section title, used for the kn groups and the kf section;
     * any other id, including null-free unknown ones, gives an empty string.
     */
    private String getNameByModelId2(String id) {
        switch (id) {
            case "52":
                return "绘本阅读";
            case "47":
                return "课文配音";
            case "55":
                return "综合预习";
            case "24":
                return "双语阅读";

            case "56":
                return "综合复习";
            case "54":
                return "电影片段";
            case "53":
                return "开放作业";
            default:
                return "";

        }
    }
}
