/*
 * Shows a tip dialog with HTML content and a configurable confirm button, and lets the caller
 * decide through OnTipsListener whether each button tap closes it. showDialog puts the texts into
 * arguments and keeps the listener on the instance; initViewsAndEvents reads the texts back and
 * wires both buttons to onClick.
 */
package com.evrovo.yyb.easyword.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 巧记单词积分提示弹框
 */
public class EasyWordPointsTipsDialog extends BaseDialogFragment {

    /**
     * Held only as a field and not in the arguments, so a recreated dialog has no listener and
     * each button simply closes it.
     */
    private OnTipsListener mTipsListener;

    public static EasyWordPointsTipsDialog showDialog(Activity activity, String content, String btnText, OnTipsListener tipsListener) {
        EasyWordPointsTipsDialog dialog = new EasyWordPointsTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("btnText", btnText);
        dialog.setArguments(bundle);

        dialog.mTipsListener = tipsListener;

        dialog.showDialog(activity, dialog);
        return dialog;
    }


    @Override
    protected void initViewsAndEvents(View contentView) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        contentView.findViewById(R.id.close_btn).setOnClickListener(this);

        // Empty content keeps the layout's default text; otherwise the string is parsed as HTML by
        // Utils.fromHtml.
        String content = getArguments().getString("content", "");
        if (!TextUtils.isEmpty(content)) {
            getTextView(R.id.content_textview).setText(Utils.fromHtml(content));
        }

        String btnText = getArguments().getString("btnText", "");
        Button confirmButton = getButton(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        // An empty label keeps the button's text from the layout.
        if (!TextUtils.isEmpty(btnText)) {
            confirmButton.setText(btnText);
        }
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_easyword_points_tips;
    }

    @Override
    public void onClick(View v) {
        // Each button closes the dialog when no listener is set or when the listener returns true;
        // a false return keeps the dialog showing.
        switch (v.getId()) {
            case R.id.close_btn:
                if (mTipsListener == null || mTipsListener.onClickCloseBtn()) {
                    closeDialog();
                }
                break;
            case R.id.confirm_btn:
                if (mTipsListener == null || mTipsListener.onClickBtn()) {
                    closeDialog();
                }
                break;
        }
    }

    /**
     * The return values decide closing: true closes the dialog, and false leaves it open.
     */
    public interface OnTipsListener {
        /**
         * 点击关闭按钮
         */
        boolean onClickCloseBtn();

        /**
         * 点击底部按钮
         */
        boolean onClickBtn();
    }

    /**
     * These lifecycle hooks are left empty; all setup happens in initViewsAndEvents.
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
