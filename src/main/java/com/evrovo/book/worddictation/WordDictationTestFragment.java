/*
 * Shows one word-dictation question in one of three modes chosen from its arguments: an
 * answer-entry mode with a play button and an input field, a student-result mode that grades a
 * stored answer against the item's name, and a report mode that shows class-wide correct and wrong
 * counts as percentages and progress bars. The static factories pack the item, position and mode
 * data into a Bundle, and initViewsAndEvents reads them back and fills the layout. The host
 * activity, cast to IWordDictationView on attach, receives play clicks with this fragment's
 * position and item, and can push play state back through showPlayState. In entry mode,
 * checkQuestion grades the typed text into a WordAnswerBean.
 */
package com.evrovo.book.worddictation;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.worddictation.bean.WordAnswerBean;
import com.evrovo.book.worddictation.bean.WordDictationShowItem;
import com.evrovo.book.worddictation.model.IWordDictationView;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.keyboard.SecurityEditText;

public class WordDictationTestFragment extends BaseFragment {

    FrameLayout wordDicationBox;
    TextView tipsTv,mParaphraseTv;
    CheckBox cbPlay;
    private EditText etWord;
    /**
     * Item being shown. It is read from the arguments in initViewsAndEvents and can be replaced
     * later through setmItem, which does not refresh any view by itself.
     */
    WordDictationShowItem mItem;
    /**
     * Host activity used as a callback. It stays null when the activity does not implement the
     * interface, and then play clicks do nothing.
     */
    IWordDictationView wordDictationView;
    /**
     * Position passed back to the host with each play click, so the host can tell which question
     * asked for audio.
     */
    int mPosition;

    /**
     * Builds a fragment for the answer-entry or student-result mode. No trueCount, total or
     * isFromReport keys are stored, so those read back as 0 and false.
     */
    public static WordDictationTestFragment newFragment(WordDictationShowItem item, int position, boolean isStudentResult, String userAnswer){
        WordDictationTestFragment wordDictationTestFragment = new WordDictationTestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        bundle.putBoolean("isStudentResult", isStudentResult);
        bundle.putString("userAnswer", userAnswer);
        wordDictationTestFragment.setArguments(bundle);
        return wordDictationTestFragment;
    }

    /**
     * Builds a fragment for the report mode. The isStudentResult key is absent and reads back as
     * false, so with isFromReport true the report branch of initViewsAndEvents is taken.
     */
    public static WordDictationTestFragment newFragment(WordDictationShowItem item, int position, boolean isFromReport, int trueNum, int allStudent){
        WordDictationTestFragment wordDictationTestFragment = new WordDictationTestFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item", item);
        bundle.putInt("position", position);
        bundle.putInt("trueCount", trueNum);
        bundle.putInt("total", allStudent);
        bundle.putBoolean("isFromReport", isFromReport);
        wordDictationTestFragment.setArguments(bundle);
        return wordDictationTestFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.word_dication_test_fragment;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Missing keys read back as Bundle defaults: 0 for ints, false for booleans and null for
        // the answer string. Because of this, each factory only needs to set its own keys.
        mItem = getArguments().getParcelable("item");
        mPosition = getArguments().getInt("position");
        int trueNum = getArguments().getInt("trueCount");
        int allStudent = getArguments().getInt("total");
        boolean isStudentResult = getArguments().getBoolean("isStudentResult");
        boolean isFromReport = getArguments().getBoolean("isFromReport");
        String userAnswer = getArguments().getString("userAnswer");

        mParaphraseTv = getTextView(R.id.tv_paraphrase);
        tipsTv = getTextView(R.id.tv_tips);
        tipsTv.setText(mItem != null ? mItem.getTip() : "");
        cbPlay = (CheckBox) $(R.id.image_play);
        $(R.id.image_play).setOnClickListener(this);
        FitUtils.setWidthAndHeight($(R.id.image_play), 35.0, 35.0);
        mParaphraseTv.setText(mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getParaphrase());

        etWord = getEditText(R.id.et_word);
        //设置字体
        Typeface eyyb = Typeface.createFromAsset(mActivity.getAssets(), "fonts/eyyb.TTF");
        etWord.setTextSize(20f);
        etWord.setTypeface(eyyb);
        // Next or Go with empty text returns false, which leaves the action to the default
        // handling. With text, the keyboard is hidden and the action is consumed. Any other action
        // is never consumed.
        etWord.setOnEditorActionListener(((v, actionId, event) -> {
            switch (actionId){
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_GO:
                    if(TextUtils.isEmpty(etWord.getText().toString()))
                        return false;
                    hideSoftInput(v);
                    return true;
            }
            return false;
        }));

        // Mode precedence is isStudentResult first, then isFromReport. With neither flag set, the
        // entry layout is shown.
        if (isStudentResult){
            $(R.id.fl_container).setVisibility(View.GONE);
            $(R.id.ll_student_detail).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_analyse).setVisibility(View.VISIBLE);
            getImageView(R.id.iv_play_bg).setVisibility(View.VISIBLE);

            //判断是否回答正确
            String userAnswer1 = TextTools.formatEnglishSentence(userAnswer);
            String rightAnswer = TextTools.formatEnglishSentence(mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getName());
            if(TextTools.toString(rightAnswer).equals(userAnswer1)){
                getTextView(R.id.tv_isRight).setText("恭喜你,答对了！");
                getTextView(R.id.tv_isRight).setTextColor(ContextCompat.getColor(getActivity(),R.color.word_dication_green_color));
            }else {
                getTextView(R.id.tv_isRight).setText("很遗憾，答错了！");
                getTextView(R.id.tv_isRight).setTextColor(ContextCompat.getColor(getActivity(),R.color.word_dication_red_color));
            }
            getTextView(R.id.tv_user_answer).setTextSize(20f);
            getTextView(R.id.tv_user_answer).setTypeface(eyyb);
            getTextView(R.id.tv_user_answer).setText("你的答案: " + userAnswer);
            getTextView(R.id.tv_right_answer).setTextSize(20f);
            getTextView(R.id.tv_right_answer).setTypeface(eyyb);
            getTextView(R.id.tv_right_answer).setText("正确答案: " + (mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getName()));
            getTextView(R.id.tv_translate).setText(mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getParaphrase());
        }else if (isFromReport){
            getLinearLayout(R.id.ll_analyse).setVisibility(View.VISIBLE);
            $(R.id.fl_container).setVisibility(View.GONE);
            $(R.id.ll_student_detail).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_user_answer).setVisibility(View.GONE);
            getTextView(R.id.tv_isRight).setVisibility(View.GONE);
            getTextView(R.id.tv_right_answer).setText("正确答案: " + (mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getName()));
            getTextView(R.id.tv_translate).setText(mItem == null || mItem.getItem() == null ? "" : mItem.getItem().getParaphrase());
            //计算百分比
            if (allStudent != 0) {
                int rightPercent = (trueNum * 100 / allStudent);
                getTextView(R.id.list_name1).setText("正确率：" + rightPercent + "%");
                getTextView(R.id.list_content1).setText(trueNum + "人");
                ProgressBar progressBar = (ProgressBar) $(R.id.progress1);
                progressBar.setProgressDrawable(ContextCompat.getDrawable(mActivity, (R.drawable.list_progressbar)));
                progressBar.setProgress(rightPercent);

                int errorNum = allStudent - trueNum;
                int errorPercent = (errorNum * 100 / allStudent);
                getTextView(R.id.list_name2).setText("错误率：" + errorPercent + "%");
                getTextView(R.id.list_content2).setText(errorNum + "人");
                ProgressBar progressBar2 = (ProgressBar) $(R.id.progress2);
                progressBar2.setProgressDrawable(ContextCompat.getDrawable(mActivity, (R.drawable.list_progressbar_red)));
                progressBar2.setProgress(errorPercent);
            }


        } else {
            // Entry mode shows the input container and hides both analysis areas and the play
            // background.
            $(R.id.fl_container).setVisibility(View.VISIBLE);
            $(R.id.ll_student_detail).setVisibility(View.GONE);
            getLinearLayout(R.id.ll_analyse).setVisibility(View.GONE);
            getImageView(R.id.iv_play_bg).setVisibility(View.GONE);
        }
    }



    /**
     * The system keyboard is closed only when the view has a window token. A SecurityEditText also
     * has hideSoftKeyboard called on it.
     */
    private void hideSoftInput(View v){
        if (v.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
        if (v instanceof SecurityEditText){
            ((SecurityEditText) v).hideSoftKeyboard();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onCurrentAttach(Context context) {
        // A host that does not implement IWordDictationView only logs an error here and leaves
        // wordDictationView null.
        try {
            wordDictationView = (IWordDictationView) getActivity();
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IWordDictationView");
        }
    }

    /**
     * Grades the typed text. Both strings pass through formatEnglishSentence and must be equal for
     * tf to be "1"; otherwise tf is "0". The bean keeps the unformatted strings. If this is called
     * before the views exist, etWord is null and the user answer is empty.
     */
    public WordAnswerBean checkQuestion() {
        String userAnswer = etWord != null ? TextTools.toString(etWord.getText()) : "";
        String rightAnswer = mItem == null || mItem.getItem() == null ? "" : TextTools.toString(mItem.getItem().getName());
        WordAnswerBean wordAnswerBean = new WordAnswerBean();
        wordAnswerBean.setRightAnswer(rightAnswer);
        wordAnswerBean.setUserAnswer(userAnswer);
        String userSentence = TextTools.formatEnglishSentence(userAnswer);
        String rightSentence = TextTools.formatEnglishSentence(rightAnswer);
        wordAnswerBean.setTf(TextTools.toString(userSentence).equals(rightSentence) ? "1" : "0");
        return wordAnswerBean;
    }

    @Override
    public void onClick(View v) {
        // Only the play control is handled. The click goes to the host with this question's
        // position and item.
        if (v.getId() == R.id.image_play) {
            if (wordDictationView != null) {
                wordDictationView.playAudioClick(mPosition, mItem);
            }
        }
    }

    /**
     * Returns early when called before initViewsAndEvents has bound cbPlay. Besides setting the
     * checked state, it reloads the tip from mItem, so an item set through setmItem shows its tip
     * here.
     */
    public void showPlayState(boolean playing) {
        if (null == cbPlay) return;
        cbPlay.setChecked(playing);
        tipsTv.setText(mItem != null ? mItem.getTip() : "");
    }

    public void setmItem(WordDictationShowItem mItem) {
        this.mItem = mItem;
    }
}
