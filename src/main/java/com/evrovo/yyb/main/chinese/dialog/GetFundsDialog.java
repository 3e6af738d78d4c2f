/*
 * Shows a small popup announcing a coin count, closed by its close icon or by cancelling, with its
 * size fixed through FitUtils.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class GetFundsDialog extends BaseDialogFragment {



    public GetFundsDialog() {

    }

    /**
     * The count travels in the arguments, so it survives a system recreation of the dialog.
     */
    public static GetFundsDialog showDialog(Activity activity, int count) {
        GetFundsDialog dialog = new GetFundsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("count", count);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;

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
    protected int getContentViewLayoutID() {
        return R.layout.get_funds_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        getImageView(R.id.iv_close).setOnClickListener(view1 -> dismiss());

        // 100 is used only when there are no arguments at all, and arguments without the count key
        // give 0. A count of 5 shows "铜币X5".
        int anInt = 100;
        if (getArguments() != null){
            anInt = getArguments().getInt("count", 0);
        }
        getTextView(R.id.tv_count).setText("铜币X" + anInt);
    }

    @Override
    protected void detoryViewAndThing() {

    }


    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // A fixed 250 by 173 size, scaled for the screen by FitUtils.getRealSize.
            dialog.getWindow().setLayout(FitUtils.getRealSize(250), FitUtils.getRealSize(173));
        }
    }

    public interface OnCancelListener{
        void  onCancel();
    }

}
