/*
 * Shows a tips dialog with an optional icon, title and HTML content, one action button and a close
 * button. showDialog stores the icon id and strings in the arguments Bundle. initViewsAndEvents
 * applies only non-zero or non-empty values and wires both buttons to onClick. onClick closes the
 * dialog when there is no listener or when OnTipsListener returns true for the button pressed.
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
 * desc   : 提示
 */

public class PictureBookTipsDialog extends BaseDialogFragment {

    /**
     * Set by showDialog outside the Bundle and may be null. In that case both buttons simply close
     * the dialog.
     */
    private OnTipsListener mTipsListener;

    /**
     * iconId 0 and null or empty strings leave the layout's default icon, texts and button label
     * untouched.
     */
    public static PictureBookTipsDialog showDialog(Activity activity, @DrawableRes int iconId, String title, String content, String btnText
            , OnTipsListener listener) {
        PictureBookTipsDialog dialog = new PictureBookTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("icon_res_id", iconId);
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("btnText", btnText);
        dialog.setArguments(bundle);
        dialog.mTipsListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_picturebook_tips;
    }

    @Override
    protected void initViewsAndEvents(View instanceStateView) {
        // Here getDialog() is dereferenced without a null check, so this relies on the dialog
        // existing by the time initViewsAndEvents runs.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        // The close button shares onClick with the tips button, and the view id tells the two
        // apart there.
        instanceStateView.findViewById(R.id.close_btn).setOnClickListener(this);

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
            // Utils.fromHtml lets the content carry markup rather than plain text.
            getTextView(R.id.content_textview).setText(Utils.fromHtml(content));
        }

        String btnText = getArguments().getString("btnText", "");
        Button tipsButton = getButton(R.id.tips_btn);
        tipsButton.setOnClickListener(this);
        if (!TextUtils.isEmpty(btnText)) {
            tipsButton.setText(btnText);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                // Short-circuit order matters: a null listener closes at once, and otherwise the
                // listener is called and its result decides. The tips button case follows the same
                // rule.
                if (mTipsListener == null || mTipsListener.onClickCloseBtn()) {
                    closeDialog();
                }
                break;
            case R.id.tips_btn:
                if (mTipsListener == null || mTipsListener.onClickTipsBtn()) {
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
     * Each method returns true to close the dialog after that button is pressed, or false to keep
     * it shown.
     */
    public interface OnTipsListener {
        /**
         * 关闭按钮监听
         */
        boolean onClickCloseBtn();

        /**
         * 提示按钮监听
         */
        boolean onClickTipsBtn();
    }
}
