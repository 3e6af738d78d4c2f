/*
 * Shows a two-button confirmation dialog. The title, the HTML body and both button labels travel
 * in the fragment arguments under fixed string keys, while the listener is kept in a field. The
 * static factory fills the arguments, attaches the listener and shows the dialog.
 * initViewsAndEvents then reads the same keys back. Each button first notifies the listener, if
 * there is one, and then closes the dialog.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;

public class ConfirmTipsDialog extends BaseDialogFragment{
    /**
     * Only showDialog sets this, and it is never put into the arguments, so only the instance
     * built there has a listener. When it is null, a button press just closes the dialog.
     */
    private OnConfirmTipsListener mListener;
    /**
     * The keys written here must match the ones read in initViewsAndEvents. A null or empty title
     * leaves the layout's own title text in place.
     */
    public static ConfirmTipsDialog  showDialog(Activity activity, String confirmTitle,
                                                String confirmContent, String cancelBtnTxt,
                                                String confirmBtnTxt, OnConfirmTipsListener onVersionChangeListener) {
        ConfirmTipsDialog verSionUpdateDialog = new ConfirmTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", confirmTitle);
        bundle.putString("CONTENT", confirmContent);
        bundle.putString("CANCEL_BTN_TEXT", cancelBtnTxt);
        bundle.putString("CONFIRM_BTN_TEXT", confirmBtnTxt);
        verSionUpdateDialog.setArguments(bundle);
        verSionUpdateDialog.mListener = onVersionChangeListener;
        verSionUpdateDialog.showDialog(activity, verSionUpdateDialog);
        return  verSionUpdateDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.evrovo.framework.R.layout.dialog_confirm_tips;
    }

    @Override
    protected void initViewsAndEvents(final View cacheView) {
        // Replaces the window background with a transparent color. This is skipped when the dialog
        // or its window is not available.
        if(getDialog()!=null&&getDialog().getWindow()!=null)
            getDialog().getWindow().setBackgroundDrawableResource(com.evrovo.framework.R.color.transparent);

        String confirmTitle =getArguments()!=null?getArguments().getString("TITLE"):"";
        if(!TextUtils.isEmpty(confirmTitle)){
            TextViewUtils.setText((TextView) cacheView.findViewById(com.evrovo.framework.R.id.title_tv),confirmTitle);
        }
        String confirmContent =getArguments()!=null?getArguments().getString("CONTENT"):"";
        TextViewUtils.setTextFromHtml((TextView) cacheView.findViewById(com.evrovo.framework.R.id.content_tv),confirmContent);
        TextView cancelBtn= (TextView) cacheView.findViewById(com.evrovo.framework.R.id.cancel_tv);
        // The fixed fallback labels are used only when there is no arguments bundle at all. A
        // bundle that lacks the key yields null here instead.
        TextViewUtils.setText(cancelBtn,getArguments()!=null?getArguments().getString("CANCEL_BTN_TEXT"):"取消");
        cancelBtn.setOnClickListener(v -> {
            if(mListener!=null){
                mListener.onCancel();
            }
            closeDialog();
        });
        TextView confirmBtn=(TextView) cacheView.findViewById(com.evrovo.framework.R.id.confirm_tv);
        confirmBtn.setText(getArguments()!=null?getArguments().getString("CONFIRM_BTN_TEXT"):"确认");
        // Uses the same order as cancel: the listener callback runs before closeDialog is called.
        confirmBtn.setOnClickListener(v -> {
            if(mListener!=null){
                mListener.onConfirm();
            }
            closeDialog();
        });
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
    public int getDialogAnim() {
        return com.evrovo.framework.R.style.dialogFadeAnim;
    }

    /**
     * A button press fires exactly one of these callbacks, and only when a listener was given.
     */
    public interface OnConfirmTipsListener{
        void onCancel();
        void onConfirm();
    }
}
