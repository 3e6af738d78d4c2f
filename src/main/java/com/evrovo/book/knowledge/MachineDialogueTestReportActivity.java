/*
 * Shows the result report for a spoken-exam practice: the score, stars and an optional grade
 * dialog from the passed SubmitPracticeInfoBean, then the question records section by section,
 * with playable audio and follow-read entry points. initView reads the intent extras and calls
 * showTitleData, which splits the records into three sections. Picking a section, or stepping with
 * previous/next, calls showQuestionData, which rebuilds the row list and adapter through
 * showDetailsData. Row callbacks go to playAudio, which lazily creates one shared AudioPlayer.
 * That player's listener updates whichever row views were bound last, so currentQuestionPosition,
 * reportType and those views are state shared across all these paths.
 */
package com.evrovo.book.knowledge;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evrovo.book.R;
import com.evrovo.book.bean.AppExamPaperBean;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.knowledge.adapter.MachineDialogueReportAdapter;
import com.evrovo.book.knowledge.adapter.MachineDialogueTitleAdapter;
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
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MachineDialogueTestReportActivity extends BaseActivity<ModulePresenter> {

    /**
     * Read from the intent in initView; only used to query the exam paper when a
     * situational-response reference row asks for follow reading.
     */
    private String examPaperId;
    /**
     * Created lazily by playAudio and released and nulled in onDestroy; pending timers and
     * listeners check it for null before use.
     */
    private AudioPlayer audioPlayer;

    private SubmitPracticeInfoBean practiceInfoBean;

    private TextView currentTime; // 当前播放时间
    private SeekBar currentSeekBar; // 当前播放进度
    private ImageView currentPlay;
    private TextView tvLastQuestion, tvNextQuestion;
    /**
     * True when the current clip was started through action 0 with row views bound; while false,
     * the player listener leaves the row icon, seek bar and time text untouched.
     */
    private boolean isPlayAnswer;

    private MachineDialogueTitleAdapter titleAdapter;
    private MachineDialogueReportAdapter machineDialogueReportAdapter;

    /**
     * mTitleRecyclerView holds the horizontal section tabs; mRecyclerView holds the rows for the
     * record now shown.
     */
    private MRecyclerView mTitleRecyclerView,mRecyclerView;

    /**
     * Rebuilt from scratch by every showQuestionData call, starting with the header row of view
     * type 6.
     */
    private List<MachineDialogueReportItem> lists;

    /**
     * 0, 1 or 2 for the current record's type, set in showQuestionData; it picks the row layout in
     * showDetailsData and the follow-read branch in the adapter callback.
     */
    private int reportType;
    /**
     * Index into the selected section's record list; reset to 0 on a section change and kept
     * within 0..size-1 by loadNext and loadLast.
     */
    private int currentQuestionPosition=0;


    /**
     * The extra keys written here must match the ones initView reads back.
     */
    public static Intent newIntent(Context context, SubmitPracticeInfoBean practiceInfoBean, boolean isShowPoint,String examPaperId) {
        Intent intent = new Intent(context, MachineDialogueTestReportActivity.class);
        intent.putExtra("practiceInfoBean", practiceInfoBean);
        intent.putExtra("isShowPoint", isShowPoint);
        intent.putExtra("examPaperId", examPaperId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.machine_dialogue_test_report_activity;
    }

    @Override
    protected void initView() {
        practiceInfoBean = getIntent().getParcelableExtra("practiceInfoBean");
        examPaperId=getIntent().getStringExtra("examPaperId");

        // The grade uses the same bands as the stars below: under 60 gives 0, then one step per 10
        // points, and 90 or above gives 4.
        if (getIntent().getBooleanExtra("isShowPoint", false)) {
            int grade = 0;
            int tfRate = practiceInfoBean.getTfRate();
            if (tfRate == 0) {
                // A stored rate of 0 is recomputed from the score, for example a score of 45 out
                // of 60 gives 45 * 100 / 60 = 75, which lands in grade 2.
                tfRate = (int) (practiceInfoBean.getScore() * 100.0F / practiceInfoBean.getOverall());
            }
            if (tfRate < 60) {
                grade = 0;
            } else if (tfRate < 70) {
                grade = 1;
            } else if (tfRate < 80) {
                grade = 2;
            } else if (tfRate < 90) {
                grade = 3;
            } else {
                grade = 4;
            }
            MachineDialogueReportDialog.showDialog(this, grade, 5, practiceInfoBean.getSpendTime());
        }


        tvLastQuestion = getTextView(R.id.tv_last_question);
        tvLastQuestion.setOnClickListener(this);
        TextView tvAgainStudy = getTextView(R.id.tv_again_study);
        tvAgainStudy.setOnClickListener(this);
        // This check uses the rate derived from the score when the stored rate is 0, as the stars do.
        int againRate = practiceInfoBean.getTfRate();
        if (againRate == 0) {
            againRate = (int) (practiceInfoBean.getScore() * 100.0F / practiceInfoBean.getOverall());
        }
        // Below 60 the button is labelled for another try; otherwise it is made INVISIBLE, so it
        // still keeps its place in the layout.
        if (againRate < 60) {
            tvAgainStudy.setText("再练一次");
        } else {
            tvAgainStudy.setVisibility(View.INVISIBLE);
        }
        tvNextQuestion = getTextView(R.id.tv_next_question);
        tvNextQuestion.setOnClickListener(this);
        getImageView(R.id.iv_back).setOnClickListener(this);
        getTextView(R.id.tv_sub_title).setText(practiceInfoBean.getExamName());

        try {
            // The completion date is the device's current date when the report opens, not a value
            // from the bean; a ParseException from either formatter skips the remaining text in
            // this block.
            getTextView(R.id.tv_time).setText("完成时间：" + Utils.longToString(Calendar.getInstance().getTimeInMillis(), "yyyy-MM-dd"));
            getTextView(R.id.tv_cost_time).setText("用时：" + Utils.secToTime2(practiceInfoBean.getSpendTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getTextView(R.id.tv_score).setText(practiceInfoBean.getScore() + "分");
        getTextView(R.id.tv_total).setText("总分" + practiceInfoBean.getOverall() + "分");
        // Derived again the same way; with 75 the band under 80 gives iv_star_2 the star1 drawable
        // and iv_star_3 the star2 drawable.
        int tfRate = practiceInfoBean.getTfRate();
        if (tfRate == 0) {
            tfRate = (int) (practiceInfoBean.getScore() * 100.0F / practiceInfoBean.getOverall());
        }

        ImageView iv_star_2 = getImageView(R.id.iv_star_2);
        ImageView iv_star_3 = getImageView(R.id.iv_star_3);

        if (tfRate < 60) {
            iv_star_2.setImageResource(R.drawable.question_spoke_score_star2);
            iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 70) {
            iv_star_2.setImageResource(R.drawable.question_spoke_score_half_star);
            iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 80) {
            iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
            iv_star_3.setImageResource(R.drawable.question_spoke_score_star2);
        } else if (tfRate < 90) {
            iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
            iv_star_3.setImageResource(R.drawable.question_spoke_score_half_star);
        } else {
            iv_star_2.setImageResource(R.drawable.question_spoke_score_star1);
            iv_star_3.setImageResource(R.drawable.question_spoke_score_star1);
        }

        mTitleRecyclerView = getMRecyclerView(R.id.title_recyclerview);
        mRecyclerView=getMRecyclerView(R.id.recyclerview);
        showTitleData();
        setImageToStatus();

        // The presenter is created here, before any row can be clicked, because only the adapter's
        // follow-read callback uses it.
        mPresenter=new ModulePresenter(this);

    }

    /**
     * Sorts the records into three sections in a fixed order by type; any type other than the
     * first two falls into the third. Each record's exam name is overwritten with its section
     * heading, which changes the shared bean objects.
     */
    private void showTitleData() {
        List<SubmitPracticeInfoBean> practiceRecordList = practiceInfoBean.getPracticeRecordList();
        List<SubmitPracticeInfoBean> rjdwld = new ArrayList<>();
        List<SubmitPracticeInfoBean> rjqjfy = new ArrayList<>();
        List<SubmitPracticeInfoBean> rjtjbb = new ArrayList<>();

        for (int i = 0; i < practiceRecordList.size(); i++) {
            SubmitPracticeInfoBean item = practiceRecordList.get(i);
            if ("rjdwld".equals(item.getType())) {
                item.setExamName("一、短文朗读");
                rjdwld.add(item);
            } else if ("rjqjfy".equals(item.getType())) {
                item.setExamName("二、情景反应");
                rjqjfy.add(item);
            } else {
                item.setExamName("三、口头表达");
                rjtjbb.add(item);
            }
        }

        List<List<SubmitPracticeInfoBean>> list = new ArrayList<>();
        list.add(rjdwld);
        list.add(rjqjfy);
        list.add(rjtjbb);

        titleAdapter = new MachineDialogueTitleAdapter(this, list);
        titleAdapter.setSelectedPos(0);
        // Switching sections pauses any clip and restarts at the section's first record, because
        // the old index may not exist in the new list.
        titleAdapter.setOnItemClickListener((view, position) -> {
            if(audioPlayer!=null){
                audioPlayer.pause();
            }
            currentQuestionPosition=0;
            titleAdapter.setSelectedPos(position);
            titleAdapter.notifyDataSetChanged();
            showQuestionData(titleAdapter.getItem(position));
        });

        mTitleRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTitleRecyclerView.setAdapter(titleAdapter);

        // Section 0 is shown first to match the selected tab; if it is empty, showQuestionData
        // returns and no rows are built.
        showQuestionData(titleAdapter.getItem(0));

    }



    /**
     * Shows the record at currentQuestionPosition in the given section. Callers must keep that
     * index inside the list, which the title click, loadNext and loadLast all do.
     */
    private void showQuestionData(List<SubmitPracticeInfoBean> list) {
        if (list == null || list.size() == 0)
            return;
        final SubmitPracticeInfoBean practiceInfoBean = list.get(currentQuestionPosition);
        // The previous/next buttons only appear when the section has more than one record;
        // INVISIBLE keeps the layout from shifting.
        if (list.size() > 1) {
            tvLastQuestion.setVisibility(View.VISIBLE);
            tvNextQuestion.setVisibility(View.VISIBLE);
        } else {
            tvLastQuestion.setVisibility(View.INVISIBLE);
            tvNextQuestion.setVisibility(View.INVISIBLE);
        }

        if ("rjdwld".equals(practiceInfoBean.getType())) {
            reportType = 0;
        } else if ("rjqjfy".equals(practiceInfoBean.getType())) {
            reportType = 1;
        } else {
            reportType = 2;
        }

        lists=new ArrayList<>();
        // The header row carries the current index and the section size in setPos and setSpanSize,
        // for example pos 1 of size 3.
        lists.add(new MachineDialogueReportItem()
                .setItemViewType(6)
                .setSubmitPracticeInfoBean(practiceInfoBean)
                .setPos(currentQuestionPosition)
                .setSpanSize(list.size())
        );

        showDetailsData(practiceInfoBean);

    }


    /**
     * 加载数据
     */
    private void showDetailsData(SubmitPracticeInfoBean item) {
        // Builds the rows for one record by reportType and then replaces the list adapter. The
        // callback captures item, so follow-read actions refer to the record shown at build time.
        if (reportType == 0) {
            // Read-aloud records only use the first detail entry, so an empty detail list would
            // fail here.
            SubmitPracticeInfoBean.DetailListBean detailListBean = item.getDetailList().get(0);
            lists.add(new MachineDialogueReportItem()
                    .setItemViewType(1)
                    .setTitle("我的回答")
                    .setPlayUrl(Common.getOssUrl(detailListBean.getOwnVoice())));
            lists.add(new MachineDialogueReportItem()
                    .setItemViewType(2)
                    .setTitle("我的答题详情")
                    .setDetails(detailListBean.getDetails().replace("<font color='#FE3B<font color='#FE3B14'>1</font>4'>", ""))
                    .setSubTitle(item.getBigTitle())
                    .setTfRate(item.getTfRate()));

            // The original-voice row is added only when the detail has a question voice; that URL
            // is passed on as it is, while own voices go through Common.getOssUrl.
            if (!TextUtils.isEmpty(detailListBean.getQuestionVoice()))
                lists.add(new MachineDialogueReportItem()
                        .setItemViewType(1)
                        .setTitle("短文原音")
                        .setPlayUrl(detailListBean.getQuestionVoice()));

        } else if (reportType == 1) {
            lists.add(new MachineDialogueReportItem()
                    .setItemViewType(4)
                    .setTitle("情景反应")
                    .setSubTitle(item.getBigTitle())
                    .setImage(item.getTitleImage())
                    .setTitleImageUp(item.getTitleImageUp())
            );
            // Each detail entry adds three rows in order: the question with its score and overall
            // in the title, the user's answer, and the reference answer.
            for (int i = 0; i < item.getDetailList().size(); i++) {
                SubmitPracticeInfoBean.DetailListBean detailListBean = item.getDetailList().get(i);
                lists.add(new MachineDialogueReportItem()
                        .setItemViewType(3)
                        .setTitle("问题" + (i + 1) + " （得分 "+detailListBean.getScore()+"分/"+detailListBean.getOverall()+"分）")
                        .setSubTitle(detailListBean.getTitle())
                        .setPlayUrl(Common.getOssUrl(detailListBean.getQuestionVoice())));
                lists.add(new MachineDialogueReportItem()
                        .setItemViewType(1)
                        .setTitle("我的回答")
                        .setPlayUrl(Common.getOssUrl(detailListBean.getOwnVoice())));

                // setPos(i) and setTitleId(questionId) on this row are what the action 1 lookup
                // later uses to find question child i in the exam paper.
                lists.add(new MachineDialogueReportItem()
                        .setItemViewType(2)
                        .setTitle("参考答案")
                        .setSubTitle(detailListBean.getDetails())
                        .setQuestionVoice(detailListBean.getQuestionVoice())
                        .setTfRate((int) (detailListBean.getScore() / detailListBean.getOverall() * 100.0F))
                        .setTime(detailListBean.getSpeechTime())
                        .setTitleImageUp("问题"+(i+1)+"朗读纠音")
                        .setPos(i)
                        .setTitleId(item.getQuestionId()));
            }
        } else {
            lists.add(new MachineDialogueReportItem()
                    .setItemViewType(4)
                    .setTitle("口语表达")
                    .setSubTitle(item.getBigTitle())
                    .setImage(item.getTitleImage())
                    .setTitleImageUp(item.getTitleImageUp()));
            // Only the first detail's own voice is shown as the answer; each detail entry then
            // adds one reference row of view type 5.
            lists.add(new MachineDialogueReportItem()
                    .setItemViewType(1)
                    .setTitle("我的回答")
                    .setPlayUrl(Common.getOssUrl(item.getDetailList().get(0).getOwnVoice())));


            for (int i = 0; i < item.getDetailList().size(); i++) {
                SubmitPracticeInfoBean.DetailListBean detailListBean = item.getDetailList().get(i);
                lists.add(new MachineDialogueReportItem()
                        .setItemViewType(5)
                        .setTitle("参考答案" + (i + 1))
                        .setSubTitle(detailListBean.getDetails())
                        .setTfRate(item.getTfRate())
                        .setTime(detailListBean.getSpeechTime())
                        .setPlayUrl(detailListBean.getQuestionVoice())
                        .setTitleId("跟读纠音"));
            }
        }

        // Action 0 plays a row's clip with its controls bound, action 1 opens follow reading, and
        // any other action plays without updating row controls.
        machineDialogueReportAdapter = new MachineDialogueReportAdapter(this, lists, reportType, (position, action, view, textView, seekBar) -> {
            if (action == 0) {
                // Resets the previously bound row to its idle icon, 00:00 and zero progress before
                // binding the new row, so only one row shows playback state.
                changeViewStatus();
                currentPlay = view;
                currentTime=textView;
                currentSeekBar=seekBar;
                isPlayAnswer=true;
                playAudio(machineDialogueReportAdapter.getItem(position).getPlayUrl());
            } else if (action == 1) {
                if (reportType == 1) {
                    MachineDialogueReportItem item1 = machineDialogueReportAdapter.getItem(position);
                    // The exam paper is fetched on every request and searched for the question
                    // whose id equals the row's titleId, then for the child at the row's pos.
                    mPresenter.queryappexamPaper(examPaperId, new BaseHttpViewListener<AppExamPaperBean>() {
                        @Override
                        public void setSuccess(@Nullable @org.jetbrains.annotations.Nullable AppExamPaperBean data, @Nullable @org.jetbrains.annotations.Nullable List<AppExamPaperBean> dataList, int totalNumber, Object... objs) {
                            if(data == null)
                                return;
                            QuestionItem questionItem1 = null;
                            for (int j = 0; j < data.getData().size(); j++) {
                                List<AppExamPaperBean.VolumeStructureDataBean.ChildListBean> childList = data.getData().get(j).getChildList();
                                for (int k = 0; k < childList.size(); k++) {
                                    AppExamPaperBean.VolumeStructureDataBean.ChildListBean childListBean = childList.get(k);
                                    for (int l = 0; l < childListBean.getQuestionList().size(); l++) {
                                        QuestionItem questionItem = childListBean.getQuestionList().get(l);
                                        if (questionItem.getId().equals(item1.getTitleId())) {
                                            if (item1.getPos() < questionItem.getQuestionChildList().size()) {
                                                questionItem1 = questionItem.getQuestionChildList().get(item1.getPos());
                                                // This break leaves only the innermost question
                                                // loop; the outer loops keep scanning the remaining
                                                // sections and groups.
                                                break;
                                            }
                                        }
                                    }
                                }
                            }

                            // Only options flagged right are passed to follow reading; no match or
                            // no right option shows a toast instead.
                            List<QuestionOptionItem> options = new ArrayList<>();
                            if (questionItem1!=null) {
                                for (int j = 0; j < questionItem1.getQuestionOptionList().size(); j++) {
                                    if (questionItem1.getQuestionOptionList().get(j).isRight())
                                        options.add(questionItem1.getQuestionOptionList().get(j));
                                }
                            }

                            if (options.size() == 0) {
                                showToast("暂无数据！");
                                return;
                            }

                            startActivity(AnswerFollowReadActivity.newIntent(MachineDialogueTestReportActivity.this,
                                    options, item1.getTitleImageUp(),
                                    item1.getTime()));

                        }

                        @Override
                        public void setError(HttpErrorItem errorItem, Object... errorObjs) {
                            showToast(errorItem.getMsg());
                        }
                    });

                } else if (reportType == 0) {
                    // For read-aloud records the follow-read screen gets the big title and the
                    // first detail's question voice.
                    startActivity(FollowSpeechActivity.newIntent(this, item.getBigTitle(), reportType, item.getDetailList().get(0).getQuestionVoice(), item.getQuestionId(), "短文原文"));
                } else {
                    MachineDialogueReportItem item1 = machineDialogueReportAdapter.getItem(position);
                    // For expression records it gets the clicked reference row's details, voice
                    // URL and title, plus the record's question id.
                    startActivity(FollowSpeechActivity.newIntent(this, item1.getSubTitle(), reportType, item1.getPlayUrl(), item.getQuestionId(), item1.getTitle()));
                }
            } else {
                isPlayAnswer=false;
                playAudio(machineDialogueReportAdapter.getItem(position).getPlayUrl());
            }
        });
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerView.setAdapter(machineDialogueReportAdapter);

    }

    /**
     * Null checks cover the first play, when no row has been bound yet.
     */
    private void changeViewStatus(){
        if(currentPlay!=null){
            currentPlay.setImageResource(R.drawable.blue_triangle_icon);
        }

        if(currentTime!=null)
            currentTime.setText("00:00");

        if(currentSeekBar!=null)
            currentSeekBar.setProgress(0);

    }


    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View v) {
        // Audio is paused on any click handled here, including back and question navigation,
        // before the action runs.
        if(audioPlayer!=null){
            audioPlayer.pause();
        }

        if(v.getId()==R.id.iv_back){
            finish();
        }else if(v.getId()==R.id.tv_last_question){
            loadLast();
        }else if(v.getId()==R.id.tv_next_question){
            loadNext();
        }
    }


    private void loadNext(){
        if(titleAdapter==null)
            return;
        int pos = titleAdapter.getSelectedPos();
        List<SubmitPracticeInfoBean> list=titleAdapter.getItem(pos);
        if(list==null||list.size()==0)
            return;

        // Stops at the last record with a toast instead of wrapping around; loadLast does the same
        // at index 0.
        if(currentQuestionPosition==list.size()-1){
            showToast("没有数据了！");
            return;
        }
        currentQuestionPosition++;
        showQuestionData(list);
    }


    private void loadLast(){
        if(titleAdapter==null)
            return;
        int pos = titleAdapter.getSelectedPos();
        List<SubmitPracticeInfoBean> list=titleAdapter.getItem(pos);
        if(list==null||list.size()==0)
            return;

        if(currentQuestionPosition==0){
            showToast("没有数据了！");
            return;
        }
        currentQuestionPosition--;
        showQuestionData(list);
    }



    /**
     * Makes dragging the bound seek bar pause playback, show the dragged time, and on release
     * resume via playByRange from the chosen position. It needs currentSeekBar to be bound first.
     */
    private void seekBarListener() {
        currentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int p, boolean f) {
                if (f) {
                    // Progress is in milliseconds, so it is divided by 1000 before formatting, for
                    // example 65000 becomes 65.
                    currentTime.setText(Utils.secToTime(p / 1000));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    audioPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (audioPlayer != null) {
                    // Waits 200 ms after the pause before playing the chosen range.
                    SystemClock.sleep(200);
                    audioPlayer.playByRange(seekBar.getProgress(), seekBar.getMax());
                }
            }
        });
    }


    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {

        @Override
        public void audioPlayerUpdate(int arg0, Object... arg1) {
            // Status codes from AudioPlayer: 2 marks playback, 3 to 5 put the idle icon back, and
            // 6 reports progress.
            switch (arg0) {
                case 2:// 播放
                    if (currentPlay != null&&isPlayAnswer) {
                        currentPlay.setImageResource(R.drawable.blue_rect_icon);
                    }
                    if (audioPlayer == null || currentSeekBar == null) {
                        return;
                    }
                    // The seek bar maximum is set from the duration only while it is still 0;
                    // changeViewStatus resets progress but not the maximum.
                    if (currentSeekBar.getMax() == 0&&isPlayAnswer) {
                        int duration = (int) audioPlayer.getDuration();
                        currentSeekBar.setMax(duration);
                    }
                    break;
                case 3:
                case 4:
                    if (currentPlay != null&&isPlayAnswer) {
                        currentPlay.setImageResource(R.drawable.blue_triangle_icon);
                    }
                    break;
                case 5:
                    if (currentPlay != null&&isPlayAnswer) {
                        currentPlay.setImageResource(R.drawable.blue_triangle_icon);
                    }
                    break;
                case 6: // 更新进度
                    if (audioPlayer == null||!isPlayAnswer) {
                        return;
                    }
                    // Copies the player's progress in milliseconds into the bound seek bar and
                    // shows it as seconds in the time text.
                    int progress = (int) audioPlayer.getProgress();
                    if (currentSeekBar != null) {
                        currentSeekBar.setProgress(progress);
                    }
                    if (currentTime != null) {
                        currentTime.setText(Utils.secToTime(progress / 1000));
                    }
                    break;
                case 1:
                    break;
                default:
                    break;
            }

        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... object) {
        }

        @Override
        public void audioPlayerError(int what, int extra, Object... object) {
        }

    };


    /**
     * Empty URLs are ignored. The player is created before the network check, so it exists even
     * when a toast stops playback.
     */
    public void playAudio(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (audioPlayer == null)
            audioPlayer = new AudioPlayer(this, audioPlayerListener);
        if (!Utils.isNetworkAvailable(this)) {
            showToast("请连接网络");
            return;
        }
        // A new path is set and play is delayed by a 200 ms timer; the same path toggles between
        // pause and play instead of restarting.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(url);
            new CountDownTimer(200L, 200L) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Play is skipped if onDestroy has already released and nulled the player
                    // during the delay.
                    if (audioPlayer != null) {
                        audioPlayer.play();
                    }
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(url)) {
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
            } else {
                audioPlayer.play();
            }
        } else {
            audioPlayer.setPath(url);
            new CountDownTimer(200L, 200L) {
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

    /**
     * The player is paused, released and nulled so that pending timers and callbacks do nothing
     * after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(audioPlayer!=null){
            audioPlayer.pause();
            audioPlayer.release();;
            audioPlayer=null;
        }
    }
}
