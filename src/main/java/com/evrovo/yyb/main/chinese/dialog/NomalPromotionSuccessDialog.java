/*
 * Shows a promotion popup with the stage number, the new level name in bold highlight color, and a
 * coin reward. The values travel in the arguments, while the OnSureListener is a field set after
 * showing. Each of the two image buttons calls its listener method, if a listener is set, and then
 * dismisses.
 */
package com.evrovo.yyb.main.chinese.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.yyb.R;

public class NomalPromotionSuccessDialog extends BaseDialogFragment {

    private OnSureListener onSureListener;

    public NomalPromotionSuccessDialog() {

    }


    public static NomalPromotionSuccessDialog showDialog(Activity activity, int pointCount, String levelName, int moneyCount, OnSureListener onSureListener) {
        NomalPromotionSuccessDialog dialog = new NomalPromotionSuccessDialog();

        Bundle mbundle = new Bundle();
        mbundle.putInt("pointCount", pointCount);
        mbundle.putString("levelName", levelName);
        mbundle.putInt("moneyCount", moneyCount);

        dialog.setArguments(mbundle);
        dialog.showDialog(activity, dialog);
        // Not part of the arguments, so a recreated dialog has no listener and both buttons only
        // dismiss.
        dialog.onSureListener = onSureListener;
        dialog.setUserVisibleHint(true);
        return dialog;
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
    protected int getContentViewLayoutID() {
        return R.layout.nomal_promotion_success_dialog;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        getImageView(R.id.iv_return).setOnClickListener(view1 -> {
            if (onSureListener != null) {
                onSureListener.onReturn();
            }
            dismiss();
        });

        getImageView(R.id.iv_next).setOnClickListener(view1 -> {
            if (onSureListener != null) {
                onSureListener.onNext();
            }
            dismiss();
        });

        int pointCount = getArguments().getInt("pointCount");
        // A pointCount of 3 shows "第3关".
        getTextView(R.id.tv_point_count).setText("第" + pointCount + "关");

        String levelName = getArguments().getString("levelName", "");
        SpannableString remarks = new SpannableString("恭喜您已经成为" + levelName + "了");
        // 前景色
        ForegroundColorSpan strengthColor = new ForegroundColorSpan(Color.parseColor("#FE3B14"));
        StyleSpan strengthStyle = new StyleSpan(Typeface.BOLD);
        // The span starts after the 7-character prefix, so a levelName "学霸" gives start 7 and end
        // 9. A missing levelName defaults to "", which gives an empty span at 7.
        int start = "恭喜您已经成为".length();
        int end = start + levelName.length();
        // Both spans use the same range, so the color and the bold cover exactly the level name.
        remarks.setSpan(strengthColor, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        remarks.setSpan(strengthStyle, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_remarks).setText(remarks);

        int moneyCount = getArguments().getInt("moneyCount");
        // A moneyCount of 20 gives "铜币奖励+20", 7 characters long. Index 4 is the "+", so the span
        // below covers indices 4 to 7.
        SpannableString count = new SpannableString("铜币奖励+" + moneyCount);
        ForegroundColorSpan countColor = new ForegroundColorSpan(Color.parseColor("#FE3B14"));
        // the "+" sign is colored together with the number
        count.setSpan(countColor, 4, count.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        getTextView(R.id.tv_count).setText(count);
    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // Fixed width scaled by FitUtils, with the height wrapping the content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(263), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    public interface OnSureListener {
        void onReturn();

        void onNext();
    }


}
