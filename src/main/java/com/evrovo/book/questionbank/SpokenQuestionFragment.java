/*
 * Shows one spoken-answer question: a header, a stem and one row per option, plus a single control
 * panel attached to the selected row. The panel plays the reference audio, records the learner
 * through the EvalEngineMgr singleton, and replays the recording. speechListener stores each
 * option's SpeechResult and shows the check button once every row has one. onCheckQuestion then
 * uploads the recordings, saves "score!!!key" answers and averages the scores into
 * userAnswerRight. mCurrentPosition, isEvaluatoring, isPlaySysAudio, audioPlayer and the function*
 * view fields are shared by these paths, and they only point into the panel that was added last.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.bean.QuestionOptionItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.framework.app.BaseApp;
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
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.evrovo.framework.widget.CircleProgressView;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 口语题
 */
public class SpokenQuestionFragment extends BaseQuestionFragment {

    /**
     * Set true just before startEvaluator and cleared by onError, onResult or a throwing start.
     * While it is true, switching rows, reference playback and a second evaluation are all refused
     * with a toast.
     */
    private boolean isEvaluatoring = false;//是否在评测中

    //CircleProgressView
    CircleProgressView functionSpeechCpw;
    /**
     * Ring on the record button of the current panel; addFunctionView sets its maximum to the
     * option's answer time and onProgress advances it.
     */
    CircleProgressView functionEvaluationCpw;
    /**
     * Ring on the replay button; refreshSpokenView drives it when isPlaySysAudio is false, and it
     * is nulled whenever the selected row changes.
     */
    CircleProgressView functionPlayCpw;
    /**
     * The three check boxes mirror whether the matching audio is playing; refreshSpokenView sets
     * them and skips its work while they are null.
     */
    CheckBox functionSpeechCb;
    CheckBox functionEvaluationCb;
    CheckBox functionPlayCb;
    /**
     * Panel last added by addFunctionView; after submission its speech_box is hidden so no new
     * recording can start.
     */
    private View functionView;//功能view
    /**
     * Overall scores, truncated to int, of the options that have a SpeechResult, in option order;
     * options without a result are skipped, so the list can be shorter than options.
     */
    private List<Integer> scores;

    /**
     * 创建一个新的实例
     */
    public static BaseQuestionFragment newFragment(int position, QuestionItem item) {

        // Questions of child type "dialog" are built by DialogueQuestionFragment instead; every
        // other type gets this fragment with position and question as arguments.
        if (item.getQuestionChildType().equals("dialog"))
            return DialogueQuestionFragment.newFragment(position, item);

        SpokenQuestionFragment fragment = new SpokenQuestionFragment();
        //传参
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putParcelable("question", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

    /**
     * Pass mark on the average score is 60 when GloableParams.isIsWordRead() is true, else 80,
     * both inclusive: an average of 70 passes the first and fails the second.
     */
    private boolean isRight(float overall) {
        if (GloableParams.isIsWordRead())
            return overall >= 60;
        else return overall >= 80;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();

        // Starts each first view from a clean state: no reference audio flagged and no evaluation
        // running, and the old player is released so initQuestion creates a fresh one.
        isPlaySysAudio = false;
        isEvaluatoring = false;

        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }

        //销毁实例
        EvalEngineMgr.getInstance().delete();

        //初始化引擎
        EvalEngineMgr.getInstance().initEngine(getContext());

        // 判断此时相应的绘制视图有没有完成，因为绘制视图跟加载数据是两个异步方法，有时候数据加载完成了，但是绘制视图还没有完成
        if (questionFlexBox.getMeasuredWidth() == 0) {
            // A stem width of 0 means layout has not run yet; posting defers initQuestion until
            // after the pending layout pass, and the return keeps it from running twice.
            optionFlexBox.post(this::initQuestion);
            return;
        }
        initQuestion();
    }

    /**
     * 初始化题目
     */
    private void initQuestion() {

        // Without a question item nothing is built, options stays unset and no player is created.
        if (mQuestionItem == null) return;

        //初始化Header
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addCaptionView(layoutHeader, mQuestionItem.getCaption());
        }

        //添加图片view
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        //设置题干
        if (mQuestionItem.getViewItemList() != null && !mQuestionItem.getViewItemList().isEmpty()) {
            // INVISIBLE rather than GONE keeps the stem in layout so its flex lines can be
            // measured before it is shown.
            questionFlexBox.setVisibility(View.INVISIBLE);
            // Counts the stem items whose view type is 0; that count is subtracted from the
            // measured flex lines when choosing the alignment below.
            int nullLine = 0;
            for (int i = 0; i < mQuestionItem.getViewItemList().size(); i++) {
                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) nullLine++;
                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            // The anonymous timer needs an effectively final copy of the counter.
            final int finalNullLine = nullLine;
            // 等待布局完成后按行数决定对齐方式
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    // Left-aligns when lines are unknown or more than one line is left after
                    // subtracting nullLine, otherwise centers. Example: 3 flex lines with nullLine
                    // 2 leaves 1, so it centers; 3 lines with nullLine 1 leaves 2, so it goes
                    // FLEX_START.
                    if (questionFlexBox.getFlexLines() == null || questionFlexBox.getFlexLines().size() - finalNullLine > 1)
                        questionFlexBox.setJustifyContent(JustifyContent.FLEX_START);
                    else questionFlexBox.setJustifyContent(JustifyContent.CENTER);
                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            }.start();
        }

        // 添加播放控件
        if (!TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            // With title audio, the title image goes into the play control; the plain image below
            // is added only when there is no audio, so it never appears twice.
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader, mQuestionItem.getTitleImage(), mQuestionItem.getTitleMp3());
        }

        //找到title上的图片显现
        if (!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())) {
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }

        //初始化播放
        audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);

        //评测引擎
        EvalEngineMgr.getInstance().initEngine(getContext());

        //初始化选项
        initOptions();

        // Runs after the options exist, so the code that follows can read options for a handed-in
        // answer.
        initQuestionFinish();

        //判断是否submit
        if (!TextUtils.isEmpty(mTf)) {
            isSubmit = true;
            // A handed-in answer is not checked again: each option's saved score ("score!!!key",
            // in option order) and the analysis are shown as after the check.
            String[] answers = TextUtils.isEmpty(mResult) ? new String[0] : mResult.split(";");
            // Sums the saved integer scores but divides by options.size(), so a missing or
            // non-numeric entry counts as 0. Example: "80!!!a;60!!!b" over 2 options gives 140 / 2
            // = 70. With no options the float division gives NaN and isRight returns false.
            float rightRate = 0;
            for (int i = 0; i < options.size() && i < answers.length; i++) {
                String score = answers[i].split("!!!")[0];
                if (!Utils.isNumeric(score)) continue;
                rightRate += Integer.parseInt(score);
                ((TextView) options.get(i).getView().findViewById(R.id.score_tv)).setText(Integer.parseInt(score) > 0 ? score + "分" : "无");
                options.get(i).getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
            }
            userAnswerRight = isRight(rightRate / options.size());
            if (iQuestionView != null) iQuestionView.checkQuestion(mPosition);
            // A submitted question keeps replay available but hides the recording controls.
            if (functionView != null) functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
            hideCheckBtn();
            showNextBottom();
            addAnalysisView();
        }

    }

    /**
     * 初始化选项
     */
    private void initOptions() {
        // options holds only the entries that have a child item, so its indexes can differ from
        // getOptionList indexes; the tag and mCurrentPosition use options indexes.
        options = new ArrayList<>();
        View view;
        QuestionOptionItem optionItem;
        for (int i = 0; i < mQuestionItem.getOptionList().size(); i++) {

            optionItem = mQuestionItem.getOptionList().get(i);

            if (optionItem.getQuestionOptionChildItem() == null) continue;

            // The row is added to optionFlexBox before it is stored, so flexbox order and options
            // order stay the same.
            view = addSpokenView(optionItem);
            // 给View设置tag
            view.setTag(options.size());

            //添加选中
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //获取view的位置
                    int thisPosition = getViewIndex(view);

                    // -1 from getViewIndex or a tap on the row that is already selected changes
                    // nothing.
                    if (thisPosition == -1 || mCurrentPosition == thisPosition) return;

                    OptionViewItem optionViewItem = options.get(thisPosition);

                    if (optionViewItem == null) return;

                    // Playback is paused before the evaluation check, so even a refused switch
                    // silences the player.
                    if (audioPlayer != null && audioPlayer.isPlaying()) {
                        audioPlayer.pause();
                    }

                    if (isEvaluatoring) {
                        showToast("正在答题，请稍后...");
                        return;
                    }

                    if (audioPlayer != null && audioPlayer.isPlaying())
                        audioPlayer.stop();

                    // The old row's panel is removed and every function* reference is nulled, so
                    // later player or engine callbacks skip views that are no longer attached.
                    if (mCurrentPosition != -1) {
                        OptionViewItem lastOptionViewItem = options.get(mCurrentPosition);
                        if (lastOptionViewItem != null) {

                            LinearLayout function_box = (LinearLayout) lastOptionViewItem.getView().findViewById(R.id.function_box);
                            function_box.removeAllViews();

                            functionSpeechCpw = null;
                            functionEvaluationCpw = null;
                            functionPlayCpw = null;
                            functionSpeechCb = null;
                            functionEvaluationCb = null;
                            functionPlayCb = null;
                            mCurrentPosition = -1;
                        }
                    }

                    //添加功能View
                    addFunctionView(optionViewItem);

                    //记录当前View
                    mCurrentPosition = thisPosition;

                }
            });

            // Each kept option pairs its data with its row; the SpeechResult is filled in later by
            // speechListener.
            options.add(new OptionViewItem().setItem(optionItem).setView(view));

            //默认选中第一个
            if (mCurrentPosition == -1) {
                // Only while nothing is selected: the first kept option gets the panel, and index
                // 0 matches it because it was just added first.
                addFunctionView(options.get(options.size() - 1));
                mCurrentPosition = 0;
            }

        }
    }

    /**
     * 添加spoken view
     *
     * @param item
     */
    private View addSpokenView(QuestionOptionItem item) {
        // Builds one option row: avatar, text or recite image, optional translation and a hidden
        // score box.
        View view = createViewById(R.layout.question_spoken_item);

        //设置头像
        if (!TextUtils.isEmpty(item.getQuestionOptionChildItem().getRowType())) {
            // "rowA" gets the boy icon, any other non-empty row type the girl icon, and an empty
            // row type the boy icon.
            if (TextUtils.equals(item.getQuestionOptionChildItem().getRowType(), "rowA"))
                ImageLoaderUtil.getBitmap(mActivity, view.findViewById(R.id.speech_headimage), R.drawable.icon_boy);
            else ImageLoaderUtil.getBitmap(mActivity, view.findViewById(R.id.speech_headimage), R.drawable.icon_girl);
        } else
            ImageLoaderUtil.getBitmap(mActivity, view.findViewById(R.id.speech_headimage), R.drawable.icon_boy);

        //设置内容
        if (mQuestionItem.getQuestionChildType().equals("recite")) {
            // Recite questions show a placeholder image instead of the sentence; the checked text
            // only replaces it after onCheckQuestion.
            FitUtils.setHeight(view.findViewById(R.id.speech_recite_iv), 30);
            view.findViewById(R.id.speech_recite_iv).setVisibility(View.VISIBLE);
        } else
            ((TextView) view.findViewById(R.id.speech_content)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getContent()));
        //设置翻译
        ((TextView) view.findViewById(R.id.speech_translation)).setText(Utils.fromHtml(item.getQuestionOptionChildItem().getTranslation()));
        // The translation is set in every case but shown only when it is non-empty.
        if (!TextUtils.isEmpty(item.getQuestionOptionChildItem().getTranslation()))
            view.findViewById(R.id.speech_translation).setVisibility(View.VISIBLE);

        // The score box stays hidden until an evaluation result or a saved score fills it.
        view.findViewById(R.id.score_box).setVisibility(View.GONE);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        optionFlexBox.addView(view, layoutParams);

        return view;
    }

    /**
     * 添加功能view
     *
     * @param item
     */
    private View addFunctionView(OptionViewItem item) {
        // A new panel is inflated for each selection; its three buttons always act on the option
        // at mCurrentPosition, not on the row that was passed in.
        View view = createViewById(R.layout.question_spoken_function_item);

        view.findViewById(R.id.speech_btn_speech).setOnClickListener(view1 -> playSysAudio());

        view.findViewById(R.id.speech_btn_evaluation).setOnClickListener(view1 -> {

            // Starting a new recording hides the check and again buttons; speechListener shows the
            // check button again once every option has a result.
            hideCheckBtn();

            hideAgainBtn();

            // The title player is paused first so its sound is not recorded.
            if (mTitleAudioPlayer != null && mTitleAudioPlayer.isPlaying())
                mTitleAudioPlayer.pause();

            if (audioPlayer != null && audioPlayer.isPlaying())
                audioPlayer.pause();

            if (isEvaluatoring) {
                showToast("正在答题，请稍后...");
                return;
            }

            //获取选项
            OptionViewItem optionViewItem = options.get(mCurrentPosition);

            if (optionViewItem == null) return;

            //设置路径
            EvalEngineMgr.getInstance().initEngine(getContext());
            // Path and listener are set again on every attempt, so the recording goes to
            // speechSavePath and the callbacks reach this fragment and no other page.
            EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);
            EvalEngineMgr.getInstance().setSpeechListener(speechListener);

            // Evaluation needs a network; the check comes after the engine setup but before any
            // state changes.
            if (!Utils.isNetworkAvailable(BaseApp.getInstance())) {
                showToast("请连接网络");
                return;
            }

            if (isEvaluatoring == false) {
                try {
                    //重置评测结果
                    optionViewItem.getView().findViewById(R.id.speech_play_box).setVisibility(View.GONE);
                    optionViewItem.setSpeechResult(null);
                    // Set before startEvaluator so a second tap during start-up is refused; the
                    // catch below resets it if starting throws.
                    isEvaluatoring = true;
                    // Passes 2, the option id, the option text, an empty string and the option's
                    // answer time to the engine.
                    EvalEngineMgr.getInstance().startEvaluator(2, optionViewItem.getItem().getId(),
                            optionViewItem.getItem().getQuestionOptionChildItem().getContent(), "",
                            optionViewItem.getItem().getQuestionOptionChildItem().getAnswerTime());
                } catch (Exception e) {
                    isEvaluatoring = false;
                    LogUtils.e(Log.getStackTraceString(e));
                }
            }
        });

        view.findViewById(R.id.speech_btn_play).setOnClickListener(view1 -> {

            // Nothing is selected, so there is nothing to replay.
            if (mCurrentPosition == -1) {
                return;
            }

            //获取选项
            OptionViewItem optionViewItem = options.get(mCurrentPosition);

            if (optionViewItem == null) return;

            // Routes player callbacks to the replay ring and check box instead of the
            // reference-audio ones.
            isPlaySysAudio = false;

            //优先播放本地录音，否则播放已提交的录音
            if (FileHelper.fileIsExists(EvalEngineMgr.getInstance().getEvaluatorPath(optionViewItem.getItem().getId())))
                playAudio(EvalEngineMgr.getInstance().getEvaluatorPath(optionViewItem.getItem().getId()));
            else if (!TextUtils.isEmpty(mResult)) {
                String[] result = mResult.split(";");
                if (mCurrentPosition < result.length && !TextUtils.isEmpty(result[mCurrentPosition])) {
                    String[] audios = result[mCurrentPosition].split("!!!");
                    if (audios.length > 1)
                        playAudio(Common.getOssUrl(audios[1]));
                    else playAudio(Common.getOssUrl(audios[0]));
                }

            } else showToast("请先评测~");

        });

        //添加到功能区
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout) item.getView().findViewById(R.id.function_box)).addView(view, layoutParams);

        // Points the shared references at this panel's controls so refreshSpokenView and
        // speechListener update the visible panel; boxes are sized 50 and check boxes 48 through
        // FitUtils.
        functionSpeechCpw = view.findViewById(R.id.speech_btn_speech);
        functionSpeechCb = view.findViewById(R.id.speech_cb_speech);
        functionSpeechCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.colorPrimary));
        functionSpeechCpw.setmCircleLineStrokeWidth(10);
        functionSpeechCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(view.findViewById(R.id.play_sys_box), 50, 50);
        FitUtils.setWidthAndHeight(functionSpeechCb, 48, 48);

        functionEvaluationCpw = view.findViewById(R.id.speech_btn_evaluation);
        functionEvaluationCb = view.findViewById(R.id.speech_cb_evaluation);
        functionEvaluationCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.subRed));
        functionEvaluationCpw.setmCircleLineStrokeWidth(10);
        functionEvaluationCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(view.findViewById(R.id.evaluation_box), 50, 50);
        FitUtils.setWidthAndHeight(functionEvaluationCb, 48, 48);

        functionPlayCpw = view.findViewById(R.id.speech_btn_play);
        functionPlayCb = view.findViewById(R.id.speech_cb_play);
        functionPlayCpw.setProgressColor(ContextCompat.getColor(mActivity, R.color.subOrange));
        functionPlayCpw.setmCircleLineStrokeWidth(10);
        functionPlayCpw.setBgColor(ContextCompat.getColor(mActivity, R.color.transparent));
        FitUtils.setWidthAndHeight(view.findViewById(R.id.play_box), 50, 50);
        FitUtils.setWidthAndHeight(functionPlayCb, 48, 48);

        functionPlayCpw.setEnabled(true);
        // The recording ring starts at the answer time as its maximum; onProgress replaces it when
        // the engine reports a different max.
        functionEvaluationCpw.setMaxProgress(item.getItem().getQuestionOptionChildItem().getAnswerTime());

        // Replay is offered when this option has a result or when saved answers exist.
        if (item.getSpeechResult() != null || !TextUtils.isEmpty(mResult))
            view.findViewById(R.id.speech_play_box).setVisibility(View.VISIBLE);

        if (isSubmit)
            view.findViewById(R.id.speech_box).setVisibility(View.GONE);

        functionView = view;

        return view;
    }

    /**
     * 播放系统音
     */
    private void playSysAudio() {
        // Checks run in order: pause the title audio, refuse during evaluation, need a selection,
        // then need a reference audio path.
        if (mTitleAudioPlayer != null && mTitleAudioPlayer.isPlaying())
            mTitleAudioPlayer.pause();
        if (isEvaluatoring) {
            showToast("正在答题，请稍后...");
            return;
        }

        if (mCurrentPosition == -1) return;

        //获取选项
        OptionViewItem optionViewItem = options.get(mCurrentPosition);

        if (optionViewItem == null) return;

        //判断有没有
        if (TextUtils.isEmpty(optionViewItem.getItem().getQuestionOptionChildItem().getContentAudio())) {
            showToast("未找到音频");
            return;
        }

        // Set before playAudio so the refresh it triggers goes to the reference-audio ring.
        isPlaySysAudio = true;
        playAudio(optionViewItem.getItem().getQuestionOptionChildItem().getContentAudio());

    }

    // 接收评测引擎的回调并更新UI
    private SpeechListener speechListener = new SpeechListener() {

        //EvalEngineMgr引擎回掉
        @Override
        public void onBeginOfSpeech() {

        }

        @Override
        public void onEndOfSpeech() {

        }

        @Override
        public void onProgress(int progres, int max) {
            // Updates only while the activity is alive and a panel exists; the maximum is reset
            // only when it differs from the engine's.
            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {

                if (functionEvaluationCpw.getMaxProgress() != max)
                    functionEvaluationCpw.setMaxProgress(max);

                functionEvaluationCpw.setProgress(progres);
            }
        }

        @Override
        public void onError(int errorType, String errorMsg) {

            // A failed evaluation re-enables replay, clears the flag so a new attempt is allowed,
            // and shows the engine's message.
            if (functionPlayCpw != null) functionPlayCpw.setEnabled(true);
            isEvaluatoring = false;
            showToast(errorMsg);

        }

        @Override
        public void onUpdate(int i) {

        }

        @Override
        public void onVolumeChanged(int i) {

        }

        @Override
        public void onResult(SpeechResult result) {
            // The flag is cleared and the ring reset before the result is stored, so a new
            // evaluation can start right away.
            if (functionPlayCpw != null) functionPlayCpw.setEnabled(true);
            isEvaluatoring = false;
            if (!mActivity.isFinishing() && functionEvaluationCpw != null) {
                functionEvaluationCpw.setProgress(0);
            }

            // Row switches are refused while evaluating, so the current row is the one that
            // started this evaluation.
            if (mCurrentPosition != -1) {
                //获取选项
                OptionViewItem optionViewItem = options.get(mCurrentPosition);
                optionViewItem.setSpeechResult(result);

                optionViewItem.getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);

                ((TextView) optionViewItem.getView().findViewById(R.id.score_tv)).setText(result.getOverall() + "分");
            }

            if (functionView != null) {
                functionView.findViewById(R.id.speech_play_box).setVisibility(View.VISIBLE);
            }

            // The check button appears only when every option has a result; the first option
            // without one hides it and stops. With no options it is shown.
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getSpeechResult() == null) {
                    hideCheckBtn();
                    return;
                }
            }

            showCheckBtn();

        }
    };

    @Override
    protected void onCheckQuestion(OnUploadListener listener) {
        // A submitted question is never checked twice.
        if (isSubmit) return;

        mUserAnswerId = "";

        ArrayList<String> localPath = new ArrayList<>();
        scores = new ArrayList<>();

        //上传音频
        EvalEngineMgr.getInstance().initEngine(getContext());

        if (options != null && options.size() > 0) {
            String path;
            for (int i = 0; i < options.size(); i++) {
                // Each option's recording path comes from the engine by option id, in option
                // order, so the uploaded keys follow the same order.
                path = EvalEngineMgr.getInstance().getEvaluatorPath(options.get(i).getItem().getId());

                //计算分数
                if (options.get(i).getSpeechResult() != null)
                    scores.add((int) options.get(i).getSpeechResult().getOverall());

                //判断文件是否为0k
                if (FileHelper.getFileSize(new File(path)) == 0) return;

                localPath.add(path);

            }

            //判断网络情况
            if (!Utils.isNetworkAvailable(mActivity)) {
                // Offline shows a retry dialog; retry calls this method again, which rebuilds
                // scores and paths from scratch.
                ConfirmDialog.showDialog(mActivity, "", "网络异常，请检查网络情况后重试！", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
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
                return;
            }

            //上传录音
            uploadAnswer(localPath, 2, new UpLoadProgressDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean isAll, LinkedHashMap<String, String> keys, List<String> saveKeys) {

                    // An empty saveKeys pairs each uploaded key, in key order, with scores[j], or
                    // 0 once scores runs out. Example: scores [90, 70] with two keys k1, k2 gives
                    // "90!!!k1" and "70!!!k2". The last flag is true only for the first entry.
                    if (saveKeys == null || saveKeys.size() == 0) {
                        //把分数跟录音拼起来
                        int j = 0;
                        int score_item;
                        for (String key : keys.keySet()) {

                            score_item = 0;
                            if (j < scores.size()) score_item = scores.get(j);

                            addUserAnswer(score_item + "!!!" + keys.get(key), score_item + "!!!" + keys.get(key), j == 0);
                            j++;
                        }
                    } else {

                        // Otherwise each score is saved with an empty key part, for example
                        // "90!!!".
                        for (int j = 0; j < scores.size(); j++)
                            addUserAnswer(scores.get(j) + "!!!", scores.get(j) + "!!!", j == 0);

                    }

                    // Marked submitted before the per-row results are drawn.
                    isSubmit = true;
                    //总分
                    float rightRate = 0;
                    // Sums the overall of every option with a result, while the average divides by
                    // options.size(), so an unscored option counts as 0. Example: 90 and 70 over 2
                    // options average 80, which passes either threshold.
                    for (int i = 0; i < options.size(); i++) {

                        //累计分数
                        if (options.get(i).getSpeechResult() != null) {
                            rightRate += options.get(i).getSpeechResult().getOverall();

                            //标红显示评测结果
                            ((TextView) options.get(i).getView().findViewById(R.id.speech_content)).setText(Utils.fromHtml(MySpeech.createColorText(mActivity, options.get(i).getItem().getQuestionOptionChildItem().getContent(), options.get(i).getSpeechResult())));

                            // The recite placeholder is hidden and the background cleared so the
                            // colored result text shows for recite questions too.
                            options.get(i).getView().findViewById(R.id.speech_recite_iv).setVisibility(View.GONE);
                            options.get(i).getView().findViewById(R.id.speech_content).setBackgroundResource(R.color.transparent);

                            // The overall is truncated to int; a score of 0 shows the no-score
                            // label instead of a number.
                            int score = (int) options.get(i).getSpeechResult().getOverall();
                            ((TextView) options.get(i).getView().findViewById(R.id.score_tv)).setText((score > 0 ? score + "分" : "无"));
                            options.get(i).getView().findViewById(R.id.score_box).setVisibility(View.VISIBLE);
                            FitUtils.setWidthAndHeight(options.get(i).getView().findViewById(R.id.speech_score_box), 44, 49);

                            // The index tag lets the score-box click find its option and show the
                            // full SpeechResult in a dialog.
                            options.get(i).getView().findViewById(R.id.score_box).setTag(i);
                            options.get(i).getView().findViewById(R.id.score_box).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //获取view的位置
                                    int thisPosition = getViewIndex(view);

                                    // Guards against a stale click when no options exist.
                                    if (thisPosition == -1 || options == null || options.isEmpty())
                                        return;

                                    OptionViewItem optionViewItem = options.get(thisPosition);

                                    if (optionViewItem == null) return;

                                    MyResultMsgDialog.ShowDialog(mActivity, optionViewItem.getSpeechResult().toString());
                                }
                            });
                        }
                    }

                    //根据平均分判断是否答对
                    userAnswerRight = isRight(rightRate / options.size());
                    //提交题目
                    if (iQuestionView != null)
                        iQuestionView.checkQuestion(mPosition);

                    // Recording stays hidden after submission; replay remains.
                    if (functionView != null) {
                        functionView.findViewById(R.id.speech_box).setVisibility(View.GONE);
                    }

                    // The listener is notified only on this success path, after the answers are
                    // stored and before the bottom bar changes.
                    if (listener != null) listener.onUploadEnd();

                    hideCheckBtn();

                    //显示底部
                    showNextBottom();

                    addAnalysisView();
                }
            });
        }
    }

    /**
     * One player is shared by reference audio and recordings. It is created in initQuestion or
     * lazily in playAudio and released in onFirstUserVisible and detoryViewAndThing.
     */
    AudioPlayer audioPlayer;

    /**
     * Turns player status codes into panel updates; isPlaySysAudio picks the ring: 0 means
     * reference audio, 1 means recording.
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerBufferingUpdate(int arg0, Object... params) {

        }

        @Override
        public void audioPlayerUpdate(int player_status, Object... params) {
            // Statuses 0 and 2 show playing unless the engine is evaluating, in which case the
            // player is paused instead. 3, 4 and 5 show stopped and 6 shows playing.
            switch (player_status) {
                case 0:
                    if (EvalEngineMgr.getInstance().isEvaluator())
                        audioPlayer.pause();
                    else
                        refreshSpokenView(!isPlaySysAudio ? 1 : 0, true);
                    break;
                case 2:

                    if (EvalEngineMgr.getInstance().isEvaluator())
                        audioPlayer.pause();
                    else
                        refreshSpokenView(!isPlaySysAudio ? 1 : 0, true);

                    break;

                case 3:

                    refreshSpokenView(!isPlaySysAudio ? 1 : 0, false);
                    break;
                case 4:
                case 5:

                    refreshSpokenView(!isPlaySysAudio ? 1 : 0, false);
                    break;
                case 6:

                    refreshSpokenView(!isPlaySysAudio ? 1 : 0, true);
                    break;

            }
        }

        @Override
        public void audioPlayerError(int arg0, int arg1, Object... params) {
            // A player error resets the active ring and unchecks its box.
            refreshSpokenView(!isPlaySysAudio ? 1 : 0, false);
        }


    };

    /**
     * 播放音频
     *
     * @param path
     */
    private void playAudio(String path) {

        // Nothing plays while the engine is evaluating, so playback never overlaps a recording.
        if (EvalEngineMgr.getInstance().isEvaluator()) {
            showToast("答题中，请稍后...");
            return;
        }

        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer(mActivity, audioPlayerListener);
        }

        // Without a network only a local recording plays.
        if (!Utils.isNetworkAvailable(mActivity) && !FileHelper.fileIsExists(path)) {
            showToast("请连接网络");
            return;
        }

        // With no path yet, or a new path, the source is set and the ring shown as playing, and
        // play() starts after a 200 ms timer.
        if (TextUtils.isEmpty(audioPlayer.getPlayPath())) {
            audioPlayer.setPath(path);
            refreshSpokenView(!isPlaySysAudio ? 1 : 0, true);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        } else if (audioPlayer.getPlayPath().equals(path)) {
            // The same path toggles between pause and play without reloading.
            if (audioPlayer.isPlaying()) audioPlayer.pause();
            else audioPlayer.play();

        } else {
            // The current sound is paused before the source is swapped, then the new one starts
            // after the same delay.
            audioPlayer.pause();
            audioPlayer.setPath(path);
            refreshSpokenView(!isPlaySysAudio ? 1 : 0, true);
            new CountDownTimer(200, 200) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    audioPlayer.play();
                }
            }.start();
        }

    }


    /**
     * True while the player's source is the reference audio: playSysAudio sets it and the replay
     * button clears it.
     */
    boolean isPlaySysAudio;//是否播放系统音频

    /**
     * 刷新口语界面
     *
     * @param type      0 系统音频，1 播放录音
     * @param isPlaying 是否正在播放
     */
    private void refreshSpokenView(final int type, final boolean isPlaying) {

        // Type 0 drives the reference-audio ring and box, type 1 the replay ring and box; type 2
        // changes nothing.
        switch (type) {

            //系统音频
            case 0:
                // References are null between a row switch and the next panel, so updates in that
                // gap are dropped.
                if (functionSpeechCpw == null || functionSpeechCb == null || audioPlayer == null)
                    return;

                // The ring maximum follows the player's duration, cut to int, and is reset only
                // when it differs.
                if (functionSpeechCpw.getMaxProgress() != audioPlayer.getDuration())
                    functionSpeechCpw.setMaxProgress((int) audioPlayer.getDuration());

                functionSpeechCpw.setProgress((int) audioPlayer.getProgress());

                // A stop resets the ring to 0 after the progress was written.
                if (!isPlaying)
                    functionSpeechCpw.setProgress(0);

                functionSpeechCb.setChecked(isPlaying);

                break;
            //播放文件
            case 1:
                if (functionPlayCpw == null || functionPlayCb == null || audioPlayer == null)
                    return;

                if (functionPlayCpw.getMaxProgress() != audioPlayer.getDuration())
                    functionPlayCpw.setMaxProgress((int) audioPlayer.getDuration());

                functionPlayCpw.setProgress((int) audioPlayer.getProgress());

                if (!isPlaying)
                    functionPlayCpw.setProgress(0);

                functionPlayCb.setChecked(isPlaying);

                break;
            //评测
            case 2:
                break;
        }


    }

    @Override
    public void onVisibilityChangedToUser(boolean isCurrent) {
        super.onVisibilityChangedToUser(isCurrent);

        // The engine is a shared instance, so becoming the current page re-registers this
        // fragment's save path and listener before resuming it.
        if (isCurrent) {
            // 页面可见时恢复评测引擎的路径和回调
            if (!TextUtils.isEmpty(speechSavePath))
                EvalEngineMgr.getInstance().setEvaluatorPath(speechSavePath);

            if (speechListener != null)
                EvalEngineMgr.getInstance().setSpeechListener(speechListener);

            EvalEngineMgr.getInstance().onResume("english", "SpokenQuestionFragment", false);
        }
    }

    @Override
    protected void onResetUserAnswer() {

    }



    @Override
    protected void onUserInvisible() {
        super.onUserInvisible();

        // Leaving the page pauses playback and stops any running evaluation.
        if (audioPlayer != null)
            audioPlayer.pause();

        EvalEngineMgr.getInstance().stopEvaluator();
    }

    @Override
    protected void detoryViewAndThing() {
        super.detoryViewAndThing();
        // Tear-down releases the player and deletes the engine instance.
        if (audioPlayer != null)
            audioPlayer.release();

        //销毁实例
        EvalEngineMgr.getInstance().delete();
    }
}
