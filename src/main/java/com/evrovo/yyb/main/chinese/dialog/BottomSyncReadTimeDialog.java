/*
 * Shows a bottom sheet with four preset timer lengths and reports the chosen length, in seconds,
 * to a listener. showDialog stores the listener in a field and attaches an empty argument Bundle.
 * initViewsAndEvents sends taps on the four option views to this fragment's onClick and taps on
 * the close icon straight to dismiss.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class BottomSyncReadTimeDialog extends BaseDialogFragment {

    private OnClickListener onClickListener;

    public BottomSyncReadTimeDialog() {

    }


    public static BottomSyncReadTimeDialog
    showDialog(Activity activity, OnClickListener onClickListener) {
        BottomSyncReadTimeDialog dialogFragment = new BottomSyncReadTimeDialog();

        Bundle args = new Bundle();
        dialogFragment.onClickListener = onClickListener;
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setArguments(args);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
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
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Full screen width, with the height wrapping the layout's content instead of a fixed
            // size.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.sync_read_bottom_time_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // All four options share this fragment's onClick, which tells them apart by view id.
        getTextView(R.id.tv_time1).setOnClickListener(this);
        getTextView(R.id.tv_time2).setOnClickListener(this);
        getTextView(R.id.tv_time3).setOnClickListener(this);
        getTextView(R.id.tv_time4).setOnClickListener(this);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void onClick(View v) {
        // 15, 30, 45 and 60 minutes become 900, 1800, 2700 and 3600 seconds. Other view ids are
        // ignored. A dialog recreated by the system has no listener and only closes.
        if (onClickListener == null) {
            dismiss();
            return;
        }
        // A chosen option is reported but the sheet stays open; only the close icon, a cancel, or
        // the listener's own code closes it.
        switch (v.getId()) {
            case R.id.tv_time1:
                onClickListener.click(60 * 15);
                break;
            case R.id.tv_time2:
                onClickListener.click(60 * 30);
                break;
            case R.id.tv_time3:
                onClickListener.click(60 * 45);
                break;
            case R.id.tv_time4:
                onClickListener.click(60 * 60);
                break;
        }
    }


    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * click receives the chosen length in seconds despite the parameter name pos: 900, 1800, 2700
     * or 3600.
     */
    public interface OnClickListener {
        void click(int pos);
    }

}
