/*
 * Shows a full-screen, centered dialog in which a parent types a password twice and either
 * confirms it or declines to set one. The static showDialog factory builds the fragment, stores
 * the caller's listener in a field and passes the module type in the arguments Bundle.
 * initViewsAndEvents reads that type to choose the prompt text and to decide whether the decline
 * button appears. Confirming reports the password through the listener only after the length and
 * match checks pass, and leaves dismissing the dialog to the caller.
 */
package com.evrovo.book.btanswers.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;

/**
 * 智能教辅设置密码弹窗
 *
 */
public class BTAnswersSetPwdDialog extends BaseDialogFragment {

    private TextView mContentTV;

    // 密码输入
    private EditText mPwdEditText;
    // 确认密码输入
    private EditText mConfirmPwdEditText;

    // 事件通知
    private OnSetPwdListener mSetPwdListener;

    /**
     * onNotSet fires just before the dialog closes itself. onConfirmSet fires with an already
     * validated password, and the dialog stays open.
     */
    public interface  OnSetPwdListener {
        void onNotSet(); // 暂不设置
        void onConfirmSet(String pwd); // 确认设置
    }

    /**
     * The listener lives only in a field, not in the Bundle, so each click handler checks it for
     * null. A moduleType of "rjdd", in any letter case, switches to the alternate prompt and shows
     * the decline button.
     */
    public static BTAnswersSetPwdDialog showDialog(Activity context, String moduleType, final OnSetPwdListener l) {
        final BTAnswersSetPwdDialog bf = new BTAnswersSetPwdDialog();
        Bundle b = new Bundle();
        b.putString("MODULE_TYPE", moduleType);
        bf.mSetPwdListener = l;
        bf.showDialog(context, bf);
        bf.setArguments(b);
        bf.setUserVisibleHint(true);
        return bf;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.dialogFadeAnim);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    /**
     * Makes the window match its parent in both width and height instead of wrapping its content.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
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
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_bt_answers_set_pwd;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        // Starts empty so that a missing arguments Bundle gives the default prompt and a hidden
        // decline button. A null from getString is also harmless, because the literal is the
        // receiver of equalsIgnoreCase.
        String moduleType = "";
        if (getArguments() != null) {
            moduleType = getArguments().getString("MODULE_TYPE");
        }

        mContentTV = rootView.findViewById(R.id.content_textview);
        if ("rjdd".equalsIgnoreCase(moduleType)) {
            TextViewUtils.setText(mContentTV, "为了防止人教点读券被误操作浪费，请家长设置监护密码");
        }

        mPwdEditText = rootView.findViewById(R.id.pwd_edittext);
        ((CheckBox) rootView.findViewById(R.id.pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPwdEditText == null) {
                return;
            }

            // Checked shows the typed characters and unchecked masks them. The caret is then moved
            // after the last character so it stays at the end of the existing text.
            if (isChecked) {
                mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mPwdEditText.setSelection(mPwdEditText.getText().toString().length());
        });

        mConfirmPwdEditText = rootView.findViewById(R.id.confirm_pwd_edittext);
        ((CheckBox) rootView.findViewById(R.id.confirm_pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mConfirmPwdEditText == null) {
                return;
            }

            if (isChecked) {
                mConfirmPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mConfirmPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mConfirmPwdEditText.setSelection(mConfirmPwdEditText.getText().toString().length());
        });

        // 关闭按钮
        rootView.findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());

        // 暂不设置
        Button notSetBtn = rootView.findViewById(R.id.not_set_btn);
        ViewUtils.setVisibility(notSetBtn, "rjdd".equalsIgnoreCase(moduleType) ? View.VISIBLE : View.GONE);
        notSetBtn.setOnClickListener((v) -> {
            if (mSetPwdListener != null) {
                mSetPwdListener.onNotSet();
            }
            dismiss();
        });

        // 确认设置
        rootView.findViewById(R.id.confirm_set_btn).setOnClickListener((v) -> {
            // Validation runs only when the listener and both fields exist; otherwise the click
            // just closes the dialog. The password must be 3 to 8 characters: "ab" (2) and
            // "abcdefghi" (9) both show the length toast, while "abcd" passes.
            if (mSetPwdListener != null && mPwdEditText != null && mConfirmPwdEditText != null) {
                String pwd = TextTools.toString(mPwdEditText.getText());
                if (TextUtils.isEmpty(pwd) || pwd.length() < 3 || pwd.length() > 8) {
                    showToast("请输入3~8个字符的密码");
                    return;
                }

                String confirmPwd = TextTools.toString(mConfirmPwdEditText.getText());
                // The confirm field is compared only after the first field passes. Typing "abcd"
                // and then "abce" gives the mismatch toast, not the length one.
                if (!pwd.equals(confirmPwd)) {
                    showToast("两次密码输入不一致");
                    return;
                }

                // Returns without dismissing; closing the dialog after a successful set is left to
                // the listener.
                mSetPwdListener.onConfirmSet(pwd);
                return;
            }

            dismiss();
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
