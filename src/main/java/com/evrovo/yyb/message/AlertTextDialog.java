/*
 * Shows a title and a text message in a dialog that the user dismisses with a close icon. show
 * stores both strings in the arguments Bundle, and initView reads them back with empty-string
 * defaults, so a missing key shows blank text rather than passing null.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;

/**
 * 提示对话框。
 */

public class AlertTextDialog extends BaseDialogFragment {

    public static void show(Activity activity, String title, String context) {

        AlertTextDialog dialog = new AlertTextDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);

        dialog.setArguments(args);
        dialog.show(activity, dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_text_dialog;
    }

    @Override
    protected void initView(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        }

        findView(R.id.close_iv).setOnClickListener(this); // 关闭

        String title = getArguments().getString("title", "");
        String context = getArguments().getString("context", "");

        // With no title, the title view is set to GONE so it takes no space; otherwise it gets the
        // title text.
        if (TextUtils.isEmpty(title)) {
            findTextView(R.id.title_tv).setVisibility(View.GONE); // 标题
        } else {
            findTextView(R.id.title_tv).setText(title); // 标题
        }

        findTextView(R.id.content_tv).setText(context); // 内容

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The close icon is the only view wired to onClick, and this is the only place in this
            // class that calls closeDialog.
            case R.id.close_iv: { // 关闭
                closeDialog();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onDialogStart() {

    }


    @Override
    protected void onDialogResume() {

    }

    @Override
    protected void onDialogPause() {

    }

    @Override
    protected void onDialogDestroy() {

    }
}
