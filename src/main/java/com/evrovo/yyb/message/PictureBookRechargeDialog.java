/*
 * Shows a dialog with a title, optional content text, an edit field and two labelled buttons, and
 * hands the typed text to an OnEditTextDialogListener. The static showDialog overloads pack every
 * setting into the fragment arguments, while the listener goes straight onto the instance.
 * initViewsAndEvents reads those arguments back to fill the views, set the input type and, when
 * asked, limit input to Chinese characters. After a short delay, showKeyboard focuses the field,
 * opens the soft keyboard and makes the keyboard's done action submit the text. Whether a button
 * press closes the dialog is decided by the listener's boolean result.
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

public class PictureBookRechargeDialog extends BaseDialogFragment{

    private EditText mEditText;

    /**
     * 中间输入框对话框
     *
     * @param activity
     * @param title    标题
     * @param text     内容
     * @param inputType 输入类型InputType.TYPE_CLASS_TEXT;
     *                 InputType.TYPE_CLASS_NUMBER;InputType.xxx;
     * @param listener OnEditTextDialogListener
     */
    public static void showDialog(Activity activity, String title, String text, int inputType, boolean justChinese, OnEditTextDialogListener listener) {
        // Uses the app's cancel and confirm strings as the left and right button labels.
        showDialog(activity, title, text, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), inputType, justChinese, listener);
    }

    public static void showDialog(Activity activity, String title, String text, String leftBtn,
                                  String rightBtn, int inputType, boolean justChinese, OnEditTextDialogListener listener) {

        PictureBookRechargeDialog dialog = new PictureBookRechargeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The content text travels under the key "context", which initViewsAndEvents reads back
        // with the same key.
        bundle.putString("context", text);
        bundle.putString("leftbtn", leftBtn);
        bundle.putString("rightbtn", rightBtn);
        bundle.putBoolean("justChinese", justChinese);
        bundle.putInt("inputType", inputType);
        dialog.mOnEditTextDialogListener = listener;
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    public interface OnEditTextDialogListener {
        // 确定按钮的回调
        boolean doRightBtn(String string);

        // 取消按钮的回调
        boolean doLeftBtn();
    }

    // 定义的监听器对象，供外部调用
    private OnEditTextDialogListener mOnEditTextDialogListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.picture_book_recharge_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        TextView title = getTextView(R.id.tv_title);
        TextView context = getTextView(R.id.tv_content);
        Button leftBtn = getButton(R.id.btn_cancel);
        mEditText = getEditText(R.id.edit);
        Button rightBtn = getButton(R.id.btn_send);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        getImageView(R.id.iv_close).setOnClickListener(this);

        Bundle bundle = getArguments();
        title.setText(bundle.getString("title"));

        String text = bundle.getString("context");
        // Null or empty content hides the content view instead of showing a blank line.
        if (TextUtils.isEmpty(text)) {
            context.setVisibility(View.GONE);
        } else {
            context.setText(text);
        }
        leftBtn.setText(bundle.getString("leftbtn"));
        rightBtn.setText(bundle.getString("rightbtn"));
        int inputType = bundle.getInt("inputType");
        mEditText.setInputType(inputType);

        // Replaces the field's filters with two that run in order: the Chinese-only filter first,
        // then LengthFilter, which caps the field at six characters. Without the flag the field
        // accepts any input of the given type.
        if (bundle.getBoolean("justChinese")) {
            mEditText.setFilters(new InputFilter[]{filter,new InputFilter.LengthFilter(6)});
        }


        // Opening the keyboard is posted 500 ms later so that the dialog window is showing before
        // the field asks for focus and input.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 500);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                if (mOnEditTextDialogListener != null) {
                    boolean doLeftBtn = mOnEditTextDialogListener.doLeftBtn();
                    // The listener decides whether to close: returning false keeps the dialog
                    // open. With no listener, neither button closes it.
                    if (doLeftBtn) {
                        closeDialog();
                    }
                }
                break;
            case R.id.btn_send:
                if (mOnEditTextDialogListener != null) {
                    // Passes the text with surrounding whitespace trimmed, so "  abc " arrives as
                    // "abc" and blank input arrives as an empty string.
                    boolean doRightBtn = mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim());
                    if (doRightBtn) {
                        closeDialog();
                    }
                }
                break;
            // The close image skips the listener entirely.
            case R.id.iv_close:
                closeDialog();
                break;
        }
    }

    public void showKeyboard() {
        if (mEditText != null) {
                /*以下函数在获得焦点时显示软键盘*/
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mEditText, 0);
        }
        // Registered each time showKeyboard runs, replacing any earlier action listener on the
        // field.
        mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the done action is handled. It hides the keyboard, submits the trimmed text
                // and returns true to consume the action, and the dialog stays open whatever
                // doRightBtn returns. Other actions return false and fall through to the default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);//隐藏键盘
                    if (mOnEditTextDialogListener != null) {
                        mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    InputFilter filter=new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Checks every character of the inserted range, and one non-Chinese character rejects
            // the whole insertion. Pasting "中a" adds nothing, while typing "中" passes through
            // unchanged.
            for (int i = start; i < end; i++) {
                if (!Pinyin.isChinese(source.charAt(i))) {
                    return ""; // 返回空串，即拒绝输入的字符
                }
            }
            return null;// 返回null，表示接收输入的字符
        }
    };

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

}
