/*
 * Shows a cancelable dialog whose apply button opens VipActivity and then closes the dialog.
 * Callers open it through the static showDialog with a host activity; the visibility and teardown
 * hooks are left empty.
 */
package com.evrovo.yyb.me.vip;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * VIP 弹窗
 */

public class VipDialog extends BaseDialogFragment {

    /**
     * Builds a new dialog on every call.
     */
    public static void showDialog(Activity activity) {
        BaseDialogFragment fragment = new VipDialog();
        fragment.showDialog(activity, fragment);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_vip;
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

    @Override
    protected void initViewsAndEvents(View rootView) {
        getButton(R.id.btn_apply).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_apply:
                startActivity(VipActivity.newIntent(getActivity()));
                closeDialog();
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

}
