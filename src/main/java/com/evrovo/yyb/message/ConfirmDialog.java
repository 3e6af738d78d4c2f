/*
 * Shows a two-button confirmation dialog with a title, a message and left and right buttons. The
 * show overloads store the texts in the arguments Bundle and attach an optional
 * ButtonClickListener to the instance. initView looks up the views, wires both buttons to onClick
 * and fills them from the arguments. Each button either asks its own listener callback whether to
 * close or, with no listener, closes at once.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;

public class ConfirmDialog extends BaseDialogFragment {

    /**
     * Looked up in initView, so these are null until the view has been created.
     */
    private TextView titleView, contextView;

    private Button leftButton, rightButton;

    /**
     * Optional; when null, either button simply closes the dialog.
     */
    private ButtonClickListener listener;

    public interface ButtonClickListener {
        /**
         * 左按钮点击。
         *
         * @return 是否关闭弹窗
         */
        boolean onLeftClick();

        /**
         * 右按钮点击。
         *
         * @return 是否关闭弹窗
         */
        boolean onRightClick();
    }

    /**
     * Defaults the left label to the btn_cancel string and the right label to btn_sure.
     */
    public static void show(Activity activity, String title, String context, ButtonClickListener listener) {

        String leftBtn = activity.getResources().getString(R.string.btn_cancel);
        String rightBtn = activity.getResources().getString(R.string.btn_sure);

        show(activity, title, context, leftBtn, rightBtn, listener);

    }

    /**
     * The keys "leftbtn" and "rightbtn" are lowercase here and must match initView exactly,
     * because Bundle keys are case-sensitive.
     */
    public static void show(Activity activity, String title, String context, String leftBtn, String rightBtn, ButtonClickListener listener) {

        ConfirmDialog dialog = new ConfirmDialog();

        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("context", context);
        args.putString("leftbtn", leftBtn);
        args.putString("rightbtn", rightBtn);
        dialog.listener = listener;

        dialog.setArguments(args);
        dialog.show(activity, dialog);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.confirm_dialog;
    }

    @Override
    protected void initView(View rootView) {

        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);

        titleView = findTextView(R.id.confirm_title);
        contextView = findTextView(R.id.confirm_context);
        leftButton = findButton(R.id.confirm_left_btn);
        rightButton = findButton(R.id.confirm_right_btn);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        // An empty or null title hides confirm_title and shows the confirm_title2 view instead.
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            titleView.setVisibility(View.GONE);
            findTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
        } else {
            titleView.setText(getArguments().getString("title"));
        }

        contextView.setText(getArguments().getString("context"));
        leftButton.setText(getArguments().getString("leftbtn"));
        rightButton.setText(getArguments().getString("rightbtn"));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Left and right follow the same rule: with a listener, the dialog closes only when
            // that button's callback returns true; without one, it closes on any press.
            case R.id.confirm_left_btn: {
                if (listener != null) {
                    if (listener.onLeftClick()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
                break;
            }
            case R.id.confirm_right_btn: {
                if (listener != null) {
                    if (listener.onRightClick()) {
                        closeDialog();
                    }
                } else {
                    closeDialog();
                }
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
