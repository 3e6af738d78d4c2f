/*
 * Shows a two-button confirmation dialog whose message and button labels come from the arguments
 * Bundle filled by the static showDialog factory. Both buttons route through onClick to the
 * optional OnConfirmListener, whose boolean result decides whether the dialog closes.
 */
package com.evrovo.yyb.clazz.student.mentalarithmetic.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class MAExitConfirmDialog extends BaseDialogFragment {
    private OnConfirmListener mConfirmListener;

    /**
     * leftText labels the top continue button and rightText labels the bottom exit button, under
     * the Bundle keys that initViewsAndEvents reads back.
     */
    public static MAExitConfirmDialog showDialog(Activity activity, String content, String leftText, String rightText,OnConfirmListener mConfirmListener) {
        MAExitConfirmDialog mDialog = new MAExitConfirmDialog();
        Bundle bundle =new Bundle();
        bundle.putString("tipsText", content);
        bundle.putString("topBtnText", leftText);
        bundle.putString("bottomBtnText", rightText);
        mDialog.setArguments(bundle);
        // The listener is kept in a field rather than in the arguments Bundle.
        mDialog.mConfirmListener = mConfirmListener;
        mDialog.showDialog(activity,mDialog);

        return mDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_ma_exit_confirm;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if(getDialog().getWindow()!=null){
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // Missing or empty values default to "", which leaves the layout's own text in place.
        String tipsText = getArguments().getString("tipsText", "");
        if (!TextUtils.isEmpty(tipsText)) {
            getTextView(R.id.tips_textview).setText(tipsText);
        }

        String topBtnText = getArguments().getString("topBtnText", "");
        Button continueBtn = getButton(R.id.continue_btn);
        // Both buttons send their clicks to this fragment's onClick below.
        continueBtn.setOnClickListener(this);
        if (!TextUtils.isEmpty(topBtnText)) {
            continueBtn.setText(topBtnText);
        }

        String bottomBtnText = getArguments().getString("bottomBtnText", "");
        Button exitBtn = getButton(R.id.exit_btn);
        exitBtn.setOnClickListener(this);
        if (!TextUtils.isEmpty(bottomBtnText)) {
            exitBtn.setText(bottomBtnText);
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

    @Override
    public void onClick(View v) {
        // With a listener set, the dialog closes only when the callback returns true, so returning
        // false keeps it open. Without a listener, either button simply closes it.
        switch (v.getId()){
            case R.id.continue_btn:
                if (mConfirmListener != null) {
                    if (mConfirmListener.onClickTopBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            case R.id.exit_btn:
                if (mConfirmListener != null) {
                    if (mConfirmListener.onClickBottomBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            default:break;
        }
    }

    /**
     * Each callback returns true to let the dialog close after that button's click, and false to
     * keep it showing.
     */
    public interface OnConfirmListener {
        boolean onClickTopBtn();
        boolean onClickBottomBtn();
    }
}
