/*
 * Shows a confirmation dialog with either two buttons or one. showDialog stores the title, a
 * CharSequence message, three button labels and the showleft flag in the arguments, and keeps the
 * listener in a field. initViewsAndEvents looks up the views, switches to one-button mode when
 * showleft is false, and recolours the title and buttons for the teacher app. onClick sends each
 * button to the listener, whose boolean result decides whether the dialog closes.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;

/**
 * 消息通知dialog
 */

public class BindHintDialog extends BaseDialogFragment {

    private TextView confirmTitle;
    private TextView confirmContext;
    private Button confirmLeftBtn;
    private Button confirmRightBtn;
    private LinearLayout llSuccessBg;
    /**
     * Visible only in one-button mode, inside llSuccessBg.
     */
    private Button successBtn;//单按钮模式下的按钮
    private RelativeLayout rlTwoBtnBg;//左右两个按钮的父布局

    /**
     * Every method returns whether the dialog should close. Returning false keeps it open after
     * the tap.
     */
    public interface OnConfirmListener {
        /**
         * 左边按钮
         *
         * @return 是否关闭dialog 默认关闭
         */
        boolean doLeftBtn();

        /**
         * 右边按钮
         *
         * @return 是否关闭dialog 默认关闭
         */
        boolean doRightBtn();
    }

    /**
     * Optional. When it is null, every button simply closes the dialog.
     */
    private OnConfirmListener onConfirmListener;

    //自定义显示dialog方法 依次为 标题 内容 左右按钮 单按钮文字 是否显示左边
    public static void showDialog(Activity mActivity, String confirmTitle, CharSequence confirmContext, String leftBtn, String rightBtn, String successBtn, boolean isShowLeft, OnConfirmListener onConfirmListener) {
        // The message is stored with putCharSequence, so styled text such as spans reaches
        // confirmContext intact.
        BindHintDialog dialog = new BindHintDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", confirmTitle);
        bundle.putCharSequence("context", confirmContext);
        bundle.putString("leftbtn", leftBtn);
        bundle.putString("rightbtn", rightBtn);
        bundle.putBoolean("showleft", isShowLeft);
        bundle.putString("successbtn", successBtn);
        dialog.onConfirmListener = onConfirmListener;
        dialog.setArguments(bundle);
        dialog.showDialog(mActivity, dialog);
    }

    protected void initViewsAndEvents(View view) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }


        confirmTitle = getTextView(R.id.confirm_title);
        confirmContext = getTextView(R.id.confirm_context);
        confirmLeftBtn = getButton(R.id.confirm_left_btn);
        confirmRightBtn = getButton(R.id.confirm_right_btn);
        llSuccessBg = getLinearLayout(R.id.ll_success_bg);
        rlTwoBtnBg = view.findViewById(R.id.rl_two_btn_bg);
        successBtn = getButton(R.id.success_btn);
        // All three buttons get this fragment as listener in both modes. Hidden buttons simply
        // cannot be tapped.
        successBtn.setOnClickListener(this);
        confirmLeftBtn.setOnClickListener(this);
        confirmRightBtn.setOnClickListener(this);

        //显示标题
        if (TextUtils.isEmpty(getArguments().getString("title"))) {
            confirmTitle.setVisibility(View.GONE);
            // A second title view, confirm_title2, is made visible in place of the empty first
            // one.
            getTextView(R.id.confirm_title2).setVisibility(View.VISIBLE);
        } else {
            confirmTitle.setText(getArguments().getString("title"));
        }

        //老师端和学生端的颜色不一样
        if (GloableParams.isIsTeacherApp()) {
            // The teacher-app colours go only on the title, the right button and the single
            // button. The left button keeps its layout style.
            confirmTitle.setTextColor(getResources().getColor(R.color.tchColorPrimary));
            confirmRightBtn.setBackgroundResource(R.drawable.btn_tch_main_15dp_round);
            successBtn.setBackgroundResource(R.drawable.btn_tch_main_15dp_round);
        }

        //不显示左边按钮时只显示一个按钮
        if (!getArguments().getBoolean("showleft", true)) {
            // showDialog always stores showleft, so the true default matters only for a bundle
            // without that key. In one-button mode the left and right labels below are still set
            // on the hidden buttons.
            rlTwoBtnBg.setVisibility(View.GONE);
            llSuccessBg.setVisibility(View.VISIBLE);
            successBtn.setText(getArguments().getString("successbtn"));
        }


        // Set after the mode switch. The message is shown the same way in both modes.
        confirmContext.setText(getArguments().getCharSequence("context"));

        confirmLeftBtn.setText(getArguments().getString("leftbtn"));
        confirmRightBtn.setText(getArguments().getString("rightbtn"));
    }

    protected void onFirstUserVisible() {

    }

    protected void onUserVisible() {

    }

    protected void onUserInvisible() {

    }

    protected int getContentViewLayoutID() {
        return R.layout.bind_hint_dialog;
    }

    protected void detoryViewAndThing() {

    }

    /**
     * The three branches share one pattern. With a listener, its return value decides closing.
     * Without one, the tap always closes.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.confirm_left_btn) {
            if (onConfirmListener != null) {
                if (onConfirmListener.doLeftBtn()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }

        } else if (i == R.id.confirm_right_btn) {
            if (onConfirmListener != null) {
                if (onConfirmListener.doRightBtn()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }

        } else if (i == R.id.success_btn) {//当只有一个按钮的时候
            if (onConfirmListener != null) {
                // The single button reuses doLeftBtn, so the listener cannot tell it apart from
                // the left button of the two-button mode.
                if (onConfirmListener.doLeftBtn()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }

        }
    }
}
