/*
 * Shows a full-screen, centered dialog that asks for an existing password and hands it to the
 * caller to verify. The static showDialog factory creates the fragment, keeps the caller's
 * listener in a field and shows it. initViewsAndEvents then wires a masking toggle, a close
 * button, a forgot-password button and a confirm button. Only the length of the input is checked
 * here; whether the password is correct is up to the listener's onConfirm.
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
import android.widget.CheckBox;
import android.widget.EditText;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextTools;

/**
 * 智能教辅解锁密码弹窗
 *
 */
public class BTAnswersUnlockPwdDialog extends BaseDialogFragment {

    // 密码输入
    private EditText mPwdEditText;

    // 事件通知
    private OnUnlockPwdListener mUnlockPwdListener;

    /**
     * Both callbacks fire while the dialog stays open, so the listener is responsible for
     * dismissing it.
     */
    public interface  OnUnlockPwdListener {
        void onForgotPwd();
        void onConfirm(String pwd);
    }

    /**
     * The Bundle carries no values, so initViewsAndEvents reads nothing from the arguments.
     */
    public static BTAnswersUnlockPwdDialog showDialog(Activity context, final OnUnlockPwdListener l) {
        final BTAnswersUnlockPwdDialog bf = new BTAnswersUnlockPwdDialog();
        Bundle b = new Bundle();
        bf.mUnlockPwdListener = l;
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
        return R.layout.dialog_bt_answers_unlock_pwd;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        mPwdEditText = rootView.findViewById(R.id.pwd_edittext);
        ((CheckBox) rootView.findViewById(R.id.pwd_control_checkbox)).setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mPwdEditText == null) {
                return;
            }

            // Checked reveals the text and unchecked masks it. setSelection then places the caret
            // after the last character.
            if (isChecked) {
                mPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            mPwdEditText.setSelection(mPwdEditText.getText().toString().length());
        });

        // 关闭按钮
        rootView.findViewById(R.id.close_btn).setOnClickListener(v -> dismiss());

        // 忘记密码
        rootView.findViewById(R.id.forgot_pwd_btn).setOnClickListener((v) -> {
            // Only notifies the listener; the dialog stays shown.
            if (mUnlockPwdListener != null) {
                mUnlockPwdListener.onForgotPwd();
            }
        });

        // 确认解锁
        rootView.findViewById(R.id.confirm_btn).setOnClickListener((v) -> {
            // Without a listener or field, the button simply closes the dialog. Otherwise the
            // input must be 3 to 8 characters: "12" shows the toast, while "1234" is passed to
            // onConfirm. The method then returns without dismissing.
            if (mUnlockPwdListener != null && mPwdEditText != null) {
                String pwd = TextTools.toString(mPwdEditText.getText());
                if (TextUtils.isEmpty(pwd) || pwd.length() < 3 || pwd.length() > 8) {
                    showToast("请输入3~8个字符的密码");
                    return;
                }

                mUnlockPwdListener.onConfirm(pwd);
                return;
            }

            dismiss();
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
