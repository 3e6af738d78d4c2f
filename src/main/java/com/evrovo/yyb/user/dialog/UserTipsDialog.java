/*
 * Shows a centred tip with an optional title, content, and a top and a bottom button, each of
 * which closes the dialog and then reports which one was pressed. The static showDialog methods
 * store all texts in the fragment arguments, and initViewsAndEvents reads them back, closing at
 * once when both title and content are empty. Empty button texts leave the labels from the layout
 * in place.
 */
package com.evrovo.yyb.user.dialog;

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

/**
 * 用户模块提示对话框
 */
public class UserTipsDialog extends BaseDialogFragment {

    /**
     * Each is called after closeDialog, not before it.
     */
    public interface OnClickListener {

        /**
         * 点击上方按钮
         */
        void onClickTopBtn();

        /**
         * 点击下方按钮
         */
        void onClickBottomBtn();
    }

    /**
     * Set only by showDialog; the button handlers check it for null.
     */
    private OnClickListener mListener;

    /**
     * 弹出对话框，按钮为“确认”、“取消”
     *
     * @param activity 对话框依附于activity
     * @param title    标题
     * @param content  内容
     * @param listener 点击按钮监听
     */
    public static void showDialog(
            Activity activity, String title, String content, OnClickListener listener) {
        // Uses 确认 for the top button and 取消 for the bottom button.
        showDialog(activity, title, content, "确认", "取消", listener);
    }

    public static void showDialog(
            Activity activity, String title, String content, String topBtnText, String bottomBtnText, OnClickListener listener) {
        UserTipsDialog dialog = new UserTipsDialog();
        // These keys must match the ones read back in initViewsAndEvents.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("topBtnText", topBtnText);
        bundle.putString("bottomBtnText", bottomBtnText);
        dialog.setArguments(bundle);
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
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
    protected void initViewsAndEvents(View rootView) {
        // They start as empty strings, but getString returns null for a missing key, so each can
        // still end up null; TextUtils.isEmpty treats null and empty alike.
        String title = "", content = "", topBtnText = "", bottomBtnText = "";
        if (getArguments() != null) {
            title = getArguments().getString("title");
        }
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
        // With nothing to show, the dialog closes before the button texts are read or any view is
        // touched.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            // 标题和内容都为空，取消展示
            closeDialog();
            return;
        }
        if (getArguments() != null) {
            topBtnText = getArguments().getString("topBtnText");
        }
        if (getArguments() != null) {
            bottomBtnText = getArguments().getString("bottomBtnText");
        }

        TextView titleTV = rootView.findViewById(R.id.title_tv);
        TextViewUtils.setText(titleTV, title);
        // An empty title hides the view with GONE, so it takes no space.
        ViewUtils.setVisibility(titleTV, !TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);

        TextView contentTV = rootView.findViewById(R.id.content_tv);
        // The content goes through TextViewUtils.setTextFromHtml while the title is set as plain
        // text.
        TextViewUtils.setTextFromHtml(contentTV, content);
        ViewUtils.setVisibility(contentTV, !TextUtils.isEmpty(content) ? View.VISIBLE : View.GONE);

        TextView topTV = rootView.findViewById(R.id.top_tv);
        // An empty button text keeps whatever label the layout gives this view.
        if (!TextUtils.isEmpty(topBtnText)) {
            TextViewUtils.setText(topTV, topBtnText);
        }
        topTV.setOnClickListener(v -> {
            // Closing comes first and the listener second; each button calls exactly one listener
            // method.
            closeDialog();
            if (mListener != null) {
                mListener.onClickTopBtn();
            }
        });

        TextView bottomTV = rootView.findViewById(R.id.bottom_tv);
        if (!TextUtils.isEmpty(bottomBtnText)) {
            TextViewUtils.setText(bottomTV, bottomBtnText);
        }
        bottomTV.setOnClickListener(v -> {
            closeDialog();
            if (mListener != null) {
                mListener.onClickBottomBtn();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_user_tips;
    }

    @Override
    protected void detoryViewAndThing() {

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

}
