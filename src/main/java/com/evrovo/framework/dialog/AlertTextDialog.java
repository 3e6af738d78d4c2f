/*
 * Shows a title and a block of text with a close icon and no callback to the caller. showDialog
 * passes both strings through the arguments bundle. initViewsAndEvents fills the views and
 * registers the close icon, which is the only click onClick handles.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 警告框
 */

public class AlertTextDialog extends BaseDialogFragment {

    public static void showDialog(Activity mActivity, String title, String alertContext) {
        AlertTextDialog dialog = new AlertTextDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("context", alertContext);
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // This is the only view registered with this fragment as click listener.
        $(R.id.close_iv).setOnClickListener(this);

        // The "" default covers both a missing key and a stored null, so the content view below
        // never gets null.
        String titleStr = getArguments().getString("title", "");
        String contentStr = getArguments().getString("context", "");

        // A null or empty title hides the title view entirely instead of showing a blank line.
        if (TextUtils.isEmpty(titleStr)) {
            getTextView(R.id.title_tv).setVisibility(View.GONE);
        } else {
            getTextView(R.id.title_tv).setText(titleStr);
        }

        getTextView(R.id.content_tv).setText(contentStr);
    }

    protected void onFirstUserVisible() {

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected int getContentViewLayoutID() {
        return R.layout.alert_text_dialog;
    }

    protected void detoryViewAndThing() {

    }

    /**
     * Closes only for close_iv. Other view ids fall through with no effect.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.close_iv) {
            closeDialog();
        }
    }
}
