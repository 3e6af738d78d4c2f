/*
 * Shows a result summary: a remark and a frame animation chosen by a type code from 0 to 3, the
 * accuracy rate as a percentage, and the elapsed time string. Type, rate and time travel in the
 * argument Bundle, while the button listener is kept in a field. The retry button reports code 0
 * and is shown only when rate is below 80; the return button reports code 1. The animation is
 * released in detoryViewAndThing.
 */
package com.evrovo.book.knowledge.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrovo.book.R;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.ui.BaseDialogFragment;

public class InferFactResultDialog extends BaseDialogFragment {

    /**
     * Not stored in the Bundle. The button lambdas call it directly, so showDialog expects a
     * non-null listener.
     */
    private OnBtnListener onBtnListener ;
    private FrameAnimation frameAnimation;

    public static InferFactResultDialog showDialog(Activity activity , int type, int rate , String time,OnBtnListener onBtnListener)
    {
        InferFactResultDialog dialog = new InferFactResultDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        bundle.putInt("rate",rate);
        bundle.putString("time",time);
        dialog.setArguments(bundle);
        dialog.onBtnListener = onBtnListener ;
        dialog.showDialog(activity,dialog);
        dialog.setUserVisibleHint(true);
        return dialog ;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.infer_fact_result_dialog;
    }

    @Override
    protected void onFirstUserVisible() {
    }

    @Override
    protected void initViewsAndEvents(View view) {
        setBackgroundTranslucent();
        setCancelable(true);
        ImageView mStartImg = getImageView(R.id.iv_anim);
        // A missing key gives 0, which selects the first case below.
        int type = getArguments().getInt("type",0);
        int rate = getArguments().getInt("rate",0);
        String time = getArguments().getString("time");
        TextView tv_remarks = getTextView(R.id.tv_remarks);
        // A type outside 0 to 3 leaves the remark as the layout sets it and frameAnimation null;
        // detoryViewAndThing checks for that null.
        switch (type){
            case 0:
                tv_remarks.setText("发挥失常了哦，加油！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim2, false);
                break;
            case 1:
                tv_remarks.setText("还可以做得更好，加油！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim1, false);
                break;
            case 2:
                tv_remarks.setText("做得不错，继续加油！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim3, false);
                break;
            case 3:
                tv_remarks.setText("你太棒了，全答对啦！");
                frameAnimation = new FrameAnimation(mActivity, mStartImg, R.drawable.submit_result_anim4, false);
                break;
        }

        TextView tv_right_total = getTextView(R.id.tv_right_total);
        TextView tv_cost_time = getTextView(R.id.tv_cost_time);
        // For example, rate 75 becomes "正确率 75%".
        tv_right_total.setText("正确率 "+rate + "%");
        tv_cost_time.setText("用时 "+time);
        View tv_again_study = getTextView(R.id.tv_again_study);
        // Rate 79 shows the retry button and 80 does not. It is only ever made visible here;
        // otherwise it keeps the visibility the layout gives it.
        if(rate < 80){
            tv_again_study.setVisibility(View.VISIBLE);
            tv_again_study.setOnClickListener((v)-> onBtnListener.click(0));
        }

        getTextView(R.id.tv_return).setOnClickListener((v)-> onBtnListener.click(1));
    }

    @Override
    protected void detoryViewAndThing() {
        // Cleared after release so a second teardown does not release it again.
        if(frameAnimation != null){
            frameAnimation.release();
            frameAnimation = null;
        }
    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }



    /**
     * items is 0 for the retry button and 1 for the return button.
     */
    public interface OnBtnListener
    {
        void click(int items);
    }



}
