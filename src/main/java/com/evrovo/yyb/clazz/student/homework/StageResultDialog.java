/*
 * Shows a result dialog after a stage is submitted: a remark and frame animation chosen by a type
 * code, the score, the time used and, if asked, a link to video explanations. showDialog packs the
 * values into the arguments bundle and shows the fragment. initViewsAndEvents reads them back,
 * builds the views and registers a screen-off receiver on the host activity. detoryViewAndThing
 * later unregisters that receiver and releases the animation. The listener is kept only in a field
 * and is called by both video-link views.
 */
package com.evrovo.yyb.clazz.student.homework;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;

public class StageResultDialog extends BaseDialogFragment {

    /**
     * Arguments are set before showDialog so initViewsAndEvents can read them. The listener skips
     * the bundle and is held only in the field, which is why each click handler checks it for
     * null.
     */
    public static StageResultDialog showDialog(Activity mActivity, int type, double totlaScore, int timeSecond, boolean isShowVideoExplain, OnListener listener) {
        StageResultDialog dialog = new StageResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putDouble("score", totlaScore);
        bundle.putInt("time", timeSecond);
        bundle.putBoolean("isShowVideoExplain", isShowVideoExplain);
        dialog.setArguments(bundle);
        dialog.onListener = listener;
        dialog.showDialog(mActivity, dialog);
        dialog.setUserVisibleHint(true);
        return dialog;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.stage_result_dialog;
    }

    private FrameAnimation frameAnimation;
    private Handler mHandler;
    private Runnable mRunnable;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);

        ImageView ivAnim = getImageView(R.id.iv_anim);
        // Type 0 gets its own remark and animation. Any value outside 0 to 3 matches no case,
        // which leaves the layout's remark text and a null frameAnimation.
        int type = getArguments().getInt("type", 0); // 1,一半，2,大多数，3，全部
        double score = getArguments().getDouble("score", 0);
        int timeSecond = getArguments().getInt("time", 0);
        boolean isShowVideoExplain = getArguments().getBoolean("isShowVideoExplain", false);

        TextView tvRemarks = getTextView(R.id.tv_remarks);

        switch (type) {
            case 0:
                tvRemarks.setText("发挥失常了哦，加油！");
                frameAnimation = new FrameAnimation(mActivity, ivAnim, R.drawable.submit_result_anim2, false);
                break;
            case 1:
                tvRemarks.setText("还可以做得更好，加油！");
                frameAnimation = new FrameAnimation(mActivity, ivAnim, R.drawable.submit_result_anim1, false);
                break;
            case 2:
                tvRemarks.setText("做得不错，继续加油！");
                frameAnimation = new FrameAnimation(mActivity, ivAnim, R.drawable.submit_result_anim3, false);
                break;
            case 3:
                tvRemarks.setText("你太棒了，全答对啦！");
                frameAnimation = new FrameAnimation(mActivity, ivAnim, R.drawable.submit_result_anim4, false);
                break;
        }

        TextView tvRightTotal = getTextView(R.id.tv_right_total);
        TextView tvCostTime = getTextView(R.id.tv_cost_time);

        // The double prints as "85.0", and dropping the trailing ".0" shows "获得85分"; 92.5 stays "获得92.5分".
        tvRightTotal.setText("获得" + (score + "").replaceAll("\\.0$", "") + "分");
        tvCostTime.setText("用时 " + Utils.secToTime2(timeSecond));

        // Each run dismisses the dialog and posts itself again on the same handler 3000 ms later,
        // until its callbacks are removed.
        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                dismiss();
                mHandler.postDelayed(this, 3000);
            }
        };

        // Both views are made visible only here, and both forward taps to the same listener
        // callback.
        if (isShowVideoExplain) {
            TextView tvVideoExplain = getTextView(R.id.tv_video_explain);
            ImageView iv_open = getImageView(R.id.iv_open);
            tvVideoExplain.setVisibility(View.VISIBLE);
            iv_open.setVisibility(View.VISIBLE);
            tvVideoExplain.setOnClickListener(v -> { if (onListener != null) onListener.onClick(); });
            iv_open.setOnClickListener(v -> { if (onListener != null) onListener.onClick(); });
            tvVideoExplain.setText(Utils.fromHtml("你离完美还差一步之遥，请先重点<br/>观看<font color='#40B1E6'>重难题视频解析</font>，学习解题方法。"));
        }

        // On screen off, any pending posts of mRunnable are removed from mHandler, which stops the
        // repeating dismiss loop.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mHandler.removeCallbacks(mRunnable);
            }
        };
        mActivity.registerReceiver(broadcastReceiver, filter);

    }

    @Override
    protected void detoryViewAndThing() {
        // The animation is released and cleared only if one of the four known types created it.
        if (frameAnimation != null) {
            frameAnimation.release();
            frameAnimation = null;
        }
        // The receiver was registered on mActivity in initViewsAndEvents, so it is unregistered on
        // the same activity here.
        if (broadcastReceiver != null) {
            mActivity.unregisterReceiver(broadcastReceiver);
        }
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

    private OnListener onListener;


    public interface OnListener {
        void onClick();
    }

}
