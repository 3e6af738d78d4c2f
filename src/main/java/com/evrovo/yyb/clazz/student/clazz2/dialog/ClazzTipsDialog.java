/*
 * Shows a centered confirmation prompt with an optional title, HTML content, an optional cancel
 * button, and a confirm button that closes the dialog and then notifies the caller. The two
 * showDialog overloads differ only in the title: the shorter one passes an empty string. Both
 * overloads put the texts into the fragment arguments and keep the listener on the instance.
 * initViewsAndEvents reads the texts back, skips the title when it is empty, and hides cancel when
 * its text is empty.
 */
package com.evrovo.yyb.clazz.student.clazz2.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

public class ClazzTipsDialog extends BaseDialogFragment {

    public static ClazzTipsDialog showDialog(Activity activity, String content, String leftBtn, String rightBtn, OnConfirmListener listener) {
        // Delegates with an empty title, so title_tv is left untouched.
        return showDialog(activity, "", content, leftBtn, rightBtn, listener);
    }
    public static ClazzTipsDialog showDialog(Activity activity, String title, String content, String leftBtn, String rightBtn, OnConfirmListener listener) {
        ClazzTipsDialog fragment = new ClazzTipsDialog();


        Bundle arguments = new Bundle();
        arguments.putString("TITLE", title);
        arguments.putString("CONTENT", content);
        arguments.putString("LEFT_BTN_TEXT", leftBtn);
        arguments.putString("RIGHT_BTN_TEXT", rightBtn);
        fragment.setArguments(arguments);

        fragment.mListener = listener;
        fragment.showDialog(activity, fragment);
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_tips;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        String title = getArguments() != null ? getArguments().getString("TITLE") : "";
        // An empty or null title leaves title_tv with whatever the layout provides instead of
        // overwriting it.
        if (!TextUtils.isEmpty(title)) {
            TextViewUtils.setTextFromHtml(getTextView(R.id.title_tv), title);
        }


        // The content is always set, parsed as HTML, with an empty string used when there are no
        // arguments.
        TextViewUtils.setTextFromHtml(getTextView(R.id.content_tv), getArguments() != null ? getArguments().getString("CONTENT") : "");

        String leftBtnText = getArguments() != null ? getArguments().getString("LEFT_BTN_TEXT") : "";
        TextView cancelTv = (TextView) rootView.findViewById(R.id.cancel_tv);
        // An empty or null left-button text hides cancel, leaving a single confirm button.
        ViewUtils.setVisibility(cancelTv, TextUtils.isEmpty(leftBtnText) ? View.GONE : View.VISIBLE);
        TextViewUtils.setText(cancelTv, leftBtnText);
        cancelTv.setOnClickListener(v -> dismiss());

        TextView confirmTv = (TextView) rootView.findViewById(R.id.confirm_tv);
        TextViewUtils.setText(confirmTv, getArguments() != null ? getArguments().getString("RIGHT_BTN_TEXT") : "");
        // Closes first and then calls the listener. With no listener, confirm simply closes the
        // dialog, just as cancel does.
        confirmTv.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            int screenWidth = Utils.getScreenWidth(mActivity);
            // The width is the screen width minus dp2px(70), and the height wraps the content,
            // matching the other centered dialog in this package.
            dialog.getWindow().setLayout(screenWidth - Utils.dp2px(70.0F), FrameLayout.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        // This centered dialog uses the up/down animation rather than the fade used by
        // ClazzRadioDialog.
        return R.style.dialogUpDownAnim;
    }


    /**
     * Assigned by showDialog instead of being stored in the arguments Bundle.
     */
    private OnConfirmListener mListener;

    public interface OnConfirmListener {

        void onConfirm();
    }
}
