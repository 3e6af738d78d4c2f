/*
 * Shows a purchase prompt whose text comes in through arguments and reports a confirm tap back to
 * the caller. showDialog puts the content and type in the Bundle and keeps the listener in a
 * field; initViewsAndEvents then reads them back. With type "0" the video button and the regular
 * button row are hidden, and a membership button takes their place. onClick routes each control:
 * the play icon opens a video page, cancel dismisses, and buy or membership call the listener and
 * dismiss.
 */
package com.evrovo.yyb.base;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class ConfirmBuyBookDialog extends BaseDialogFragment {

    private OnClickListener onClickListener;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.confirm_buy_book_dialog;
    }

    /**
     * 显示对话框
     *
     * @param activity
     * @param contentStr
     * @param type       "0" 时隐藏视频和按钮栏，显示会员按钮
     * @return
     */
    public static ConfirmBuyBookDialog showDialog(Activity activity, String contentStr, String type, OnClickListener onClickListener) {
        ConfirmBuyBookDialog tipDialog = new ConfirmBuyBookDialog();
        Bundle args = new Bundle();
        args.putString("content", contentStr);
        args.putString("type", type);
        // The listener is held in a plain field rather than in the arguments Bundle, which can
        // only carry parcelable data.
        tipDialog.onClickListener = onClickListener;
        tipDialog.setArguments(args);
        tipDialog.showDialog(activity, tipDialog);
        tipDialog.setUserVisibleHint(true);
        return tipDialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();
        setCancelable(true);
        String content = getArguments().getString("content");
        String type = getArguments().getString("type");
        ImageView playBtn = getImageView(R.id.iv_play);
        // The play button is hidden in this branch, but its click listener is still attached
        // below; that is harmless because a GONE view receives no taps.
        if ("0".equals(type)) {
            playBtn.setVisibility(View.GONE);
            getLinearLayout(R.id.btn_box).setVisibility(View.GONE);
            Button readVipCommitBuy = getButton(R.id.btn_open_vip);
            // When GloableParams.isPurePtMember() is true the label offers renewal, otherwise
            // purchase; both labels lead to the same listener call.
            readVipCommitBuy.setText(GloableParams.isPurePtMember() ? "续费会员" : "购买会员");
            readVipCommitBuy.setVisibility(View.VISIBLE);
            readVipCommitBuy.setOnClickListener(this);
        }
        playBtn.setOnClickListener(this);
        getTextView(R.id.tv_content).setText(content);
        getButton(R.id.btn_cancel).setOnClickListener(this);
        getButton(R.id.btn_buy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                String url = "http://oss.eyyb.vip/other/renjiaodiandu.mp4";
                // The AiZhi variant plays its own video file instead of the default one.
                if (GloableParams.isAiZhi()) {
                    url = "http://oss.eyyb.vip/other/renjiaodiandu_a.mp4";
                }
                startActivity(VideoPlayActivity.newIntent(mActivity, "", url));
                break;
            case R.id.btn_cancel:
                this.dismiss();
                break;
            case R.id.btn_buy:
            case R.id.btn_open_vip:
                // 点击确定
                if (onClickListener != null) {
                    onClickListener.btnClick();
                    this.dismiss();
                }
                break;
        }
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The width is a fixed 330 design units scaled by FitUtils.getRealSize, and the height
            // wraps the content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(330), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }


    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }


    public interface OnClickListener {

        void btnClick();

    }

}
