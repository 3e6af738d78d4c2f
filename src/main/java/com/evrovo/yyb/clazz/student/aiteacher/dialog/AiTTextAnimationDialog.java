/*
 * Shows a centered dialog with an HTML title, an optional star row and two buttons that report
 * back through OnTextAnimationListener. The title and button labels travel in the fragment
 * arguments. The listener is stored directly on the instance created by showDialog. Cancel closes
 * the dialog first and then calls onCancel. Confirm calls onConfirm first and then closes the
 * dialog. An empty title closes the dialog at once and reports a cancel.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

/**
 * ai老师文本弹窗
 */
public class AiTTextAnimationDialog extends BaseDialogFragment{

    /**
     * Set only by showDialog and never placed in the arguments. Every callback checks it for null.
     */
    private OnTextAnimationListener mListener;

    /**
     * Uses the default labels "取消" for the left button and "确认" for the right button.
     */
    public static void showDialog(Activity activity, String title, boolean isShowStar, OnTextAnimationListener listener) {
        showDialog(activity, title, isShowStar, "取消","确认", listener);
    }

    public static void showDialog(Activity activity, String title, boolean isShowStar, String leftBtnText, String rightBtnText, OnTextAnimationListener listener) {
        AiTTextAnimationDialog appMsgDialogFragment = new AiTTextAnimationDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("isShowStar", isShowStar);
        args.putString("leftBtnText", leftBtnText);
        args.putString("rightBtnText", rightBtnText);
        appMsgDialogFragment.setArguments(args);
        appMsgDialogFragment.mListener = listener;
        appMsgDialogFragment.showDialog(activity,appMsgDialogFragment);
        appMsgDialogFragment.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A translucent, title-less style with CENTER gravity places the dialog in the middle of
        // the screen.
        Dialog commonDialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = commonDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return commonDialog;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_text_animation;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(dialog!=null) {
            Window window = dialog.getWindow();
            if(window!=null) {
                // The width is 280 passed through FitUtils.getRealSize, and the height wraps the
                // content.
                int result = FitUtils.getRealSize(280.00);
                window.setLayout(result, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    protected void initViewsAndEvents(View view) {
        String title = getArguments() != null ? getArguments().getString("title") : "";

        // With no title there is nothing to show, so the dialog closes and the caller gets
        // onCancel as if the user had dismissed it.
        if(TextUtils.isEmpty(title)){
            closeDialog();
            if(mListener!=null){
                mListener.onCancel();
            }
            return;
        }
        boolean isShowStar = getArguments() != null && getArguments().getBoolean("isShowStar", false);
        String leftBtnText = getArguments() != null ? getArguments().getString("leftBtnText") : "";
        String rightBtnText = getArguments() != null ? getArguments().getString("rightBtnText") : "";

        // The title is rendered as HTML, so markup in it is applied rather than shown as text.
        TextViewUtils.setTextFromHtml(view.findViewById(R.id.title_tv), title);

        ViewUtils.setVisibility(view.findViewById(R.id.star_layout), isShowStar?View.VISIBLE:View.GONE);

        TextView cancelTv = view.findViewById(R.id.cancel_tv);
        // An empty label keeps whatever text the layout already gives the button.
        if(!TextUtils.isEmpty(leftBtnText)) {
            TextViewUtils.setText(cancelTv, leftBtnText);
        }
        cancelTv.setOnClickListener(view1 -> {
            // Closes before notifying, so onCancel runs after the dismiss has been requested.
            closeDialog();
            if(mListener!=null){
                mListener.onCancel();
            }
        });
        TextView confirmTv = view.findViewById(R.id.confirm_tv);
        if(!TextUtils.isEmpty(rightBtnText)) {
            TextViewUtils.setText(confirmTv, rightBtnText);
        }
        confirmTv.setOnClickListener(view12 -> {
            // Notifies before closing, which is the reverse of the cancel order.
            if(mListener!=null){
                mListener.onConfirm();
            }
            closeDialog();
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    public interface OnTextAnimationListener{

        void onCancel();
        void onConfirm();
    }

}
