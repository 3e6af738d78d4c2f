/*
 * Shows a cancelable, translucent dialog 300 dp wide that holds a title and body text. showDialog
 * puts both strings into the fragment arguments, and initViewsAndEvents reads them back into the
 * text views and lets the close label dismiss the dialog.
 */
package com.evrovo.book.speechhomework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 效果说明弹窗
 */

public class EffectDescriptionDialog extends BaseDialogFragment {

    public static EffectDescriptionDialog showDialog(final Activity activity,String title,String content) {
        final EffectDescriptionDialog dialog = new EffectDescriptionDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        // The text travels in the arguments Bundle, which the fragment framework restores on
        // recreation, so the title and content survive it.
        dialog.setArguments(args);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.effect_desc_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        String title = getArguments().getString("title");
        String content = getArguments().getString("content");
        getTextView(R.id.tv_title).setText(title);
        getTextView(R.id.tv_content).setText(content);
        getTextView(R.id.tv_close).setOnClickListener(view1 -> dismiss());
    }

    @Override
    public void setDialogWidth() {
        final Dialog dialog = getDialog();
        // The width is set only when the dialog has a window; the height follows the content.
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setLayout(Utils.dp2px(300), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * These visibility and teardown hooks are required by the base class and do nothing here.
     */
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
}
