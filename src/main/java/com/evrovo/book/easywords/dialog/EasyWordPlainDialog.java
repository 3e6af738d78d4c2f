/*
 * Shows a cancelable, translucent dialog that renders an HTML string and has a close image that
 * dismisses it. The static factory stores the text under the "text" key, and initViewsAndEvents
 * reads it back when the views are built. The window width is a scaled 300 units and its height
 * wraps the content.
 */
package com.evrovo.book.easywords.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

public class EasyWordPlainDialog extends BaseDialogFragment {
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.easy_word_plain_dialog;
    }

    /**
     * Creates the dialog, shows it on the given activity and attaches the text as arguments. The
     * dialog is returned so the caller can keep a handle to it.
     */
    public static EasyWordPlainDialog showDialog(Activity act, String text) {
        EasyWordPlainDialog dialog = new EasyWordPlainDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.showDialog(act, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Reads the same "text" key that showDialog stored. Utils.fromHtml turns the markup into
        // styled text for the content view.
        String text = getArguments().getString("text");
        getTextView(R.id.tv_content).setText(Utils.fromHtml(text));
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
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        // getWindow() can be null, so the layout is applied only when a window exists.
        if (null != dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(300.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
