/*
 * Shows a message dialog with an optional title, a content text and a single button that closes
 * it. showDialog stores the values in the fragment's arguments under "title", "context" and "btn",
 * and initViewsAndEvents reads them back from there when the view is built.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class ShowErrorDialog extends BaseDialogFragment {

    /**
     * The content goes under the key "context", which initViewsAndEvents must use when reading it
     * back.
     */
    public static void showDialog(Activity mActivity, String title, CharSequence content, String btn) {
        ShowErrorDialog dialog = new ShowErrorDialog();
        Bundle arg = new Bundle();
        arg.putString("title", title);
        arg.putCharSequence("context", content);
        arg.putString("btn",btn);

        dialog.setArguments(arg);
        dialog.showDialog(mActivity, dialog);
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.show_error_dialog;
    }


    private Button btn;

    @Override
    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        TextView title = getTextView(R.id.tv_title);
        TextView content = getTextView(R.id.tv_content);
        TextView btn = getTextView(R.id.tv_btn);
        btn.setOnClickListener(this);

        // A null or empty title hides the title view. The content and button text are always set.
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(getArguments().getString("title"));
        }

        content.setText(getArguments().getCharSequence("context"));

        btn.setText(getArguments().getString("btn"));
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
    public void onClick(View v) {
        switch (v.getId()) {
            // The only handled click is tv_btn, which simply closes the dialog.
            case R.id.tv_btn:
                closeDialog();
                break;
            default:
                break;
        }
    }


}
