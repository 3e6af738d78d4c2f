/*
 * Asks the user to confirm a points exchange in a cancelable, fixed-width dialog. showDialog
 * stores the isFromList flag in the arguments and keeps the confirm callback in a field.
 * initViewsAndEvents swaps in fixed exchange wording when the flag is set and wires the two icons:
 * cancel only dismisses, and confirm notifies the callback and then dismisses.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

/**
 * 积分兑换的弹窗
 */

public class PointChangeDialog extends BaseDialogFragment {

    private OnSureListener onSureListener;

    /**
     * The listener is kept as a plain field, not in the arguments. It is null after the fragment
     * is recreated, so the confirm click checks it before calling it.
     */
    public static PointChangeDialog showDialog(Activity activity,boolean isFromList, OnSureListener onSureListener){
        PointChangeDialog fragment=new PointChangeDialog();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromList",isFromList);
        // Arguments are attached before the fragment is shown, so they are present when
        // initViewsAndEvents reads isFromList.
        fragment.setArguments(bundle);
        fragment.showDialog(activity,fragment);
        fragment.onSureListener = onSureListener;
        fragment.setUserVisibleHint(true);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.point_change_dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if(null!=dialog.getWindow()) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View currentView) {
        setBackgroundTranslucent();
        setCancelable(true);

        // Without the flag, the layout's own text for tv_content is left as it is.
        if(getArguments().getBoolean("isFromList",false)){
            getTextView(R.id.tv_content).setText("是否消耗10积分兑换100铜币");
        }

        getImageView(R.id.iv_cancel).setOnClickListener(v -> {
            dismiss();
        });

        getImageView(R.id.iv_sure).setOnClickListener(v -> {
            // The callback runs first, then the dialog closes whether or not a callback is set.
            if (onSureListener != null) {
                onSureListener.onSure();
            }
            dismiss();
        });
    }

    @Override
    protected void detoryViewAndThing() {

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


    public interface OnSureListener{
        void onSure();
    }

}
