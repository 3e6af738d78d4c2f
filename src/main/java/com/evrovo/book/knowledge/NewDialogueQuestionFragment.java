/*
 * Runs a two-role spoken dialogue exercise. The question's lines are laid out as left and right
 * chat bubbles, and nextItem steps through them one at a time: it plays the audio for the
 * partner's lines and starts speech evaluation on the user's lines. When the first pass ends, a
 * role-switch animation flips which side the user speaks and a second pass runs; only after that
 * are the check and retry buttons shown. Checking uploads every line's recording, scores each
 * line, and switches to a replay mode in which nextItem plays the user's own recordings in order.
 * Progress is held in the shared mCurrentPosition index together with curentRowType, isSwitchRole
 * and isShowAnswer, and each step is triggered by callbacks from the evaluation engine and the
 * audio player rather than by a loop.
 */
package com.evrovo.book.knowledge;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.exercises.model.ListenExerciseViewItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.dialog.RoleSwitchAnimDialog;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.MyResultMsgDialog;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.speech.EvalEngineMgr;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechListener;
import com.evrovo.framework.speech.model.SpeechResult;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.google.android.flexbox.FlexboxLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新会话题
 */
public class NewDialogueQuestionFragment extends NewBaseQuestionFragment {

    /** 是否显示视频解析 */
    private boolean isShowVideo;
    /** 视频解析布局 */
    private View llVideoExplain;

    /**
     * Bottom recording controls, found in addBottomView. onBeginOfSpeech shows the speech box and
     * hides the play box, and nextItem swaps them back when a partner line plays.
     */
    FrameLayout speechBox;
    CircleProgressView speechCpw;
    CheckBox speechCb;
    /**
     * Play control for partner audio and replayed recordings; audioPlayerListener drives its ring
     * progress and checked state.
     */
    FrameLayout playBox;
    CircleProgressView playCpw;
    CheckBox playCb;

    /**
     * Row type drawn on the right and spoken by the user in the first pass. It stays empty until
     * initQuestion meets a second distinct row type, so with a single speaker every bubble goes
     * left, the first pass only plays audio and the second pass evaluates every line.
     */
    String curentRowType = "";
    /**
     * False during the first pass; set true when that pass ends, which inverts in nextItem and
     * changeUserHeaderImage which row type the user speaks.
     */
    boolean isSwitchRole = false;

    /**
     * True once answers exist; nextItem then replays the user's recordings instead of evaluating,
     * and reaching the last line ends the run without showing any buttons.
     */
    private boolean isShowAnswer = false;

    /**
     * Created lazily by nextItem and reused for every line; released and nulled on first
     * visibility and in detoryViewAndThing, which is why most listener cases return early on null.
     */
    AudioPlayer audioPlayer;

    /**
     * 创建新会话题实例
     *
     * @param position          位置
     * @param questionItem  题目数据
     */
    public static NewDialogueQuestionFragment newFragment(int position, QuestionItem questionItem) {
        // Puts the index and the question into the fragment arguments under the keys "position"
        // and "question", so Android keeps them across fragment recreation.
        NewDialogueQuestionFragment f = new NewDialogueQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putParcelable("question", questionItem);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        super.initViewsAndEvents(rootView);

    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Clears the pass state so each first showing starts a fresh first pass with the user
        // speaking the right-hand row.
        curentRowType = "";
        isSwitchRole = false;
        isShowAnswer = false;

        // A player left over from an earlier showing is released here, and nextItem will create a
        // new one when it first needs it.
        if(audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        // The evaluation engine is a process-wide singleton, so any session still running is
        // stopped before the engine is initialized for this page.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
        EvalEngineMgr.getInstance().initEngine(getContext());

        //布局还没渲染完成时，延时加载，防止出现装饰条目布局宽度异常
        if (questionFlexBox.getMeasuredWidth() == 0) {
            // The Runnable waits in the UI thread's queue until the pending layout pass is done,
            // so initQuestion measures real widths.
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        } else {
            initQuestion();
        }
    }

    /**
     * 初始化题目
     */
    private void initQuestion() {
        // Without question data nothing is built: no caption, no bubbles and no bottom controls.
        if (mQuestionItem == null) {
            return;
        }
        //添加标题headView
        addCaptionView(layoutHeader, mQuestionItem.getCaption(), mQuestionItem.getScoreVal(), mQuestionItem.getCaptionMp3());

        //解析布局
        View levelHeaderView = createViewById(R.layout.new_question_caption_time_item);
        View fl_video_explain = levelHeaderView.findViewById(R.id.fl_video_explain);
        llVideoExplain = levelHeaderView.findViewById(R.id.ll_video_explain_container);
        llVideoExplain.setVisibility(View.GONE);
        String analyzeFile = mQuestionItem.getAnalyzeFile();
        // 仅学生任务有视频解析
        isShowVideo = !TextUtils.isEmpty(analyzeFile) && analyzeFile.endsWith(".mp4") && !mQuestionItem.isFromStaTest() && !Common.isTeacherOrVip();
        // Example: a student task whose analysis file ends in ".mp4" shows the video entry; an
        // empty file name, another extension, an isFromStaTest question, or a teacher or VIP user
        // hides it.
        fl_video_explain.setVisibility(isShowVideo ? View.VISIBLE : View.GONE);
        // When the user's score is shown, the explanation container is made visible right away.
        // Otherwise it stays hidden until a failed check with isShowVideo set reveals it.
        if (isShowUserScore()) {
            llVideoExplain.setVisibility(View.VISIBLE);

            //分数布局
            TextView readTimeTv = levelHeaderView.findViewById(R.id.tv_read_time);
            readTimeTv.setVisibility(View.VISIBLE);
            readTimeTv.setTextColor(ContextCompat.getColor(mActivity, R.color.subOrange3));
            readTimeTv.setBackgroundResource(R.drawable.new_question_caption_score_bg);

            //设置我的最终得分
            String answerScore = mQuestionItem.getAnswerScore();
            // Example: a stored score of "85.5" shows as 85.5. For 90.0, when isContainDecimal
            // finds no fractional part, the int cast prints 90 instead of the "90.0" that string
            // concatenation of a double gives. A missing or non-numeric score shows 0.
            if (!TextUtils.isEmpty(answerScore) && Utils.isAnyNumeric(answerScore)) {
                double score = Double.parseDouble(answerScore);
                String scoreVal;
                if (Utils.isContainDecimal(score)) {
                    scoreVal = "" + score;
                } else {
                    scoreVal = "" + (int) score;
                }
                readTimeTv.setText("得分  " + scoreVal + "分");
            } else {
                readTimeTv.setText("得分  " + 0 + "分");
            }
        }
        layoutHeader.setVisibility(View.VISIBLE);
        layoutHeader.addView(levelHeaderView);

        //一大张图片
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //各种类型的控件
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.VISIBLE);
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
        }

        //去掉多余的文本框空格
        onRemoveLineSpace(questionFlexBox);

        //题目音频和题目图片在一起
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        //题目图片
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        options = new ArrayList<>();
        String leftType = "";
        for (int p = 0; p < mQuestionItem.getOptionList().size(); p++) {
            QuestionOptionItem questionOptionItem = mQuestionItem.getOptionList().get(p);
            if (questionOptionItem.getQuestionOptionChildItem() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(leftType) && !questionOptionItem.getQuestionOptionChildItem().getRowType().equals(leftType)) {
                curentRowType = questionOptionItem.getQuestionOptionChildItem().getRowType();
            }
            View view;
            if (questionOptionItem.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
                view = addRightItem(questionOptionItem);
            } else {
                view = addLeftItem(questionOptionItem);
            }
            // The first kept line starts highlighted, both in its checkbox and in its
            // OptionViewItem, so the opening line is marked before playback begins.
            if (options.isEmpty()) {
                leftType = questionOptionItem.getQuestionOptionChildItem().getRowType();
                ((CheckBox) view.findViewById(R.id.bg_cb)).setChecked(true);
            }
            OptionViewItem optionViewItem = new OptionViewItem().setItem(questionOptionItem).setView(view).setChecked(options.isEmpty());
            options.add(optionViewItem);
        }

        // The bottom controls must exist before nextItem runs, because nextItem toggles speechBox
        // and playBox.
        addBottomView();//切换角色后才显示检查按钮

        nextItem();

        initQuestionFinish();

        // A stored result means the question was already answered, so the page goes straight into
        // replay mode and nothing is uploaded.
        if (!TextUtils.isEmpty(mTf)) {
            onCheckQuestion(false, null);
        }
    }

    /**
     * 底部录音控件
     */
    private void addBottomView() {
        View bottomView = createViewById(R.layout.question_dialogue_bottom_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layoutBottom.addView(bottomView, params);

        playBox = bottomView.findViewById(R.id.play_box);
        speechBox = bottomView.findViewById(R.id.speech_box);
        playCpw = bottomView.findViewById(R.id.play_cpv);
        playCb = bottomView.findViewById(R.id.play_cb);
        speechCpw = bottomView.findViewById(R.id.speech_cpv);
        speechCb = bottomView.findViewById(R.id.speech_cb);

        // Both rings send their clicks to onClick, which toggles playback or stops the current
        // evaluation.
        playCpw.setOnClickListener(this);
        speechCpw.setOnClickListener(this);

        playCpw.setmCircleLineStrokeWidth(10);
        speechCpw.setmCircleLineStrokeWidth(10);

        playCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.transparent));
        playCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(playBox, 49, 49);
        // Each checkbox is 6 units smaller than its box on both sides, so the progress ring stays
        // visible around it.
        FitUtils.setWidthAndHeight(playCb, 43, 43);

        speechCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.transparent));
        speechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(speechBox, 49, 49);
        FitUtils.setWidthAndHeight(speechCb, 43, 43);
    }

    @Override
    protected void onSaveQuestion(OnUploadListener listener) {

    }

    @Override
    protected void onCheckQuestion(boolean isSaving, OnUploadListener onUploadListener) {
        //检查答案
        List<String> userAnswerList = TextUtils.isEmpty(mResult) ? null : Arrays.asList(mResult.split(";"));
        if(userAnswerList != null) { //存在用户答案
            userAnswerRight = true;
            isShowAnswer = true;
            // initQuestion already started the first line's clip; it is stopped so its completion
            // does not step past the replayed lines.
            if (audioPlayer != null) audioPlayer.stop();
            mCurrentPosition = -1;
            nextItem();
            if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);
            hideCheckBtn();
            hideAgainBtn();
            showNextBottom();
            addAnalysisView(onUploadListener != null, true, false);
            return;
        }
        // Fresh submission: the answer id is cleared before the new answers are recorded through
        // addUserAnswer.
        mUserAnswerId = "";

        //录音文件路径
        ArrayList<String> pathList = new ArrayList<>();
        // Every line needs a recording, found by its option id; a single file of size zero stops
        // the whole check with a toast, and nothing is uploaded.
        for (int i=0;i<options.size();i++) {
            String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(i).getItem().getId());
            long size = FileHelper.getFileSize(new File(evaluatorPath));
            if (size == 0) {
                showToast("获取文件失败，请确认是否打开文件存储权限");
                return;
            }
            pathList.add(evaluatorPath);
        }

        uploadAnswer(pathList, 2, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean isSuccess, LinkedHashMap<String, String> data, List<String> successUploadMap) {
                // A non-empty successUploadMap list is treated as a failed submission. The user
                // can cancel, or retry, which reruns this whole method including the file checks.
                if (successUploadMap != null && !successUploadMap.isEmpty()) {
                    ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            onCheckQuestion(false, onUploadListener);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                } else {
                    // 记录答案
                    for (String str : data.keySet()) {
                        // Each uploaded value is passed as both arguments of addUserAnswer.
                        addUserAnswer(data.get(str), data.get(str));
                    }

                    isShowAnswer = true;

                    int sum = 0;
                    // For each line: hide the avatar, color the text from its speech result, and
                    // show the whole-number part of the overall score. Example: 72.9 shows 72 on
                    // green, 45 shows on red, and 0 shows 无. A line with no result keeps a visible
                    // blank badge and adds nothing to sum.
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).getView().findViewById(R.id.user_iv).setVisibility(View.GONE);
                        ((TextView) (options.get(i).getView().findViewById(R.id.message_tv))).setText(Utils.fromHtml(MySpeech.createColorText(mActivity, options.get(i).getItem().getQuestionOptionChildItem().getContent(), options.get(i).getSpeechResult())));
                        TextView scoreTv = options.get(i).getView().findViewById(R.id.score_tv);
                        scoreTv.setVisibility(View.VISIBLE);
                        if (options.get(i).getSpeechResult() != null) {
                            int score = (int) options.get(i).getSpeechResult().getOverall();
                            sum += score;
                            String val = score > 0 ? score + "" : "无";
                            scoreTv.setText(val);
                            if (isAnswerRight(score)) {
                                scoreTv.setBackgroundResource(R.drawable.circle_green_shape);
                            } else {
                                scoreTv.setBackgroundResource(R.drawable.circle_red_bg);
                            }
                        }
                        // The index is stored as the view's tag so the listener can find its line
                        // through getViewIndex; -1 means no index was found, and the tap is
                        // ignored.
                        scoreTv.setTag(i);
                        scoreTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = getViewIndex(v);
                                if (position == -1) {
                                    return;
                                }
                                OptionViewItem optionViewItem = options.get(position);
                                MyResultMsgDialog.ShowDialog(mActivity, optionViewItem.getSpeechResult().toString());
                            }
                        });

                        options.get(i).getView().setTag(i);
                        options.get(i).getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                int position = getViewIndex(v);
                                if (position == -1) {
                                    return;
                                }
                                // position - 1 because nextItem increments before acting. Replay
                                // therefore restarts on the tapped line and then carries on
                                // through the later lines as each clip ends.
                                mCurrentPosition = position - 1;
                                nextItem();
                            }
                        });
                    }

                    // The pass mark of isAnswerRight is applied to Utils.getProgress of the summed
                    // scores and the line count, so lines without a result still count toward the
                    // total.
                    userAnswerRight = isAnswerRight(Utils.getProgress(sum, options.size()));
                    if (!userAnswerRight && isShowVideo)
                        llVideoExplain.setVisibility(View.VISIBLE);

                    mCurrentPosition = -1;
                    nextItem();
                    if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);

                    if (onUploadListener != null) {
                        onUploadListener.onUploadEnd();
                    }
                    hideCheckBtn();
                    hideAgainBtn();
                    showNextBottom();
                    addAnalysisView(onUploadListener != null, true, false);
                }
            }
        });
    }

    @Override
    protected void onResetUserAnswer() {
        // 重新作答
        ConfirmDialog.showDialog(mActivity, "", "是否确认重新作答？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                // After confirmation, every line's result and all pass state are cleared, so the
                // user has to record both roles again.
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).setSpeechResult(null);
                }
                mCurrentPosition = -1;
                isSwitchRole = false;
                curentRowType = "";
                isShowAnswer = false;

                // The containers are emptied because initQuestion only adds views; without this,
                // every section would appear twice.
                layoutHeader.removeAllViews();
                questionFlexBox.removeAllViews();
                optionFlexBox.removeAllViews();
                layoutBottom.removeAllViews();
                // layoutBottom was hidden at the end of the second pass and has to be visible
                // again for the rebuilt controls.
                layoutBottom.setVisibility(View.VISIBLE);
                hideCheckBtn();
                hideAgainBtn();
                initQuestion();
                return true;
            }

            @Override
            public boolean doLeftBtn() {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.play_cpv) {
            // Playback is allowed when the network is up, or offline when the player's current
            // path is an existing local file such as a replayed recording. With a player, a tap
            // toggles between pause and play; without one, nextItem moves on to the next line.
            if (Utils.isNetworkAvailable(mActivity) || (audioPlayer != null && FileHelper.fileIsExists(audioPlayer.getPlayPath()))) {
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) audioPlayer.pause();
                    else audioPlayer.play();
                } else {
                    nextItem();
                }
            } else {
                showToast("请连接网络");
            }
        } else if (id == R.id.speech_cpv) {
            // 停止评测
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Steps the dialogue: it unhighlights the current line, advances mCurrentPosition and acts on
     * the new line. Past the end, it either starts the second pass through the role-switch dialog
     * or, after that pass, hides the bottom bar and shows the check and retry buttons; in replay
     * mode nothing follows. Lines that need no action recurse at once, while played or evaluated
     * lines continue later through audioPlayerListener or speechListener, which call back here.
     */
    private void nextItem() {
        // 如果未显示给用户，不会继续播放录音
        if(!getUserVisibleHint()) return;

        // -1 means no line is current yet, so there is nothing to unhighlight.
        if(mCurrentPosition != -1) {
            OptionViewItem optionViewItem = options.get(mCurrentPosition);
            if (optionViewItem != null) {
                optionViewItem.setChecked(false);
                changeItemView(optionViewItem);
            }
        }

        mCurrentPosition++;
        if (mCurrentPosition >= options.size()) {
            if (!isShowAnswer) {
                if (isSwitchRole) {
                    layoutBottom.setVisibility(View.GONE);
                    showCheckBtn();
                    showAgainBtn();
                } else {
                    mCurrentPosition = -1;
                    isSwitchRole = true;
                    RoleSwitchAnimDialog.showDialog(mActivity, new RoleSwitchAnimDialog.OnRoleSwitchAnimListener() {
                        @Override
                        public void animComplete() {
                            changeUserHeaderImage();
                        }
                    });
                }
            }
        } else {
            OptionViewItem optionViewItem = options.get(mCurrentPosition);
            if (optionViewItem == null) {
                nextItem();
                return;
            }
            optionViewItem.setChecked(true);
            changeItemView(optionViewItem);

            if (isShowAnswer) {
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                }

                // Replay skips any line that was never evaluated or whose recording file is gone,
                // and moves on at once.
                if (optionViewItem.getSpeechResult() == null) {
                    nextItem();
                    return;
                }
                String evaluatorPath = EvalEngineMgr.getInstance().getEvaluatorPath(optionViewItem.getItem().getId());
                if(!FileHelper.fileIsExists(evaluatorPath)) {
                    nextItem();
                    return;
                }

                // The recording is a local file, so it plays with or without a network.
                audioPlayer.setPath(evaluatorPath);
                audioPlayer.play();

            } else  {
                // 如果是用户扮演的角色，就开始评测
                if(isSwitchRole ? !optionViewItem.getItem().getQuestionOptionChildItem().getRowType().equals(curentRowType)
                        : optionViewItem.getItem().getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
                    // Initialization, save path and listener are set on the shared engine before
                    // each start, so the result for this line reaches speechListener.
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);

                    // Pull-to-refresh is disabled while recording and enabled again in onResult or
                    // onError.
                    swipeRefreshLayout.setEnabled(false);
                    // The option id keys the saved recording, which onCheckQuestion and replay
                    // later look up through getEvaluatorPath with the same id.
                    EvalEngineMgr.getInstance().startEvaluator(2, optionViewItem.getItem().getId(), optionViewItem.getItem().getQuestionOptionChildItem().getContent(), "", optionViewItem.getItem().getQuestionOptionChildItem().getAnswerTime());

                } else {
                    // 播放对话原音
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                    }

                    // A partner line without audio is skipped straight away.
                    if (TextUtils.isEmpty(optionViewItem.getItem().getQuestionOptionChildItem().getContentAudio())) {
                        nextItem();
                    } else {
                        speechBox.setVisibility(View.GONE);
                        playBox.setVisibility(View.VISIBLE);

                        // Without a network nothing plays, and the dialogue stays on this line.
                        if (Utils.isNetworkAvailable(mActivity)) {
                            audioPlayer.setPath(optionViewItem.getItem().getQuestionOptionChildItem().getContentAudio());
                            audioPlayer.play();
                        } else {
                            showToast("请连接网络~");
                        }
                    }
                }
            }

        }

    }

    /**
     * Reassigns avatars after a role switch. Lines the user now speaks get the current user's
     * photo; the others get the boy icon when curentRowType is "rowA" and the girl icon otherwise.
     * It then continues the dialogue.
     */
    private void changeUserHeaderImage() {
        for (int i = 0; i < options.size(); i++) {
            boolean isMyRow = options.get(i).getItem().getQuestionOptionChildItem().getRowType().equals(curentRowType);
            if (isSwitchRole) {
                isMyRow = !isMyRow;
            }
            ImageView userHead = (ImageView) options.get(i).getView().findViewById(R.id.user_iv);
            if (isMyRow) {
                ImageLoaderUtil.getUserBitmap(mActivity, userHead, GloableParams.getCurrUser().getPhoto());
            } else {
                ImageLoaderUtil.getUserBitmap(mActivity, userHead, TextUtils.equals(curentRowType, "rowA") ? R.drawable.icon_boy : R.drawable.icon_girl);
            }
        }

        nextItem();
    }

    /**
     * Inflates a left bubble and appends it to optionFlexBox at full width. The avatar is chosen
     * from curentRowType as it stands during the build loop, which is still empty for the first
     * line.
     */
    private View addLeftItem(QuestionOptionItem questionOptionItem) {
        View v = createViewById(R.layout.question_dialogue_left_item);
        if (questionOptionItem.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
            ImageLoaderUtil.getUserBitmap(mActivity, (ImageView) v.findViewById(R.id.user_iv), GloableParams.getCurrUser().getPhoto());
        } else {
            ImageLoaderUtil.getUserBitmap(mActivity, (ImageView) v.findViewById(R.id.user_iv), TextUtils.equals(curentRowType, "rowA") ? R.drawable.icon_boy : R.drawable.icon_girl);
        }

        ((TextView) v.findViewById(R.id.message_tv)).setText(Utils.fromHtml(questionOptionItem.getQuestionOptionChildItem().getContent()));

        ((TextView) v.findViewById(R.id.translate_tv)).setText(Utils.fromHtml(questionOptionItem.getQuestionOptionChildItem().getTranslation()));

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(v, params);

        return v;
    }

    /**
     * Same as addLeftItem but with the right-hand layout; in the build loop only lines of
     * curentRowType reach it, so they get the user's photo.
     */
    private View addRightItem(QuestionOptionItem questionOptionItem) {
        View v = createViewById(R.layout.question_dialogue_right_item);

        if (questionOptionItem.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
            ImageLoaderUtil.getUserBitmap(mActivity,(ImageView)  v.findViewById(R.id.user_iv), GloableParams.getCurrUser().getPhoto());
        } else {
            ImageLoaderUtil.getUserBitmap(mActivity,(ImageView)  v.findViewById(R.id.user_iv), TextUtils.equals(curentRowType, "rowA") ? R.drawable.icon_boy : R.drawable.icon_girl);
        }

        ((TextView) v.findViewById(R.id.message_tv)).setText(Utils.fromHtml(questionOptionItem.getQuestionOptionChildItem().getContent()));

         ((TextView) v.findViewById(R.id.translate_tv)).setText(Utils.fromHtml(questionOptionItem.getQuestionOptionChildItem().getTranslation()));

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(v, params);

        return v;

    }

    /**
     * Brings a bubble in line with its checked flag: the bg_cb checkbox carries the highlighted
     * background, and the text turns white while checked and back to textPrimary otherwise.
     */
    private void changeItemView(OptionViewItem optionViewItem) {
        if (optionViewItem.isChecked()) {
            ((TextView) optionViewItem.getView().findViewById(R.id.message_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.white));

            ((TextView) optionViewItem.getView().findViewById(R.id.translate_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
        } else {
            ((TextView) optionViewItem.getView().findViewById(R.id.message_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));

            ((TextView) optionViewItem.getView().findViewById(R.id.translate_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        }
        ((CheckBox) optionViewItem.getView().findViewById(R.id.bg_cb)).setChecked(optionViewItem.isChecked());
    }


    /**
     * The pass mark is inclusive: 60 passes and 59 fails. It is used both for each line's badge
     * color and for the overall result.
     */
    private boolean isAnswerRight(int score) {
        return score >= 60;
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);

        if(isVisibleToUser) {
            if(!TextUtils.isEmpty(speechSavePath)) {
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            }
            if(speechListener != null) {
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            }
            EvalEngineMgr.getInstance().onResume("english", "NewDialogueQuestionFragment", false);
        }
    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        // Calls delete on the shared engine and pauses any playback when the page is hidden;
        // nextItem also refuses to advance while the page is not visible.
        EvalEngineMgr.getInstance().delete();

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();

        // Releasing the player here means late playback callbacks find it null and return early.
        if(audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    /**
     * Receives the evaluation callbacks for the line at mCurrentPosition.
     */
    private SpeechListener speechListener = new SpeechListener() {

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Switches the bottom bar to the recording ring as soon as speech begins.
            playBox.setVisibility(View.GONE);
            speechBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onResult(SpeechResult result) {
            // Ignored once the activity is finishing, because nextItem would touch views that are
            // being torn down.
            if (mActivity.isFinishing()) return;

            swipeRefreshLayout.setEnabled(true);
            speechCpw.setProgress(0);
            speechCb.setChecked(false);
            // With no current line the result is dropped, and the dialogue simply advances.
            if (mCurrentPosition == -1) {
                nextItem();
                return;
            }
            OptionViewItem optionViewItem = options.get(mCurrentPosition);
            if (optionViewItem == null) {
                nextItem();
                return;
            }
            // The stored result is used later for coloring, scoring and deciding which lines
            // replay.
            optionViewItem.setSpeechResult(result);

            nextItem();
        }

        @Override
        public void onError(int code, String message) {
            // Errors do not call nextItem, so after the toast the dialogue stays on the current
            // line.
            swipeRefreshLayout.setEnabled(true);
            speechCpw.setProgress(0);
            showToast(message);
        }

        @Override
        public void onUpdate(int volume) {
        }

        @Override
        public void onProgress(int progress, int dur) {
            if (speechCpw == null) return;
            // The maximum is updated only when the reported duration changes; progress is then set
            // against it.
            if (speechCpw.getMaxProgress() != dur) {
                speechCpw.setMaxProgress(dur);
            }
            speechCpw.setProgress(progress);
        }
    };

    /**
     * Drives the play ring from the player's status codes. Only case 5 calls nextItem, and that is
     * what chains each played line to the next.
     */
    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int status, Object... args) {
            switch (status) {
                case 0 : {
                    // Case 0 clears the ring and marks the play checkbox as active.
                    if (mActivity.isFinishing() || audioPlayer == null) return;
                    playCpw.setMaxProgress(0);
                    playCpw.setProgress(0);
                    playCb.setChecked(true);

                    break;
                }

                case 1 : {
                    break;
                }

                case 2 : {
                    if (mActivity.isFinishing() || audioPlayer == null) return;
                    // The ring's maximum follows the clip duration, and case 6 progress is
                    // measured against it.
                    playCpw.setMaxProgress((int) audioPlayer.getDuration());
                    playCb.setChecked(true);
                    break;
                }

                case 3 : {
                    playCb.setChecked(false);
                    break;
                }

                case 4 : {
                    // Case 4 resets the ring and the checkbox without advancing the dialogue.
                    if (audioPlayer == null || playCpw == null) return;
                    playCb.setChecked(false);
                    playCpw.setProgress(0);
                    break;
                }

                case 5 : {
                    if (audioPlayer == null || playCpw == null) return;
                    // Case 5 resets the ring and then advances to the next line.
                    playCb.setChecked(false);
                    playCpw.setProgress(0);
                    nextItem();
                    break;
                }

                case 6 : {
                    if (audioPlayer == null || playCpw == null) return;
                    playCpw.setProgress((int) audioPlayer.getProgress());
                    break;
                }
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... args) {

        }
    };
}
