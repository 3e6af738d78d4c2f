/*
 * Shows a read-report dialog that plays an SVGA animation once and has a back button. showDialog
 * stores only the listener, so no arguments Bundle is involved. Pressing back notifies the
 * listener and then always closes the dialog, whatever the listener returns.
 */
package com.evrovo.yyb.picturebook.dialog;

import android.app.Activity;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.SVGAUtils;
import com.evrovo.yyb.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * desc   : 点读绘读动画
 */

public class PictureBookReadReportDialog extends BaseDialogFragment {

    /**
     * May be null, and then the back button just closes the dialog.
     */
    private OnReadReportListener mReadReportListener;

    public static PictureBookReadReportDialog showDialog(Activity activity, OnReadReportListener listener) {
        PictureBookReadReportDialog dialog = new PictureBookReadReportDialog();
        dialog.mReadReportListener = listener;
        dialog.showDialog(activity, dialog);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_picturebook_read_report;
    }

    @Override
    protected void initViewsAndEvents(View instanceStateView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }

        SVGAImageView flowerSvgaImageView = instanceStateView.findViewById(R.id.svga_iv);
        // A loop count of 1 makes the SVGA animation play a single time instead of repeating.
        flowerSvgaImageView.setLoops(1);
        // Loads the named .svga asset through SVGAUtils into the view found above, with null as
        // the last argument.
        SVGAUtils.playSvga(getContext(), flowerSvgaImageView, "pb_ydhdj_read_report.svga", null);

        instanceStateView.findViewById(R.id.back_tv).setOnClickListener(v -> {
            if (mReadReportListener != null) {
                // The boolean result is ignored here, so unlike the other dialogs the listener
                // cannot keep this one open.
                mReadReportListener.onClickBackBtn();
            }
            closeDialog();
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    /** -------------------------------------------------------懒加载回调--------------------------------------------------------------- **/
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    /**
     * The return value is not consulted by this dialog, because closeDialog runs after the call
     * regardless.
     */
    public interface OnReadReportListener {
        /**
         * 点击关闭按钮监听
         */
        boolean onClickBackBtn();
    }
}
