/*
 * Builds the report screen shown after an exercise set is done. It reads the paper, elapsed time,
 * answer sheet and submitted answers from the launching Intent, then shows the title, completion
 * time and a star rating worked out from a score rate. It also fills an answer-sheet grid.
 * Teachers and VIP users get the teacher's feedback (points, text, voice, pictures) or an award
 * entry, and other users get a list of recommended exercises fetched remotely. initData relies on
 * fields and views set in initView, so initView must run first. The back arrow, the back key and
 * the award button all close this report together with the question screens through the shared
 * ActivityCollector stack.
 */
package com.evrovo.yyb.main.profile.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.android.yyb.photopicker.PhotoPickerMgr;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.bean.QuestionSheetBean;
import com.evrovo.book.statistics.adapter.StaQuestionSheetDilaogAdapter;
import com.evrovo.book.statistics.bean.StaProgressDataBean;
import com.evrovo.framework.base.ActivityCollector;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.GridSpacingItemDecoration;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.StuReportRecAdapter;
import com.evrovo.yyb.clazz.student.homework.custom.adapter.CustomImageAdapter;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkRecBean;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzyModel;
import com.evrovo.yyb.main.profile.scan.bean.CommentParamsBean;
import com.evrovo.yyb.main.profile.scan.bean.SubmitExerciseBean;
import com.evrovo.yyb.news.model.BannerPageUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 练习报告界面
 */
public class ExerciseBookReportActivity extends BaseActivity<ModulePresenter> {

    /**
     * Elapsed time in milliseconds; initData divides it by 1000 to get seconds.
     */
    private long costTime;
    private int questionCount;
    private AppExamPaperBean appExamPaperBean;
    private boolean isFromCheckReport;
    private ArrayList<QuestionSheetBean> questionSheetItemList;
    private TextView tvCostTime;
    private TextView tvQuestionTotal;
    private MRecyclerView mRecyclerView1;//答题卡
    private MRecyclerView mRecyclerView2;//推荐
    /**
     * Raw score string copied from the paper in initData; it stays null when the paper has no
     * score, which hides the score view.
     */
    private String useScore;

    private AudioPlayer mAudioPlayer;
    private FrameAnimation frameAnimation;
    /**
     * Set only for teachers or VIP users when the paper has no teacher mark yet; it then holds one
     * item carrying the current student's id.
     */
    private List<StudentHomeworkCompleteItem> completeItems; //传给奖杯界面的学生列表
    private StaQuestionSheetDilaogAdapter mAdapter;
    private StuReportRecAdapter stuReportRecAdapter;
    private ZzyModel zzyModel;//推荐
    /**
     * Parsed from the paper's JSON obj string in the same branch that fills completeItems; the
     * award button's listener is only registered there, so it is non-null whenever onClick handles
     * btn_award.
     */
    private CommentParamsBean paramsBean;//教师评语参数实体
    private SubmitExerciseBean submitExerciseBean;//提交的练习题答案

    /**
     * Sent back as the result code, not a request code, together with a "position" extra when a
     * question on the answer sheet is tapped.
     */
    public static final int SELECT_QUESTION = 565; //点击答题卡 传position到列表界面
    public static final int GOTO_QUESTION_POSITION = 160;

    /**
     * The extra keys here must match the ones initView reads. The list is cast to ArrayList, so
     * callers must pass an ArrayList of Parcelable items or the cast throws ClassCastException.
     */
    public static Intent newIntent(Context context, List<QuestionSheetBean> questionSheetItemList, long costTime, int questionTotal
            , AppExamPaperBean appExamPaperBean, boolean isFromCheckReport, SubmitExerciseBean submitExerciseBean) {
        Intent intent = new Intent(context, ExerciseBookReportActivity.class);
        intent.putParcelableArrayListExtra("questionSheetItemList", (ArrayList<? extends Parcelable>) questionSheetItemList);
        intent.putExtra("costTime", costTime);
        intent.putExtra("questionCount", questionTotal);
        intent.putExtra("appExamPaperBean", appExamPaperBean);
        intent.putExtra("isFromCheckReport", isFromCheckReport);
        intent.putExtra("submitExerciseBean", submitExerciseBean);
        return intent;
    }

    @Override
    protected void initView() {
        // Missing primitive extras fall back to 0 or false, but appExamPaperBean has no fallback
        // and is dereferenced right away below.
        costTime = this.getIntent().getLongExtra("costTime", 0);
        questionCount = this.getIntent().getIntExtra("questionCount", 0);
        appExamPaperBean = this.getIntent().getParcelableExtra("appExamPaperBean");
        submitExerciseBean = this.getIntent().getParcelableExtra("submitExerciseBean");
        isFromCheckReport = this.getIntent().getBooleanExtra("isFromCheckReport", false);
        questionSheetItemList = this.getIntent().getParcelableArrayListExtra("questionSheetItemList");
        getTextView(R.id.tv_title).setText(appExamPaperBean.getExamName());
        if (!TextUtils.isEmpty(appExamPaperBean.getTitleName())) {
            // The subtitle is only replaced when a title name exists, and it always gets the "
            // 练习报告" suffix.
            getTextView(R.id.tv_title_name).setText(appExamPaperBean.getTitleName() + " 练习报告");
        }
        tvCostTime = getTextView(R.id.tv_cost_time);
        tvQuestionTotal = getTextView(R.id.tv_question_total);
        mRecyclerView1 = getMRecyclerView(R.id.recyclerview1);
        // Both lists have nested scrolling turned off so they scroll with the page around them
        // instead of on their own.
        mRecyclerView1.setNestedScrollingEnabled(false);
        mRecyclerView2 = getMRecyclerView(R.id.recyclerview2);
        mRecyclerView2.setNestedScrollingEnabled(false);
        getImageView(R.id.iv_back).setOnClickListener(this);
        ImageView ivOpenVip = getImageView(R.id.iv_open_vip);
        // The open-VIP entry is shown and clickable only when the user is neither of the two
        // member kinds.
        if (!GloableParams.isIsPtMember() && !GloableParams.isIsGlodMember()) {
            ivOpenVip.setVisibility(View.VISIBLE);
            ivOpenVip.setOnClickListener(this);
        } else {
            ivOpenVip.setVisibility(View.GONE);
        }
        //老师或会员显示老师评语
        if (Common.isTeacherOrVip()) {
            // Recommendations are hidden for teachers and VIP users, which matches initData
            // skipping showRecommendData for them.
            getLinearLayout(R.id.ll_recommend_container).setVisibility(View.GONE);
            if (appExamPaperBean.getMarkObj() != null) {
                //老师点评数据
                showCommentData();
            } else {
                //留给老师点评
                getLinearLayout(R.id.ll_award_container).setVisibility(View.VISIBLE);
                // The award screen is given a single-student list built from the parsed
                // parameters, so the mark goes to the current student.
                paramsBean = JSON.parseObject(appExamPaperBean.getObj(), CommentParamsBean.class);
                StudentHomeworkCompleteItem item = new StudentHomeworkCompleteItem();
                completeItems = new ArrayList<>();
                item.setUserId(paramsBean.getCurrentStuUserId());
                completeItems.add(item);
                Button btnAward = this.getButton(R.id.btn_award);
                btnAward.setOnClickListener(this);
            }
        }
        this.setImageToStatus();
    }

    /**
     * 显示老师评论数据
     */
    private void showCommentData() {
        // Precondition: markObj is non-null; initView only calls this method after checking
        // getMarkObj().
        StaProgressDataBean.MarkBean markObj = appExamPaperBean.getMarkObj();
        String markPoint = markObj.getMarkPoint();
        if (!TextUtils.isEmpty(markPoint)) {
            // A mark of "0" hides the points row, while an empty mark leaves that row as the
            // layout defines it.
            if (!"0".equals(markPoint)) {
                getLinearLayout(R.id.ll_tch_point).setVisibility(View.VISIBLE);
                getTextView(R.id.tv_point).setText(markPoint + "积分");
            } else {
                getLinearLayout(R.id.ll_tch_point).setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(markObj.getLeaveMessage())) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            TextView tvTchTextComment = getTextView(R.id.tv_tch_text_comment);
            tvTchTextComment.setVisibility(View.VISIBLE);
            tvTchTextComment.setText(markObj.getLeaveMessage());
        }
        List<String> audioUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(markObj.getAudios())) {
            // A limit of -1 keeps trailing empty pieces, and the isEmpty check drops them; for
            // "a.mp3,,b.mp3," four pieces give two URLs.
            String[] audios = markObj.getAudios().split(",", -1);
            for (String audio : audios) {
                if (!TextUtils.isEmpty(audio) && !audio.contains(",")) {
                    audioUrls.add(Common.getOssUrl(audio));
                }
            }
        }
        if (audioUrls.size() > 0) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            View controller = $(R.id.controller);
            controller.setVisibility(View.VISIBLE);
            // Only the first voice comment gets a player; any further URLs are collected but not
            // played.
            String audioPath = audioUrls.get(0);
            TextView mTvDuration = getTextView(R.id.duration);
            ImageView mIvSound = getImageView(R.id.iv_sound);
            mAudioPlayer = new AudioPlayer(ExerciseBookReportActivity.this, new AudioPlayerListener() {
                @Override
                public void audioPlayerUpdate(int i, Object... objects) {
                    switch (i) {
                        case 0://准备完成 显示时长
                            // The shown duration is capped at one minute and never shows zero. For
                            // example, 75000 ms shows 60 seconds, 800 ms gives sec 0 and shows
                            // "00:01", and 12500 ms shows 12 seconds.
                            int totalLength = mAudioPlayer.getTotalLength();
                            if (totalLength > 60 * 1000) {
                                mTvDuration.setText(Utils.secToTime(60));
                            } else {
                                int sec = totalLength / 1000;
                                if (sec == 0) {
                                    mTvDuration.setText("00:01");
                                } else {
                                    mTvDuration.setText(Utils.secToTime(sec));
                                }
                            }
                            break;
                        case 5://播放完成
                            if (frameAnimation != null) {
                                frameAnimation.pauseAnimation();
                            }
                            mIvSound.setImageResource(R.drawable.green_sound3);
                            break;
                        case 2://开始播放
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
                    }
                }

                @Override
                public void audioPlayerBufferingUpdate(int i, Object... objects) {

                }

                @Override
                public void audioPlayerError(int i, int i1, Object... objects) {

                }
            });
            // The path is set once when the player is created and again on every tap before play
            // or pause.
            mAudioPlayer.setPath(audioPath);
            controller.setOnClickListener(v -> {
                if (mAudioPlayer != null) {
                    mAudioPlayer.setPath(audioPath);
                    // A tap while playing pauses and rewinds to 0, so it acts as a stop. Otherwise
                    // a new FrameAnimation replaces the old one before play, and the listener's
                    // start event (case 2) restarts it.
                    if (mAudioPlayer.isPlaying()) {
                        mAudioPlayer.pause();
                        mAudioPlayer.setProgress(0);
                        mIvSound.setImageResource(R.drawable.green_sound3);
                    } else {
                        frameAnimation = new FrameAnimation(this, mIvSound, R.drawable.green_sound_play_anmilist, true);
                        mAudioPlayer.play();
                    }
                }
            });
        }
        // Picture names are split the same way as the audio ones, with empty entries dropped; each
        // name is turned into a full URL by Common.getOssUrl.
        ArrayList<String> picUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(markObj.getPics())) {
            String[] pics = markObj.getPics().split(",", -1);
            for (String pic : pics) {
                if (!TextUtils.isEmpty(pic)) {
                    picUrls.add(Common.getOssUrl(pic));
                }
            }
        }
        if (picUrls.size() > 0) {
            getLinearLayout(R.id.ll_tch_comment).setVisibility(View.VISIBLE);
            MRecyclerView mRecyclerView = getMRecyclerView(R.id.tch_comment_recyclerview);
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setNestedScrollingEnabled(false);
            // Thumbnails are laid out three per row with GridSpacingItemDecoration spacing.
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 30, false));
            mRecyclerView.setAdapter(new CustomImageAdapter(this, picUrls, true, (position, ignored) -> {
                // Tapping a thumbnail opens a preview of the whole picture list, starting at the
                // tapped index.
                PhotoPickerMgr.getInstance().previewPhotoWrapper(this, picUrls, position);
            }));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {//返回
            // Closes both this report and the question screens, not just this activity.
            killAllActivity();
        } else if (id == R.id.iv_open_vip) {//开通会员
            BroadcastUtils.openMemberActivity(this, "411", Utils.getVipType("english"));
        } else if (id == R.id.btn_award) {//奖杯
            // The award screen starts first, and then killAllActivity closes this report and the
            // question screens behind it.
            startActivityForResult(ExerciseAwardActivity.newIntent(this, completeItems, true,
                    paramsBean.getExerciseUnitId(), paramsBean.getUnitId(), paramsBean.getUnitName(),
                    paramsBean.getUnitTitle(), paramsBean.getUsers(), paramsBean.isFromMulti(),
                    paramsBean.getGradeClazzName()), 0);
            killAllActivity();
        }
    }

    @Override
    protected void initData() {
        zzyModel = new ZzyModel();
        //初始化答题卡
        tvQuestionTotal.setText("共" + questionCount + "题");
        // Formatted seconds, passed only to the result dialog below.
        String costTime1 = Utils.secToTime((int) (costTime / 1000));
        // Minutes and leftover seconds come from costTime. For example, 125000 ms gives min 2 and
        // s 5, shown as "2分5秒"; 45000 ms gives min 0, so only "45秒" is shown.
        int min = (int) (costTime / 1000 / 60);
        int s = (int) (costTime / 1000 % 60);
        String updateData = appExamPaperBean.getUpdateData();
        // With no update time from the paper, the current time is used instead; if formatting
        // throws, updateData stays empty.
        if (TextUtils.isEmpty(updateData)) {
            try {
                updateData = Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd HH:mm");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (min > 0) {
            tvCostTime.setText("完成时间：" + updateData + "\n用时：" + min + "分" + s + "秒");
        } else {
            tvCostTime.setText("完成时间：" + updateData + "\n用时：" + s + "秒");
        }
        //得分率
        double tfRate = 0;
        //有分数时按分数计算得分率
        if (!TextUtils.isEmpty(appExamPaperBean.getScore())) {
            useScore = appExamPaperBean.getScore();
            // A non-numeric score counts as 0, and a total score of 0 leaves the rate at 0. For
            // example, score "45" out of 50 gives 90.
            double usedScore = Utils.isAnyNumeric(useScore) ? Double.parseDouble(useScore) : 0;
            if (appExamPaperBean.getTotalScore() != 0) {
                tfRate = (usedScore / appExamPaperBean.getTotalScore()) * 100;
            }
        } else {
            tfRate = Double.parseDouble(appExamPaperBean.getTfRate());
        }
        //老师或会员使用返回的正确率
        if (Common.isTeacherOrVip()) {
            // For teachers and VIP users the rate from the paper replaces any score-based rate
            // worked out above.
            tfRate = Double.parseDouble(appExamPaperBean.getTfRate());
        }
        //显示星级
        ImageView ivStar2 = getImageView(R.id.iv_star_2);
        ImageView ivStar3 = getImageView(R.id.iv_star_3);
        // Thresholds are tested from low to high, and only stars 2 and 3 change image. For
        // example, 65 gives 1 star, 89.9 gives 3 stars, 90 gives 4 stars and 100 or more gives 5
        // stars. starCount goes to the result dialog.
        int starCount = 0;
        if (tfRate < 60) {//0星
            ivStar2.setImageResource(R.drawable.newspeech_empty_star1);
            ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
            starCount = 0;
        } else if (tfRate < 70) {//1星
            ivStar2.setImageResource(R.drawable.question_spoke_score_half_star);
            ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
            starCount = 1;
        } else if (tfRate < 80) {//2星
            ivStar2.setImageResource(R.drawable.newicon_full_star);
            ivStar3.setImageResource(R.drawable.newspeech_empty_star1);
            starCount = 2;
        } else if (tfRate < 90) {//3星
            ivStar2.setImageResource(R.drawable.newicon_full_star);
            ivStar3.setImageResource(R.drawable.question_spoke_score_half_star);
            starCount = 3;
        } else if (tfRate < 100) {//4星
            ivStar2.setImageResource(R.drawable.newicon_full_star);
            ivStar3.setImageResource(R.drawable.newicon_full_star);
            starCount = 4;
        } else {//5星
            ivStar2.setImageResource(R.drawable.newicon_full_star);
            ivStar3.setImageResource(R.drawable.newicon_full_star);
            starCount = 5;
        }
        //显示得分
        if (Common.isTeacherOrVip()) {//免费用户不显示分数
            TextView tvScore = getTextView(R.id.tv_score);
            // The score view is hidden when there is no score. Trailing zero decimals are removed:
            // "85.0" and "85.00" become "85", while "85.50" stays as it is because the pattern
            // needs only zeros after the dot.
            tvScore.setVisibility(TextUtils.isEmpty(useScore) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(useScore)) {
                useScore = useScore.replaceAll("\\.0+$", "");
            }
            tvScore.setText(useScore + "分");
        }
        if (!isFromCheckReport) {//非查看报告进入时弹出练习报告结果
            // The result dialog appears only right after finishing an exercise, not when an
            // existing report is reopened.
            ExerciseBookReportDialog.showDialog(this, starCount, costTime1, submitExerciseBean, appExamPaperBean.getReviewId(), appExamPaperBean.getExamTypeName());
        }
        //初始化练习报告答题卡
        showQuestionData();
        //初始化推荐练习题
        if (!Common.isTeacherOrVip()) {
            showRecommendData();
        }
    }

    /**
     * 展示推荐练习题数据
     */
    private void showRecommendData() {
        // The plan id and module id fall back to the current global book's id and grade when the
        // paper does not carry them.
        String studyPlanId = appExamPaperBean.getStudyPlanId();
        String planModuleId = appExamPaperBean.getPlanModuleId();
        BookInfoItem bookInfoItem = GloableParams.getBookInfoItem();
        String id = TextUtils.isEmpty(studyPlanId) ? bookInfoItem.getId() : studyPlanId;
        String grade = TextUtils.isEmpty(planModuleId) ? bookInfoItem.getGrade() : planModuleId;
        //获取推荐课程列表
        zzyModel.queryrecommendList(
                "english",
                id,
                grade,
                "tslxb",
                new BaseHttpModelListener<StuHomeworkRecBean>() {
                    @Override
                    public void setListData(final List<StuHomeworkRecBean> data, int total) {
                        //初始化列表
                        stuReportRecAdapter = new StuReportRecAdapter(ExerciseBookReportActivity.this, data, "",
                                (position, ignored) -> {
                                    StuHomeworkRecBean item = stuReportRecAdapter.getItem(position);
                                    // Navigation uses the global book id, not the fallback id
                                    // chosen for the query above.
                                    String id = GloableParams.getBookInfoItem().getId();
                                    // An H5 link takes priority over the native link. A null web
                                    // intent is ignored without a message, while a null native
                                    // intent shows an error toast.
                                    if (!TextUtils.isEmpty(item.getH5LinkUrl())) {
                                        Intent intent = BannerPageUtils.adJumpToWebPage(item.getH5LinkUrl(), item.getParamSet(), ExerciseBookReportActivity.this, id, item.getVersion()
                                                , item.getGrade(), item.getFascicule());
                                        if (intent != null) {
                                            startActivity(intent);
                                        }
                                    } else {
                                        Intent intent = BannerPageUtils.adJumpToActPage(item.getAndroidLinkUrl(), ExerciseBookReportActivity.this, id, item.getName());
                                        if (intent != null) {
                                            startActivity(intent);
                                        } else {
                                            showToast("错误的类型跳转！");
                                        }
                                    }
                                });
                        mRecyclerView2.setAdapter(stuReportRecAdapter);
                    }

                    @Override
                    public void setItem(StuHomeworkRecBean item) {

                    }

                    @Override
                    public void onError(HttpErrorItem httpErrorItem) {
                        showToast(httpErrorItem.getMsg());
                    }

                    @Override
                    public void setMsg(String msg) {

                    }
                });
    }

    /**
     * 展示答题卡数据
     */
    private void showQuestionData() {
        mAdapter = new StaQuestionSheetDilaogAdapter(this, questionSheetItemList, true, (position, questionPosition) -> {
            // Only items of view type 1 respond to taps. The answer-sheet questionPosition is sent
            // back, not the adapter position.
            if (mAdapter.getItem(position).getItemViewType() == 1) {
                Intent intent = new Intent();
                intent.putExtra("position", questionPosition);
                setResult(SELECT_QUESTION, intent);
                finish();
            }
        });
        mRecyclerView1.setAdapter(mAdapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.exercise_book_report_activity;
    }

    @Override
    public void onBackPressed() {
        // The system back key does the same as the back arrow: it closes both the report and the
        // question screens.
        killAllActivity();
    }

    @Override
    protected void onDestroy() {
        // The player is released and cleared, and the wave animation is paused, before the base
        // teardown runs.
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
        }
        super.onDestroy();
    }

    //关闭练习答题和报告界面
    private void killAllActivity() {
        // The stack size is read again on each pass, and i is stepped back after a kill. That way,
        // if the kill shrinks the list, the entry that moves into index i is still checked.
        for (int i = 0; i < ActivityCollector.INSTANCE.getStackList().size(); i++) {
            Activity activity = ActivityCollector.INSTANCE.getStackList().get(i);
            // Screens are matched by simple class name, so every instance of either screen on the
            // stack is closed.
            String name = activity.getClass().getSimpleName();
            if (name.equals(ExerciseBookReportActivity.class.getSimpleName())
                    || name.equals(ExerciseBookQuestionActivity.class.getSimpleName())) {
                ActivityCollector.INSTANCE.killActivity(activity);
                i--;
            }
        }
    }
}
