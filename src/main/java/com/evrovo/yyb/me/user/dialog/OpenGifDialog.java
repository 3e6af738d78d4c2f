/*
 * Shows a dialog with a name, used both as the title and as a quoted label, and an animated image
 * loaded from a URL. The name and URL travel in the fragment's arguments from showDialog to
 * initViewsAndEvents. The close icon dismisses the dialog, and the dialog can also be cancelled.
 */
package com.evrovo.yyb.me.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class OpenGifDialog extends BaseDialogFragment {


    /**
     * The arguments are attached before the dialog is shown, and initViewsAndEvents reads them
     * back under the same "name" and "url" keys.
     */
    public static OpenGifDialog showDialog(Activity activity,String name, String url) {
        OpenGifDialog showDialog = new OpenGifDialog();
        Bundle bundle = new Bundle();
        bundle.putString("name",name);
        bundle.putString("url",url);
        showDialog.setArguments(bundle);
        showDialog.showDialog(activity, showDialog);
        showDialog.setUserVisibleHint(true);
        return showDialog;
    }

    /**
     * Same sizing as the other dialogs: FitUtils.getRealSize(250) wide, height wrapping the
     * content, and nothing changed without a window.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(250), ViewGroup.LayoutParams.WRAP_CONTENT);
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
        return R.layout.open_gif_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        String name = getArguments().getString("name");
        String url = getArguments().getString("url");
        getTextView(R.id.tv_title).setText(name);
        // The name is wrapped in curly quotes by string concatenation, so a null name is displayed
        // as “null”.
        getTextView(R.id.tv_name).setText("“"+name+"”");
        // Loads the URL through the GIF-specific loader into iv_gif rather than the still-image
        // loader used for user photos.
        ImageLoaderUtil.getGifBitmap(mActivity,getImageView(R.id.iv_gif),url);
        getImageView(R.id.iv_close).setOnClickListener(view1 -> dismiss());
    }
}
