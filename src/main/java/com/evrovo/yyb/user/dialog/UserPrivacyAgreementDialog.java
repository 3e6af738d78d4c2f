/*
 * Asks the user to accept the user agreement and the privacy policy before logging in or
 * registering. initViewsAndEvents builds a SpannableString in which both bracketed titles are
 * coloured, un-underlined links that open WebViewActivity on an address built from
 * Constants.COMMON_RULE_ADDRESS, the app id and a per-document code. The agree and cancel buttons
 * call the listener's onConfirm or onCancel and then close the dialog.
 */
package com.evrovo.yyb.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.WebViewActivity;

/**
 * 提示用户阅读并同意用户协议及隐私政策
 */
public class UserPrivacyAgreementDialog extends BaseDialogFragment {

    /**
     * Each button calls one of these before closing; closing the dialog any other way calls
     * neither.
     */
    public interface OnPrivacyAgreementListener {

        /**
         * 确认同意用户协议
         */
        void onConfirm();

        /**
         * 取消，不同意用户协议
         */
        void onCancel();
    }

    private OnPrivacyAgreementListener mListener;

    public static void showDialog(Activity activity, OnPrivacyAgreementListener listener) {
        UserPrivacyAgreementDialog dialog = new UserPrivacyAgreementDialog();
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Centred on screen with the translucent, title-less style.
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
        setBackgroundTranslucent();

        TextView contentTV = rootView.findViewById(R.id.content_tv);

        // The span offsets below depend on this exact text: two leading spaces plus six characters
        // put the first 《 at index 8.
        String content = "  请阅读并同意《英语宝用户协议》《用户信息隐私政策》后进行登录或注册";
        SpannableString ss = new SpannableString(content);
        // The agreement link runs from the fixed index 8 for the length of its bracketed title, so
        // any edit to the text before it also has to move the 8.
        ss.setSpan(new ClickableSpan() {// 设置协议点击
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline that ClickableSpan's default drawing adds, while keeping
                // the rest of its styling.
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // Opens the agreement page titled 用户协议; the address format gets the app id and
                // "4", while the privacy link below passes "8".
                startActivity(WebViewActivity.newIntent(mActivity, "用户协议",
                        String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "4"),
                        false, true, 1));
            }
        }, 8, 8 + "《英语宝用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Colours the same range as the click span with the app's primary colour.
        ss.setSpan(new ForegroundColorSpan(  // 设置协议颜色
                        ContextCompat.getColor(BaseApp.getInstance(), R.color.yybColorPrimary)),
                8, 8 + "《英语宝用户协议》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The privacy title is found by search rather than a fixed offset; it must stay in the
        // text, since indexOf would return -1 and setSpan rejects a negative start.
        int pos = content.indexOf("《用户信息隐私政策》");
        ss.setSpan(new ClickableSpan() {// 设置隐私政策点击
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                startActivity(WebViewActivity.newIntent(mActivity, "隐私政策",
                        String.format(Constants.COMMON_RULE_ADDRESS, GloableParams.getAppId(), "8"),
                        false, true, 1));
            }
        }, pos, pos + "《用户信息隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(  // 设置隐私政策颜色
                        ContextCompat.getColor(BaseApp.getInstance(), R.color.yybColorPrimary)),
                pos, pos + "《用户信息隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        contentTV.setText(ss);
        // LinkMovementMethod routes taps on the text to the ClickableSpan handlers; without it the
        // links would not respond.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());

        rootView.findViewById(R.id.agree_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onConfirm();
            }
            closeDialog();
        });

        rootView.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancel();
            }
            closeDialog();
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_user_privacy_agreement;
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
