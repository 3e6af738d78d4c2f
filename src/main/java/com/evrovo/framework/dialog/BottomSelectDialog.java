/*
 * Shows a bottom-anchored dialog with three check boxes for audio, image and video. Each box
 * starts checked or unchecked from the flags passed to showDialog. The flags travel through the
 * fragment arguments and are read back in initViewsAndEvents, where tapping a row toggles its box.
 * The confirm button hands the three states to the listener and closes only when it returns true,
 * while cancel closes first and then notifies. onCreateDialog pins the window to the bottom edge
 * and setDialogWidth stretches it to the screen width.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.evrovo.framework.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

/**
 * 选择资源类型(音频/图片/视频)的底部Dialog
 */
public class BottomSelectDialog extends BaseDialogFragment {
    /**
     * Holds the value last passed to isCancelable(boolean), which also forwards it to
     * setCancelable.
     */
    private boolean isCancelable = true;

    /**
     * The keys isMp3, isMp4 and isImage must match the names initViewsAndEvents reads, so renaming
     * one here means renaming it there. The listener goes straight into a field rather than the
     * bundle.
     */
    public static BottomSelectDialog showDialog(Activity acticity, boolean isMp3, boolean isMp4, boolean isImage, OnAssignModuleUnitListener onAssignModuleUnitListener) {
        BottomSelectDialog fragmentTransection = new BottomSelectDialog();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMp3", isMp3);
        bundle.putBoolean("isMp4", isMp4);
        bundle.putBoolean("isImage", isImage);
        fragmentTransection.onAssignModuleUnitListener = onAssignModuleUnitListener;
        fragmentTransection.showDialog(acticity, fragmentTransection);
        fragmentTransection.setArguments(bundle);
        fragmentTransection.setUserVisibleHint(true);
        return fragmentTransection;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.list_radio_select_dialog;
    }

    /**
     * Updates the field and also the framework cancelable flag, so dismissal by back press or an
     * outside touch follows the argument.
     */
    public void isCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
        setCancelable(isCancelable);
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // Clears the window background so only the layout's own drawable shows. The null check
        // covers a dialog without a window.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        setBackgroundTranslucent();

        getTextView(R.id.tv_cancel).setOnClickListener(this);
        $(R.id.botton_btn).setOnClickListener(this);
        boolean isMp3 = getArguments().getBoolean("isMp3");
        boolean isMp4 = getArguments().getBoolean("isMp4");
        boolean isImage = getArguments().getBoolean("isImage");
        cbAudio = (CheckBox) $(R.id.cb_audio);
        cbAudio.setChecked(isMp3);
        cbImage = (CheckBox) $(R.id.cb_image);
        cbImage.setChecked(isImage);
        cbVideo = (CheckBox) $(R.id.cb_video);
        cbVideo.setChecked(isMp4);
        // Tapping anywhere on a row flips its check box, so the whole row acts as the toggle.
        view.findViewById(R.id.ll_audio).setOnClickListener(v -> cbAudio.setChecked(!cbAudio.isChecked()));
        view.findViewById(R.id.ll_image).setOnClickListener(v -> cbImage.setChecked(!cbImage.isChecked()));
        view.findViewById(R.id.ll_video).setOnClickListener(v -> cbVideo.setChecked(!cbVideo.isChecked()));
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Reports false to callers of this accessor, whatever isCancelable(boolean) last set.
     */
    @Override
    public boolean isCancelable() {
        return false;
    }

    private CheckBox cbAudio, cbImage, cbVideo;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.botton_btn) { // 点击底部确定选择
            if (onAssignModuleUnitListener != null) { // 处理业务
                // The listener's parameters run audio, image, video, which matches the order of
                // the boxes passed here. A false return leaves the dialog open with its current
                // selections.
                if (onAssignModuleUnitListener.rightBtnClick(cbAudio.isChecked(), cbImage.isChecked(), cbVideo.isChecked())) {
                    closeDialog();
                }

            } else { // 不处理业务
                closeDialog();
            }

        } else if (view.getId() == R.id.tv_cancel) { // 点击取消关闭
            if (onAssignModuleUnitListener != null) {
                // Cancel closes before calling leftBtnClick and ignores its boolean result, so the
                // listener cannot keep the dialog open from here.
                closeDialog();
                onAssignModuleUnitListener.leftBtnClick();
            } else {
                closeDialog(); // 不处理业务
            }
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /**
     * Package-private so the static factory can assign it. Because it is not in the arguments, a
     * fragment recreated by the system has no listener, and both buttons then just close.
     */
    OnAssignModuleUnitListener onAssignModuleUnitListener;

    public interface OnAssignModuleUnitListener {
        boolean leftBtnClick();

        boolean rightBtnClick(boolean isMp3, boolean isImage, boolean isMp4);
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The BottomDialog style supplies the theme, and gravity BOTTOM then anchors the window at
        // the lower edge of the screen.
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //获得dialog的window窗口
        Window window = dialog.getWindow();
        if (window != null) {
            //获得window窗口的属性
            WindowManager.LayoutParams lp = window.getAttributes();
            //将属性设置给窗口
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        return dialog;
    }

    //设置宽度为屏宽
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // Width is the full screen width from Utils and height wraps the content, so the sheet
            // spans edge to edge.
            window.setLayout(Utils.getScreenWidth(mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

}
