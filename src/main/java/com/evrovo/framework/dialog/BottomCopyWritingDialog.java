/*
 * Shows a bottom sheet with an optional title and text that may contain HTML markup. showDialog
 * creates and shows the fragment and returns it. onCreateDialog builds a Dialog with the
 * BottomDialog style anchored to the bottom, and setDialogWidth stretches it to screen width.
 * getDialogAnim supplies the up-down animation style. initViewsAndEvents fills the title and text
 * and wires the close icon to dismiss.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 文案dialog
 */

public class BottomCopyWritingDialog extends BaseDialogFragment {

    /**
     * The instance is returned so the caller can keep it and dismiss it later.
     */
    public static BottomCopyWritingDialog showDialog(Activity activity, String title, String text) {
        BottomCopyWritingDialog dialog = new BottomCopyWritingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gravity.BOTTOM pins the window to the bottom edge instead of the centre.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Full screen width with height wrapping the content, so short text gives a short
            // sheet.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Calls dismiss directly rather than the base class's closeDialog.
        getImageView(R.id.iv_close).setOnClickListener((v) -> {
            dismiss();
        });

        String title = getArguments().getString("title");
        String text = getArguments().getString("text");
        // An empty or null title leaves tv_title with the layout's own text.
        if (!TextUtils.isEmpty(title))
            getTextView(R.id.tv_title).setText(title);

        // Passed through Utils.fromHtml so that markup in the text is rendered instead of shown
        // literally.
        getTextView(R.id.tv_plain).setText(Utils.fromHtml(text));
    }

    protected void onFirstUserVisible() {

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected int getContentViewLayoutID() {
        return R.layout.bottom_copywriting_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }
}
