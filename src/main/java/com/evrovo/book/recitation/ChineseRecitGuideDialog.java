/*
 * Shows a transparent, cancelable guide overlay for the recitation screen that closes when it is
 * tapped. The static showDialog creates the fragment, shows it through the base class and then
 * sets its user-visible hint, while initViewsAndEvents clears the window background and wires the
 * dismiss click.
 */
package com.evrovo.book.recitation;

import android.app.Activity;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;

public class ChineseRecitGuideDialog extends BaseDialogFragment {

    public static void showDialog(Activity activity) {
        BaseDialogFragment dialogFragment = new ChineseRecitGuideDialog();
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setUserVisibleHint(true);
    }

    @Override
    protected void initViewsAndEvents(View v) {
        // getWindow can return null, so the transparent background is applied only when a window
        // exists.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        // A tap on the rl_container view dismisses the dialog, which is how the guide is closed.
        $(R.id.rl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.chinese_rec_guide_fragment;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    /**
     * fragment 第一次可见回调
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * fragment 可见
     */
    @Override
    protected void onUserVisible() {

    }

    /**
     * fragment 不可见
     */
    @Override
    protected void onUserInvisible() {

    }

}
