/*
 * Shows a two-button confirm dialog with content text, two labels and an auto-close flag, all
 * passed through the arguments. It implements the AutoSize CancelAdapt marker interface. When a
 * button is tapped with no listener, the dialog just closes. With auto-close, it closes first and
 * then calls the listener, ignoring the return value; otherwise it closes only when the listener
 * returns true.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

import me.jessyan.autosize.internal.CancelAdapt;

public class ConfirmDialog2 extends BaseDialogFragment implements CancelAdapt {

    private OnConfirmListener onConfirmListener;
    /**
     * Read from the arguments in initViewsAndEvents; it stays false until then.
     */
    private boolean isAutoClose;

    public interface OnConfirmListener {
        boolean onClickLeftBtn();

        boolean onClickRightBtn();
    }

    /**
     * Uses the btn_cancel and btn_sure labels with auto-close off, so the listener's return value
     * decides whether the dialog closes.
     */
    public static void showDialog(Activity activity, CharSequence content, OnConfirmListener onConfirmListener) {
        showDialog(activity, content, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), false, onConfirmListener);
    }

    public static void showDialog(Activity activity, CharSequence content, String leftBtnText, String rightBtnText, boolean isAutoClose, OnConfirmListener onConfirmListener) {
        ConfirmDialog2 confirmDialog2 = new ConfirmDialog2();

        Bundle bundle = new Bundle();
        bundle.putCharSequence("content", content);
        bundle.putString("left_btn_text", leftBtnText);
        bundle.putString("right_btn_text", rightBtnText);
        bundle.putBoolean("is_auto_close", isAutoClose);

        confirmDialog2.onConfirmListener = onConfirmListener;

        confirmDialog2.setArguments(bundle);

        confirmDialog2.showDialog(activity, confirmDialog2);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm2;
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
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        isAutoClose = getArguments().getBoolean("is_auto_close", false);

        TextView contentTextView = getTextView(R.id.content_textview);
        // A missing or null content becomes empty text.
        CharSequence content = getArguments().getCharSequence("content", "");
        contentTextView.setText(content);

        String leftBtnText = getArguments().getString("left_btn_text", "");
        Button left_btn = (Button) rootView.findViewById(R.id.confirm_left_btn);
        left_btn.setOnClickListener(this);
        // Empty labels keep the text defined in the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            left_btn.setText(leftBtnText);
        }

        String rightBtnText = getArguments().getString("right_btn_text", "");
        Button right_btn = (Button) rootView.findViewById(R.id.confirm_right_btn);
        right_btn.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightBtnText)) {
            right_btn.setText(rightBtnText);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_left_btn) {

            if (this.onConfirmListener == null) {
                closeDialog();
                return;
            }

            // In auto-close mode, closeDialog runs before the callback, so the listener always
            // sees the dialog already closing, whatever it returns.
            if (isAutoClose) {
                closeDialog();
                onConfirmListener.onClickLeftBtn();
            } else {
                if (onConfirmListener.onClickLeftBtn()) {
                    closeDialog();
                }
            }

        } else if (id == R.id.confirm_right_btn) {

            if (this.onConfirmListener == null) {
                closeDialog();
                return;
            }

            if (isAutoClose) {
                closeDialog();
                onConfirmListener.onClickRightBtn();
            } else {
                if (onConfirmListener.onClickRightBtn()) {
                    closeDialog();
                }
            }

        }
    }
}
