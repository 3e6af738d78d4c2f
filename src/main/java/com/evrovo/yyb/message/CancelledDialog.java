/*
 * Dialog that asks for input when the account is cancelled. The static factory stores the caller's
 * listener and shows the fragment. initViewsAndEvents then wires the two buttons, puts the app's
 * display name into the hint and raises the soft keyboard half a second later. Button clicks and
 * the keyboard's Done action go back to the listener, and a button click closes the dialog only
 * when the listener returns true. The listener lives in a plain field, not in the arguments
 * bundle.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

import java.text.MessageFormat;

/**
 * 注销时输入DialogFragment
 */
public class CancelledDialog extends BaseDialogFragment {

    /**
     * Set only by showDialog. When it is null, button clicks do nothing and the dialog stays open.
     */
    private OnEditTextDialogListener mOnEditTextDialogListener;

    /**
     * Assigned in initViewsAndEvents. The right button and the Done action read the typed text
     * from it.
     */
    private EditText mEditText;

    /**
     * The listener is assigned before showDialog, so it is in place before any click can arrive.
     */
    public static void showDialog(Activity activity, OnEditTextDialogListener editTextDialogListener) {
        CancelledDialog dialog = new CancelledDialog();
        dialog.mOnEditTextDialogListener = editTextDialogListener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Clears the default window background so only what the layout draws is visible.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        TextView hintTv = getTextView(R.id.tv_hint);
        // The view with id btn_send acts as the left button and calls doLeftBtn without any text.
        TextView leftBtn = getTextView(R.id.btn_send);
        mEditText = getEditText(R.id.edit);
        // The view with id btn_cancel acts as the right button and hands the typed text to
        // doRightBtn.
        TextView rightBtn = getTextView(R.id.btn_cancel);

        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        // MessageFormat puts the display name from GloableParams into the {0} slot.
        hintTv.setText(MessageFormat.format("注销后将无法登录使用{0}app", GloableParams.getShowName(false)));
        // The 500 ms delay runs showKeyboard after this setup has returned, rather than while the
        // views are still being built.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.cancelled_dialog;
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
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // Both cases close the dialog only on a true return, so the listener can keep it open.
        switch (v.getId()) {
            case R.id.btn_send:
                if (null != mOnEditTextDialogListener) {
                    if (mOnEditTextDialogListener.doLeftBtn()) {
                        closeDialog();
                    }
                }
                break;
            case R.id.btn_cancel:
                if (null != mOnEditTextDialogListener) {
                    // The text is passed untrimmed here, while the Done action trims it first.
                    if (mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString())) {
                        closeDialog();
                    }
                }
                break;
        }
    }

    /**
     * Returning true from either method makes the clicked button close the dialog.
     */
    public interface OnEditTextDialogListener {
        boolean doLeftBtn();

        boolean doRightBtn(String entContent);
    }

    /**
     * 显示软键盘
     */
    public void showKeyboard() {
        // The focusable flags are set before requestFocus so the field can take focus, which
        // showSoftInput needs in order to open the keyboard for it.
        if (mEditText != null) {
            //设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //请求获得焦点
            mEditText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }

        // Installed on each showKeyboard call, replacing any earlier action listener on the field.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {

                    // Done hides the keyboard and sends the trimmed text to doRightBtn. Its return
                    // value is not read, so this path does not close the dialog.
                    case EditorInfo.IME_ACTION_DONE:
                        InputMethodManager imm = (InputMethodManager) v
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        if (mOnEditTextDialogListener != null) {
                            mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim());
                        }
                        return true;
                }
                // Other IME actions return false so their default handling still runs.
                return false;
            }

        });
    }
}
