/*
 * Shows a confirm dialog with an optional header image, a title, body text and two buttons. The
 * factory stores an image URL, an image resource id and the texts in the arguments.
 * initViewsAndEvents shows each part only when its value is present. Each button follows the same
 * rule as the other confirm dialogs: it closes only when the listener returns true, or always when
 * there is no listener. The window width is a scaled share of the screen width, and the height
 * wraps the content.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.R;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;

public class ConfirmImageDialog extends BaseDialogFragment {

    /**
     * Returning false from either method keeps the dialog open after the tap.
     */
    public interface OnConfirmListener
    {
        /**
         * 点击左边的按钮，返回true表示关闭对话框
         * @return
         */
        public boolean doLeftBtn();
        /**
         * 点击右边的按钮，返回true表示关闭对话框
         * @return
         */
        public boolean doRightBtn();

    }

    /**
     * Assigned by the factory and not stored in the Bundle, so it is absent if the fragment is
     * rebuilt from its arguments alone.
     */
    private OnConfirmListener onConfirmListener;

    public static void showDialog(Activity activity, String imageUrl, int imageRes, String title, String context, OnConfirmListener onConfirmListener)
    {
        // Fills in the btn_cancel and btn_sure strings as the two button labels.
        showDialog(activity, imageUrl, imageRes, title, context, activity.getResources().getString(R.string.btn_cancel),  activity.getResources().getString(R.string.btn_sure), onConfirmListener);
    }

    public static void showDialog(Activity activity, String imageUrl, int imageRes, String title, String context, String leftbtn, String rightbtn, OnConfirmListener onConfirmListener)
    {
        ConfirmImageDialog confirmDialog = new ConfirmImageDialog();

        Bundle bundle = new Bundle();
        bundle.putString("imageUrl", imageUrl);
        bundle.putInt("imageRes", imageRes);
        bundle.putString("title", title);
        bundle.putString("context", context);
        bundle.putString("leftbtn", leftbtn);
        bundle.putString("rightbtn", rightbtn);
        confirmDialog.onConfirmListener = onConfirmListener;

        // Arguments are set before showDialog so initViewsAndEvents can read them.
        confirmDialog.setArguments(bundle);

        confirmDialog.showDialog(activity, confirmDialog);
        confirmDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.confirm_image_dialog;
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
    protected void initViewsAndEvents(View rootView) {
        this.setBackgroundTranslucent();
        $(R.id.confirm_left_btn).setOnClickListener(this);
        $(R.id.confirm_right_btn).setOnClickListener(this);

        // A URL and a resource id can both be given; then both branches run and load into the same
        // header view, with the resource load issued second.
        if (!TextUtils.isEmpty(getArguments().getString("imageUrl")))
        {
            getImageView(R.id.header_iv).setVisibility(View.VISIBLE);
            FitUtils.setHeight($(R.id.header_iv), 101);

            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.header_iv), getArguments().getString("imageUrl"));
        }

        // A resource id of 0 or less means there is no resource image.
        if (getArguments().getInt("imageRes", 0) > 0)
        {
            getImageView(R.id.header_iv).setVisibility(View.VISIBLE);
            FitUtils.setHeight($(R.id.header_iv), 101);

            ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.header_iv), getArguments().getInt("imageRes", 0));
        }

        // Each text view and button is made visible only when its text is non-empty; otherwise it
        // keeps the visibility set in its layout.
        if(!TextUtils.isEmpty(getArguments().getString("title")))
        {
            getTextView(R.id.confirm_title).setVisibility(View.VISIBLE);
            getTextView(R.id.confirm_title).setText(getArguments().getString("title"));
        }
        if(!TextUtils.isEmpty(getArguments().getString("context")))
        {
            getTextView(R.id.confirm_context).setVisibility(View.VISIBLE);
            getTextView(R.id.confirm_context).setText(getArguments().getString("context"));
        }
        if(!TextUtils.isEmpty(getArguments().getString("leftbtn")))
        {
            getButton(R.id.confirm_left_btn).setVisibility(View.VISIBLE);
            getButton(R.id.confirm_left_btn).setText(getArguments().getString("leftbtn"));
        }
        if(!TextUtils.isEmpty(getArguments().getString("rightbtn")))
        {
            getButton(R.id.confirm_right_btn).setVisibility(View.VISIBLE);
            getButton(R.id.confirm_right_btn).setText(getArguments().getString("rightbtn"));
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth()
    {
        // The width comes from Utils.scaling applied to the activity's screen width; the height
        // wraps the content.
        Dialog dialog = getDialog();
        if(dialog.getWindow() != null)
            dialog.getWindow().setLayout(Utils.scaling(Utils.getScreenWidth(mActivity), 750, 640), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm_left_btn)
        {
            // The listener runs before any close, and closeDialog follows only when it returns
            // true.
            if(this.onConfirmListener != null)
            {
                if(this.onConfirmListener.doLeftBtn())
                {
                    closeDialog();
                }
            }else closeDialog();
        }
        else if (id == R.id.confirm_right_btn)
        {
            if(this.onConfirmListener != null)
            {
                if(this.onConfirmListener.doRightBtn())
                {
                    closeDialog();
                }
            }else closeDialog();
        }

    }


}
