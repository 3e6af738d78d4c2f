/*
 * Shows the prompt that follows a successful assignment, with a close icon, a continue button and
 * a notify button. The static showDialog builds the fragment, stores the listener in a field and
 * displays it. The close icon and the continue button both just close the dialog. For the notify
 * button, the listener's onClickRightBtn decides whether the dialog is dismissed. The window width
 * is the shorter screen side minus a scaled margin, and the height wraps the content.
 */
package com.evrovo.yyb.clazz.teacher.clazzactivity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * 布置后提示
 */
public class ClazzAssignSuccessDialog extends BaseDialogFragment {
    /**
     * Set only by showDialog. Because it is a plain field and not in the arguments Bundle, it can
     * be null when a click arrives.
     */
    private OnAssignSuccessListener mListener;

    public static ClazzAssignSuccessDialog showDialog(Activity activity, OnAssignSuccessListener listener) {
        ClazzAssignSuccessDialog dialog = new ClazzAssignSuccessDialog();
        dialog.mListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        view.findViewById(R.id.close_iv).setOnClickListener(this);
        view.findViewById(R.id.continue_btn).setOnClickListener(this);
        view.findViewById(R.id.notify_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
            case R.id.continue_btn:
                closeDialog();
                break;
            case R.id.notify_btn:
                // With no listener the dialog always dismisses. Otherwise a false return from
                // onClickRightBtn keeps it on screen, so the caller can veto the close.
                if (mListener == null || mListener.onClickRightBtn()) {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Taking the shorter side keeps the width the same in portrait and landscape. For
            // example, on a 1080×2340 screen the width is 1080 minus FitUtils.getRealSize(30), and
            // the height follows the content.
            dialog.getWindow().setLayout(Math.min(Utils.getScreenWidth(getContext()), Utils.getScreenHeight(getContext())) - FitUtils.getRealSize(30.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_clazz_assign_success;
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }


    /**
     * Each callback returns true to let the dialog dismiss itself after a click, or false to keep
     * it open.
     */
    public interface OnAssignSuccessListener {
        boolean onClickLeftBtn();

        boolean onClickRightBtn();
    }
}
