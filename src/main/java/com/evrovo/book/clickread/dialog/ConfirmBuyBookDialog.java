/*
 * Shows a purchase prompt with a text, a play image, cancel and buy buttons, or for type "0" only
 * a membership button. showDialog puts the text and type into the fragment arguments, keeps the
 * listener in a field and shows the dialog; initViewsAndEvents reads them back and routes clicks
 * to onClick. The listener is not in the arguments, so a fragment recreated by the system has none
 * and its buy buttons do nothing.
 */
package com.evrovo.book.clickread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;

public class ConfirmBuyBookDialog extends BaseDialogFragment {

    /**
     * Returns the shown dialog so the caller can later check isShowing or dismiss it.
     */
    public static ConfirmBuyBookDialog showDialog(Activity mContext, String content, String type, OnClickListener onClickListener) {
        ConfirmBuyBookDialog dialog = new ConfirmBuyBookDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        bundle.putString("type", type);
        dialog.onClickListener = onClickListener;
        dialog.setArguments(bundle);
        dialog.showDialog(mContext, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.confirm_buy_book_dialog;
    }

    @Override
    protected void initViewsAndEvents(View contentView) {
        setBackgroundTranslucent();
        setCancelable(true);
        String info = getArguments() != null ? getArguments().getString("content") : "";
        String type = getArguments() != null ? getArguments().getString("type") : "";
        ImageView imageView = getImageView(R.id.iv_play);
        if ("0".equals(type)) {
            //type 为 0 时只显示会员按钮
            imageView.setVisibility(View.GONE);
            getLinearLayout(R.id.btn_box).setVisibility(View.GONE);
            Button btn = getButton(R.id.btn_open_vip);
            btn.setText(GloableParams.isPurePtMember() ? "续费会员" : "购买会员");
            btn.setVisibility(View.VISIBLE);
            btn.setOnClickListener(this);
        }
        imageView.setOnClickListener(this);
        getTextView(R.id.tv_content).setText(info);
        getButton(R.id.btn_cancel).setOnClickListener(this);
        getButton(R.id.btn_buy).setOnClickListener(this);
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
    protected void detoryViewAndThing() {

    }

    private OnClickListener onClickListener;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_cancel) {
            dismiss();
        } else if (id == R.id.btn_buy || id == R.id.btn_open_vip) {
            if (onClickListener != null) {
                onClickListener.btnClick();
                dismiss();
            }
        } else if (id == R.id.iv_play) {
            // Picks one of two fixed video addresses by GloableParams.isAiZhi and plays it in
            // VideoPlayActivity without closing the dialog.
            String veidoPath;
            if (GloableParams.isAiZhi()) {
                veidoPath = "http://media.example/other/renjiaodiandu_a.mp4";
            } else {
                veidoPath = "http://media.example/other/renjiaodiandu.mp4";
            }
            startActivity(VideoPlayActivity.newIntent(mActivity, "", "", veidoPath, false));
        }
    }


    /**
     * False before the dialog is created and after it is dismissed.
     */
    public boolean isShowing() {
        return (getDialog() != null && getDialog().isShowing());
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is 330 scaled through FitUtils.getRealSize and height wraps the content;
            // skipped while the window does not exist.
            dialog.getWindow().setLayout(FitUtils.getRealSize(330), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnClickListener {
        void btnClick();
    }
}
