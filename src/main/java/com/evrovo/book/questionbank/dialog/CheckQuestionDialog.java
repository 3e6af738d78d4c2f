/*
 * Shows a report dialog for a question. The user may pick one of eight problem tags and type a
 * note, and the send button hands both to the caller as one string. showDialog stores the button
 * titles in the arguments and keeps the listener in a field. initViewsAndEvents wires the buttons,
 * a live character counter, the tag chips and a delayed soft keyboard. The listener's boolean
 * results decide whether either button closes the dialog. currentTvName holds the single selected
 * chip and is shared between the chip clicks and onClick.
 */
package com.evrovo.book.questionbank.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

public class CheckQuestionDialog extends BaseDialogFragment {

    private EditText mEditText;
    private OnEditTextDialogListener mOnEditTextDialogListener;

    public static void showDialog(Activity activity, String title, String context, String btnLeftTitle, String btnRightTitle, OnEditTextDialogListener editDialogListener) {
        CheckQuestionDialog sendDialog = new CheckQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("leftbtn", btnLeftTitle);
        bundle.putString("rightbtn", btnRightTitle);
        sendDialog.mOnEditTextDialogListener = editDialogListener;
        sendDialog.setArguments(bundle);
        sendDialog.showDialog(activity, sendDialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.check_question_dialog;
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        Button leftBtn = getButton(R.id.btn_cancel);
        mEditText = getEditText(R.id.edit);
        Button rightBtn = getButton(R.id.btn_send);
        // Both buttons route to this fragment's onClick, which tells them apart by view id.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        Bundle bundle = getArguments();
        String title = bundle.getString("title");
        String context = bundle.getString("context");
        String left = bundle.getString("leftbtn");
        String right = bundle.getString("rightbtn");

        leftBtn.setText(left);
        rightBtn.setText(right);

        // The keyboard request is posted to run 500 ms later rather than made at once.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            showKeyboard(mEditText);
        }, 500);


        TextView tvNumber = getTextView(R.id.tv_number);
        /**
         * 编辑框的实时监听
         */
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows the current length over 100, for example "（12/100）" after
                // twelve characters. The text itself is not cut here.
                tvNumber.setText("（" + s.length() + "/100）");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        FlexboxLayout flex_title = (FlexboxLayout) $(R.id.flex_title);
        FlexboxLayout.LayoutParams flex = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        // These eight fixed labels are shown in this order. The chosen label's text is exactly
        // what is sent.
        List<String> list = new ArrayList<>();
        list.add("前端呈现问题");
        list.add("格式问题");
        list.add("内容不同步");
        list.add("内容超纲");
        list.add("图片问题");
        list.add("音频问题");
        list.add("题目重复");
        list.add("其他");
        for (int i = 0; i < list.size(); i++) {
            View inflate = createViewById(R.layout.tab_text_view);
            TextView tv_name = inflate.findViewById(R.id.tv_name);
            tv_name.setText(list.get(i));
            // Selection is single. The previously chosen chip is reset to gray on a transparent
            // background before the tapped chip turns white on green. Tapping the current chip
            // again keeps it selected.
            tv_name.setOnClickListener(view -> {
                if (currentTvName != null) {
                    currentTvName.setTextColor(ContextCompat.getColor(mActivity, R.color.textGray2));
                    currentTvName.setBackgroundResource(R.color.transparent);
                }
                TextView textView = (TextView) view;
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
                textView.setBackgroundResource(R.drawable.btn_green_round8);
                currentTvName = textView;
            });
            // Every chip is added with the same wrap-content params object.
            flex_title.addView(inflate, flex);
        }
    }

    private LayoutInflater mFactory;

    /**
     * Inflates with no parent, so the root's layout attributes are dropped and the caller must
     * supply params when adding the view. The inflater is created once and reused.
     */
    protected View createViewById(int viewId) {
        if (null == mFactory) {
            mFactory = LayoutInflater.from(mActivity);
        }
        return mFactory.inflate(viewId, null);
    }

    /**
     * This stays null until a chip is tapped, and no code path here clears a selection once it is
     * made.
     */
    private TextView currentTvName;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel) {
            // With no listener set, both buttons do nothing. Otherwise, a true result from
            // doLeftBtn closes the dialog.
            if (mOnEditTextDialogListener != null) {
                if (mOnEditTextDialogListener.doLeftBtn()) {
                    closeDialog();
                }
            }
        } else if (id == R.id.btn_send) {
            if (mOnEditTextDialogListener != null) {
                String tag = "";
                if (currentTvName != null) {
                    tag = currentTvName.getText().toString().trim();
                }
                String input = mEditText.getText().toString().trim();
                // The tag and the note are joined with no separator: choosing 格式问题 and typing abc
                // sends 格式问题abc. Either part alone is enough, and the toast appears only when both
                // are empty after trimming.
                tag = tag + input;
                if (TextUtils.isEmpty(tag)) {
                    showToast("未选择标签，或者未输入内容！");
                    return;
                }
                // The dialog stays open when doRightBtn returns false.
                if (mOnEditTextDialogListener.doRightBtn(tag)) {
                    closeDialog();
                }
            }
        }
    }

    public interface OnEditTextDialogListener {

        boolean doLeftBtn();

        boolean doRightBtn(String sendMsg);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public void showKeyboard(EditText sendMsgEt) {
        if (sendMsgEt != null) {
            //设置可获得焦点
            sendMsgEt.setFocusable(true);
            // The field is made focusable in touch mode and given focus first, because
            // showSoftInput works on the focused view.
            sendMsgEt.setFocusableInTouchMode(true);
            //请求获得焦点
            sendMsgEt.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) sendMsgEt.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.showSoftInput(sendMsgEt, 0);
            }
        }
    }

}
