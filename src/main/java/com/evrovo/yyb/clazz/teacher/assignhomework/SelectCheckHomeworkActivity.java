/*
 * Shows a menu for checking practice work. Each tile opens HomeworkHistoryActivity2 with its own
 * type code, or opens the clock-in report list for the subject passed in the intent. The holiday
 * tile first asks the server for the current holiday activity. It stores the returned dates and
 * type in GloableParams, then opens the history screen with type "10000", the activity id and the
 * teacher URL. The loading indicator shown before that request is hidden in each of the three
 * callbacks.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayTypeAndTime;
import com.evrovo.yyb.clazz.teacher.clockin.ClockinReportListActivity;
import com.evrovo.yyb.clazz.teacher.homeworkreport.HomeworkHistoryActivity2;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONObject;

public class SelectCheckHomeworkActivity extends BaseActivity {

    /**
     * Uses "english" when no subject is given.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, "english");
    }

    public static Intent newIntent(Context context, String subject) {

        Intent intent = new Intent(context, SelectCheckHomeworkActivity.class);
        // The subject extra is read later when the clock-in report tile is tapped.
        intent.putExtra("subject", subject);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.select_check_homework_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("检查练习");
        getImageView(R.id.iv_day).setOnClickListener(this);
        getImageView(R.id.iv_unit_test).setOnClickListener(this);
        findViewById(R.id.iv_course_learn).setOnClickListener(this);
        getImageView(R.id.iv_custom_work).setOnClickListener(this);
        getImageView(R.id.iv_clockin_report).setOnClickListener(this);
        getImageView(R.id.iv_holiday).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        ClazzInfoBean clazzInfoBean = getIntent().getParcelableExtra("clazzInfoBean");
        String clazzId = "";
        if (clazzInfoBean != null) {
            clazzId = clazzInfoBean.getId();
        } else {
            clazzInfoBean = new ClazzInfoBean();
        }
        boolean isFromClazz = getIntent().getBooleanExtra("isFromClazz", false);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first, then the tile dispatch below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_day://每日作业
                // Type codes: daily "0", unit test "1", course learning "3" and custom work "4".
                // Holiday uses "10000" after its request.
                startActivity(HomeworkHistoryActivity2.newIntent(this, "0"));
                break;
            case R.id.iv_unit_test://单元测试
                startActivity(HomeworkHistoryActivity2.newIntent(this, "1"));
                break;
            case R.id.iv_course_learn:
                startActivity(HomeworkHistoryActivity2.newIntent(this, "3"));
                break;
            case R.id.iv_holiday:
                // The loader stays up until one of the request's callbacks hides it.
                showLoading();
                queryVacationHomework();
                break;
            case R.id.iv_custom_work:
                startActivity(HomeworkHistoryActivity2.newIntent(this, "4"));
                break;
            case R.id.iv_clockin_report:
                // If the activity was started without a subject extra, null is passed on.
                startActivity(ClockinReportListActivity.newIntent(this, getIntent().getStringExtra("subject")));
                break;

        }
    }

    private void queryVacationHomework() {
        HttpUtil.createV2Req()
                .getHolidayTypeAndTime()
                .enqueue(new HttpCallback<JSONObject>() {
                    @Override
                    public void onMySuccess(BaseCallModelItem result) {
                        hideLoading();
                        String holidayTypeId = "";
                        String teacherUrl = "";
                        // With no obj in the result, the history screen still opens, but with an
                        // empty activity id and URL.
                        if (result.obj != null) {
                            HolidayTypeAndTime mHolidayTypeAndTime = JSON.parseObject(result.obj, HolidayTypeAndTime.class);

                            // Stored globally, so screens opened later can read the holiday period
                            // and type without passing them through the intent.
                            GloableParams.setHolidayHomeworkEndTime(mHolidayTypeAndTime.getEndDate());
                            GloableParams.setHolidayHomeworkStartTime(mHolidayTypeAndTime.getBeginDate());
                            String holidayType = mHolidayTypeAndTime.getHolidayType() + "";
                            if (!TextUtils.isEmpty(holidayType)) {
                                GloableParams.setHolidayHomeworkType(holidayType);
                            }
                            holidayTypeId = mHolidayTypeAndTime.getTeActivityId();

                            teacherUrl = mHolidayTypeAndTime.getTeActivityUrl();
                            // The raw activity URL is passed through Common.getOssUrl before it is
                            // used for navigation.
                            teacherUrl = Common.getOssUrl(teacherUrl);
                        }
                        startActivity(HomeworkHistoryActivity2.newIntent(SelectCheckHomeworkActivity.this, "10000", holidayTypeId, teacherUrl));
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem result) {
                        hideLoading();
                        // Failure and error both show the message as a toast and stay on this
                        // screen.
                        showToast(result.msg);
                    }

                    @Override
                    public void onMyError(String error) {
                        hideLoading();
                        showToast(error);
                    }
                });
    }
}
