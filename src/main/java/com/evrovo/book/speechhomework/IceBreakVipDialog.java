/*
 * Offers a membership upgrade in a full-width, cancelable dialog. The open button and the ad image
 * both report to a listener supplied by the caller and then close the dialog, while the close icon
 * only dismisses it. The listener is kept in a plain field set by showDialog rather than in the
 * arguments, which stay empty.
 */
package com.evrovo.book.speechhomework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class IceBreakVipDialog extends BaseDialogFragment {

    /**
     * Held only in memory, so a recreated instance has none; that is why onClick checks it for
     * null.
     */
    private OnBtnListener onBtnListener;

    public static IceBreakVipDialog showDialog(final Activity activity, OnBtnListener onBtnListener) {
        final IceBreakVipDialog dialog = new IceBreakVipDialog();
        Bundle args = new Bundle();
        dialog.onBtnListener = onBtnListener;
        dialog.showDialog(activity, dialog);
        dialog.setArguments(args);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.ice_break_vip_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        // The fragment itself is the click listener for all three views and sorts them by id in
        // onClick.
        getTextView(R.id.tv_open_vip).setOnClickListener(this);
        getImageView(R.id.iv_vip_ad).setOnClickListener(this);
        getImageView(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void setDialogWidth() {
        final Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            // Spans the full screen width; the height wraps the content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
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

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The button and the ad image both report type 1 and then dismiss. A listener that is
        // absent, such as after recreation, is skipped.
        if (id == R.id.tv_open_vip || id == R.id.iv_vip_ad) {
            if (onBtnListener != null) {
                onBtnListener.open(1);
            }
            dismiss();
        } else if (id == R.id.iv_close) {
            dismiss();
        }
    }

    /**
     * Callback for the upgrade action; this dialog only ever passes 1.
     */
    public interface OnBtnListener {
        void open(int type);
    }
}
