/*
 * Shows a dialog for entering or checking a student's name and student number; flags in the
 * arguments decide whether each section is shown and whether it can be edited. initViewsAndEvents
 * fills each shown section, limits what may be typed, and opens the keyboard on the first editable
 * field after a delay. Both buttons report to OnEditStudentListener, and the dialog closes only
 * when there is no listener or the listener method returns true. The right button also refuses an
 * editable name that is empty.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClazzEditStudentDialog extends BaseDialogFragment {

    private OnEditStudentListener mListener;

    private EditText mStudentNameET;
    private EditText mStudentNumberET;

    /**
     * The listener is kept in a field, not in the Bundle; with no listener both buttons just close
     * the dialog.
     */
    public static void showDialog(Activity baseActivity, String title, String studentName, boolean isEditStudentName, boolean isShowStudentName, String studentNumber, boolean isEditStudentNumber, boolean isShowStudentNumber, String leftBtnText, String rightBtnText, OnEditStudentListener listener) {
        ClazzEditStudentDialog dialog = new ClazzEditStudentDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("STUDENT_NAME", studentName);
        bundle.putBoolean("IS_EDIT_STUDENT_NAME", isEditStudentName);
        bundle.putBoolean("IS_SHOW_STUDENT_NAME", isShowStudentName);
        bundle.putString("STUDENT_NUMBER", studentNumber);
        bundle.putBoolean("IS_EDIT_STUDENT_NUMBER", isEditStudentNumber);
        bundle.putBoolean("IS_SHOW_STUDENT_NUMBER", isShowStudentNumber);
        bundle.putString("LEFT_BTN_TEXT", leftBtnText);
        bundle.putString("RIGHT_BTN_TEXT", rightBtnText);
        dialog.mListener = listener;
        dialog.setArguments(bundle);
        dialog.showDialog(baseActivity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();

        TextView titleTV = view.findViewById(R.id.title_tv);
        TextViewUtils.setTextFromHtml(titleTV, getArguments() != null ? getArguments().getString("TITLE") : "");
        // When this section is hidden, mStudentNameET stays null, which later decides both where
        // the keyboard goes and what name the right button reports.
        if (getArguments() != null && getArguments().getBoolean("IS_SHOW_STUDENT_NAME", false)) {
            ViewUtils.setVisibility(view.findViewById(R.id.student_name_layout), View.VISIBLE);
            mStudentNameET = view.findViewById(R.id.student_name_et);
            String studentName = getArguments().getString("STUDENT_NAME", "");
            // With no name given, the user's nickname is used instead, keeping only the characters
            // from 一 to 龥. For example, 小明abc123 becomes 小明, and a nickname with none of these
            // characters gives an empty name.
            if (TextUtils.isEmpty(studentName)) {
                String nickName = GloableParams.getOtherInfoBean() != null ? GloableParams.getOtherInfoBean().getNickName() : "";
                studentName = nickName;
                if (!TextUtils.isEmpty(nickName)) {
                    // 只保留昵称中的汉字
                    Pattern p = Pattern.compile("[一-龥]");
                    Matcher m = p.matcher(nickName);

                    StringBuilder res = new StringBuilder();
                    while (m.find()) {
                        res.append(m.group());
                    }
                    studentName = res.toString();
                }
            }
            TextViewUtils.setText(mStudentNameET, studentName);

            boolean isEditStudentName = getArguments().getBoolean("IS_EDIT_STUDENT_NAME", false);
            mStudentNameET.setEnabled(isEditStudentName);
            ViewUtils.setVisibility(view.findViewById(R.id.student_name_tips_tv), isEditStudentName ? View.VISIBLE : View.GONE);
            if (isEditStudentName) {
                // The filters are set after the text, so they act only on later edits: the
                // prefilled name is not cut to 6 characters, but each new input must be Chinese
                // and the total stays within 6.
                mStudentNameET.setFilters(new InputFilter[]{mChineseFilter, new InputFilter.LengthFilter(6)});
                mStudentNameET.setSelection(TextTools.toString(mStudentNameET.getText()).length());
                // The keyboard request is posted 500 ms later on a Handler for the current thread,
                // not made during setup.
                new Handler().postDelayed(() -> {
                    showKeyboard(mStudentNameET);
                }, 500);
            }
        }
        if (getArguments() != null && getArguments().getBoolean("IS_SHOW_STUDENT_NUMBER", false)) {
            ViewUtils.setVisibility(view.findViewById(R.id.student_number_layout), View.VISIBLE);
            mStudentNumberET = view.findViewById(R.id.student_number_et);
            String studentNumber = getArguments().getString("STUDENT_NUMBER", "");
            TextViewUtils.setText(mStudentNumberET, studentNumber);
            boolean isEditStudentNumber = getArguments().getBoolean("IS_EDIT_STUDENT_NUMBER", false);
            // A disabled field still shows the number; the tips row appears only when editing is
            // allowed.
            mStudentNumberET.setEnabled(isEditStudentNumber);
            ViewUtils.setVisibility(view.findViewById(R.id.student_number_tips_layout), isEditStudentNumber ? View.VISIBLE : View.GONE);
            if (isEditStudentNumber) {
                // Caps the number at 4 characters for new input only; a longer prefilled number is
                // not shortened.
                mStudentNumberET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                mStudentNumberET.setSelection(TextTools.toString(mStudentNumberET.getText()).length());
                // At most one field gets the delayed keyboard: the number field gets it only when
                // there is no editable name field, so an editable name takes priority.
                if (mStudentNameET == null || !mStudentNameET.isEnabled()) {
                    new Handler().postDelayed(() -> {
                        showKeyboard(mStudentNumberET);
                    }, 500);
                }
            }
        }

        String leftBtnText = getArguments() != null ? getArguments().getString("LEFT_BTN_TEXT", "") : "";
        Button leftBTN = view.findViewById(R.id.left_btn);

        leftBTN.setText(TextTools.toString(leftBtnText));
        ViewUtils.setVisibility(leftBTN, TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        leftBTN.setOnClickListener(v -> {
            // A null listener or a true return closes the dialog; false leaves it open.
            if (mListener == null || mListener.onClickLeftBtn()) {
                closeDialog();
            }
        });

        String rightBtnText = getArguments() != null ? getArguments().getString("RIGHT_BTN_TEXT", "") : "";
        Button rightBTN = view.findViewById(R.id.right_btn);
        rightBTN.setText(TextTools.toString(rightBtnText));
        ViewUtils.setVisibility(rightBTN, TextUtils.isEmpty(rightBtnText) ? View.GONE : View.VISIBLE);
        rightBTN.setOnClickListener(v -> {


            // Only an editable name is required; a disabled or hidden name passes, and the number
            // is never checked for emptiness.
            if (mStudentNameET != null &&
                    mStudentNameET.isEnabled() &&
                    TextUtils.isEmpty(mStudentNameET.getText())) {
                showToast("请输入学生名称");
                return;
            }

            // A hidden field is reported as an empty string, so the listener cannot tell a hidden
            // field from an empty one.
            if (mListener == null || mListener.onClickRightBtn(mStudentNameET != null ? TextTools.toString(mStudentNameET.getText()) : "",
                    mStudentNumberET != null ? TextTools.toString(mStudentNumberET.getText()) : ""))
                closeDialog();
        });
    }


    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_join_edit_student;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    /**
     * Each method returns whether the dialog should close after its button is pressed.
     */
    public interface OnEditStudentListener {

        boolean onClickLeftBtn();

        boolean onClickRightBtn(String studentName, String studentNumber);

    }

    /**
     * 弹出键盘
     *
     * @param editText 输入框
     */
    public void showKeyboard(EditText editText) {
        // Makes the field focusable, gives it focus, then asks the input method to show; a null
        // field or a missing input service does nothing.
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(editText, 0);
            }
        }
    }

    /**
     * Checks the inserted span one character at a time. A single non-Chinese character makes it
     * return an empty string, which drops the whole span, while null keeps the input as typed; for
     * example, pasting 小a inserts nothing. As a field initializer it is ready before
     * initViewsAndEvents uses it.
     */
    private InputFilter mChineseFilter = (source, start, end, dest, dstart, dend) -> {
        for (int i = start; i < end; i++) {
            if (!Pinyin.isChinese(source.charAt(i))) {
                return "";
            }
        }
        return null;
    };
}
