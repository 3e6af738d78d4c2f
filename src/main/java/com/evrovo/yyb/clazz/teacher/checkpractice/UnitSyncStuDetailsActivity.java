/*
 * Shows a teacher the per-student results of one unit's synced practice for a class. initData
 * reads the intent extras and asks ExerciseBookViewModel to query semester data for the given
 * users. Each LiveData result then rebuilds the summary text, the completion and revision rows,
 * and the student list. Remind buttons call sendsemesterremind and remember their view in
 * remindTarget, which the remind observer restyles. Rows that open UnitNoRevisionStuActivity store
 * their button in tvCurrentStatus, which onActivityResult greys out on RESULT_OK. A local
 * broadcast triggers the same query again.
 */
package com.evrovo.yyb.clazz.teacher.checkpractice;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookAndUnitBean;
import com.evrovo.yyb.clazz.teacher.checkpractice.adapter.UnitStuDetailsAdapter;
import com.evrovo.yyb.clazz.teacher.checkpractice.model.bean.UserSemesterDataBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The layout comes from getLayoutId. initView and initData fill it in, and all later updates come
 * from the observers registered in addDataObserve.
 */
public class UnitSyncStuDetailsActivity extends BaseActivity {
    private MRecyclerView mRecyclerView;
    private BookAndUnitBean bookAndUnitBean;
    private BroadcastReceiver receiver;
    private ExerciseBookViewModel exerciseBookViewModel;
    /**
     * The student list from the intent. It is reused unchanged for every query and passed on to
     * the comment and homework screens.
     */
    private ArrayList<ExerciseClazzsBean.UserBean> users;
    private String gradeClazzName;
    private String unitName;
    private String unitTitle;
    private String unitId;
    /**
     * Picks between two layouts: the multi container with a single revision row, or the full
     * container with separate not-complete and not-revised rows.
     */
    private boolean isFromMulti;
    /**
     * The remind button whose list screen was last opened for a result. It is set before each
     * launch and is never reset to null here, so it keeps pointing at the last button stored.
     */
    private TextView tvCurrentStatus;
    /**
     * The remind button waiting for the server to confirm. sendMessage sets it, and the remind
     * observer clears it after styling; while it is null, confirmations are ignored.
     */
    private TextView remindTarget;

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_book_stu_details_activity;
    }

    /**
     * The cast needs mWaitSelectUserList to be an ArrayList at runtime; any other List type throws
     * ClassCastException here.
     */
    public static Intent newIntent(Context context, List<ExerciseClazzsBean.UserBean> mWaitSelectUserList, String gradeClazzName, BookAndUnitBean bookAndUnitBean, boolean isFromMulti) {
        Intent intent = new Intent(context, UnitSyncStuDetailsActivity.class);
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) mWaitSelectUserList);
        intent.putExtra("gradeClazzName", gradeClazzName);
        intent.putExtra("bookAndUnitBean", bookAndUnitBean);
        intent.putExtra("isFromMulti", isFromMulti);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens the question view for the whole exercise book, passing an empty second argument.
        // The super result is still returned for every item.
        if (item.getItemId() == R.id.menu_show_question) {
            startActivity(UnitSyncDetailActivity.newIntent(this, bookAndUnitBean.getExerciseBookId(), ""));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        setToolBarTitle("练习详情");
    }

    @Override
    protected void initData() {
        // bookAndUnitBean must be present in the intent, because it is dereferenced right away on
        // the lines below.
        users = getIntent().getParcelableArrayListExtra("users");
        gradeClazzName = getIntent().getStringExtra("gradeClazzName");
        bookAndUnitBean = getIntent().getParcelableExtra("bookAndUnitBean");
        unitName = bookAndUnitBean.getUnitName();
        unitId = bookAndUnitBean.getUnitId();
        unitTitle = bookAndUnitBean.getPeriodName();
        isFromMulti = getIntent().getBooleanExtra("isFromMulti", false);
        // The view model is scoped to this activity. The query runs first, and the observers that
        // render its result are attached in addDataObserve right after.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);
        exerciseBookViewModel.queryusersemesterdata(bookAndUnitBean.getAcademicYear(), bookAndUnitBean.getFascicule(), bookAndUnitBean.getHomeworkGearId(), bookAndUnitBean.getPeriodId(), users);
        addDataObserve();

        // When the award-success local broadcast arrives, the same query runs again with the same
        // arguments and refreshes the screen. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.unit.award.success");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseBookViewModel.queryusersemesterdata(bookAndUnitBean.getAcademicYear(), bookAndUnitBean.getFascicule(), bookAndUnitBean.getHomeworkGearId(), bookAndUnitBean.getPeriodId(), users);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        getTextView(R.id.tv_exercise_name).setText(gradeClazzName + " " + unitTitle);
        getTextView(R.id.tv_unit_name).setText(unitName);
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        // Handles only a confirmation for a send started by sendMessage. Clearing remindTarget
        // afterwards means a repeated emission does not restyle a button or show the toast again.
        exerciseBookViewModel.getSendexerciseunitremindLiveData().observe(this, unused -> {
            if (remindTarget == null) {
                return;
            }
            showToast("已发送提醒");
            remindTarget.setEnabled(false);
            remindTarget.setText("已提醒");
            remindTarget.setBackgroundResource(R.drawable.btn_gray_round);
            remindTarget = null;
        });
        // Each emission rebuilds the texts, the adapter and the comment listener from scratch, so
        // a refresh after the broadcast replaces the earlier state.
        exerciseBookViewModel.getUserSemesterDataLiveData().observe(this, bean -> {
            // Colors only the leading count digits. Its end index is the length of the count as
            // text, so a count of 12 gives "12人已完成" with the span covering 0 to 2.
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            getTextView(R.id.tv_totalScore).setText("预计用时 " + bookAndUnitBean.getFinishTime() + "分钟");
            getTextView(R.id.tv_avg_rate).setText(bean.getAvgTfRate() + "%");
            getTextView(R.id.tv_complete_count).setText(bean.getCompletionNum() + "人");
            if (isFromMulti) {
                getLinearLayout(R.id.ll_complete_container).setVisibility(View.GONE);
                SpannableString string = new SpannableString(bean.getCompletionNum() + "人已完成");
                string.setSpan(span, 0, String.valueOf(bean.getCompletionNum()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getTextView(R.id.tv_complete_status).setText(string);
                showMultiCompleteStatus(bean);
            } else {
                getLinearLayout(R.id.ll_complete_container).setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_multi_container).setVisibility(View.GONE);
                // For example, 12 of 30 gives "12/30人已完成" with "12" colored. getList() must be
                // non-null on this path, because size() is called on it.
                SpannableString string = new SpannableString(bean.getCompletionNum() + "/" + bean.getList().size() + "人已完成");
                string.setSpan(span, 0, String.valueOf(bean.getCompletionNum()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getTextView(R.id.tv_complete_status).setText(string);
                showCompleteState(bean);
            }
            showStuDetails(bean.getList());
            // The listener is replaced on every emission and always opens the comment screen for
            // the full user list with a fixed argument of 1.
            getButton(R.id.btn_comment).setOnClickListener(view -> {
                startActivity(UnitSyncCommentDetailsActivity.newIntent(UnitSyncStuDetailsActivity.this, bookAndUnitBean, users, 1));
            });
        });
    }

    /**
     * The click handler turns the tapped row into a HomeworkListItem and a
     * StudentHomeworkCompleteItem, then opens TeacherUnitHomeworkActivity with both.
     */
    private void showStuDetails(List<UserSemesterDataBean.ListBean> list) {
        // This inserts an empty ListBean at index 0 as the adapter's header row. It changes a
        // copy, not the list held by the delivered bean. A null list gets no header and is passed to
        // the adapter as null.
        if (list != null) {
            list = new ArrayList<>(list);
            list.add(0, new UserSemesterDataBean.ListBean());
        }
        UnitStuDetailsAdapter adapter = new UnitStuDetailsAdapter(this, list);
        adapter.setOnItemClickListener((view, position) -> {
            // The position indexes the copied list, which includes the header at index 0, so
            // adapter.getItem returns the matching row or the empty header bean.
            UserSemesterDataBean.ListBean bean = adapter.getItem(position);
            HomeworkListItem stuItem = new HomeworkListItem();
            stuItem.setComment(bean.getLeaveMessage());
            stuItem.setPoint(bean.getPoint());
            stuItem.setStudentName(bean.getStudentName());
            stuItem.setName(bookAndUnitBean.getPeriodName());
            stuItem.setClazzName(bookAndUnitBean.getClazzName());
            stuItem.setId(bean.getHomeworkId());
            stuItem.setSubjectType("english");
            // The status is "1" only when finishRate parses to exactly 100: "100.0" gives "1", and
            // "99.5" gives "0". An empty or null rate leaves the status unset, and a non-numeric
            // rate throws NumberFormatException.
            String finishRate = bean.getFinishRate();
            if (!TextUtils.isEmpty(finishRate)) {
                stuItem.setStatus(Double.parseDouble(finishRate) == 100 ? "1" : "0");
            }
            stuItem.setCompletionTime(bean.getCompletionTime());
            stuItem.setUserId(bean.getUserId());
            stuItem.setCostSecond(bean.getCostSecond());
            stuItem.setReaded(bean.getReaded());
            stuItem.setAcademicYear(bookAndUnitBean.getAcademicYear());
            stuItem.setFascicule(bookAndUnitBean.getFascicule());
            // The unit bean's gear and period ids fill the homework and holiday id fields that the
            // target screen reads.
            stuItem.setHomeworkId(bookAndUnitBean.getHomeworkGearId());
            stuItem.setHolidayId(bookAndUnitBean.getPeriodId());
            StudentHomeworkCompleteItem completeItem = new StudentHomeworkCompleteItem();
            completeItem.setMark(bean.getMark());
            completeItem.setUpMark(bean.getUpMark() + "");
            completeItem.setTfRate(bean.getTfRate());
            completeItem.setId(bean.getHomeworkId());
            completeItem.setAudios(bean.getAudios());
            completeItem.setUserId(bean.getUserId());
            completeItem.setPics(bean.getPics());
            completeItem.setStatus("1");
            // Rows with an empty or null userId do nothing. Only real navigations record the
            // analytics event.
            if (!TextUtils.isEmpty(stuItem.getUserId())) {
                saveUserAction("自领练习(老师端)", "10051", "学生完成报告", "101115", "学生完成报告按钮", "100094");
                startActivity(TeacherUnitHomeworkActivity.newIntent(UnitSyncStuDetailsActivity.this, stuItem, completeItem, users));
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Builds an event with a fixed subject and an event type of "button" and stamps it with the
     * current epoch millis as a string. It serializes the event with fastjson and hands the JSON
     * to Utils.saveActionData.
     */
    private void saveUserAction(String columnName, String columnId, String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        kvBean.setEnTime(timeInMillis + "");
        kvBean.setEn("button");
        String json = JSON.toJSONString(kvBean);
        Utils.saveActionData(json);
    }

    /**
     * The multi container is shown only when noRevisionUsers is non-null. Tapping the count opens
     * the not-revised list and passes whether the remind button currently reads "已提醒".
     */
    private void showMultiCompleteStatus(UserSemesterDataBean bean) {
        if (bean.getNoRevisionUsers() != null) {
            TextView tvRemind = getTextView(R.id.tv_remind);
            getLinearLayout(R.id.ll_multi_container).setVisibility(View.VISIBLE);
            TextView tvRevisionCount = getTextView(R.id.tv_revision_count);
            tvRevisionCount.setText(bean.getNoRevisionUsers().size() + "人未订正");
            tvRevisionCount.setOnClickListener(v -> {
                String remind = tvRemind.getText().toString();
                tvCurrentStatus = tvRemind;
                startActivityForResult(UnitNoRevisionStuActivity.newIntent(this, bean.getNoRevisionUsers(), bean.getNoRemindUserIds(), "2", bean.getErrorClazzId(), "已提醒".equals(remind), true, bookAndUnitBean), 0);
            });
            //根据有无未提醒id
            if (bean.getNoRemindUserIds() != null) {
                // Non-null noRemindUserIds makes the button an active blue reminder. The else
                // branch shows the grey reminded look but leaves the button enabled and sets no
                // new listener.
                tvRemind.setEnabled(true);
                tvRemind.setText("提醒");
                tvRemind.setBackgroundResource(R.drawable.btn_blue_button);
                tvRemind.setOnClickListener(v -> {
                    sendMessage(tvRemind, bean.getNoRemindUserIds(), "2");
                });
            } else {//已提醒
                tvRemind.setEnabled(true);
                tvRemind.setText("已提醒");
                tvRemind.setBackgroundResource(R.drawable.btn_gray_round);
            }
        } else {
            getLinearLayout(R.id.ll_multi_container).setVisibility(View.GONE);
        }
    }

    /**
     * Records the view first, so the observer knows which button to restyle once the send is
     * confirmed. The sender name is the current user's nickname.
     */
    private void sendMessage(TextView view, List<String> ids, String type) {
        remindTarget = view;
        exerciseBookViewModel.sendsemesterremind(
                bookAndUnitBean.getAcademicYear(),
                bookAndUnitBean.getFascicule(),
                bookAndUnitBean.getHomeworkGearId(),
                bookAndUnitBean.getPeriodId(),
                ids,
                GloableParams.getCurrUser().getNickName(),
                bookAndUnitBean.getName(),
                type);
    }

    /**
     * Both counts default to 0 when their user lists are null. The not-complete row has no remind
     * button; its message view is hidden, and the row only opens the list with type "1".
     */
    private void showCompleteState(UserSemesterDataBean bean) {
        int count = 0;
        if (bean.getNoCompleteUsers() != null) {
            count = bean.getNoCompleteUsers().size();
        }
        getTextView(R.id.tv_not_complete).setText("未完成         " + count + "人");
        getTextView(R.id.tv_send_message1).setVisibility(View.INVISIBLE);
        getLinearLayout(R.id.ll_no_complete_details).setOnClickListener(v -> {
            startActivityForResult(UnitNoRevisionStuActivity.newIntent(this, bean.getNoCompleteUsers(), bean.getNoCompleteUserIds(), "1", bean.getErrorClazzId(), false, false, bookAndUnitBean), 0);
        });
        int countNoRevision = 0;
        if (bean.getNoRevisionUsers() != null) {
            countNoRevision = bean.getNoRevisionUsers().size();
        }
        getTextView(R.id.tv_no_revision).setText("未订正         " + countNoRevision + "人");
        TextView tvRemind = getTextView(R.id.tv_send_message2);
        // There are three cases. With ids to remind, the button is active and the row opens the
        // list. With no ids and zero not-revised users, the button and arrow are hidden and no row
        // listener is set. Otherwise the button shows a disabled reminded state, and the row opens
        // the list with the reminded flag true.
        if (bean.getNoRemindUserIds() != null) {
            tvRemind.setEnabled(true);
            tvRemind.setText("提醒");
            tvRemind.setBackgroundResource(R.drawable.btn_blue_button);
            tvRemind.setOnClickListener(v -> {
                sendMessage(tvRemind, bean.getNoRemindUserIds(), "2");
            });
            getLinearLayout(R.id.ll_no_revision).setOnClickListener(v -> {
                String remind = tvRemind.getText().toString();
                tvCurrentStatus = tvRemind;
                startActivityForResult(UnitNoRevisionStuActivity.newIntent(this, bean.getNoRevisionUsers(), bean.getNoRemindUserIds(), "2", bean.getErrorClazzId(), "已提醒".equals(remind), true, bookAndUnitBean), 0);
            });
        } else if (countNoRevision == 0) {
            tvRemind.setVisibility(View.INVISIBLE);
            getImageView(R.id.iv_no_revision).setVisibility(View.GONE);
        } else {
            tvRemind.setVisibility(View.VISIBLE);
            tvRemind.setEnabled(false);
            tvRemind.setText("已提醒");
            tvRemind.setBackgroundResource(R.drawable.btn_gray_round);
            getLinearLayout(R.id.ll_no_revision).setOnClickListener(v -> {
                tvCurrentStatus = tvRemind;
                startActivityForResult(UnitNoRevisionStuActivity.newIntent(this, bean.getNoRevisionUsers(), bean.getNoRemindUserIds(), "2", bean.getErrorClazzId(), true, true, bookAndUnitBean), 0);
            });
        }
    }

    /**
     * requestCode is not checked, and every launch here uses 0. Any RESULT_OK restyles
     * tvCurrentStatus. The not-complete launch does not set that field, so its result affects
     * whichever button was stored earlier, if one was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (tvCurrentStatus != null) {
                tvCurrentStatus.setEnabled(false);
                tvCurrentStatus.setText("已提醒");
                tvCurrentStatus.setBackgroundResource(R.drawable.btn_gray_round);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers the case where the activity is destroyed before initData created the
        // receiver.
        if (receiver != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }
}
