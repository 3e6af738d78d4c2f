/*
 * Shows a one-button notice built from three strings. showDialog stores the title, message and
 * button text in the fragment arguments under the keys TITLE, CONTENT and BTN_TEXT.
 * initViewsAndEvents reads them back under the same keys when the view is built, so the two sides
 * must use the same key names.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;

/**
 * A notice with a title, an HTML-formatted message and one button that closes it. It uses the
 * layout of ConfirmTipsDialog with the cancel button hidden.
 */
public class TipsDialog extends BaseDialogFragment {

    public static TipsDialog showDialog(Activity activity, String title, String content, String btnText) {
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        bundle.putString("BTN_TEXT", btnText);
        // Arguments are set before showing because initViewsAndEvents reads them; an instance not
        // made through showDialog has null arguments there.
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_confirm_tips;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // The window may not exist yet, so it is checked before its background is made
        // transparent.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        Bundle args = getArguments();
        TextViewUtils.setText((TextView) view.findViewById(R.id.title_tv), args.getString("TITLE"));
        TextViewUtils.setTextFromHtml((TextView) view.findViewById(R.id.content_tv), args.getString("CONTENT"));
        // GONE rather than INVISIBLE, so the hidden button takes no space in the shared layout.
        view.findViewById(R.id.cancel_tv).setVisibility(View.GONE);
        TextView confirmBtn = view.findViewById(R.id.confirm_tv);
        confirmBtn.setText(args.getString("BTN_TEXT"));
        confirmBtn.setOnClickListener(v -> closeDialog());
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
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }
}
