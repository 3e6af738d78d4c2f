/*
 * Small cancelable dialog, 280 dp wide, that shows a single content string from its arguments and
 * closes from its close icon or by cancelling.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class CheckSuccessDialog extends BaseDialogFragment {

    /**
     * Arguments are attached before the dialog is shown, so initViewsAndEvents can read "content"
     * when it builds the views.
     */
    public static CheckSuccessDialog showDialog(Activity activity,String content) {
        CheckSuccessDialog dialog = new CheckSuccessDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.check_success_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Back or a tap outside closes it, like the close icon.
        setCancelable(true);
        String content=getArguments().getString("content");
        getTextView(R.id.tv_content).setText(content);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Fixed width of 280 dp converted to pixels; the height follows the content text.
            dialog.getWindow().setLayout(Utils.dp2px(280.0F), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The visibility and teardown hooks have no work here.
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
