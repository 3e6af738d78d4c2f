/*
 * Asks the current user whether to log out or cancel the account. The static factory stores a
 * listener and shows the fragment, and initViewsAndEvents fills the hint and the question text.
 * Each button reports to the listener and then closes the dialog whether or not a listener is set.
 * The listener's boolean results are not read.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

import java.text.MessageFormat;

/**
 * 退出登录或注销账号提示DialogFragment
 */
public class CancelledHintDialog extends BaseDialogFragment {

    /**
     * May be null; the buttons still close the dialog.
     */
    private OnButtonClickListener onButtonClickListener;

    public static void showDialog(Activity activity, OnButtonClickListener onButtonClickListener) {
        CancelledHintDialog dialog = new CancelledHintDialog();
        dialog.onButtonClickListener = onButtonClickListener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        TextView tv_content = getTextView(R.id.tv_content);
        TextView btn_logout = getTextView(R.id.btn_logout);
        TextView btn_canceled = getTextView(R.id.btn_canceled);
        btn_logout.setOnClickListener(this);
        btn_canceled.setOnClickListener(this);
        // The hint's {0} is filled with the display name, as in CancelledDialog.
        getTextView(R.id.tv_hint).setText(MessageFormat.format("注销后将无法登录使用{0}app", GloableParams.getShowName(false)));
        // Shows the phone number in green, falling back to the login name when the phone is null
        // or empty. Html.fromHtml turns the font tag into styled text. getCurrUser() is
        // dereferenced here, so a current user must exist before this dialog opens.
        tv_content.setText(Html.fromHtml("退出登录或注销账号<font color=\"#37CE8D\">" +
                (TextUtils.isEmpty(GloableParams.getCurrUser().getPhone()) ? GloableParams.getCurrUser().getLoginName() : GloableParams.getCurrUser().getPhone()) +
                "</font>？"));
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.cancelled_hint_dialog;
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_logout maps to doLeftBtn and btn_canceled maps to doRightBtn.
            case R.id.btn_logout:
                if (null != onButtonClickListener) {
                    onButtonClickListener.doLeftBtn();
                }
                closeDialog();
                break;
            case R.id.btn_canceled:
                if (null != onButtonClickListener) {
                    onButtonClickListener.doRightBtn();
                }
                closeDialog();
                break;
        }
    }

    /**
     * The boolean results are declared but ignored by onClick, which closes the dialog in every
     * case.
     */
    public interface OnButtonClickListener {
        boolean doLeftBtn();

        boolean doRightBtn();
    }
}
