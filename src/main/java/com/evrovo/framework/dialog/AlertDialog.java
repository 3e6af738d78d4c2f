/*
 * Shows a one-button alert made from a title, a message and a button label. Each shorter
 * showDialog overload fills in defaults and forwards to the seven-argument one. That method packs
 * the texts and flags into the arguments bundle, keeps the listener in a field and passes the
 * fragment to the base class's showDialog. initViewsAndEvents reads the bundle back to fill the
 * layout. onClick asks the listener whether the button tap should close the dialog.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 警告框
 */

public class AlertDialog extends BaseDialogFragment {

    /**
     * Optional. When it is null, a tap on the button always closes the dialog.
     */
    private OnAlertListener onAlertListener;

    /**
     * Returning false leaves the dialog showing after the tap. Returning true closes it.
     */
    public interface OnAlertListener {
        /**
         * 点击确定按钮
         *
         * @return 是否关闭dialog 默认关闭
         */
        boolean doSureBtn();
    }

    /**
     * Uses the fixed default button label and no listener. Through the chain below, the alert is
     * also not cancelable and its message is not forced to left alignment.
     */
    public static void showDialog(Activity mActivity, String alertTitle, String alertContext) {
        showDialog(mActivity, alertTitle, alertContext, "确定", null);
    }

    public static void showDialog(Activity mActivity, String alertTitle, String alertContext, OnAlertListener onAlertListener) {
        showDialog(mActivity, alertTitle, alertContext, "确定", onAlertListener);
    }

    public static void showDialog(Activity mActivity, String alertTitle, String alertContext, String btnStr, OnAlertListener onAlertListener) {
        showDialog(mActivity, alertTitle, alertContext, btnStr, false, onAlertListener);
    }

    /**
     * Passes false for left alignment, so the message keeps the gravity the layout gives it.
     */
    public static void showDialog(Activity mActivity, String alertTitle, String alertContext, String btnStr, boolean isCancel, OnAlertListener onAlertListener) {
        showDialog(mActivity, alertTitle, alertContext, false, btnStr, isCancel, onAlertListener);
    }

    public static void showDialog(Activity mActivity, String alertTitle, String alertContext, boolean isContentLeft, String btnStr, boolean isCancel, OnAlertListener onAlertListener) {
        AlertDialog dialog = new AlertDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", alertTitle);
        bundle.putString("context", alertContext);
        bundle.putBoolean("isContextLeft", isContentLeft);
        bundle.putString("btnStr", btnStr);
        bundle.putBoolean("isCancel", isCancel);
        // The listener is stored on the instance, not in the bundle, because only texts and flags
        // go into the arguments.
        dialog.onAlertListener = onAlertListener;
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // The back key and outside touches dismiss the alert only when the caller passed true. A
        // bundle without the flag gives false.
        setCancelable(getArguments().getBoolean("isCancel", false));

        $(R.id.alert_btn).setOnClickListener(this);

        // TextUtils.isEmpty treats null and "" alike. Either one removes the title view from the
        // layout with GONE.
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            getTextView(R.id.alert_title).setVisibility(View.GONE);
        } else {
            getTextView(R.id.alert_title).setText(getArguments().getString("title"));
        }

        // An empty or null message leaves alert_context with whatever text the layout defines.
        if (!TextUtils.isEmpty(getArguments().getString("context"))) {
            TextView contextTextView = getTextView(R.id.alert_context);
            contextTextView.setText(getArguments().getString("context"));
            // Only left alignment is ever applied here. Otherwise the layout's own gravity stays.
            if (getArguments().getBoolean("isContextLeft")) {
                contextTextView.setGravity(Gravity.LEFT);
            }
        }
        getButton(R.id.alert_btn).setText(getArguments().getString("btnStr"));
    }

    protected void onFirstUserVisible() {

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected int getContentViewLayoutID() {
        return R.layout.alert_dialog;
    }

    protected void detoryViewAndThing() {

    }

    public void showNetErrorToast(String msg) {

    }

    /**
     * Only alert_btn is registered in initViewsAndEvents. With a listener, closing depends on its
     * return value. Without one, the tap always closes.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.alert_btn) {
            if (onAlertListener != null) {
                if (onAlertListener.doSureBtn()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        }
    }
}
