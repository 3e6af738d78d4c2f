/*
 * Shows a single notice from its layout that the user closes with its confirm text; showDialog
 * creates and shows it with no arguments.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

/**
 * 对话框
 */

public class UnitSyncCompleteDialog extends BaseDialogFragment {

    public static UnitSyncCompleteDialog showDialog(Activity activity) {
        UnitSyncCompleteDialog dialog = new UnitSyncCompleteDialog();
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.unit_sync_complete_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        // Back can close it as well as the confirm text.
        setCancelable(true);
        getTextView(R.id.tv_sure).setOnClickListener(v -> {
            dismiss();
        });
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Width is fixed at the size FitUtils derives from 240, and the height wraps the
            // content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(240.0), ViewGroup.LayoutParams.WRAP_CONTENT);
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
