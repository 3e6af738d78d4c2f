/*
 * Shows a confirmation dialog with an optional icon, title and content, and reports its buttons to
 * a listener the caller supplies. The static showDialog factory packs the display values into the
 * fragment arguments and keeps the listener in a field. initViewsAndEvents later reads the
 * arguments back to fill the views and wires the click handlers. onClick sends the cancel button
 * to onClickLeftBtn, and both the confirm button and the VIP image to onClickRightBtn. It closes
 * the dialog only when the listener returns true or no listener was given.
 */
package com.evrovo.yyb.picturebook.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class UnitStudyConfirmDialog extends BaseDialogFragment {
    private OnConfirmListener mConfirmListener;

    /**
     * Each callback returns whether the dialog should close afterwards; returning false keeps it
     * open.
     */
    public interface OnConfirmListener {
        boolean onClickLeftBtn();

        boolean onClickRightBtn();
    }

    public static UnitStudyConfirmDialog showDialog(Activity activity, int resID, String title, String content, OnConfirmListener confirmListener) {
        UnitStudyConfirmDialog dialog = new UnitStudyConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("icon_res_id", resID);
        bundle.putString("title", title);
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        // The listener is held only in this field, not in the arguments bundle that carries the
        // display values.
        dialog.mConfirmListener = confirmListener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_unit_study_confirm;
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
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // A resource id of 0 means no icon was passed, so the layout's own image is kept; in the
        // same way, an empty title or content leaves the layout's text in place.
        int icon_res_id = getArguments().getInt("icon_res_id", 0);
        if (icon_res_id != 0) {
            getImageView(R.id.tips_icon_imageview).setImageResource(icon_res_id);
        }

        String title = getArguments().getString("title", "");
        if (!TextUtils.isEmpty(title)) {
            getTextView(R.id.title_textview).setText(title);
        }

        String content = getArguments().getString("content", "");
        // Content goes through Utils.fromHtml before display, so callers may pass markup rather
        // than plain text.
        if (!TextUtils.isEmpty(content)) {
            getTextView(R.id.content_textview).setText(Utils.fromHtml(content));
        }

        getImageView(R.id.cancel_btn).setOnClickListener(this);
        View confirmBtn = getButton(R.id.confirm_btn);
        getImageView(R.id.iv_vip).setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Example: with a listener whose onClickRightBtn returns false, tapping confirm or the VIP
     * image runs the callback, but the dialog stays on screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                if (mConfirmListener != null) {
                    if (mConfirmListener.onClickLeftBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            case R.id.confirm_btn:
            case R.id.iv_vip:
                if (mConfirmListener != null) {
                    if (mConfirmListener.onClickRightBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
        }
    }
}
