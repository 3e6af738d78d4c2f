/*
 * Shows student completion for one class and one holiday homework package passed in the intent.
 * From there the teacher can remind unfinished students, open the award screen, or share a link to
 * a completion report. initView copies the passed item into fields and wires the buttons. initData
 * then queries finish info and stores userIds, which the reminder button sends later. Whether the
 * period is open, meaning nowTime strictly between publishTime and endTime, decides which of the
 * download link and reminder button appear. The report URL is fetched once and cached in
 * downloadUrl, and a result code of 20 reloads the data.
 */
package com.evrovo.yyb.main.holidayhomework.checkhomework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.HomeworkListItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.AwardFinishActivity;
import com.evrovo.yyb.main.holidayhomework.checkhomework.adapter.CheckHolidayHomeworkReportAdapter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.TeacherGetHolidayHomeworkPresenter;
import com.evrovo.yyb.main.holidayhomework.checkhomework.model.VacationFinsihInfo;
import com.evrovo.yyb.message.model.MessagePresenter;

import java.util.List;

public class CheckHolidayHomeworkReportActivity extends BaseActivity<TeacherGetHolidayHomeworkPresenter> {


    /**
     * Recreated on each successful load in initData.
     */
    CheckHolidayHomeworkReportAdapter mAdapter;
    MRecyclerView mRecyclerView;
    /**
     * Sends the reminder messages. It is separate from mPresenter, which handles the finish-info
     * and report-URL queries.
     */
    private MessagePresenter messagePresenter;

    /**
     * The extra key must match the one read in initView.
     */
    public static Intent newIntent(Context context, HomeworkListItem listItem) {
        Intent intent = new Intent(context, CheckHolidayHomeworkReportActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("homeworkListItem", listItem);
        intent.putExtras(b);
        return intent;
    }

    /**
     * Source of the class id, type, holiday id and time fields used for every request and
     * visibility rule on this screen.
     */
    private HomeworkListItem mHomeworkListItem;//页面逻辑操作对象

    /**
     * Null until initData succeeds. It is passed as-is to the reminder request.
     */
    private String[] userIds;

    /**
     * 作业/作业包IDS
     */
    String[] homeworkIds;
    /**
     * 班级ID
     */
    String mClazzId;

    /**
     * 作业名称
     */
    String mHomeworkName;
    /**
     * 排序方式
     */
    String orderBy = "1";

    /**
     * 作业包类型
     */
    private String type;
    /**
     * 作业包id
     */
    private String holidayId;


    @Override
    protected int getLayoutId() {
        return R.layout.check_homework_report_activity;
    }

    @Override
    protected void initView() {
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        // Without an extra, an empty item is used. Its empty class id then makes initData show a
        // "class does not exist" alert instead of requesting.
        if (mHomeworkListItem == null) mHomeworkListItem = new HomeworkListItem();
        homeworkIds = mHomeworkListItem.getHomeworkIds();
        mClazzId = mHomeworkListItem.getClazzId();
        mHomeworkName = mHomeworkListItem.getName();
        type = mHomeworkListItem.getType();
        holidayId = mHomeworkListItem.getHolidayId();

        setToolBarTitle("学生完成进度");
        // initData calls mPresenter, so it depends on this assignment having already run.
        mPresenter = new TeacherGetHolidayHomeworkPresenter(this);
        messagePresenter = new MessagePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.btn_send_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //给学生发送未完成消息
                String hmwId = mHomeworkListItem.getHomeworkIds().length > 0 ? mHomeworkListItem.getHomeworkIds()[0] : "";
                // Sends the userIds from the last successful load. The button is only made visible
                // during the open period when userIds is not null.
                messagePresenter.sendSubmitCommentsOrAwards(userIds,hmwId,mHomeworkListItem.getType(), new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean item, @Nullable List<Boolean> items, int count, Object... objects) {
                        showToast("发送成功");
                        // After one successful send, the button is relabelled, disabled and
                        // greyed, so the reminder is sent once per screen instance.
                        getButton(R.id.btn_send_message).setText("已发送");
                        getButton(R.id.btn_send_message).setEnabled(false);
                        getButton(R.id.btn_send_message).setBackgroundResource(R.drawable.btn_round_disable);
                    }


                    @Override
                    public void setError(HttpErrorItem item, Object... objects) {
                        showToast(item.getMsg());
                    }
                });
            }
        });
        getButton(R.id.btn_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行评价
                startActivityForResult(AwardFinishActivity.newIntent(CheckHolidayHomeworkReportActivity.this,mHomeworkListItem.getClazzId(),mHomeworkListItem.getType(),mHomeworkListItem.getHolidayId(),true,mHomeworkListItem.getClazzName(),mHomeworkListItem.getSubjectType()),0);
            }
        });

        // Strict comparisons: with publish 100, end 200 and now 150, the link is hidden. With now
        // equal to 200 or 100, it is shown.
        if (mHomeworkListItem.getNowTime()<mHomeworkListItem.getEndTime() && mHomeworkListItem.getNowTime()>mHomeworkListItem.getPublishTime()){
            getTextView(R.id.tv_download).setVisibility(View.GONE);
        }else{
            getTextView(R.id.tv_download).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Grade, class name, a dash, the package name and a suffix. This is both the
                    // report name sent to the server and the share dialog title.
                    String name = mHomeworkListItem.getGrade()+mHomeworkListItem.getClazzName()+"-"+mHomeworkListItem.getName()+"完成情况";
                    // The first tap fetches the URL. Later taps reuse the cached downloadUrl
                    // without a request.
                    if (TextUtils.isEmpty(downloadUrl)){
                        mPresenter.querypackagescheduleurl(mHomeworkListItem.getClazzId(), name, mHomeworkListItem.getType(), mHomeworkListItem.getHolidayId(), new BaseHttpViewListener<String>() {
                            @Override
                            public void setSuccess(@Nullable String item, @Nullable List<String> items, int count, Object... objects) {
                                downloadUrl = item;
                                ShareDialog.showDialog(CheckHolidayHomeworkReportActivity.this,name,"",downloadUrl,"", 1);
                            }

                            @Override
                            public void setError(HttpErrorItem item, Object... objects) {
                                showToast(item.getMsg());
                            }
                        });

                    }else{
                        ShareDialog.showDialog(CheckHolidayHomeworkReportActivity.this,name,"",downloadUrl,"", 1);
                    }

                }
            });
        }
    }

    /**
     * Empty until the first successful URL fetch. It is not cleared when initData reloads.
     */
    private String downloadUrl;
    @Override
    protected void initData() {
        // With no class id, no request is made and confirming the alert closes the screen.
        if (TextUtils.isEmpty(mClazzId)) {
            AlertDialog.showDialog(CheckHolidayHomeworkReportActivity.this, "", "班级不存在", new AlertDialog.OnAlertListener() {
                @Override
                public boolean doSureBtn() {
                    finish();
                    return true;
                }
            });
            return;
        } else {
            mPresenter.queryVacationFinsihInfoByTeacher(mClazzId, orderBy, type, holidayId, new BaseHttpViewListener<VacationFinsihInfo>() {
                @Override
                public void setSuccess(@Nullable VacationFinsihInfo item, @Nullable List<VacationFinsihInfo> items, int count, Object... objects) {
                    if (item != null) {
                        userIds = item.getUserIds();
                        // The award button is shown only when the reward count is above zero.
                        getButton(R.id.btn_comment).setVisibility(item.getReward()>0?View.VISIBLE:View.GONE);
                        // Same open-period test as the download link, applied the other way round.
                        // Outside the period the reminder button is always hidden.
                        if (mHomeworkListItem.getNowTime()<mHomeworkListItem.getEndTime() && mHomeworkListItem.getNowTime()>mHomeworkListItem.getPublishTime()){
                            getButton(R.id.btn_send_message).setVisibility(userIds==null?View.GONE:View.VISIBLE);
                        }else{
                            getButton(R.id.btn_send_message).setVisibility(View.GONE);
                        }

                        // The adapter and layout manager are replaced on every successful load, so
                        // the list shows only the latest response.
                        mAdapter = new CheckHolidayHomeworkReportAdapter(CheckHolidayHomeworkReportActivity.this, item.getList());
                        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(CheckHolidayHomeworkReportActivity.this));
                        mRecyclerView.setAdapter(mAdapter);
                    }
                }

                @Override
                public void setError(HttpErrorItem item, Object... objects) {
                    // On page index 1 the error is shown as a tip in the list. Otherwise a dialog
                    // offers cancel or retry.
                    if (mPresenter.getBasePagerItem().getPageIndex() == 1) {
                        mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(item.getMsg()));
                    } else {
                        ConfirmDialog.showDialog(CheckHolidayHomeworkReportActivity.this, "获取数据失败", item.getMsg(), "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doLeftBtn() {
                                // Cancel steps the presenter's page index back by one.
                                mPresenter.getBasePagerItem().setPageIndex(mPresenter.getBasePagerItem().getPageIndex() - 1);
                                return true;
                            }

                            @Override
                            public boolean doRightBtn() {
                                // Retry reruns the whole load, including the empty class id check.
                                initData();
                                return true;
                            }
                        });
                    }

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 20 reloads. The request code is not checked.
        if (resultCode==20){
            initData();
        }
    }
}
