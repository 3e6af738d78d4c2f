/*
 * Shows a centered dialog holding a single rules image and a confirm view that dismisses it. The
 * image depends on the "fromType" argument: "homework" selects the homework version, and any other
 * value selects the default. The static showDialog builds the fragment, puts fromType into a
 * Bundle and hands the fragment to the base class's showDialog. When the view is built,
 * initViewsAndEvents reads that argument back, sets the image and wires the confirm view.
 */
package com.evrovo.book.newspeechassessment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;

public class SpeechStarRatingRulesDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_speech_star_rating_rules;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog uses the ChooseDialog style, and its window gravity is set to center so it
        // sits mid-screen. The guard skips the layout change if no window is available yet.
        Dialog dialog = new Dialog(mActivity, R.style.ChooseDialog);

        Window window = dialog.getWindow();

        if (null != window) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.CENTER;
            window.setAttributes(lp);
        }
        return dialog;
    }

    @Override
    public boolean isCancelable() {
        // Reports false to anyone asking whether the dialog can be cancelled, so closing it is
        // left to the confirm view handled in onClick.
        return false;
    }

    /**
     * 重写方法，设置弹窗width
     */
    @Override
    public void setDialogWidth() {

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is 80% of the screen, truncated to int (for example 1080 px gives 864 px), and
            // height wraps the image. Nothing changes if there is no dialog or no window.
            dialog.getWindow().setLayout((int) (Utils.getScreenWidth(mActivity) * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }

    }

    @Override
    protected void initViewsAndEvents(View view) {

        setBackgroundTranslucent();

        // If there are no arguments, fromType stays "". If the key is missing, getString gives
        // null. Because the comparison is written as "homework".equals(...), both cases safely
        // fall through to the default image.
        String fromType = "";

        if (getArguments() != null) {
            fromType = getArguments().getString("fromType");
        }

        ImageView contentIv = view.findViewById(R.id.content_iv);

        if ("homework".equals(fromType)) {
            contentIv.setImageResource(R.mipmap.hw_star_rating_rules);
        } else {
            contentIv.setImageResource(R.mipmap.star_rating_rules);
        }

        View confirmTv = view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        // The base class handles the click first, and only then is the confirm id checked.
        super.onClick(v);

        if (v.getId() == R.id.confirm_tv) {
            dismiss();
        }

    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void detoryViewAndThing() {
    }

    public static SpeechStarRatingRulesDialog showDialog(Activity activity, String fromType) {

        SpeechStarRatingRulesDialog dialog = new SpeechStarRatingRulesDialog();

        Bundle bundle = new Bundle();
        bundle.putString("fromType", fromType);

        // The arguments are attached right after the show call. initViewsAndEvents reads them when
        // the view is created, so fromType must be set by that point.
        dialog.showDialog(activity, dialog);
        dialog.setArguments(bundle);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

}
