/*
 * Shows the practice results of one exercise unit for a class: summary numbers, completion and
 * revision status with remind buttons, and a tappable list of students. newIntent packs the extras
 * that initData reads back; initData then asks the view model for the practice data and registers
 * observers in addDataObserve, which do all the rendering. A tap on a student row queries that
 * student's progress, and its observer splits the answer strings and opens the per-question
 * report. The fields remindTarget and tvCurrentStatus remember which remind button to grey out
 * once a send succeeds or a student-list screen returns RESULT_OK. currentStuName and
 * currentStuUserId carry the tapped student into that progress observer.
 */
package com.evrovo.yyb.main.profile.scan;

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
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.StatisticsTestActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.adapter.StuDetailsAdapter;
import com.evrovo.yyb.main.profile.scan.bean.CommentParamsBean;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseClazzsBean;
import com.evrovo.yyb.main.profile.scan.bean.PracticedataBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 练习详情表
 */

public class ExerciseBookStuDetailsActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;

    private ExerciseBookViewModel exerciseBookViewModel;

    /**
     * Filled from the intent in initData; passed on to view-model queries, child screens and
     * analytics events.
     */
    private String exerciseUnitId;
    private String examPaperId;
    private String gradeClazzName;
    private String unitId;
    private String unitName;
    private String unitTitle;
    /**
     * Overwritten on every student-row tap and read later by the progress observer to title the
     * report and fill the comment parameters.
     */
    private String currentStuUserId;
    private String currentStuName;
    private boolean isFromMulti;//判断是否是单元练习，还是多单元合并的练习

    /**
     * The remind button whose student-list screen was opened last; onActivityResult greys it out
     * on RESULT_OK and never clears it.
     */
    private TextView tvCurrentStatus;
    /**
     * Button whose remind request is in flight; the remind observer greys it and then sets it back
     * to null, so an emission with no new tap changes nothing.
     */
    private TextView remindTarget;

    /**
     * Students from the intent; sent with the practice-data query and handed on to the comment
     * screens.
     */
    private ArrayList<ExerciseClazzsBean.UserBean> users;

    /**
     * The keys written here must match the getXxxExtra keys in initData. The users list is cast to
     * ArrayList, so callers must pass an ArrayList, or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context,
                                   String exerciseUnitId,
                                   List<ExerciseClazzsBean.UserBean> users,
                                   String examPaperId,
                                   String gradeClazzName,
                                   String unitName,
                                   String unitTitle,
                                   String unitId,
                                   boolean isFromMulti) {
        Intent intent = new Intent(context, ExerciseBookStuDetailsActivity.class);
        intent.putExtra("exerciseUnitId", exerciseUnitId);
        intent.putParcelableArrayListExtra("users", (ArrayList<? extends Parcelable>) users);
        intent.putExtra("examPaperId", examPaperId);
        intent.putExtra("gradeClazzName", gradeClazzName);
        intent.putExtra("unitName", unitName);
        intent.putExtra("unitTitle", unitTitle);
        intent.putExtra("unitId", unitId);
        intent.putExtra("isFromMulti", isFromMulti);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_book_stu_details_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        setToolBarTitle("练习详情");
    }

    @Override
    protected void initData() {
        // Extras are read before the view model is created, because the first query and the header
        // texts need them.
        exerciseUnitId = getIntent().getStringExtra("exerciseUnitId");
        examPaperId = getIntent().getStringExtra("examPaperId");
        gradeClazzName = getIntent().getStringExtra("gradeClazzName");
        unitName = getIntent().getStringExtra("unitName");
        unitId = getIntent().getStringExtra("unitId");
        unitTitle = getIntent().getStringExtra("unitTitle");
        // A missing extra gives false, which selects the single-unit layout.
        isFromMulti = getIntent().getBooleanExtra("isFromMulti", false);
        users = getIntent().getParcelableArrayListExtra("users");

        // A provider scoped to this activity returns the same view model instance while the
        // activity is alive, including across configuration changes.
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        // Starts the load; LiveData hands the latest value to observers registered afterwards, so
        // registering them after this call still delivers the result.
        exerciseBookViewModel.querybkpracticedata(exerciseUnitId, users);

        addDataObserve();

        // Registered on the local broadcast manager and kept in a field so that onDestroy can
        // unregister it.
        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.qrcode.submit");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        // Class name and unit title are joined with one space, e.g. "ClassA" and "Unit 3" give
        // "ClassA Unit 3".
        getTextView(R.id.tv_exercise_name).setText(gradeClazzName + " " + unitTitle);
        getTextView(R.id.tv_unit_name).setText(unitName);

        // Records a view event through saveUserAction; the column and content codes are passed
        // through unchanged.
        saveUserAction("听说练习本(老师端)", "10033", unitName, unitId, "班级详情点击查看次数", "100075");
    }

    private void addDataObserve() {

        // The same loading flag also blocks student-row taps in showStuDetails.
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);

        exerciseBookViewModel.getSendexerciseunitremindLiveData().observe(this, bean -> {
            // A null target means no remind was started from this screen, so the emission is
            // ignored.
            if (remindTarget == null) {
                return;
            }
            showToast("已发送提醒");
            remindTarget.setEnabled(false);
            remindTarget.setText("已提醒");
            remindTarget.setBackgroundResource(R.drawable.btn_gray_round);
            remindTarget = null;
        });

        exerciseBookViewModel.getPracticedataLiveData().observe(this, practicedataBean -> {
            // The span runs from index 3, just after the three-character prefix "总分：", to the end
            // of the score. For a total of 85 the text is "总分：85分", the span covers indices 3 to
            // 5, and only "85" is coloured.
            SpannableString ss = new SpannableString("总分：" + practicedataBean.getTotalScore() + "分");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FE6D50"));
            ss.setSpan(colorSpan, 3, ("总分：" + practicedataBean.getTotalScore()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            getTextView(R.id.tv_totalScore).setText(ss);
            getTextView(R.id.tv_const_time).setText("时长：" + practicedataBean.getExamDuration() + "分钟");
            getTextView(R.id.tv_avg_rate).setText(practicedataBean.getAvgTfRate() + "%");
            getTextView(R.id.tv_complete_count).setText(practicedataBean.getCompletionNum() + "人");

            if (isFromMulti) { //如果是多单元合并的练习
                // The combined layout hides the separate not-complete and not-revised rows;
                // showMultiCompleteStatus decides whether the combined row appears.
                getLinearLayout(R.id.ll_complete_container).setVisibility(View.GONE);
                SpannableString ss1 = new SpannableString(practicedataBean.getCompletionNum() + "人已完成");
                // Only the leading count is coloured, e.g. 7 gives "7人已完成" with just "7" in
                // colour. The same span object is reused from the total-score text.
                ss1.setSpan(colorSpan, 0, String.valueOf(practicedataBean.getCompletionNum()).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getTextView(R.id.tv_complete_status).setText(ss1);
                showMultiCompleteStatus(practicedataBean);
            } else {
                getLinearLayout(R.id.ll_complete_container).setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_multi_container).setVisibility(View.GONE);
                // The "/N" total is the list's size; showStuDetails puts its extra row in a copy.
                // Example: 12 done out of 30 shows "12/30人已完成", with only "12" coloured.
                SpannableString ss1 = new SpannableString(practicedataBean.getCompletionNum() + "/" +
                        (practicedataBean.getList().size())
                        + "人已完成");
                ss1.setSpan(colorSpan, 0, String.valueOf(practicedataBean.getCompletionNum()).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                getTextView(R.id.tv_complete_status).setText(ss1);
                showCompleteState(practicedataBean);
            }

            showStuDetails(practicedataBean.getList());

            // The listener is set again on every emission, so it always uses the current field
            // values.
            getButton(R.id.btn_comment).setOnClickListener(v -> {
                startActivity(ExerciseCommentDetailsActivity.newIntent(this, exerciseUnitId,
                        unitId, unitName, unitTitle, users, 1, isFromMulti, gradeClazzName));
            });
        });

        exerciseBookViewModel.getAppExamPaperLiveData().observe(this, appExamPaperBean -> {
            // A volume structure of 0 shows an error toast and opens nothing; any other value
            // opens the statistics screen with this paper.
            if (appExamPaperBean.getVolumeStructure() == 0) {
                showToast("试卷结构错误！");
            } else {
                startActivity(StatisticsTestActivity.newIntent(this, appExamPaperBean, true));
            }
        });

        exerciseBookViewModel.getExerciseUnitProLiveData().observe(this, exerciseUnitProBean -> {
            if (exerciseUnitProBean != null) {

                // Each progress string becomes a list: answers are split on "#@", and per-question
                // marks and answer scores are split on ",". A null or empty string gives an empty
                // list. A string without the separator gives a one-element list. String.split
                // drops trailing empty parts, so "A#@B#@" gives [A, B].
                String studentAnswers = exerciseUnitProBean.getProgress().getStudentResult();
                List<String> studentListAnswers = new ArrayList<>();
                if (!TextUtils.isEmpty(studentAnswers)) {
                    if (studentAnswers.contains("#@")) {
                        studentListAnswers.addAll(Arrays.asList(studentAnswers.split("#@")));
                    } else {
                        studentListAnswers.add(studentAnswers);
                    }
                }

                String sysAnswers = exerciseUnitProBean.getProgress().getSysResult();
                List<String> sysListAnswers = new ArrayList<>();
                if (!TextUtils.isEmpty(sysAnswers)) {
                    if (sysAnswers.contains("#@")) {
                        sysListAnswers.addAll(Arrays.asList(sysAnswers.split("#@")));
                    } else {
                        sysListAnswers.add(sysAnswers);
                    }
                }

                String tfs = exerciseUnitProBean.getProgress().getTf(); //每题的题目得分情况
                List<String> tfLists = new ArrayList<>();
                if (!TextUtils.isEmpty(tfs)) {
                    if (tfs.contains(",")) {
                        tfLists.addAll(Arrays.asList(tfs.split(",")));
                    } else {
                        tfLists.add(tfs);
                    }
                }

                String answerScores = exerciseUnitProBean.getProgress().getAnswerScore();
                List<String> answerScoresLists = new ArrayList<>();
                if (!TextUtils.isEmpty(answerScores)) {
                    if (answerScores.contains(",")) {
                        answerScoresLists.addAll(Arrays.asList(answerScores.split(",")));
                    } else {
                        answerScoresLists.add(answerScores);
                    }
                }

                //单独处理主观题 userAnswers是在详情中展示学生答案
                for (int i = 0; i < exerciseUnitProBean.getQuestion().size(); i++) {
                    if ("question_type_con".equals(exerciseUnitProBean.getQuestion().get(i).getQuestionType())) {
                        if (i < studentListAnswers.size()) {
                            String stuAnwser = studentListAnswers.get(i);
                            // An empty student answer leaves zero blanks, so every blank of that
                            // question is marked "0".
                            String[] stuAnswserList = new String[]{};
                            if (!TextUtils.isEmpty(stuAnwser)) {
                                stuAnswserList = stuAnwser.split(";");
                            }


                            String sysAnswer = "";
                            String[] sysAnswerList = new String[]{};
                            if (i < sysListAnswers.size()) {
                                sysAnswer = sysListAnswers.get(i);
                                if (!TextUtils.isEmpty(sysAnswer)) {
                                    sysAnswerList = sysAnswer.split(";");
                                }
                            }
                            List<String> userAnswers = new ArrayList<>();

                            // The loop runs over the system blanks, so extra student blanks are
                            // ignored and missing ones count as "0". For example, system "a;b;c"
                            // and student "a;x" give ["1","0","0"]. The match is an exact,
                            // case-sensitive String.equals.
                            for (int j = 0; j < sysAnswerList.length; j++) {
                                if (j < stuAnswserList.length) {
                                    String result = "0";
                                    if (sysAnswerList[j].equals(stuAnswserList[j])) {
                                        result = "1";
                                    }
                                    userAnswers.add(result);
                                } else {
                                    userAnswers.add("0");
                                }
                            }
                            exerciseUnitProBean.getQuestion().get(i).setUserAnswers(userAnswers);
                        }
                    }

                }

                // Header for the report screen; numeric rate and score are turned into strings by
                // concatenation with "".
                AppExamPaperBean appExamPaper = new AppExamPaperBean();
                appExamPaper.setTfRate("" + exerciseUnitProBean.getProgress().getTfRate());
                appExamPaper.setScore("" + exerciseUnitProBean.getProgress().getScore());
                appExamPaper.setUpdateData(exerciseUnitProBean.getProgress().getCreateDate());
                appExamPaper.setExamName(unitName + unitTitle);
                // A mark object from the server is used as it is; otherwise the screen's current
                // context, including the last tapped student, is serialized with fastjson into
                // obj.
                if (exerciseUnitProBean.getMarkObj() != null) {
                    appExamPaper.setMarkObj(exerciseUnitProBean.getMarkObj());
                } else {
                    CommentParamsBean paramsBean = new CommentParamsBean();
                    paramsBean.setCurrentStuUserId(currentStuUserId);
                    paramsBean.setExerciseUnitId(exerciseUnitId);
                    paramsBean.setUnitId(unitId);
                    paramsBean.setUnitName(unitName);
                    paramsBean.setUnitTitle(unitTitle);
                    paramsBean.setUsers(users);
                    paramsBean.setFromMulti(isFromMulti);
                    paramsBean.setGradeClazzName(gradeClazzName);
                    appExamPaper.setObj(JSON.toJSONString(paramsBean));
                }
                // The combined layout titles the report with the student name only; the
                // single-unit one prefixes the class, e.g. "ClassA-StudentB".
                if (isFromMulti) {
                    appExamPaper.setTitleName(currentStuName);
                } else {
                    appExamPaper.setTitleName(gradeClazzName + "-" + currentStuName);
                }
                startActivity(ExerciseBookQuestionActivity.newIntent(this, studentListAnswers,
                        tfLists, sysListAnswers,answerScoresLists,
                        exerciseUnitProBean.getQuestion(),
                        exerciseUnitProBean.getProgress().getExamCard(),
                        appExamPaper,
                        exerciseUnitProBean.getProgress().getCostSecond(),
                        true, null));

                saveUserAction("听说练习本(老师端)", "10033", unitName, unitId, "单学生报告点击查看次数", "100076");
            } else {
                // A null progress bean only shows an error toast.
                showToast("数据异常！");
            }
        });
    }

    /**
     * Builds a new adapter each time practice data arrives, replacing the previous one. A null
     * list reaches the adapter as null, without the added row.
     */
    private void showStuDetails(List<PracticedataBean.ListBean> list) {
        if (list != null) {
            // Puts an empty ListBean at index 0 of a copy of the list received from the server.
            // The adapter shows every row, including this one.
            list = new ArrayList<>(list);
            list.add(0, new PracticedataBean.ListBean());
        }
        StuDetailsAdapter adapter = new StuDetailsAdapter(this, list);
        adapter.setOnItemClickListener((view, position) -> {
            // A tap while a query is pending is ignored, so the report belongs to the student named.
            if (Boolean.TRUE.equals(exerciseBookViewModel.getUC().getIsLoading().getValue())) return;
            // A row whose user ID is null or empty starts no query, but it still overwrites
            // currentStuName and currentStuUserId.
            PracticedataBean.ListBean listBean = adapter.getItem(position);
            currentStuName = listBean.getStudentName();
            currentStuUserId = listBean.getUserId();
            if (!TextUtils.isEmpty(listBean.getUserId())) {
                // The reply comes back through the progress observer in addDataObserve, which
                // opens the student's report.
                exerciseBookViewModel.queryexerciseunitpro(listBean.getUserId(), exerciseUnitId, GloableParams.getCurrUserId());
            }
        });
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The combined row is shown only when the not-revised list is non-null, and its count is that
     * list's size. When remind IDs are present the button is an active blue "提醒" that sends with
     * status "2"; when they are null it reads "已提醒" in grey.
     */
    private void showMultiCompleteStatus(PracticedataBean practicedataBean) {
        if (practicedataBean.getNoRevisionUsers() != null) {
            TextView tvRemind = getTextView(R.id.tv_remind);
            getLinearLayout(R.id.ll_multi_container).setVisibility(View.VISIBLE);
            TextView tvRevisionCount = getTextView(R.id.tv_revision_count);
            tvRevisionCount.setText(practicedataBean.getNoRevisionUsers().size() + "人未订正");
            tvRevisionCount.setOnClickListener(v -> {
                // The text is read at tap time, so the list screen learns whether a reminder was
                // already sent, and this button is recorded as the one onActivityResult greys out.
                String text = tvRemind.getText().toString();
                tvCurrentStatus = tvRemind;
                startActivityForResult(ExerciseNoRevisionStuActivity.newIntent(this,
                        practicedataBean.getNoRevisionUsers(),
                        practicedataBean.getNoRemindUserIds(),
                        exerciseUnitId,
                        unitId,
                        unitName,
                        "2",
                        practicedataBean.getErrorClazzId(),
                        "已提醒".equals(text), true), 0);
            });
            if (practicedataBean.getNoRemindUserIds() != null) {
                tvRemind.setEnabled(true);
                tvRemind.setText("提醒");
                tvRemind.setBackgroundResource(R.drawable.btn_blue_button);
                tvRemind.setOnClickListener(view -> {
                    sendMessage(tvRemind, practicedataBean.getNoRemindUserIds(), "2");
                });
            } else {
                tvRemind.setEnabled(true);
                tvRemind.setText("已提醒");
                tvRemind.setBackgroundResource(R.drawable.btn_gray_round);

            }
        } else {
            getLinearLayout(R.id.ll_multi_container).setVisibility(View.GONE);
        }
    }

    /**
     * Records a click event, remembers the button for the remind observer, then asks the view
     * model to send. The sender nickname is read from the global current user at that moment. Only
     * one button is tracked: a second remind tapped before the first reply arrives replaces the
     * target.
     */
    private void sendMessage(TextView tvSendMessage, List<String> userIds, String status) {
        saveUserAction("听说练习本(老师端)", "10033", unitName, unitId, "提醒按钮点击次数", "100077");
        remindTarget = tvSendMessage;
        exerciseBookViewModel.sendexerciseunitremind(exerciseUnitId, unitId,
                userIds, GloableParams.getCurrUser().getNickName(), unitName, status);
    }

    /**
     * Fills the separate not-complete and not-revised rows, each by the same three cases. If
     * remind IDs are present, the button is an active blue "提醒" and the row opens the list with a
     * flag taken from the button text. If the IDs are null and the count is 0, the button is
     * invisible, the row's image is gone and no row listener is set. If the IDs are null and the
     * count is above 0, the button is a disabled grey "已提醒" and the row opens the list with the
     * reminded flag set to true.
     */
    private void showCompleteState(PracticedataBean practicedataBean) {
        // A null user list counts as 0 people.
        int noCompleteUserSize = 0;
        if (practicedataBean.getNoCompleteUsers() != null) {
            noCompleteUserSize = practicedataBean.getNoCompleteUsers().size();
        }

        // A fixed run of spaces separates label and count, e.g. 4 gives "未完成         4人".
        getTextView(R.id.tv_not_complete).setText("未完成         " + noCompleteUserSize + "人");

        TextView tvSendMessage1 = getTextView(R.id.tv_send_message1);

        if (practicedataBean.getNoCompleteUserIds() != null) {
            tvSendMessage1.setEnabled(true);
            tvSendMessage1.setText("提醒");
            tvSendMessage1.setBackgroundResource(R.drawable.btn_blue_button);
            tvSendMessage1.setOnClickListener(v -> {
                sendMessage(tvSendMessage1, practicedataBean.getNoCompleteUserIds(), "1");
            });
            getLinearLayout(R.id.ll_no_complete_details).setOnClickListener(v -> {
                String text = tvSendMessage1.getText().toString();
                tvCurrentStatus = tvSendMessage1;
                // Not-complete lists are opened with status "1" and false as the last argument;
                // the not-revised rows use "2" and true.
                startActivityForResult(ExerciseNoRevisionStuActivity.newIntent(this,
                        practicedataBean.getNoCompleteUsers(),
                        practicedataBean.getNoCompleteUserIds(),
                        exerciseUnitId,
                        unitId,
                        unitName,
                        "1",
                        practicedataBean.getErrorClazzId(),
                        "已提醒".equals(text),
                        false), 0);
            });

        } else {
            // With nobody left and no IDs there is nothing to remind, so the button stays in the
            // layout but is not shown.
            if (noCompleteUserSize == 0) {
                tvSendMessage1.setVisibility(View.INVISIBLE);
                getImageView(R.id.iv_no_complete).setVisibility(View.GONE);
            } else {
                tvSendMessage1.setVisibility(View.VISIBLE);
                tvSendMessage1.setEnabled(false);
                tvSendMessage1.setText("已提醒");
                tvSendMessage1.setBackgroundResource(R.drawable.btn_gray_round);
                getLinearLayout(R.id.ll_no_complete_details).setOnClickListener(v -> {
                    tvCurrentStatus = tvSendMessage1;
                    startActivityForResult(ExerciseNoRevisionStuActivity.newIntent(this,
                            practicedataBean.getNoCompleteUsers(),
                            practicedataBean.getNoCompleteUserIds(),
                            exerciseUnitId,
                            unitId,
                            unitName,
                            "1",
                            practicedataBean.getErrorClazzId(),
                            true, false), 0);
                });
            }
        }

        // Same null-safe count as above, taken from the not-revised list.
        int revisionCount = 0;
        if (practicedataBean.getNoRevisionUsers() != null) {
            revisionCount = practicedataBean.getNoRevisionUsers().size();
        }

        getTextView(R.id.tv_no_revision).setText("未订正         " + revisionCount + "人");
        TextView tvSendMessage2 = getTextView(R.id.tv_send_message2);

        if (practicedataBean.getNoRemindUserIds() != null) {
            tvSendMessage2.setEnabled(true);
            tvSendMessage2.setText("提醒");
            tvSendMessage2.setBackgroundResource(R.drawable.btn_blue_button);
            tvSendMessage2.setOnClickListener(v -> {
                sendMessage(tvSendMessage2, practicedataBean.getNoRemindUserIds(), "2");
            });
            getLinearLayout(R.id.ll_no_revision).setOnClickListener(v -> {
                String text = tvSendMessage2.getText().toString();
                tvCurrentStatus = tvSendMessage2;
                startActivityForResult(ExerciseNoRevisionStuActivity.newIntent(this,
                        practicedataBean.getNoRevisionUsers(),
                        practicedataBean.getNoRemindUserIds(),
                        exerciseUnitId,
                        unitId,
                        unitName,
                        "2",
                        practicedataBean.getErrorClazzId(),
                        "已提醒".equals(text), true), 0);
            });
        } else {
            // Mirrors the not-complete case: a zero count hides the button and the row image, and
            // a positive count shows a disabled grey button.
            if (revisionCount == 0) {
                tvSendMessage2.setVisibility(View.INVISIBLE);
                getImageView(R.id.iv_no_revision).setVisibility(View.GONE);
            } else {
                tvSendMessage2.setVisibility(View.VISIBLE);
                tvSendMessage2.setEnabled(false);
                tvSendMessage2.setText("已提醒");
                tvSendMessage2.setBackgroundResource(R.drawable.btn_gray_round);
                getLinearLayout(R.id.ll_no_revision).setOnClickListener(v -> {
                    tvCurrentStatus = tvSendMessage2;
                    startActivityForResult(ExerciseNoRevisionStuActivity.newIntent(this,
                            practicedataBean.getNoRevisionUsers(),
                            practicedataBean.getNoRemindUserIds(),
                            exerciseUnitId,
                            unitId,
                            unitName,
                            "2",
                            practicedataBean.getErrorClazzId(),
                            true, true), 0);
                });
            }
        }

    }

    /**
     * Assigned in initData; onDestroy checks it for null before unregistering.
     */
    private BroadcastReceiver receiver;


    /**
     * Any RESULT_OK greys out the last-recorded button, whatever the request code; every list
     * screen here is started with request code 0. Other result codes leave the button unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (tvCurrentStatus != null) {
                tvCurrentStatus.setEnabled(false);
                tvCurrentStatus.setText("已提醒");
                tvCurrentStatus.setBackgroundResource(R.drawable.btn_gray_round);
            }
        }
    }

    /**
     * Returning true makes the inflated menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_question_show, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the show-question item starts the exam-paper query; its result arrives in the
        // exam-paper observer. Every item still falls through to super.
        if (item.getItemId() == R.id.menu_show_question) {
            exerciseBookViewModel.queryappexamPaper(examPaperId);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Packs an analytics event with the fixed subject "english" and type "button", plus the
     * current time in epoch milliseconds as a string. It serializes the event with fastjson and
     * passes the JSON string to Utils.saveActionData.
     */
    private void saveUserAction(String columnName, String columnId, String catalogName, String catalogId, String content, String contentId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName(columnName);
        kvBean.setColumnId(columnId);
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime("" + Calendar.getInstance().getTimeInMillis());
        kvBean.setEn("button");
        String finalEvent = JSON.toJSONString(kvBean);
        Utils.saveActionData(finalEvent);
    }

}
