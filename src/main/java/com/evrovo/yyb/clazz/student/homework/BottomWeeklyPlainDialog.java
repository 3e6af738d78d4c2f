/*
 * Bottom-anchored, screen-wide dialog that shows an explanatory HTML text passed in through its
 * arguments. A type code picks the title, and the close icon or a tap outside dismisses it. It has
 * no lifecycle work of its own.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class BottomWeeklyPlainDialog extends BaseDialogFragment {

    /**
     * Stores the text and type under the "text" and "type" keys that initViewsAndEvents reads back
     * to fill the title and body.
     */
    public static BottomWeeklyPlainDialog showDialog(Activity activity, String text ,String type) {
        BottomWeeklyPlainDialog dialog = new BottomWeeklyPlainDialog();
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        bundle.putString("type", type);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Pins the window to the bottom edge so the up/down animation from getDialogAnim slides it
        // from there.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Spans the full screen width and lets the height follow the text.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), LinearLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.weekly_plain_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        getImageView(R.id.iv_close).setOnClickListener(view1 -> dismiss());
        String text=getArguments().getString("text");
        // Only type "25" replaces the title; any other type, or null, keeps the title from the
        // layout.
        if("25".equals(getArguments().getString("type"))){
            getTextView(R.id.tv_title).setText("练习月报说明");
        }
        // The text is rendered as HTML, so markup in it shows as formatting rather than raw tags.
        getTextView(R.id.tv_plain).setText(Utils.fromHtml(text));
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
}
