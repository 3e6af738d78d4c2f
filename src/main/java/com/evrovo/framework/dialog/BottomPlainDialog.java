/*
 * Shows a block of text in a dialog pinned to the bottom of the screen, with a close icon.
 * showDialog stores the text in the argument Bundle under "text", and initViewsAndEvents reads it
 * back into the tv_plain view. The title view is filled only when a non-empty "title" argument is
 * present.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class BottomPlainDialog extends BaseDialogFragment {

    public static BottomPlainDialog showDialog(Activity activity, String text) {
        BottomPlainDialog dialog = new BottomPlainDialog(); // 初始化Dialog
        Bundle bundle = new Bundle();
        bundle.putString("text", text);
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        final Window window = dialog.getWindow();
        if (window != null) {
            final WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            window.setAttributes(layoutParams);
        }
        return dialog;
    }

    public void setDialogWidth() {
        final Dialog d = getDialog();
        if (d.getWindow() != null)
            d.getWindow().setLayout(Utils.getScreenWidth(mActivity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.bottom_plain_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        getMRecyclerView(R.id.recyclerview);

        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the close icon dismisses the dialog at once; no callback is involved.
                dismiss();
            }
        });

        String text = getArguments().getString("text");
        String title = getArguments().getString("title");
        // Leaves the layout's own title text in place when the title argument is null or empty.
        if(!TextUtils.isEmpty(title)){
            getTextView(R.id.tv_title).setText(title);
        }
        TextView textView = getTextView(R.id.tv_plain);
        // The text is set whatever its value, including null or empty.
        textView.setText(text);

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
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

}
