/*
 * Shows a code in a dialog with buttons to close it, copy the code and take a further action.
 * showDialog puts the code into the arguments under the key "context" and sets the listener
 * directly on the instance. initViewsAndEvents reads the code back into mCode, which the copy
 * handler then uses. Close and the action button are reported to the listener, while copy is
 * handled here.
 */
package com.evrovo.yyb.activies.anniversary;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

public class AnniversaryCodeDialog extends BaseDialogFragment {

    private String mCode;

    /**
     * Set only by showDialog, not through the bundle. It may be null, in which case close still
     * closes and the action button does nothing.
     */
    private onTercentenaryCodeListener mOnTercentenaryCodeListener;

    public static void showDialog(Activity mActivity, String code, onTercentenaryCodeListener onTercentenaryCodeListener) {
        AnniversaryCodeDialog dialogFragment = new AnniversaryCodeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("context", code);
        dialogFragment.mOnTercentenaryCodeListener = onTercentenaryCodeListener;
        dialogFragment.setArguments(bundle);
        dialogFragment.showDialog(mActivity, dialogFragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tercentenary_code;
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
    protected void initViewsAndEvents(View view) {
        // Makes the window background transparent only when the dialog has a window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        getImageView(R.id.iv_delete).setOnClickListener(this);

        getButton(R.id.btn_copy).setOnClickListener(this);

        getButton(R.id.btn_get_money).setOnClickListener(this);

        // The key must match the one written in showDialog.
        mCode = getArguments().getString("context");

        getTextView(R.id.tv_code).setText("兑换码为：" + mCode);
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // Close notifies the listener first, then dismisses. Copy places the code on the clipboard
        // as plain text labelled "simple text" and shows a toast. The action button only notifies
        // the listener; the dialog stays open and the boolean from doSureBtn is not used here.
        if (v.getId() == R.id.iv_delete) {
            if (mOnTercentenaryCodeListener != null) {
                mOnTercentenaryCodeListener.doClose();
            }
            closeDialog();
        } else if (v.getId() == R.id.btn_copy) {
            ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(mActivity.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("simple text", mCode);
            clipboard.setPrimaryClip(mClipData);
            showToast("兑换码已复制");
        } else if (v.getId() == R.id.btn_get_money) {
            if (mOnTercentenaryCodeListener != null) {
                mOnTercentenaryCodeListener.doSureBtn();
            }
        }
    }

    public interface onTercentenaryCodeListener {
        boolean doSureBtn();

        void doClose();
    }
}
