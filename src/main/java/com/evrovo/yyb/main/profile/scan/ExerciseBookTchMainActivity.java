/*
 * Shows a teacher's listening-and-speaking exercise book for one unit and the classes that have
 * practised it. Intent extras give the book and unit ids, and the view model loads the unit list.
 * The observer of that list picks the selected unit, stores the unit fields that later screens
 * need, and triggers the exam-paper and class queries. Every result arrives through a LiveData
 * observer registered in addDataObserve. A class row click writes isFromOpenComment and
 * gradeClazzName before requesting students, and the student observer reads them to pick the
 * destination screen.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.dialog.BottomMenuDialog;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.CreateClazzActivity2;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.CreateOrJoinNumBean;
import com.evrovo.yyb.main.profile.scan.adapter.ExerciseBookTchAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.bean.ListUnitBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能：老师听说练习管理
 */

public class ExerciseBookTchMainActivity extends BaseActivity {

    private ExerciseBookViewModel exerciseBookViewModel;

    private MRecyclerView mRecyclerView;
    private List<ListUnitBean.ListBean> unitList;

    /**
     * Fields of the currently selected unit, written by loadInfos and passed on to the detail
     * screens; they stay null until a unit has been loaded.
     */
    private String exerciseUnitId,selectTitle,unitTitle,examPaperId;
    /**unitId客户端单元Id,用于统计*/
    private String unitId;
    /**
     * Name of the class row last clicked; it is set before the student request so that the student
     * observer can pass it on.
     */
    private String gradeClazzName;

    private TextView tvClazz;
    private TextView tvCreateClazz;

    private ListUnitBean unitBean;
    private ExerciseBookTchAdapter exerciseBookTchAdapter;
    /**
     * Set by a class row click just before listclazzstudents is called; the student observer reads
     * it to choose the comment screen (true) or the student details screen (false).
     */
    private boolean isFromOpenComment;
    /**
     * True only when the launch intent says so; only then is a unit-scan entry recorded.
     */
    private boolean isFromScan;

    /**
     * The keys "id", "unitId" and "isFromScan" must match the ones read in initView and initData.
     */
    public static Intent newIntent(Context context,String bookId,String unitId,boolean isFromScan){
        Intent intent = new Intent(context, ExerciseBookTchMainActivity.class);
        intent.putExtra("id",bookId);
        intent.putExtra("unitId",unitId);
        intent.putExtra("isFromScan",isFromScan);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.teacher_check_book_main_activity;
    }

    @Override
    protected void initView() {
        isFromScan = getIntent().getBooleanExtra("isFromScan",false);
        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        tvClazz = getTextView(R.id.tv_clazz_manager);
        tvClazz.setOnClickListener(this);
        setImageToStatus();
    }

    @Override
    protected void initData() {
        // These locals shadow the unitId field and are captured by the receiver below, so each
        // refresh re-requests the unit with the intent values, not with the unit selected later.
        String id = getIntent().getStringExtra("id");
        String unitId = getIntent().getStringExtra("unitId");
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        getTextView(R.id.tv_invite_code).setText(GloableParams.getCurrUser().getInviterCode());
        getTextView(R.id.tv_copy_code).setOnClickListener(this);
        tvCreateClazz = getTextView(R.id.tv_create_clazz);

        // The results of both requests arrive through the observers registered in addDataObserve.
        exerciseBookViewModel.queryClazzNum();

        exerciseBookViewModel.listunitbyid(id,unitId);

        addDataObserve();

        // Reloads the unit list whenever the reward-claimed action is sent on the local broadcast
        // manager; the receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.award.success");

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //领取奖励后重新刷新老师端数据
                exerciseBookViewModel.listunitbyid(id,unitId);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver,intentFilter);

    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this,this::isShowLoading);

        // A null result shows an error toast and leaves the screen unchanged. Otherwise the book
        // name is shown, and for a non-empty list showUnitInfo with an empty id selects the unit
        // whose selVal is "1".
        exerciseBookViewModel.getListUnitByIdLiveData().observe(this, unitBean ->{
            if (unitBean == null){
                showToast("单元数据异常！");
                return;
            }
            this.unitBean = unitBean;
            getTextView(R.id.tv_name).setText(unitBean.getBookName());
            unitList = unitBean.getList();

            if (unitList !=null && unitList.size() > 0){
                showUnitInfo("");
            }
            // isUpload limits the scan event to one record per activity instance, even though the
            // reward broadcast can deliver the unit list again. The unitId passed here is the
            // field, which showUnitInfo has just set if a selected unit was found.
            if (!isUpload && isFromScan){
                //上传用户行为
                saveUserAction("听说练习本(老师端)","10033",this.unitBean.getBookName(),unitId,"单元扫码进入次数","100074");
                isUpload = true;
            }
        });

        // Shows the create-class button when the list is null or empty, or when the "manageNums"
        // plus "joinedNums" counts sum to 0; entries with other labels add nothing. The loop stops
        // at the first entry that brings the sum above 0. For example, [manageNums 0, joinedNums
        // 2] gives 2, so the button is not made visible.
        exerciseBookViewModel.getQueryClazzNumLiveData().observe(this, queryClazzNumBeans ->{
            if (queryClazzNumBeans == null || queryClazzNumBeans.size() <= 0){
                tvCreateClazz.setVisibility(View.VISIBLE);
                tvCreateClazz.setOnClickListener(this);
            }else {
                int count = 0 ;
                for (CreateOrJoinNumBean bean : queryClazzNumBeans){
                    if ("manageNums".equals(bean.getLabel())){
                        //管理的班级数
                        count += bean.getNum();
                    }else if ("joinedNums".equals(bean.getLabel())){
                        //加入的班级数
                        count += bean.getNum();
                    }
                    if (count > 0) break;
                }
                if (count == 0) {
                    tvCreateClazz.setVisibility(View.VISIBLE);
                    tvCreateClazz.setOnClickListener(this);
                }
            }
        });

        // Fires after listclazzstudents for a class that has an id. The fetched students go to the
        // screen chosen by isFromOpenComment, with false as the final flag; rows without a class
        // id instead pass their own users with true.
        exerciseBookViewModel.getClazzstudentsLiveData().observe(this,students ->{
            if (isFromOpenComment){
                //点击开启点评跳转
                startActivity(ExerciseCommentDetailsActivity.newIntent(this, exerciseUnitId,unitId, selectTitle,unitTitle,students,1,false,gradeClazzName));
            }else {
                //点击听说单件跳转
                startActivity(ExerciseBookStuDetailsActivity.newIntent(this,exerciseUnitId,students,examPaperId,gradeClazzName,selectTitle,unitTitle,unitId,false));
            }

        });

        // An empty list hides the class list, shows the no-class view and uses the short tip.
        // Otherwise a new adapter replaces the old one on every result.
        exerciseBookViewModel.getListexerciseclazzsLiveData().observe(this,listexerciseclazzsBeans ->{
            View viewNoClazz = $(R.id.fl_container);
            String tip ;
            if (listexerciseclazzsBeans.size() == 0){
                    mRecyclerView.setVisibility(View.GONE);
                    viewNoClazz.setVisibility(View.VISIBLE);
                    tip = "说明：针对班级的管理，请前往 ";
            }else {
                mRecyclerView.setVisibility(View.VISIBLE);
                viewNoClazz.setVisibility(View.GONE);
                tip = "说明：仅显示本学期有学生参与听说练习的班级的记录\n针对班级的管理，请前往 ";
                // The second callback argument selects the action: 0 opens student details, and
                // any other value opens comment details. A row with an empty class id uses the
                // users already in the row. A row with an id first sets isFromOpenComment for the
                // student observer, then requests the class students.
                exerciseBookTchAdapter = new ExerciseBookTchAdapter(this, listexerciseclazzsBeans, (position, view) -> {
                    ExerciseClazzsBean exerciseClazzsBean = exerciseBookTchAdapter.getItem(position);
                    String clazzId1 = exerciseClazzsBean.getClazzId();
                    List<ExerciseClazzsBean.UserBean> users = exerciseClazzsBean.getUsers();
                    gradeClazzName = exerciseClazzsBean.getGradeClazzName();
                    if (view == 0){
                        if (TextUtils.isEmpty(clazzId1)){
                            startActivity(ExerciseBookStuDetailsActivity.newIntent(this,exerciseUnitId,users,examPaperId,gradeClazzName,selectTitle,unitTitle,unitId,true));
                        }else {
                            isFromOpenComment = false;
                            exerciseBookViewModel.listclazzstudents(clazzId1);
                        }
                    }else {
                        //跳转开启点评详情
                        if (TextUtils.isEmpty(clazzId1)){
                            startActivity(ExerciseCommentDetailsActivity.newIntent(this, exerciseUnitId,unitId, selectTitle,unitTitle,users,1,true,gradeClazzName));
                        }else {
                            isFromOpenComment = true;
                            exerciseBookViewModel.listclazzstudents(clazzId1);
                        }
                    }

                });

                mRecyclerView.setAdapter(exerciseBookTchAdapter);
            }

            // Appends the link text and colours only that part, because the span runs from
            // tip.length() to the end. With the 14-character short tip, it covers indices 14 to 20
            // of the 21-character string.
            SpannableString spannableString = new SpannableString(tip+"家校-班级管理");
            ForegroundColorSpan style1 = new ForegroundColorSpan(Color.parseColor("#37CE8D"));
            spannableString.setSpan(style1, tip.length(),spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            tvClazz.setText(spannableString);

        });

        // The duration label and the question button both come from the loaded paper. A
        // volumeStructure of 0 is rejected with a toast instead of opening the statistics test
        // screen.
        exerciseBookViewModel.getAppExamPaperLiveData().observe(this,appExamPaperBean -> {
            getTextView(R.id.tv_cost_time).setText("预计用时：" +appExamPaperBean.getExamDuration()+" 分钟");
            getTextView(R.id.tv_show_question).setOnClickListener(v ->{
                if (appExamPaperBean.getVolumeStructure() == 0){
                    showToast("试卷结构错误！");
                }else {
                    startActivity(StatisticsTestActivity.newIntent(this,appExamPaperBean,true));
                }
            });
        });

    }

    /**
     * With an empty id it picks the first unit whose selVal is "1"; otherwise it picks the unit
     * whose exerciseUnitId equals id. If nothing matches, no field or view changes.
     */
    private void showUnitInfo(String id) {
        for (int i = 0; i < unitList.size(); i++) {
            ListUnitBean.ListBean listBean = unitList.get(i);
            if (TextUtils.isEmpty(id)) {
                if ("1".equals(listBean.getSelVal())) {
                    loadInfos(listBean);
                    break;
                }
            } else {
                if (id.equals(listBean.getExerciseUnitId())){
                    loadInfos(listBean);
                    break;
                }
            }
        }
    }

    /**
     * Stores the chosen unit's fields, then starts the exam and class queries. unitBean must
     * already be set, which the unit-list observer does before calling here. The unit-picker
     * listener is attached here, so the picker only responds once a unit has loaded.
     */
    private void loadInfos(ListUnitBean.ListBean currentListBean) {

        getTextView(R.id.tv_unit_name).setText(currentListBean.getUnitName());
        getTextView(R.id.tv_subject).setText(currentListBean.getUnitTitle());
        getTextView(R.id.tv_current_unit_name).setText(currentListBean.getUnitName());
        getLinearLayout(R.id.ll_expand).setOnClickListener(this);

        selectTitle = currentListBean.getUnitName();
        unitTitle = currentListBean.getUnitTitle();
        exerciseUnitId = currentListBean.getExerciseUnitId();
        unitId = currentListBean.getUnitId();
        examPaperId = currentListBean.getExamPaperId();
        loadExamInfo();

        queryCompleteClazzs(currentListBean.getExerciseUnitId(), unitBean.getExerciseBookId(), unitBean.getGrade());

    }

    private void queryCompleteClazzs(String exerciseUnitId, String exerciseBookId, String grade) {
        exerciseBookViewModel.listexerciseclazzs(exerciseUnitId, exerciseBookId, grade);
    }

    /**
     * The question area is shown and the paper requested only when the unit has an exam paper id;
     * otherwise the area is hidden and no request is made.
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
        switch (v.getId()){
            // Lists every unit, using exerciseUnitId as the item id and passing the current
            // selectTitle to each item. On a pick, selectTitle and unitId are set from the item,
            // and showUnitInfo looks the id up by exerciseUnitId; on a match, loadInfos overwrites
            // both fields with the unit's own values.
            case R.id.ll_expand:
                List<MenuItem> items = new ArrayList<>();
                for (int i = 0; i < unitList.size(); i++) {
                    items.add(new MenuItem(unitList.get(i).getExerciseUnitId(), unitList.get(i).getUnitName(), selectTitle));
                }
                BottomMenuDialog.showDialog(this, items, (v1, position, data) -> {
                    selectTitle = data.getTitle();
                    unitId = data.getId();
                    showUnitInfo(data.getId());
                });
                break;
            case R.id.tv_copy_code:
                // The copy and its toast happen only when the clipboard service is available.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("simple text", GloableParams.getCurrUser().getInviterCode());
                if (clipboard != null){
                    clipboard.setPrimaryClip(clip);
                    showToast("复制成功！");
                }
                break;
            case R.id.tv_create_clazz:
                // Uses request code 0; onActivityResult checks only the result code.
                startActivityForResult(CreateClazzActivity2.newIntent(this),0);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 201 from the create-class screen hides the create-class button.
        if (resultCode == 201){
            tvCreateClazz.setVisibility(View.GONE);
        }
    }

    /**
     * Set after the first scan event is recorded.
     */
    private boolean isUpload;
    private BroadcastReceiver receiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Builds one user-action record, serializes it to JSON with fastjson and hands it to
     * Utils.saveActionData. The subject and event type are fixed, and the time is the current
     * epoch milliseconds as a string.
     */
    private void saveUserAction(String columnName, String columnId, String catalogName,String catalogId, String content,String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime((Calendar.getInstance().getTimeInMillis())+"");
        kvBean.setEn("button");
        String value = JSON.toJSONString(kvBean);
        Utils.saveActionData(value);
    }
}
