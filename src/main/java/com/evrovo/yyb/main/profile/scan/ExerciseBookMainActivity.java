/*
 * Shows one unit of a student's exercise book and sends the student on to answering, to reviewing
 * a past attempt or to correcting it. The Intent supplies two ids and a scan flag. initData asks
 * the view model for the unit, and the unit observer picks one of three layouts: an empty state, a
 * start panel that loads the exam paper, or a report panel with stars, revision entry, points and
 * avatar rewards. Three things re-request the unit so the same observer redraws with fresh data: a
 * local "qrcode.submit" broadcast, a RESULT_OK from the revision screen, and the first load.
 * Button taps are logged through saveUserClick, and onDestroy logs one study session from initView
 * to destruction.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.RevisionMainActivity;
import com.evrovo.yyb.main.profile.scan.bean.ExerciseUnitBean;
import com.evrovo.yyb.main.profile.scan.presenter.ExerciseBookViewModel;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * initView fills id, unitId and the panel fields. initData and the observers it attaches read
 * them, so initView's work must be done before initData runs.
 */
public class ExerciseBookMainActivity extends BaseActivity {

    /**
     * Book-level id taken from the "id" extra. It is sent with unitId to mpexerciseunitdata, alone
     * to queryexerciseunitpro, and used as the catalog id of the report click and the content id
     * of the study log.
     */
    private String id;
    private String unitId;

    /**
     * True only when the caller passed true. It gates the one-time scan-entry click event.
     */
    private boolean isFromScan;

    private ExerciseBookViewModel exerciseBookViewModel;

    private BroadcastReceiver receiver;

    private LinearLayout llStartAnswer;
    private LinearLayout llShowReport;

    /**
     * Set after the scan-entry event is logged. The unit observer fires again on every reload, and
     * this flag stops the event from being logged a second time in the same activity.
     */
    private boolean isUpload;

    /**
     * Latest non-null unit from the view model. It stays null until the first one arrives, which
     * is why onClick's bind-teacher branch and onDestroy check it before use.
     */
    private ExerciseUnitBean exerciseUnitBean;
    /**
     * Progress data cached by the first report load. Once it is set, loadReportData skips the
     * network query and relies on the LiveData redelivering its last value.
     */
    private StaProgressDataBean staProgressDataBean;

    /**
     * Wall-clock millis taken in initView. onDestroy uses it for the study log's begin time,
     * enTime and duration.
     */
    private long eventStartTime;

    /**
     * The extra keys written here must match the keys initView reads, or the activity starts with
     * null ids and isFromScan false.
     */
    public static Intent newIntent(Context context, String id, String unitId, boolean isFromScan) {
        Intent intent = new Intent(context, ExerciseBookMainActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("unitId", unitId);
        intent.putExtra("isFromScan", isFromScan);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_book_main_activity;
    }

    @Override
    protected void initView() {
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        id = getIntent().getStringExtra("id");
        unitId = getIntent().getStringExtra("unitId");
        // Defaults to false when the extra is absent, so callers that never set it count as
        // non-scan entries.
        isFromScan = getIntent().getBooleanExtra("isFromScan", false);

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());

        llStartAnswer = getLinearLayout(R.id.ll_start_answer);
        llShowReport = getLinearLayout(R.id.ll_show_report);

        // Handled in onClick. The tap does nothing until exerciseUnitBean has been loaded.
        getTextView(R.id.tv_bind_teacher).setOnClickListener(this);

        setImageToStatus();
    }

    @Override
    protected void initData() {
        exerciseBookViewModel = new ViewModelProvider(this).get(ExerciseBookViewModel.class);

        // The request is sent before addDataObserve attaches the observers. A LiveData hands its
        // current value to a newly added observer, so a result that arrives first is still
        // delivered.
        exerciseBookViewModel.mpexerciseunitdata(id, unitId);

        addDataObserve();

        // The receiver only re-requests the same unit. After a submission elsewhere, the unit
        // observer then swaps the start panel for the report panel.
        IntentFilter filter = new IntentFilter("com.evrovo.yyb.qrcode.submit");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                exerciseBookViewModel.mpexerciseunitdata(id, unitId);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    private void addDataObserve() {
        exerciseBookViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);

        exerciseBookViewModel.getExerciseUnitLiveData().observe(this, exerciseUnitBean -> {
            // A null unit only raises a toast, so whatever panels were shown before stay as they
            // are.
            if (exerciseUnitBean == null) {
                showToast("数据异常！");
            } else {
                this.exerciseUnitBean = exerciseUnitBean;
                // Without an exam paper id there is nothing to answer or review. The empty
                // container replaces the start panel, and the method returns before the name, the
                // tracking event or any panel is set.
                if (TextUtils.isEmpty(this.exerciseUnitBean.getExamPaperId())) {
                    llStartAnswer.setVisibility(View.GONE);
                    getLinearLayout(R.id.ll_empty_container).setVisibility(View.VISIBLE);
                    return;
                }

                getTextView(R.id.tv_name).setText(this.exerciseUnitBean.getBookName());

                // Logs the scan-entry event at most once, and only for scan entries.
                if (!isUpload && isFromScan) {
                    saveUserClick(this.exerciseUnitBean.getUnitName(), unitId, "单元扫码进入次数", "100066");
                    isUpload = true;
                }

                // A non-empty update date marks the unit as completed. Completed units fill the
                // report-panel views whose ids end in 2; otherwise the start-panel views ending in
                // 1 are filled.
                if (!TextUtils.isEmpty(this.exerciseUnitBean.getUpdateDate())) {
                    // 作答完成
                    showCompleteData();

                    getTextView(R.id.tv_title2).setText(this.exerciseUnitBean.getUnitTitle());
                    getTextView(R.id.tv_unit_name2).setText(this.exerciseUnitBean.getUnitName());
                } else {
                    getTextView(R.id.tv_title1).setText(this.exerciseUnitBean.getUnitTitle());
                    getTextView(R.id.tv_unit_name1).setText(this.exerciseUnitBean.getUnitName());
                    // Starts loading the paper whose result showData observes, so the duration,
                    // preview text and start button fill in once the paper arrives.
                    exerciseBookViewModel.queryappexamPaper(this.exerciseUnitBean.getExamPaperId());
                    getTextView(R.id.tv_tips).setText(this.exerciseUnitBean.getTips());
                    showData();
                }
            }
        });
    }

    private void showData() {
        llStartAnswer.setVisibility(View.VISIBLE);
        llShowReport.setVisibility(View.GONE);
        // Only the first section and its first child are previewed. The title row is hidden when
        // that section has no name, while the child name is always written.
        exerciseBookViewModel.getAppExamPaperLiveData().observe(this, bean -> {
            if (bean == null) {
                showToast("资源异常！");
            } else {
                getTextView(R.id.tv_time).setText("预计用时：" + bean.getExamDuration() + "分钟");
                String subsectionName = bean.getData().get(0).getSubsectionName();
                String childName = bean.getData().get(0).getChildList().get(0).getChildName();
                if (TextUtils.isEmpty(subsectionName)) {
                    getLinearLayout(R.id.ll_title_container).setVisibility(View.GONE);
                } else {
                    getLinearLayout(R.id.ll_title_container).setVisibility(View.VISIBLE);
                    getTextView(R.id.tv_content_title).setText(subsectionName);
                }
                getTextView(R.id.tv_content).setText(childName);

                // The click captures this paper and the current unit, and hands both to the
                // question screen.
                getButton(R.id.btn_start).setOnClickListener(v -> {
                    saveUserClick(exerciseUnitBean.getUnitName(), unitId, "开始答题次数", "100067");
                    startActivity(ExerciseBookQuestionActivity.newIntent(this, bean, exerciseUnitBean));
                });
            }
        });
    }

    private void showCompleteData() {
        llStartAnswer.setVisibility(View.GONE);
        llShowReport.setVisibility(View.VISIBLE);
        getTextView(R.id.tv_complete_time).setText("完成时间：" + exerciseUnitBean.getUpdateDate());
        getTextView(R.id.tv_cost_time).setText("用时：" + Utils.secToTime2(exerciseUnitBean.getCostSecond()));
        // tfRate is passed as a whole-number score to showStarInfo.
        showStarInfo(exerciseUnitBean.getTfRate());

        User currUser = GloableParams.getCurrUser();
        ImageView userImageView = getImageView(R.id.user_iv);
        ImageView vipIconView = getImageView(R.id.iv_vip_icon);

        // Falls back to the bundled default avatar when the current user has no photo URL.
        if (!TextUtils.isEmpty(currUser.getPhoto())) {
            ImageLoaderUtil.getUserBitmap(this, userImageView, currUser.getPhoto());
        } else {
            userImageView.setImageResource(R.drawable.user_default);
        }


        // Gold membership is checked first, so a user flagged as both gets the gold icon.
        if (GloableParams.isIsGlodMember()) {
            vipIconView.setVisibility(View.VISIBLE);
            vipIconView.setImageResource(R.drawable.member_hj_vip_icon);
        } else if (GloableParams.isIsPtMember()) {
            vipIconView.setVisibility(View.VISIBLE);
            vipIconView.setImageResource(R.drawable.member_pt_vip_icon);
        } else {
            vipIconView.setVisibility(View.GONE);
        }

        // This click is logged with the book-level id, while the start and scan events use unitId.
        getTextView(R.id.btn_check_report).setOnClickListener(v -> {
            saveUserClick(exerciseUnitBean.getUnitName(), id, "查看练习报告点击次数", "100068");
            loadReportData();
        });

        // 显示订正练习入口
        showRevisionInfo(exerciseUnitBean.getReaded(), exerciseUnitBean.getRevisionTfRate());
        // 显示头像信息
        showHeadImageInfo(userImageView);

        // 显示老师评语
        if (exerciseUnitBean.getMark() == 1) {
            // Shown only when mark equals 1. The comment item is built once here from the unit's
            // message, points, media and names, and every tap on the row opens the comment screen
            // with that same item.
            View linearLayout = getLinearLayout(R.id.ll_comment);
            linearLayout.setVisibility(View.VISIBLE);

            HomeworkListItem item = new HomeworkListItem();
            item.setComment(exerciseUnitBean.getLeaveMessage());
            item.setPoint(exerciseUnitBean.getMarkPoint());
            item.setName(exerciseUnitBean.getUnitTitle());
            item.setUnitNames(exerciseUnitBean.getUnitName());
            item.setAudios(exerciseUnitBean.getAudios());
            item.setPics(exerciseUnitBean.getPics());

            linearLayout.setOnClickListener(v -> startActivity(ExerciseBookCommentActivity.newIntent(this, item)));
        }
    }

    private void loadReportData() {
        // Queries progress only on the first report tap. Later taps just observe again, and the
        // cached LiveData value reopens the review without a new request.
        if (null == staProgressDataBean) {
            // 查询完成信息
            exerciseBookViewModel.queryexerciseunitpro(GloableParams.getCurrUserId(), id, "");
        }
        exerciseBookViewModel.getExerciseUnitProLiveData().observe(this, staProgressDataBean -> {
            if (staProgressDataBean != null) {
                this.staProgressDataBean = staProgressDataBean;
                // Student and system answers hold one segment per question, separated by "#@", and
                // index i of each list matches question i. Java's split keeps empty inner
                // segments, so "A#@#@C" gives ["A", "", "C"]. The tf and score strings use commas
                // instead.
                String studentAnswers = staProgressDataBean.getProgress().getStudentResult();
                List<String> studentAnswerList = new ArrayList<>();
                if (!TextUtils.isEmpty(studentAnswers)) {
                    studentAnswerList.addAll(Arrays.asList(studentAnswers.split("#@")));
                }

                String answers = staProgressDataBean.getProgress().getSysResult();
                List<String> answerList = new ArrayList<>();
                if (!TextUtils.isEmpty(answers)) {
                    answerList.addAll(Arrays.asList(answers.split("#@")));
                }

                String tf = staProgressDataBean.getProgress().getTf();
                List<String> tfList = new ArrayList<>();
                if (!TextUtils.isEmpty(tf)) {
                    tfList.addAll(Arrays.asList(tf.split(",")));
                }

                String scores = staProgressDataBean.getProgress().getAnswerScore();
                List<String> scoreList = new ArrayList<>();
                if (!TextUtils.isEmpty(scores)) {
                    scoreList.addAll(Arrays.asList(scores.split(",")));
                }

                // 重构“连词成文”的用户作答信息
                for (int i = 0; i < staProgressDataBean.getQuestion().size(); i++) {
                    if ("question_type_con".equals(staProgressDataBean.getQuestion().get(i).getQuestionType()) &&
                            i < studentAnswerList.size()) {

                        String studentAnswerInfo = studentAnswerList.get(i);

                        String[] userAnswers = new String[0];
                        if (!TextUtils.isEmpty(studentAnswerInfo)) {
                            userAnswers = studentAnswerInfo.split(";");
                        }

                        String[] sysAnswers = new String[0];
                        if (i < answerList.size()) {
                            String answerInfo = answerList.get(i);
                            if (!TextUtils.isEmpty(answerInfo)) {
                                sysAnswers = answerInfo.split(";");
                            }
                        }

                        List<String> markList = new ArrayList<>();
                        // The mark list follows the system answer's length, and extra student
                        // words are ignored. For example, system "I;am;fine" against student
                        // "I;is" gives ["1", "0", "0"].
                        for (int j = 0; j < sysAnswers.length; j++) {
                            if (j < userAnswers.length) {
                                markList.add(sysAnswers[j].equals(userAnswers[j]) ? "1" : "0");
                            } else {
                                markList.add("0");
                            }
                        }

                        staProgressDataBean.getQuestion().get(i).setUserAnswers(markList);
                    }
                }

                // 转换题目信息
                AppExamPaperBean bean = new AppExamPaperBean();
                bean.setTfRate(exerciseUnitBean.getTfRate() + "");
                bean.setUpdateData(exerciseUnitBean.getUpdateDate());
                bean.setExamName(exerciseUnitBean.getUnitName());
                bean.setStudyPlanId(exerciseUnitBean.getBookId());
                bean.setPlanModuleId(exerciseUnitBean.getGrade());

                // The four split lists are passed in parallel with the questions, all indexed by
                // question position, together with the exam card and the recorded cost in seconds.
                startActivity(ExerciseBookQuestionActivity.newIntent(this, studentAnswerList, tfList,
                        answerList, scoreList, staProgressDataBean.getQuestion(), staProgressDataBean.getProgress().getExamCard(),
                        bean, staProgressDataBean.getProgress().getCostSecond(), true, null));
                return;
            }

            // Reached only when the progress result is null.
            showToast("数据异常！");
        });
    }

    private void showHeadImageInfo(ImageView userImageView) {
        // 显示积分信息
        if (exerciseUnitBean.getCumulativeSign() > 0) {
            $(R.id.fl_point).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_random_point).setText("随机奖励    " + exerciseUnitBean.getMinPoint() + "~" + exerciseUnitBean.getMaxPoint() + "积分");
            getTextView(R.id.tv_competitionNum).setText("本册累计完成" + exerciseUnitBean.getNum() + "个听说练习");
            TextView textView = getTextView(R.id.tv_to_get);
            textView.setOnClickListener(v -> {
                // The draw request is sent before the observer is attached. The LiveData's current
                // value reaches the new observer, so a result that arrives quickly is not lost.
                exerciseBookViewModel.drawexerciseunit(exerciseUnitBean.getExerciseUnitId());
                // The drawn point amount is shown in a dialog, and the button is then disabled so
                // it cannot be claimed again here. One observer only, so a second tap shows no
                // second dialog.
                exerciseBookViewModel.getSubmitExerciseLiveData().removeObservers(this);
                exerciseBookViewModel.getSubmitExerciseLiveData().observe(this, point -> {
                    ExerciseBookPointDialog.showDialog(this, point, exerciseUnitBean.getUnitName(), unitId);
                    textView.setText("已领" + point + "积分");
                    textView.setEnabled(false);
                });
            });

            // A positive stored point means the reward was claimed earlier. The button then shows
            // that amount and is greyed and disabled, whereas a fresh draw only disables it and
            // keeps its background.
            if (exerciseUnitBean.getPoint() > 0) {
                textView.setText("已领" + exerciseUnitBean.getPoint() + "积分");
                textView.setBackgroundResource(R.drawable.btn_gray_round);
                textView.setEnabled(false);
            }
        }

        // The avatar-reward row appears only when headSign equals 1, and it is hidden again if the
        // head lookup returns null.
        if (exerciseUnitBean.getHeadSign() == 1) {
            LinearLayout linearLayout = getLinearLayout(R.id.ll_user_image);
            linearLayout.setVisibility(View.VISIBLE);

            ImageView headImageView = getImageView(R.id.iv_head_image);
            TextView infoTextView = getTextView(R.id.tv_info);
            TextView headsTextView = getTextView(R.id.tv_complete_exercise);
            TextView getImageTextView = getTextView(R.id.tv_get_image);

            // 查看高阶头像
            exerciseBookViewModel.findexerciseuserhead(exerciseUnitBean.getExerciseUnitId(), exerciseUnitBean.getExerciseBookId());
            exerciseBookViewModel.getExerciseUserHeadLiveData().observe(this, bean -> {
                if (bean == null) {
                    linearLayout.setVisibility(View.GONE);
                    return;
                }

                // Status 0 means claimable and status 1 means claimed but unused. Any other status
                // is shown as already in use.
                if (bean.getStatus() == 0) {
                    // 可领取
                    infoTextView.setText("奖励高阶头像");
                    headsTextView.setText("本册累计完成" + exerciseUnitBean.getNum() + "个听说练习");
                    getImageTextView.setOnClickListener(v -> {
                        exerciseBookViewModel.drawexerciseuserhead(exerciseUnitBean.getExerciseUnitId(), exerciseUnitBean.getExerciseBookId());
                        // After a draw, the dialog reports the drawn head. Choosing to use it at
                        // once applies it; otherwise the row switches to a change-avatar button
                        // that applies the same drawn head later.
                        exerciseBookViewModel.getDrawExerciseUserheadLiveData().observe(this, drawnHead -> {
                            ExerciseBookHeadDialog
                                    .showDialog(this, 1, drawnHead,
                                            exerciseUnitBean.getUnitName(), id, useNow -> {
                                                if (useNow) {
                                                    // 去使用
                                                    exerciseBookViewModel.usehead(drawnHead.getHeadPortraitId());
                                                    // Once usehead answers, both avatar views load the
                                                    // new image, the global user's photo is replaced,
                                                    // and refreshImage tells other listeners about the
                                                    // change. The button then reads as used and stops
                                                    // taking clicks.
                                                    exerciseBookViewModel.getUseheadLiveData().observe(this, result -> {
                                                        ImageLoaderUtil.getUserBitmap(this, headImageView, drawnHead.getImage());
                                                        ImageLoaderUtil.getUserBitmap(this, userImageView, drawnHead.getImage());

                                                        User user = GloableParams.getCurrUser();
                                                        user.setPhoto(drawnHead.getImage());
                                                        GloableParams.setCurrUser(user);
                                                        refreshImage();

                                                        infoTextView.setText("已获头像");
                                                        getImageTextView.setText("已使用");
                                                        getImageTextView.setClickable(false);
                                                        headsTextView.setVisibility(View.GONE);
                                                    });
                                                } else {
                                                    // 稍后使用
                                                    ImageLoaderUtil.getUserBitmap(this, headImageView, bean.getImage());

                                                    infoTextView.setText("已获头像");
                                                    headsTextView.setVisibility(View.GONE);
                                                    getImageTextView.setText("更换头像");
                                                    getImageTextView.setOnClickListener(v2 -> {
                                                        exerciseBookViewModel.usehead(drawnHead.getHeadPortraitId());
                                                        exerciseBookViewModel.getUseheadLiveData().observe(this, result -> {
                                                            ImageLoaderUtil.getUserBitmap(this, headImageView, drawnHead.getImage());
                                                            ImageLoaderUtil.getUserBitmap(this, userImageView, drawnHead.getImage());

                                                            User user = GloableParams.getCurrUser();
                                                            user.setPhoto(drawnHead.getImage());
                                                            GloableParams.setCurrUser(user);
                                                            refreshImage();

                                                            infoTextView.setText("已获头像");
                                                            getImageTextView.setText("已使用");
                                                            getImageTextView.setClickable(false);
                                                            headsTextView.setVisibility(View.GONE);
                                                        });
                                                    });
                                                }
                                            });
                        });
                    });
                } else if (bean.getStatus() == 1) {
                    // 已领取未使用
                    ImageLoaderUtil.getUserBitmap(this, headImageView, bean.getImage());

                    infoTextView.setText("已获头像");
                    headsTextView.setVisibility(View.GONE);
                    getImageTextView.setText("更换头像");
                    // A head that is claimed but unused can be applied from here with the
                    // looked-up bean's id and image, through the same update steps as the
                    // drawn-head path.
                    getImageTextView.setOnClickListener(v -> {
                        exerciseBookViewModel.usehead(bean.getHeadPortraitId());
                        exerciseBookViewModel.getUseheadLiveData().observe(this, result -> {
                            ImageLoaderUtil.getUserBitmap(this, headImageView, bean.getImage());
                            ImageLoaderUtil.getUserBitmap(this, userImageView, bean.getImage());

                            User user = GloableParams.getCurrUser();
                            user.setPhoto(bean.getImage());
                            GloableParams.setCurrUser(user);
                            refreshImage();

                            infoTextView.setText("已获头像");
                            getImageTextView.setText("已使用");
                            getImageTextView.setClickable(false);
                            headsTextView.setVisibility(View.GONE);
                        });
                    });
                } else {
                    // 已使用
                    ImageLoaderUtil.getUserBitmap(this, headImageView, bean.getImage());

                    infoTextView.setText("已获头像");
                    getImageTextView.setText("已使用");
                    getImageTextView.setClickable(false);
                    headsTextView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Sends a local broadcast so receivers registered for "com.evrovo.image.change.success" can
     * reload the user's avatar.
     */
    private void refreshImage() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.evrovo.image.change.success"));
    }

    /**
     * Only stars two and three change. Below 60 both are empty; 60–69 gives star two half; 70–79
     * gives star two full; 80–89 gives star two full and star three half; 90 and above gives both
     * full. For example, 85 shows full then half.
     */
    private void showStarInfo(int score) {
        ImageView star2 = getImageView(R.id.iv_star_2);
        ImageView star3 = getImageView(R.id.iv_star_3);

        if (score < 60) {
            star2.setImageResource(R.drawable.newspeech_empty_star1);
            star3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 70) {
            star2.setImageResource(R.drawable.question_spoke_score_half_star);
            star3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 80) {
            star2.setImageResource(R.drawable.newicon_full_star);
            star3.setImageResource(R.drawable.newspeech_empty_star1);
        } else if (score < 90) {
            star2.setImageResource(R.drawable.newicon_full_star);
            star3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            star2.setImageResource(R.drawable.newicon_full_star);
            star3.setImageResource(R.drawable.newicon_full_star);
        }
    }

    /**
     * readed 0 hides the revision block, 1 offers the go-revision entry, and 2 shows the last
     * revision's result. Any other value leaves the layout as inflated.
     */
    private void showRevisionInfo(int readed, String revisionTfRate) {
        switch (readed) {
            case 0:
                getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                break;
            case 1:
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_go_revision).setOnClickListener(this);
                break;
            case 2:
                getLinearLayout(R.id.ll_go_revision).setVisibility(View.GONE);

                // 显示本次订正结果
                if (!TextUtils.isEmpty(revisionTfRate)) {
                    // Parses the text before the first "%". "100%" gives 100 and shows the
                    // completed panel, while "85.5%" gives 85.5 and shows the retry panel with the
                    // rate text.
                    double tf = Double.parseDouble(revisionTfRate.split("%")[0]);
                    if (tf == 100) {
                        getLinearLayout(R.id.ll_complete_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.GONE);
                        getLinearLayout(R.id.ll_complete_revision).setOnClickListener(this);
                    } else {
                        getLinearLayout(R.id.ll_again_revision).setVisibility(View.VISIBLE);
                        getLinearLayout(R.id.again_revision).setOnClickListener(this);
                        getTextView(R.id.tv_revision_tf).setText("订正正确率" + revisionTfRate + "。");
                    }
                } else {
                    getLinearLayout(R.id.ll_revision_container).setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // All three revision entries open the same revision screen with request code 0.
        // onActivityResult reloads the unit when that screen returns OK.
        switch (v.getId()) {
            case R.id.tv_go_revision:
            case R.id.ll_complete_revision:
            case R.id.again_revision:
                HomeworkListItem item = new HomeworkListItem();
                item.setCreateDate(exerciseUnitBean.getDateName());
                // The homework type is stored as a string; the other fields come straight from the
                // unit.
                item.setType(exerciseUnitBean.getHomeworkType() + "");
                item.setId(exerciseUnitBean.getExerciseUnitId());
                item.setClazzId(exerciseUnitBean.getClazzId());
                item.setBookId(exerciseUnitBean.getBookId());
                item.setName(exerciseUnitBean.getUnitTitle());

                startActivityForResult(RevisionMainActivity.newIntent(this, item, true), 0);
                break;
            case R.id.tv_bind_teacher:
                // Ignores taps before the unit has loaded, since the bind screen needs its grade,
                // book id and name.
                if (exerciseUnitBean != null) {
                    startActivity(BindTeacherActivity.newIntent(this, exerciseUnitBean.getGrade(), exerciseUnitBean.getExerciseBookId(), exerciseUnitBean.getBookName()));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the receiver added in initData, so later submit broadcasts no longer reach
        // this destroyed activity.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        // Fixed catalog and column values for the study log. Only the unit name, id, timing and
        // the global book info vary between sessions.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setCatalog("4");
        kvBean.setCatalogId("411");
        kvBean.setCatalogName("听说练习本");
        kvBean.setColumnId("411");
        kvBean.setColumnName("听说练习本");
        kvBean.setSubject("english");
        if (exerciseUnitBean != null) {
            kvBean.setContent(exerciseUnitBean.getUnitName());
        }
        kvBean.setContentId(id);
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study");
        // enTime keeps raw millis, while begin and end times are formatted as "yyyy-MM-dd
        // HH:mm:ss".
        kvBean.setEnTime(eventStartTime + "");
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }

        // If formatting throws ParseException, the stack trace is printed and this session's log
        // is not saved.
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss"));

            long endTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Whole seconds, truncated: 125,900 ms since initView gives "125".
            kvBean.setStudyTime(((int) ((endTime - eventStartTime) / 1000)) + "");

            Utils.saveActionData(JSON.toJSONString(kvBean));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable @org.jetbrains.annotations.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled revision, leaves the screen as it is without
        // reloading.
        if (resultCode == Activity.RESULT_OK) {
            exerciseBookViewModel.mpexerciseunitdata(id, unitId);
        }
    }

    /**
     * Logs a button event under a fixed column. The id argument becomes the catalog id, and
     * content and contentId carry the event label and its code.
     */
    private void saveUserClick(String catalogName, String id, String content, String contentId) {
        EventsBean.KvBean bean = new EventsBean.KvBean();
        bean.setColumnName("听说练习本(学生端)");
        bean.setColumnId("10032");
        bean.setCatalogName(catalogName);
        bean.setCatalogId(id);
        bean.setContent(content);
        bean.setContentId(contentId);
        bean.setSubject("english");
        bean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        bean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(bean));
    }
}
