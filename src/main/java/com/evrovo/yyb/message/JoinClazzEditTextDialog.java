/*
 * Shows a join-class dialog with a title, an optional message, a hint with the number of classes
 * already joined, a text field and two buttons. showDialog packs the texts, count, input type and
 * Chinese-only flag into the fragment arguments and sets the listener directly on the fragment.
 * initViewsAndEvents reads them back, and the buttons and the keyboard's Done action hand the
 * trimmed text to the listener, whose result decides whether the dialog closes. The Done handler
 * is attached by showKeyboard, 500 ms after setup.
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
import com.github.promeg.pinyinhelper.Pinyin;

/**
 * 编辑框对话框
 */
public class JoinClazzEditTextDialog extends BaseDialogFragment {

    /**
     * Set by showDialog as a field rather than stored in the arguments. When it is null neither
     * button closes the dialog.
     */
    private OnEditTextDialogListener mOnEditTextDialogListener;
    /**
     * Assigned in initViewsAndEvents, then read by showKeyboard and by the click and Done
     * handlers.
     */
    private EditText mEditText;

    /**
     * Uses the app's cancel and confirm strings as the button labels and delegates to the full
     * overload.
     */
    public static void showDialog(Activity activity, String title, String context, int joinNum, int inputType, boolean justChinese, OnEditTextDialogListener mOnEditTextDialogListener) {
        showDialog(activity, title, context, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), joinNum, inputType, justChinese, mOnEditTextDialogListener);
    }


    /**
     * The keys written here must match those read in initViewsAndEvents. Unlike the plain edit
     * dialog, there is no prefilled text; joinNum is passed instead.
     */
    public static void showDialog(Activity activity, String title, String context, String leftbtn, String rightbtn, int joinNum, int inputType, boolean justChinese, OnEditTextDialogListener mOnEditTextDialogListener) {
        JoinClazzEditTextDialog fragment = new JoinClazzEditTextDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        bundle.putBoolean("justChinese", justChinese);
        bundle.putInt("joinNum",joinNum);
        bundle.putInt("inputType", inputType);
        fragment.mOnEditTextDialogListener = mOnEditTextDialogListener;
        fragment.setArguments(bundle);

        fragment.showDialog(activity, fragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.join_clazz_edittext_dialog;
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

        Bundle bundle = getArguments();
        title.setText(bundle.getString("title"));
        String content = bundle.getString("context");
        // A null or empty message hides the message line rather than showing it blank.
        if (TextUtils.isEmpty(content)) {
            context.setVisibility(View.GONE);
        } else {
            context.setText(content);
        }
        // joinNum is shown as given, with no check against the limit stated in the hint; for
        // example, 3 produces "...您已加入3个班级".
        int joinNum = bundle.getInt("joinNum");
        TextView joinHintTv = getTextView(R.id.tv_join_hint);
        joinHintTv.setText("温馨提示: 每一位学生最多只能加入6个班级，您已加入" + joinNum + "个班级");

        left_btn.setText(bundle.getString("leftbtn"));
        right_btn.setText(bundle.getString("rightbtn"));
        int inputType = bundle.getInt("inputType");
        mEditText.setInputType(inputType);
        // Chinese-only mode replaces the filters with the character filter and a 10-character cap.
        // With 8 characters entered, pasting three accepted characters keeps only the first two.
        if (bundle.getBoolean("justChinese")) {
            mEditText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(10)});
        }

        // Opens the keyboard and attaches the Done handler half a second after setup, on the
        // looper of the thread running this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        // Each button closes the dialog only when the listener returns true. The right button
        // sends the text with outer spaces trimmed.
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
            //设置可获得焦点
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            //请求获得焦点
            mEditText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
        //监听虚拟键盘完成点击
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done submits like the right button. The dialog closes only when doRightBtn
                // returns true.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘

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
     * Checks only the inserted range from start to end, one char at a time, with Pinyin.isChinese.
     * The first char that fails makes it return the empty string, which drops the whole insertion;
     * if every char passes, null keeps the text as typed.
     */
    InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            String name = "";
            for (int i = start; i < end; i++) {
                char p = source.charAt(i);
                if (!Pinyin.isChinese(p)) {
                    return name;
                }
            }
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
