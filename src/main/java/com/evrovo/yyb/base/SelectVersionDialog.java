/*
 * Dialog fragment that shows an English edition name with confirm and close controls. showDialog
 * puts the version into the arguments, which initViewsAndEvents reads to fill the label, and keeps
 * the listener on the instance. Confirm calls the listener and then dismisses. With no listener
 * set it does nothing and the dialog stays open, while close only dismisses.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class SelectVersionDialog extends BaseDialogFragment {
    public static SelectVersionDialog showDialog(Activity activity, String version, OnClickListener listener) {
        SelectVersionDialog dialog = new SelectVersionDialog();
        Bundle b = new Bundle();
        b.putString("version", version);
        // The listener is kept in a field, not in the Bundle.
        dialog.onClickListener = listener;
        dialog.setArguments(b);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    private OnClickListener onClickListener;


    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        // Cancelable, so back can also dismiss it without calling the listener.
        setCancelable(true);
        String version = getArguments().getString("version");
        getTextView(R.id.tv_version).setText("英语   " + version);

        getImageView(R.id.iv_close).setOnClickListener(this);
        $(R.id.btn_sure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                if (onClickListener != null) {
                    onClickListener.btnClick();
                    dismiss();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Fixed width from FitUtils.getRealSize(280.0), while the height wraps the content.
            int width = FitUtils.getRealSize(280.0);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_version_dialog;
    }

    @Override
    protected void onUserVisible() {
    }


    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnClickListener {
        void btnClick();
    }
}
