/*
 * Shows a translucent, cancelable result dialog after answers are submitted. It picks a remark and
 * an animation from a result type of 0–3, and a summary line from whichever data the caller
 * supplied. Each static factory packs its values into the argument Bundle, shows the dialog and
 * marks it user-visible. initViewsAndEvents later reads every key back with a default, so a key
 * that a factory did not set reads as 0, false or null. The dialog dismisses itself three seconds
 * after its views are set up, and detoryViewAndThing releases the animation.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.book.bean.BreakThroughLevelBean;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.LogUtils;

/**
 * 通关结果提交弹窗
 */
public class SubmitResultDialog extends BaseDialogFragment {

    /**
     * Created in initViewsAndEvents only for types 0–3; any other type leaves it null, which the
     * null check in detoryViewAndThing allows for.
     */
    private FrameAnimation frameAnimation;

    /**
     * @param type          「0 发挥失常」、 「1 还可以做得更好」、「2 做得不错，继续加油！」、 「3 你太棒了，全答对啦！」
     * @param allRightCount 答对总数
     */
    public static SubmitResultDialog showDialog(Activity context, int type, int allRightCount, BreakThroughLevelBean breakThroughLevelBean, String time) {
        // Level-result variant: a non-null breakThroughLevelBean later selects the level-name
        // summary, because this factory never sets isFromDubbing.
        SubmitResultDialog dialog = new SubmitResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("allRightCount", allRightCount);
        bundle.putParcelable("breakThroughLevelBean", breakThroughLevelBean);
        bundle.putString("time", time);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    /**
     * Dubbing variant: isFromDubbing true sends the summary into the dubbing branch, where point
     * is shown only for type 2 or 3.
     */
    public static SubmitResultDialog showDialog(Activity context, int type, int allRightCount, boolean isFromDubbing, String time, int point) {
        SubmitResultDialog dialog = new SubmitResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("allRightCount", allRightCount);
        bundle.putBoolean("isFromDubbing", isFromDubbing);
        bundle.putString("time", time);
        bundle.putInt("point", point);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    /**
     * @param type  「0 发挥失常」、 「1 还可以做得更好」、「2 做得不错，继续加油！」、 「3 你太棒了，全答对啦！」
     * @param score 答对总分
     */
    public static SubmitResultDialog showDialog(Activity context, int type, double score, String time) {
        // Score variant: with neither isFromDubbing nor a bean stored, the summary falls through
        // to the score branch.
        SubmitResultDialog dialog = new SubmitResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putDouble("score", score);
        bundle.putString("time", time);
        dialog.setArguments(bundle);
        dialog.showDialog(context, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.submit_result_dialog;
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
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        ImageView imageView = getImageView(R.id.iv_anim);
        int type = getArguments().getInt("type", 0);
        int allRightCount = getArguments().getInt("allRightCount", 0);
        double score = getArguments().getDouble("score", 0);
        int point = getArguments().getInt("point", 0);
        String time = getArguments().getString("time");
        boolean isFromDubbing = getArguments().getBoolean("isFromDubbing", false);
        BreakThroughLevelBean breakThroughLevelBean = getArguments().getParcelable("breakThroughLevelBean");

        TextView remarksText = getTextView(R.id.tv_remarks);
        // Types do not map to animations in numeric order: type 0 uses anim2 and type 1 uses
        // anim1. A value outside 0–3 keeps the layout's own remark text and creates no animation.
        switch (type) {
            case 0:
                remarksText.setText("发挥失常了哦，加油！");
                frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.submit_result_anim2, false);
                break;
            case 1:
                remarksText.setText("还可以做得更好，加油！");
                frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.submit_result_anim1, false);
                break;
            case 2:
                remarksText.setText("做得不错，继续加油！");
                frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.submit_result_anim3, false);
                break;
            case 3:
                remarksText.setText("你太棒了，全答对啦！");
                frameAnimation = new FrameAnimation(mActivity, imageView, R.drawable.submit_result_anim4, false);
                break;
        }

        TextView rightTotalText = getTextView(R.id.tv_right_total);
        TextView costTimeText = getTextView(R.id.tv_cost_time);
        // The branches are checked in order, so the dubbing flag wins over a bean, and the score
        // text is used only when neither is present.
        if (isFromDubbing) { // 配音专用
            // For example, type 3 with 5 correct and 10 points gives 答对5题+10积分, while type 1 with
            // the same counts drops the points part.
            if (type >= 2 && point > 0) { // 结果较好且有积分时显示积分
                rightTotalText.setText("答对" + allRightCount + "题+" + point + "积分");
            } else {
                rightTotalText.setText("答对" + allRightCount + "题");
            }
            costTimeText.setText("用时 " + time);
        } else if (breakThroughLevelBean != null) {
            rightTotalText.setText("全对" + allRightCount + "题");
            costTimeText.setText(breakThroughLevelBean.getLevelName() + " " + breakThroughLevelBean.getName() +
                    "  " + "用时 " + time);
        } else {
            // Whole-number scores lose their trailing .0: 85.0 becomes "85.0" and then "85", while
            // 85.5 stays "85.5".
            rightTotalText.setText("获得" + ("" + score).replaceAll("\\.0$", "") + "分");
            costTimeText.setText("用时 " + time);
        }

        // Posted to the main looper. The isShowing check skips a dialog the user has already
        // cancelled, and the catch logs any throwable instead of letting it escape the posted
        // task.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            try {
                if (getDialog() != null && getDialog().isShowing()) {
                    dismiss();
                }
            } catch (Throwable e) {
                LogUtils.e(e);
            }
        }, 3000);
    }

    @Override
    protected void detoryViewAndThing() {
        // The null check covers types outside 0–3, and clearing the field keeps a repeated call
        // from releasing twice.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
    }
}
