/*
 * Asks the user for a short text reply in a dialog with a title, optional HTML body, an input
 * field with a live character counter, and two buttons. The four display strings go into the
 * fragment arguments, while the button callback is only held in a field. Each button asks the
 * callback whether to close, passing the trimmed input on the right button. The soft keyboard is
 * opened on the input after a short delay.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class RedoEditTextDialog extends BaseDialogFragment {

    /**
     * Set only by showDialog. It is lost when the system recreates the fragment, and onClick
     * handles that case.
     */
    private OnEditTextDialogListener mOnEditTextDialogListener;
    private EditText mEditText;

    public static void showDialog(Activity activity, String title, String context,
                                  String leftbtn, String rightbtn,
                                  OnEditTextDialogListener onEditTextDialogListener) {
        RedoEditTextDialog redoEditTextDialog = new RedoEditTextDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);

        redoEditTextDialog.mOnEditTextDialogListener = onEditTextDialogListener;
        redoEditTextDialog.setArguments(bundle);
        redoEditTextDialog.showDialog(activity, redoEditTextDialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.redo_edittext_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        final TextView tv_title = getTextView(R.id.tv_title);
        final TextView tv_txt = getTextView(R.id.tv_content);
        final Button leftBtn = getButton(R.id.btn_cancel);
        mEditText = getEditText(R.id.edit);
        final Button rightBtn = getButton(R.id.btn_send);

        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        final Bundle bundle = getArguments();
        tv_title.setText(bundle.getString("title"));
        String text = bundle.getString("context");
        if (TextUtils.isEmpty(text)) {
            tv_txt.setVisibility(View.GONE);
        } else {
            // The body is parsed as HTML. An empty or missing body hides the view completely.
            tv_txt.setText(Utils.fromHtml(text));
        }
        leftBtn.setText(bundle.getString("leftbtn"));
        rightBtn.setText(bundle.getString("rightbtn"));

        // The 500 ms delay gives the dialog time to appear before focus and the keyboard are
        // requested.
        new Handler().postDelayed(() -> showKeyboard(mEditText), 500);

        final TextView tv_num = getTextView(R.id.tv_number);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length against 100 on every edit. For example,
                // typing "hello" shows "（5/100）".
                tv_num.setText("（" + s.length() + "/100）");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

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

    /**
     * A button closes the dialog only when the listener returns true. A dialog recreated by the
     * system has no listener, and either button only closes it.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (mOnEditTextDialogListener == null) {
            closeDialog();
            return;
        }
        if (id == R.id.btn_cancel) {
            if (mOnEditTextDialogListener != null
                    && mOnEditTextDialogListener.doLeftBtn()) {
                closeDialog();
            }
        } else if (id == R.id.btn_send) {
            if (mOnEditTextDialogListener != null
                    && mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim())) {
                closeDialog();
            }
        }
    }

    /**
     * Each method returns true to have the dialog close after that button.
     */
    public interface OnEditTextDialogListener {
        public boolean doLeftBtn();

        public boolean doRightBtn(String editTextStr);
    }

    public void showKeyboard(EditText editText) {
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is only requested when the input method service is available.
            if (inputManager != null) {
                inputManager.showSoftInput(editText, 0);
            }
        }
    }
}
