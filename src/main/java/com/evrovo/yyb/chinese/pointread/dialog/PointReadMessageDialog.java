/*
 * A two-button message box whose title, message and button labels come from the fragment
 * arguments. Each button reports its index to OnMessageDialogListener and then dismisses the
 * dialog, so the caller learns which button closed it. A null or empty string keeps whatever text
 * the layout gives that view.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 描述：课后点读-消息框
 */
public class PointReadMessageDialog extends BaseDialogFragment {

    /**
     * Assigned directly by showDialog rather than kept in the arguments.
     */
    private OnMessageDialogListener mListener;// 监听

    public static PointReadMessageDialog showDialog(Activity activity, String title, String message,
                                                    String leftBtnText, String rightBtnText,
                                                    OnMessageDialogListener listener) {
        PointReadMessageDialog dialog = new PointReadMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("message", message);
        bundle.putString("leftBtnText", leftBtnText);
        bundle.putString("rightBtnText", rightBtnText);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_message;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // 标题
        String title = getArguments().getString("title");
        // The title view is only looked up and set when there is text for it; the message works
        // the same way.
        if (!TextUtils.isEmpty(title)) {
            TextView titleTV = view.findViewById(R.id.title_tv);
            titleTV.setText(title);
        }
        // 消息
        String message = getArguments().getString("message");
        if (!TextUtils.isEmpty(message)) {
            TextView messageTV = view.findViewById(R.id.message_tv);
            messageTV.setText(message);
        }
        // 左按钮
        String leftText = getArguments().getString("leftBtnText");
        TextView leftTV = view.findViewById(R.id.left_tv);
        // The left view is always looked up because it needs a listener even when the layout's
        // label is kept.
        if (!TextUtils.isEmpty(leftText)) {
            leftTV.setText(leftText);
        }
        // The listener is told before dismiss; with a null listener the button just closes the
        // dialog.
        leftTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(1);
            }
            dismiss();
        });
        // 右按钮
        String rightText = getArguments().getString("rightBtnText");
        TextView rightTV = view.findViewById(R.id.right_tv);
        if (!TextUtils.isEmpty(rightText)) {
            rightTV.setText(rightText);
        }
        // Works like the left button but reports 2.
        rightTV.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClick(2);
            }
            dismiss();
        });
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnMessageDialogListener {
        void onClick(int buttonId);// buttonId：1-左按钮；2-右按钮
    }
}
