/*
 * Student practice report screen, built only from the extras that newIntent packs and initView
 * unpacks. initView fills the header, total-score ring and view references, then either shows the
 * teacher's comment (mark 1) or offers award and redo actions. initData needs those references: it
 * creates the presenter, writes the score and question count, and builds the answer-sheet grid.
 * Redo confirms in a dialog and then calls the presenter. Leaving by back, home, award or a
 * successful redo goes through exit, which closes this screen and the stage-test screen together.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CircleProgressView;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.clazz.teacher.homeworkreport.AwardFinishActivity;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 随堂练习报告页面（学生）
 */

public class CheckStuStageReportActivity extends BaseActivity<ZzyPresenter> implements IzzyView {

    public static final int GOTO_QUESTION_POSITION = 0x00a0;

    /**
     * 定义由答题卡页面传回的题目位置信息
     */
    public static final int SELECT_QUESTION = 0x235;


    /**
     * 题目总数
     */
    private int questionCount;

    /**
     * 题号列表
     */
    private MRecyclerView mRecyclerView1;

    /**
     * 环形进度条
     */
    private CircleProgressView circleProgressView;
    /**
     * Filled in initData from questionCount, so it must be bound in initView first.
     */
    private TextView tvQuestionTotal;
    private TextView tvLevel;
    private TextView tvScore;

    /**
     * Upper bound of the score ring; the ring's progress is the parsed score.
     */
    private int totalScore;
    /**
     * Raw score string from the caller; it may be empty, null or non-numeric, so parsing is always
     * guarded.
     */
    private String score;
    /**
     * Starts empty so initData can run replaceAll even when no score was passed.
     */
    private String useScore = "";
    private HomeworkListItem mHomeworkListItem;
    private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;

    /**
     * 题目列表页面adapter
     */
    private StaQuestionSheetDilaogAdapter mAdapter;
    /**
     * 需要复盘的答题卡列表item
     */
    private ArrayList<QuestionSheetBean> questionSheetItemList;

    /**
     * 耗时
     */
    private int costTime;

    /**
     * 播放音频
     */
    private AudioPlayer mAudioPlayer;
    /**
     * 音频播放动画
     */
    private FrameAnimation frameAnimation;

    /**
     * Puts each value under the key initView reads it from; the question list is cast to
     * ArrayList, so the caller must pass an ArrayList, and both items are read back with
     * getParcelableExtra.
     */
    public static Intent newIntent(Context mContext, List<QuestionSheetBean> questionSheetItemList, int costTime, int questionCount, int totalScore, String score, HomeworkListItem homeworkListItem, StudentHomeworkCompleteItem studentHomeworkCompleteItem) {
        Intent intent = new Intent(mContext, CheckStuStageReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("totalScore", totalScore);
        intent.putExtra("score", score);
        intent.putExtra("questionCount", questionCount);
        intent.putExtra("homeworkListItem", homeworkListItem);
        intent.putExtra("studentHomeworkCompleteItem", studentHomeworkCompleteItem);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow leaves the same way as back, through exit.
        if (item.getItemId() == android.R.id.home) {
            exit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        // Missing int extras fall back to 0, so an absent totalScore gives a ring with a maximum
        // of 0.
        questionSheetItemList = getIntent().getParcelableArrayListExtra("questionSheetItemList");
        costTime = getIntent().getIntExtra("costTime", 0);
        totalScore = getIntent().getIntExtra("totalScore", 0);
        score = getIntent().getStringExtra("score");
        questionCount = getIntent().getIntExtra("questionCount", 0);
        mHomeworkListItem = getIntent().getParcelableExtra("homeworkListItem");
        mStudentHomeworkCompleteItem = getIntent().getParcelableExtra("studentHomeworkCompleteItem");

        // Both parcelable items must be present; they are dereferenced below with no null check.
        getTextView(R.id.tv_homework_name).setText(mHomeworkListItem.getName());
        getTextView(R.id.tv_unitname).setText(mHomeworkListItem.getHomeworkName());

        try {
            // A ParseException is only printed, leaving the completion-time view as the layout set
            // it.
            getTextView(R.id.tv_complete_time).setText("完成时间：" + Utils.longToString(mHomeworkListItem.getCompletionTime(), "yyyy-MM-dd HH:mm"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getTextView(R.id.tv_cost_time).setText("用时" + Utils.secToTime(costTime));
        TextView tvTotalScore = getTextView(R.id.tv_total_score);

        tvLevel = getTextView(R.id.tv_level);
        tvLevel.setText(mHomeworkListItem.getRankName());
        tvScore = getTextView(R.id.tv_score);
        // Toolbar title is grade, class name and student name run together, followed by the report
        // label.
        setToolBarTitle(mHomeworkListItem.getGrade() + mHomeworkListItem.getClazzName() + mStudentHomeworkCompleteItem.getStudentName() + "练习报告");

        tvQuestionTotal = getTextView(R.id.tv_question_total);

        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        mRecyclerView1.setNestedScrollingEnabled(false);

        tvTotalScore.setText("总分" + totalScore);
        circleProgressView = (CircleProgressView) $(R.id.circleprogressview);
        circleProgressView.setProgressColor(ContextCompat.getColor(this, R.color.yybColorPrimary));
        // Only the maximum is set here; initData sets the progress once the score is parsed.
        circleProgressView.setMaxProgress(totalScore);

        // Mark 1 means the teacher has already reviewed, so the comment block shows instead of the
        // award and redo actions.
        if (mStudentHomeworkCompleteItem.getMark() == 1) {
            showCommentData();
        } else {
            getLinearLayout(R.id.ll_award_container).setVisibility(View.VISIBLE);
            getButton(R.id.btn_award).setOnClickListener(this);
            Button bottom_btn_redo = getButton(R.id.bottom_btn_redo);
            TextView tv_redo_tips = getTextView(R.id.tv_redo_tips);
            // Redo shows only when the score is numeric, below 100, and the deadline is more than
            // 2 hours (7,200,000 ms) away; with end 5,400,000 ms after now it stays hidden, and
            // with a score of 100 it is hidden whatever the time.
            if (!Utils.isAnyNumeric(score) || Double.parseDouble(score) >= 100 || mHomeworkListItem.getNowTime() >= mHomeworkListItem.getEndTime() || mHomeworkListItem.getEndTime() - mHomeworkListItem.getNowTime() <= 2 * 60 * 60 * 1000) {
            } else {
                bottom_btn_redo.setVisibility(View.VISIBLE);
                tv_redo_tips.setVisibility(View.VISIBLE);
                bottom_btn_redo.setOnClickListener(this);
            }
        }
    }

    /**
     * Fills the teacher-feedback block: points, text, the first audio clip, and an image grid. The
     * shared comment container is made visible only by a section that has content.
     */
    private void showCommentData() {
        int point = mStudentHomeworkCompleteItem.getPoint();
        if (point != 0) {
            getLinearLayout(R.id.ll_tch_point).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_point).setText(point + "积分");
        } else {
            getLinearLayout(R.id.ll_tch_point).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mStudentHomeworkCompleteItem.getLeaveMessage())) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            TextView tv_tch_text_comment = getTextView(R.id.tv_tch_text_comment);
            tv_tch_text_comment.setVisibility(View.VISIBLE);
            tv_tch_text_comment.setText(mStudentHomeworkCompleteItem.getLeaveMessage());
        }

        List<String> mStuAudios = new ArrayList<>();
        if (!TextUtils.isEmpty(mStudentHomeworkCompleteItem.getAudios())) {
            // The -1 limit keeps empty pieces from doubled or trailing commas; the empty check
            // then drops them.
            for (String audio : mStudentHomeworkCompleteItem.getAudios().split(",", -1)) {
                if (!TextUtils.isEmpty(audio)) {
                    if (!audio.contains(",")) {
                        mStuAudios.add(Common.getOssUrl(audio));
                    }
                }
            }
        }
        if (mStuAudios.size() > 0) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            View controller = $(R.id.controller);
            controller.setVisibility(View.VISIBLE);
            // Only the first clip gets a player, whatever the count.
            final String audioPath = mStuAudios.get(0);
            TextView mTvDuration = getTextView(R.id.duration);

            ImageView mIvSound = getImageView(R.id.iv_sound);
            mAudioPlayer = new AudioPlayer(this, new AudioPlayerListener() {

                @Override
                public void audioPlayerUpdate(int vlcEvent, Object... objects) {
                    // Event 0 sets the duration label, event 2 runs the speaker animation, events
                    // 3 and 4 pause it, and event 5 also resets the icon to its idle frame.
                    switch (vlcEvent) {
                        case 0://音频加载完成，显示时长
                            int time1 = mAudioPlayer.getTotalLength();
                            // The label is capped at one minute and rounded down to seconds, with
                            // at least 00:01: 75,000 ms shows 60 s, 45,300 ms shows 45 s, and 800
                            // ms shows 00:01.
                            if (time1 > 60 * 1000) {
                                mTvDuration.setText(Utils.secToTime(60));
                            } else {
                                int value1 = time1 / 1000;
                                if (value1 == 0) {
                                    mTvDuration.setText("00:01");
                                } else {
                                    mTvDuration.setText(Utils.secToTime(value1));
                                }
                            }
                            break;
                        case 2://开始
                            if (frameAnimation != null) {
                                frameAnimation.restartAnimation();
                            }
                            break;
                        case 3:
                        case 4://暂停或停止
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            break;
                        case 5://播放结束
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            mIvSound.setImageResource(R.drawable.green_sound3);
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void audioPlayerError(int vlcState, int vlcEvent, Object... objects) {

                }

                @Override
                public void audioPlayerBufferingUpdate(int i, Object... objects) {

                }
            });

            mAudioPlayer.setPath(audioPath);
            // Each tap resets the path and toggles: while playing it pauses, rewinds to 0 and
            // restores the icon; otherwise it builds a new frame animation on the icon and plays,
            // and the listener events above drive that animation.
            controller.setOnClickListener(view -> {
                if (mAudioPlayer != null) {
                    mAudioPlayer.setPath(audioPath);
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioPlayer.setProgress(0);
                        mIvSound.setImageResource(R.drawable.green_sound3);
                    } else {
                        frameAnimation = new FrameAnimation(CheckStuStageReportActivity.this, mIvSound, com.evrovo.yyb.R.drawable.green_sound_play_anmilist, true);
                        mAudioPlayer.play();
                    }
                }
            });

        }

        ArrayList<String> mStuImages = new ArrayList<>();
        if (!TextUtils.isEmpty(mStudentHomeworkCompleteItem.getPics())) {
            // Same comma splitting as the audio list; each non-empty key becomes a full URL via
            // Common.getOssUrl.
            for (String pics : mStudentHomeworkCompleteItem.getPics().split(",", -1)) {
                if (!TextUtils.isEmpty(pics)) {
                    mStuImages.add(Common.getOssUrl(pics));
                }
            }
        }

        if (mStuImages.size() > 0) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            MRecyclerView mTchRecyclerview = getMRecyclerView(R.id.tch_comment_recyclerview);
            mTchRecyclerview.setVisibility(View.VISIBLE);
            mTchRecyclerview.setNestedScrollingEnabled(false);
            // Three-column grid spaced 30; tapping an image opens a preview of the whole list
            // starting at that position.
            mTchRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
            mTchRecyclerview.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
            mTchRecyclerview.setAdapter(new CustomImageAdapter(this, mStuImages, true, (position, value) -> PhotoPickerMgr.getInstance().previewPhotoWrapper(this, mStuImages, position)));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are ignored, so neither action can start
        // twice.
        if (BtnClickUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_award:
                // The award screen takes a list, so this single student is wrapped in one; exit
                // follows so the report is not returned to.
                List<StudentHomeworkCompleteItem> awardItems = new ArrayList<>();
                awardItems.add(mStudentHomeworkCompleteItem);
                startActivity(AwardFinishActivity.newIntent(this, awardItems, mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), true, mHomeworkListItem.getSubjectType(), mHomeworkListItem.getClazzName(), "5", mHomeworkListItem.getGrade()));
                exit();
                break;
            case R.id.bottom_btn_redo:

                List<String> ids = new ArrayList<>();
                // Redo targets the paper's item, which the screens that open this report carry as the book id.
                ids.add(mHomeworkListItem.getBookId());
                // Left button just closes; right shows loading and sends the redo with the typed
                // reason, and the screen stays until the request answers.
                RedoEditTextDialog.showDialog(this
                        , "温馨提示"
                        , "执行打回重做，学生" + mStudentHomeworkCompleteItem.getStudentName() + "<font color='#FE6D50'>已选打回项 </font>练习记录将全部清除，需<font color='#FE6D50'>重新练习 </font>，确认执行此操作？"
                        , "取消"
                        , "确定", new RedoEditTextDialog.OnEditTextDialogListener() {
                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }

                            @Override
                            public boolean doRightBtn(String edittext) {
                                showLoading();
                                mPresenter.resithkdetails(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), mStudentHomeworkCompleteItem.getUserId(), ids, edittext, new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean bean, @Nullable List<Boolean> list, int totalPage, Object... option) {
                                        // On success loading stops, a toast confirms, and exit
                                        // closes the report; on error only the server message
                                        // shows and the screen stays open.
                                        hideLoading();
                                        showToast("练习已打回，等待学生重新完成。");
                                        exit();
                                    }

                                    @Override
                                    public void setError(HttpErrorItem httpErrorItem, Object... option) {
                                        hideLoading();
                                        showToast(httpErrorItem.getMsg());
                                    }
                                });
                                return true;
                            }
                        });
                break;
        }
    }

    /**
     * Kills every instance of this report and of StageTestActivity on the collector's stack,
     * matching by simple class name; i-- re-checks the same index after each kill, which keeps the
     * next entry from being skipped when the kill shrinks the list.
     */
    private void exit() {
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            String activityName = activity.getClass().getSimpleName();
            if (activityName.equals(CheckStuStageReportActivity.class.getSimpleName())
                    || activityName.equals(StageTestActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }

    @Override
    protected void initData() {
        // The presenter is created here, not in initView, so the redo request relies on initData
        // having run.
        mPresenter = new ZzyPresenter(this);
        tvQuestionTotal.setText("共" + questionCount + "题");
        if (!TextUtils.isEmpty(score)) {
            useScore = score;
        }
        // Strips a trailing dot and zeros only: "85.0" and "85.00" show "85分", "85.50" stays as it
        // is, and an empty score shows just "分".
        tvScore.setText(useScore.replaceAll("\\.0+$", "") + "分");
        double useScoreDouble;
        // A non-numeric score counts as 0, and the ring takes the truncated value, so 85.9 draws
        // as 85.
        if (Utils.isAnyNumeric(useScore)) {
            useScoreDouble = Double.parseDouble(useScore);
        } else {
            useScoreDouble = 0.0;
        }
        circleProgressView.setProgress((int) useScoreDouble);
        showQuestionData();
    }

    /**
     * 显示答题卡题号列表
     */
    private void showQuestionData() {
        // Only items of view type 1 respond; they return SELECT_QUESTION with the question index
        // under "position" and finish() only this screen, unlike exit, so the caller gets the
        // result.
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true, (position, questionIndex) -> {
            if (mAdapter.getItem(position).getItemViewType() == 1) {
                Intent intent = new Intent();
                intent.putExtra("position", questionIndex);
                setResult(SELECT_QUESTION, intent);
                finish();
            }
        });
        mRecyclerView1.setAdapter(mAdapter);

    }

    /**
     * IzzyView callbacks this screen does not use are left empty; its one request, the redo,
     * reports through its own listener.
     */
    @Override
    public void setHomeworkList(List<HomeworkListItem> items, int totalPage, int currentPage, String search, List<HomeworkListItem>ENWordReadList) {

    }

    @Override
    public void setHomeworkDetail(ZybPackageItem resultItem) {

    }

    @Override
    public void setNewDetail(ZybPackageItem zybPackageItem) {

    }

    @Override
    public void openZzyDetailActivity(HomeworkListItem libraryListItem) {

    }

    @Override
    public void openPublicHomeworkDetailsActivity(HomeworkListItem libraryListItem) {

    }

    @Override
    public void setError(HttpErrorItem error) {

    }

    @Override
    public void setSubmitHomework() {

    }

    @Override
    public void setFinishByStudent(List<HomeworkListItem> data) {

    }

    @Override
    public void setFinishDetailByStudent(List<HomeworkDetailFinishItem> data) {

    }

    @Override
    public void setClazzInfo(ClazzInfoBean clazzInfoBean) {

    }

    @Override
    public void setHolidayWorkPackage(List<HomeworkListItem> items, String startTime) {

    }

    /**
     * Back skips the default finish and goes through exit, so the stage-test screen closes with
     * the report.
     */
    @Override
    public void onBackPressed() {
        exit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.check_stu_test_report_activity;
    }
}
