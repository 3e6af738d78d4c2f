/*
 * Runs a spoken-dialogue exercise in two passes: the lines are laid out as left and right chat
 * bubbles, and nextItem walks them in order, playing the model audio for one speaker's lines and
 * recording and scoring the learner on the other speaker's lines. When the first pass ends, a
 * role-switch animation runs, the avatars are swapped and the same lines are walked again with the
 * roles inverted, so across both passes the learner speaks each line once. The walk moves forward
 * only through callbacks: audio completion, evaluation results and the end of the animation each
 * call nextItem, and mCurrentPosition, curentRowType, isSwitchRole and isShowAnswer are the state
 * they share. Checking uploads every recording, shows each line's score and coloured text, then
 * replays the learner's recordings. A stored result skips the upload and goes straight to that
 * replay.
 */
package com.evrovo.book.questionbank;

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
 * 对话题
 */
public class DialogueQuestionFragment extends BaseQuestionFragment {

    /**
     * Bottom play and record controls, bound in addBottomView and swapped between by nextItem
     * (play box) and onBeginOfSpeech (record box); null until initQuestion has run addBottomView.
     */
    FrameLayout playBox;
    CheckBox playCb;
    CircleProgressView playCpw;
    FrameLayout speechBox;
    CheckBox speechCb;
    CircleProgressView speechCpw;

    /**
     * Stays "" until initQuestion meets a line whose rowType differs from the first line's; in the
     * first pass the lines with this rowType are the ones the learner records. It must be "" again
     * before initQuestion runs, because the first line is compared against it.
     */
    String curentRowType = "";//当前人的rowType
    /**
     * False during the first pass and true after the role-switch animation; it inverts which lines
     * are recorded and which are played, and reaching the end of the list while it is set shows
     * the check and retry buttons.
     */
    boolean isSwitchRole = false;
    /**
     * 是否正在展示答案解析
     */
    private boolean isShowAnswer = false;

    /**
     * Created lazily in nextItem and reused for every line; released and nulled in
     * onFirstUserVisible and detoryViewAndThing.
     */
    AudioPlayer audioPlayer;

    /**
     * The position and question travel in the argument bundle, so they survive the fragment being
     * recreated by the system.
     */
    public static DialogueQuestionFragment newFragment(int position, QuestionItem mQuestionItem) {
        DialogueQuestionFragment fragment = new DialogueQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", mQuestionItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);

    }

    @Override
    protected void onFirstUserVisible() {
        // Resets the pass state, the player and the engine before building, since EvalEngineMgr is
        // a singleton that another question page may have left evaluating.
        super.onFirstUserVisible();
        curentRowType = "";
        isSwitchRole = false;
        isShowAnswer = false;
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            EvalEngineMgr.getInstance().stopEvaluator();
        }
        EvalEngineMgr.getInstance().initEngine(getContext());

        // While the question box still reports width 0, initQuestion is posted so it runs after
        // the pending layout pass; otherwise it runs at once.
        if (questionFlexBox.getMeasuredWidth() == 0) {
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
     * 初始化问题
     */
    private void initQuestion() {
        // Without a question nothing is built and the walk never starts.
        if (mQuestionItem == null) return;
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }

        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            questionFlexBox.setVisibility(View.VISIBLE);
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }
        }

        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }
        // The title image is shown on its own only when there is no title audio; with audio it
        // goes to addPlayImageView instead.
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        // A fresh list each time, so onResetUserAnswer can rebuild after clearing the views.
        options = new ArrayList<>();

        String firstRowType = "";

        // Side assignment traced for rowTypes A, B, A, B: the first A finds curentRowType "" and
        // goes left, setting firstRowType to A; B differs, so curentRowType becomes B and it goes
        // right; later A lines go left and B lines right. getRowType is called with equals, so it
        // must not be null.
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {
            QuestionOptionItem item = mQuestionItem.getOptionList().get(i);
            // Options without a child item are dropped, so options can be shorter than
            // getOptionList and their indexes can differ.
            if (item.getQuestionOptionChildItem() == null) continue;

            if (!TextUtils.isEmpty(firstRowType) && !item.getQuestionOptionChildItem().getRowType().equals(firstRowType)) {
                //不在同一行

                curentRowType = item.getQuestionOptionChildItem().getRowType();

            }
            View view;
            if (item.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
                view = addRightItem(item);
            } else {
                view = addLeftItem(item);
            }
            // options is empty only for the first kept line, so firstRowType is set once and only
            // that entry is created checked.
            if (options.isEmpty()) {
                //默认选中选择第一个
                firstRowType = item.getQuestionOptionChildItem().getRowType();
                ((CheckBox) view.findViewById(R.id.bg_cb)).setChecked(true);
            }

            options.add(new OptionViewItem().setItem(item).setView(view).setChecked(options.isEmpty()));
        }

        addBottomView();

        // Moves mCurrentPosition on and starts the first line's model audio or recording.
        nextItem();

        initQuestionFinish();
        if (!TextUtils.isEmpty(mTf)) {
            //回答完毕
            onCheckQuestion(null);
        }
    }

    /**
     * 底部播放和录音按钮
     */
    private void addBottomView() {
        // Added to layoutBottom on every call; onResetUserAnswer empties layoutBottom first, so
        // only one copy exists. Clicks on the two rings go to onClick, while the check boxes only
        // show play or record state.
        View view = createViewById(R.layout.question_dialogue_bottom_item);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        layoutBottom.addView(view, params);

        playBox = view.findViewById(R.id.play_box);
        speechBox = view.findViewById(R.id.speech_box);
        playCpw = view.findViewById(R.id.play_cpv);
        playCb = view.findViewById(R.id.play_cb);
        speechCpw = view.findViewById(R.id.speech_cpv);
        speechCb = view.findViewById(R.id.speech_cb);

        playCpw.setOnClickListener(this);
        speechCpw.setOnClickListener(this);

        playCpw.setmCircleLineStrokeWidth(10);
        speechCpw.setmCircleLineStrokeWidth(10);

        playCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.transparent));
        playCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(playBox, 49, 49);
        FitUtils.setWidthAndHeight(playCb, 43, 43);
        speechCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.transparent));
        speechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(speechBox, 49, 49);
        FitUtils.setWidthAndHeight(speechCb, 43, 43);

    }

    @Override
    protected void onCheckQuestion(OnUploadListener listener) {
        // A non-empty mResult means a stored answer exists, so the method only enters review mode
        // and skips the upload; the split list is tested for null and its contents are not read.
        List<String> mRightAnswers = null;
        if (!TextUtils.isEmpty(mResult)) mRightAnswers = Arrays.asList(mResult.split(";"));
        if (mRightAnswers != null) {
            // Marked right without any scoring in this branch.
            userAnswerRight = true;
            isShowAnswer = true;
            // initQuestion already started the first line's clip; it is stopped so its completion
            // does not step past the replayed lines.
            if (audioPlayer != null) audioPlayer.stop();
            // -1 so nextItem's increment lands on the first line and replay starts from the top.
            mCurrentPosition = -1;
            nextItem();
            if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);
            hideCheckBtn();
            hideAgainBtn();
            showNextBottom();
            addAnalysisView();
            return;
        }
        // Otherwise every line needs a non-empty recording, because each line was recorded in one
        // of the two passes; the first empty file ends the check with a toast and nothing is
        // uploaded.
        mUserAnswerId = "";
        //上传录音文件
        ArrayList<String> audios = new ArrayList<>();
        //检查
        for (int i = 0; i < options.size(); i++) {
            String audioPath = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(i).getItem().getId());
            File file = new File(audioPath);
            if (FileHelper.getFileSize(file) == 0) {
                showToast("获取文件失败，请确认是否打开文件存储权限");
                return;
            } else {
                audios.add(audioPath);
            }
        }
        // On completion the callback either submits the uploaded names and shows the results, or
        // offers a retry when any object failed.
        uploadAnswer(audios, 2, new UpLoadProgressDialog.OnUploadComplete() {
            @Override
            public void onComplete(boolean result, LinkedHashMap<String, String> onlineObjectNames, List<String> errorObjects) {
                if (errorObjects == null || errorObjects.isEmpty()) {
                    //完成录音上传，提交答案
                    int totalScore = 0;
                    for (String key : onlineObjectNames.keySet()) {
                        // Each uploaded object name is passed as both arguments of addUserAnswer.
                        addUserAnswer(onlineObjectNames.get(key), onlineObjectNames.get(key));
                    }
                    isShowAnswer = true;
                    //显示答题结果
                    for (int i = 0; i < options.size(); i++) {
                        // In result view the avatar is hidden and the text is recoloured by
                        // MySpeech.createColorText from the line content and its speech result.
                        options.get(i).getView().findViewById(R.id.user_iv).setVisibility(View.GONE);
                        TextView messageTv = options.get(i).getView().findViewById(R.id.message_tv);
                        messageTv.setText(Utils.fromHtml(MySpeech.createColorText(mActivity,
                                options.get(i).getItem().getQuestionOptionChildItem().getContent(),
                                options.get(i).getSpeechResult())));

                        TextView percentTv = options.get(i).getView().findViewById(R.id.score_tv);
                        percentTv.setVisibility(View.VISIBLE);
                        if (options.get(i).getSpeechResult() != null) {
                            // The overall score is truncated to int: 59.9 becomes 59 and gets the
                            // red badge, 60 or more is green, and 0 shows "无".
                            int precent = ((int) options.get(i).getSpeechResult().getOverall());
                            totalScore += precent;
                            percentTv.setText(precent > 0 ? precent + "" : "无");
                            if (isAnswerRight(precent)) {
                                percentTv.setBackgroundResource(R.drawable.circle_green_shape);
                            } else {
                                percentTv.setBackgroundResource(R.drawable.circle_red_bg);
                            }
                        }
                        // The index is kept as the view's tag so the click handlers can find the
                        // option; getViewIndex returning -1 ends the click.
                        percentTv.setTag(i);
                        percentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int position = getViewIndex(view);
                                if (position == -1) return;
                                OptionViewItem item = options.get(position);
                                if (item.getSpeechResult() == null) return;
                                MyResultMsgDialog.ShowDialog(mActivity, item.getSpeechResult().toString());
                            }
                        });
                        //点击从该项开始回放
                        options.get(i).getView().setTag(i);
                        options.get(i).getView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                int position = getViewIndex(view);
                                if (position == -1) return;
                                // The highlighted line is unchecked here because nextItem only
                                // unchecks the entry at position - 1, not the one actually
                                // playing.
                                if (mCurrentPosition >= 0 && mCurrentPosition < options.size()) {
                                    options.get(mCurrentPosition).setChecked(false);
                                    changeItemView(options.get(mCurrentPosition));
                                }
                                // Example: clicking the third bubble sets mCurrentPosition to 1,
                                // nextItem's increment lands on 2 and plays that recording, and
                                // completion callbacks continue down the list.
                                mCurrentPosition = position - 1;
                                nextItem();
                            }
                        });
                    }
                    // Whether the question counts as right comes from Utils.getProgress over the
                    // summed score and the line count, judged against the same 60 mark; scores 80
                    // and 50 give a total of 130 over 2 lines.
                    userAnswerRight = isAnswerRight(Utils.getProgress(totalScore, options.size()));

                    // Replay starts from the first line; isShowAnswer is already true, so nextItem
                    // plays recordings instead of recording again.
                    mCurrentPosition = -1;
                    nextItem();

                    if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);
                    if (listener != null) listener.onUploadEnd();
                    hideCheckBtn();
                    hideAgainBtn();
                    showNextBottom();
                    addAnalysisView();
                } else {
                    //上传录音文件失败
                    ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public boolean doRightBtn() {
                            onCheckQuestion(listener);
                            return true;
                        }

                        @Override
                        public boolean doLeftBtn() {
                            return true;
                        }
                    });
                }

            }
        });
    }

    /**
     * Pass mark shared by the line badges and the overall result: 60 passes, 59 fails.
     */
    private boolean isAnswerRight(int precent) {
        return precent >= 60;
    }

    @Override
    protected void onResetUserAnswer() {
        // On confirm, clears every speech result and the pass flags, empties all four containers
        // and rebuilds through initQuestion, which starts the first pass again. layoutBottom is
        // made visible again because the end of the second pass hid it.
        ConfirmDialog.showDialog(mActivity, "", "是否确认重新作答？", new ConfirmDialog.OnConfirmListener() {
            @Override
            public boolean doRightBtn() {
                for (int i = 0; i < options.size(); i++) {
                    options.get(i).setSpeechResult(null);
                }
                mCurrentPosition = -1;
                isSwitchRole = false;
                curentRowType = "";
                isShowAnswer = false;

                layoutHeader.removeAllViews();
                questionFlexBox.removeAllViews();
                optionFlexBox.removeAllViews();
                layoutBottom.removeAllViews();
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
        // Toggles the player when it exists and either the network is up or its current path is an
        // existing file; without a player, the first press starts the walk through nextItem.
        if (id == R.id.play_cpv) {
            //播放或暂停音频
            if (Utils.isNetworkAvailable(mActivity) || (audioPlayer != null && FileHelper.fileIsExists(audioPlayer.getPlayPath()))) {
                if (audioPlayer != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    } else {
                        audioPlayer.play();
                    }
                } else {
                    nextItem();
                }
            } else {
                showToast("请连接网络");
            }
        } else if (id == R.id.speech_cpv) {
            // The record ring only stops an evaluation already running; recording itself is always
            // started by nextItem.
            if (EvalEngineMgr.getInstance().isEvaluator()) {
                EvalEngineMgr.getInstance().stopEvaluator();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * 下一个选项,当前选项播放完毕后自动切换到下一项
     */
    private void nextItem() {
        // A hidden page doesn't advance, so callbacks that arrive after the user has left start no
        // audio or recording.
        if (!getUserVisibleHint()) return;
        //刷新当前ITEM
        if (mCurrentPosition != -1) {
            // Unchecking the previous line before moving keeps a single highlighted bubble.
            OptionViewItem item = options.get(mCurrentPosition);
            if (item != null) {
                item.setChecked(false);
                changeItemView(item);
            }
        }
        mCurrentPosition++;

        if (mCurrentPosition >= options.size()) {
            if (!isShowAnswer) {
                if (isSwitchRole) {
                    //停止当前操作
                    layoutBottom.setVisibility(View.GONE);
                    showCheckBtn();
                    showAgainBtn();
                } else {
                    //切换角色
                    mCurrentPosition = -1;
                    isSwitchRole = true;
                    //播放切换角色动画
                    RoleSwitchAnimDialog.showDialog(mActivity, new RoleSwitchAnimDialog.OnRoleSwitchAnimListener() {
                        @Override
                        public void animComplete() {
                            changeUserHeaderImage();
                        }
                    });
                }
            }
        } else {
            OptionViewItem item = options.get(mCurrentPosition);
            // Null entries, and later lines with nothing to play, are skipped by recursing into
            // nextItem, which moves one line further.
            if (item == null) {
                nextItem();
                return;
            }
            item.setChecked(true);
            changeItemView(item);
            if (isShowAnswer) {
                if (audioPlayer == null) {
                    audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                }

                // Review mode skips lines with no speech result or whose recording file is gone;
                // completion event 5 moves on to the next line.
                if (item.getSpeechResult() == null) {
                    nextItem();
                    return;
                }
                String speechResultPath = EvalEngineMgr.getInstance().getEvaluatorPath(item.getItem().getId());
                if (!FileHelper.fileIsExists(speechResultPath)) {
                    nextItem();
                    return;
                }
                // The recording is a local file, so it plays with or without a network.
                audioPlayer.setPath(speechResultPath);
                audioPlayer.play();
            } else {
                boolean isCurrether = item.getItem().getQuestionOptionChildItem().getRowType().equals(curentRowType);
                // Learner's turn: lines with curentRowType in the first pass, the others in the
                // second. With A/B lines and curentRowType B, pass one records B and plays A, and
                // pass two records A and plays B.
                if (isSwitchRole ? !isCurrether : isCurrether) {
                    //设置评测参数
                    EvalEngineMgr.getInstance().initEngine(getContext());
                    //设置路径
                    EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
                    //设置监听
                    EvalEngineMgr.getInstance().setSpeechListener(speechListener);
                    // Per recorded line the engine is re-initialised and re-bound to this page's
                    // save path and listener. startEvaluator gets the line id, text and answer
                    // time, and getEvaluatorPath with the same id later finds the file.
                    // Pull-to-refresh stays off until onResult or onError.
                    swipeRefreshLayout.setEnabled(false);
                    //开始评测
                    EvalEngineMgr.getInstance().startEvaluator(2, item.getItem().getId(), item.getItem().getQuestionOptionChildItem().getContent(), "",
                            item.getItem().getQuestionOptionChildItem().getAnswerTime());
                } else {
                    if (audioPlayer == null) {
                        audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
                    }
                    // Lines with no model audio are skipped instead of played.
                    if (TextUtils.isEmpty(item.getItem().getQuestionOptionChildItem().getContentAudio())) {
                        nextItem();
                        return;
                    }
                    speechBox.setVisibility(View.GONE);
                    playBox.setVisibility(View.VISIBLE);

                    // Without a network only a toast is shown; nothing calls nextItem, so the walk
                    // stays on this line.
                    if (Utils.isNetworkAvailable(mActivity)) {
                        audioPlayer.setPath(options.get(mCurrentPosition).getItem().getQuestionOptionChildItem().getContentAudio());
                        audioPlayer.play();
                    } else {
                        showToast("请连接网络~");
                    }
                }
            }

        }
    }

    /**
     * Runs after the role-switch animation with isSwitchRole already true, so the learner's photo
     * moves to the lines not of curentRowType and the others get the built-in icon picked by
     * whether curentRowType is "rowA"; nextItem then starts the second pass from index -1.
     */
    private void changeUserHeaderImage() {

        for (int i = 0; i < options.size(); i++) {
            boolean isCurrentUser = options.get(i).getItem().getQuestionOptionChildItem().getRowType().equals(curentRowType);
            if (isSwitchRole) isCurrentUser = !isCurrentUser;
            ImageView userIv = options.get(i).getView().findViewById(R.id.user_iv);
            if (isCurrentUser) {
                ImageLoaderUtil.getUserBitmap(mActivity, userIv, GloableParams.getCurrUser().getPhoto());
            } else {
                ImageLoaderUtil.getUserBitmap(mActivity, userIv, TextUtils.equals(curentRowType, "rowA")?R.drawable.icon_boy:R.drawable.icon_girl);
            }
        }
        nextItem();
    }

    /**
     * Bound to the singleton engine in nextItem and again in onVisibilityChangedToUser.
     */
    private SpeechListener speechListener = new SpeechListener() {
        @Override
        public void onUpdate(int state) {

        }

        @Override
        public void onVolumeChanged(int volume) {

        }

        @Override
        public void onBeginOfSpeech() {
            // Once recording begins, the record ring replaces the play ring.
            playBox.setVisibility(View.GONE);
            speechBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onProgress(int progress, int maxRecordTime) {
            if (speechCpw != null) {
                // The max is reset only when it changes, since onProgress arrives repeatedly
                // during a recording.
                if (speechCpw.getMaxProgress() != maxRecordTime) {
                    speechCpw.setMaxProgress(maxRecordTime);
                }
                speechCpw.setProgress(progress);
            }
        }

        @Override
        public void onResult(SpeechResult speechResult) {
            // A result arriving while the activity is finishing is ignored.
            if (mActivity.isFinishing()) return;
            swipeRefreshLayout.setEnabled(true);
            speechCpw.setProgress(0);
            speechCb.setChecked(false);
            // With the index at -1 the result is not stored and the walk only advances.
            if (mCurrentPosition == -1) {
                nextItem();
                return;
            }
            OptionViewItem optionViewItem = options.get(mCurrentPosition);
            if (optionViewItem == null) {
                nextItem();
                return;
            }
            //设置答案
            optionViewItem.setSpeechResult(speechResult);
            //下一个选项
            nextItem();
        }

        @Override
        public void onError(int code, String error) {
            // An error doesn't call nextItem, so the walk stays on the current line after the
            // toast.
            swipeRefreshLayout.setEnabled(true);
            speechCpw.setProgress(0);
            showToast(error);
        }
    };

    private AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int type, Object... argc) {
            // Only event 5 drives the dialogue forward by calling nextItem; the others update the
            // ring and play check box.
            switch (type) {
                case 0: {
                    if (mActivity.isFinishing()) return;
                    if (audioPlayer != null) {
                        playCpw.setMaxProgress(0);
                        playCpw.setProgress(0);
                        playCb.setChecked(true);
                    }
                }
                break;
                case 2: {
                    //准备完成
                    if (mActivity.isFinishing()) return;
                    if (audioPlayer != null) {
                        // The duration becomes the ring's max, so the progress of event 6 is drawn
                        // against it.
                        playCpw.setMaxProgress(((int) audioPlayer.getDuration()));
                        playCb.setChecked(true);
                    }
                }
                break;
                case 6: {
                    //播放进度
                    if (audioPlayer != null && playCpw != null) {
                        playCpw.setProgress(((int) audioPlayer.getProgress()));
                    }
                }
                break;
                case 3: {
                    //暂停
                    playCb.setChecked(false);
                }
                break;
                case 4: {
                    //停止
                    if (audioPlayer != null && playCpw != null) {
                        playCb.setChecked(false);
                        playCpw.setProgress(0);
                    }
                }
                break;
                case 5: {
                    //播放完成
                    if (audioPlayer != null && playCpw != null) {
                        playCb.setChecked(false);
                        playCpw.setProgress(0);
                        nextItem();
                    }
                }
                break;
                default:
                    break;
            }
        }

        @Override
        public void audioPlayerError(int arg1, int arg2, Object... argc) {
        }

        @Override
        public void audioPlayerBufferingUpdate(int precent, Object... argc) {

        }
    };

    /**
     * 左边的选项
     *
     * @param item
     */
    private View addLeftItem(QuestionOptionItem item) {
        // Builds a bubble from the left layout and appends it full width to optionFlexBox in call
        // order, so bubble order follows options. The avatar is the learner's photo when the
        // rowType equals curentRowType, otherwise the icon picked by whether curentRowType is
        // "rowA"; content and translation are rendered as HTML.
        View view = createViewById(R.layout.question_dialogue_left_item);
        //头像
        if (item.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
            ImageView userIv = view.findViewById(R.id.user_iv);
            ImageLoaderUtil.getUserBitmap(mActivity, userIv, GloableParams.getCurrUser().getPhoto());
        } else {
            ImageView userIv = view.findViewById(R.id.user_iv);
            ImageLoaderUtil.getUserBitmap(mActivity, userIv, TextUtils.equals(curentRowType, "rowA")?R.drawable.icon_boy:R.drawable.icon_girl);
        }

        //主要内容
        ((TextView) view.findViewById(R.id.message_tv)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
        //翻译
        ((TextView) view.findViewById(R.id.translate_tv)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getTranslation()));

        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.optionFlexBox.addView(view, params);
        return view;
    }

    /**
     * 右边的选项
     *
     * @param item
     */
    private View addRightItem(QuestionOptionItem item) {
        // Same as addLeftItem with the right-hand layout; initQuestion sends the lines with
        // curentRowType here.
        View view = createViewById(R.layout.question_dialogue_right_item);
        //头像
        if (item.getQuestionOptionChildItem().getRowType().equals(curentRowType)) {
            ImageView userIv = view.findViewById(R.id.user_iv);
            ImageLoaderUtil.getUserBitmap(mActivity, userIv, GloableParams.getCurrUser().getPhoto());
        } else {
            ImageView userIv = view.findViewById(R.id.user_iv);
            ImageLoaderUtil.getUserBitmap(mActivity, userIv, TextUtils.equals(curentRowType, "rowA")?R.drawable.icon_boy:R.drawable.icon_girl);
        }

        //主要内容
        ((TextView) view.findViewById(R.id.message_tv)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
        //翻译
        ((TextView) view.findViewById(R.id.translate_tv)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getTranslation()));
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.optionFlexBox.addView(view, params);
        return view;
    }

    private void changeItemView(OptionViewItem item) {
        // The highlighted bubble gets white text and the others textPrimary; bg_cb follows the
        // item's checked flag.
        if (item.isChecked()) {
            //选中
            ((TextView) item.getView().findViewById(R.id.message_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            ((TextView) item.getView().findViewById(R.id.translate_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.white));

        } else {
            ((TextView) item.getView().findViewById(R.id.message_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
            ((TextView) item.getView().findViewById(R.id.translate_tv)).setTextColor(ContextCompat.getColor(mActivity, R.color.textPrimary));
        }
        ((CheckBox) item.getView().findViewById(R.id.bg_cb)).setChecked(item.isChecked());

    }

    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();
        // Leaving the page calls the engine's delete and pauses any playback, so a hidden page
        // neither records nor plays.
        EvalEngineMgr.getInstance().delete();

        if (audioPlayer != null && audioPlayer.isPlaying()) {
            audioPlayer.pause();
        }
    }

    @Override
    public void onVisibilityChangedToUser(boolean isVisibleToUser) {
        super.onVisibilityChangedToUser(isVisibleToUser);
        // 可见
        if (isVisibleToUser) {
            // The engine is a singleton, so on return this page's save path (when not empty) and
            // listener are re-bound before onResume.
            if (!TextUtils.isEmpty(speechSavePath))
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            if (speechListener != null) EvalEngineMgr.getInstance().setSpeechListener(speechListener);
            EvalEngineMgr.getInstance().onResume("english", "DialogueQuestionFragment", false);
        }
    }


    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        // The player is released with the view; nextItem creates a new one when it is needed
        // again.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
    }
}
