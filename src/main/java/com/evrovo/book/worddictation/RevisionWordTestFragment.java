/*
 * Shows one word of a review dictation as a page. The learner plays the word's audio with the play
 * checkbox, types the word into the input, and the host later calls checkQuestion to grade it. A
 * static factory fills the arguments Bundle, and initViewsAndEvents reads it back to pick one of
 * three layouts: a read-only student result, class report statistics, or live input. The host
 * activity is captured on attach through two interfaces; it receives play clicks and check/next
 * button toggles keyed by mPosition. The host also pushes playback state and repeat progress back
 * through showPlayState and showProgress.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.questionbank.model.IQuestionView;
import com.evrovo.book.worddictation.bean.WordAnswerBean;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.IWordDictationView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.keyboard.SecurityEditText;

/**
 * 复习单词听写Fragment
 */
public class RevisionWordTestFragment extends BaseFragment {

    /**
     * Word being dictated. It comes from the "item" argument or from setmItem, and it supplies the
     * right answer, tip and paraphrase.
     */
    WordDictationShowItem mItem;
    /**
     * Page index passed with every host callback, so the host knows which page asked to show or
     * hide its buttons or to play audio.
     */
    int mPosition;

    IWordDictationView wordDictationView;

    /**
     * Host callback for the check and next buttons. It may be null, so every use below is
     * null-checked.
     */
    protected IQuestionView iQuestionView;

    CheckBox cbPlay;
    TextView tipsTv;
    private EditText etWord;
    private TextView repeatProgress;

    @Override
    public void onCurrentAttach(Context mContext) {
        // Both casts share one try, so if the activity cast fails, this field is never assigned
        // and stays null. The error is only logged, not rethrown.
        try {
            wordDictationView = (IWordDictationView) getActivity();
            iQuestionView = (IQuestionView) mContext;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IWordDictationView");
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.revision_word_dication_test_fragment;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Keys missing from the Bundle read as 0, false or null, so each factory enables only its
        // own mode. The report factory never sets isStudentResult, and the student-result factory
        // leaves both counts at 0.
        mItem = getArguments().getParcelable("item");
        mPosition = getArguments().getInt("position");

        int trueCount = getArguments().getInt("trueCount");
        int totalCount = getArguments().getInt("total");
        boolean isStudentResult = getArguments().getBoolean("isStudentResult");
        boolean isFromReport = getArguments().getBoolean("isFromReport");
        String userAnswer = getArguments().getString("userAnswer");

        tipsTv = getTextView(R.id.tv_tips);
        cbPlay = (CheckBox) $(R.id.image_play);
        $(R.id.image_play).setOnClickListener(this);
        FitUtils.setWidthAndHeight($(R.id.image_play), 35.0, 35.0);

        repeatProgress = getTextView(R.id.tv_repeat_progress);
        // The initial text is "重复进度 1/2". The prefix is four characters plus a space, so span 5..6
        // colours only the current count "1" orange.
        SpannableString text = new SpannableString("重复进度" + " " + 1 + "/" + 2);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FE934E"));
        text.setSpan(redSpan, 5, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        repeatProgress.setText(text);

        etWord = getEditText(R.id.et_word);

        Typeface tf = Typeface.createFromAsset(mActivity.getAssets(), "fonts/eyyb.TTF");
        etWord.setTextSize(20);
        etWord.setTypeface(tf);
        etWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input returns false, so the IME keeps its default action. Non-empty input
                // closes the keyboard and consumes the action.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_GO) {
                    if (TextUtils.isEmpty(etWord.getText().toString())) {
                        return false;
                    } else {
                        hideSoftInput(v);
                        return true;
                    }
                }
                return false;
            }
        });

        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In read-only result mode the host buttons are left alone, so filling in the
                // saved answer below does not toggle them. Otherwise, clearing the field hides
                // both the check and next buttons, and any text shows the check button.
                if (!isStudentResult) {
                    if (TextUtils.isEmpty(s)) {
                        hideCheckBtn();
                        hideNextBtn();
                    } else {
                        showCheckBtn();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // isStudentResult is tested first, so it wins if both flags are set. The final branch is
        // the live input mode.
        if (isStudentResult) {
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            $(R.id.ll_student_detail).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_analyse).setVisibility(View.GONE);
            getImageView(R.id.iv_play_bg).setVisibility(View.GONE);

            // A null or empty saved answer shows a hint instead of text. The field is disabled
            // either way, so the answer cannot be edited.
            if (TextUtils.isEmpty(userAnswer)) {
                etWord.setHint("此题未作答");
            } else {
                etWord.setText(userAnswer);
            }
            etWord.setEnabled(false);
        } else if (isFromReport) {
            getLinearLayout(R.id.ll_analyse).setVisibility(View.VISIBLE);
            $(R.id.fl_container).setVisibility(View.GONE);
            $(R.id.ll_student_detail).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_user_answer).setVisibility(View.GONE);
            getTextView(R.id.tv_isRight).setVisibility(View.GONE);
            getTextView(R.id.tv_right_answer).setText("正确答案: " + mItem.getItem().getName());
            getTextView(R.id.tv_translate).setText(mItem.getItem().getParaphrase());

            // This check guards the integer division. Both rates are truncated separately, so 3
            // right of 7 shows 42% and 57%, which need not sum to 100.
            if (totalCount != 0) {
                int persent1 = trueCount * 100 / totalCount;
                getTextView(R.id.list_name1).setText("正确率：" + persent1 + "%");
                getTextView(R.id.list_content1).setText(trueCount + "人");
                ProgressBar progressBar1 = (ProgressBar) $(R.id.progress1);
                progressBar1.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar));
                progressBar1.setProgress(persent1);

                int persent2 = (totalCount - trueCount) * 100 / totalCount;
                getTextView(R.id.list_name2).setText("错误率：" + persent2 + "%");
                getTextView(R.id.list_content2).setText((totalCount - trueCount) + "人");

                ProgressBar progressBar2 = (ProgressBar) $(R.id.progress2);
                progressBar2.setProgressDrawable(ContextCompat.getDrawable(mActivity, R.drawable.list_progressbar_red));
                progressBar2.setProgress(persent2);
            }
        } else {
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            $(R.id.ll_student_detail).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_analyse).setVisibility(View.GONE);
            getImageView(R.id.iv_play_bg).setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput(View v) {
        // Without a window token the view is detached, so the system keyboard is not asked to
        // hide. SecurityEditText also has its own hideSoftKeyboard, which is called in addition.
        if (v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        if (v instanceof SecurityEditText) {
            ((SecurityEditText) v).hideSoftKeyboard();
        }

    }

    /**
     * Forwards to the host with this page's index. It is silently skipped when the host does not
     * implement IQuestionView.
     */
    protected void showCheckBtn() {
        if (iQuestionView != null)
            iQuestionView.showCheckBtn(mPosition);
    }

    protected void hideCheckBtn() {
        if (iQuestionView != null)
            iQuestionView.hideCheckBtn(mPosition);
    }


    protected void showNextBottom() {
        if (iQuestionView != null)
            iQuestionView.showNextBottom(mPosition);
    }

    protected void hideNextBtn() {
        if (iQuestionView != null)
            iQuestionView.hideNextBottom(mPosition);
    }

//==============================题目操作===================================

    public void setmItem(WordDictationShowItem mItem) {
        this.mItem = mItem;
    }

    /**
     * Grades the current input. The trimmed text is stored as the user answer, and both it and the
     * word's name pass through TextTools.formatEnglishSentence before an exact equals. tf becomes
     * "1" on a match and "0" otherwise. Before the view exists the user text stays empty, and
     * without an item the right answer is left unset and an empty name is compared.
     */
    public WordAnswerBean checkQuestion() {
        String user = "";
        if (etWord != null && etWord.getText() != null) {
            user = etWord.getText().toString().trim();
        }
        WordAnswerBean wordAnswerBean = new WordAnswerBean();
        if (mItem != null && mItem.getItem() != null) {
            wordAnswerBean.setRightAnswer(mItem.getItem().getName());
        }
        wordAnswerBean.setUserAnswer(user);

        String tempuser = TextTools.formatEnglishSentence(user);


        String otheruser = "";
        if (mItem != null && mItem.getItem() != null) {
            otheruser = mItem.getItem().getName();
        }
        if (TextTools.toString(tempuser).equals(
                TextTools.formatEnglishSentence(otheruser))) {
            wordAnswerBean.setTf("1");
        } else {
            wordAnswerBean.setTf("0");
        }
        return wordAnswerBean;
    }

    /**
     * Factory for reviewing a student's saved answer. It sets isStudentResult and userAnswer but
     * no counts.
     */
    public static RevisionWordTestFragment newFragment(WordDictationShowItem item, int position, boolean isStudentResult, String userAnswer) {
        RevisionWordTestFragment fragment = new RevisionWordTestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        bundle.putBoolean("isStudentResult", isStudentResult);
        bundle.putString("userAnswer", userAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Factory for the class report. trueCount and totalCount feed the right-rate and wrong-rate
     * bars when isFromReport is true.
     */
    public static RevisionWordTestFragment newFragment(WordDictationShowItem item, int position, boolean isFromReport, int trueCount, int totalCount) {
        RevisionWordTestFragment fragment = new RevisionWordTestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        bundle.putInt("trueCount", trueCount);
        bundle.putInt("total", totalCount);
        bundle.putBoolean("isFromReport", isFromReport);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asks the host to play this page's audio. The checkbox state changes only when the
            // host calls showPlayState.
            case R.id.image_play:
                if (wordDictationView != null) {
                    wordDictationView.playAudioClick(mPosition, mItem);
                }
                break;
        }
    }

    public void showPlayState(boolean isPlay) {
        // Returns early when the views are not yet bound. Otherwise it syncs the play checkbox and
        // refreshes the tip from mItem.
        if (cbPlay == null) {
            return;
        }
        cbPlay.setChecked(isPlay);
        tipsTv.setText(mItem.getTip());
    }

    /**
     * Replaces the whole repeat-progress text, including its colour span, so the caller must build
     * the spans itself. It is ignored before the view is bound.
     */
    public void showProgress(Spanned text) {
        if (repeatProgress != null) {
            repeatProgress.setText(text);
        }
    }
}
