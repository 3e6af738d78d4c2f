/*
 * A two-button input dialog with a title, optional content text, a number field and an optional
 * name field. The showDialog overloads pack the texts and flags into arguments, which
 * initViewsAndEvents reads back. In justChinese mode the name field is shown, prefilled with only
 * the Chinese characters of the current user's nickname, locked against editing and limited to 10
 * Chinese characters. The listener's boolean result decides whether each button closes the dialog.
 * The soft keyboard is raised after a 500 ms delay.
 */
package com.evrovo.yyb.clazz.teacher.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.github.promeg.pinyinhelper.Pinyin;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SetNumEditTextDialog extends BaseDialogFragment {
    private EditText mEditText;
    private OnEditTextDialogListener mOnEditTextDialogListener;
    private EditText mEditNameText;

    /**
     * Short form: uses the cancel and confirm string resources as button texts, an empty user name
     * and true for isUpdateUserName.
     */
    public static void showDialog(Activity activity, String title, String context, int selection, int inputType, boolean justChiese, OnEditTextDialogListener onEditTextDialogListener) {
        showDialog(activity, title, context, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), selection, inputType, justChiese, "",true, onEditTextDialogListener);
    }

    public static void showDialog(Activity activity, String title, String context, String leftbtn, String rightbtn, int selection, int inputType, boolean justChiese, String userName, boolean isUpdateUserName, OnEditTextDialogListener onEditTextDialogListener) {
        SetNumEditTextDialog dialog = new SetNumEditTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        bundle.putBoolean("justChinese", justChiese);
        bundle.putInt("joinNum", selection);
        bundle.putInt("inputType", inputType);
        bundle.putString("USER_NAME",userName);
        bundle.putBoolean("IS_UPDATE_USER_NAME",isUpdateUserName);
        // The listener is kept on the instance only, not in the arguments Bundle.
        dialog.mOnEditTextDialogListener = onEditTextDialogListener;
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.set_num_edittext_dialog;
    }


    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        }
        TextView title = getTextView(R.id.tv_title);
        TextView content = getTextView(R.id.tv_content);
        Button leftbtn = getButton(R.id.btn_cancel);
        mEditText = getEditText(R.id.edit);
        mEditNameText = getEditText(R.id.edit_name);
        Button rightbtn = getButton(R.id.btn_send);

        leftbtn.setOnClickListener(this);
        rightbtn.setOnClickListener(this);

        // Assumed non-null because showDialog always sets arguments before showing.
        BaseBundle bundle = getArguments();
        title.setText(bundle.getString("title"));
        String contentStr = bundle.getString("context");
        // Null or empty content hides the content view instead of showing a blank line.
        if (TextUtils.isEmpty(contentStr)) {
            content.setVisibility(View.GONE);
        } else {
            content.setText(contentStr);
        }
        leftbtn.setText(bundle.getString("leftbtn"));
        rightbtn.setText(bundle.getString("rightbtn"));
        int inputType = bundle.getInt("inputType");
        // The caller's input type applies only to the number field; the name field gets plain text
        // in justChinese mode.
        mEditText.setInputType(inputType);
        if (bundle.getBoolean("justChinese")){
            String chineseStr="";

            //取获得我的中文名称；
            if (GloableParams.getOtherInfoBean()!=null) {
                String ourName = GloableParams.getOtherInfoBean().getNickName();

                // Matches one character in the CJK range U+4E00 to U+9FA5; the loop joins every
                // match, so a nickname like "Li明A华" yields "明华".
                String regEx = "[\u4e00-\u9fa5]";
                Matcher m = Pattern.compile(regEx).matcher(ourName);
                StringBuilder sb = new StringBuilder();

                while (m.find()) {
                    sb.append(m.group());
                }

                chineseStr= sb.toString();
            }

            mEditNameText.setVisibility(View.VISIBLE);
            mEditNameText.setInputType(InputType.TYPE_CLASS_TEXT);
            if (!TextUtils.isEmpty(chineseStr))
            mEditNameText.setText(chineseStr);
            // Disabled so the user cannot change the prefilled name; its text still goes to
            // doRightBtn.
            mEditNameText.setEnabled(false);
            getTextView(R.id.tv_name).setVisibility(View.VISIBLE);
        mEditText.setHint("请填写班级个人的学号（选填）");
        // The filters are installed after setText, so they act only on later edits and the
        // prefilled text is not passed through them. The Chinese-only filter runs before the
        // 10-character length limit.
        InputFilter[] filters = {filter,new InputFilter.LengthFilter(10)};
        mEditNameText.setFilters(filters);

        // The delay gives the window time to attach before focus is requested. In this mode the
        // name field is focused, otherwise the number field.
        new Handler().postDelayed(() -> showKeyboard(mEditNameText), 500);
        }else{
            new Handler().postDelayed(() -> showKeyboard(mEditText), 500);
        }



    }

    public void showKeyboard(EditText etInput) {
        if (etInput != null) {
            // Makes the field focusable in touch mode before requestFocus, so the request can
            // succeed on a touch device before the keyboard is shown.
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();
            InputMethodManager im = (InputMethodManager) etInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                im.showSoftInput(etInput, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Each button closes the dialog only when a listener exists and returns true; with
                // no listener neither button closes it.
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doLeftBtn()) {
                    closeDialog();
                }
                break;
            case R.id.btn_send:
                // Both texts are trimmed; the name is an empty string when the field was hidden or
                // left blank.
                if (mOnEditTextDialogListener != null && mOnEditTextDialogListener.doRightBtn(mEditText.getText().toString().trim(),mEditNameText.getText().toString().trim())) {
                    closeDialog();
                }
                break;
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
    protected void detoryViewAndThing() {

    }

    /**
     * Return true from either method to close the dialog, or false to keep it open, for example
     * after a validation failure.
     */
    public interface OnEditTextDialogListener {
        boolean doLeftBtn();

        boolean doRightBtn(String str,String strName);
    }
    // 只允许输入汉字
    InputFilter filter = (source, start, end, dest, dstart, dend) -> {
        // Rejects the whole inserted chunk if any character is not Chinese, because returning ""
        // replaces it with nothing; for example, pasting "张3" inserts nothing, while returning
        // null keeps the input unchanged.
        for (int i = start; i < end; i++) {
            if (!Pinyin.isChinese(source.charAt(i))) {
                return "";
            }
        }
        return null;
    };
}
