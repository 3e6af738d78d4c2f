/*
 * Shows a message that the user can leave only through its single button, which notifies a
 * listener and then closes. showDialog stores the message and button label in the arguments, keeps
 * the listener in a field and shows the fragment. initViewsAndEvents later reads the arguments
 * back, hides the title and fills in the text. Back is blocked three ways: the dialog's
 * onBackPressed does nothing, setCancelable(false) is called, and a key listener consumes
 * KEYCODE_BACK.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;

public class ReLoginAccountTipsDialog extends BaseDialogFragment {

    public static ReLoginAccountTipsDialog showDialog(Activity activity,
                                                      String content,
                                                      String btnText,
                                                      OnReLoginAccountTipsListener dialogListener) {

        ReLoginAccountTipsDialog dialogFragment = new ReLoginAccountTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        bundle.putString("BTN_TEXT", btnText);

        // The listener lives in a field rather than the arguments and is read only by the button's
        // click handler.
        dialogFragment.mListener = dialogListener;

        dialogFragment.setArguments(bundle);
        dialogFragment.showDialog(activity, dialogFragment);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog) {

            @Override
            public void onBackPressed() {
                // 取消掉系统返回功能
            }
        };

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.gravity = Gravity.CENTER;
            window.setAttributes(attributes);
        }

        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Window window;
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            window = dialog.getWindow();
        } else {
            return;
        }
        // Width is the screen width less 70dp. For example, a 1080px screen at 3x density gives
        // 1080 - 210 = 870px. The height wraps the content.
        window.setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(70.0F), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private OnReLoginAccountTipsListener mListener;

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();
        setCancelable(false);

        if (getDialog() != null) {
            // Returning true for every KEYCODE_BACK event, both press and release, consumes it;
            // other keys pass through.
            getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        }

        ViewUtils.setVisibility(view.findViewById(R.id.alert_title), View.GONE);
        // Missing arguments show empty text instead of failing.
        TextViewUtils.setText(((TextView) view.findViewById(R.id.alert_context)),
                getArguments() != null ? getArguments().getString("CONTENT") : "");

        Button alertButton = view.findViewById(R.id.alert_btn);
        String btnText = getArguments() != null ? getArguments().getString("BTN_TEXT") : "";

        // An empty or missing label keeps the button text from the layout.
        if (!TextUtils.isEmpty(btnText)) {
            alertButton.setText(btnText);
        }

        // The listener runs first and closeDialog follows, so the dialog closes whether or not a
        // listener was given.
        alertButton.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickConfirmBtn();
            }
            closeDialog();
        });

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.alert_dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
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

    public interface OnReLoginAccountTipsListener {

        void onClickConfirmBtn();
    }
}
