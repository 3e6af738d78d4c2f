/*
 * Shows a dialog with a title, text and an image resource passed through the fragment arguments;
 * its only action is a close button.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class ImageDialog extends BaseDialogFragment {


    /**
     * No listener is kept, because closing is handled inside the dialog.
     */
    public static void showDialog(Activity activity, String title, String text, int imgResID) {
        ImageDialog fragment = new ImageDialog();

        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("text", text);
        bundle.putInt("imgResId", imgResID);

        fragment.setArguments(bundle);
        fragment.showDialog(activity, fragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.image_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        Bundle bundle = getArguments();
        // Bundle defaults apply when a key is missing or maps to null. showDialog always writes
        // all three keys, so the title and text defaults take effect only when the caller passes
        // null, and the image default is never reached through showDialog.
        getTextView(R.id.dialog_title).setText(bundle.getString("title", "提示"));
        getTextView(R.id.dialog_text).setText(bundle.getString("text", ""));
        getImageView(R.id.dialog_image).setImageResource(bundle.getInt("imgResId", R.drawable.icon_no_network));
        $(R.id.dialog_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close view is wired to this listener, so this is the single case.
        switch (v.getId()) {
            case R.id.dialog_close:
                closeDialog();
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
