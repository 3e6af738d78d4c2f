/*
 * Teacher-side screen showing the self-claimed unit exercise plan for one saved textbook unit,
 * plus per-class completion. On creation it restores the saved book and unit selection, then
 * loadInfos fills the header and asks the view model for the exercise pack and the class list.
 * Observers render those results and move shared state into bookAndUnitBean. Tapping a class row
 * either opens a detail screen with the row's own users, or first fetches the class's students,
 * with isFromOpenComment choosing the target. Picking another unit (via onActivityResult) or
 * receiving the award-success local broadcast re-runs loadInfos.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice.fragment;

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
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.dialog.UnitSyncShareDialog;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.UnitSyncChooseUnitActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.UnitSyncCommentDetailsActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.UnitSyncDetailActivity;
import com.evrovo.yyb.clazz.teacher.checkpractice.UnitSyncStuDetailsActivity;
import com.evrovo.yyb.main.MainActivity;
import com.evrovo.yyb.main.profile.scan.adapter.ExerciseBookTchAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.Calendar;
import java.util.List;

public class UnitSyncExerciseReportFragment extends BaseFragment {
    private ExerciseBookViewModel exerciseBookViewModel;
    private BookAndUnitBean bookAndUnitBean;
    private ExerciseBookTchAdapter exerciseBookTchAdapter;
    /**
     * gradeClazzName keeps the tapped row's class name while the student list is fetched, so the
     * student-list observer can still pass it on.
     */
    private String gradeClazzName, selectTitle, unitTitle, unitId, homeworkGearId;
    /**
     * Set just before listclazzstudents is requested. The student-list observer reads it to open
     * the comment-details screen (true) or the student-details screen (false).
     */
    private boolean isFromOpenComment;
    private TextView tvClazz;
    private BroadcastReceiver receiver;
    private MRecyclerView mRecyclerView;

    /**
     * Arguments are an empty Bundle, and the fragment reads nothing from them. All state comes
     * from the stored selection or from activity results.
     */
    public static Fragment newInstance() {
        Fragment fragment = new UnitSyncExerciseReportFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.tch_check_unit_sync_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Scoped to this fragment, so the observers below and the request methods share one view
        // model instance.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        mRecyclerView.setNestedScrollingEnabled(false);
        $(R.id.fl_container).setOnClickListener(this);
        getTextView(R.id.tv_join_clazz2).setOnClickListener(this);
        getTextView(R.id.tv_get_exercise2).setOnClickListener(this);
        getTextView(R.id.tv_join_clazz).setOnClickListener(this);
        getTextView(R.id.tv_get_exercise).setOnClickListener(this);
        tvClazz = getTextView(R.id.tv_clazz_manager);
        tvClazz.setOnClickListener(this);
        // The app name in the tip depends on whether this is the teacher build: the associated app
        // name for the teacher app, otherwise the show name.
        String classManager = "自领练习为学生在" + (GloableParams.isIsTeacherApp() ? GloableParams.getAssociatedAppName() : GloableParams.getShowName(false)) + "APP自由领取的系统发布的单元练习计划。";
        getTextView(R.id.no_data_tips_tv).setText(classManager);
        // Saved book/unit selection as a JSON string. When it is empty, only the no-data layout
        // stays visible and no request is made.
        String unit_sync_book_select_unit = Utils.getValue(mActivity, "UNIT_SYNC_BOOK_SELECT_UNIT", "");
        if (!TextUtils.isEmpty(unit_sync_book_select_unit)) {
            try {
                // If parsing throws, the stack trace is printed, bookAndUnitBean stays unset and
                // loadInfos is skipped.
                bookAndUnitBean = JSON.parseObject(unit_sync_book_select_unit, BookAndUnitBean.class);
                loadInfos();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            getLinearLayout(R.id.ll_container).setVisibility(View.GONE);
            $(R.id.fl_no_container).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            getLinearLayout(R.id.ll_no_data).setVisibility(View.VISIBLE);
            tvClazz.setVisibility(View.GONE);
        }
        addDataObserve();
        // Each broadcast on this action re-runs loadInfos with the current bookAndUnitBean,
        // refreshing pack info and the class list.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.unit.award.success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadInfos();
            }
        };
        // Registered on the host activity's LocalBroadcastManager. It is paired with the
        // unregister in detoryViewAndThing.
        LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver, intentFilter);
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        exerciseBookViewModel.getListexerciseclazzsLiveData().observe(this, listexerciseclazzsBeans -> {
            String classManager;
            View findCachedView = $(R.id.fl_no_container);
            // An empty class list hides the recycler and shows the placeholder container. The
            // explanatory text also drops its first line.
            if (listexerciseclazzsBeans.size() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                findCachedView.setVisibility(View.VISIBLE);
                classManager = "说明：针对班级的管理，请前往 ";
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
                findCachedView.setVisibility(View.GONE);
                // A new adapter is built on every emission, so the click callback always reads
                // rows from the latest list.
                exerciseBookTchAdapter = new ExerciseBookTchAdapter(mActivity, listexerciseclazzsBeans, (position, type) -> {
                    //type 0是学生练习详情 1是点击学生完成情况
                    ExerciseClazzsBean exerciseClazzsBean = exerciseBookTchAdapter.getItem(position);
                    String clazzId = exerciseClazzsBean.getClazzId();
                    List<ExerciseClazzsBean.UserBean> users = exerciseClazzsBean.getUsers();
                    gradeClazzName = exerciseClazzsBean.getGradeClazzName();
                    // The tapped class's name is written into the shared bean before it is handed
                    // to any detail screen.
                    bookAndUnitBean.setClazzName(gradeClazzName);
                    if (type == 0) {
                        //查看作业
                        if (TextUtils.isEmpty(clazzId)) {
                            saveUserAction("自领练习(老师端)", "10051", "学生练习详情", "101113", "学生练习详情按钮", "100092");
                            //直接跳转
                            startActivity(UnitSyncStuDetailsActivity.newIntent(mActivity, users, gradeClazzName, bookAndUnitBean, true));
                        } else {
                            // The flag must be set before the request; the student-list observer
                            // reads it to choose the screen.
                            isFromOpenComment = false;
                            exerciseBookViewModel.listclazzstudents(clazzId);
                        }
                    } else {
                        //点击学生完成情况
                        if (TextUtils.isEmpty(clazzId)) {
                            saveUserAction("自领练习(老师端)", "10051", "学生完成情况", "101114", "学生完成情况按钮", "100093");
                            startActivity(UnitSyncCommentDetailsActivity.newIntent(mActivity, bookAndUnitBean, users, 1));
                        } else {
                            isFromOpenComment = true;
                            exerciseBookViewModel.listclazzstudents(clazzId);
                        }
                    }
                });
                mRecyclerView.setAdapter(exerciseBookTchAdapter);
                classManager = "说明：仅显示本学期有学生参与听说练习的班级的记录\n" + "针对班级的管理，请前往 ";
            }
            // The fixed link label is appended to the prefix so the span can start exactly where
            // the prefix ends.
            SpannableString spannableString = new SpannableString(classManager + "家校-班级管理");
            tvClazz.setVisibility(View.VISIBLE);
            // The span starts at the prefix length and ends at the total length. With the
            // 15-character empty-list prefix and the 7-character label, characters 15 to 22 are
            // coloured.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#37CE8D")), classManager.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvClazz.setText(spannableString);
        });
        exerciseBookViewModel.getClazzstudentsLiveData().observe(this, listclazzstudentsBeans -> {
            // The analytics action logged here matches the one logged on the direct path for the
            // same screen.
            if (isFromOpenComment) {
                saveUserAction("自领练习(老师端)", "10051", "学生完成情况", "101114", "学生完成情况按钮", "100093");
                startActivity(UnitSyncCommentDetailsActivity.newIntent(mActivity, bookAndUnitBean, listclazzstudentsBeans, 1));
            } else {
                saveUserAction("自领练习(老师端)", "10051", "学生练习详情", "101113", "学生练习详情按钮", "100092");
                startActivity(UnitSyncStuDetailsActivity.newIntent(mActivity, listclazzstudentsBeans, gradeClazzName, bookAndUnitBean, false));
            }
        });

        exerciseBookViewModel.getSemesterhkLiveData().observe(this, semesterhkBean -> {
            // Shows the pack summary, for example "共5大题 预计用时：10 分钟" for 5 modules and 10 minutes.
            getTextView(R.id.tv_cost_time).setText("共" + semesterhkBean.getModuleCount() + "大题 预计用时：" + semesterhkBean.getFinishTime() + " 分钟");
            // Copies the pack's id, finish time and name into the shared bean, so the detail
            // screens opened later receive them.
            bookAndUnitBean.setExerciseBookId(semesterhkBean.getId());
            bookAndUnitBean.setFinishTime(semesterhkBean.getFinishTime());
            bookAndUnitBean.setName(semesterhkBean.getName());
            // The listener is replaced on each emission, so it always opens the most recently
            // loaded pack.
            getTextView(R.id.tv_show_question).setOnClickListener(v -> {
                startActivity(UnitSyncDetailActivity.newIntent(mActivity, semesterhkBean.getId(), semesterhkBean.getName()));
            });

        });
    }

    /**
     * Requires a non-null bookAndUnitBean. It shows the content layout, fills the header labels
     * and caches the ids before issuing both requests.
     */
    private void loadInfos() {
        getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
        getLinearLayout(R.id.ll_no_data).setVisibility(View.GONE);
        getTextView(R.id.tv_version).setText(bookAndUnitBean.getBookName());
        getTextView(R.id.tv_unit_name).setText(bookAndUnitBean.getUnitName());
        getTextView(R.id.tv_subject).setText(bookAndUnitBean.getPeriodName());
        selectTitle = bookAndUnitBean.getUnitName();
        unitTitle = bookAndUnitBean.getPeriodName();
        homeworkGearId = bookAndUnitBean.getHomeworkGearId();
        unitId = bookAndUnitBean.getUnitId();
        // Runs before the class-list request. It queries the pack only when a homework gear id is
        // present.
        loadPackInfo();
        exerciseBookViewModel.listsemesterclazzs(bookAndUnitBean.getAcademicYear(), bookAndUnitBean.getFascicule(), bookAndUnitBean.getGrade(), bookAndUnitBean.getPeriodId());
    }

    private void loadPackInfo() {
        View viewById = getLinearLayout(R.id.ll_question_container);
        // With no homework gear id, the question block is hidden and no pack query is sent, so the
        // pack observer does not update for this unit.
        if (!TextUtils.isEmpty(homeworkGearId)) {
            viewById.setVisibility(View.VISIBLE);
            exerciseBookViewModel.querysemesterhk(bookAndUnitBean.getAcademicYear(), bookAndUnitBean.getFascicule(), homeworkGearId, bookAndUnitBean.getPeriodId());
        } else
            viewById.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_container:
                // Sends the current selection to the unit chooser. onActivityResult handles the
                // reply without checking the request code.
                Intent newIntent = UnitSyncChooseUnitActivity.newIntent(mActivity, bookAndUnitBean);
                startActivityForResult(newIntent, 0);
                break;
            case R.id.tv_get_exercise2:
            case R.id.tv_get_exercise:
                //去领取
                UnitSyncShareDialog.showDialog(mActivity, "我正在参加“英语—单元练习计划”，邀请你一起加入哦~。",
                        "每次10分钟，培养学习好习惯。", String.format(Constants.UNIT_SYNC_SHARE, GloableParams.getCurrUser().getInviterCode()), GloableParams.getBaseConstants().getQQShareImageUrl(), true);
                break;
            case R.id.tv_join_clazz:
            case R.id.tv_join_clazz2:
                startActivity(MainActivity.newIntent(mActivity, "1"));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selection is replaced only on RESULT_OK with data. The new bean is read from the
        // "bookUnitBean" parcelable extra, then everything is reloaded.
        if (resultCode == Activity.RESULT_OK && data != null) {
            bookAndUnitBean = data.getParcelableExtra("bookUnitBean");
            loadInfos();
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        // Logs the list-view analytics action each time the fragment becomes visible to the user.
        saveUserAction("自领练习(老师端)", "10051", "自领作业列表", "101112", "自领作业按钮", "100091");
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {
        // The null check covers teardown when the receiver was never created.
        if (null != receiver)
            LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(receiver);
    }

    /**
     * @param columName   栏目名称
     * @param columnID    栏目ID
     * @param catalogName 目录名称
     * @param catalogID   目录ID
     * @param content     关键词
     * @param contentId   关键词ID
     */
    private void saveUserAction(String columName, String columnID, String catalogName, String catalogID, String content, String contentId) {
        // Builds one analytics record with the subject fixed to "english" and the event type fixed
        // to "button". The timestamp is the current epoch milliseconds as a string.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName(columName);
        kvBean.setColumnId(columnID);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogID);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        // The record is serialized with fastjson and passed to Utils.saveActionData as a JSON
        // string.
        String jsonString = JSON.toJSONString(kvBean);
        Utils.saveActionData(jsonString);
    }
}
