/*
 * A bottom dialog offering take photo, choose from gallery or cancel. The first two options report
 * position 0 or 1 to the listener given to showDialog and leave dismissing to that listener;
 * cancel dismisses the dialog directly.
 */
package com.evrovo.yyb.clazz.student.homework.custom;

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

public class SelectPhotoDialog extends BaseDialogFragment {

    private OnClickListener onClickListener;

    /**
     * The listener is assigned after the dialog is shown. The click handlers read and null-check
     * the field only when tapped, so a tap before assignment does nothing.
     */
    public static SelectPhotoDialog showDialog(Activity activity, OnClickListener onClickListener){
        SelectPhotoDialog dialog = new SelectPhotoDialog();
        dialog.showDialog(activity, dialog);
        dialog.onClickListener = onClickListener;
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Bottom gravity pins the dialog to the screen edge, and BottomDialog supplies its style.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        final Dialog dialog = getDialog();
        if (null != dialog.getWindow()) {
            // The width is the screen width less 20dp converted to pixels, so the sheet leaves a
            // small margin at the sides; the height wraps the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dip2px(mActivity, 20), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_photo_dialog;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        setBackgroundTranslucent();

        getTextView(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.itemClick(0);
                }
            }
        });

        getTextView(R.id.tv_select_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onClickListener != null){
                    onClickListener.itemClick(1);
                }
            }
        });

        getTextView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }


    /**
     * The position is 0 for take photo and 1 for choose from gallery.
     */
    public interface OnClickListener {
        void itemClick(int itemPosition);
    }

}
