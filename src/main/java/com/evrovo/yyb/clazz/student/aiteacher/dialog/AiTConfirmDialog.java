/*
 * Shows a centered yes/no dialog with an optional title, an HTML description and two buttons, and
 * reports the user's choice to a listener. showDialog puts the texts into the fragment arguments
 * and keeps the listener on the instance. initViewsAndEvents later reads those arguments back to
 * fill the layout. If both title and description are empty, it closes at once and reports a
 * cancel. The cancel button closes the dialog before calling onCancel. The confirm button calls
 * onConfirm first and closes after.
 */
package com.evrovo.yyb.clazz.student.aiteacher.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;

public class AiTConfirmDialog extends BaseDialogFragment {

    private OnConfirmListener mListener;

    public static void showDialog(Activity activity, String title, String desc, OnConfirmListener listener) {
        // Falls back to the Chinese labels for cancel and confirm as the left and right button
        // texts.
        showDialog(activity, title, desc, "取消", "确认", listener);
    }

    public static void showDialog(Activity activity, String title, String desc, String leftBtnText, String rightBtnText, OnConfirmListener listener) {
        AiTConfirmDialog dialog = new AiTConfirmDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putString("leftBtnText", leftBtnText);
        args.putString("rightBtnText", rightBtnText);
        dialog.setArguments(args);
        // Only the texts go into the Bundle; the listener is kept on the instance field and read
        // by the click handlers.
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog uses the translucent no-title style, and the window is centered on screen.
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ait_confirm;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Defaults to an empty string when there are no arguments; TextUtils.isEmpty below also
        // treats a missing key (null) as empty.
        String title = getArguments() != null ? getArguments().getString("title") : "";
        String desc = getArguments() != null ? getArguments().getString("desc") : "";
        // With nothing to show, the dialog dismisses itself and notifies onCancel, so callers
        // still get a result.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            closeDialog();
            if (mListener != null)
                mListener.onCancel();
            return;
        }
        String leftBtnText = getArguments() != null ? getArguments().getString("leftBtnText") : "";
        String rightBtnText = getArguments() != null ? getArguments().getString("rightBtnText") : "";

        TextView titleTV = view.findViewById(R.id.title_tv);
        TextViewUtils.setText(titleTV, title);
        // Only non-empty parts stay visible, so a description-only call hides the title row.
        ViewUtils.setVisibility(titleTV, !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);

        TextView descTV = view.findViewById(R.id.desc_tv);
        // The description is rendered as HTML rather than plain text.
        TextViewUtils.setTextFromHtml(descTV, desc);
        ViewUtils.setVisibility(descTV, !TextUtils.isEmpty(desc) ? View.VISIBLE : View.GONE);

        TextView leftBtn = view.findViewById(R.id.cancel_tv);
        // An empty label leaves the button with the text from the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            TextViewUtils.setText(leftBtn, leftBtnText);
        }
        leftBtn.setOnClickListener(v -> {
            closeDialog();
            if (mListener != null)
                mListener.onCancel();
        });

        TextView rightBtn = view.findViewById(R.id.confirm_tv);
        if (!TextUtils.isEmpty(rightBtnText)) {
            TextViewUtils.setText(rightBtn, rightBtnText);
        }
        rightBtn.setOnClickListener(v -> {
            if (mListener != null)
                mListener.onConfirm();
            closeDialog();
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

    /**
     * Callback for the two buttons; exactly one of its methods runs per button press.
     */
    public interface OnConfirmListener {
        void onCancel();

        void onConfirm();
    }
}
