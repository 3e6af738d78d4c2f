/*
 * Shows a two-button confirmation dialog with an optional icon, title and HTML content. showDialog
 * stores the icon id and all four strings in the arguments Bundle and then shows the fragment.
 * initViewsAndEvents reads them back and applies only non-zero or non-empty values, so layout
 * defaults stay in place for anything omitted. Both buttons send clicks to this fragment's
 * onClick, which asks OnConfirmListener about the left or right button. The dialog closes when the
 * listener returns true or when there is no listener.
 */
package com.evrovo.yyb.picturebook.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.DrawableRes;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

/**
 * desc   : 确认
 */

public class PictureBookConfirmDialog extends BaseDialogFragment {

    /**
     * Set by showDialog outside the Bundle and may be null. onClick then closes the dialog on
     * either button.
     */
    private OnConfirmListener mConfirmListener;

    /**
     * Pass 0 as iconId to keep the layout's default icon. Pass null or empty strings to keep the
     * layout's default title, content and button labels.
     */
    public static PictureBookConfirmDialog showDialog(Activity activity, @DrawableRes int iconId,
                                                      String title, String content,
                                                      String leftBtnText, String rightBtnText,
                                                      OnConfirmListener listener) {
        PictureBookConfirmDialog dialog = new PictureBookConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("icon_res_id", iconId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("leftBtnText", leftBtnText);
        bundle.putString("rightBtnText", rightBtnText);
        // Arguments are attached before showDialog here, so they are in place whenever
        // initViewsAndEvents reads them.
        dialog.setArguments(bundle);
        dialog.mConfirmListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_picturebook_confirm;
    }

    @Override
    protected void initViewsAndEvents(View instanceStateView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // A default of 0 means "no icon given", and that case skips setImageResource.
        int iconId = getArguments().getInt("icon_res_id", 0);
        if (iconId != 0) {
            getImageView(R.id.tips_icon_imageview).setImageResource(iconId);
        }
        String title = getArguments().getString("title", "");
        if (!TextUtils.isEmpty(title)) {
            getTextView(R.id.title_textview).setText(title);
        }
        String content = getArguments().getString("content", "");
        if (!TextUtils.isEmpty(content)) {
            // Content goes through Utils.fromHtml, so callers may pass markup such as line breaks
            // or styled spans instead of plain text.
            getTextView(R.id.content_textview).setText(Utils.fromHtml(content));
        }

        String leftBtnText = getArguments().getString("leftBtnText", "");
        Button cancelButton = getButton(R.id.cancel_btn);
        // Registers this fragment as the click listener, which routes the tap to onClick below.
        // The same holds for the confirm button.
        cancelButton.setOnClickListener(this);
        // An empty label keeps the button text defined in the layout.
        if (!TextUtils.isEmpty(leftBtnText)) {
            cancelButton.setText(leftBtnText);
        }
        String rightBtnText = getArguments().getString("rightBtnText", "");
        Button confirmButton = getButton(R.id.confirm_btn);
        confirmButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(rightBtnText)) {
            confirmButton.setText(rightBtnText);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two button ids are handled, and a click on any other view is ignored.
        switch (view.getId()) {
            case R.id.cancel_btn:
                if (mConfirmListener != null) {
                    // A false return keeps the dialog open. For example, the caller can refuse to
                    // close until some condition holds.
                    if (mConfirmListener.onClickLeftBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            case R.id.confirm_btn:
                if (mConfirmListener != null) {
                    if (mConfirmListener.onClickRightBtn()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /** -------------------------------------------------------懒加载回调--------------------------------------------------------------- **/
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    /**
     * Each method returns whether the dialog should close after that button is pressed: true
     * closes and false keeps it showing.
     */
    public interface OnConfirmListener {
        /**
         * 取消按钮监听
         */
        boolean onClickLeftBtn();

        /**
         * 确认按钮监听
         */
        boolean onClickRightBtn();
    }
}
