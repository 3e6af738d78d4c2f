/*
 * Collects a page number and a question number through an on-screen digit pad and hands them to a
 * callback supplied by the caller. showDialog builds the fragment, stores the callback and shows
 * it, and initViewsAndEvents binds the two fields and the thirteen buttons to onClick. Digit
 * buttons append to whichever field has focus through inputNumber, and the delete button sends a
 * backspace key to the focused field. Confirm parses both fields, rejects values of zero or less,
 * then lets the callback decide whether the dialog closes.
 */
package com.evrovo.yyb.clazz.student.trainthought.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

/**
 * 跳转题目弹框
 */
public class TTSkipTopicDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The digit and delete buttons act on this page field only while it holds focus.
     */
    private EditText mPageNumEditText;
    private EditText mQuestionNumEditText;


    /**
     * Set only by showDialog; when it is null, a valid confirm simply closes the dialog.
     */
    private OnConfirmCallback mCallback;

    /**
     * 显示弹框
     */
    public static TTSkipTopicDialog showDialog(Activity activity,
                                                     OnConfirmCallback callback) {
        TTSkipTopicDialog dialog = new TTSkipTopicDialog();

        Bundle bundle = new Bundle();
        // The callback is kept as a plain field on this instance rather than in the arguments
        // bundle.
        dialog.mCallback = callback;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_trainthought_skip_topic;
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
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        mPageNumEditText = view.findViewById(R.id.page_num_edittext);
        ViewUtils.editTextShieldedKeyboard(mActivity, mPageNumEditText);
        mQuestionNumEditText = view.findViewById(R.id.question_num_edittext);
        ViewUtils.editTextShieldedKeyboard(mActivity, mQuestionNumEditText);

        view.findViewById(R.id.number_0_btn).setOnClickListener(this);
        view.findViewById(R.id.number_1_btn).setOnClickListener(this);
        view.findViewById(R.id.number_2_btn).setOnClickListener(this);
        view.findViewById(R.id.number_3_btn).setOnClickListener(this);
        view.findViewById(R.id.number_4_btn).setOnClickListener(this);
        view.findViewById(R.id.number_5_btn).setOnClickListener(this);
        view.findViewById(R.id.number_6_btn).setOnClickListener(this);
        view.findViewById(R.id.number_7_btn).setOnClickListener(this);
        view.findViewById(R.id.number_8_btn).setOnClickListener(this);
        view.findViewById(R.id.number_9_btn).setOnClickListener(this);
        view.findViewById(R.id.confirm_btn).setOnClickListener(this);
        view.findViewById(R.id.del_btn).setOnClickListener(this);
        view.findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_btn:
                closeDialog();
                break;
            case R.id.confirm_btn:
                // Starts at 0 so that a missing field fails the check below; the page is checked
                // before the question, so the page message wins when both are wrong.
                int pageNum = 0;
                if (mPageNumEditText != null) {
                    pageNum = TextTools.toInteger(TextTools.toString(mPageNumEditText.getText()));
                }
                if (pageNum <= 0) {
                    showToast("请输入正确的页码");
                    return;
                }
                int questionNum = 0;
                if (mQuestionNumEditText != null) {
                    questionNum = TextTools.toInteger(TextTools.toString(mQuestionNumEditText.getText()));
                }
                if (questionNum <= 0) {
                    showToast("请输入正确的题号");
                    return;
                }
                // The callback's return value decides closing: true closes, false keeps the dialog
                // open so the user can correct the input, and with no callback it closes straight
                // away.
                if (mCallback == null || mCallback.onConfirm(pageNum, questionNum)) {
                    closeDialog();
                }
                break;
            case R.id.del_btn:
                // Sends a single DEL key-down to the focused field, which the EditText handles as
                // a backspace at the cursor; if neither field has focus, nothing happens.
                if (mPageNumEditText != null && mPageNumEditText.isFocused()) {
                    mPageNumEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                if (mQuestionNumEditText != null && mQuestionNumEditText.isFocused()) {
                    mQuestionNumEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                }
                break;
            case R.id.number_0_btn:
                inputNumber(0);
                break;
            case R.id.number_1_btn:
                inputNumber(1);
                break;
            case R.id.number_2_btn:
                inputNumber(2);
                break;
            case R.id.number_3_btn:
                inputNumber(3);
                break;
            case R.id.number_4_btn:
                inputNumber(4);
                break;
            case R.id.number_5_btn:
                inputNumber(5);
                break;
            case R.id.number_6_btn:
                inputNumber(6);
                break;
            case R.id.number_7_btn:
                inputNumber(7);
                break;
            case R.id.number_8_btn:
                inputNumber(8);
                break;
            case R.id.number_9_btn:
                inputNumber(9);
                break;
        }

    }

    /**
     * Appends one digit to the focused field and puts the cursor after it, e.g. text "12" plus 3
     * becomes "123" with selection 3. A 0 is refused only when the field is empty, so a number
     * cannot start with 0 but "10" can still be typed.
     */
    private void inputNumber(int number) {
        EditText editText = null;
        if (mPageNumEditText.isFocused()) {
            editText = mPageNumEditText;
        } else if (mQuestionNumEditText.isFocused()) {
            editText = mQuestionNumEditText;
        }
        // With neither field focused, the digit is dropped without any message.
        if (editText == null) {
            return;
        }
        String value = TextTools.toString(editText.getText());
        if (TextUtils.isEmpty(value) && number <= 0) {
            showToast("第一位不能为0");
            return;
        }
        editText.setText(value + number);
        editText.setSelection(value.length() + 1);
    }

    @Override
    public void setDialogWidth() {
        super.setDialogWidth();
        Dialog dialog = getDialog();
        if (dialog != null) {
            if (dialog.getWindow() != null) {
                dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Return true to let the dialog close, or false to keep it open.
     */
    public interface OnConfirmCallback {
        boolean onConfirm(int pageNum, int questionNum);
    }

}
