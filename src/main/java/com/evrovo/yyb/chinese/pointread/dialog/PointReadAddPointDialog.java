/*
 * Shows a short bonus-points prompt that closes itself. showDialog packs the point count and
 * message into arguments, keeps the listener in a field and displays the fragment. When the views
 * are set up, the dialog fills its texts and schedules its own dismissal after 2000 ms, then calls
 * onDismiss on the listener so the caller can continue.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.yyb.R;

/**
 * 加分提示
 */
public class PointReadAddPointDialog extends BaseDialogFragment {

    private OnAddPointListener mListener;

    public static PointReadAddPointDialog showDialog(Activity activity, int needPoint, String message, OnAddPointListener activityListener) {
        PointReadAddPointDialog commonDialog = new PointReadAddPointDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("point", needPoint);
        bundle.putString("message", message);
        commonDialog.setArguments(bundle);
        // The listener lives in a field, not in the arguments, so a fragment recreated from its
        // arguments has none, which is why it is null-checked later.
        commonDialog.mListener = activityListener;
        commonDialog.showDialog(activity, commonDialog);
        return commonDialog;
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_add_point;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);

        // The point is shown with a plus sign, so 5 gives "+5". Failures while filling the texts
        // are ignored, so the delayed close below is still scheduled.
        try {
            ((TextView) rootView.findViewById(R.id.point_tv)).setText(String.format("+%s", getArguments().getInt("point", 0)));
            ((TextView) rootView.findViewById(R.id.message_tv)).setText(TextTools.toString(getArguments().getString("message")));
        } catch (Throwable e) {
        }

        //延迟关闭dialog
        rootView.postDelayed(() -> {
            // Dismisses only while the dialog is still showing, and any error is logged.
            try {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
            // The listener is notified after the delay whether or not dismiss ran, including when
            // the user already closed the dialog.
            if (mListener != null)
                mListener.onDismiss();
        }, 2000);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnAddPointListener {
        void onDismiss();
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

}
