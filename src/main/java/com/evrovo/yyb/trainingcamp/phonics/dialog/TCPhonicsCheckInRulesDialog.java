/*
 * Shows a bottom sheet with check-in rules rendered from HTML and a line saying how long the camp
 * can be studied. The static showDialog packs the rules text, end time and pay mode into
 * arguments, and initViewsAndEvents reads them back. When the rules text is empty, the dialog
 * closes right away. onCreateDialog pins the window to the bottom of the screen, and
 * setDialogWidth stretches it to the full screen width with wrap-content height.
 */
package com.evrovo.yyb.trainingcamp.phonics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.trainingcamp.R;

public class TCPhonicsCheckInRulesDialog extends BaseDialogFragment {

    /**
     * endCampTime is a timestamp handed unchanged to TimeUtils.formatTime. A payMode of "0"
     * replaces the date with a fixed membership sentence. The created fragment is returned so the
     * caller can keep a handle to it.
     */
    public static TCPhonicsCheckInRulesDialog showDialog(Activity mActivity,
                                                         String rules,
                                                         long endCampTime,
                                                         String payMode){
        TCPhonicsCheckInRulesDialog mDialog = new TCPhonicsCheckInRulesDialog();
        Bundle mArguments = new Bundle();
        mArguments.putString("RULES_TEXT", rules);
        mArguments.putLong("EFFECTIVE_TIME", endCampTime);
        mArguments.putString("PAY_MODE", payMode);
        mDialog.showDialog(mActivity, mDialog);
        mDialog.setArguments(mArguments);
        mDialog.setUserVisibleHint(true);
        return mDialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_tc_phonics_check_in_rules;
    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(mActivity, R.style.BottomDialog);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (null == dialog) return;
        if (null != dialog.getWindow()) {
            dialog.getWindow().setLayout(Utils.getScreenWidth(mActivity),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void initViewsAndEvents(View root) {
        // When the rules text is missing or empty, the dialog is dismissed before any view is
        // wired, so no listener or text is set.
        String mRulesText = null;
        if(getArguments() != null) mRulesText = getArguments().getString("RULES_TEXT");
        if(TextUtils.isEmpty(mRulesText)){
            dismiss();
            return;
        }
        // Without arguments the pay mode is the empty string, which is not "0", so the date
        // wording is chosen.
        String mPayMode = getArguments() != null ? getArguments().getString("PAY_MODE") : "";
        setBackgroundTranslucent();

        root.findViewById(R.id.close_iv).setOnClickListener((view) -> closeDialog());

        TextView mRulesTV = root.findViewById(R.id.rules_tv);
        // The scrolling movement method lets long rules scroll inside the TextView instead of
        // making the sheet taller.
        mRulesTV.setMovementMethod(new ScrollingMovementMethod());
        TextViewUtils.setTextFromHtml(mRulesTV, mRulesText);

        TextView mEndCampTimeTV = root.findViewById(R.id.end_camp_time_tv);
        // A missing time falls back to 0, and formatTime receives it like any other timestamp.
        long endTime = getArguments() != null ? getArguments().getLong("EFFECTIVE_TIME", 0) : 0;
        // Pay mode "0" shows the fixed membership-period sentence. Any other value, including
        // null, shows the end date as year, month and day with Chinese date units.
        TextViewUtils.setText(mEndCampTimeTV,
                "0".equals(mPayMode) ? "会员有效期内可以学习" : String.format("本营学习有效期截止至：%s", TimeUtils.formatTime(endTime, "yyyy年MM月dd日")));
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

    @Override
    protected void detoryViewAndThing() {

    }
}
