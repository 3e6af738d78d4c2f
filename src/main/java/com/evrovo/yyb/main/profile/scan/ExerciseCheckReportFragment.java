/*
 * Shows the report view for the listening-and-speaking unit a teacher last selected, read as JSON
 * from stored data under "EXERCISE_BOOK_SELECT_UNIT". loadInfos fills the unit header and starts
 * the exam-paper and class queries, whose results arrive through observers registered in
 * addDataObserve. Tapping the unit area opens ExerciseChooseUnitActivity, and the BookAndUnitBean
 * it returns replaces the selection and triggers a reload. A reward-claimed local broadcast
 * reloads the same selection. A class row click sets isFromOpenComment and gradeClazzName before
 * requesting the class students, and the student observer uses them to choose the detail screen.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.main.profile.scan.adapter.ExerciseBookTchAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.List;

/**
 * 功能：老师听说练习扫码查报告
 */

public class ExerciseCheckReportFragment extends BaseFragment {

    private ExerciseBookViewModel exerciseBookViewModel;

    private MRecyclerView mRecyclerView;

    private String exerciseUnitId,selectTitle,unitTitle,examPaperId;
    /**unitId客户端单元Id,用于统计*/
    private String unitId;
    private String gradeClazzName;

    private TextView tvClazz;

    private ExerciseBookTchAdapter exerciseBookTchAdapter;
    /**
     * Written by a class row click before listclazzstudents, and read by the student observer to
     * pick the comment screen (true) or the student details screen (false).
     */
    private boolean isFromOpenComment;
    /**
     * The current book and unit selection; it stays null until the stored JSON parses or a unit is
     * chosen.
     */
    private BookAndUnitBean bookAndUnitBean;

    /**
     * The arguments bundle is empty, because the fragment takes its selection from stored data.
     */
    public static Fragment newInstance() {
        Fragment fragment = new ExerciseCheckReportFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_check_book_fragment;
    }


    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Here fl_container is the unit selector, and onClick opens the unit chooser from it.
        $(R.id.fl_container).setOnClickListener(this);
        tvClazz = getTextView(R.id.tv_clazz_manager);
        tvClazz.setOnClickListener(this);

        // An empty stored value means there is no selection: the unit, class and empty-class views
        // and the tip are hidden, and only the no-data text shows. A parse failure prints the
        // stack trace and leaves the views as laid out.
        String selectBook = Utils.getValue(mActivity, "EXERCISE_BOOK_SELECT_UNIT", "");
        if (!TextUtils.isEmpty(selectBook)){
            try {
                bookAndUnitBean = JSON.parseObject(selectBook,BookAndUnitBean.class);
                loadInfos();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
            $(R.id.fl_no_container).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            getTextView(R.id.tv_no_data).setVisibility(View.VISIBLE);
            tvClazz.setVisibility(View.GONE);
        }

        addDataObserve();

        // Reloads the current selection when the reward-claimed action arrives. The receiver is
        // unregistered in detoryViewAndThing through the same activity-scoped manager.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.award.success");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //领取奖励后重新刷新老师端数据
                if (bookAndUnitBean != null) {
                    loadInfos();
                }
            }
        };
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver,intentFilter);
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this,this::isShowLoading);

        // An empty result hides the list and shows fl_no_container with the short tip. tvClazz is
        // made visible here because the no-selection branch hides it.
        exerciseBookViewModel.getListexerciseclazzsLiveData().observe(this,listexerciseclazzsBeans ->{
            View viewNoClazz = $(R.id.fl_no_container);
            String tip ;
            if (listexerciseclazzsBeans.size() == 0){
                mRecyclerView.setVisibility(View.GONE);
                viewNoClazz.setVisibility(View.VISIBLE);
                tip = "说明：针对班级的管理，请前往 ";
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                viewNoClazz.setVisibility(View.GONE);
                tip = "说明：仅显示本学期有学生参与听说练习的班级的记录\n针对班级的管理，请前往 ";
                // A second argument of 0 opens student details, and any other value opens comment
                // details. Rows without a class id use their own users; rows with one set
                // isFromOpenComment and request the class students first.
                exerciseBookTchAdapter = new ExerciseBookTchAdapter(mActivity, listexerciseclazzsBeans, (position, view) -> {
                    ExerciseClazzsBean exerciseClazzsBean = exerciseBookTchAdapter.getItem(position);
                    String clazzId1 = exerciseClazzsBean.getClazzId();
                    List<ExerciseClazzsBean.UserBean> users = exerciseClazzsBean.getUsers();
                    gradeClazzName = exerciseClazzsBean.getGradeClazzName();
                    if (view == 0){
                        if (TextUtils.isEmpty(clazzId1)){
                            startActivity(ExerciseBookStuDetailsActivity.newIntent(mActivity,exerciseUnitId,users,examPaperId,gradeClazzName,selectTitle,unitTitle,unitId,true));
                        }else {
                            isFromOpenComment = false;
                            exerciseBookViewModel.listclazzstudents(clazzId1);
                        }
                    }else {
                        //跳转开启点评详情
                        if (TextUtils.isEmpty(clazzId1)){
                            startActivity(ExerciseCommentDetailsActivity.newIntent(mActivity, exerciseUnitId,unitId, selectTitle,unitTitle,users,1,true,gradeClazzName));
                        }else {
                            isFromOpenComment = true;
                            exerciseBookViewModel.listclazzstudents(clazzId1);
                        }
                    }

                });

                mRecyclerView.setAdapter(exerciseBookTchAdapter);
            }

            SpannableString spannableString = new SpannableString(tip+"家校-班级管理");
            ForegroundColorSpan style1 = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
            spannableString.setSpan(style1, tip.length(),spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvClazz.setVisibility(View.VISIBLE);
            tvClazz.setText(spannableString);

        });

        // Opens the screen chosen by isFromOpenComment with the fetched students and false as the
        // final flag.
        exerciseBookViewModel.getClazzstudentsLiveData().observe(this,students ->{
            if (isFromOpenComment){
                //点击开启点评跳转
                startActivity(ExerciseCommentDetailsActivity.newIntent(mActivity, exerciseUnitId,unitId, selectTitle,unitTitle,students,1,false,gradeClazzName));
            }else {
                //点击听说单件跳转
                startActivity(ExerciseBookStuDetailsActivity.newIntent(mActivity,exerciseUnitId,students,examPaperId,gradeClazzName,selectTitle,unitTitle,unitId,false));
            }

        });

        // A volumeStructure of 0 shows a toast instead of opening the statistics test screen.
        exerciseBookViewModel.getAppExamPaperLiveData().observe(this,appExamPaperBean->{
            getTextView(R.id.tv_cost_time).setText("预计用时：" +appExamPaperBean.getExamDuration()+" 分钟");
            getTextView(R.id.tv_show_question).setOnClickListener(v ->{
                if (appExamPaperBean.getVolumeStructure() == 0){
                    showToast("试卷结构错误！");
                }else {
                    startActivity(StatisticsTestActivity.newIntent(mActivity,appExamPaperBean,true));
                }
            });
        });

    }

    /**
     * Requires bookAndUnitBean to be set. It shows the unit container, hides the no-data text,
     * stores the unit fields used by the detail screens, and starts the exam and class queries.
     */
    private void loadInfos() {
        ListvolumeunitBean.ListBean currentListBean = bookAndUnitBean.getCurrentListBean();
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        getTextView(R.id.tv_no_data).setVisibility(View.GONE);
        getTextView(R.id.tv_version).setText(bookAndUnitBean.getBookName());
        getTextView(R.id.tv_unit_name).setText(currentListBean.getUnitName());
        getTextView(R.id.tv_subject).setText(currentListBean.getUnitTitle());
        getTextView(R.id.tv_current_unit_name).setText(currentListBean.getUnitName());

        selectTitle = currentListBean.getUnitName();
        unitTitle = currentListBean.getUnitTitle();
        exerciseUnitId = currentListBean.getExerciseUnitId();
        unitId = currentListBean.getUnitId();
        examPaperId = currentListBean.getExamPaperId();
        loadExamInfo();
        queryCompleteClazzs(currentListBean.getExerciseUnitId(), bookAndUnitBean.getExerciseBookId(), bookAndUnitBean.getGrade());


    }

    private void queryCompleteClazzs(String exerciseUnitId, String exerciseBookId, String grade) {
        exerciseBookViewModel.listexerciseclazzs(exerciseUnitId, exerciseBookId, grade);
    }

    /**
     * The question area is shown and the paper requested only when an exam paper id exists.
     */
    private void loadExamInfo() {
        View viewQuestion = getLinearLayout(R.id.ll_question_container);
        //试卷ID
        if (!TextUtils.isEmpty(examPaperId)) {
            viewQuestion.setVisibility(View.VISIBLE);
            exerciseBookViewModel.queryappexamPaper(examPaperId);
        } else {
            viewQuestion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_container){
            // Passes the current selection to the chooser with request code 0.
            startActivityForResult(ExerciseChooseUnitActivity.newIntent(mActivity,bookAndUnitBean), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data replaces the selection and reloads; the request code is not
        // checked.
        if (resultCode == Activity.RESULT_OK && data != null){
            BookAndUnitBean temp = data.getParcelableExtra("bookUnitBean");
            bookAndUnitBean = temp;
            loadInfos();
        }
    }

    private BroadcastReceiver receiver;

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
        }
    }

}
