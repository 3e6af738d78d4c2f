/*
 * Shows a teacher's holiday practice assignment for one class and lets the teacher share it,
 * delete it, assign more practice to it, or move its end date. initView reads the launching
 * intent's extras and builds the presenter, which initData needs to fill the header and query the
 * published share list. Each share-list row fetches its details on the first tap, and later taps
 * only toggle whether it is expanded. The date picker callback checks the chosen end date against
 * holidayEndTime, which initData parsed, before it sends the update. A successful delete or date
 * change sets RESULT_OK so the caller can refresh.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.CreateHomeworkActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.clazz.teacher.homeworkreport.adapter.HolidayDetailListAdapter;
import com.evrovo.yyb.clazz.teacher.weight.HomeworkDatePickerDialog;
import com.evrovo.yyb.framework.server.HttpUtil;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;

import org.json.JSONObject;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Screen logic over one HomeworkListItem; network calls go through BzzyModulePresenter or HttpUtil
 * and report back on anonymous listeners that update this activity's views.
 */
public class HolidayHomeworkDetailActivity extends BaseActivity<BzzyModulePresenter> {

    private HomeworkListItem mHomeworkListItem;
    private MRecyclerView mRecyclerView;
    private HolidayDetailListAdapter holidayDetailListAdapter;
    /**
     * Set in initView to three days after that moment, replaced by each date the callback accepts,
     * and passed to the date picker dialog as its second time argument.
     */
    private Calendar endDate;

    /**
     * When isEnd is true, initView hides the end-time adjust row, so changeEndTime can't be
     * reached.
     */
    public static Intent newIntent(Context context, HomeworkListItem homeworkListItem, boolean isEnd) {
        Intent intent = new Intent(context, HolidayHomeworkDetailActivity.class);
        intent.putExtra("homeworkListItem", homeworkListItem);
        intent.putExtra("isEnd", isEnd);
        return intent;
    }

    @Override
    protected void initView() {
        setToolBarTitle("假期练习清单");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_share).setOnClickListener(this);
        getButton(R.id.btn_bzzy).setOnClickListener(this);
        // May be null; initData checks for that and closes the screen through an alert instead of
        // loading.
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        boolean isEnd = getIntent().getBooleanExtra("isEnd", false);
        // The presenter must exist before initData runs, since every query and update below goes
        // through it.
        mPresenter = new BzzyModulePresenter(this);
        endDate = Calendar.getInstance();
        // For example, if the screen opens on the 10th, endDate starts on the 13th at the same
        // time of day.
        endDate.add(Calendar.DATE, 3);
        if (isEnd) {
            getLinearLayout(R.id.ll_adjust).setVisibility(View.GONE);
        } else {
            getLinearLayout(R.id.ll_adjust).setVisibility(View.VISIBLE);
            getLinearLayout(R.id.ll_adjust).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        if (mHomeworkListItem != null) {
            // Produces a title such as "[grade - class]name" from the item's grade, class name and
            // assignment name.
            getTextView(R.id.classname_tv).setText("[" + mHomeworkListItem.getGrade() + " - " + mHomeworkListItem.getClazzName() + "]" + mHomeworkListItem.getName());
            getTextView(R.id.endtime_tv).setText(Utils.dateToString2(new Date(mHomeworkListItem.getPublishTime())) + " - " + Utils.dateToString2(new Date(mHomeworkListItem.getEndTime())));
            getTextView(R.id.message_tv).setText(TextUtils.isEmpty(mHomeworkListItem.getLeaveMessage()) ? "暂无留言" : mHomeworkListItem.getLeaveMessage());
            //查询发布清单
            mPresenter.queryHolidayShareList(new String[]{mHomeworkListItem.getClazzId()}, mHomeworkListItem.getHolidayId(), mHomeworkListItem.getType(), new BaseHttpViewListener<HolidayShareList>() {

                @Override
                public void setSuccess(@Nullable HolidayShareList holidayShareList, @Nullable List<HolidayShareList> resultList, int deliveryId, Object... args) {
                    // Kept so the assign button can pass the loaded lists to
                    // CreateHomeworkActivity; it stays null until this query succeeds.
                    holidayShareLists = resultList;
                    holidayDetailListAdapter = new HolidayDetailListAdapter(HolidayHomeworkDetailActivity.this, resultList, true, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int type) {
                            // A row whose detail list is already loaded only flips its expanded
                            // flag; otherwise its details are fetched once and stored on the item.
                            if (holidayDetailListAdapter.getItem(position).getPackageDetailsBeanList() != null) {
                                holidayDetailListAdapter.getItem(position).setExpand(!holidayDetailListAdapter.getItem(position).isExpand());
                                holidayDetailListAdapter.notifyItemChanged(position);
                            } else {
                                showLoading();
                                mPresenter.queryHolidayShareDetail(holidayDetailListAdapter.getItem(position).getId(), new BaseHttpViewListener<PackageDetailsBean>() {
                                    @Override
                                    public void setSuccess(@Nullable PackageDetailsBean packageDetailsBean, @Nullable List<PackageDetailsBean> resultList, int deliveryId, Object... args) {
                                        hideLoading();
                                        // setExpand returns the item, so the detail list is stored
                                        // in the same chain. On a first tap the row goes from
                                        // collapsed to expanded with its details attached.
                                        holidayDetailListAdapter.getItem(position).setExpand(!holidayDetailListAdapter.getItem(position).isExpand()).setPackageDetailsBeanList(resultList);
                                        holidayDetailListAdapter.notifyItemChanged(position);
                                    }

                                    @Override
                                    public void setError(HttpErrorItem errorItem, Object... args) {
                                        showToast(errorItem.getMsg());
                                    }
                                });
                            }
                        }
                    });
                    mRecyclerView.setAdapter(holidayDetailListAdapter);
                }

                // On failure no adapter is set, so the list stays empty.
                @Override
                public void setError(HttpErrorItem errorItem, Object... args) {
                }
            });

        } else {
            // Without an item nothing can be shown, so confirming the alert closes the activity.
            AlertDialog.showDialog(this, "", "练习不存在，请刷新后重试", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
        }

        // holidayEndTime caps the end date the callback accepts. If parsing throws, it keeps its
        // default of 0, and any later pick is then rejected as past the activity end.
        try {
            if (!TextUtils.isEmpty(GloableParams.getHolidayHomeworkEndTime())) {
                holidayEndTime = Utils.stringToLong(GloableParams.getHolidayHomeworkEndTime(), "yyyy-MM-dd HH:mm:ss");
            } else {
                holidayEndTime = Utils.stringToLong("2020-1-1", "yyyy-MM-dd hh:mm:ss");
            }
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_del_share, menu);
        // Only the first item of menu_del_share is shown; onOptionsItemSelected acts on
        // menu_item_del alone.
        menu.getItem(0).setVisible(true);
        menu.getItem(1).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_del) {
            deleteHomework();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation first, and both dialog buttons return true. On success it sets
     * RESULT_OK and finishes; on failure or error it only shows the message and clears the loading
     * state.
     */
    private void deleteHomework() {
        ConfirmDialog.showDialog(HolidayHomeworkDetailActivity.this, "", "确认删除当前练习吗？\n(此操作不可恢复！)", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {

                showLoading();
                Map<String, Object> params = new HashMap<>();
                params.put("clazzId", mHomeworkListItem.getClazzId());
                params.put("homeworkIds", mHomeworkListItem.getHomeworkIds());
                params.put("type", mHomeworkListItem.getType());

                // The class id, homework ids and type are sent as one JSON object in the request
                // body.
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), JSON.toJSONString(params));
                HttpUtil.createV2Req().deleteHomeworkById2(requestBody).enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem modelItem) {
                        hideLoading();
                        showToast("删除成功！");
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem modelItem) {
                        showToast(modelItem.msg);
                        hideLoading();
                    }

                    @Override
                    public void onMyError(String error) {
                        showToast(error);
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
        return R.layout.holiday_homework_detail_activity;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            doShare();
        } else if (v.getId() == R.id.ll_adjust) {
            changeEndTime();
        } else if (v.getId() == R.id.btn_bzzy) {
            // The item's type is stored globally before the launch. holidayShareLists may still be
            // null if the share-list query has not succeeded yet.
            GloableParams.setHolidayHomeworkType(mHomeworkListItem.getType());
            startActivity(CreateHomeworkActivity.newIntent(HolidayHomeworkDetailActivity.this, mHomeworkListItem.getSubjectType(), holidayShareLists, "2", mHomeworkListItem.getHomeworkIds(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getClazzName(), mHomeworkListItem.getName(), mHomeworkListItem.getHolidayId(), mHomeworkListItem.getPlanNum()));
        }
    }

    /**
     * 分享
     */
    private void doShare() {
        // The share link fills Constants.HOLIDAY_HOMEWORK_LIST with the current user id, holiday
        // id, class id, type and the assignment name, which is passed through getUTF8XMLString
        // twice.
        ShareDialog.showDialog(this, mHomeworkListItem.getName(), "【" + GloableParams.getOtherInfoBean().getCourseName() + "】老师布置了本学期的假期练习，请各位家长督促自己的孩子及时完成哦！",
                String.format(Constants.HOLIDAY_HOMEWORK_LIST, GloableParams.getCurrUserId(), mHomeworkListItem.getHolidayId(), mHomeworkListItem.getClazzId(), mHomeworkListItem.getType(), Utils.getUTF8XMLString(Utils.getUTF8XMLString(mHomeworkListItem.getName()))), "", 1);
    }

    /**
     * 调整结束时间
     */
    private void changeEndTime() {
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(mHomeworkListItem.getEndTime());
        // The picker gets the publish time and endDate. Its result arrives in callBack.setData.
        BaseDialogFragment dialog = HomeworkDatePickerDialog.newDialog(mHomeworkListItem.getPublishTime(), endDate == null ? mHomeworkListItem.getPublishTime() : endDate.getTimeInMillis(), 1, callBack);
        dialog.showDialog(HolidayHomeworkDetailActivity.this, dialog);
    }

    /**
     * Filled by the share-list query in initData and read when the assign button is pressed.
     */
    private List<HolidayShareList> holidayShareLists;

    /**
     * Epoch milliseconds parsed in initData from the global holiday end time string; it is the
     * latest end date the callback accepts.
     */
    private long holidayEndTime;

    HomeworkDatePickerDialog.HomeworkDatePickerCallBack callBack = new HomeworkDatePickerDialog.HomeworkDatePickerCallBack() {
        @Override
        public void setData(Calendar endCalendar, int homeworktype) {
            // Earliest allowed end: publish time plus planNum days in milliseconds. With planNum
            // 7, that is the publish time plus 604,800,000 ms. The 24L makes the multiplication
            // use long arithmetic.
            long installTime = mHomeworkListItem.getPublishTime() + mHomeworkListItem.getPlanNum() * 24L * 60 * 60 * 1000;

            // A date earlier than the planned span is rejected here only while it is also no later
            // than holidayEndTime. If the time string can't be built, the check falls through to
            // the ones below.
            if ((endCalendar.getTimeInMillis() < installTime) && (endCalendar.getTimeInMillis() <= holidayEndTime)) {
                try {
                    String timeStr = Utils.longToString(installTime, "yyyy-MM-dd");
                    showToast("该假期练习截止时间不得早于" + timeStr + ",请重新调整时间");
                    return;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The checks run in order: not before publish, not before now, not after
            // holidayEndTime. Only a date that passes all of them reaches the server.
            if (endCalendar.getTimeInMillis() < mHomeworkListItem.getPublishTime()) {
                showToast("假期结束时间不能小于假期开始时间");
            } else if (endCalendar.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                showToast("假期结束时间不能小于当前时间");
            } else if (endCalendar.getTimeInMillis() > holidayEndTime) {
                showToast("假期结束时间不能大于活动结束时间");
            } else {
                // endDate is updated before the request completes, so reopening the picker uses
                // this date even if the update fails.
                endDate = endCalendar;
                mPresenter.updateVacationEndTime(mHomeworkListItem.getHomeworkIds(), endCalendar, mHomeworkListItem.getClazzId(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean aBoolean, @Nullable List<Boolean> resultList, int deliveryId, Object... args) {
                        showToast("修改成功");
                        setResult(Activity.RESULT_OK);
                        // Shows the new range with the publish date from Utils.dateToString and
                        // the full date and time of the new end.
                        getTextView(R.id.endtime_tv).setText(Utils.dateToString(new Date(mHomeworkListItem.getPublishTime())) + " - " + Utils.dateToString(endCalendar.getTime(), "yyyy-MM-dd HH:mm:ss"));
                    }

                    @Override
                    public void setError(HttpErrorItem errorItem, Object... args) {
                        AlertDialog.showDialog(HolidayHomeworkDetailActivity.this, "操作失败", errorItem.getMsg());
                    }
                });
            }
        }

        @Override
        public void btnSureClick() {

        }
    };

}
