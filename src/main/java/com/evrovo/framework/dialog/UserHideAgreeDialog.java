/*
 * Builds the consent text as a SpannableString whose two bracketed titles are ClickableSpans, and
 * routes every action to the OnConfirmListener held in mListener. showDialog sets the listener on
 * the field, not through the fragment arguments. When it is null, both buttons close the dialog
 * and the title links do nothing. Both buttons share this fragment's onClick, which tells them
 * apart by view id.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 用户协议和隐私政策: asks the user to accept the user agreement and privacy policy before the
 * app starts. The two titles in the text open their pages through the listener (type "4" the user
 * agreement, "8" the privacy policy); the left button declines, the right one accepts, and a
 * button closes the dialog when its callback returns true.
 */
public class UserHideAgreeDialog extends BaseDialogFragment {

    public interface OnConfirmListener {
        boolean doLeftBtn();

        boolean doRightBtn();

        void openUrl(String type);

        void exit();
    }

    private OnConfirmListener mListener;

    public static void showDialog(Activity activity, OnConfirmListener listener) {
        UserHideAgreeDialog dialog = new UserHideAgreeDialog();
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.user_hide_agree_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        String content = "欢迎使用！在使用前请仔细阅读《用户协议》和《隐私政策》，了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意以上协议。";
        SpannableString ss = new SpannableString(content);
        setLink(ss, content, "《用户协议》", "4");
        setLink(ss, content, "《隐私政策》", "8");
        TextView contentTV = rootView.findViewById(R.id.content_tv);
        contentTV.setText(ss);
        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        contentTV.setMovementMethod(LinkMovementMethod.getInstance());
        rootView.findViewById(R.id.left_tv).setOnClickListener(this);
        rootView.findViewById(R.id.right_tv).setOnClickListener(this);
    }

    private void setLink(SpannableString ss, String content, String title, final String type) {
        // Only the first occurrence is linked, and the title must occur in content, since a start
        // of -1 is out of range for setSpan. For example, 《用户协议》 starts at index 14 and has 6
        // characters, so the span covers 14 to 20, brackets included.
        int start = content.indexOf(title);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: the fixed colour is used instead of the text
                // colour, and the underline is removed.
                ds.setColor(Color.parseColor("#33CC66"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                if (mListener != null) {
                    mListener.openUrl(type);
                }
            }
        }, start, start + title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_tv) {
            // A listener that returns false keeps the dialog open, so it decides whether the
            // choice ends the dialog.
            if (mListener == null || mListener.doLeftBtn()) {
                closeDialog();
            }
        } else if (v.getId() == R.id.right_tv) {
            if (mListener == null || mListener.doRightBtn()) {
                closeDialog();
            }
        }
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
