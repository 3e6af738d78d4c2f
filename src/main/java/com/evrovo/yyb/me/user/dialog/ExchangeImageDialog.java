/*
 * Shows an image with its name and point cost in a dialog. The button's text, colour and action
 * depend on the status and level strings passed in. The static factories pack these strings into
 * the fragment's arguments, and initViewsAndEvents reads them back to choose one of three display
 * states. In the two states that allow action, pressing the button calls
 * OnExchangeListener.exChange and then closes the dialog.
 */
package com.evrovo.yyb.me.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class ExchangeImageDialog extends BaseDialogFragment {

    /**
     * Kept as a field so clickBtn can restyle the button and attach its listener.
     */
    private Button btnExchange;
    /**
     * Set only by the seven-argument factory; it is null when the other overload is used.
     */
    private OnExchangeListener onExchangeListener;
    /**
     * Copied from the arguments in initViewsAndEvents, then read by clickBtn to pick the button
     * colour.
     */
    private String level;

    /**
     * The listener is assigned straight to the instance rather than stored in the bundle, so it is
     * not part of the fragment's arguments.
     */
    public static ExchangeImageDialog showDialog(Activity activity, String photo, String name, String point, String status, String level, OnExchangeListener onExchangeListener) {
        ExchangeImageDialog showDialog = new ExchangeImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("photo", photo);
        bundle.putString("name", name);
        bundle.putString("point", point);
        bundle.putString("status", status);
        bundle.putString("level", level);
        showDialog.onExchangeListener = onExchangeListener;
        showDialog.showDialog(activity, showDialog);
        showDialog.setArguments(bundle);
        showDialog.setUserVisibleHint(true);
        return showDialog;
    }

    /**
     * Same as the other factory but with no listener, so the status text and button colour still
     * show but pressing the button does nothing.
     */
    public static ExchangeImageDialog showDialog(Activity activity, String photo, String name, String point, String status, String level) {
        ExchangeImageDialog showDialog = new ExchangeImageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("photo", photo);
        bundle.putString("name", name);
        bundle.putString("point", point);
        bundle.putString("status", status);
        bundle.putString("level", level);
        showDialog.showDialog(activity, showDialog);
        showDialog.setArguments(bundle);
        showDialog.setUserVisibleHint(true);
        return showDialog;
    }

    /**
     * The width is FitUtils.getRealSize(250) and the height wraps the content; skipped if the
     * dialog has no window.
     */
    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(FitUtils.getRealSize(250), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.exchange_image_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        getImageView(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // All five values come from the arguments, so getArguments must be non-null by the time
        // the views are initialised.
        String photo = getArguments().getString("photo");
        String name = getArguments().getString("name");
        String point = getArguments().getString("point");
        String status = getArguments().getString("status");
        level = getArguments().getString("level");
        ImageLoaderUtil.getUserBitmap(mActivity, getImageView(R.id.iv_user_image), photo);
        FitUtils.setWidthAndHeight(getImageView(R.id.iv_user_image), 100, 100);
        getTextView(R.id.tv_image_name).setText(name);
        btnExchange = getButton(R.id.btn_exchange);
        // Status "1" shows the cost, for example point "100" becomes "100积分", and enables the
        // button. Status "2" shows "已兑换" and also enables the button. Any other status, including
        // null, shows "正在使用" with a gray button and no click listener.
        if ("1".equals(status)) {
            getTextView(R.id.tv_point).setText(point + "积分");
            btnExchange.setText("兑换并使用");
            clickBtn();
        } else if ("2".equals(status)) {
            getTextView(R.id.tv_point).setText("已兑换");
            btnExchange.setText("使用头像");
            clickBtn();
        } else {
            getTextView(R.id.tv_point).setText("已兑换");
            btnExchange.setText("正在使用");
            btnExchange.setBackgroundResource(R.drawable.btn_gray_round);
        }
    }

    /**
     * Level "2" gives a yellow button and level "3" a purple one; any other level keeps the
     * layout's background.
     */
    private void clickBtn() {
        if ("2".equals(level)) {
            btnExchange.setBackgroundResource(R.drawable.btn_yellow_round2);
        } else if ("3".equals(level)) {
            btnExchange.setBackgroundResource(R.drawable.btn_purple_round);
        }
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss sits inside the null check, so without a listener the press is ignored
                // and the dialog stays open.
                if (onExchangeListener != null) {
                    onExchangeListener.exChange();
                    dismiss();
                }
            }
        });
    }

    /**
     * Callback the host supplies to act when the exchange button is pressed; takes no arguments,
     * so the host must already know which item the dialog was shown for.
     */
    public interface OnExchangeListener {
        void exChange();
    }

}
