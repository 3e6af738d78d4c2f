/*
 * Shows a dialog with the current user's photo and name and a close icon. All of its data comes
 * from GloableParams.getCurrUser when the views are set up, and none comes from arguments. Its
 * visibility lifecycle hooks do nothing.
 */
package com.evrovo.yyb.me.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.User;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class AddPointDialog extends BaseDialogFragment {


    /**
     * Builds the dialog, shows it on the given activity and marks it visible to the user.
     */
    public static AddPointDialog showDialog(Activity activity) {
        AddPointDialog showDialog = new AddPointDialog();
        showDialog.showDialog(activity, showDialog);
        showDialog.setUserVisibleHint(true);
        return showDialog;
    }

    /**
     * Sets the width to FitUtils.getRealSize(254) and lets the height wrap the content; the size
     * is left alone when the dialog has no window.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(254), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.add_point_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        // The user is dereferenced without a null check, so a current user must already be set
        // before this dialog's views are built.
        User user = GloableParams.getCurrUser();
        ImageLoaderUtil.getUserBitmap(mActivity,getImageView(R.id.user_img_iv),user.getPhoto());
        getTextView(R.id.tv_name).setText(user.getName());
        getImageView(R.id.iv_close).setOnClickListener(view1 -> dismiss());
    }
}
