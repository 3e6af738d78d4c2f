/*
 * Shows a single-button alert as a dialog fragment. The static show overloads put the title, body
 * text and button label into the arguments Bundle and attach an optional ConfirmListener to the
 * new instance. initView later reads those arguments to fill the layout. Pressing the button
 * either closes the dialog at once or asks the listener whether to close.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;

public class AlertDialog extends BaseDialogFragment {

    /**
     * Optional and held on the instance rather than in the arguments; when null, the button always
     * closes the dialog.
     */
    private ConfirmListener listener;

    public interface ConfirmListener {

        /**
         * 确定回调。
         *
         * @return 是否关闭弹窗
         */
        boolean onConfirm();

    }

    /**
     * Uses the btn_sure string resource as the button label and passes no listener, so a press
     * just closes the dialog.
     */
    public static void show(Activity activity, String title, String context) {

        String btnStr = activity.getResources().getString(R.string.btn_sure);
        show(activity, title, context, btnStr, null);

    }

    /**
     * Same default label as the overload above, but the listener decides whether a press closes
     * the dialog.
     */
    public static void show(Activity activity, String title, String context, ConfirmListener listener) {

        String btnStr = activity.getResources().getString(R.string.btn_sure);
        show(activity, title, context, btnStr, listener);

    }

    /**
     * Both other overloads end here; the keys "title", "context" and "btnStr" must match the keys
     * initView reads.
     */
    public static void show(Activity activity, String title, String context, String btnStr, ConfirmListener listener) {

        AlertDialog dialog = new AlertDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        args.putString("btnStr", btnStr);
        dialog.listener = listener;

        dialog.setArguments(args);
        dialog.show(activity, dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.alert_dialog;
    }

    @Override
    protected void initView(View rootView) {

        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        }

        findView(R.id.alert_btn).setOnClickListener(this); // 按钮

        // An empty or null title hides alert_title and shows the separate alert_title2 view in its
        // place.
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            findTextView(R.id.alert_title).setVisibility(View.GONE);
            findTextView(R.id.alert_title2).setVisibility(View.VISIBLE);
        } else {
            findTextView(R.id.alert_title).setText(getArguments().getString("title")); // 标题
        }

        findTextView(R.id.alert_context).setText(getArguments().getString("context")); // 内容
        findButton(R.id.alert_btn).setText(getArguments().getString("btnStr")); // 按钮

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_btn: {
                // A listener that returns false keeps the dialog on screen; only a true result
                // closes it.
                if (listener != null) {
                    if (listener.onConfirm()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            }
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
