/*
 * Shows the report for one or more spoken-answer practice results passed in through the intent,
 * one question at a time. initView reads the extras, works out an average accuracy that sets the
 * result dialog level and the default action of the bottom button, then hands the first result to
 * showResultInfo. showResultInfo fills the score header and stars, and showDetailsData rebuilds
 * the list adapter for that question. Adapter callbacks share the current item's play button, time
 * text and seek bar through fields, which playAudio and audioPlayerListener update. The fields
 * position, currentStatus and currentInfoBean always describe the question on screen and change
 * together when the user steps between questions.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.MachineDialogueReportAdapter;
import com.evrovo.book.knowledge.bean.MachineDialogueReportItem;
import com.evrovo.book.knowledge.bean.SubmitPracticeInfoBean;
import com.evrovo.book.knowledge.dialog.MachineDialogueReportDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 人机对话对应的报告页
 */
public class MachineDialogueReportActivity extends BaseActivity<ModulePresenter> {
    private TextView tvAgainStudy;
    private TextView tvTitle;
    private TextView tvScore;
    private TextView tvTotalScore;
    private TextView tvAccuracy;
    private TextView tvIntegrity;
    private TextView tvFluency;

    private ImageView star2;
    private ImageView star3;

    private MRecyclerView mRecyclerView;

    private MachineDialogueReportAdapter machineDialogueReportAdapter;

    private List<SubmitPracticeInfoBean> listData;
    /**
     * Index into listData of the question now on screen; loadNext and loadLast keep it between 0
     * and size - 1.
     */
    private int position = 0;
    private AudioPlayer audioPlayer; // 音频播放工具
    /**
     * When false, audioPlayerListener leaves the item views alone, so audio started by adapter
     * actions other than 0 plays without moving any play button or seek bar.
     */
    private boolean isPlayAnswer; //是否播放单个回答的音频
    private ImageView currentPlay; //当前播放的item中播放按钮
    private TextView currentTime; //当前播放的item中现在时间
    private SeekBar currentSeekBar; //当前播放的item中的进度条

    private int currentStatus; // 当前页面跳转情况  0:人机对话题目相关 1：返回
    /**
     * Stays 0 unless the average accuracy in initView is 60 or more; showResultInfo copies it into
     * currentStatus for questions without their own override.
     */
    private int defaultStatus; // 按总体准确率得出的页面跳转情况
    private SubmitPracticeInfoBean currentInfoBean; //当前显示的题目的信息
    private int reportType; // 页面类型：0-短文朗读 1-情景反应 2-口头表达
    private boolean isMultiple; // 是否是多题

    private String practiceId;
    private String bookId;
    private String unitId;
    private String title;


    /**
     * infoBeanList is cast to ArrayList, so callers must pass an ArrayList or the cast throws
     * ClassCastException; the extra keys must match the ones read back in initView.
     */
    public static Intent newIntent(Context context, List<SubmitPracticeInfoBean> infoBeanList, boolean isShowPoint
            , String practiceId, String bookId, String unitId, String title) {
        Intent intent = new Intent(context, MachineDialogueReportActivity.class);
        intent.putParcelableArrayListExtra("infoBeanList", (ArrayList<? extends Parcelable>) infoBeanList);
        intent.putExtra("isShowPoint", isShowPoint);
        intent.putExtra("practiceId", practiceId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int getLayoutId() {
         return R.layout.machine_dialogue_report_activity;
    }

    /**
     * Nothing is loaded here; the extras are read in initView.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // listData must hold at least one item, since the average below divides by its size and
        // the first item is shown at once.
        listData = getIntent().getParcelableArrayListExtra("infoBeanList");
        boolean isShowPoint = getIntent().getBooleanExtra("isShowPoint", false);
        practiceId = getIntent().getStringExtra("practiceId");
        bookId = getIntent().getStringExtra("bookId");
        unitId = getIntent().getStringExtra("unitId");
        title = getIntent().getStringExtra("title");

        // Both totals are summed over every result; time goes to the dialog and totalScore becomes
        // the average accuracy.
        int totalScore = 0;
        int time = 0;
        for (int i = 0; i < listData.size(); i++) {
            totalScore += listData.get(i).getTfRate();
            time += listData.get(i).getSpendTime();
        }
        // Integer division truncates the average, for example tfRates 85 and 70 give 155 / 2 = 77.
        int totalAccuracy = totalScore / listData.size();
        if (isShowPoint) {
            // Five bands of ten points starting at 60, so an average of 77 gives level 2 and
            // anything from 90 up gives level 4.
            int level = 0;
            if (totalAccuracy < 60) {
                level = 0;
            } else if (totalAccuracy < 70) {
                level = 1;
            } else if (totalAccuracy < 80) {
                level = 2;
            } else if (totalAccuracy < 90) {
                level = 3;
            } else {
                level = 4;
            }
            MachineDialogueReportDialog.showDialog(this, level, 2, time);
        }
        TextView tvLastQuestion = getTextView(R.id.tv_last_question); // 上一题
        tvLastQuestion.setOnClickListener(this);
        tvAgainStudy = getTextView(R.id.tv_again_study); // 再练一次
        tvAgainStudy.setOnClickListener(this);
        TextView tvNextQuestion = getTextView(R.id.tv_next_question); // 下一题
        tvNextQuestion.setOnClickListener(this);

        // Below 60 the button offers a retry and both status fields keep their default of 0, which
        // makes onClick open the retry screen.
        if (totalAccuracy < 60) {
            tvAgainStudy.setText("本题再练一次");
        } else {
            tvAgainStudy.setText("返回");
            // The overall result; showResultInfo falls back to it for each question it shows.
            defaultStatus = 1;
            currentStatus = 1;
        }

        // Previous and next buttons are shown only when there is more than one result; isMultiple
        // also adds the question number to the score line.
        if (listData.size() > 1) {
            isMultiple = true;
            tvLastQuestion.setVisibility(View.VISIBLE);
            tvNextQuestion.setVisibility(View.VISIBLE);
        }

        tvTitle = getTextView(R.id.tv_title);
        tvScore = getTextView(R.id.tv_score);

        star2 = getImageView(R.id.iv_star_2);
        star3 = getImageView(R.id.iv_star_3);
        tvTotalScore = getTextView(R.id.tv_total_score);
        tvAccuracy = getTextView(R.id.tv_accuracy);
        tvIntegrity = getTextView(R.id.tv_integrity);
        tvFluency = getTextView(R.id.tv_fluency);

        ImageView ivBack = getImageView(R.id.iv_back);
        ivBack.setOnClickListener(this);


        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setNestedScrollingEnabled(false);

        //初始时默认展示列表中第一道题的信息
        showResultInfo(listData.get(position));
        setImageToStatus();

        // The presenter is created after the first question is drawn; it is first used in the
        // adapter callback, which only runs on a later tap.
        mPresenter = new ModulePresenter(this);
    }


    /**
     * 根据信息在页面上显示数据
     */
    private void showResultInfo(SubmitPracticeInfoBean infoBean) {
        // Locale.US fixes the decimal separator to a dot, so Double.parseDouble can read the
        // formatted text back in any device locale; for example 7.26 becomes 7.3.
        DecimalFormat formatter = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.US));
        double score = Double.parseDouble(formatter.format(infoBean.getScore()));
        if (isMultiple) { // 多题
            tvScore.setText("第" + (position + 1) + "题      得分   " + score);
        } else {
            tvScore.setText("得分   " + score);
        }

        // total is the sum of the full marks of the question's parts; it is shown as the total
        // score and checked against the question's own full mark below.
        List<SubmitPracticeInfoBean.DetailListBean> detailList = infoBean.getDetailList();
        int total = 0;
        for (int i = 0; i < detailList.size(); i++) {
            total += detailList.get(i).getOverall();
        }
        int tfRate = infoBean.getTfRate();

        /**
         * 各小题满分之和少于题目满分时，按得分重新计算准确率
         */
        if(total<infoBean.getOverall()){
            // Accuracy is recomputed from this question's score over the parts' full marks, for
            // example a score of 6 out of 8 gives 75. A total of 0 divides by a float zero, and
            // the int cast turns the resulting Infinity into Integer.MAX_VALUE.
            tfRate = (int) (100 * infoBean.getScore() / (total + 0.0f));
            //这题不能再练一次
            currentStatus = 1;
            tvAgainStudy.setText("返回");
        } else {
            // Restoring the default stops the override set for an earlier question from carrying
            // over when the user moves to another one.
            currentStatus = defaultStatus;
            tvAgainStudy.setText(defaultStatus == 0 ? "本题再练一次" : "返回");
        }

        tvTotalScore.setText("总分   " + total);

        // Same thresholds as the dialog level in initView, applied to this question's accuracy so
        // that each band gives its own pair of star images.
        if (tfRate < 60) {
            star2.setImageResource(R.drawable.question_spoke_score_star2);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 70){
            star2.setImageResource(R.drawable.question_spoke_score_half_star);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 80){
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 90){
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            star2.setImageResource(R.drawable.question_spoke_score_star1);
            star3.setImageResource(R.drawable.question_spoke_score_star1);
        }

        //展示具体数据
        if ("rjdwld".equals(infoBean.getType())) { //短文朗读
            // reportType chosen here controls which list items showDetailsData builds and what
            // action 1 of the adapter callback does; any type value not matched above is shown as
            // the third kind.
            reportType = 0;
            tvAgainStudy.setVisibility(View.INVISIBLE);
            tvTitle.setText("短文朗读");
            tvAccuracy.setText("" + infoBean.getAccuracy());
            tvIntegrity.setText("" + infoBean.getIntegrity());
            // Fluency is scaled up by 1 / 0.9 and capped, for example 81 becomes 90 and 95 would
            // be 105, so it is clamped to 100.
            int fluency = (int) (infoBean.getFluency() / 0.9); //流畅度
            if (fluency > 100) {
                fluency = 100;
            }
            tvFluency.setText(fluency + "");

        } else if ("rjqjfy".equals(infoBean.getType())) { //情景反应
            reportType = 1;
            tvTitle.setText("情景反应");
            // The container is hidden for this type, so the three sub-score texts are not shown
            // for it.
            LinearLayout llNumberDesc = getLinearLayout(R.id.ll_container);
            llNumberDesc.setVisibility(View.GONE);

        } else { //口头表达
            reportType = 2;
            tvAgainStudy.setVisibility(View.INVISIBLE);
            tvTitle.setText("口头表达");
            TextView tvAccuracyText = getTextView(R.id.tv_accuracy_text);
            tvAccuracyText.setText("发音");

            // Pronunciation, integrity and fluency are each divided by 0.95 and capped at 100, for
            // example 76 becomes 80.
            int pronunciation = (int) (infoBean.getPron() / 0.95); //发音
            if (pronunciation > 100) {
                pronunciation = 100;
            }
            tvAccuracy.setText(pronunciation + "");

            int integrity = (int) (infoBean.getIntegrity() / 0.95); //完整度
            if (integrity > 100) {
                integrity = 100;
            }
            tvIntegrity.setText(integrity + "");

            int fluency = (int) (infoBean.getFluency() / 0.95); //流畅度
            if (fluency > 100) {
                fluency = 100;
            }
            tvFluency.setText(fluency + "");

        }

        //展示具体数据
        showDetailsData(infoBean);
    }


    /**
     * 展示题目具体数据
     */
    private void showDetailsData(SubmitPracticeInfoBean infoBean) {
        // Kept so the retry button in onClick can pass this question's detail list on.
        currentInfoBean = infoBean;
        List<MachineDialogueReportItem> reportItems = new ArrayList<>();
        if (reportType == 0) { // 短文朗读
            // Only the first part is used for this type; its own recording URL goes through
            // Common.getOssUrl, while the original voice below is passed as it comes.
            SubmitPracticeInfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(0);
            // 我的回答
            MachineDialogueReportItem item3 = new MachineDialogueReportItem()
                    .setItemViewType(1)
                    .setTitle("我的回答")
                    .setPlayUrl(Common.getOssUrl(detailListBean.getOwnVoice()));
            reportItems.add(item3);
            MachineDialogueReportItem item2 = new MachineDialogueReportItem()
                    .setItemViewType(2)
                    .setTitle("我的答题详情")
                    .setDetails(detailListBean.getDetails().replace("<font color='#FE3B<font color='#FE3B14'>1</font>4'>", ""))
                    .setSubTitle(infoBean.getBigTitle())
                    .setTfRate(infoBean.getTfRate());
            reportItems.add(item2);
            // The original-voice item is added only when the part has a voice URL, so the list has
            // two or three items.
            if (!TextUtils.isEmpty(detailListBean.getQuestionVoice())) {
                MachineDialogueReportItem item1 = new MachineDialogueReportItem()
                        .setItemViewType(1)
                        .setTitle("短文原音")
                        .setPlayUrl(detailListBean.getQuestionVoice());
                reportItems.add(item1);
            }
        } else if (reportType == 1) {
            MachineDialogueReportItem item1 = new MachineDialogueReportItem()
                    .setItemViewType(4)
                    .setTitle("情景反应")
                    .setSubTitle(infoBean.getBigTitle())
                    .setImage(infoBean.getTitleImage())
                    .setTitleImageUp(infoBean.getTitleImageUp());
            reportItems.add(item1);

            // Each part adds three items in order, a question header, the user's recording and the
            // reference answer, with pos set to the part index so the follow-read action can find
            // the matching child question.
            for (int i = 0; i < infoBean.getDetailList().size(); i++) {
                SubmitPracticeInfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(i);
                // Per-part accuracy as a percent, for example 3 out of 4 points gives 75; below 60
                // the score is wrapped in the red font tag, otherwise the green one, and the
                // adapter renders the title as HTML.
                int currentTfRate = (int) (100 * detailListBean.getScore() / (detailListBean.getOverall() + 0.0f));
                String currentScore = "";
                if (currentTfRate < 60) { // 准确率
                    currentScore = "（得分 <font color='#FE3B14'>" + detailListBean.getScore() + "分</font>";
                } else {
                    currentScore = "（得分 <font color='#37CE8D'>" + detailListBean.getScore() + "分</font>";
                }
                MachineDialogueReportItem item5 = new MachineDialogueReportItem()
                        .setItemViewType(3)
                        .setTitle("问题" + (i + 1) + currentScore + "/" + detailListBean.getOverall() + "分）")
                        .setSubTitle(detailListBean.getTitle())
                        .setPlayUrl(Common.getOssUrl(detailListBean.getQuestionVoice()))
                        .setPos(i);
                reportItems.add(item5);

                MachineDialogueReportItem item3 = new MachineDialogueReportItem()
                        .setItemViewType(1)
                        .setTitle("我的回答")
                        .setPlayUrl(Common.getOssUrl(detailListBean.getOwnVoice()));
                reportItems.add(item3);
                MachineDialogueReportItem item2 = new MachineDialogueReportItem()
                        .setItemViewType(2)
                        .setTitle("参考答案")
                        .setSubTitle(detailListBean.getDetails())
                        .setQuestionVoice(detailListBean.getQuestionVoice())
                        .setTfRate(currentTfRate)
                        .setTime(detailListBean.getSpeechTime())
                        .setTitleId("问题" + (i + 1) + "朗读纠音")
                        .setPos(i);
                reportItems.add(item2);
            }
        } else { // 口头表达
            MachineDialogueReportItem item1 = new MachineDialogueReportItem()
                    .setItemViewType(4)
                    .setTitle("口语表达")
                    .setSubTitle(infoBean.getBigTitle())
                    .setImage(infoBean.getTitleImage())
                    .setTitleImageUp(infoBean.getTitleImageUp());
            reportItems.add(item1);

            // Only one recording is listed, taken from the first part, followed by one reference
            // item per part, each carrying the whole question's accuracy.
            MachineDialogueReportItem item3 = new MachineDialogueReportItem()
                    .setItemViewType(1)
                    .setTitle("我的回答")
                    .setPlayUrl(Common.getOssUrl(infoBean.getDetailList().get(0).getOwnVoice()));
            reportItems.add(item3);

            for (int i = 0; i < infoBean.getDetailList().size(); i++) {
                SubmitPracticeInfoBean.DetailListBean detailListBean = infoBean.getDetailList().get(i);
                MachineDialogueReportItem item2 = new MachineDialogueReportItem()
                        .setItemViewType(5)
                        .setTitle("参考答案" + (i + 1))
                        .setSubTitle(detailListBean.getDetails())
                        .setTfRate(infoBean.getTfRate())
                        .setTime(detailListBean.getSpeechTime())
                        .setPlayUrl(detailListBean.getQuestionVoice())
                        .setTitleId("跟读纠音");
                reportItems.add(item2);
            }
        }

        // A new adapter is built for every question shown. The callback gets the tapped item's
        // position, which hides the field of the same name, an action code and that item's play
        // views, which may be null.
        machineDialogueReportAdapter = new MachineDialogueReportAdapter(this, reportItems, reportType,
                        ((position, action, currentPlay, currentTime, currentSeekBar) -> {
                            if (action == 0) { // 音频播放
                                // The previous item's views are reset before the fields are
                                // pointed at the newly tapped item.
                                changeViewStatus();
                                this.currentPlay = currentPlay;
                                this.currentTime = currentTime;
                                this.currentSeekBar = currentSeekBar;
                                // The listener is attached only when the item supplies a seek bar,
                                // because seekBarListener dereferences currentSeekBar.
                                if (currentSeekBar != null) {
                                    seekBarListener();
                                }
                                isPlayAnswer = true;
                                playAudio(machineDialogueReportAdapter.getItem(position).getPlayUrl());
                            } else if (action == 1) { // 跟读纠音
                                if (reportType == 1) { // 情景反应，需要从题目接口获取数据

                                    // Questions are fetched from the server by practiceId; the
                                    // outer question is picked by the activity's position field
                                    // and the part by the tapped item's pos.
                                    mPresenter.selectquestionbypractice((practiceId), new BaseHttpViewListener<QuestionItem>() {
                                        @Override
                                        public void setSuccess(@Nullable QuestionItem info, @Nullable List<QuestionItem> infoList, int code, Object... params) {
                                            if (infoList == null || infoList.size() == 0) {
                                                showToast("题目不存在！");
                                                return;
                                            }
                                            List<QuestionItem> questionChildList = infoList.get(MachineDialogueReportActivity.this.position).getQuestionChildList();
                                            MachineDialogueReportItem item1 = machineDialogueReportAdapter.getItem(position);
                                            List<QuestionOptionItem> questionOptionList = new ArrayList<>();
                                            // Only options marked right are passed to the
                                            // follow-read screen; if none are marked, a toast is
                                            // shown instead of opening it.
                                            List<QuestionOptionItem> questionOptionList1 = questionChildList.get(item1.getPos()).getQuestionOptionList();
                                            for (int i = 0; i < questionOptionList1.size(); i++) {
                                                QuestionOptionItem questionOptionItem = questionOptionList1.get(i);
                                                if (questionOptionItem.isRight()) {
                                                    questionOptionList.add(questionOptionItem);
                                                }
                                            }
                                            if (questionOptionList.size() == 0) {
                                                showToast("暂无数据！");
                                                return;
                                            }
                                            startActivity(AnswerFollowReadActivity.newIntent(MachineDialogueReportActivity.this, questionOptionList, item1.getTitleId(), item1.getTime()));
                                        }

                                        @Override
                                        public void setError(HttpErrorItem httpErrorItem, Object... params) {
                                            showToast(httpErrorItem.getMsg());
                                        }
                                    });
                                } else if (reportType == 0) { // 短文朗读
                                    // Reading uses the first part's question voice and the
                                    // question's big title; the third kind uses the tapped
                                    // reference item's text, URL and title.
                                    startActivity(FollowSpeechActivity.newIntent(this, infoBean.getBigTitle(), reportType,
                                            infoBean.getDetailList().get(0).getQuestionVoice(), infoBean.getQuestionId(), "短文原文"));
                                } else { // 口头表达
                                    MachineDialogueReportItem reportItem = machineDialogueReportAdapter.getItem(position);
                                    startActivity(FollowSpeechActivity.newIntent(this, reportItem.getSubTitle(), reportType,
                                            reportItem.getPlayUrl(), infoBean.getQuestionId(), reportItem.getTitle()));
                                }
                            }
                            else {
                                // Any other action code plays the item's URL with isPlayAnswer
                                // cleared, so the listener leaves the saved item views untouched.
                                isPlayAnswer = false;
                                playAudio(machineDialogueReportAdapter.getItem(position).getPlayUrl());
                            }
                        }));
        mRecyclerView.setAdapter(machineDialogueReportAdapter);
    }

    @Override
    public void onClick(View v) {
        // Playback is paused before any button is handled, so it does not keep running on another
        // question or a new screen.
        if (audioPlayer != null) {
            audioPlayer.pause();
        }
        if (v.getId() == R.id.iv_back){
            finish();
        } else if (v.getId() == R.id.tv_last_question) {
            loadLast();
        }  else if (v.getId() == R.id.tv_again_study) {
            // A status of 0 opens the retry screen with the current question's details and
            // position; 1 closes this screen.
            if (currentStatus == 0) {
                if (currentInfoBean != null) {
                    startActivity(SceneSelectQuestionActivity.newIntent(this, currentInfoBean.getDetailList(),
                            currentInfoBean.getBigTitle(), practiceId, bookId, unitId, title, position));
                }
            } else if (currentStatus == 1) {
                finish();
            }
        } else if (v.getId() == R.id.tv_next_question) {
            loadNext();
        }
    }

    /**
     * 获取下一道题目的信息
     */
    private void loadNext() {
        // At either end position is left unchanged and a toast is shown, so it never leaves the
        // list bounds.
        if (position != listData.size() - 1) {
            position++;
            showResultInfo(listData.get(position));
        } else {
            showToast("没有数据了！");
        }
    }

    /**
     * 获取上一道题目的信息
     */
    private void loadLast() {
        if (position != 0) {
            position--;
            showResultInfo(listData.get(position));
        } else {
            showToast("没有数据了！");
        }
    }

    /**
     * 进度条监听
     */
    private void seekBarListener() {
        // Progress is in milliseconds, because the seek bar's max comes from the player's
        // duration; dividing by 1000 gives the seconds passed to Utils.secToTime.
        currentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the time text here; progress set by the player is
                // handled in audioPlayerListener.
                if (fromUser) {
                    currentTime.setText(Utils.secToTime(progress / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is dragged and resumes from the dropped position
                // after a 200 ms wait.
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
    }

    /**
     * 切换播放项时，重置上一个item的状态
     */
    private void changeViewStatus() {
        // Each view is null-checked because no item has been played yet on first use.
        if (currentPlay != null) {
            currentPlay.setImageResource(R.drawable.blue_triangle_icon);
        }
        if (currentTime != null) {
            currentTime.setText("00:00");
        }
        if (currentSeekBar != null) {
            currentSeekBar.setProgress(0);
        }
    }



    /**
     * 音频播放控制器
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... params) {
            // The what codes are checked one by one; codes not listed, and the buffering and error
            // callbacks, change nothing.
            if (what == 2) { // 播放
                if (currentPlay != null && isPlayAnswer) {
                    currentPlay.setImageResource(R.drawable.blue_rect_icon);
                }

                // 进度条尚未设置最大值时，用音频时长设置
                if (audioPlayer != null && currentSeekBar != null && currentSeekBar.getMax() == 0 && isPlayAnswer) {
                    // The duration is cast to int so the bar works in milliseconds, matching the
                    // progress set when what is 6.
                    currentSeekBar.setMax((int) audioPlayer.getDuration());
                }
            } else if (what == 4 || what == 3) { // 暂停或停止
                if (currentPlay != null && isPlayAnswer) {
                    currentPlay.setImageResource(R.drawable.blue_triangle_icon);
                }
            } else if (what == 5) {// 播放完毕
                if (currentPlay != null && isPlayAnswer) {
                    currentPlay.setImageResource(R.drawable.blue_triangle_icon);
                }
            } else if (what == 6) { // 更新播放进度条
                if (audioPlayer != null && isPlayAnswer) {
                    int progress = (int) audioPlayer.getProgress();
                    if (currentSeekBar != null) {
                        currentSeekBar.setProgress(progress);
                    }
                    if (currentTime != null) {
                        currentTime.setText(Utils.secToTime(progress / 1000));
                    }
                }
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... params) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... params) {

        }
    };

    /**
     * 播放音频
     */
    public void playAudio(String path) {
        // Empty paths return before the player is created; the player is made once and reused for
        // every later URL.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (audioPlayer == null) {
            //初始化播放器
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        }
        // The network check comes after creating the player, so with no connection a player may
        // exist but nothing is played.
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }

        // A player with no path yet and a new URL both set the path and start play after a 200 ms
        // timer; the same URL toggles pause and play instead.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) { // 首次播放
            audioPlayer.setPath(path);
            //设置音频源后延迟200毫秒再开始播放
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // The null check matters because onDestroy clears audioPlayer, and the timer
                    // can finish after the activity is gone.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) { //相同URL，如果是正在播放，那就暂停,反之则开始播放
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else { //不同URL，直接播放新的音频
            audioPlayer.setPath(path);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pausing, releasing and nulling the player lets any pending timer skip play and stops
        // listener updates to the destroyed views.
        if (audioPlayer != null) {
            audioPlayer.pause();
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
