/*
 * Shows a confirmation dialog whose title, body and two button labels arrive through the fragment
 * arguments and are applied in initViewsAndEvents. A listener decides for each button whether the
 * dialog closes: true closes it and false keeps it open. With no listener, either button just
 * closes. A separate close view always dismisses without notifying anyone. newDialog builds the
 * same fragment without showing it, leaving display to the caller.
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

/**
 * 确认对话框，可设置标题、内容和左右按钮文字
 */
public class ChangeSchoolConfirmDialog extends BaseDialogFragment {
    private TextView confirmTitle, confirmContext;
    private Button confirmLeftBtn, confirmRightBtn;
    private OnConfirmListener onConfirmListener;

    /**
     * Uses the btn_cancel and btn_sure string resources as the left and right labels.
     */
    public static void showDialog(Activity activity, String title, CharSequence context, OnConfirmListener onConfirmListener) {
        showDialog(activity, title, context, activity.getResources().getString(R.string.btn_cancel), activity.getResources().getString(R.string.btn_sure), onConfirmListener);
    }

    /**
     * Arguments are set before showDialog, so they are in place when the views are initialised.
     */
    public static void showDialog(Activity activity, String title, CharSequence context,
                                  String leftbtn, String rightbtn, OnConfirmListener onConfirmListener) {
        ChangeSchoolConfirmDialog fragmentDialog = new ChangeSchoolConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        fragmentDialog.onConfirmListener = onConfirmListener;
        fragmentDialog.setArguments(bundle);
        fragmentDialog.showDialog(activity, fragmentDialog);
    }

    /**
     * Builds the same bundle as showDialog but returns the fragment unshown. The listener is held
     * in a field, not the bundle.
     */
    public static ChangeSchoolConfirmDialog newDialog(Activity activity, String title, CharSequence context,
                                                      String leftbtn, String rightbtn, OnConfirmListener onConfirmListener) {
        ChangeSchoolConfirmDialog fragmentDialog = new ChangeSchoolConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putCharSequence("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        fragmentDialog.onConfirmListener = onConfirmListener;
        fragmentDialog.setArguments(bundle);
        return fragmentDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.change_school_confirm_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        confirmTitle = getTextView(R.id.confirm_title);
        confirmContext = getTextView(R.id.confirm_context);
        confirmLeftBtn = getButton(R.id.confirm_left_btn);
        confirmRightBtn = getButton(R.id.confirm_right_btn);
        confirmLeftBtn.setOnClickListener(this);
        confirmRightBtn.setOnClickListener(this);
        getTextView(R.id.tv_close).setOnClickListener(this);

        // A null or empty title hides the main title view and shows the confirm_title2 view
        // instead.
        if(TextUtils.isEmpty(getArguments().getString("title"))) {
            confirmTitle.setVisibility(View.GONE);
            getTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
        } else {
            confirmTitle.setText(getArguments().getString("title"));
        }

        // The body is read as a CharSequence rather than a String, so callers may pass styled
        // text.
        confirmContext.setText(getArguments().getCharSequence("context"));
        confirmLeftBtn.setText(getArguments().getString("leftbtn"));
        confirmRightBtn.setText(getArguments().getString("rightbtn"));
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
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.confirm_left_btn) {
            if (onConfirmListener != null) {
                // Each button closes only when its listener method returns true. If doLeftBtn
                // returns false, the dialog stays up with both buttons still active.
                if (onConfirmListener.doLeftBtn())
                    closeDialog();
            } else {
                closeDialog();
            }
        } else if (id == R.id.confirm_right_btn) {
            if (onConfirmListener != null) {
                if (onConfirmListener.doRightBtn())
                    closeDialog();
            } else {
                closeDialog();
            }
        } else if (id == R.id.tv_close) {
            // The close view bypasses the listener, so neither doLeftBtn nor doRightBtn runs.
            closeDialog();
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }


    public interface OnConfirmListener {
        boolean doLeftBtn();

        boolean doRightBtn();
    }
}
