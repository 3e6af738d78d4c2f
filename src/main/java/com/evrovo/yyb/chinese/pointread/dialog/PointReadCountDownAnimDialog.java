/*
 * Plays a one-shot SVGA countdown animation over the full screen, then closes and notifies the
 * listener. showDialog stores the animation source in the arguments and sets the user-visible
 * hint. initViewsAndEvents reads the source and limits playback to one loop, and playback starts
 * in onFirstUserVisible through PointReadPresenter.playSvga. The isFinished flag keeps completion
 * from being reported twice for one playback.
 */
package com.evrovo.yyb.chinese.pointread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.chinese.pointread.presenter.PointReadPresenter;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * 点读学说倒计时动画
 */
public class PointReadCountDownAnimDialog extends BaseDialogFragment {
    private OnCountDownAnimListener mListener;
    private SVGAImageView mSVGAIV;
    private String mSource;

    public static void showDialog(Activity activity, String source, OnCountDownAnimListener activityListener) {
        PointReadCountDownAnimDialog commonDialog = new PointReadCountDownAnimDialog();
        Bundle bundle = new Bundle();
        bundle.putString("source", source); //动画SVGA地址
        commonDialog.setArguments(bundle);
        commonDialog.mListener = activityListener;
        commonDialog.showDialog(activity, commonDialog);
        // Marks the fragment visible right after showing it; playback itself begins in
        // onFirstUserVisible, not here.
        commonDialog.setUserVisibleHint(true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_chinese_pr_countdown_anim;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        mSource = getArguments().getString("source");

        mSVGAIV = rootView.findViewById(R.id.svga_play);
        // A single loop makes onFinished end the countdown instead of letting it repeat.
        mSVGAIV.setLoops(1);
        // With no source the dialog closes at once, and the listener still gets onAnimComplete so
        // the caller's flow continues.
        if (TextUtils.isEmpty(mSource)) { //缺少资源直接关闭
            dismiss();
            if (mListener != null)
                mListener.onAnimComplete();
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Covers the full screen width and height.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity), Utils.getScreenHeight(mActivity));
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Stops the animation when the views are torn down so playback does not outlive the
        // dialog.
        if (mSVGAIV != null)
            mSVGAIV.stopAnimation();
    }

    public interface OnCountDownAnimListener {
        void onAnimComplete();
    }

    /**
     * Reset in onFirstUserVisible and set on the first onFinished, so the listener hears at most
     * one completion per playback start.
     */
    private boolean isFinished = false;

    @Override
    protected void onFirstUserVisible() {
        isFinished = false;
        PointReadPresenter.playSvga(getContext(), mSVGAIV, mSource, new SVGACallback() {

            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                if (isFinished) {
                    return;
                }
                isFinished = true;
                // Closes only when isDelete is not set, and the listener is notified in either
                // case.
                if (!isDelete)
                    closeDialog();
                //播放完毕
                if (mListener != null)
                    mListener.onAnimComplete();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int currentFrame, double percentage) {
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

}
