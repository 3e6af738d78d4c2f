/*
 * Shows a centered dialog that asks a parent to confirm a student's main account by typing its
 * four hidden middle characters, and to pick their relation to the student. The static showDialog
 * puts the texts into the fragment arguments and keeps the listener in a field. initViewsAndEvents
 * then checks the account and splits it into a visible head and tail. It also sets up four
 * one-character boxes that move focus among themselves, and fills the relation spinner. On
 * confirm, the head, the four typed characters and the tail are joined back into one account
 * string and passed, with the chosen relation, to OnConfirmListener, whose answer decides whether
 * the dialog closes.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

import java.util.Arrays;

public class ClazzAddAssociatedAccountDialog extends BaseDialogFragment {

    private OnConfirmListener mListener;
    private Spinner mRelationSpinner;

    private String mMainAccountNum;
    private EditText mAccountCode1ET;
    private EditText mAccountCode2ET;
    private EditText mAccountCode3ET;
    private EditText mAccountCode4ET;

    /**
     * Passes an empty title; an empty title is never applied, so the title from the layout stays
     * as it is.
     */
    public static ClazzAddAssociatedAccountDialog showDialog(Activity activity, String mainAccountNum, String studentName, String leftBtnText, String rightBtnText, OnConfirmListener listener) {
        return showDialog(activity, "", mainAccountNum, studentName, leftBtnText, rightBtnText, listener);
    }

    public static ClazzAddAssociatedAccountDialog showDialog(Activity activity, String title, String mainAccountNum, String studentName, String leftBtnText, String rightBtnText, OnConfirmListener listener) {
        ClazzAddAssociatedAccountDialog dialog = new ClazzAddAssociatedAccountDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("MAIN_ACCOUNT_NUM", mainAccountNum);
        bundle.putString("STUDENT_NAME", studentName);
        bundle.putString("LEFT_BTN_TEXT", leftBtnText);
        bundle.putString("RIGHT_BTN_TEXT", rightBtnText);
        dialog.setArguments(bundle);
        // The listener is held only in this field, not in the Bundle; when it is null the confirm
        // button skips every check and just dismisses.
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the translucent no-title style and centers the window; the width is set separately
        // in setDialogWidth.
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }

    /**
     * 设置dialog大小
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // The width is the screen width less 60 dp, which leaves 30 dp on each side, and the
            // height wraps the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(60.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        mMainAccountNum = getArguments() != null ? getArguments().getString("MAIN_ACCOUNT_NUM") : "";
        // At least 7 characters are needed because the first three form the head and indices 3 to
        // 6 are the hidden part the user types; an empty or shorter number shows a toast and
        // closes the dialog at once.
        if (TextUtils.isEmpty(mMainAccountNum) || mMainAccountNum.length() < 7) {
            showToast("学生主账号错误:" + mMainAccountNum);
            dismiss();
            return;
        }

        String title = getArguments() != null ? getArguments().getString("TITLE") : "";
        if (!TextUtils.isEmpty(title)) {
            TextViewUtils.setTextFromHtml(getTextView(R.id.title_tv), title);
        }

        // Worked example: for 12345678901 the head is 123, the user types 4, 5, 6 and 7, and the
        // tail is 8901. A 7-character number has an empty tail, and any character past index 10 is
        // dropped from the tail and so from the rebuilt account.
        String accountBegin = mMainAccountNum.substring(0, 3);
        String accountEnd = mMainAccountNum.length() > 7 ? mMainAccountNum.substring(7, Math.min(11, mMainAccountNum.length())) : "";
        // The message shows the typed part masked as four asterisks between the head and the tail,
        // in orange.
        TextViewUtils.setTextFromHtml(getTextView(R.id.content_tv),
                String.format("%s学生已绑定主账号<font color='#FE6D50'>%s</font>， 请关联家长身份查看作业和班级信息。", getArguments() != null ? getArguments().getString("STUDENT_NAME") : "", mMainAccountNum.substring(0, 3) + "****" + accountEnd));


        TextViewUtils.setText(getTextView(R.id.student_name_tv), getArguments() != null ? getArguments().getString("STUDENT_NAME") : "");
        TextViewUtils.setText(getTextView(R.id.main_account_begin_tv), accountBegin);
        TextViewUtils.setText(getTextView(R.id.main_account_end_tv), accountEnd);

        mAccountCode1ET = getEditText(R.id.main_account_code1_et);
        mAccountCode2ET = getEditText(R.id.main_account_code2_et);
        mAccountCode3ET = getEditText(R.id.main_account_code3_et);
        mAccountCode4ET = getEditText(R.id.main_account_code4_et);

        // Each box is given the box after it so that a typed character can move focus forward; the
        // last box has none.
        mAccountCode1ET.addTextChangedListener(new CodeTextWatcher(mAccountCode1ET, mAccountCode2ET));
        mAccountCode2ET.addTextChangedListener(new CodeTextWatcher(mAccountCode2ET, mAccountCode3ET));
        mAccountCode3ET.addTextChangedListener(new CodeTextWatcher(mAccountCode3ET, mAccountCode4ET));
        mAccountCode4ET.addTextChangedListener(new CodeTextWatcher(mAccountCode4ET, null));

        mRelationSpinner = view.findViewById(R.id.relation_spinner);
        // The relation labels come only from this fixed list, and confirm passes on the spinner's
        // selected label as text; the selection listener does nothing.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter(BaseApp.getInstance(), R.layout.item_clazz_spinner, Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆", "其他"));
        mRelationSpinner.setAdapter(spinnerAdapter);
        mRelationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String leftBtnText = getArguments() != null ? getArguments().getString("LEFT_BTN_TEXT") : "";
        TextView cancelTV = view.findViewById(R.id.cancel_tv);
        // An empty left text hides the cancel button and leaves only confirm.
        ViewUtils.setVisibility(cancelTV, TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(cancelTV, leftBtnText);
        cancelTV.setOnClickListener(v -> dismiss());

        TextView confirmTV = view.findViewById(R.id.confirm_tv);
        TextViewUtils.setText(confirmTV, getArguments() != null ? getArguments().getString("RIGHT_BTN_TEXT") : "");
        confirmTV.setOnClickListener(v -> {
            if (mListener != null) {
                String num1 = TextTools.toString(mAccountCode1ET.getText());
                String num2 = TextTools.toString(mAccountCode2ET.getText());
                String num3 = TextTools.toString(mAccountCode3ET.getText());
                String num4 = TextTools.toString(mAccountCode4ET.getText());

                // Every box must be non-empty; no other check is made here on what was typed.
                if (TextUtils.isEmpty(num1) || TextUtils.isEmpty(num2) || TextUtils.isEmpty(num3) || TextUtils.isEmpty(num4)) {
                    showToast("请补全学生主账号");
                    return;
                }
                // A false return keeps the dialog open with the typed characters still in place; a
                // true return falls through to dismiss.
                if (!mListener.onConfirm(getDialog(), accountBegin + num1 + num2 + num3 + num4 + accountEnd, TextTools.toString(mRelationSpinner.getSelectedItem()))) {
                    return;
                }
            }
            dismiss();
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_add_associated_account;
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

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    /**
     * Moves focus between the four boxes: one character in a box jumps to the next box, and
     * emptying box 2, 3 or 4 jumps back to the one before it, so repeated backspacing walks to the
     * left.
     */
    private class CodeTextWatcher implements TextWatcher {
        private final EditText mCurrentET;
        private final EditText mNextET;

        public CodeTextWatcher(EditText currentET, EditText nextET) {
            mCurrentET = currentET;
            mNextET = nextET;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = TextTools.toString(s);
            // Box 1 has no box before it, so clearing it leaves the focus where it is. The box to
            // jump back to is picked by comparing against the dialog's fields, not from a stored
            // previous box.
            if (TextUtils.isEmpty(text) && mCurrentET != mAccountCode1ET) {
                if (mCurrentET == mAccountCode4ET) {
                    mAccountCode3ET.requestFocus();
                } else if (mCurrentET == mAccountCode3ET) {
                    mAccountCode2ET.requestFocus();
                } else if (mCurrentET == mAccountCode2ET) {
                    mAccountCode1ET.requestFocus();
                }
            } else if (text.length() == 1 && mNextET != null) {
                mNextET.requestFocus();
            }
        }
    }

    /**
     * Returning true lets the dialog dismiss; false keeps it showing with what the user typed.
     */
    public interface OnConfirmListener {
        boolean onConfirm(Dialog dialog, String mainAccountNum, String relation);
    }
}
