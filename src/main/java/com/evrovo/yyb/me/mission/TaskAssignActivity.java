/*
 * Shows the "assign homework" task. It fetches the task detail by id, shows its remarks, adds one
 * name cell per class, and builds four parallel rows of works for a horizontal list. initData
 * loads the detail through MissionPresenter.findTaskInfo and hands it to createViewByData. The
 * assign button opens the homework-creation screen whether or not the detail has loaded.
 */
package com.evrovo.yyb.me.mission;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.SelectCreateHomewordActivity;
import com.evrovo.yyb.me.mission.adapter.TaskAssignFormAdapter;
import com.evrovo.yyb.me.mission.bean.UserTaskDetailBean;
import com.evrovo.yyb.me.mission.model.MissionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务详情-布置作业
 */
public class TaskAssignActivity extends BaseActivity<MissionPresenter> {
    /**
     * Task id read from the "id" extra in initView and passed to findTaskInfo.
     */
    private String id;
    private RecyclerView recyclerView;
    /**
     * Holds the class-name cells; createViewByData appends one per class, in the same order as the
     * entries in the four rows.
     */
    private LinearLayout llClazzBg;
    /**
     * 详情bean
     */
    private UserTaskDetailBean detailBean;


    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, TaskAssignActivity.class);
        intent.putExtra("id", id);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task_assign;
    }

    @Override
    protected void initView() {
        setToolBarTitle("布置作业");
        mToolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        setStatusBarColor(R.color.task_assign_status_bar_color);
        id = getIntent().getStringExtra("id");
        recyclerView = getRecyclerView(R.id.recyclerview);
        // The works list scrolls horizontally, next to the class-name cells in llClazzBg.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        llClazzBg = getLinearLayout(R.id.ll_clazz_bg);
        getButton(R.id.btn_assign).setOnClickListener(this);
        mPresenter = new MissionPresenter(this);
    }

    @Override
    protected void initData() {
        showLoading();
        // On success with null data, only the loading view is hidden. On error, "退出" closes the
        // screen and "重试" calls initData again.
        mPresenter.findTaskInfo(id, new BaseHttpViewListener<UserTaskDetailBean>() {
            @Override
            public void setSuccess(@Nullable UserTaskDetailBean data, @Nullable List<UserTaskDetailBean> list, int totalCount, Object... objects) {
                hideLoading();
                if (data != null) {
                    detailBean = data;
                    getTextView(R.id.tv_mission_des1).setText(Html.fromHtml(detailBean.getRemarks()));
                    createViewByData();
                }
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                hideLoading();
                ConfirmDialog.showDialog(TaskAssignActivity.this, "", httpErrorItem.getMsg(), "退出", "重试", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        initData();
                        return true;
                    }
                });
            }
        });
    }

    /**
     * Each class adds exactly one entry to each of the four rows, so all rows keep the same length
     * and index i in every row belongs to class i. Trace: a class with 2 works puts works 0 and 1
     * into the first and second rows and empty Work objects into the third and fourth. A class
     * with 6 works contributes only its first four. With no classes, four empty rows are still
     * passed to the adapter.
     */
    public void createViewByData() {
        List<List<UserTaskDetailBean.Work>> rows = new ArrayList<>();
        List<UserTaskDetailBean.Work> firstRow = new ArrayList<>();
        List<UserTaskDetailBean.Work> secondRow = new ArrayList<>();
        List<UserTaskDetailBean.Work> thirdRow = new ArrayList<>();
        List<UserTaskDetailBean.Work> fourRow = new ArrayList<>();

        if (detailBean.getClazzWorkVOS() != null && detailBean.getClazzWorkVOS().size() > 0) {
            //循环班级列表
            for (int i = 0; i < detailBean.getClazzWorkVOS().size(); i++) {
                //班级名称
                View clazzView = View.inflate(this, R.layout.task_assign_clazz, null);
                TextView tvClazz = clazzView.findViewById(R.id.tv_clazz_name);
                tvClazz.setText(detailBean.getClazzWorkVOS().get(i).getClazzName());
                // Each class cell is 100 x 70 dp, converted to pixels with Utils.dip2px.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.dip2px(this, 100), Utils.dip2px(this, 70));
                llClazzBg.addView(clazzView, layoutParams);
                //全班作业
                if (detailBean.getClazzWorkVOS().get(i).getWorks() != null && detailBean.getClazzWorkVOS().get(i).getWorks().size() > 0) {
                    if (detailBean.getClazzWorkVOS().get(i).getWorks().size() == 1) {
                        firstRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(0));
                        secondRow.add(new UserTaskDetailBean.Work());
                        thirdRow.add(new UserTaskDetailBean.Work());
                        fourRow.add(new UserTaskDetailBean.Work());
                    } else if (detailBean.getClazzWorkVOS().get(i).getWorks().size() == 2) {
                        firstRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(0));
                        secondRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(1));
                        thirdRow.add(new UserTaskDetailBean.Work());
                        fourRow.add(new UserTaskDetailBean.Work());
                    } else if (detailBean.getClazzWorkVOS().get(i).getWorks().size() == 3) {
                        firstRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(0));
                        secondRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(1));
                        thirdRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(2));
                        fourRow.add(new UserTaskDetailBean.Work());
                    } else {
                        firstRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(0));
                        secondRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(1));
                        thirdRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(2));
                        fourRow.add(detailBean.getClazzWorkVOS().get(i).getWorks().get(3));
                    }
                } else {
                    // A class with null or empty works gets a blank Work in all four rows, so the
                    // indexes of the following classes stay aligned.
                    firstRow.add(new UserTaskDetailBean.Work());
                    secondRow.add(new UserTaskDetailBean.Work());
                    thirdRow.add(new UserTaskDetailBean.Work());
                    fourRow.add(new UserTaskDetailBean.Work());
                }
            }
        }
        // Rows are added in fixed order, first to fourth, so each row index matches a work's
        // position within its class.
        rows.add(firstRow);
        rows.add(secondRow);
        rows.add(thirdRow);
        rows.add(fourRow);

        // A new adapter is created and set on each call, replacing any adapter set earlier.
        TaskAssignFormAdapter mAdapter = new TaskAssignFormAdapter(this, rows);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View view) {
        // Opens the homework-creation screen directly; nothing here depends on detailBean.
        if (view.getId() == R.id.btn_assign) {
            startActivity(SelectCreateHomewordActivity.newIntent(this));
        }
    }
}
