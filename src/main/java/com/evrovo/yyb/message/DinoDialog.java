/*
 * Message dialog with a smiling or crying dinosaur background. showDialog packs the text, optional
 * subtitle, button label, icon resource and mood into the arguments, keeps the listener in a field
 * and shows the fragment. initViewsAndEvents reads these values back and changes a view only when
 * its value is present, so empty values keep the layout's defaults. The close icon dismisses
 * directly. The confirm button dismisses when there is no listener or when the listener returns
 * true.
 */
package com.evrovo.yyb.message;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;

/**
 * 小恐龙开心/大哭Dialog
 */

public class DinoDialog extends BaseDialogFragment {

    private onDinoDialogListener mOnDinoDialogListener;

    /**
     * Pass -1 as resId to show no icon. content_sub may be null or empty to keep the subtitle
     * hidden.
     */
    public static void showDialog(Activity activity, String content, @Nullable String content_sub, DinoType dinoType, String btnStr, int resId, onDinoDialogListener dinoDialogListener) {
        DinoDialog dialog = new DinoDialog();
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("sub", content_sub);
        args.putString("btnContent", btnStr);
        args.putInt("resId",resId);
        args.putSerializable("dinoType", dinoType);
        dialog.setArguments(args);
        dialog.mOnDinoDialogListener = dinoDialogListener;
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dino;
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
    protected void initViewsAndEvents(View rootView) {
        setBackgroundTranslucent();

        RelativeLayout filter = (RelativeLayout) $(R.id.filter);
        getImageView(R.id.iv_delete).setOnClickListener(this);
        Button btnSure = getButton(R.id.btn_sure);
        btnSure.setOnClickListener(this);

        DinoType dinoType = (DinoType) getArguments().getSerializable("dinoType");
        // Any value other than eCry, including a missing one, gets the smile background.
        if (dinoType == DinoType.eCry)
            filter.setBackgroundResource(R.drawable.dino_cry_bg);
        else
            filter.setBackgroundResource(R.drawable.dino_smile_bg);

        String btnStr = getArguments().getString("btnContent");
        // An empty or null label keeps the button text from the layout.
        if (!TextUtils.isEmpty(btnStr)) {
            btnSure.setText(btnStr);
        }

        String content = getArguments().getString("content");
        getTextView(R.id.tv_content).setText(content);
        String sub = getArguments().getString("sub");
        // The subtitle view is made visible only when text is given; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(sub)) {
            TextView tvSub = getTextView(R.id.tv_sub);
            tvSub.setVisibility(View.VISIBLE);
            tvSub.setText(sub);
        }
        ImageView imageView = getImageView(R.id.iv_icon);
        // -1 is both the default when no key is stored and the value that means no icon. Any other
        // id becomes the icon's background and makes the icon visible.
        int resId = getArguments().getInt("resId", -1);
        if (resId != -1) {
            imageView.setBackgroundResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public enum DinoType {
        eSmile, eCry
    }

    /**
     * Return true to close the dialog, or false to keep it open.
     */
    public interface onDinoDialogListener {
        boolean onBtnSureClick();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            closeDialog();
        } else if (v.getId() == R.id.btn_sure) {
            // Without a listener the confirm button behaves like the close icon.
            if (mOnDinoDialogListener != null) {
                if (mOnDinoDialogListener.onBtnSureClick()) {
                    closeDialog();
                }
            } else {
                closeDialog();
            }
        }
    }
}
