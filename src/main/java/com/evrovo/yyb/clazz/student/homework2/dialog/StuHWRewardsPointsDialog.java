/*
 * Shows a centered notice of points earned: a "+N" amount line, an explanation rendered from HTML,
 * and a button that only dismisses. showDialog stores the amount, the explanation and an optional
 * button label in the arguments, and initViewsAndEvents reads them back when the views are built.
 */
package com.evrovo.yyb.clazz.student.homework2.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class StuHWRewardsPointsDialog extends BaseDialogFragment {

    public static StuHWRewardsPointsDialog showDialog(Activity activity, int addPointsNum, String explain, String btnText) {
        StuHWRewardsPointsDialog dialog = new StuHWRewardsPointsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("ADD_POINTS_NUM", addPointsNum);
        bundle.putString("ADD_POINTS_EXPLAIN", explain);
        bundle.putString("BTN_TEXT", btnText);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_stu_hw_rewards_points;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.Translucent_NoTitle_Dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.CENTER;
            window.setAttributes(wl);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Width is the screen width minus 80dp; height follows the content.
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity) - Utils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogFadeAnim;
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

    @SuppressLint("DefaultLocale")
    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();

        // All view setup is wrapped so any failure is logged, and the dialog stays up with
        // whatever was set before it.
        try {
            // Missing arguments give 0 points, so the line reads "+0" with the suffix.
            final int rewardsPoints = getArguments() != null ? getArguments().getInt("ADD_POINTS_NUM") : 0;
            final String btnText = getArguments() != null ? getArguments().getString("BTN_TEXT"):null;
            // The amount is formatted with %d and a fixed suffix; for example, 5 becomes "+5"
            // followed by that suffix.
            TextViewUtils.setText((TextView) view.findViewById(R.id.add_rewards_points_tv), String.format("+%d积分", rewardsPoints));
            TextViewUtils.setTextFromHtml((TextView) view.findViewById(R.id.rewards_points_explain_tv),
                    getArguments() != null ? getArguments().getString("ADD_POINTS_EXPLAIN") : "");

            TextView confirmTV = view.findViewById(R.id.confirm_tv);
            // A null or empty label keeps the button text from the layout.
            if (!TextUtils.isEmpty(btnText)) {
                confirmTV.setText(btnText);
            }
            confirmTV.setOnClickListener(v -> dismiss());
        } catch (Throwable e) {
            LogUtils.e(e);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }
}
