package com.evrovo.book.knowledge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.questionbank.bean.OptionViewItem;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.event.Event;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.google.android.flexbox.FlexboxLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This is the base for question pages. It holds the current item, its right answer and the user's
 * answer, and provides helpers to build option views and animate them.
 */
public abstract class NewBaseQuestionFragment extends BaseFragment {

    public interface OnUploadListener {
        void onUploadEnd();
    }

    public interface OnAnimListener {
        void onAnimationEnd(View optionErrorView, OptionViewItem viewItem);
    }

    public interface OnPlayListener {
        void onComplete();

        void onPause();
    }

    protected QuestionItem mQuestionItem;

    protected int mPosition;

    protected IQuestionView iQuestionView;

    protected String mRightAnswerId = "";
    protected String mRightAnswerStr = "";
    protected String mUserAnswerId = "";
    protected String mUserAnswerStr = "";
    // 用户答案是否正确
    public boolean userAnswerRight = false;

    // 隐藏解析按钮
    protected void hideAnalysisBtn() {
        // The position is passed so the host hides the button only for this page's question.
        if (iQuestionView != null) {
            iQuestionView.hideAnalysisBtn(mPosition);
        }
    }


    protected abstract void onResetUserAnswer();

    protected abstract void onSaveQuestion(OnUploadListener listener);

    protected abstract void onCheckQuestion(boolean isNeedNotice, OnUploadListener listener);

    // 添加判断题选项
    protected View addJudgeOption(ViewGroup viewGroup,boolean isTrue,int position) {
        View view = createViewById(R.layout.question_option_new_judge_item);
        CheckBox cbJudge= view.findViewById(R.id.cb_judge);
        if (isTrue) {
            cbJudge.setText("T");
        } else {
            cbJudge.setText("F");
        }
        // The width is taken from getMeasuredWidth, which is 0 until the group has been measured.
        // Half width fits two judge options per row.
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 添加音频选项
    protected View addAudioOption(ViewGroup viewGroup, String letter, String audio) {
        View view = createViewById(R.layout.question_option_new_audio_item);
        CheckBox cb = view.findViewById(R.id.abc_cb);
        ImageView ivPlay = view.findViewById(R.id.iv_play);
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio(audio);
                FrameAnimation frameAnimation = new FrameAnimation(mActivity,ivPlay,R.drawable.question_option_play_anim,false);

            }
        });
        cb.setText(letter);
        // Audio options take the full measured width, one per row.
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 添加得分的View
    protected View addUserAnswerScoreView(ViewGroup viewGroup) {
        View view = createViewById(R.layout.question_user_answer_score_item);
        // The score view takes half the measured width, like a judge option.
        viewGroup.addView(view, new FlexboxLayout.LayoutParams(viewGroup.getMeasuredWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    // 选项答题动画
    protected void doAnswerAnim(final View view, final OptionViewItem viewItem, int translationX, int translationY, final OnAnimListener callback) {
        // These are absolute targets, not offsets. The view moves to (translationX, translationY)
        // and fades to alpha 0 over 200 ms.
        Animator animator1 = ObjectAnimator.ofFloat(view, "translationX", translationX);
        Animator animator2 = ObjectAnimator.ofFloat(view, "translationY", translationY);
        Animator animator3 = ObjectAnimator.ofFloat(view, "alpha", 0f);

        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator3.setInterpolator(new AccelerateInterpolator());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(200);

        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onAnimationEnd(view, viewItem);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    // 恢复动画
    protected void doCancelAnswerAnim(View view) {
        // Selection and visibility are reset first so the view is visible while it moves back to
        // translation 0 and alpha 1.
        view.setSelected(false);
        view.setVisibility(View.VISIBLE);
        Animator animator1 = ObjectAnimator.ofFloat(view, "translationX", 0f);
        Animator animator2 = ObjectAnimator.ofFloat(view, "translationY", 0f);
        Animator animator3 = ObjectAnimator.ofFloat(view, "alpha", 1f);
        animator1.setInterpolator(new AccelerateInterpolator());
        animator2.setInterpolator(new AccelerateInterpolator());
        animator3.setInterpolator(new AccelerateInterpolator());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2, animator3);
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_new_fragment;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    public QuestionItem getmQuestionItem() {
        return mQuestionItem;
    }

    public boolean isUserAnswerRight() {
        return userAnswerRight;
    }

    public String getUserAnswerId() {
        return mUserAnswerId;
    }

    public String getUserAnswerStr() {
        return mUserAnswerStr;
    }

    public String getmRightAnswerId() {
        return mRightAnswerId;
    }

    public String getmRightAnswerStr() {
        return mRightAnswerStr;
    }

    /**
     * The base class always reports the question as initialised.
     */
    public boolean isInitQuestion() {
        return true;
    }

    /**
     * 单词收藏
     */
    private ImageView ivCollect;
    private boolean isAddBook;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(Event.EasyWordEvent event) {
        // Events without an id are ignored before the type is checked.
        if (TextUtils.isEmpty(event.getId())) {
            return;
        }
        if ("WordBookAdd".equalsIgnoreCase(event.getType())
                || "WordBookRemove".equalsIgnoreCase(event.getType())) {
            if (mQuestionItem != null) {
                if (event.getId().equalsIgnoreCase(mQuestionItem.getWordId())) {
                    if (!mQuestionItem.isFromEasyWordReview() && !mQuestionItem.isFromEasyWord()) {
                        return;
                    }
                    // This applies only to items from easy-word or easy-word review. Add stores 0
                    // and remove stores 1, and the star icon follows the same flag.
                    isAddBook = "WordBookAdd".equalsIgnoreCase(event.getType());
                    mQuestionItem.setIsWordBook(isAddBook ? 0 : 1);
                    if (ivCollect != null) {
                        ivCollect.setImageResource(isAddBook ? R.drawable.newspeech_full_star : R.drawable.newspeech_empty_star1);
                    }
                }
            }
        }
    }

    public static void showIncorrectAnalysisTipsByYDHDJ(View analysisView) {
        // Any failure to find or update these views is logged so the caller is never interrupted.
        try {
            ViewUtils.setVisibility(analysisView.findViewById(R.id.analysis_layout), View.GONE);
            TextView tvTips = analysisView.findViewById(R.id.analysis_tips_tv);
            TextViewUtils.setText(tvTips, "请答题后再仔细阅读，边阅读边思考，找到正确答案。");
            ViewUtils.setVisibility(tvTips, View.VISIBLE);
            ViewUtils.setVisibility(analysisView.findViewById(R.id.iv_infer_fact), View.GONE);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    /**
     * 去除多余行间距
     */
    public static void onRemoveLineSpace(FlexboxLayout optionsLayout) {
        if (optionsLayout == null) {
            return;
        }
        // This runs after layout so that getTop reflects where Flexbox actually wrapped each
        // child. Before layout, every top reads 0 and no row would be detected.
        optionsLayout.post(() -> {
            if (optionsLayout.getChildCount() <= 0) {
                return;
            }
            float lastTop = 0;
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                try {
                    View view = optionsLayout.getChildAt(i);
                    float top = (view != null ? view.getTop() : 0);
                    // A child starts a new row only when its top is below the previous child's top
                    // and that previous top is above zero. The first child never counts, and
                    // neither does a step down from a row at top 0.
                    boolean isNewLine = lastTop > 0 && top > lastTop;
                    lastTop = top;
                    if (isNewLine) {
                        TextView textView = view.findViewById(R.id.question_title_tv);
                        // A two-space placeholder at the start of a row is cleared. One
                        // non-breaking space is kept if the next child's text is two characters or
                        // shorter.
                        if (textView != null && TextTools.toString(textView.getText()).equals("\u00A0\u00A0")) {
                            String empty = "";
                            int index = i + 1;
                            if (index < optionsLayout.getChildCount()) {
                                View nextView = optionsLayout.getChildAt(index);
                                TextView nextTextView = (nextView != null ? nextView.findViewById(R.id.question_title_tv) : null);
                                if (nextTextView != null && TextTools.toString(nextTextView.getText()).length() <= 2) {
                                    empty = "\u00A0";
                                }
                            }
                            textView.setText(empty);
                        }
                    }
                } catch (Throwable e) {
                    LogUtils.e(e);
                }
            }
        });
    }

    private void addAnswerTextView(FlexboxLayout answerLayout, TextView answerTv, String answer) {
        if (answerLayout == null || answerTv == null) {
            return;
        }
        // The answer is split on ";". Several parts each get their own view, with ";" added back
        // to all but the last, and empty parts are skipped. A single part shows the whole answer
        // in answerTv.
        String[] split = TextTools.splitString(answer, ";");
        if (split == null || split.length == 0) {
            ViewUtils.setVisibility(answerLayout, View.GONE);
            ViewUtils.setVisibility(answerTv, View.GONE);
            return;
        }
        if (split.length > 1) {
            ViewUtils.setVisibility(answerLayout, View.VISIBLE);
            ViewUtils.setVisibility(answerTv, View.GONE);
            for (int i = 0; i < split.length; i++) {
                String text = split[i];
                if (!TextUtils.isEmpty(text)) {
                    TextView textView = (TextView) createViewById(R.layout.item_answer_analysis);
                    TextViewUtils.setTextFromHtml(textView, text + (i < split.length - 1 ? ";" : ""));
                    // Views are appended without clearing answerLayout, so each call adds to what
                    // is already there.
                    answerLayout.addView(textView, new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        } else {
            ViewUtils.setVisibility(answerLayout, View.GONE);
            ViewUtils.setVisibility(answerTv, View.VISIBLE);
            TextViewUtils.setTextFromHtml(answerTv, answer);
        }
    }

    private void showAiAnalysisView(View analysisView) {
        View aiAnalysisLayout = analysisView != null ? analysisView.findViewById(R.id.ai_analysis_layout) : null;
        if (aiAnalysisLayout == null) {
            return;
        }
        ViewUtils.setVisibility(aiAnalysisLayout, mQuestionItem != null && mQuestionItem.isAiAnalysic() ? View.VISIBLE : View.GONE);
        // Visibility is read back so that the click handler is attached only when the AI analysis
        // entry is shown.
        if (aiAnalysisLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        aiAnalysisLayout.setOnClickListener(v -> {
            try {
                Bundle params = new Bundle();
                params.putString("entryPage", "AiWjkPage");
                SerializableMap map = new SerializableMap();
                Map<String, String> javaMap = new HashMap<>();
                // The screen opened by code 133 receives the question id and the user answer as
                // text, inside the "paramMap" map.
                javaMap.put("questionId", mQuestionItem.getId());
                javaMap.put("answer", TextTools.toString(mQuestionItem.getUserAnswer()));
                map.setMap(javaMap);
                params.putParcelable("paramMap", map);
                BroadcastUtils.openActivity(mActivity, 133, params);
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        });
    }

    protected boolean isShowUserScore() {
        // && binds tighter than ||, so in the teacher app the score shows only when both people
        // lists are empty. mQuestionItem must be non-null here.
        return (mQuestionItem.isFromReport()
                || (!TextUtils.isEmpty(mQuestionItem.getAnswerScore()) && !mQuestionItem.isContinueAnswer()))
                &&(!GloableParams.isIsTeacherApp() || TextTools.isEmpty(mTruePeople) && TextTools.isEmpty(mFalsePeople));
    }
    private List<String> mTruePeople ;
    private List<String> mFalsePeople ;
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions from unregistering are ignored so destroy always completes.
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {
        }
    }
}
