/*
 * Shows a dialog with a title, an optional message, a text field and two buttons, and hands the
 * trimmed text to a listener the caller supplies. showDialog packs the texts, input type and
 * Chinese-only flag into the fragment arguments and sets the listener directly on the new
 * fragment. initViewsAndEvents reads these back when the views are built. Cancel, send and the
 * keyboard's Done action all go through the listener, whose boolean result decides whether the
 * dialog closes. The Done handler is attached by showKeyboard, which runs 500 ms after setup.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑框对话框
 */
public class EditTextDialog extends BaseDialogFragment {

    /**
     * Receives the button and Done events. It is set by showDialog as a field rather than stored
     * in the arguments, and when it is null neither button closes the dialog.
     */
    private OnEditTextDialogListener mOnEditTextDialogListener;
    /**
     * Assigned in initViewsAndEvents, then read by showKeyboard and by the click and Done
     * handlers.
     */
    private EditText mEditText;

    /**
     * Uses the app's cancel and confirm strings as the left and right button labels, then
     * delegates to the full overload.
     */
    public static void showDialog(Activity activity, String title, String context, String defaultTxt, int inputType, boolean justChinese, OnEditTextDialogListener mOnEditTextDialogListener) {
        showDialog(activity, title, context, defaultTxt, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), inputType, justChinese, mOnEditTextDialogListener);
    }


    /**
     * The keys written here must match the ones read in initViewsAndEvents. An empty or null
     * context hides the message line, and defaultTxt prefills the field only when it is non-empty.
     */
    public static void showDialog(Activity activity, String title, String context, String defaultTxt, String leftbtn, String rightbtn, int inputType, boolean justChinese, OnEditTextDialogListener mOnEditTextDialogListener) {
        EditTextDialog fragment = new EditTextDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("defaultTxt", defaultTxt);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        bundle.putBoolean("justChinese", justChinese);
        bundle.putInt("inputType", inputType);
        fragment.mOnEditTextDialogListener = mOnEditTextDialogListener;
        fragment.setArguments(bundle);

        fragment.showDialog(activity, fragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.edittext_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        // Gives the dialog window a transparent background; this step is skipped when the dialog
        // has no window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        TextView title = getTextView(R.id.tv_title);
        TextView context = getTextView(R.id.tv_content);
        Button left_btn = getButton(R.id.btn_cancel);
        mEditText = getEditText(R.id.edit);
        Button right_btn = getButton(R.id.btn_send);

        left_btn.setOnClickListener(this);
        right_btn.setOnClickListener(this);


        final Bundle bundle = getArguments();

        title.setText(bundle.getString("title"));

        String content = bundle.getString("context");
        if (TextUtils.isEmpty(content)) {
            context.setVisibility(View.GONE);
        } else {
            context.setText(content);
        }

        String defaultStr = bundle.getString("defaultTxt");
        if (!TextUtils.isEmpty(defaultStr)) {
            mEditText.setText(defaultStr);
        }

        left_btn.setText(bundle.getString("leftbtn"));
        right_btn.setText(bundle.getString("rightbtn"));
        int inputType = bundle.getInt("inputType");
        mEditText.setInputType(inputType);
        // Chinese-only mode replaces the field's filters with the character filter plus a
        // 10-character cap; otherwise no length limit is set here. Filters run in order, so with 9
        // characters already entered, pasting two accepted characters keeps only the first of
        // them.
        if (bundle.getBoolean("justChinese")) {
            mEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        }

        // Opens the keyboard and attaches the Done handler half a second after setup, posted on
        // the looper of the thread running this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Each button closes the dialog only when the listener returns true, so the listener can
        // keep the dialog open. The right button passes the field text with outer spaces trimmed,
        // so "  ab " arrives as "ab".
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doLeftBtn()) {
                    closeDialog();
                }
                break;
            case R.id.btn_send:
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim())) {
                    closeDialog();
                }
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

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
     * 打开键盘
     */
    public void showKeyboard() {
        // The field is made focusable and given focus before showSoftInput is asked to open the
        // keyboard for it.
        if (mEditText != null) {
            // 设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            // 请求获得焦点
            mEditText.requestFocus();
            // 调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }

        // 监听虚拟键盘完成点击
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done hides the keyboard and submits like the right button. The dialog closes
                // only when doRightBtn returns true.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim())) {
                        closeDialog();
                    }

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Used only in Chinese-only mode. For each insertion it tests the whole of source against the
     * pattern. If any character falls outside the pattern's range, it returns an empty string and
     * drops the entire inserted text; otherwise it returns null, which keeps the text. Pasting a
     * run with one such character rejects all of it.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern patten = Pattern.compile("[^\u4e00-\u9fa5]");
            Matcher matcher = patten.matcher(source.toString());
            if (matcher.find()) {
                return "";
            } else
                return null;
        }
    };


    /**
     * Each method returns whether the dialog should close; doRightBtn receives the trimmed text
     * from the field.
     */
    public interface OnEditTextDialogListener {
        boolean doLeftBtn();

        boolean doRightBtn(String msg);


    }
}
